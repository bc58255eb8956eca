/*
 * Keeps the customer screen in step with the local customers table, using ThreadInterface to read
 * and write the table away from the UI and then call the View. loadCustomers refreshes the table
 * from the backend and then shows it; searchCustomer filters the stored rows; saveInDatabase marks
 * one customer as picked and then reports the pick through findIfHavePickUser. The View must also
 * be the Context, as the constructor casts it.
 */
package gr.brivetia.customerfeature.customers;

import android.content.Context;

import com.google.gson.JsonArray;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.managers.ManagerCallback;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The customers come from the backend into the customers table and are shown from it.
 */
public class CustomersActivityPresenter {

    public interface View {
        void searchCustomerReturn(List<Customer> customerList);

        void loadCustomersReturn(List<Customer> customerList, Customer checked);

        void findIfHavePickUserReturn(Customer customer);
    }

    private final View view;
    private final Context context;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final Manager manager = new Manager();

    public CustomersActivityPresenter(View view) {
        this.view = view;
        // A View that is not a Context throws ClassCastException here.
        this.context = (Context) view;
    }

    /**
     * Offline, or when the backend refuses, the table keeps what it has.
     */
    public void loadCustomers() {
        ManagerCompleteListener listener = (result, status) -> {
            // Rows are parsed into the table only on a 200, but loadFromTable runs for any status,
            // so a failed request still shows the stored rows.
            if (status == 200)
                utils.parse_customers((JsonArray) result);
            loadFromTable();
        };
        if (!ManagerCallback.offline(context, listener))
            manager.buildCallLong(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class)
                    .get_customers(manager.getJson()).enqueue(new ManagerCallback<>(context, listener));
    }

    private void loadFromTable() {
        new ThreadInterface() {
            // These fields carry the table reads from backgroundTask over to uiTask.
            List<Customer> list;
            Customer checked;

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    list = dbUtils.getCustomers();
                    // The picked customer is passed together with the list so the screen can mark
                    // it.
                    checked = dbUtils.findIfHavePickUser(true);
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                    view.loadCustomersReturn(list, checked);
                };
            }
        }.run();
    }

    /**
     * Matches the normalised query (accents off, lower case) in name, code and address.
     */
    public void searchCustomer(String query) {
        new ThreadInterface(query) {
            final List<Customer> list = new ArrayList<>();

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    for (Customer customer : dbUtils.getCustomers())
                        if (utils.removeAccent(customer.getName() + " " + customer.getCode() + " " + customer.getAddress())
                                .toLowerCase(Locale.ROOT).contains(params[0]))
                            list.add(customer);
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> view.searchCustomerReturn(list);
            }
        }.run();
    }

    /**
     * The customer becomes the only picked one, then goes on as the pick.
     */
    public void saveInDatabase(Customer customer) {
        new ThreadInterface(customer) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    // Clearing every row first leaves at most one customer checked; the passed
                    // object is marked as well, so the caller's copy matches the table.
                    dbUtils.setCheckedFalse();
                    paramsCustomer[0].setChecked(true);
                    dbUtils.updateCustomer(paramsCustomer[0]);
                };
            }

            @Override
            public Runnable uiTask() {
                // The pick is read back from the table instead of being taken from the argument.
                return () -> findIfHavePickUser();
            }
        }.run();
    }

    public void findIfHavePickUser() {
        new ThreadInterface() {
            Customer customer;

            @Override
            public Runnable backgroundTask() {
                return () -> customer = dbUtils.findIfHavePickUser(true);
            }

            @Override
            public Runnable uiTask() {
                return () -> view.findIfHavePickUserReturn(customer);
            }
        }.run();
    }
}
