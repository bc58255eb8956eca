/*
 * Sends the customer and sign-up requests to the backend. Each public method first asks
 * ManagerCallback.offline and stops when it returns true. Otherwise it builds a JsonObject from
 * manager.getJson(), gets a ManagerService through service() and enqueues the call with a
 * ManagerCallback that carries the caller's listener. Nothing is kept between calls, and the base
 * address is read from the "url" preference on every request.
 */
package gr.brivetia.customerfeature;

import android.content.Context;

import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.managers.ManagerCallback;
import gr.brivetia.core.objects.SignupData;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

import java.util.List;

/**
 * A customer's catalogue, and the sign-up forms (one field per SignupData alias) sent to the backend.
 */
public class CustomerManager {

    private final Utils utils = new Utils();
    private final Manager manager = new Manager();

    /**
     * A new service is built on every call from the "url" preference, so a changed address applies
     * from the next request on; it uses buildCallLong, not buildCall.
     */
    private ManagerService service(Context context) {
        return manager.buildCallLong(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * Entries with the same alias overwrite one another, the last one winning, since addProperty
     * replaces the key; an empty list sends only what getJson() starts with.
     */
    private JsonObject json(List<SignupData> list) {
        JsonObject json = manager.getJson();
        for (SignupData signupData : list)
            json.addProperty(signupData.getAlias(), signupData.getValue());
        return json;
    }

    /**
     * A 200 hands on {mcategories, categories, products, gama} for the customer's code.
     */
    public void get_customer_gama(Context context, String customerCode, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getJson();
        json.addProperty("customer", customerCode);
        service(context).get_customer_gama(json).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * A 200 hands on the new customer with its "code" and "_id".
     */
    public void newCustomer(List<SignupData> list, Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).customer(json(list)).enqueue(new ManagerCallback<>(context, callback));
    }

    public void newUser(List<SignupData> list, Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).setUser(json(list)).enqueue(new ManagerCallback<>(context, callback));
    }

    public void newCustomerFormLogin(List<SignupData> list, Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).customerFormLogin(json(list)).enqueue(new ManagerCallback<>(context, callback));
    }
}
