package gr.brivetia.sidemenufeature;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.managers.ManagerCallback;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

/**
 * Credit figures, bank data and goals of the signed-in user, or of the picked customer ("client_code").
 */
public class Manager {

    private final Utils utils = new Utils();
    private final gr.brivetia.core.utils.Manager manager = new gr.brivetia.core.utils.Manager();
    private final DBUtils dbUtils = new DBUtils();

    private ManagerService service(Context context) {
        return manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * Always hands on a JsonObject: the figures by alias with 200, else {message}.
     */
    public void profile(Context context, View view, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).profile(manager.getCustomerJson(context)).enqueue(new ManagerCallback<>(context, callback));
    }

    /**
     * A 200 replaces the stored bank data; every outcome hands on the stored BankData (or null).
     */
    public void bankData(Context context, View view, ManagerCompleteListener callback) {
        ManagerCompleteListener stored = (result, status) -> {
            if (status == 200) {
                dbUtils.cleanBankData();
                dbUtils.insertBankData(new Gson().fromJson((JsonObject) result, BankData.class));
            }
            callback.onComplete(dbUtils.getBankData(), status);
        };
        if (ManagerCallback.offline(context, stored))
            return;
        service(context).getBankData(manager.getCustomerJson(context)).enqueue(new ManagerCallback<>(context, stored));
    }

    public void goals(Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).goals(manager.getCustomerJson(context)).enqueue(new ManagerCallback<>(context, callback));
    }
}
