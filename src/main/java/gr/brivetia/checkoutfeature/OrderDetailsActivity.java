/*
 * Shows the cart, or a reopened past order, as a product list with sections for delivery,
 * shipping, payment, date, address, customer, email and comments, and submits it as an immediate,
 * saved or favorite order. OrderDetailsPresenter owns the rows and totals and answers through the
 * View methods such as load_listview, updateVatSum and updateAdapterPortion, while this activity
 * keeps the user's picks in fields that every createOrder call reads. onResume must run
 * order_button before checkForModules, because payment listeners and the order-button setting use
 * orderNow and calculate. Online, a submission first checks the date, then drops inactive
 * products, then posts; offline the order is stored locally.
 */
package gr.brivetia.checkoutfeature;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.nambimobile.widgets.efab.FabOption;
import com.nambimobile.widgets.efab.FabSize;

import gr.brivetia.checkoutfeature.adapters.OrderStatsItem;
import gr.brivetia.checkoutfeature.adapters.OrderStatsRecy;
import gr.brivetia.checkoutfeature.adapters.ProductOrderLayout4Recy;
import gr.brivetia.checkoutfeature.databinding.ActivityOrderDetailsBinding;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.OrderDetailsPresenterAdapterInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductOrderInterface;
import gr.brivetia.core.managers.OrderManager;
import gr.brivetia.core.managers.SyncManager;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Supplier;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.qrscan.activities.ScanBarcodeMultipleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the switch listener for the two delivery switches, the adapter callbacks that save,
 * delete and change portions, and the presenter's View interface.
 */
public class OrderDetailsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, OrderDetailsPresenterAdapterInterface, ProductOrderInterface, OrderDetailsPresenter.View {
    /**
     * Starts as this activity; fill_date overwrites it with the context handed over by
     * getSettings. Dialogs, snackbars and the swipe callback cast it to Activity.
     */
    private Context context = OrderDetailsActivity.this;
    /**
     * Customer the order is placed for. Only findCustomer sets it, and only for sellers, so in
     * every other case createOrder receives null here.
     */
    Customer customer;
    /**
     * Seller email input, found in order_button; its watcher copies each edit into email.
     */
    EditText editText;
    TextInputLayout inputLayout;
    private TextView place, tk, phone, city, customer_name, date, sumV, clean, vat, address_name;
    private EditText comments;
    private Button calculate, orderNow, order_save, order_cancel;
    private ImageView x_button;
    private ExpandableFabLayout fabLayout;
    private ExpandableFab more_products;
    private FabOption addMore, barcodeScan;
    private CircularImageView address_spinner, date_calendar;
    private Switch from_storage, from_address;
    private final Utils utils = new Utils();
    private RecyclerView mRecyclerView;
    private DatePicker datePicker;
    private Calendar myCalendar;
    /**
     * setting holds the "order" setting loaded by getSettings; settingLayout holds the "layout"
     * color map loaded by getSettingsLayout, which init_calendar and the balance observer also
     * read.
     */
    private SettingsO setting, settingLayout;
    /**
     * Layout code read from the "order" setting. Value 2 makes the add-more, fab and up actions
     * start the main activity instead of finishing; values 1 and 3 pick the devider drawable for
     * the list divider.
     */
    private int type_layout;
    private SimpleDateFormat sdf;
    /**
     * Set false on every resume and true whenever the rows are redrawn after a portion change.
     */
    private final MutableLiveData<Boolean> calculated = new MutableLiveData<>(true);
    /**
     * True while prices and balances are being fetched. Its observer in order_button greys out and
     * deactivates calculate until updateBalance reports the last batch.
     */
    private final MutableLiveData<Boolean> balanceRunning = new MutableLiveData<>(false);
    private final SyncManager manager = new SyncManager();
    private final OrderManager orderManager = new OrderManager();
    private final DBUtils dbUtils = new DBUtils();
    /**
     * Copied from the "balance" setting's status by findLayoutType; stays false when that setting
     * is missing.
     */
    private boolean balance_flag = false;
    private NestedScrollView nestedScrollView;
    private String email;
    /**
     * Alias strings of the checked radio buttons. An empty value means nothing is picked, which
     * the order button rejects while the matching module is visible. A paymentMeansPicked of
     * "card" sends a successful order to the payment screen.
     */
    private String shippingMethodPicked = "";
    private String paymentMethodPicked = "";
    private String paymentMeansPicked = "";
    private String msg_offline = "";
    /**
     * Delivery choice text, taken from the accept_store or accept_address string and passed as is
     * into createOrder.
     */
    private String from_value = "";
    private String query = "";
    private String type = "";
    private boolean priceModule;
    private boolean specialOffersMode = false;
    private boolean orderDetailsMode = false;
    /**
     * Address sent with the order. It starts empty, becomes the first loaded address, and changes
     * when the user picks another in the chooser dialog.
     */
    Address pickedAddress = new Address();
    /**
     * Makes load_lisview add the divider only once, although the list can be reloaded on every
     * resume.
     */
    private boolean flagDecoration = false;

    /**
     * Order total pushed by the presenter through updateVatSum; the order button compares it with
     * getMinimumOrder before the send dialog opens.
     */
    double sum = 0;
    /**
     * Set after each order post: true for any status other than 200.
     */
    boolean orderError = false;
    double clean_sum = 0;
    /**
     * From the "history" extra. It hides the close button and switches the up-arrow and empty-list
     * paths to the history handling.
     */
    boolean history = false;
    double vat_sum = 0;

    private final int deliveryType = 1;
    /**
     * Kept so that updateLabel shows its date notice at most once per activity instance, even
     * though every pass of checkForModules can call it again.
     */
    private SweetAlertDialog dateDialog = null;
    /**
     * Backing list of the supplier spinner adapter; cleared and refilled on each non-empty reply.
     */
    private final ArrayList<Supplier> array_suppliers = new ArrayList<>();
    /**
     * Keeps checkForModules from starting a second address load while one is pending;
     * loadSpinnerAndAddress clears it when the addresses arrive.
     */
    private boolean isAddressCallRunning = false;

    /**
     * True when the "groupStats" setting is on; gates the debounced stats rebuild after portion
     * changes.
     */
    private boolean statsModule;

    /**
     * Current rows, which may include category Header rows. Presenter callbacks replace it, and
     * swipe deletion and removeInactiveProducts change it in place.
     */
    private List<ProductOrder> list;
    private Order oldOrder;
    /**
     * Loaded from the "remove-zero" setting by getSettings.
     */
    private SettingsO remove_zero;
    ActivityOrderDetailsBinding binding;

    /**
     * Inflates the binding, creates the presenter before anything can call it, and reads the
     * launch extras. In orderDetails mode the presenter's portions are cleared first. Data loading
     * is left to onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrderDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        orderDetailsPresenter = new OrderDetailsPresenter(this);
        //get intent data
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so query and type can become
            // null despite their empty-string defaults.
            query = getIntent().getStringExtra("query");
            type = getIntent().getStringExtra("type");
            history = getIntent().getBooleanExtra("history", false);
            specialOffersMode = getIntent().getBooleanExtra("specialOffers", false);
            orderDetailsMode = getIntent().getBooleanExtra("orderDetails", false);

            if (orderDetailsMode)
                orderDetailsPresenter.cleanPortions();
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initLayout must come first because later setters and listeners use the views it finds;
        // findLayoutType then fills type_layout, which load_lisview and the navigation actions
        // read.
        initLayout();
        findLayoutType();

    }

    /**
     * Hands the fetched prices to the presenter's background price update.
     */
    public void updateAdapterPrices(List<Product> productList) {
        orderDetailsPresenter.updateAdapterPricesBackground(productList);
    }

    /**
     * Redraws a fixed block of ten rows starting at start, for example rows 20 to 29 when start is
     * 20. Nothing happens before the list and its adapter exist.
     */
    public void updateAdapterBalance(int start, int nextItemsPosition) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyItemRangeChanged(start, 10);
    }

    /**
     * Shows or hides each optional section from the stored settings and modules: suppliers, email,
     * stats, date, comments, delivery, price, customer, order button, shipping, payment, payment
     * means and address. It runs on every resume and on each connectivity broadcast that finds a
     * network, so the radio groups are emptied before they are refilled.
     */
    void checkForModules() {
        CardView statsLayout = findViewById(R.id.statsLayout);
        CardView datelayout = findViewById(R.id.datelayout);
        LinearLayout commentsLayout = findViewById(R.id.commentsLayout);
        CardView addressLayout = findViewById(R.id.addressLayout);
        LinearLayout deliveryOptionsLayout = findViewById(R.id.deliveryOptionsLayout);
        LinearLayout pricelayout = findViewById(R.id.pricelayout);
        CardView customerlayout = findViewById(R.id.customerlayout);
        LinearLayout suppliersLayout = findViewById(R.id.suppliersLayout);
        LinearLayout emailLayout = findViewById(R.id.emailLayout);

        // Today's calendar; fill_date replaces it again when the date module loads.
        myCalendar = Calendar.getInstance();

        // checkForModulesInSettings hides the layout only when the setting exists and is off. A
        // missing setting returns false without hiding anything, so the else branch does the
        // hiding.
        if (checkForModulesInSettings("suppliers", suppliersLayout)) {
            // The supplier list arrives asynchronously. The section is shown right away below and
            // hidden again if the reply is null or empty.
            orderManager.getSuppliers(context, (result, status) -> {
                if (result != null) {
                    ArrayList<Supplier> s_array_suppliers = (ArrayList<Supplier>) result;
                    if (s_array_suppliers.size() != 0) {
                        array_suppliers.clear();
                        array_suppliers.addAll(s_array_suppliers);

                        ArrayAdapter<Supplier> adapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_dropdown_item, array_suppliers);
                        binding.suppliersSpinner.setAdapter(adapter);

                        suppliersLayout.setVisibility(View.VISIBLE);

                    } else
                        suppliersLayout.setVisibility(View.GONE);

                } else
                    suppliersLayout.setVisibility(View.GONE);

            });
            suppliersLayout.setVisibility(View.VISIBLE);
        } else
            suppliersLayout.setVisibility(View.GONE);

        // The email field is only for sellers, and the order button only validates email for
        // sellers.
        if (utils.checkUserType("seller"))
            emailLayout.setVisibility(View.VISIBLE);
        else
            emailLayout.setVisibility(View.GONE);


        statsModule = checkForModulesInSettings("groupStats", statsLayout);
        if (statsModule)
            getOrderStats.run();


        // With the date module on, getSettings loads the order setting and fills the date through
        // fill_date; otherwise the date defaults to tomorrow and its card is hidden.
        if (checkForModulesInSettings("date", datelayout))
            getSettings.run();
        else {
            // Day-first format with dots. The save and order dialogs parse this same dd.MM.yyyy
            // pattern back before sending yyyy/MM/dd to validDate.
            sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            // Adding one DAY_OF_YEAR rolls over months and years, so the last day of a month gives
            // the first day of the next one.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            if (date.getText() == null || date.getText().equals(""))
                date.setText(sdf.format(tomorrow.getTime()));

            datelayout.setVisibility(View.GONE);
        }

        if (!checkForModulesInSettings("comments", commentsLayout)) {
            commentsLayout.setVisibility(View.GONE);
        } else {
            commentsLayout.setVisibility(View.VISIBLE);

            // Restores the draft comment stored in shared preferences under orderComment.
            if (utils.getFromSharedPreferences(context, "orderComment") != null)
                if (!utils.getFromSharedPreferences(context, "orderComment").isEmpty())
                    comments.setText(utils.getFromSharedPreferences(context, "orderComment"));

            // Each keystroke writes the whole text back to orderComment, so the draft outlives the
            // screen. The send and close paths remove it.
            comments.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    utils.saveInSharedPreferences(s.toString(), "orderComment", context);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        if (!checkForModulesInSettings("deliveryOptions", deliveryOptionsLayout)) {
            deliveryOptionsLayout.setVisibility(View.GONE);
        } else {
            // The value follows the delivery switch that is on; onCheckedChanged changes it after.
            from_value = context.getResources().getString(from_storage.isChecked() ? R.string.accept_store : R.string.accept_address);
        }

        // Passed to createOrder; when it is off, the price section is hidden.
        priceModule = checkForModulesInSettings("price", pricelayout);
        if (!priceModule) {
            pricelayout.setVisibility(View.GONE);
        }

        // if logged in user open seller functionality
        Modules customerModule = dbUtils.getModuleAlias("customer");
        boolean isSeller = new Utils().getFromSharedPreferencesBoolean(context, "seller");
        // The customer card needs both the customer module visible and the seller flag from shared
        // preferences.
        if (customerModule.getVisible() && isSeller) {
            customerlayout.setVisibility(View.VISIBLE);
            findCustomer();
        } else
            customerlayout.setVisibility(View.GONE);

        // A missing "orderButton" setting also disables the button, since checkForSetting(String)
        // treats absence as off.
        if (!checkForSetting("orderButton")) {
            orderNow.setEnabled(false);
            orderNow.setAlpha(0.4F);
        }


        //shipping methods
        Modules shippingMethodsModule = dbUtils.getModuleAlias("shipping");
        // Module data is a JSON array of objects, each holding an alias and translated names. Each
        // alias becomes a radio button's tag, and the button's id is its array index.
        if (shippingMethodsModule != null && shippingMethodsModule.getVisible()) {
            binding.shippingLayout.setVisibility(View.VISIBLE);

            // Emptied first because checkForModules can run many times on one screen.
            binding.shippingRadioGroup.removeAllViews();
            String string = shippingMethodsModule.getData();
            Gson gson = new Gson();
            JsonArray array = gson.fromJson(string, JsonArray.class);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JsonObject jsonObject = array.get(i).getAsJsonObject();

                    RadioButton rdbtn = new RadioButton(context);
                    rdbtn.setId(i);

                    String value = array.get(i).getAsJsonObject().get("alias").getAsString();

                    rdbtn.setTag(value);
                    rdbtn.setText(utils.getTranslationName(context, jsonObject));
                    // Only a check records the pick, not an uncheck, so the field holds the last
                    // alias selected.
                    rdbtn.setOnCheckedChangeListener((compoundButton, b) -> {
                        if (b)
                            shippingMethodPicked = (String) compoundButton.getTag();
                    });

                    // Restores a pick made earlier, for example after a connectivity refresh
                    // rebuilds the buttons, or one set by updateShippingMethod.
                    if (value.equals(shippingMethodPicked))
                        rdbtn.setChecked(true);

                    binding.shippingRadioGroup.addView(rdbtn);
                }
            }
        }

        //payment methods
        Modules paymentMethodsModule = dbUtils.getModuleAlias("payment");
        if (paymentMethodsModule != null && paymentMethodsModule.getVisible()) {

            // For a new order the default payment comes from the picked customer when the user is
            // a seller, otherwise from the stored paymentMethod preference. An edited past order
            // keeps whatever updatePaymentMethod set.
            if (!orderDetailsMode) {
                Customer customer = dbUtils.findIfHavePickUser(true);
                String payment = utils.getFromSharedPreferences(context, "paymentMethod");

                if (isSeller && customer != null && customer.getPaymentMethod() != null && !customer.getPaymentMethod().isEmpty())
                    paymentMethodPicked = customer.getPaymentMethod();
                else if (payment != null && !payment.isEmpty())
                    paymentMethodPicked = payment;
            }

            binding.paymentLayout.setVisibility(View.VISIBLE);
            binding.paymentRadioGroup.removeAllViews();


            String string = paymentMethodsModule.getData();
            Gson gson = new Gson();
            JsonArray array = gson.fromJson(string, JsonArray.class);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JsonObject jsonObject = array.get(i).getAsJsonObject();

                    RadioButton rdbtn = new RadioButton(context);
                    rdbtn.setId(i);

                    String value = array.get(i).getAsJsonObject().get("alias").getAsString();

                    rdbtn.setTag(value);
                    rdbtn.setText(utils.getTranslationName(context, jsonObject));
                    // Besides recording the pick, a payment change tells the presenter that
                    // portions changed and then recomputes whether order or calculate is shown.
                    rdbtn.setOnCheckedChangeListener((compoundButton, b) -> {
                        if (b) {
                            paymentMethodPicked = (String) compoundButton.getTag();
                            //update adapter
                            orderDetailsPresenter.portionsChanged();
                            checkOrderButtons();
                        }
                    });

                    // Checking here fires the listener above, which calls checkOrderButtons, so
                    // orderNow and calculate must already be found by order_button; onResume keeps
                    // that order.
                    if (value.equals(paymentMethodPicked))
                        rdbtn.setChecked(true);

                    binding.paymentRadioGroup.addView(rdbtn);
                }
            }
        }


        // Payment means reuse the payment module's data but label each button with
        // getTranslationMessage3 and store the pick in paymentMeansPicked.
        if (checkForSetting("credit_card")) {
            binding.creditLayout.setVisibility(View.VISIBLE);

            RadioGroup radioGroup = findViewById(R.id.payment_means_radiobutton_group);
            radioGroup.removeAllViews();

            Modules modules = dbUtils.getModuleAlias("payment");
            String string = modules.getData();
            Gson gson = new Gson();
            JsonArray array = gson.fromJson(string, JsonArray.class);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JsonObject jsonObject = array.get(i).getAsJsonObject();

                    RadioButton rdbtn = new RadioButton(context);
                    rdbtn.setId(i);

                    String value = array.get(i).getAsJsonObject().get("alias").getAsString();

                    rdbtn.setTag(value);
                    rdbtn.setText(utils.getTranslationMessage3(context, jsonObject));
                    rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b)
                                paymentMeansPicked = (String) compoundButton.getTag();
                        }
                    });

                    if (value.equals(paymentMeansPicked))
                        rdbtn.setChecked(true);

                    radioGroup.addView(rdbtn);
                }
            }
        }

        // Addresses load asynchronously through the presenter, which answers with
        // updateSpinnerAndAddress.
        if (checkForModulesInSettings("address", addressLayout)) {
            if (!isAddressCallRunning) {
                isAddressCallRunning = true;
                orderDetailsPresenter.loadAddresses();
            }
        } else
            addressLayout.setVisibility(View.GONE);


    }


    /**
     * Presenter callback: stores the alias and checks the matching button if the group is already
     * built. If it is not, checkForModules checks it when it builds the group.
     */
    @Override
    public void updateShippingMethod(String value) {
        shippingMethodPicked = value;
        RadioButton rdbtn = binding.shippingRadioGroup.findViewWithTag(value);

        if (rdbtn != null)
            rdbtn.setChecked(true);
    }

    /**
     * Same as updateShippingMethod, except that checking the button also fires the payment
     * listener, which notifies the presenter and rechecks the order buttons.
     */
    @Override
    public void updatePaymentMethod(String value) {
        paymentMethodPicked = value;
        RadioButton rdbtn = binding.paymentRadioGroup.findViewWithTag(value);

        if (rdbtn != null)
            rdbtn.setChecked(true);
    }

    /**
     * Looks up the shared views. The switch listener is attached only when the switches exist in
     * the inflated layout.
     */
    void initLayout() {

        comments = findViewById(R.id.comments);
        date = findViewById(R.id.date);
        date_calendar = findViewById(R.id.date_calendar);
        from_storage = findViewById(R.id.from_storage);
        from_address = findViewById(R.id.from_address);
        sumV = findViewById(R.id.sumV);
        clean = findViewById(R.id.cleanSum);
        vat = findViewById(R.id.vat);
        city = findViewById(R.id.city);
        place = findViewById(R.id.place);
        address_name = findViewById(R.id.address_name);
        tk = findViewById(R.id.tk);
        phone = findViewById(R.id.phone);
        address_spinner = findViewById(R.id.address_spinner);
        from_address = findViewById(R.id.from_address);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        customer_name = findViewById(R.id.customerName);
        if (from_storage != null) {
            from_storage.setOnCheckedChangeListener(this);
            from_address.setOnCheckedChangeListener(this);
        }

    }


    /**
     * Reruns checkForModules whenever connectivity changes and a network is available, so the
     * server-backed sections such as suppliers, date and addresses load again after coming back
     * online.
     */
    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (utils.isNetworkAvailable(context)) {
                checkForModules();
            }
        }
    };

    /**
     * Pairs with the registration in onResume, so the receiver is only active while the screen is
     * in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Reloads everything on each resume: shows a progress bar, starts loading either the stored
     * past-order JSON or the cart products, applies the colors, wires the buttons and rebuilds the
     * sections. load_lisview hides the progress bar once the rows arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Listens for the platform connectivity broadcast action.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);

        utils.show_progressBar(context, context.getString(R.string.please_wait));


        if (getIntent() != null) {
            if (orderDetailsMode) {
                // Utils.OLD_ORDER_JSON_STRING is a static that holds the past order being edited;
                // onBackPressed clears it.
                orderDetailsPresenter.load_data(Utils.OLD_ORDER_JSON_STRING);
            } else {
                // For cart editing the updateOrder flag is reset to false before the products
                // load.
                utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
                orderDetailsPresenter.loadProducts.run();
            }
        } else {
            utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
            orderDetailsPresenter.loadProducts.run();
        }


        getSettingsLayout.run();
        calculated.setValue(false);
        // order_button must run before checkForModules, since the order-button setting and the
        // payment listeners use the buttons it finds.
        order_button();

        checkForModules();


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Chooses the customer shown in the card. Without a past order it is the locally picked
     * customer. With one, the past order's customer is used; if it differs from the currently
     * picked one and none was chosen yet, it becomes the picked customer in storage and
     * preferences, and the user is told. A null from either lookup is caught and leaves customer
     * unchanged.
     */
    private void findCustomer() {

        Customer new_customer = dbUtils.findIfHavePickUser(true);

        if (orderDetailsPresenter.getOldOrder() == null)
            customer = dbUtils.findIfHavePickUser(true);
        else {
            try {
                Customer old_customer = dbUtils.findCustomerWIthID(orderDetailsPresenter.getOldOrder().getCustomer());
                if (!new_customer.getCode().equals(old_customer.getCode()) && customer == null) {
                    customer = old_customer;
                    customer.setChecked(true);
                    utils.saveInSharedPreferences(customer.getCode(), "client_code", context);
                    // Resets the stored checked flags before updateCustomer saves this customer as
                    // checked.
                    dbUtils.setCheckedFalse();
                    dbUtils.updateCustomer(customer);

                    utils.AlertDialog(context, getString(R.string.order_customer_not_equal));
                } else
                    customer = old_customer;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (customer != null)
            customer_name.setText(customer.getName());
    }

    /**
     * Reads the layout code and the balance flag once, on creation.
     */
    private void findLayoutType() {
        //let's find layout type
        type_layout = dbUtils.getSetting("order").getLayout();

        SettingsO balanceSetting = dbUtils.getSetting("balance");
        if (balanceSetting != null)
            balance_flag = balanceSetting.getStatus();
    }

    /**
     * Shows the grouped stats in a horizontal list; each refresh replaces the adapter with a new
     * one.
     */
    private void setOrderStats(List<OrderStatsItem> listOrderStats) {
        OrderStatsRecy orderStatsRecy = new OrderStatsRecy(context, listOrderStats);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView_orderStats);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(orderStatsRecy);

    }

    //layout colors
    private void SetCheckoutColors(SettingsO settingLayout) {
        // Applies the layout setting's color map to the toolbar, buttons, fab, titles, labels and
        // icons.
        LinearLayout cart_layout = findViewById(R.id.linear);

        // Every color is a string looked up by a Utils key and parsed by Color.parseColor, which
        // throws on a value it cannot parse. With no layout setting nothing is recolored.
        if (settingLayout != null) {
            utils.colorActionBar(settingLayout, this, getSupportActionBar(), context.getString(R.string.my_cart));
            x_button.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);


            utils.changeDrawbleColor(orderNow, settingLayout.getColors().get(Utils.ORDER_BUTTON));
            utils.changeDrawbleColor(calculate, settingLayout.getColors().get(Utils.ORDER_BUTTON));

            orderNow.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.GENERAL_BUTTON_TEXT)));
            orderNow.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.GENERAL_BUTTON_TEXT))));
            calculate.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.GENERAL_BUTTON_TEXT))));

            utils.changeDrawbleStrokeColor(binding.heartbtn, settingLayout.getColors().get(Utils.ORDER_BUTTON), Color.WHITE);
            binding.heartbtn.setColorFilter(Color.parseColor(settingLayout.getColors().get(Utils.ORDER_BUTTON)), PorterDuff.Mode.SRC_IN);


            // Against a white order button the text switches to the general text color; each of
            // the two buttons is checked on its own.
            if (utils.checkForWhite(settingLayout.getColors().get(Utils.ORDER_BUTTON)))
                orderNow.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            if (utils.checkForWhite(settingLayout.getColors().get(Utils.ORDER_BUTTON)))
                calculate.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));


            // Starts from a fixed dark translucent tint, then tints the background drawable with
            // MORE_BUTTON; when MORE_BUTTON is white, the tint list is also set to it directly.
            more_products.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D2000000")));
            more_products.setColorFilter(Color.parseColor(settingLayout.getColors().get(Utils.GENERAL_BUTTON_TEXT)), PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTintList(DrawableCompat.wrap(more_products.getBackground()),
                    ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.MORE_BUTTON))));
            more_products.setShadowPaddingEnabled(true);

            if (utils.checkForWhite(settingLayout.getColors().get(Utils.MORE_BUTTON)))
                more_products.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.MORE_BUTTON))));
            addMore.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.MORE_BUTTON))));

            barcodeScan.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.MORE_BUTTON))));
            barcodeScan.getDrawable().setTintList(ColorStateList.valueOf(Color.WHITE));


            cart_layout.setBackgroundColor(Color.parseColor(settingLayout.getColors().get(Utils.BACKGROUNDCOLOR)));

            // On any background that is not white, the comments box is painted white.
            if (!utils.checkForWhite(settingLayout.getColors().get(Utils.BACKGROUNDCOLOR))) //not white
                utils.changeDrawbleColor(comments, "#ffffff");

            View v0 = findViewById(R.id.line);
            View v1 = findViewById(R.id.line1);


            v0.setBackgroundColor(Color.parseColor(settingLayout.getColors().get(Utils.INDICATORCOLOR)));
            v1.setBackgroundColor(Color.parseColor(settingLayout.getColors().get(Utils.INDICATORCOLOR)));

            TextView products_title = findViewById(R.id.products_title);
            TextView customer_title = findViewById(R.id.customer_title);
            TextView stats_title = findViewById(R.id.stats_title);
            TextView shipping_title = findViewById(R.id.shipping_title);
            TextView delivery_title = findViewById(R.id.delivery_title);
            TextView shipping_method_title = findViewById(R.id.shipping_method_title);
            TextView payment_method_title = findViewById(R.id.payment_method_title);

            TextView comments_title = findViewById(R.id.comments_title);
            TextView send_title = findViewById(R.id.send_title);
            send_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));

            comments_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            delivery_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            shipping_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            customer_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            products_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            stats_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            shipping_method_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            payment_method_title.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            binding.suppliersTitle.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));

            TextView address_label = findViewById(R.id.address_label);
            TextView city_label = findViewById(R.id.city_label);
            TextView tk_label = findViewById(R.id.tk_label);
            TextView place_label = findViewById(R.id.place_label);
            TextView phone_label = findViewById(R.id.telephone_label);
            address_label.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            city_label.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            tk_label.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            place_label.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            phone_label.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));

            city.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            address_name.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            tk.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            place.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));
            phone.setTextColor(Color.parseColor(settingLayout.getColors().get(Utils.TEXTCOLOR)));


            // The calendar icon takes ICONS_COLOR, while the truck and warehouse icons below take
            // MAINCOLOR.
            ImageViewCompat.setImageTintList(binding.dateCalendar,
                    ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.ICONS_COLOR))));

            binding.truckImageButton.setColorFilter(Color.parseColor(settingLayout.getColors().get(Utils.MAINCOLOR)));
            binding.warehouseImageButton.setColorFilter(Color.parseColor(settingLayout.getColors().get(Utils.MAINCOLOR)));

        }
    }


    /**
     * Editing a past order leaves at once after clearing the draft comment, both update flags, the
     * static old-order JSON and the presenter portions. For a cart the cancel confirmation is
     * shown instead, and back is not passed on to the superclass.
     */
    @Override
    public void onBackPressed() {
        if (orderDetailsMode) {
            utils.removeFromSharedPreferences("orderComment", context);
            utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
            utils.saveInSharedPreferencesBoolean(false, "updateOrderDetails", context);

            Utils.OLD_ORDER_JSON_STRING = "";
            orderDetailsPresenter.cleanPortions();
            super.onBackPressed();
        } else
            utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));

    }

    /**
     * Receives the addresses from the presenter, preselects the first one and wires a chooser
     * dialog. Underscores in names are shown as spaces, and a null name becomes an empty entry, so
     * dialog positions stay aligned with spinnerArray. The chooser icon is hidden for one address
     * or none; admins never get it, and their comments are locked.
     */
    public void loadSpinnerAndAddress(List<Address> spinnerArray) {
        // Clears the guard so the next checkForModules may load addresses again.
        isAddressCallRunning = false;

        final List<String> addressNames = new ArrayList<>();
        for (int i = 0; i < spinnerArray.size(); i++) {
            if (spinnerArray.get(i).getName() != null)
                addressNames.add(spinnerArray.get(i).getName().replaceAll("_", " "));
            else
                addressNames.add("");
        }

        if (addressNames.size() != 0) {
            pickedAddress = spinnerArray.get(0);
            fillAddressValues(spinnerArray.get(0));
        }

        if (addressNames.size() <= 1)
            address_spinner.setVisibility(View.GONE);

        if (utils.checkUserType("admin")) {
            address_spinner.setVisibility(View.GONE);
            comments.setEnabled(false);
        } else {
            // setOnClickListener replaces the previous handler, so the dialog always lists the
            // latest addresses.
            address_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                    builderSingle.setTitle(getResources().getString(R.string.choose_address));

                    if (addressNames.size() != 0) {
                        builderSingle.setItems(addressNames.toArray(new String[addressNames.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the position in the dialog list, and it equals the
                                // index in spinnerArray because the names were built in the same
                                // order.
                                pickedAddress = spinnerArray.get(which);
                                fillAddressValues(spinnerArray.get(which));
                            }
                        });

                        builderSingle.create().show();
                    }
                }
            });
        }
    }

    /**
     * Copies the address fields into the shown text views; pickedAddress is set separately by the
     * callers.
     */
    private void fillAddressValues(Address address) {

        address_name.setText(address.getName());
        city.setText(address.getCity());
        place.setText(address.getPlace());
        tk.setText(address.getTk());
        phone.setText(address.getPhone());
    }


    /**
     * True only when the setting exists and its status is on. A setting that exists but is off
     * also hides the given layout; a missing one returns false and leaves visibility to the
     * caller.
     */
    private boolean checkForModulesInSettings(String settingName, LinearLayout linearLayoutToBeHidden) {
        SettingsO setting = dbUtils.getSetting(settingName);
        if (setting != null) {
            if (!setting.getStatus()) {
                if (linearLayoutToBeHidden != null)
                    linearLayoutToBeHidden.setVisibility(View.GONE);
                return false;
            } else
                return true;
        } else
            return false;
    }


    /**
     * Same rule as the LinearLayout overload, for card sections.
     */
    private boolean checkForModulesInSettings(String settingName, CardView cardViewToBeHidden) {
        SettingsO setting = dbUtils.getSetting(settingName);
        if (setting != null) {
            if (!setting.getStatus()) {
                if (cardViewToBeHidden != null)
                    cardViewToBeHidden.setVisibility(View.GONE);
                return false;
            } else
                return true;
        } else
            return false;
    }


    /**
     * Module-based variant: true when the module exists and is visible. An invisible module hides
     * the layout, and a missing module returns false without touching it.
     */
    private boolean checkForModules(String tag, LinearLayout linearLayoutToBeHidden) {
        Modules modules = dbUtils.getModuleAlias(tag);
        if (modules != null) {
            if (!modules.getVisible()) {
                linearLayoutToBeHidden.setVisibility(View.GONE);
                return false;
            } else
                return true;
        } else {
            return false;
        }
    }


    /**
     * A missing setting counts as off.
     */
    private boolean checkForSetting(String tag) {
        SettingsO setting = dbUtils.getSetting(tag);

        if (setting != null)
            return setting.getStatus();
        else {
            return false;
        }
    }

    /**
     * Body of the presenter's load_listview callback. It stores the list, computes totals from
     * stored portions, sets up the RecyclerView with divider, adapter and left-swipe deletion,
     * appends per-product notes to the comments, then starts the online price and balance fetch. A
     * new adapter and swipe helper are created for every list received.
     */
    private void load_lisview(int type_layout, List<ProductOrder> list) {
        this.list = list;

        // Totals are computed from the stored portions before any server prices arrive.
        orderDetailsPresenter.findSumUncalculated();

        mRecyclerView = findViewById(R.id.order_products);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Layouts 1 and 3 use the devider drawable; every other layout uses devider_line.
        if (type_layout == 1 || type_layout == 3)
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.devider));
        else
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.devider_line));

        if (!flagDecoration) {
            mRecyclerView.addItemDecoration(decoration);
            flagDecoration = true;
        }

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is off so that the surrounding NestedScrollView scrolls the whole page,
        // list included.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        RecyclerView.Adapter mAdapter = new ProductOrderLayout4Recy(this, OrderDetailsActivity.this, list, true, OrderDetailsActivity.this, this);
        mRecyclerView.setAdapter(mAdapter);

        // The callback receives the same list object as the adapter, but onSwiped works on the
        // activity's list field.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(mAdapter, list));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        if (comments != null) {
            //add notes to products
            for (ProductOrder order : list) {
                if (order.getComments() != null && !order.getComments().isEmpty())
                    comments.append(order.getCode() + ": " + order.getComments() + "\n");
            }

            // For a cart the saved draft then replaces the whole comment text, including the notes
            // just appended, and another watcher is added. In orderDetails mode the appended notes
            // stay.
            if (!orderDetailsMode) {
                String string = utils.getFromSharedPreferences(context, "orderComment");
                comments.setText(string);
                comments.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        //save in share preferences
                        utils.saveInSharedPreferences(s.toString(), "orderComment", context);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
        }

        utils.hide_progressBar();

        // Online, a second progress bar covers the price and balance fetch, and balanceRunning
        // keeps calculate inactive until updateBalance sees the final batch. Offline the list
        // keeps its local prices.
        if (utils.isNetworkAvailable(context)) {
            utils.show_progressBar(context, context.getString(R.string.please_wait));
            orderDetailsPresenter.findPricesAndBalances();
            balanceRunning.postValue(true);
        } else
            utils.hide_progressBar();
    }

    /**
     * Picks the starting date. A saved or favorite past order reuses its own date, a new order
     * asks the server for a valid date, and any other past order leaves the date text as it is.
     * Admins cannot open the calendar.
     */
    private void change_date_time() {

        if (orderDetailsPresenter.getOldOrder() != null && (orderDetailsPresenter.getOldOrder().isFavorite() || orderDetailsPresenter.getOldOrder().isSaved())) {
            updateLabelFuture(true);
        } else if (orderDetailsPresenter.getOldOrder() == null) {
            updateLabel();
        }

        if (utils.checkUserType("admin"))
            date_calendar.setVisibility(View.GONE);
        else {
            date.setOnClickListener(view -> init_calendar());

            date_calendar.setOnClickListener(view -> init_calendar());
        }

    }

    /**
     * Last day the user picked that the server replied to with a date; set in init_calendar.
     */
    private Calendar selected_day;

    /**
     * Builds a one-day picker from today to two years ahead, with the current month's non-working
     * days disabled. The picker is shown only after the server returns that month's holidays, and
     * paging forward fetches the next month's and reloads the table. A picked day goes to
     * validDate, and the date returned by the server is what gets displayed.
     */
    private void init_calendar() {

        utils.show_progressBar(context, context.getString(R.string.please_wait));


        DatePickerBuilder builder = new DatePickerBuilder(this, calendar -> {
            if (utils.isNetworkAvailable(OrderDetailsActivity.this)) {
                // Calendar months start at zero, so one is added and nothing is zero-padded: day 5
                // of March is sent as year/3/5.
                manager.validDate(OrderDetailsActivity.this, calendar.get(0).get(Calendar.YEAR) + "/" +
                        (calendar.get(0).get(Calendar.MONTH) + 1) + "/" + calendar.get(0).get(Calendar.DAY_OF_MONTH), (result, status) -> {

                    if (status == 200) {
                        JsonObject jsonObject = (JsonObject) result;
                        if (jsonObject.get("date") != null) {
                            selected_day = calendar.get(0);
                            date.setText(jsonObject.get("date").getAsString());

                            // A non-empty message_el in the reply is shown as a translated notice
                            // after the date is already set.
                            if (!jsonObject.get("message_el").getAsString().isEmpty())
                                utils.AlertDialog(context, utils.getTranslationMessage(OrderDetailsActivity.this, jsonObject));
                        }

                    } else {
                        JsonObject jsonObject = (JsonObject) result;
                        if (jsonObject.get("message") != null)
                            utils.AlertDialog(context, jsonObject.get("message").getAsString());

                    }

                });

            } else {
                utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
            }
        });

        // one day picker
        DatePickerBuilder cc = builder.setPickerType(1);
        // Each forward page asks for the holidays of the month being shown, starting at its first
        // day.
        cc.setForwardPageChangeListener(calendar -> {
            if (utils.isNetworkAvailable(OrderDetailsActivity.this)) {
                manager.checkHolidaysForMonth(OrderDetailsActivity.this, calendar.get(Calendar.YEAR) + "/" +
                        (calendar.get(Calendar.MONTH) + 1) + "/01", (jsonObject, status) -> {

                    if (status == 200) {
                        if (((JsonObject) jsonObject).get("no_working_days") != null) {
                            JsonArray no_working_days = ((JsonObject) jsonObject).get("no_working_days").getAsJsonArray();

                            int n = no_working_days.size();

                            try {

                                if (n > 0) {
                                    String[] no_working_days_array = new String[n];

                                    for (int i = 0; i < no_working_days_array.length; i++) {
                                        no_working_days_array[i] = no_working_days.get(i).getAsString();
                                    }


                                    ArrayList<Calendar> disabledDays = new ArrayList<>();
                                    //remove holidays from calendar to disabled dates
                                    for (String dateInString : no_working_days_array) {

                                        // Holiday strings use dd-MM-yyyy, with dashes instead of
                                        // the dots of the displayed date; an entry that cannot be
                                        // parsed is logged and skipped.
                                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMAN);

                                        try {

                                            Date date = formatter.parse(dateInString);
                                            Calendar calendar2 = Calendar.getInstance();
                                            calendar2.setTime(date);
                                            disabledDays.add(calendar2);


                                        } catch (ParseException e) {
                                            Log.e("error", "");
                                        }
                                    }

                                    // datePicker is assigned once the first holiday request
                                    // succeeds and the picker opens, so paging always finds it
                                    // built.
                                    datePicker.reloadTable(disabledDays);
                                } else {
                                    // With an empty holiday list, a non-empty message_el notice is
                                    // shown instead.
                                    if (!((JsonObject) jsonObject).get("message_el").getAsString().isEmpty())
                                        utils.AlertDialog(context, utils.getTranslationMessage(OrderDetailsActivity.this, (JsonObject) jsonObject));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (((JsonObject) jsonObject).get("message") != null)
                            utils.AlertDialog(context, ((JsonObject) jsonObject).get("message").getAsString());
                    }
                });
            } else {
                if (datePicker != null)
                    datePicker.dismiss();

                utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
            }
        });


        // Initial and minimum date are now; the maximum is two calendar years later.
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        cc.setDate(min);
        cc.setMinimumDate(min);
        max.add(Calendar.YEAR, 2);
        cc.setMaximumDate(max);

        // Needs settingLayout, which getSettingsLayout loads on every resume.
        cc.setHeaderColor(Color.parseColor(settingLayout.getColors().get(Utils.MAINCOLOR)));


        // The network is checked before anything is shown; offline the progress bar is hidden and
        // a snackbar appears instead.
        if (utils.isNetworkAvailable(OrderDetailsActivity.this)) {
            manager.checkHolidaysForMonth(OrderDetailsActivity.this, min.get(Calendar.YEAR) + "/" +
                    (min.get(Calendar.MONTH) + 1) + "/01", (result, status) -> {

                if (status == 200) {
                    JsonObject jsonObject = (JsonObject) result;

                    if (jsonObject.get("no_working_days") != null) {
                        JsonArray no_working_days = jsonObject.get("no_working_days").getAsJsonArray();
                        Log.e("heee", new Gson().toJson(no_working_days));

                        int n = no_working_days.size();

                        if (n > 0) {
                            String[] no_working_days_array = new String[n];

                            for (int i = 0; i < no_working_days_array.length; i++) {
                                no_working_days_array[i] = no_working_days.get(i).getAsString();
                            }


                            ArrayList<Calendar> disabledDays = new ArrayList<>();
                            //remove holidays from calendar to disabled dates
                            for (String dateInString : no_working_days_array) {

                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMAN);

                                try {

                                    Date date = formatter.parse(dateInString);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    disabledDays.add(calendar);


                                } catch (ParseException e) {
                                    Log.e("error", "");
                                }
                            }

                            if (disabledDays.size() != 0)
                                builder.setDisabledDays(disabledDays);
                        }

                        // The picker is built and shown only when the reply has no_working_days; a
                        // 200 reply without that key only hides the progress bar.
                        datePicker = builder.build();
                        datePicker.show();
                    }
                    utils.hide_progressBar();

                } else {
                    utils.hide_progressBar();
                    JsonObject jsonObject = (JsonObject) result;
                    if (jsonObject.get("message") != null)
                        utils.AlertDialog(context, jsonObject.get("message").getAsString());

                }
            });

        } else {
            utils.hide_progressBar();
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * Finds the buttons and fab views, sets the order label and email for past orders, and
     * attaches the click, text, observer and scroll listeners. It runs on every resume:
     * setOnClickListener replaces earlier handlers, while the email text watcher and the LiveData
     * observer are added again each time.
     */
    private void order_button() {

        orderNow = findViewById(R.id.order_button);
        calculate = findViewById(R.id.calculate_button);

        // The order button is visible only to users of type order; checkOrderButtons can still
        // hide it later.
        if (utils.checkUserType("order")) {
            orderNow.setVisibility(View.VISIBLE);
        } else {
            orderNow.setVisibility(View.GONE);
        }

        more_products = findViewById(R.id.fab_more_products);
        addMore = findViewById(R.id.add_more);
        x_button = findViewById(R.id.x_button);
        editText = findViewById(R.id.input_edt);
        inputLayout = findViewById(R.id.input_layout);
        barcodeScan = findViewById(R.id.barcode_scan);
        fabLayout = findViewById(R.id.fab_layout);

        // Decides between order and calculate as soon as both buttons are found.
        checkOrderButtons();

        // Offline, saved or favorite past orders get the send-offline label, and any other past
        // order is offered again; the save (heart) button is hidden for every past order.
        if (orderDetailsPresenter.getOldOrder() != null) {
            if (orderDetailsPresenter.getOldOrder().isOffline() || orderDetailsPresenter.getOldOrder().isSaved() || orderDetailsPresenter.getOldOrder().isFavorite()) {
                orderNow.setText(context.getResources().getString(R.string.sendoffline));
            } else {
                orderNow.setText(context.getResources().getString(R.string.orderagain));
            }
            binding.heartbtn.setVisibility(View.GONE);
            // Sellers get the old order's email prefilled, and email is set to match.
            if (utils.checkUserType("seller")) {
                editText.setText(orderDetailsPresenter.getOldOrder().getEmail());
                email = orderDetailsPresenter.getOldOrder().getEmail();
            }

        }


        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Invalid input only shows an error. The text is still stored in email and
                // checked again when ordering.
                if (!isValidEmail(s))
                    inputLayout.setError("Εισάγετε μια έγκυρη διεύθυνση email");
                else
                    inputLayout.setError(null);

                email = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        if (history)
            x_button.setVisibility(View.GONE);

        // Closing a past-order edit clears the update flags, portions and draft comment, then
        // finishes; closing a cart asks for confirmation to cancel.
        x_button.setOnClickListener(v -> {

            if (getIntent() != null) {
                if (orderDetailsMode) {
                    utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
                    orderDetailsPresenter.cleanPortions();
                    utils.saveInSharedPreferencesBoolean(false, "updateOrderDetails", context);
                    utils.removeFromSharedPreferences("orderComment", context);
                    finish();
                } else
                    utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));
            } else
                utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));
        });

        if (specialOffersMode)
            more_products.setVisibility(View.GONE);
        else {

            if (more_products != null) {
                // Going back to add products: layout 2 starts the main activity, a past order
                // calls openCleanMain, and a cart just finishes back to the previous screen.
                addMore.setOnClickListener(view -> {
                    if (type_layout == 2) {
                        Intent intent = new Intent();
                        intent.setClassName(context, Activities.MAIN);
                        startActivity(intent);
                    } else {
                        if (orderDetailsPresenter.getOldOrder() != null)
                            utils.openCleanMain(context);
                        else
                            finish();
                    }
                });

                // Logs the event twice, then opens the multi-barcode scanner.
                barcodeScan.setOnClickListener(view -> {
                    utils.registerEventinCrashlytics(context, "barcode_scanner" + " side menu");
                    utils.registerEventinAnalytics(context, "side_menu", "menu", "barcode_scanner");

                    Intent intent = new Intent(context, ScanBarcodeMultipleActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.barcode_scanner));
                    intent.putExtra("type", "barcode_scanner");

                    context.startActivity(intent);
                });

                more_products.setFabOptionSize(FabSize.MINI);


                // With the barcode module visible the fab expands with both options, and the
                // layout grows to 500 by 500 pixels while open. Without the module both options
                // hide, the fab is disabled and it navigates like addMore.
                more_products.setOnClickListener(view -> {

                    if (dbUtils.getModuleAlias("barcode_scanner") != null && dbUtils.getModuleAlias("barcode_scanner").getVisible()) {
                        addMore.setVisibility(View.VISIBLE);
                        barcodeScan.setVisibility(View.VISIBLE);

                        if (fabLayout.isOpen()) {
                            // The return to wrap-content size is delayed by the closing
                            // animation's duration so the options can finish animating away.
                            more_products.postOnAnimationDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                                    fabLayout.setLayoutParams(lp);

                                }
                            }, more_products.getClosingAnimationDurationMs());
                        } else {
                            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(500, 500);
                            fabLayout.setLayoutParams(lp);
                        }

                    } else {
                        addMore.setVisibility(View.GONE);
                        barcodeScan.setVisibility(View.GONE);

                        fabLayout.close();
                        fabLayout.setEnabled(false);
                        more_products.setEnabled(false);

                        if (type_layout == 2) {
                            Intent intent = new Intent();
                            intent.setClassName(context, Activities.MAIN);
                            startActivity(intent);
                        } else {
                            if (orderDetailsPresenter.getOldOrder() != null)
                                utils.openCleanMain(context);
                            else
                                finish();
                        }
                    }
                });

            }
        }


        binding.heartbtn.setOnClickListener(view -> AlertDialogSave(context, getResources().getString(R.string.save_que)));


        // Checks run in a fixed order and only the first failure is reported: shipping picked,
        // payment picked, seller email valid, then the minimum order. An empty email passes. With
        // a minimum of 50 and a sum of 49.99, the order_limit message shows 50.
        orderNow.setOnClickListener(view -> {
            boolean shippingNotSelected = false;
            boolean paymentNotSelected = false;
            boolean notValidEmail = false;


            if (utils.checkModuleVisible("shipping")) {
                if (shippingMethodPicked == null || shippingMethodPicked.trim().isEmpty())
                    shippingNotSelected = true;
            }
            if (utils.checkModuleVisible("payment")) {
                if (paymentMethodPicked == null || paymentMethodPicked.trim().isEmpty())
                    paymentNotSelected = true;
            }

            if (email != null && !email.isEmpty() && !isValidEmail(email) && utils.checkUserType("seller"))
                notValidEmail = true;


            if (shippingNotSelected) {
                utils.AlertDialog(context, getString(R.string.shipping_not_selected));
            } else if (paymentNotSelected) {
                utils.AlertDialog(context, getString(R.string.payment_not_selected));
            } else if (notValidEmail) {
                utils.AlertDialog(context, getString(R.string.wrong_email));
            } else if (sum >= orderDetailsPresenter.getMinimumOrder()) {
                AlertDialogOrder(context, getResources().getString(R.string.send_que));
            } else {
                // getMinimumOrder is an int, formatted into the order_limit string.
                utils.AlertDialog(context, getString(R.string.order_limit, Integer.toString(orderDetailsPresenter.getMinimumOrder())));
            }

        });

        // Greys out and deactivates calculate while balances load, then restores the layout text
        // tint once settingLayout is available.
        balanceRunning.observe(OrderDetailsActivity.this, aBoolean -> {
            if (aBoolean) {
                calculate.setCompoundDrawableTintList(ColorStateList.valueOf(Color.LTGRAY));
                calculate.setActivated(false);
            } else {
                if (settingLayout != null)
                    calculate.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(settingLayout.getColors().get(Utils.GENERAL_BUTTON_TEXT))));

                calculate.setActivated(true);
            }
        });

        // Sends the current order to the server for pricing. On a 200 JSON reply the presenter
        // gets the product IDs and the three totals, and the sum shows the total with two decimals
        // in German style, so 12.5 appears as 12,50 followed by euroSing(). Other replies only
        // hide the progress bar.
        calculate.setOnClickListener(view -> {
            Order order = orderDetailsPresenter.createOrder(address_spinner, comments, date, customer, from_value, priceModule, pickedAddress, shippingMethodPicked, paymentMethodPicked, email);

            utils.show_progressBar(context, context.getResources().getString(gr.brivetia.core.R.string.please_wait));

            new OrderManager().calculate(OrderDetailsActivity.this, order, (result, status) -> {

                utils.hide_progressBar();

                if (status == 200 && result instanceof JsonObject) {
                    JsonObject response = (JsonObject) result;
                    // The reply must carry total, vatTotal, cleanTotal and products, because each
                    // value is read without checking.
                    float total = response.get("total").getAsFloat();
                    float vatTotal = response.get("vatTotal").getAsFloat();
                    float cleanTotal = response.get("cleanTotal").getAsFloat();
                    JsonArray productsIDs = response.get("products").getAsJsonArray();

                    orderDetailsPresenter.updatePrices(productsIDs);
                    orderDetailsPresenter.setCalculateValues(total, vatTotal, cleanTotal);

                    sumV.setText(String.format(Locale.GERMAN, "%.02f", total) + utils.euroSing());
                }
            });
        });

        // i1 is the new vertical offset and i3 the old one. The fab hides once the page is
        // scrolled down to its bottom: with content 2000 tall and a viewport of 800, any downward
        // scroll to offset 1200 or more hides it, and any other scroll shows it.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, i1, i2, i3) -> {

            if (view.getChildAt(view.getChildCount() - 1) != null) {

                if ((i1 >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight())) &&
                        i1 > i3) {

                    fabLayout.setVisibility(View.GONE);

                } else {
                    fabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Offers two kinds of save. The neutral choice marks the order favorite, the confirm choice
     * marks it saved. Online, each one validates the date, asks which products are still active,
     * then posts with order_savedFavourite; offline the order is stored locally as saved.
     */
    private void AlertDialogSave(final Context context, String body) {


        utils.registerEventinCrashlytics(context, "AlertDialogSave in OrderDetailsFragment");

        // Header rows are stripped once, when the dialog opens, so only real products are checked
        // for activity.
        final List<ProductOrder> final_list = removeHeaderCategories(list);

        //pop up for saving the order
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(context.getResources().getString(R.string.save))
                .setContentText(body)
                .setConfirmText(context.getResources().getString(R.string.save_option_2))
                .setNeutralText(context.getResources().getString(R.string.save_option_1))
                .showCancelButton(true)
                .setNeutralClickListener(sDialog -> {
                    // Builds the order from the current picks and marks it favorite before any
                    // server call.
                    Order order = orderDetailsPresenter.createOrder(address_spinner, comments, date, customer, from_value, priceModule, pickedAddress, shippingMethodPicked, paymentMethodPicked, email);

                    order.setFavorite(true);
                    if (utils.isNetworkAvailable(context)) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd", Locale.GERMAN);
                        String dateInString = null;
                        try {
                            // The displayed dd.MM.yyyy date is reformatted for the server, so day
                            // 05 of month 03 becomes year/03/05; a parse failure shows the
                            // server_error alert and nothing is sent.
                            dateInString = formatter2.format(formatter.parse(date.getText().toString()));
                            manager.validDate(OrderDetailsActivity.this, dateInString, (result, status) -> {
                                if (status == 200) {
                                    JsonObject jsonObject = (JsonObject) result;
                                    if (jsonObject.get("date") != null) {
                                        // When the reply carries a message_el notice, the returned
                                        // date replaces the displayed one, the notice is shown and
                                        // nothing is sent; only an empty notice lets the save go
                                        // on.
                                        if (!jsonObject.get("message_el").getAsString().isEmpty()) {
                                            date.setText(jsonObject.get("date").getAsString());
                                            utils.AlertDialog(context, utils.getTranslationMessage(OrderDetailsActivity.this, jsonObject));
                                        } else {
                                            //call us to get active products
                                            new OrderManager().activeProducts(context, final_list, new ManagerCompleteListener() {
                                                @Override
                                                public void onComplete(Object result, int status) {
                                                    if (status == 200) {

                                                        // A 200 reply is a JSON array of inactive products,
                                                        // each with a code. A non-empty array moves on to
                                                        // removeInactiveProducts, which posts with order_now
                                                        // once the user confirms.
                                                        JsonArray inactiveProducts = ((JsonArray) result);
                                                        if (inactiveProducts.isJsonNull()) {
                                                            utils.hide_progressBar();
                                                            utils.AlertDialog(context, context.getString(R.string.server_error));
                                                        } else {
                                                            if (inactiveProducts.size() > 0) {
                                                                List<String> inactiveProductsCodes = new ArrayList<>();
                                                                for (JsonElement jsonElement : inactiveProducts)
                                                                    inactiveProductsCodes.add(jsonElement.getAsJsonObject().get("code").getAsString());

                                                                removeInactiveProducts(inactiveProductsCodes, context, order);
                                                            } else {
                                                                // Posts the order as saved or favorite; the reply
                                                                // carries the server's copy of the order.
                                                                new OrderManager().order_savedFavourite(context, order, new ManagerCompleteListener() {
                                                                    @Override
                                                                    public void onComplete(Object result, int status) {

                                                                        orderError = !(status == 200);

                                                                        if (status == 200) {
                                                                            JsonObject object = (JsonObject) result;

                                                                            // The server's copy replaces the local order, and
                                                                            // the favorite flag is set on it again before
                                                                            // insertOrder stores it.
                                                                            Order order = utils.parseSingleOrder(object);
                                                                            order.setFavorite(true);
                                                                            orderDetailsPresenter.insertOrder(order);

                                                                            // Card payment passes the new order ID to the
                                                                            // payment screen with request code 3003; otherwise
                                                                            // the confirmation screen opens.
                                                                            if (paymentMeansPicked != null && paymentMeansPicked.equals("card")) {
                                                                                Intent intent = new Intent();
                                                                                intent.setClassName(context, "gr.brivetia.paymentfeature.PaymentActivity");
                                                                                intent.putExtra("orderID", order.getOrder_id());
                                                                                startActivityForResult(intent, 3003);
                                                                            } else {
                                                                                dialogFinishOrder(order);
                                                                            }

                                                                            // Once the new order exists, a past order that was
                                                                            // offline, or saved but not favorite, is removed
                                                                            // from local storage; favorites stay.
                                                                            if (orderDetailsPresenter.getOldOrder() != null && (orderDetailsPresenter.getOldOrder().isOffline()
                                                                                    || (orderDetailsPresenter.getOldOrder().isSaved() && !orderDetailsPresenter.getOldOrder().isFavorite())))
                                                                                orderDetailsPresenter.removeOrder(orderDetailsPresenter.getOldOrder());


                                                                        } else if (status == 404) {
                                                                            utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                                                        }

                                                                    }
                                                                });

                                                                // These two run right after the post starts, without
                                                                // waiting for its reply.
                                                                utils.removeFromSharedPreferences("orderComment", context);

                                                                orderDetailsPresenter.sendOrder();
                                                            }
                                                        }
                                                    } else {
                                                        utils.AlertDialog(context, context.getString(R.string.server_error));
                                                        utils.hide_progressBar();
                                                    }
                                                }
                                            });
                                        }

                                    }

                                } else {
                                    JsonObject jsonObject = (JsonObject) result;
                                    if (jsonObject.get("message") != null)
                                        utils.AlertDialog(context, jsonObject.get("message").getAsString());

                                }
                            });
                        } catch (ParseException e) {
                            utils.AlertDialog(context, context.getString(R.string.server_error));
                        }

                    } else {
                        // Offline, the favorite order is also marked saved, sendOrder runs, and
                        // saveOrderOffline keeps it locally before the offline_order message
                        // appears.
                        order.setSaved(true);
                        orderDetailsPresenter.sendOrder();
                        msg_offline = context.getResources().getString(R.string.offline_order);
                        orderDetailsPresenter.saveOrderOffline(order);
                        utils.AlertDialogOrderID(context, msg_offline);
                    }
                })
                .setConfirmClickListener(sDialog -> {
                    // Dismisses first, then needs at least one product row; an empty list only
                    // shows the no_product alert.
                    sDialog.dismissWithAnimation();

                    if (final_list.size() > 0) {
                        Order order = orderDetailsPresenter.createOrder(address_spinner, comments, date, customer, from_value, priceModule, pickedAddress, shippingMethodPicked, paymentMethodPicked, email);
                        order.setSaved(true);
                        if (utils.isNetworkAvailable(context)) {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd", Locale.GERMAN);
                            String dateInString = null;
                            try {
                                dateInString = formatter2.format(formatter.parse(date.getText().toString()));
                                manager.validDate(OrderDetailsActivity.this, dateInString, (result, status) -> {
                                    if (status == 200) {
                                        JsonObject jsonObject = (JsonObject) result;
                                        if (jsonObject.get("date") != null) {
                                            if (!jsonObject.get("message_el").getAsString().isEmpty()) {
                                                date.setText(jsonObject.get("date").getAsString());
                                                utils.AlertDialog(context, utils.getTranslationMessage(OrderDetailsActivity.this, jsonObject));

                                            } else {
                                                //call us to get active products
                                                new OrderManager().activeProducts(context, final_list, new ManagerCompleteListener() {
                                                    @Override
                                                    public void onComplete(Object result, int status) {
                                                        if (status == 200) {

                                                            JsonArray inactiveProducts = ((JsonArray) result);

                                                            if (inactiveProducts.isJsonNull()) {
                                                                utils.hide_progressBar();
                                                                utils.AlertDialog(context, context.getString(R.string.server_error));
                                                            } else {
                                                                if (inactiveProducts.size() > 0) {
                                                                    List<String> inactiveProductsCodes = new ArrayList<>();
                                                                    for (JsonElement jsonElement : inactiveProducts)
                                                                        inactiveProductsCodes.add(jsonElement.getAsJsonObject().get("code").getAsString());

                                                                    removeInactiveProducts(inactiveProductsCodes, context, order);
                                                                } else {
                                                                    new OrderManager().order_savedFavourite(context, order, new ManagerCompleteListener() {
                                                                        @Override
                                                                        public void onComplete(Object result, int status) {

                                                                            orderError = !(status == 200);

                                                                            if (status == 200) {
                                                                                JsonObject object = (JsonObject) result;

                                                                                Order order = utils.parseSingleOrder(object);
                                                                                order.setSaved(true);
                                                                                orderDetailsPresenter.insertOrder(order);

                                                                                if (paymentMeansPicked != null && paymentMeansPicked.equals("card")) {
                                                                                    Intent intent = new Intent();
                                                                                    intent.setClassName(context, "gr.brivetia.paymentfeature.PaymentActivity");
                                                                                    intent.putExtra("orderID", order.getOrder_id());
                                                                                    startActivityForResult(intent, 3003);
                                                                                } else {
                                                                                    dialogFinishOrder(order);
                                                                                }


                                                                                if (orderDetailsPresenter.getOldOrder() != null && (orderDetailsPresenter.getOldOrder().isOffline()
                                                                                        || (orderDetailsPresenter.getOldOrder().isSaved() && !orderDetailsPresenter.getOldOrder().isFavorite())))
                                                                                    orderDetailsPresenter.removeOrder(orderDetailsPresenter.getOldOrder());


                                                                            } else if (status == 404) {
                                                                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                                                            }

                                                                        }
                                                                    });

                                                                    utils.removeFromSharedPreferences("orderComment", context);

                                                                    orderDetailsPresenter.sendOrder();
                                                                }
                                                            }
                                                        } else {
                                                            utils.AlertDialog(context, context.getString(R.string.server_error));
                                                            utils.hide_progressBar();
                                                        }
                                                    }
                                                });

                                            }

                                        }

                                    } else {
                                        JsonObject jsonObject = (JsonObject) result;
                                        if (jsonObject.get("message") != null)
                                            utils.AlertDialog(context, jsonObject.get("message").getAsString());

                                    }
                                });
                            } catch (ParseException e) {
                                utils.AlertDialog(context, context.getString(R.string.server_error));
                            }

                        } else {
                            order.setSaved(true);
                            orderDetailsPresenter.sendOrder();
                            msg_offline = context.getResources().getString(R.string.offline_order);
                            orderDetailsPresenter.saveOrderOffline(order);
                            utils.AlertDialogOrderID(context, msg_offline);
                        }

                    } else
                        utils.AlertDialog(context, getString(R.string.no_product));
                });

        // The styled dialog returned by setColorInSweetAlert is the one shown, and tapping outside
        // closes it.
        pDialog = utils.setColorInSweetAlert(context, pDialog);

        pDialog.setCanceledOnTouchOutside(true);

        pDialog.show();

    }


    /**
     * Asks before deleting the offline past order; yes deletes it and returns to the main screen
     * through delete_offline_order(true).
     */
    private void AlertDialogDelete(final Context context, String body) {
        //pop up for deleting the offline order
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getResources().getString(R.string.deleteOffline))
                .setContentText(body)
                .setCancelText(context.getResources().getString(R.string.no))
                .setConfirmText(context.getResources().getString(R.string.yes))
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismissWithAnimation();

                    //delete_order
                    delete_offline_order(true);

                });

        pDialog = utils.setColorInSweetAlert(context, pDialog);

        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Clears the presenter's portions and removes the past order. With back set, openCleanMain
     * follows; updateAdapterPricesBackground passes false and stays on the screen.
     */
    private void delete_offline_order(boolean back) {
        orderDetailsPresenter.cleanPortions();
        orderDetailsPresenter.removeOrder(orderDetailsPresenter.getOldOrder());

        if (back)
            utils.openCleanMain(context);

    }

    /**
     * Opens the confirmation screen with the order ID in its title; both branches of the
     * date-setting check start the same intent.
     */
    private void dialogFinishOrder(Order order) {

        if (!utils.checkFoNotFoundSetting(dbUtils.getSetting("date"))) {
            Intent intent = new Intent(OrderDetailsActivity.this, OrderSendActivity.class);
            intent.putExtra("msg", context.getResources().getString(gr.brivetia.core.R.string.order_id));
            intent.putExtra("title", context.getResources().getString(gr.brivetia.core.R.string.order_title) + " " + order.getOrder_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(OrderDetailsActivity.this, OrderSendActivity.class);
            intent.putExtra("msg", context.getResources().getString(gr.brivetia.core.R.string.order_id));
            intent.putExtra("title", context.getResources().getString(gr.brivetia.core.R.string.order_title) + " " + order.getOrder_id());
            startActivity(intent);
        }

    }


    // validating email id
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Toolbar up arrow. Outside history it navigates like the add-more button. In history, an
     * orderDetails edit clears the update flags and portions and finishes, and anything else shows
     * the cancel confirmation. Unlike the close button, this path keeps the draft comment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            if (!history) {
                if (type_layout == 2) {
                    Intent intent = new Intent();
                    intent.setClassName(context, Activities.MAIN);
                    startActivity(intent);
                } else {
                    if (orderDetailsPresenter.getOldOrder() != null)
                        utils.openCleanMain(context);
                    else
                        finish();
                }
            } else {
                if (getIntent() != null)
                    if (orderDetailsMode) {
                        utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
                        orderDetailsPresenter.cleanPortions();
                        utils.saveInSharedPreferencesBoolean(false, "updateOrderDetails", context);
                        finish();
                    } else
                        utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));

                else
                    utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));

            }

            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Confirms an immediate order. Online it runs the same chain as saving (validDate,
     * activeProducts, then order_now), and after a success a replaced offline or saved past order
     * is removed locally and also deleted on the server. Offline the order is stored as saved.
     * Tapping outside does not close this dialog.
     */
    private void AlertDialogOrder(final Context context, String body) {

        utils.registerEventinCrashlytics(context, "AlertDialogOrder in OrderDetailsFragment");

        final List<ProductOrder> final_list = removeHeaderCategories(list);
        //pop up for order now
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(context.getResources().getString(R.string.ordernow))
                .setContentText(body)
                .setCancelText(context.getResources().getString(R.string.no))
                .setConfirmText(context.getResources().getString(R.string.yes))
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismissWithAnimation();

                    if (final_list.size() > 0) {
                        Order order = orderDetailsPresenter.createOrder(address_spinner, comments, date, customer, from_value, priceModule, pickedAddress, shippingMethodPicked, paymentMethodPicked, email);
                        if (utils.isNetworkAvailable(context)) {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd", Locale.GERMAN);
                            String dateInString = null;
                            try {
                                dateInString = formatter2.format(formatter.parse(date.getText().toString()));
                                manager.validDate(OrderDetailsActivity.this, dateInString, (result, status) -> {
                                    if (status == 200) {
                                        JsonObject jsonObject = (JsonObject) result;
                                        if (jsonObject.get("date") != null) {
                                            if (!jsonObject.get("message_el").getAsString().isEmpty()) {
                                                date.setText(jsonObject.get("date").getAsString());
                                                utils.AlertDialog(context, utils.getTranslationMessage(OrderDetailsActivity.this, jsonObject));
                                            } else {

                                                //call us to get active products
                                                new OrderManager().activeProducts(context, final_list, new ManagerCompleteListener() {
                                                    @Override
                                                    public void onComplete(Object result, int status) {
                                                        if (status == 200) {

                                                            JsonArray inactiveProducts = ((JsonArray) result);

                                                            if (inactiveProducts.isJsonNull()) {
                                                                utils.hide_progressBar();
                                                                utils.AlertDialog(context, context.getString(R.string.server_error));
                                                            } else {
                                                                if (inactiveProducts.size() > 0) {
                                                                    List<String> inactiveProductsCodes = new ArrayList<>();
                                                                    for (JsonElement jsonElement : inactiveProducts)
                                                                        inactiveProductsCodes.add(jsonElement.getAsJsonObject().get("code").getAsString());

                                                                    removeInactiveProducts(inactiveProductsCodes, context, order);
                                                                } else {

                                                                    new OrderManager().order_now(context, order, new ManagerCompleteListener() {
                                                                        @Override
                                                                        public void onComplete(Object result, int status) {

                                                                            orderError = !(status == 200);

                                                                            if (status == 200) {
                                                                                JsonObject object = (JsonObject) result;
                                                                                Order order = utils.parseSingleOrder(object);
                                                                                orderDetailsPresenter.insertOrder(order);

                                                                                if (paymentMeansPicked != null && paymentMeansPicked.equals("card")) {
                                                                                    Intent intent = new Intent();
                                                                                    intent.setClassName(context, "gr.brivetia.paymentfeature.PaymentActivity");
                                                                                    intent.putExtra("orderID", order.getOrder_id());
                                                                                    startActivityForResult(intent, 3003);
                                                                                } else {
                                                                                    dialogFinishOrder(order);
                                                                                }

                                                                                if (orderDetailsPresenter.getOldOrder() != null && (orderDetailsPresenter.getOldOrder().isOffline()
                                                                                        || (orderDetailsPresenter.getOldOrder().isSaved() && !orderDetailsPresenter.getOldOrder().isFavorite()))) {
                                                                                    orderDetailsPresenter.removeOrder(orderDetailsPresenter.getOldOrder());
                                                                                    // The server delete uses the past order's _id, read
                                                                                    // from the presenter after the local removal.
                                                                                    orderManager.delete_savedORfavorite(context, orderDetailsPresenter.getOldOrder().get_id());
                                                                                }

                                                                            } else if (status == 404) {
                                                                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                                                            }

                                                                        }
                                                                    });

                                                                    utils.removeFromSharedPreferences("orderComment", context);

                                                                    orderDetailsPresenter.sendOrder();
                                                                }
                                                            }
                                                        } else {
                                                            utils.AlertDialog(context, context.getString(R.string.server_error));
                                                            utils.hide_progressBar();
                                                        }
                                                    }
                                                });
                                            }

                                        }

                                    } else {
                                        JsonObject jsonObject = (JsonObject) result;
                                        if (jsonObject.get("message") != null)
                                            utils.AlertDialog(context, jsonObject.get("message").getAsString());

                                    }
                                });
                            } catch (ParseException e) {
                                utils.AlertDialog(context, context.getString(R.string.server_error));
                            }

                        } else {
                            order.setSaved(true);
                            orderDetailsPresenter.sendOrder();
                            msg_offline = context.getResources().getString(R.string.offline_order);
                            orderDetailsPresenter.saveOrderOffline(order);
                            utils.AlertDialogOrderID(context, msg_offline);
                        }
                    } else
                        utils.AlertDialog(context, getString(R.string.no_product));
                });

        pDialog = utils.setColorInSweetAlert(context, pDialog);

        pDialog.setCancelable(false);
        pDialog.show();

    }


    /**
     * Deletes each listed product from both local tables and from list, recomputes the totals,
     * redraws the rows, then asks whether to send the rest. Confirming posts the order passed in
     * with order_now, whichever dialog started the chain.
     */
    private void removeInactiveProducts(List<String> productCodes, Context context, Order order) {
        // Loops over a copy so that list.remove does not disturb the iteration.
        List<ProductOrder> listProductsOrder = new ArrayList<>(list);

        for (ProductOrder productOrder : listProductsOrder) {
            if (productCodes.contains(productOrder.getCode())) {
                dbUtils.deleteByCodeProduct(productOrder.getCode());
                dbUtils.deleteItemProductOrder(productOrder.getCode());

                list.remove(productOrder);
            }
        }

        orderDetailsPresenter.setList(list);

        orderDetailsPresenter.findSumUncalculated();


        if (mRecyclerView != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();

        // The codes are joined with commas between two string resources, so codes A1 and B2 give
        // the first text, then "A1, B2", then the second.
        String message = context.getString(R.string.active_products_dialog) + TextUtils.join(", ", productCodes) + context.getString(R.string.active_products_dialog2);

        //pop up for inactive products
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getResources().getString(R.string.warnig))
                .setContentText(message)
                .setCancelText(context.getResources().getString(R.string.no))
                .setConfirmText(context.getResources().getString(R.string.dialog_ok))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);

        pDialog = utils.setColorInSweetAlert(context, pDialog);

        pDialog.setCancelable(false);
        // Replaces the confirm listener set on the builder above with the one that sends the
        // order.
        pDialog.setConfirmClickListener(sDialog -> {
            new OrderManager().order_now(context, order, new ManagerCompleteListener() {
                @Override
                public void onComplete(Object result, int status) {
                    orderError = !(status == 200);

                    if (status == 200) {
                        JsonObject object = (JsonObject) result;
                        Order order = utils.parseSingleOrder(object);

                        orderDetailsPresenter.insertOrder(order);

                        if (paymentMeansPicked != null && paymentMeansPicked.equals("card")) {
                            Intent intent = new Intent();
                            intent.setClassName(context, "gr.brivetia.paymentfeature.PaymentActivity");
                            intent.putExtra("orderID", order.getOrder_id());
                            startActivityForResult(intent, 3003);
                        } else {
                            dialogFinishOrder(order);
                        }

                        if (orderDetailsPresenter.getOldOrder() != null && (orderDetailsPresenter.getOldOrder().isOffline()
                                || (orderDetailsPresenter.getOldOrder().isSaved() && !orderDetailsPresenter.getOldOrder().isFavorite())))
                            orderDetailsPresenter.removeOrder(orderDetailsPresenter.getOldOrder());

                    } else if (status == 404) {
                        utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                    }
                }
            });

            // sendOrder and dismiss run right after the request starts, without waiting for its
            // reply.
            orderDetailsPresenter.sendOrder();
            sDialog.dismiss();
        }).setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());

        pDialog.show();

    }

    /**
     * Payment screen results (request 3003) come back here and only go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the past order's date. Its string is split on dots into day, month and year; a day
     * part 07 and month part 11 set DAY_OF_MONTH to 7 and MONTH to 10, because Calendar months
     * start at zero. Fewer than three parts leaves myCalendar on today, and any exception is only
     * logged.
     */
    private void updateLabelFuture(boolean fromOldOrder) {
        try {
            // Formatter with the default locale, replacing the one created in checkForModules.
            sdf = new SimpleDateFormat("dd.MM.yyyy");
            if (fromOldOrder) {
                String[] parts = orderDetailsPresenter.getOldOrder().getDate().split("\\.");
                if (parts.length >= 3) {
                    int day = Integer.parseInt(parts[0]);
                    int month = Integer.parseInt(parts[1]) - 1;
                    int year = Integer.parseInt(parts[2]);
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, month);
                    myCalendar.set(Calendar.DAY_OF_MONTH, day);
                }
            }
            date.setText(sdf.format(myCalendar.getTime()));
        } catch (Exception e) {
            Log.e("e", e.toString());
        }
    }

    /**
     * Asks the server for a valid date, starting from today. The returned date fills the field
     * only if it is still empty, and a message_el notice appears in a date dialog at most once. A
     * reply other than 200 shows its message when present, and a null one is ignored.
     */
    private void updateLabel() {
        Date today = Calendar.getInstance().getTime();
        String dateInString = new SimpleDateFormat("yyyy/MM/dd").format(today);
        Log.e("jee", dateInString);
        manager.validDate(OrderDetailsActivity.this, dateInString, (result, status) -> {
            if (status == 200) {
                JsonObject jsonObject = (JsonObject) result;
                if (jsonObject.get("date") != null) {
                    if (date.getText() == null || date.getText().equals(""))
                        date.setText(jsonObject.get("date").getAsString());

                    if (!jsonObject.get("message_el").getAsString().isEmpty() && dateDialog == null) {
                        dateDialog = utils.AlertDialogDate(context, utils.getTranslationMessage(OrderDetailsActivity.this, jsonObject));
                        dateDialog.show();
                    }
                }
            } else if (result != null) {
                JsonObject jsonObject = (JsonObject) result;
                if (jsonObject.get("message") != null)
                    utils.AlertDialog(context, jsonObject.get("message").getAsString());
            }
        });
    }

    /**
     * UI step of getSettings: finds the date views again and resets the calendar, and only with an
     * order setting goes on to change_date_time. The context argument overwrites the context
     * field.
     */
    private void fill_date(SettingsO setting, Context context) {
        date = findViewById(R.id.date);
        date_calendar = findViewById(R.id.date_calendar);
        myCalendar = Calendar.getInstance();
        if (setting != null) {
            this.context = context;
            this.setting = setting;
            change_date_time();
        }
    }


    /**
     * Keeps the two delivery switches exclusive and never both off. Turning one on turns the other
     * off and sets from_value; turning one off turns the other on, whose own callback sets
     * from_value. Each setChecked re-enters this method once, and the chain stops because
     * setChecked fires no callback when the state does not change.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (compoundButton == from_address) {
            if (isChecked) {
                from_storage.setChecked(false);
                from_value = context.getResources().getString(R.string.accept_address);


            } else {
                from_storage.setChecked(true);
            }

        } else if (compoundButton == from_storage) {
            if (isChecked) {
                from_address.setChecked(false);

                from_value = context.getResources().getString(R.string.accept_store);

            } else {
                from_address.setChecked(true);
            }
        }
    }

    /**
     * Adapter callback; the presenter writes the changed row to the database.
     */
    @Override
    public void onSaveProductOrderFromAdapter(ProductOrder productOrder) {
        orderDetailsPresenter.saveInDatabase(productOrder);
    }

    /**
     * Adapter callback; the presenter removes the row from the database.
     */
    @Override
    public void onDeleteProductOrderFromAdapter(ProductOrder productOrder) {
        orderDetailsPresenter.deleteInDatabase(productOrder);
    }

    @Override
    public void updateDateTextView(String text) {
        date.setText(text);
    }

    @Override
    public void updateSumTextView(String text) {
        sumV.setText(text);
    }

    @Override
    public void updateVatTextView(String text) {
        vat.setText(text);
    }

    /**
     * Presenter hook with nothing to update on this screen.
     */
    @Override
    public void updateLayout() {

    }

    /**
     * Stores the totals used by the order button's minimum check. A VAT of zero hides both the net
     * total and VAT rows; any other value shows them.
     */
    @Override
    public void updateVatSum(double vatSum, double sum) {
        this.sum = sum;
        vat_sum = vatSum;
        if (vatSum != 0) {
            findViewById(R.id.total_without_sum_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.vat_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.total_without_sum_layout).setVisibility(View.GONE);
            findViewById(R.id.vat_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCleanTextView(String text) {
        clean.setText(text);
    }

    @Override
    public void updateCommentsTextView(String text) {
        comments.setText(text);
    }

    @Override
    public void updateSpinnerAndAddress(List<Address> addressList) {
        loadSpinnerAndAddress(addressList);
    }

    @Override
    public void load_listview(List<ProductOrder> list) {
        load_lisview(type_layout, list);
    }


    /**
     * Called for each batch of balances. When nextItemsPosition equals the product count the last
     * batch is in, so the progress bar closes and balanceRunning re-enables calculate; with 25
     * products only the call with 25 finishes.
     */
    @Override
    public void updateBalance(List<Product> productList, int start, int nextItemsPosition) {
        updateAdapterBalance(start, nextItemsPosition);
        //let's remove progressbar

        if (productList.size() == nextItemsPosition) {
            if (utils.progress != null && utils.progress.isShowing())
                utils.hide_progressBar();

            balanceRunning.postValue(false);
        }
    }

    /**
     * Decides again between order and calculate before redrawing the rows with the new prices.
     */
    @Override
    public void updatePrices(List<Product> productList) {
        checkOrderButtons();
        updateAdapterPrices(productList);
    }

    /**
     * Receives the list after a portion change. An empty list leaves the screen by the same
     * navigation as the up arrow; otherwise the rows are redrawn and the totals recomputed. With
     * stats on, each call cancels any pending rebuild and schedules one 500 ms later, so quick
     * changes cause a single rebuild.
     */
    @Override
    public void updateAdapterPortion(List<ProductOrder> listProducts) {
        this.list = listProducts;

        if (list.isEmpty()) {
            if (!history) {
                if (type_layout == 2) {
                    Intent intent = new Intent();
                    intent.setClassName(context, Activities.MAIN);
                    startActivity(intent);
                } else {
                    if (orderDetailsPresenter.getOldOrder() != null)
                        utils.openCleanMain(context);
                    else
                        finish();
                }
            } else {
                if (getIntent() != null)
                    if (orderDetailsMode) {
                        utils.saveInSharedPreferencesBoolean(false, "updateOrder", context);
                        orderDetailsPresenter.cleanPortions();
                        utils.saveInSharedPreferencesBoolean(false, "updateOrderDetails", context);

                        finish();
                    } else
                        utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));
                else
                    utils.AlertDialogCancel(context, getResources().getString(R.string.cancel_que));
            }
        } else if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            orderDetailsPresenter.findSumUncalculated();
            calculated.setValue(true);
        }
        if (statsModule) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> getOrderStats.run(), 500);
        }
    }

    /**
     * Same redraw and delayed stats rebuild as updateAdapterPortion, without leaving the screen on
     * an empty list.
     */
    @Override
    public void setAdapterPortion(List<ProductOrder> listProducts) {
        this.list = listProducts;
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            orderDetailsPresenter.findSumUncalculated();
            calculated.setValue(true);
        }

        if (statsModule) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> getOrderStats.run(), 500);
        }


    }

    /**
     * Removes products whose code is "-" from the given list in place, using the iterator so
     * removal is allowed during the loop.
     */
    @Override
    public void updateAdapterPricesBackground(List<Product> products) {
        Iterator<Product> iterator = products.iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            String code = product.getCode();
            if (code != null && code.equals("-")) {
                iterator.remove();
            }
        }

        // If the screen's own list is already empty, the past order is removed without navigating
        // and the cart is emptied.
        if (this.list != null && this.list.size() == 0) {
            delete_offline_order(false);
            utils.emptyCart(OrderDetailsActivity.this);
        }

        if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Adapter step buttons: the presenter adjusts the row at position and marks portions changed,
     * then order and calculate visibility is decided again.
     */
    @Override
    public void updatePortion(int position, boolean add, boolean flagFirst) {
        orderDetailsPresenter.updatePortionAdapter(position, add, flagFirst);
        orderDetailsPresenter.portionsChanged();
        checkOrderButtons();
    }

    /**
     * Same as updatePortion for a portion typed in directly.
     */
    @Override
    public void setPortion(int position, float portion) {
        orderDetailsPresenter.setPortionAdapter(position, portion);
        orderDetailsPresenter.portionsChanged();
        checkOrderButtons();
    }


    /**
     * Copies only real product rows and skips the adapter's Header rows, so [Header, P1, P2] gives
     * [P1, P2]; the input list is not changed.
     */
    private List<ProductOrder> removeHeaderCategories(List<ProductOrder> list) {
        List<ProductOrder> products = new ArrayList<>();
        for (ProductOrder productOrder : list) {
            if (!(productOrder instanceof ProductOrderLayout4Recy.Header)) {
                products.add(productOrder);
            }
        }
        return products;
    }

    /**
     * Shows either order or calculate. When the presenter reports the order as calculated,
     * calculate hides and order shows for order-type users; otherwise order hides, calculate
     * shows, and the sum reads "- " plus euroSing() until a calculation fills it in.
     */
    private void checkOrderButtons() {

        if (orderDetailsPresenter.checkForCalculate()) {
            if (utils.checkUserType("order"))
                orderNow.setVisibility(View.VISIBLE);
            calculate.setVisibility(View.GONE);
        } else {
            orderNow.setVisibility(View.GONE);
            calculate.setVisibility(View.VISIBLE);
            updateSumTextView("- " + utils.euroSing());
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Left-swipe deletion for product rows; header rows cannot be swiped, and drag-to-move is off.
     */
    public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

        private final Drawable icon;
        private final List<ProductOrder> orders;
        private final ColorDrawable background;
        private final RecyclerView.Adapter mAdapter;

        public SwipeToDeleteCallback(RecyclerView.Adapter adapter, List<ProductOrder> orders) {
            // No drag directions, and swiping only to the left.
            super(0, ItemTouchHelper.LEFT);
            mAdapter = adapter;
            icon = ContextCompat.getDrawable(context, R.drawable.ic_delete_24);
            this.orders = orders;
            background = new ColorDrawable(Color.RED);

        }


        /**
         * Paints a red strip under the row that grows with the swipe, starting 20 pixels further
         * left, and draws the delete icon vertically centered, inset from the right by the same
         * margin. For a 120 px row and a 24 px icon the margin is 48, so the icon spans from right
         * minus 72 to right minus 48.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            View itemView = viewHolder.itemView;
            int backgroundCornerOffset = 20; //so background is behind the rounded corners of itemView

            if (dX < 0) { // Swiping to the left
                background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset,
                        itemView.getTop(), itemView.getRight(), itemView.getBottom());
            } else { // view is unSwiped
                background.setBounds(0, 0, 0, 0);
            }

            background.draw(c);

            int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + icon.getIntrinsicHeight();

            if (dX < 0) { // Swiping to the left
                int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
                int iconRight = itemView.getRight() - iconMargin;
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            } else { // view is unSwiped
                background.setBounds(0, 0, 0, 0);
            }
            background.draw(c);
            icon.draw(c);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        /**
         * Deletes the stored row on a background thread, then on the UI thread removes it from
         * list, hands the list to the presenter and refreshes through updateAdapterPortion, which
         * also leaves the screen if that was the last row.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Read once at swipe time; both runnables use this index, so list must not change
            // before they run.
            int position = viewHolder.getAdapterPosition();

            Runnable removeOnUI = () -> {
                list.remove(position);
                orderDetailsPresenter.setList(list);
                updateAdapterPortion(list);
                mAdapter.notifyDataSetChanged();
            };

            Runnable remove = () -> {
                //delete from db
                dbUtils.deleteProductOrder(list.get(position));
                ((Activity) context).runOnUiThread(removeOnUI);
            };

            Thread t = new Thread(remove);
            t.start();
        }


        /**
         * Header rows return 0, which turns off swiping for them; every other row keeps the LEFT
         * direction.
         */
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() == ProductOrderLayout4Recy.VIEW_TYPE_HEADER)
                return 0;
            return super.getSwipeDirs(recyclerView, viewHolder);

        }
    }


    //get settings
    ThreadInterface getSettings = new ThreadInterface() {
        // The background step reads the order and remove-zero settings into fields, and the UI
        // step hands the order setting to fill_date. A failed read is logged and leaves the
        // earlier values in place.
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    setting = dbUtils.getSetting("order");
                    remove_zero = dbUtils.getSetting("remove-zero");
                } catch (Exception e) {
                    Log.e("log", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> fill_date(setting, context);
        }
    };

    //get settings layout
    ThreadInterface getSettingsLayout = new ThreadInterface() {
        // The background step loads the layout colors into settingLayout, and the UI step applies
        // them with SetCheckoutColors, which does nothing when the setting is null.
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    settingLayout = dbUtils.getSetting("layout");
                } catch (Exception e) {
                    Log.e("log", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> SetCheckoutColors(settingLayout);
        }
    };


    /**
     * Builds the stats card: portions are summed per main category and per sub-category within it,
     * and blank names count under the group_other label.
     */
    ThreadInterface getOrderStats = new ThreadInterface() {
        // Result passed from the background step to the UI step; each background run builds a new
        // list.
        List<OrderStatsItem> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = new ArrayList<>();

                List<ProductOrder> products;
                // An edited past order takes its rows from the presenter; the cart reads the
                // stored product orders.
                if (orderDetailsMode)
                    products = orderDetailsPresenter.getList();
                else
                    products = dbUtils.getProductOrder();

                final String OTHER_LABEL = getString(R.string.group_other);

                Map<String, Float> grandTotals = new HashMap<>();
                Map<String, Map<String, Float>> groupedTotals = new HashMap<>();

                for (ProductOrder product : products) {
                    try {
                        String main = (product.getStatsMainCategory() == null || product.getStatsMainCategory().trim().isEmpty())
                                ? OTHER_LABEL : product.getStatsMainCategory();
                        // Portions add up per main category: 2 and 1.5 in the same main category
                        // give 3.5.
                        float mainTotal = grandTotals.containsKey(main) ? grandTotals.get(main) : 0;
                        grandTotals.put(main, mainTotal + product.getPortion());

                        String sub = (product.getStatsSubCategory() == null || product.getStatsSubCategory().trim().isEmpty())
                                ? OTHER_LABEL : product.getStatsSubCategory();


                        Map<String, Float> subMap = groupedTotals.containsKey(main) ? groupedTotals.get(main) : new HashMap<>();
                        float subTotal = subMap.containsKey(sub) ? subMap.get(sub) : 0;
                        subMap.put(sub, subTotal + product.getPortion());
                        groupedTotals.put(main, subMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Main categories are listed in String natural order, which is case-sensitive.
                List<String> mainSortedKeys = new ArrayList<>(grandTotals.keySet());
                Collections.sort(mainSortedKeys);

                for (String main : mainSortedKeys) {
                    Float mainTotal = grandTotals.get(main);
                    if (mainTotal == null) mainTotal = 0f;

                    // The flag passed to getPortionText is true only for totals with a fractional
                    // part: 3.5 leaves a remainder, 3.0 does not.
                    OrderStatsItem.StatsLine headerLine = new OrderStatsItem.StatsLine(
                            main,
                            utils.getPortionText(mainTotal, mainTotal % 1 != 0),
                            true
                    );

                    Map<String, Float> subMap = groupedTotals.get(main);

                    List<OrderStatsItem.StatsLine> subLines = new ArrayList<>();

                    if (subMap != null) {
                        List<String> subSortedKeys = new ArrayList<>(subMap.keySet());

                        // The other group is taken out, the rest are sorted, and other is put back
                        // last, so [Water, Other, Beer] becomes [Beer, Water, Other].
                        boolean hasOther = subSortedKeys.remove(OTHER_LABEL);
                        Collections.sort(subSortedKeys);
                        if (hasOther)
                            subSortedKeys.add(OTHER_LABEL);

                        for (String sub : subSortedKeys) {
                            Float subTotal = subMap.get(sub);
                            if (subTotal == null) subTotal = 0f;
                            subLines.add(new OrderStatsItem.StatsLine(
                                    sub,
                                    utils.getPortionText(subTotal, subTotal % 1 != 0),
                                    false
                            ));
                        }
                    }

                    list.add(new OrderStatsItem(headerLine, subLines));
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> setOrderStats(list);
        }
    };

    /**
     * Handler bound to the looper of the thread that creates the activity; used only to delay the
     * stats rebuild.
     */
    private final Handler handler = new Handler();
    /**
     * Created in onCreate before any other use; the rows, totals, orders and portions all go
     * through it.
     */
    OrderDetailsPresenter orderDetailsPresenter;

}
