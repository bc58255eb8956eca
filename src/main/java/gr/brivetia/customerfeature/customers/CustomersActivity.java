/*
 * Shows the customer list, lets the user search it or open the new-customer form, and confirms the
 * customer picked in the list. Search text has its accents stripped and is lower-cased before it
 * goes to the presenter. Lists coming back through searchCustomerReturn or loadCustomersReturn are
 * drawn by fill_list. When a picked customer is confirmed, its code is saved under "client_code"
 * and the gama flags on local categories and products are cleared in the background. The
 * customer's gama is then fetched and SaveAll writes the reply into the database before restarting
 * the main activity as a fresh task. Leaving the screen is blocked until the database reports a
 * picked customer.
 */
package gr.brivetia.customerfeature.customers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.adapterInterfaces.CustomerInterface;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.AppDatabase;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.CustomerManager;
import gr.brivetia.customerfeature.CustomerRecy;
import gr.brivetia.customerfeature.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the adapter's CustomerInterface callback and as the presenter's View, so one instance
 * is both handed to CustomerRecy and passed to the presenter.
 */
public class CustomersActivity extends AppCompatActivity implements CustomerInterface, CustomersActivityPresenter.View {

    /**
     * Created in onCreate; every load, search, save and pick check goes through it.
     */
    CustomersActivityPresenter customersActivityPresenter;
    ImageView newCustomer;
    SearchView searchCustomerView;
    ProgressDialog progress;
    Button contbutton;
    /**
     * Kept as a field so the listeners and the inner AsyncTask classes can reach the activity as a
     * Context.
     */
    Context context = this;
    /**
     * Request code handed to requestPermissions, so a permission result can be matched to this
     * request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Filled only by findLocation's success callback when a last location exists; until then both
     * stay null and are passed as they are to distanceFromMeWithCord during sorting.
     */
    Double latitude;
    Double longitude;
    Utils utils = new Utils();

    private final DBUtils dbUtils = new DBUtils();
    /**
     * Set in findIfHavePickUserReturn before ResetGamaProducts starts; that task's onPostExecute
     * reads it to request the customer's gama.
     */
    String customerCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        customersActivityPresenter = new CustomersActivityPresenter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeButton();

        // Button and action-bar colors come from the stored "layout" setting; without it the
        // layout's own colors remain.
        SettingsO settings = dbUtils.getSetting("layout");
        if (settings != null) {
            utils.changeDrawbleColor(contbutton, settings.getColors().get(Utils.GENERAL_BUTTON));
            contbutton.setTextColor(Color.parseColor(settings.getColors().get(Utils.GENERAL_BUTTON_TEXT)));
            utils.colorActionBar(settings, this, getSupportActionBar(), getResources().getString(R.string.customer));
        }
    }

    private void initializeButton() {
        contbutton = findViewById(R.id.contbutton);
        newCustomer = findViewById(R.id.newCustomer);
        newCustomer.setOnClickListener(v -> {
            openNewFormCustomer();
        });
        contbutton.setOnClickListener(v -> {
            // The picked customer is handled in findIfHavePickUserReturn. The progress bar shown
            // here is hidden by onBackPressed, by the gama request's failure branches or by
            // SaveAll.onPostExecute.
            customersActivityPresenter.findIfHavePickUser();
            utils.show_progressBar(context, context.getResources().getString(R.string.please_wait));
        });
        contbutton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is rebuilt whenever the user comes back from
        // another screen, such as the new-customer form.
        customersActivityPresenter.loadCustomers();
        // Looked up here rather than in onCreate; onPause uses this field, which depends on
        // onResume having run first.
        searchCustomerView = findViewById(R.id.searchCustomerView);
        load_search();
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchCustomerView.clearFocus();
    }

    private void load_search() {
        searchCustomerView.setIconifiedByDefault(false);
        searchCustomerView.setOnClickListener(v -> {
            searchCustomerView.setIconified(false);
        });

        searchCustomerView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("query", query);

                // Submit and every text change send the same normalized query, so the list filters
                // as the user types. Returning false leaves SearchView's default handling in
                // place.
                customersActivityPresenter.searchCustomer(utils.removeAccent(query).toLowerCase(Locale.ROOT));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("query newText", newText);
                customersActivityPresenter.searchCustomer(utils.removeAccent(newText).toLowerCase(Locale.ROOT));
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_new, menu);
        // The filter item is hidden, so the filter branch of onOptionsItemSelected cannot be
        // reached from this menu.
        menu.findItem(R.id.filter).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation goes through onBackPressed, so the same picked-customer check applies
            // to both ways out.
            onBackPressed();
            return true;
        }
        if (id == R.id.filter) {
            openFilters();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openFilters() {
    }


    private void openNewFormCustomer() {
        Intent intent = new Intent(context, NewCustomerActivity.class);
        startActivity(intent);
    }

    // location

    private void checkLocationPermission() {

        // Location is read only when both fine and coarse permissions are granted. Otherwise
        // either a rationale dialog is shown whose OK button makes the request, or the system
        // request is made at once.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            // Show rationale and request permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((NewCustomerActivity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(context)
                        .setTitle("MyLocation Permission Needed")
                        .setMessage("This app needs the MyLocation permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                                                , Manifest.permission.ACCESS_COARSE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();

            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }


    void findLocation() {

        Log.e("findLocation", "findLocation");

        // Checks only fine location here. getLastLocation can deliver null when no fix is cached,
        // and in that case the previous coordinates are kept.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();

                            }
                        }
                    });
        }
    }

    // FILL LIST
    private void fill_list(List<Customer> customerList) {

        // Collections.sort is stable, so customers at equal distance keep the order that
        // placeCheckOnTop left them in.
        placeCheckOnTop(customerList);
        Collections.sort(customerList, new Comparator<Customer>() {
            @Override
            public int compare(Customer customer1, Customer customer2) {

                // Distances are recomputed on each comparison from the current latitude and
                // longitude fields.
                return utils.distanceFromMeWithCord(customer1.getCord(), latitude, longitude).compareTo(utils.distanceFromMeWithCord(customer2.getCord(), latitude, longitude));
            }
        });


        RecyclerView rv = findViewById(R.id.customerRecyclerView);
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv.setLayoutManager(llm);

        // A new adapter is built on each fill. The activity is passed both as the context and as
        // the CustomerInterface that receives save and delete events.
        CustomerRecy ca = new CustomerRecy(customerList, CustomersActivity.this, this);

        // Turning off nested scrolling makes the RecyclerView hand scroll gestures to an enclosing
        // scrolling parent instead of handling them as a nested child.
        ViewCompat.setNestedScrollingEnabled(rv, false);
        rv.setAdapter(ca);
    }

    private void placeCheckOnTop(List<Customer> customerList) {
        // Each checked customer is removed at i and inserted at 0, which shifts the earlier items
        // right by one. For example, [A, B*, C*] becomes [B, A, C] at i=1 and then [C, B, A] at
        // i=2, so the last checked customer ends up first.
        for (int i = 0; i < customerList.size(); i++) {
            if (customerList.get(i).isChecked()) {
                Customer c = customerList.remove(i);
                customerList.add(0, c);
            }
        }
    }


    // INTERFACE
    @Override
    public void onSaveCustomerFromAdapter(Customer customer) {
        // Saves from a row are passed straight to the presenter.
        customersActivityPresenter.saveInDatabase(customer);
    }

    @Override
    public void onDeleteCustomerFromAdapter(Customer customer) {
    }

    @Override
    public void searchCustomerReturn(List<Customer> customerList) {
        fill_list(customerList);
    }

    @Override
    public void loadCustomersReturn(List<Customer> customerList, Customer checked) {
        fill_list(customerList);
        // The up button is already enabled in onCreate; a checked customer only enables it again.
        if (checked != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void findIfHavePickUserReturn(Customer customer) {


        if (customer != null) {
            // The code goes to shared preferences under "client_code", and RESULT_OK tells the
            // calling activity that a customer was chosen.
            utils.saveInSharedPreferences(customer.getCode(), "client_code", context);
            setResult(RESULT_OK);
            utils.show_progressBar(context, context.getResources().getString(R.string.please_wait));

            customerCode = customer.getCode();


            // The reset runs first, and the gama request is sent from its onPostExecute, so the
            // flags are cleared before new gama data is written.
            new ResetGamaProducts().execute();


        } else {
            // With no picked customer, only an alert is shown, but the progress bar shown by the
            // button click stays up.
            utils.AlertDialog(context, getResources().getString(R.string.please_customer));
        }
    }

    @Override
    public void onBackPressed() {
        // The progress bar is hidden before the check, so it does not stay on screen behind the
        // alert.
        utils.hide_progressBar();
        Customer customer = dbUtils.findIfHavePickUser(true);
        // The activity closes only when the database reports a picked customer; otherwise the user
        // stays here and sees the choose_client alert.
        if (customer == null) {
            utils.AlertDialog(context, context.getResources().getString(gr.brivetia.core.R.string.choose_client));
        } else {
            finish();
        }
    }

    /**
     * Clears the gama flags on categories and products in doInBackground, off the main thread,
     * then requests the customer's gama from onPostExecute on the main thread.
     */
    private class ResetGamaProducts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            AppDatabase database = AppDatabase.getAppDatabase(context);
            database.categoryDao().setCategoryGamaFalse();
            database.productDao().setProductsGamaFalse();

            return "";
        }


        @Override
        protected void onPostExecute(String result) {

            // A 200 response triggers SaveAll only when "gama" or "products" is present; every
            // other response hides the progress bar here.
            new CustomerManager().get_customer_gama(context, customerCode, (response, responseCode) -> {
                if (response != null) {
                    if (responseCode == 200) {

                        // A 200 reply is treated as a JsonObject.
                        JsonObject json = (JsonObject) response;
                        if (json.get("gama") != null || json.get("products") != null) {
                            // Passing notification_sync as false makes SaveAll open the main
                            // activity when it finishes.
                            new SaveAll(json, progress, context, false).execute();
                        } else
                            utils.hide_progressBar();

                    } else
                        utils.hide_progressBar();

                } else {
                    utils.hide_progressBar();
                }

            });


        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Writes each known section of a server JSON reply into local storage in a fixed order. It
     * reports (message index, percent) pairs that are shown on the progress dialog when one is
     * given.
     */
    class SaveAll extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        Context context;
        JsonObject result;
        ProgressDialog progress;
        boolean notification_sync;


        public SaveAll(JsonObject result, ProgressDialog progress, Context c, boolean notification_sync) {
            // Copy references

            this.progress = progress;
            this.result = result;
            this.context = c;
            this.notification_sync = notification_sync;
            // Read on the constructing thread; onProgressUpdate indexes it with values[0], which
            // runs from 0 to 9, so the array needs at least ten entries.
            sync_messagesArray = c.getResources().getStringArray(R.array.sync_messages);
        }

        String[] sync_messagesArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
        }

        @Override
        protected String doInBackground(Void... parms) {
            Log.d(TAG + " DoINBackGround", "On doInBackground...");
            // Sections that are missing skip their progress step. For example, a reply with only
            // "products" and "gama" publishes (0,10), (5,60) and (9,100).
            publishProgress(0, 10);
            if (result.has("categories")) {
                utils.parse_categories(context, result.getAsJsonArray("categories"), false);
                publishProgress(1, 20);
            }

            if (result.has("mcategories")) {
                utils.parse_mcategories(result.getAsJsonArray("mcategories"), false);
                publishProgress(2, 30);
            }

            if (result.has("news")) {
                utils.parse_news(context, result.getAsJsonArray("news"));
                publishProgress(3, 40);
            }
            if (result.has("offers")) {
                utils.parse_offers(context, result.getAsJsonArray("offers"));
                publishProgress(4, 50);
            }

            if (result.has("products")) {
                utils.parse_products(context, result.getAsJsonArray("products"), false);
                publishProgress(5, 60);
            }

            if (result.has("customers")) {
                utils.parse_customers(result.getAsJsonArray("customers"));
                publishProgress(6, 70);
            }

            if (result.has("orders")) {
                utils.parse_orders(context, result.getAsJsonArray("orders"));
                publishProgress(7, 80);
            }

            if (result.has("groups")) {
                utils.parse_groups(context, result.getAsJsonArray("groups"));
                publishProgress(8, 90);

            }

            // The parts and gama sections publish no step of their own; the final (9,100) follows
            // them.
            if (result.has("parts")) {
                utils.parse_parts(context, result.getAsJsonArray("parts"));
            }

            // Requires the key to be present and its value to be read as a JSON object before
            // parsing.
            if (result.has("gama") && result.getAsJsonObject("gama") != null) {
                utils.parse_gama(context, result.getAsJsonObject("gama"));
            }
            publishProgress(9, 100);

            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progress != null)
                progress.setMessage(sync_messagesArray[values[0]] + " - " + values[1] + "%");
            Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + values[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both the shared progress bar from utils and the dialog passed in are closed.
            utils.hide_progressBar();


            if (progress != null) {
                progress.dismiss();
            }

            // The main activity is started by class name with NEW_TASK and CLEAR_TASK, which
            // removes this activity and the rest of the back stack.
            if (!notification_sync) {
                Intent intent = new Intent();
                intent.setClassName(CustomersActivity.this, Activities.MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }

            Log.d(TAG + " onPostExecute", "" + result);
        }
    }


}
