/*
 * Shows a signup form whose fields are read from JSON stored in a module record, and submits the
 * filled form through CustomerManager. The "user" intent extra loads the "new_user" module and
 * fetches user types and tags before the adapter is built; without it the "signup" module is used.
 * On save, "user" posts a new user, "cameFromLogin" posts a customer from login, and in all other
 * cases a new customer is posted. After a 200 reply to that last request, the customer is built
 * from the form, dbUtils.setCheckedFalse is called, and the customer is inserted with checked set.
 * The save button works only once loadSignupForm has built the adapter.
 */
package gr.brivetia.customerfeature.customers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.SignupData;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.CustomerManager;
import gr.brivetia.customerfeature.NewCustomerAdapter;
import gr.brivetia.customerfeature.R;
import gr.brivetia.customerfeature.databinding.ActivityNewCustomerBinding;

import java.util.List;

public class NewCustomerActivity extends AppCompatActivity {

    private final DBUtils dbUtils = new DBUtils();
    Context context = this;
    private NewCustomerAdapter adapter;
    /**
     * Deserialized from the module's data; stays null when no matching module is stored, and then
     * no form is loaded.
     */
    private List<SignupData> list;
    ActivityNewCustomerBinding binding;
    /**
     * Both flags come from intent extras and default to false. On save, user is checked before
     * cameFromLogin.
     */
    private boolean user = false;
    private boolean cameFromLogin = false;

    Utils utils = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewCustomerBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        user = getIntent().getBooleanExtra("user", false);
        cameFromLogin = getIntent().getBooleanExtra("cameFromLogin", false);

        // The toolbar is installed only when no action bar is present yet, so that the
        // getSupportActionBar call below has one to work with.
        if (getSupportActionBar() == null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        init_data();


    }


    private void init_data() {
        SettingsO settings = dbUtils.getSetting("layout");
        if (settings != null) {
            utils.changeDrawbleColor(binding.saveButton, settings.getColors().get(Utils.GENERAL_BUTTON));
            binding.saveButton.setTextColor(Color.parseColor(settings.getColors().get(Utils.GENERAL_BUTTON_TEXT)));
        }

        binding.saveButton.setOnClickListener(v -> {
            // A true result from checkFields lets the form submit; false, or no form loaded yet,
            // shows the not_fill alert.
            boolean filled = adapter != null && adapter.checkFields();
            if (filled) {
                // Each special path returns after sending, so the default new-customer request
                // below is skipped.
                if (user) {
                    new CustomerManager().newUser(adapter.getList(), context, (response, responseCode) -> {

                        Log.e("jeee", String.valueOf(responseCode));

                        // Only status 200 counts as success on this path; the reply body is not
                        // read.
                        if (responseCode == 200) {
                            new Utils().AlertDialogSuccess(context, "Η αίτησή σας καταχωρήθηκε με επιτυχία");
                        } else {
                            utils.errorDialog(context, "", getString(R.string.general_error), SweetAlertDialog::dismissWithAnimation);
                        }

                    });
                    return;
                }
                if (cameFromLogin) {
                    new CustomerManager().newCustomerFormLogin(adapter.getList(), context, (response, responseCode) -> {

                        if (responseCode == 200) {
                            new Utils().AlertDialogSuccess(context, "Η αίτησή σας καταχωρήθηκε με επιτυχία");
                        } else {
                            utils.errorDialog(context, "", getString(R.string.general_error), SweetAlertDialog::dismissWithAnimation);
                        }

                    });
                    return;
                }

                // The default path also mirrors the new customer into the local database when the
                // request succeeds.
                new CustomerManager().newCustomer(adapter.getList(), context, new ManagerCompleteListener() {
                    @Override
                    public void onComplete(Object response, int responseCode) {


                        if (responseCode == 200) {
                            new Utils().AlertDialogSuccess(context, "Η αίτησή σας καταχωρήθηκε με επιτυχία");
                            // Form values are mapped onto the customer by alias, and any alias not
                            // listed is ignored. "afm" sets both afm and id, and a "_id" in the
                            // reply later replaces that id.
                            Customer customer = new Customer();
                            customer.setChecked(true);
                            dbUtils.setCheckedFalse();
                            for (SignupData signupData : adapter.getList()) {

                                if (signupData.getAlias().equals("name")) {
                                    customer.setName(signupData.getValue());
                                } else if (signupData.getAlias().equals("businessName")) {
                                    customer.setCompanyName(signupData.getValue());
                                } else if (signupData.getAlias().equals("afm")) {
                                    customer.setAfm(signupData.getValue());
                                    customer.setId(signupData.getValue());
                                } else if (signupData.getAlias().equals("mobile")) {
                                    customer.setMobile(signupData.getValue());
                                } else if (signupData.getAlias().equals("phone")) {
                                    customer.setPhone(signupData.getValue());
                                } else if (signupData.getAlias().equals("address")) {
                                    customer.setAddress(signupData.getValue());
                                } else if (signupData.getAlias().equals("tk")) {
                                    customer.setTk(signupData.getValue());
                                } else if (signupData.getAlias().equals("city")) {
                                    customer.setCity(signupData.getValue());
                                } else if (signupData.getAlias().equals("email")) {
                                    customer.setEmail(signupData.getValue());
                                }

                                // This block runs once per form field, so the reply is read and
                                // the code saved to "client_code" on each pass, with the same
                                // result each time. A reply that is not a JsonObject is caught and
                                // logged, and the customer is still inserted.
                                try {
                                    JsonObject json = (JsonObject) response;
                                    if (json.get("code") != null) {
                                        if (json.get("code").getAsString() != null) {
                                            customer.setCode(json.get("code").getAsString());
                                        }
                                    }

                                    utils.saveInSharedPreferences(customer.getCode(), "client_code", context);

                                    if (json.get("_id") != null) {
                                        if (json.get("_id").getAsString() != null) {
                                            customer.setId(json.get("_id").getAsString());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            // Inserted once, after every field has been mapped.
                            dbUtils.insertCustomer(customer);


                        } else {
                            utils.errorDialog(context, "", getString(R.string.general_error), SweetAlertDialog::dismissWithAnimation);
                        }
                    }
                });

            } else {
                new Utils().AlertDialog(this, getString(R.string.not_fill));
            }

        });

        // The new-customer title is set first and is replaced by the new-user title when user is
        // true.
        if (settings != null) {

            new Utils().colorActionBar(settings, this, getSupportActionBar(), getResources().getString(R.string.newcustomer_title));
        }

        if (user) {

            if (settings != null)
                new Utils().colorActionBar(settings, this, getSupportActionBar(), getResources().getString(R.string.newuser_title));

            Modules modules = dbUtils.getModuleAlias("new_user");
            if (modules != null) {
                // A TypeToken is needed so that Gson builds a List of SignupData rather than of
                // generic maps.
                list = new Gson().fromJson(modules.getData(), new TypeToken<List<SignupData>>() {
                }.getType());
                loadSignupForm();
            }
        } else {

            Modules modules = dbUtils.getModuleAlias("signup");

            if (modules != null) {
                list = new Gson().fromJson(modules.getData(), new TypeToken<List<SignupData>>() {
                }.getType());
                loadSignupForm();
            }
        }


    }

    private void loadSignupForm() {
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(llm);

        if (user) {
            // Types and tags are fetched one after the other, and the adapter is created only
            // after both have replied. Until then the save button shows the not_fill alert. The
            // status codes are not checked before the raw List casts.
            new Manager().getUsertype(this, new ManagerCompleteListener() {
                @Override
                public void onComplete(Object types, int typesStatus) {
                    new Manager().getUserTags(context, (tags, tagsStatus) -> {

                        adapter = new NewCustomerAdapter(context, list, (List) types, (List) tags);
                        binding.recyclerView.setAdapter(adapter);
                    });

                }
            });


        } else {
            // The customer signup form takes no type or tag lists.
            adapter = new NewCustomerAdapter(context, list, null, null);
            binding.recyclerView.setAdapter(adapter);

        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the form directly. Unlike in CustomersActivity, no picked-customer check
            // is made here.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
