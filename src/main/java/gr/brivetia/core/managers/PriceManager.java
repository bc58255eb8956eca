/*
 * Sends customer-scoped requests, each built on manager.getCustomerJson, to the backend at the
 * "url" preference. Offline checks run first and call back with status 0. On 200, getBalances and
 * getPrices unwrap the "balances" or "prices" array from the reply object; on errors,
 * ManagerCallback's message object is passed through. getSinglePrice and getAddresses handle their
 * own results: one shows a dialog, and the other stores the addresses in the database.
 */
package gr.brivetia.core.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.R;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

import java.util.List;

/**
 * Prices, balances, addresses and the financial table of the signed-in user, or of the picked
 * customer ("client_code").
 */
public class PriceManager {

    private final Utils utils = new Utils();
    private final Manager manager = new Manager();
    private final DBUtils dbUtils = new DBUtils();

    private ManagerService service(Context context) {
        // Uses buildCall, unlike LoginManager's buildCallLong, and rebuilds the service from the
        // current "url" preference on every call.
        return manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * codes are joined by "\,"; a 200 hands on the array of {ItemCode, avail1, lowstock}.
     */
    public void getBalances(Context context, String codes, List<Product> list, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getCustomerJson(context);
        json.addProperty("codes", codes);
        // Any status other than 200 passes the error object unchanged, so callers must check the
        // status before treating the result as an array.
        service(context).get_products_dev(json).enqueue(new ManagerCallback<>(context, (result, status) ->
                callback.onComplete(status == 200 ? ((JsonObject) result).getAsJsonArray("balances") : result, status)));
    }

    /**
     * A 200 hands on the array of {ItemCode, WholeSale_Price, price, prices…}.
     */
    public void getPrices(Context context, String codes, List<Product> list, FragmentListener listener) {
        // The unwrapping wrapper is built before the offline check, so the offline case also
        // reaches listener.onComplete, with the message object and status 0.
        ManagerCompleteListener callback = (result, status) ->
                listener.onComplete(status == 200 ? ((JsonObject) result).getAsJsonArray("prices") : result, status);
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getCustomerJson(context);
        json.addProperty("codes", codes);
        service(context).get_products(json).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * Shows what the given quantity of the product costs.
     */
    public void getSinglePrice(Context context, String code, float portion) {
        // One listener handles the offline case, network failures and the reply. Every status
        // other than 200 shows the "message" field in a dialog, including the no-connection text.
        ManagerCompleteListener callback = (result, status) -> {
            JsonObject reply = (JsonObject) result;
            // The portion is formatted with fractions forced on. The reply's price, lineTotal, vat
            // and total then fill the single_price string resource in that order.
            if (status == 200)
                utils.AlertDialog(context, context.getString(R.string.single_price, utils.getPortionText(portion, true),
                        reply.get("price").getAsString(), reply.get("lineTotal").getAsString(), reply.get("vat").getAsString(),
                        reply.get("total").getAsString()));
            else
                utils.AlertDialog(context, utils.nullCheckString(reply.get("message")));
        };
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getCustomerJson(context);
        json.addProperty("code", code);
        json.addProperty("portion", portion);
        service(context).findPriceForProduct(json).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * The addresses from the backend, kept for offline use; on any failure the kept ones.
     */
    public void getAddresses(Context context, ActivityInterface activityInterface) {
        ManagerCompleteListener callback = (result, status) -> {
            if (status == 200) {
                List<Address> addresses = new Gson().fromJson((JsonArray) result, new TypeToken<List<Address>>() {
                }.getType());
                dbUtils.cleanAddresses();
                dbUtils.insertAddresses(addresses);
            }
            // Runs for every status after any refresh, so the caller gets what is stored: the
            // fresh list on 200, otherwise the addresses kept from an earlier success.
            activityInterface.activityStuff(dbUtils.getAddresses(), status);
        };
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).getAddressesOfUser(manager.getCustomerJson(context)).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * Statement rows between the two dates (yyyy-MM-dd, empty for no bound).
     */
    public void getFinancialTable(Context context, String fromDate, String toDate, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getCustomerJson(context);
        json.addProperty("dateFrom", fromDate);
        json.addProperty("dateTo", toDate);
        service(context).financial_table(json).enqueue(new ManagerCallback<>(context, callback));
    }

    public void getFinancialTableDetails(Context context, String docEntry, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getCustomerJson(context);
        json.addProperty("docEntry", docEntry);
        service(context).financial_table_details(json).enqueue(new ManagerCallback<>(context, callback));
    }
}
