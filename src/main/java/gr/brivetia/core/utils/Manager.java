/*
 * Builds Retrofit clients from the stored base URL and routes list requests through one callback
 * path. getJson and getCustomerJson assemble request bodies from stored session values. build
 * applies a 30 or 180 second timeout and the bearer header. enqueueList reports one of three
 * outcomes: the decoded list with the HTTP code, null with 0 when offline, or null with 500 when
 * the call fails.
 */
package gr.brivetia.core.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import gr.brivetia.core.App;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instances for the backend at the "url" preference. Every request carries the
 * session token as a bearer header, and callbacks run on the main thread.
 */
public class Manager {

    /**
     * Used for every stored-preference read and for the network check before a request.
     */
    private final Utils utils = new Utils();

    /**
     * A request body already holding the session fields (token, userID, companyAlias).
     */
    public JsonObject getJson() {
        // A fresh object on each call, with values read at call time, so a changed token appears
        // in the next body.
        JsonObject json = new JsonObject();
        Context context = App.getAppContext();
        json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
        json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
        json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
        return json;
    }

    /**
     * The session fields plus the picked customer ("client_code").
     */
    public JsonObject getCustomerJson(Context context) {
        // Builds on getJson, which reads through App.getAppContext, while the customer value is
        // read through the passed context.
        JsonObject json = getJson();
        json.addProperty("customer", utils.getFromSharedPreferences(context, "client_code"));
        return json;
    }

    public Retrofit buildCall(String url) {
        return build(url, 30);
    }

    public Retrofit buildCallLong(String url) {
        return build(url, 180);
    }

    /**
     * A new OkHttpClient on every call, with the same limit applied to connect, read and write.
     */
    private Retrofit build(String url, int seconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    Context context = App.getAppContext();
                    // With no app context, token stays empty and no header is added.
                    String token = context == null ? "" : utils.getFromSharedPreferences(context, "token");
                    // An Authorization header already on the request wins, so the stored token is
                    // added only when none is present.
                    if (!token.isEmpty() && chain.request().header("Authorization") == null)
                        request.header("Authorization", "Bearer " + token);
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(App.getAppContext()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void getUsertype(Context context, ManagerCompleteListener listener) {
        // Each call reads the "url" preference and builds a new Retrofit instance with the 30
        // second timeout.
        enqueueList(context, buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class).getUsertypes(), listener);
    }

    public void getUserTags(Context context, ManagerCompleteListener listener) {
        enqueueList(context, buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class).getUserTags(), listener);
    }

    /**
     * Hands the list on with the status; a failed or empty reply gives null.
     */
    private <T> void enqueueList(Context context, Call<List<T>> call, ManagerCompleteListener listener) {
        // When offline, the listener gets (null, 0) right away on the calling thread, and no
        // request is sent.
        if (!utils.isNetworkAvailable(context)) {
            listener.onComplete(null, 0);
            return;
        }
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                // Every HTTP reply lands here, including error codes. For a non-2xx reply body()
                // is null, so a 404 gives (null, 404).
                listener.onComplete(response.body(), response.code());
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // Network errors and body conversion errors both arrive here and are reported as
                // 500, even though no server sent that code.
                listener.onComplete(null, 500);
            }
        });
    }
}
