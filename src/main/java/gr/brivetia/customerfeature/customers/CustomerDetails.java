/*
 * Shows one record's details in two tabs, in one of two modes chosen by
 * utils.checkUserType("admin"). In admin mode it reads a User from the "user" intent extra, asks
 * the presenter for tags and types behind a progress bar, and when tagsAndTypesReturn fires it
 * builds seven field rows and an adapter that also receives the continue button; edits come back
 * through activityStuff and go to the presenter's updateUser. Otherwise it reads a Customer from
 * the "customer" extra and lists only its non-empty fields. Tab 1 asks the presenter for orders,
 * which return through loadListReturn into the same RecyclerView. Both modes share that
 * RecyclerView and emptyView, and callInProgress stops tag requests from overlapping.
 */
package gr.brivetia.customerfeature.customers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.adapters.OrderListLayout1Recy;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.ItemViewFields;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Tag;
import gr.brivetia.core.objects.User;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.R;
import gr.brivetia.itemview.adapters.ItemViewRecy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetails extends AppCompatActivity
        implements ProductInterface, CustomerDetailsPresenter.View, ActivityInterface {
    /**
     * Empty placeholder, replaced in onCreate only in customer mode; fillGeneralData and the
     * orders request read it.
     */
    Customer customer = new Customer();
    /**
     * Replaced only in admin mode; its fields fill the admin rows and it is passed to the admin
     * adapter and orders request.
     */
    User user = new User();
    Context context = this;
    RecyclerView mRecyclerView;
    Button contButton;
    private final Utils utils = new Utils();
    /**
     * Rebuilt from scratch by each fill method, so an adapter always gets the list from the latest
     * fill.
     */
    ArrayList<ItemViewFields> itemViewFields = new ArrayList<>();
    private final DBUtils dbUtils = new DBUtils();

    CustomerDetailsPresenter customerDetailsPresenter;
    /**
     * Assigned in initialize or initializeAdmin, which onCreate runs before onResume, so every
     * later show or hide finds it set.
     */
    private TextView emptyView;
    /**
     * Set when a tags request starts and cleared only at the end of loadGeneralDataListAdmin;
     * until then further admin first-tab loads are skipped.
     */
    boolean callInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);

        // Created first because both initialize paths call into it.
        customerDetailsPresenter = new CustomerDetailsPresenter(this,this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When no "layout" setting exists, the button, action bar and status bar keep their theme
        // colors.
        SettingsO settingsO = dbUtils.getSetting("layout");
        contButton = findViewById(R.id.contbutton);
        if (settingsO != null) {
            new Utils().changeDrawbleColor(contButton,settingsO.getColors().get(Utils.GENERAL_BUTTON));
            contButton.setTextColor(Color.parseColor(settingsO.getColors().get(Utils.GENERAL_BUTTON_TEXT)));
        }
        // Hidden in both modes; only loadGeneralDataListAdmin shows it.
        contButton.setVisibility(View.GONE);

        if (settingsO!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(settingsO.getColors().get(Utils.MAINCOLOR))));
            getWindow().setStatusBarColor(Color.parseColor(settingsO.getColors().get(Utils.MAINCOLOR)));
        }

        // The same check is repeated in onResume, so the mode must not change while the activity
        // lives.
        if (utils.checkUserType("admin")) {
            String json = getIntent().getStringExtra("user");
            Type type = new TypeToken<User>() {
            }.getType();
            // The extra must hold a JSON User; the title and every admin row read this object.
            user = new Gson().fromJson(json, type);

            getSupportActionBar().setTitle(user.getName());

            initializeAdmin();
        } else {
            String json = getIntent().getStringExtra("customer");
            Type type = new TypeToken<Customer>() {
            }.getType();
            customer = new Gson().fromJson(json, type);

            getSupportActionBar().setTitle(customer.getName());

            initialize();
        }


    }

    /**
     * Runs right after onCreate too, so the first tab loads twice at start in customer mode; in
     * admin mode the second request is skipped while callInProgress is still true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TabLayout customer_tabs = findViewById(R.id.customer_tabs);
        // If tab 1 was showing, selecting tab 0 fires onTabSelected, which loads tab 0 itself
        // before the explicit load below repeats it.
        customer_tabs.getTabAt(0).select();
        if (utils.checkUserType("admin"))
            loadFirstTabAdmin();
        else
            loadFirstTab();
    }

    private void initialize() {
        // Must be set before loadFirstTab, because fillGeneralData hides it.
        emptyView = findViewById(R.id.empty);

        loadFirstTab();

        ((TabLayout) findViewById(R.id.customer_tabs)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Position 0 rebuilds the field rows; position 1 asks for this customer's orders,
                // which arrive through loadListReturn. Reselecting a tab does nothing.
                if (tab.getPosition() == 0) {
                    loadFirstTab();
                } else if (tab.getPosition() == 1) {
                    customerDetailsPresenter.loadList(customer);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    private void initializeAdmin() {
        emptyView = findViewById(R.id.empty);

        loadFirstTabAdmin();

        ((TabLayout) findViewById(R.id.customer_tabs)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Same split as the customer listener, but tab 1 requests orders for the user
                // instead.
                if (tab.getPosition() == 0) {
                    loadFirstTabAdmin();
                } else if (tab.getPosition() == 1) {
                    customerDetailsPresenter.loadListAdmin(user);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    private void loadFirstTab() {
        fillGeneralData();
        loadGeneralDataList();
    }

    /**
     * The progress bar stays up until tagsAndTypesReturn hides it.
     */
    private void loadFirstTabAdmin() {
        if (!callInProgress) {
            //Getting the tags & types & loading the related first part of the screen
            utils.show_progressBar(context, getString(R.string.please_wait));
            callInProgress = true;
            // The rows are built only after this returns, since the admin adapter needs the tag
            // and type lists.
            customerDetailsPresenter.getTagsAndTypes(context);
        }
    }

    /**
     * Each field becomes a row only when it is non-null and non-empty; a customer with just a code
     * and an email yields two rows.
     */
    private void fillGeneralData() {
        emptyView.setVisibility(View.GONE);
        itemViewFields = new ArrayList<>();

        if (customer.getCode() != null && !customer.getCode().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.codeT), customer.getCode(), "customerFields"));
        if (customer.getAfm() != null && !customer.getAfm().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.afm), customer.getAfm(), "customerFields"));
        if (customer.getDoy() != null && !customer.getDoy().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.doy), customer.getDoy(), "customerFields"));
        if (customer.getPhone() != null && !customer.getPhone().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.landline_phone), customer.getPhone(), "customerFields"));
        if (customer.getMobile() != null && !customer.getMobile().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.mobile_phone), customer.getMobile(), "customerFields"));
        if (customer.getEmail() != null && !customer.getEmail().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.email), customer.getEmail(), "customerFields"));
        if (customer.getAddress() != null && !customer.getAddress().isEmpty())
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.adress), customer.getAddress(), "customerFields"));


    }

    private void loadGeneralDataList() {
        mRecyclerView = findViewById(R.id.customer_data);
        // A new layout manager and adapter are set on every call, replacing whatever the orders
        // tab left there.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        ItemViewRecy mAdapter = new ItemViewRecy(itemViewFields, this, this);
        mRecyclerView.setAdapter(mAdapter);
        showList();
    }

    /**
     * Unlike the customer version, all seven rows are added even when a value is null; the type
     * string with each row is handed to the adapter.
     */
    private void fillGeneralDataAdmin() {
        emptyView.setVisibility(View.GONE);

        itemViewFields = new ArrayList<>();

        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.name), user.getName(), "edittext"));
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.surname), user.getSurname(), "edittext"));
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.codeT), user.getCode(), "edittext"));
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.email), user.getEmail(), "edittext"));
        // The active flag is turned into text, so true becomes "true".
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.active), String.valueOf(user.getActive()), "checkbox"));

        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.tags), user.getTags(), "tags"));
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.type), user.getType(), "dropdown"));


    }

    private void loadGeneralDataListAdmin(List<Tag> tags, List<gr.brivetia.core.objects.Type> types) {
        // Shown only here; switching to the orders tab hides it again.
        contButton.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.customer_data);
        // Decorations are removed from the last index down so the remaining indices stay valid
        // while removing.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        // The adapter receives the user, both lookup lists and the continue button, and reports
        // back to this activity through the ProductInterface and ActivityInterface callbacks.
        ItemViewRecy mAdapter = new ItemViewRecy(itemViewFields, this,user, tags, types, contButton, this, this);
        mRecyclerView.setAdapter(mAdapter);
        showList();
        // Cleared only here, after the list is shown, so a new tags request is allowed again.
        callInProgress = false;
    }

    public void loadOldOrdersList(ArrayList<Order> orders) {
        // The orders list never uses the continue button.
        contButton.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.customer_data);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        OrderListLayout1Recy mAdapter = new OrderListLayout1Recy(context, orders, 1);
        mRecyclerView.setAdapter(mAdapter);

        // An empty order list hides the RecyclerView and shows the empty text in its place.
        if (orders.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showList();
        }
    }

    /**
     * Called after every adapter swap so a previously empty orders tab does not leave the list
     * hidden.
     */
    void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /* --------------------------------------
    Menu Actions
    ----------------------------------------*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* --------------------------------------
    override Methods
     ----------------------------------------*/
    @Override
    public void onSaveProductFromAdapter(Product product) {
        // Saving is left to the presenter; this activity does not refresh any list afterwards.
        customerDetailsPresenter.saveInDatabase(product);
    }

    @Override
    public void onDeleteProductFromAdapter(Product product) {

    }

    @Override
    public void loadListReturn(ArrayList<Order> orders) {
        loadOldOrdersList(orders);
    }

    /**
     * Order matters: the rows must be built before loadGeneralDataListAdmin passes itemViewFields
     * to the new adapter.
     */
    @Override
    public void tagsAndTypesReturn(List<Tag> tags, List<gr.brivetia.core.objects.Type> types) {
        utils.hide_progressBar();
        fillGeneralDataAdmin();
        loadGeneralDataListAdmin(tags, types);
    }

    @Override
    public void activityStuff(Object object, int position) {
        customerDetailsPresenter.updateUser(context, (User) object);
    }
}
