package gr.brivetia.core.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.core.R;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls the listener once on every outcome: the reply with 200; otherwise a JsonObject holding a
 * "message" (the server's error body, or the app's own text) with the status, 500 on a failure.
 */
public class ManagerCallback<T> implements Callback<T> {

    private final Context context;
    private final ManagerCompleteListener callback;

    public ManagerCallback(Context context, ManagerCompleteListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * True, after calling back with 0 and the no-connection message, when there is no network.
     */
    public static boolean offline(Context context, ManagerCompleteListener callback) {
        if (new Utils().isNetworkAvailable(context))
            return false;
        callback.onComplete(message(context.getString(R.string.no_internet_connection)), 0);
        return true;
    }

    public static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int status = response.code();
        Log.e("appDa4ta", status + " " + call.request().url());
        if (status == 200 && response.body() != null) {
            callback.onComplete(response.body(), status);
            return;
        }
        JsonObject error;
        try {
            error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
        } catch (Exception e) {
            error = message(context.getString(R.string.server_error));
        }
        callback.onComplete(error, status == 200 ? 500 : status);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("appDa4ta", t.toString());
        callback.onComplete(message(context.getString(R.string.server_error)), 500);
    }
}
