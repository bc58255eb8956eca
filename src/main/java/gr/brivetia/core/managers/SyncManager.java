/*
 * Two delivery-date checks of the same shape. After the offline check, the date string is added to
 * the body from manager.getJson, and the outcome of the Retrofit call goes straight to the caller
 * through ManagerCallback, with nothing stored locally.
 */
package gr.brivetia.core.managers;

import android.content.Context;

import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

/**
 * Delivery dates: a 200 hands on {date, message_el, message_en} for validDate and
 * {no_working_days (dd-MM-yyyy), message_el…} for checkHolidaysForMonth; dates go as yyyy/M/d.
 */
public class SyncManager {

    private final Utils utils = new Utils();
    private final Manager manager = new Manager();

    private ManagerService service(Context context) {
        return manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * Calls back with the reply object on 200, status 0 when offline, or otherwise the server's
     * error body or message object.
     */
    public void validDate(Context context, String date, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getJson();
        json.addProperty("date", date);
        service(context).validDate(json).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * Same request shape as validDate but for a different endpoint; nothing is cached, so each
     * call goes to the network.
     */
    public void checkHolidaysForMonth(Context context, String date, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = manager.getJson();
        json.addProperty("date", date);
        service(context).checkHolidaysForMonth(json).enqueue(new ManagerCallback<>(context, callback));
    }
}
