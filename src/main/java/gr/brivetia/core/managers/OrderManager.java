/*
 * Sends order requests to a backend through Retrofit. Each public method checks the network,
 * builds a ManagerService from the stored "url" preference, writes session values from shared
 * preferences into the shared json, and enqueues an asynchronous call whose outcome reaches a
 * ManagerCompleteListener as (result, status). Order placement turns an Order into a product
 * array. When a send fails or a 200 arrives with no body, it offers to save the order to the local
 * database through AlertDialogSave. After an RMA order is placed, uploadRmaImageStart and
 * uploadRmaImage send each product's photos one at a time. All calls on one instance share the
 * json object and context_all.
 */
package gr.brivetia.core.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gr.brivetia.core.App;
import gr.brivetia.core.R;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every public method here returns void and only enqueues work, so results arrive only through the
 * listener. Several paths end without calling it at all: being offline, a reply with no body, and
 * some error statuses. Callers must not rely on getting a callback.
 */
public class OrderManager {

    /**
     * Helper for preferences, alerts, snackbars, the progress bar and JSON conversion. Every
     * request reads its session values through it.
     */
    private final Utils utils = new Utils();
    /**
     * Context used for the message shown after an offline save. order_now and order_savedFavourite
     * set it just before opening AlertDialogSave, whose UI task reads it, and
     * saveOrderOffline.onPostExecute also reads it. It must therefore be set before either of
     * those runs.
     */
    private Context context_all;
    ProgressDialog progress;
    private final int timeout = 900000000;
    /**
     * Builds a Retrofit instance for each request from the base URL in preferences. calculate uses
     * its buildCallLong variant; every other request uses buildCall.
     */
    private final Manager manager;
    /**
     * A single payload object for the life of this instance. addProperty and add replace a key of
     * the same name but never remove other keys. Keys written by an earlier call, such as "order",
     * "code", "saved" or "customerDetails", are therefore still present in later requests sent
     * with this json.
     */
    private JsonObject json;
    /**
     * Local database access: looks up the Customer module and the pick user, and stores orders
     * kept offline.
     */
    private final DBUtils dbUtils;

    /**
     * Takes the json from the Manager once. The field is never reassigned afterwards, so every
     * request from this instance writes into that same object.
     */
    public OrderManager() {
        manager = new Manager();
        json = manager.getJson();
        dbUtils = new DBUtils();
    }

    /**
     * Loads the order list. The context must be an Activity, because the offline branch casts it
     * for the snackbar; that branch never calls the callback. Admin users get an object that wraps
     * the list under "data"; other users get the array itself.
     */
    public void get_orders(final Context context, final View view, String order_id, int limit, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            // The service is built fresh on each call, so a changed "url" preference applies from
            // the next request on.
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            // Session keys are written before the role check. The admin request below takes no
            // json, so these keys only reach the non-admin request and any later requests from
            // this instance.
            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            // order_id is stored under "order". A null order_id is stored as a JSON null, because
            // Gson's addProperty turns a null string into JsonNull.
            json.addProperty("order", order_id);

            if (utils.checkUserType("admin")) {
                // The admin endpoint receives the fixed arguments 40 and 1 and no body. The shared
                // json is not sent with it.
                service.getAdminOrders(40, 1).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int status = response.code();
                        // Status and URL are logged at error level for every reply, whatever the
                        // outcome. The same two log lines follow every response in this class.
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        // Every admin outcome reaches the callback. A missing body, a non-200
                        // status and a network failure each give an empty array with 500.
                        if (response.body() == null) {
                            // Retrofit leaves body() null for any status outside 200–299, and for
                            // 204 or 205. Server errors such as 404 or 500 therefore end in this
                            // branch, not in the alert below.
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonObject responseJson = response.body();
                                // A 200 whose body has no "data" member makes get return null, so
                                // getAsJsonArray throws instead of reaching the callback. The same
                                // happens when "data" holds something other than an array.
                                callback.onComplete(responseJson.get("data").getAsJsonArray(), status);
                            } else {
                                // Only a 2xx status other than 200, such as 201, gets here with a
                                // body. The user sees an alert and the caller still receives 500.
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            } else {
                json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
                // Non-admin users send the shared json and get the order array back directly; a
                // failure gives an empty array with 500, as on the admin path.
                service.getOrders(json).enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        int status = response.code();
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        if (response.body() == null) {
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonArray responseJson = response.body();
                                callback.onComplete(responseJson, status);
                            } else {
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            }
        } else {
            // Offline: only a snackbar is shown and the callback is never called.
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Same flow and status handling as get_orders, using the favourite endpoints. An admin reply
     * is unwrapped from "data"; a non-admin reply is used as is. The context must be an Activity
     * for the offline snackbar.
     */
    public void get_favourite_orders(final Context context, final View view, String order_id, int limit, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            json.addProperty("order", order_id);

            if (utils.checkUserType("admin")) {
                // getFavouriteOrders is overloaded. This form takes the two fixed numbers and
                // returns an object; the form used for other users takes json and returns an
                // array.
                service.getFavouriteOrders(40, 1).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int status = response.code();
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        // Error statuses have no body in Retrofit, so they end here with (empty
                        // array, 500) and no alert.
                        if (response.body() == null) {
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonObject responseJson = response.body();
                                // A missing or non-array "data" member throws here rather than
                                // reaching the callback.
                                callback.onComplete(responseJson.get("data").getAsJsonArray(), status);
                            } else {
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            } else {
                json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
                // Sends the whole shared json, including any keys left over from earlier calls on
                // this instance.
                service.getFavouriteOrders(json).enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        int status = response.code();
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        if (response.body() == null) {
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonArray responseJson = response.body();
                                callback.onComplete(responseJson, status);
                            } else {
                                // Reached only by a 2xx status other than 200 that has a body. It
                                // shows an alert and reports 500.
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            }
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Same flow and status handling as get_orders, using the saved-order endpoints. Every reply
     * ends with an array and a status: the real data only on a 200, otherwise an empty array with
     * 500.
     */
    public void get_saved_orders(final Context context, final View view, String order_id, int limit, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            json.addProperty("order", order_id);

            if (utils.checkUserType("admin")) {
                // Admin variant of the overloaded getSavedOrders: fixed arguments 40 and 1, no
                // body, and the reply wraps the list under "data".
                service.getSavedOrders(40, 1).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int status = response.code();
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        if (response.body() == null) {
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonObject responseJson = response.body();
                                // Throws if the 200 body has no "data" array, so the callback is
                                // not reached in that case.
                                callback.onComplete(responseJson.get("data").getAsJsonArray(), status);
                            } else {
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            } else {
                json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
                // Non-admin variant: posts the shared json and receives the saved orders as a bare
                // array.
                service.getSavedOrders(json).enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        int status = response.code();
                        Log.e("appDa4ta", String.valueOf(response.code()));
                        Log.e("appDa4ta", call.request().url().toString());
                        if (response.body() == null) {
                            callback.onComplete(new JsonArray(), 500);
                            return;
                        } else {
                            if (status == 200) {
                                JsonArray responseJson = response.body();
                                callback.onComplete(responseJson, status);
                            } else {
                                utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                                callback.onComplete(new JsonArray(), 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        callback.onComplete(new JsonArray(), 500);
                    }
                });
            }
        } else {
            // Offline: snackbar only. The callback is not called, so a caller showing a loader
            // must clear it itself.
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Deletes a saved or favourite order by its id and reports nothing back. A 200 ends quietly.
     * Any other status, or a network failure, shows the server-error alert. Being offline shows
     * the snackbar, which needs an Activity context.
     */
    public void delete_savedORfavorite(final Context context, String orderid) {
        if (utils.isNetworkAvailable(context)) {
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            // This call passes only the order id. The shared json is neither sent nor changed.
            service.deleteSavedFavouriteOrder(orderid).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    // Only the status is checked, so a 200 counts as done even when it has no
                    // body.
                    if (status == 200) {
                        return;
                    } else {
                        utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Fetches suppliers and converts the array through utils.getSuppliers before passing it on.
     * Unlike the order lists, being offline and a network failure both reach the listener as
     * (null, 0), with no snackbar. A 2xx other than 200 gives (null, status) after an alert.
     */
    public void getSuppliers(Context context, ManagerCompleteListener completeListener) {
        if (utils.isNetworkAvailable(context)) {
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));

            service.getSuppliers(json).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    // Error statuses have no body in Retrofit, so a 404 or 500 returns here
                    // without calling the listener at all.
                    if (response.body() == null) {
                        return;
                    } else {
                        int status = response.code();
                        if (status == 200) {
                            // The listener receives whatever utils.getSuppliers builds from the
                            // array, not the raw JSON.
                            completeListener.onComplete(utils.getSuppliers(context, response.body()), status);
                        } else {
                            utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                            completeListener.onComplete(null, status);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    completeListener.onComplete(null, 0);
                }
            });
        } else {
            // Offline is reported through the listener, not a snackbar, so this method works with
            // any Context, not only an Activity.
            completeListener.onComplete(null, 0);
        }

    }

    /**
     * Loads pending orders, also sending the stored "code" preference. A progress bar is shown on
     * the application context and hidden when any reply arrives. The callback runs only for a 200
     * with a body. Other replies and network failures end without it.
     */
    public void get_pending_orders(final Context context, final View view, String order_id, int limit, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            utils.show_progressBar(App.getAppContext(), App.getAppContext().getResources().getString(R.string.please_wait));
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            json.addProperty("order", order_id);
            // "code" stays in the shared json, so later requests from this instance also carry it.
            json.addProperty("code", utils.getFromSharedPreferences(context, "code"));

            service.getPendingOrders(json).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    // Hidden before anything else so that every reply, whatever its status or
                    // body, clears the bar.
                    utils.hide_progressBar();
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    if (response.body() == null) {
                        return;
                    } else {
                        if (status == 200) {
                            callback.onComplete(response.body(), status);
                        } else {
                            // A 2xx other than 200 shows an alert but does not call the callback.
                            utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {

                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Asks the server about the given products, sending their codes as one comma-separated string.
     * Every reply with a body reaches the callback with its real status, so callers must check the
     * status. A reply with no body, which includes any error status, ends silently. A network
     * failure gives (null, 499).
     */
    public void activeProducts(final Context context, List<ProductOrder> productOrderList, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            // The bar uses the caller's context here, unlike the other methods, which use
            // App.getAppContext.
            utils.show_progressBar(context, context.getResources().getString(R.string.please_wait));
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            // Only token is set here. userID, companyAlias and any other keys already in the
            // shared json go out with this request too.
            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));

            // Codes keep list order: products A1, B2 and C3 give "A1,B2,C3". An empty list gives
            // "", and a null code is joined as the text "null".
            List<String> codes = new ArrayList<>();
            for (ProductOrder item : productOrderList) {
                codes.add(item.getCode());
            }
            json.addProperty("products", TextUtils.join(",", codes));

            service.activeProducts(json).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    utils.hide_progressBar();
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    if (response.body() == null) {
                        return;
                    } else {
                        // Any status with a body is forwarded as is, for example 201 together with
                        // its array.
                        callback.onComplete(response.body(), status);
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    callback.onComplete(null, 499);
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Places an order. It needs a non-empty "userID" preference, otherwise it reports (null, 404)
     * and sends nothing. It also needs an Activity context for the offline snackbar. A 200 with a
     * body gives (json, 200) and a 499 gives (null, 499). A failed send or a 200 with no body
     * opens the offline-save dialog instead, and other statuses only show an alert.
     */
    public void order_now(final Context context, Order order, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            Gson gson = new Gson();
            // The bar is shown before the userID check, which is why the early exit below has to
            // hide it.
            utils.show_progressBar(App.getAppContext(), App.getAppContext().getResources().getString(R.string.please_wait));
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            if (utils.getFromSharedPreferences(context, "userID").isEmpty()) {
                // Without this the bar would stay on screen, since no request is sent and no reply
                // would hide it.
                utils.hide_progressBar();
                callback.onComplete(null, 404);
                return;
            }

            Map<String, String> images = new HashMap<>();

            // yourList is built before the RMA block rewrites the order's products. It is the list
            // serialized into "products" and later passed to the image upload.
            List<ProductOrder> yourList = utils.give_product_order_array(order.getProducts());

            // the order itself is stored without images; they are uploaded separately from yourList
            if (order.isRma()) {
                // A second conversion of the products is emptied of images and written back into
                // order through give_product_array.
                List<ProductOrder> rmaList = utils.give_product_order_array(order.getProducts());
                for (ProductOrder item : rmaList) {
                    if (item.getImages() != null && !item.getImages().isEmpty()) {
                        for (String path : item.getImages()) {
                            images.put(item.getCode(), path);
                        }
                    }
                    item.setImages(new ArrayList<>());
                }
                order.setProducts(utils.give_product_array(rmaList));
            }

            JsonArray productsJson = new JsonArray();
            // Each product is serialized by Gson. When it has sortiments, the "sortiments" member
            // is replaced with the array from give_sortiments_array, because JsonObject.add
            // overwrites a member of the same name.
            for (ProductOrder productOrder : yourList) {
                JsonElement element = gson.toJsonTree(productOrder);
                if (productOrder.hasSortiments() && productOrder.getSortiments() != null) {
                    element.getAsJsonObject().add("sortiments", utils.give_sortiments_array(productOrder));
                }
                productsJson.add(element);
            }

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            // "products" and "address" are replaced on every call, so each request carries only
            // this order's lines and address.
            json.add("products", productsJson);
            json.add("address", gson.toJsonTree(order.getAddress()));
            json.addProperty("receipt", order.getReceipt());
            json.addProperty("date", order.getDate());

            // A non-empty stored customer id is sent as customerID; a null or empty id sends
            // customerDetails instead. Neither branch removes the other key, so a value from an
            // earlier call on this instance can travel alongside.
            if (order.getCustomer() != null && !order.getCustomer().isEmpty()) {
                json.addProperty("customerID", order.getCustomer());
            } else {
                json.add("customerDetails", order.getCustomerDetails());
            }

            json.addProperty("total", order.getTotal());
            json.addProperty("rma", order.isRma());
            json.addProperty("comments", order.getComments());

            // Only order_now sends the cart email. order_savedFavourite and calculate leave this
            // key as an earlier call set it.
            json.addProperty("cartemail", order.getEmail());

            json.addProperty("shipping_method", order.getShipping_method());
            json.addProperty("payment_method", order.getPayment_method());

            //send email
            json.addProperty("sendEmail", checkToSendEmail(context));

            //send pdf
            json.addProperty("sendpdf", utils.getFromSharedPreferences(context, "order-pdf"));

            //add os type
            json.addProperty("os", "android");

            //add app version
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionCode is the integer build number. If the lookup fails, the stack trace is
                // printed and "version" is left as before, either absent or holding an earlier
                // call's value.
                json.addProperty("version", pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //add pick user if customer exists
            Modules customerModule = dbUtils.getModule("Customer");
            // A fresh Utils instance is used for this read, the same way the shared one reads
            // other preferences.
            String type = new Utils().getFromSharedPreferences(context, "type");
            // The override applies only when the Customer module exists, the stored type is
            // exactly "0" or "3", and the module is visible.
            if (customerModule != null && (type.equals("0") || type.equals("3"))) {
                if (customerModule.getVisible()) {
                    Customer pickUser = dbUtils.findIfHavePickUser(true);
                    // Replaces any customerID set above, so for these accounts the pick user is
                    // sent as the customer. If customerDetails was added instead, it stays in json
                    // next to this id.
                    json.addProperty("customerID", pickUser.getId());
                }
            }

            service.order(json).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    utils.hide_progressBar();
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    // A 200 without a body is handled like a failed send: the order is flagged
                    // offline and saved, and the user is offered to keep it locally. Error
                    // statuses, which carry no body, go to the status checks below.
                    if (status == 200 && response.body() == null) {
                        // context_all must be set before AlertDialogSave, because the message
                        // shown after the local save reads it.
                        context_all = context;
                        order.setOffline(true);
                        order.setSaved(true);
                        AlertDialogSave(context, context.getResources().getString(R.string.save_que_error), order);
                    } else if (status == 200) {
                        // The temporary order is cleared only after the server has accepted the
                        // order; on every other path it is kept.
                        utils.clean_temp("temp_order", context);
                        JsonObject jsonResult = response.body();
                        // The reply is parsed here only to get the new order id for the image
                        // uploads.
                        Order placedOrder = utils.parseSingleOrder(jsonResult);
                        if (order.isRma() && yourList != null && yourList.size() > 0) {
                            // Uploads start at index 0 and run one after another. The callback
                            // below fires straight away, without waiting for them, and it never
                            // learns their results.
                            uploadRmaImageStart(context, placedOrder.getOrder_id(), yourList, yourList.size(), 0);
                        }
                        callback.onComplete(jsonResult, status);
                    } else if (status == 499) {
                        try {
                            // A 499 carries the limit as JSON under "value" in the error body, and
                            // that value fills the order_limit message. If the body can't be read
                            // or parsed, the alert is skipped but the callback still gets (null,
                            // 499).
                            JSONObject error = new JSONObject(response.errorBody().string());
                            utils.AlertDialog(context, context.getString(R.string.order_limit, error.getString("value")));
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                        }
                        callback.onComplete(null, status);
                    } else {
                        // Other statuses only show the alert. The callback is not called, so a
                        // caller waiting on it receives nothing.
                        utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    context_all = context;
                    utils.hide_progressBar();
                    // A network failure flags the order as offline and saved, then lets the user
                    // choose to keep it locally. The callback is not called on this path.
                    order.setOffline(true);
                    order.setSaved(true);
                    AlertDialogSave(context, context.getResources().getString(R.string.save_que_error), order);
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Same preconditions, flow and reply handling as order_now, but posted to the saved/favourite
     * endpoint. It also sends the order's saved and favorite flags, always sends the order's
     * customer as customerID with no customerDetails fallback, and sends no cartemail.
     */
    public void order_savedFavourite(final Context context, Order order, ManagerCompleteListener callback) {
        if (utils.isNetworkAvailable(context)) {
            Gson gson = new Gson();
            utils.show_progressBar(App.getAppContext(), App.getAppContext().getResources().getString(R.string.please_wait));
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            if (utils.getFromSharedPreferences(context, "userID").isEmpty()) {
                // The bar is already visible at this point, so this early exit has to hide it
                // before reporting (null, 404).
                utils.hide_progressBar();
                callback.onComplete(null, 404);
                return;
            }

            Map<String, String> images = new HashMap<>();

            List<ProductOrder> yourList = utils.give_product_order_array(order.getProducts());

            // the order itself is stored without images; they are uploaded separately from yourList
            if (order.isRma()) {
                List<ProductOrder> rmaList = utils.give_product_order_array(order.getProducts());
                for (ProductOrder item : rmaList) {
                    if (item.getImages() != null && !item.getImages().isEmpty()) {
                        for (String path : item.getImages()) {
                            images.put(item.getCode(), path);
                        }
                    }
                    item.setImages(new ArrayList<>());
                }
                // The order keeps only the image-free products; yourList is what later feeds
                // uploadRmaImageStart.
                order.setProducts(utils.give_product_array(rmaList));
            }

            JsonArray productsJson = new JsonArray();
            for (ProductOrder productOrder : yourList) {
                JsonElement element = gson.toJsonTree(productOrder);
                if (productOrder.hasSortiments() && productOrder.getSortiments() != null) {
                    // Overwrites Gson's own "sortiments" member with the array built by utils.
                    element.getAsJsonObject().add("sortiments", utils.give_sortiments_array(productOrder));
                }
                productsJson.add(element);
            }

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            json.add("products", productsJson);
            json.add("address", gson.toJsonTree(order.getAddress()));
            json.addProperty("receipt", order.getReceipt());
            json.addProperty("date", order.getDate());
            json.addProperty("saved", order.isSaved());
            json.addProperty("favorite", order.isFavorite());
            // Sent as stored, even when null or empty; a null becomes a JSON null. The pick-user
            // block below may replace it.
            json.addProperty("customerID", order.getCustomer());
            json.addProperty("total", order.getTotal());
            json.addProperty("rma", order.isRma());
            json.addProperty("comments", order.getComments());

            json.addProperty("shipping_method", order.getShipping_method());
            json.addProperty("payment_method", order.getPayment_method());

            //send email
            json.addProperty("sendEmail", checkToSendEmail(context));

            //send pdf
            json.addProperty("sendpdf", utils.getFromSharedPreferences(context, "order-pdf"));

            //add os type
            json.addProperty("os", "android");

            //add app version
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.addProperty("version", pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //add pick user if customer exists
            Modules customerModule = dbUtils.getModule("Customer");
            String type = new Utils().getFromSharedPreferences(context, "type");
            if (customerModule != null && (type.equals("0") || type.equals("3"))) {
                if (customerModule.getVisible()) {
                    Customer pickUser = dbUtils.findIfHavePickUser(true);
                    // Same pick-user override as in order_now: it replaces the customerID written
                    // above.
                    json.addProperty("customerID", pickUser.getId());
                }
            }

            service.orderSavedFavourite(json).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    utils.hide_progressBar();
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    // An empty 200 is treated like a failed send, and the user is offered the
                    // local save.
                    if (status == 200 && response.body() == null) {
                        context_all = context;
                        order.setOffline(true);
                        order.setSaved(true);
                        AlertDialogSave(context, context.getResources().getString(R.string.save_que_error), order);
                    } else if (status == 200) {
                        utils.clean_temp("temp_order", context);
                        JsonObject jsonResult = response.body();
                        Order placedOrder = utils.parseSingleOrder(jsonResult);
                        if (order.isRma() && yourList != null && yourList.size() > 0) {
                            // The uploads run after the callback has already fired; failed uploads
                            // are only logged.
                            uploadRmaImageStart(context, placedOrder.getOrder_id(), yourList, yourList.size(), 0);
                        }
                        callback.onComplete(jsonResult, status);
                    } else if (status == 499) {
                        try {
                            JSONObject error = new JSONObject(response.errorBody().string());
                            utils.AlertDialog(context, context.getString(R.string.order_limit, error.getString("value")));
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Reported even when the limit message couldn't be shown.
                        callback.onComplete(null, status);
                    } else {
                        utils.AlertDialog(context, context.getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    context_all = context;
                    utils.hide_progressBar();
                    order.setOffline(true);
                    order.setSaved(true);
                    AlertDialogSave(context, context.getResources().getString(R.string.save_que_error), order);
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * temp order
     */
    public void calculate(final Context context, Order order, ManagerCompleteListener callback) {
        // Sends the same fields as order_now to temp_order without placing the order. Nothing is
        // cleared or saved locally. A missing body gives null with 500; otherwise the status is
        // forwarded with the body, so callers must check the status. No progress bar is shown here.
        if (utils.isNetworkAvailable(context)) {
            Gson gson = new Gson();
            // The only request in this class that uses the buildCallLong variant of the service.
            ManagerService service = manager.buildCallLong(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            if (utils.getFromSharedPreferences(context, "userID").isEmpty()) {
                // No bar is shown by this method, so this only hides one that utils may still be
                // showing from another call.
                utils.hide_progressBar();
                callback.onComplete(null, 404);
                return;
            }

            // Unlike order_now, the products keep whatever images they hold, and no image upload
            // follows.
            List<ProductOrder> yourList = utils.give_product_order_array(order.getProducts());

            JsonArray productsJson = new JsonArray();
            for (ProductOrder productOrder : yourList) {
                JsonElement element = gson.toJsonTree(productOrder);
                if (productOrder.hasSortiments() && productOrder.getSortiments() != null) {
                    element.getAsJsonObject().add("sortiments", utils.give_sortiments_array(productOrder));
                }
                productsJson.add(element);
            }

            json.addProperty("token", utils.getFromSharedPreferences(context, "token"));
            json.addProperty("userID", utils.getFromSharedPreferences(context, "userID"));
            json.addProperty("companyAlias", utils.getFromSharedPreferences(context, "branch-company"));
            json.add("products", productsJson);
            json.add("address", gson.toJsonTree(order.getAddress()));
            json.addProperty("receipt", order.getReceipt());
            json.addProperty("date", order.getDate());
            // Sent as is with no customerDetails fallback, so a customerDetails key from an
            // earlier call may remain in json.
            json.addProperty("customerID", order.getCustomer());
            json.addProperty("total", order.getTotal());
            json.addProperty("rma", order.isRma());
            json.addProperty("comments", order.getComments());

            json.addProperty("shipping_method", order.getShipping_method());
            json.addProperty("payment_method", order.getPayment_method());

            //send email
            json.addProperty("sendEmail", checkToSendEmail(context));

            //send pdf
            json.addProperty("sendpdf", utils.getFromSharedPreferences(context, "order-pdf"));

            //add os type
            json.addProperty("os", "android");

            //add app version
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.addProperty("version", pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //add pick user if customer exists
            Modules customerModule = dbUtils.getModule("Customer");
            String type = new Utils().getFromSharedPreferences(context, "type");
            if (customerModule != null && (type.equals("0") || type.equals("3"))) {
                if (customerModule.getVisible()) {
                    Customer pickUser = dbUtils.findIfHavePickUser(true);
                    // Same pick-user override as in the other order requests.
                    json.addProperty("customerID", pickUser.getId());
                }
            }

            service.temp_order(json).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    int status = response.code();
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    if (response.body() == null) {
                        callback.onComplete(null, 500);
                        return;
                    }
                    if (status == 200) {
                        callback.onComplete(response.body(), status);
                    } else {
                        callback.onComplete(response.body(), status);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    t.printStackTrace();
                    // A network failure gives (null, 500), the same as a missing body, so callers
                    // can't tell the two apart.
                    callback.onComplete(null, 500);
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Walks yourList from index i and uploads each product's images, one product at a time. For a
     * product with images, it hands the list to uploadRmaImage and moves on to i + 1 only from
     * that chain's completion listener, so uploads never overlap. Requires 0 <= i < size and size
     * no larger than yourList.size(). order_now passes 0 and yourList.size().
     */
    public void uploadRmaImageStart(final Context context, String orderId, List<ProductOrder> yourList, int size, int i) {
        ArrayList<String> images = yourList.get(i).getImages();
        String code = yourList.get(i).getCode();
        if (images != null) {
            int imageCount = images.size();
            if (imageCount > 0) {
                // Example with three products holding 2, 0 and 1 images. Product 0 uploads
                // positions 0 and 1, and its listener calls index 1. Index 1 has no images and
                // moves straight to index 2. Index 2's single upload ends the walk, because 3 < 3
                // fails.
                uploadRmaImage(context, code, images, 0, imageCount, orderId, (result, resultCode) -> {
                    if (i + 1 < size) {
                        uploadRmaImageStart(context, orderId, yourList, size, i + 1);
                    }
                });
                // Needed so the code below doesn't also start product i + 1 alongside this
                // product's uploads.
                return;
            }
        }
        // products without images are skipped
        if (i + 1 < size) {
            uploadRmaImageStart(context, orderId, yourList, size, i + 1);
        }
    }

    /**
     * Uploads images[position] for one product, then recurses on position + 1 until it reaches
     * length, and finally calls the listener with (null, 0). Any server reply, error statuses
     * included, moves on to the next image. A network failure only logs, and being offline only
     * shows a snackbar. In both cases the chain stops: neither the remaining images nor later
     * products are sent. Requires position < length <= images.size().
     */
    public void uploadRmaImage(final Context context, String productCode, ArrayList<String> images, int position, int length, String order_id, ManagerCompleteListener managerCompleteListener) {
        // The file is opened by path before the network check, straight from the product's image
        // list.
        File myFile = new File(images.get(position));
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), myFile);
        // Sent as the multipart field "rmaPhoto" under the file's own name. For example,
        // "/sdcard/rma/photo1.jpg" goes up as "photo1.jpg".
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("rmaPhoto", myFile.getName(), mFile);

        if (utils.isNetworkAvailable(context)) {
            ManagerService service = manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);

            // Besides the file, it passes the order id, the product code, the token and the fixed
            // value "171"; the shared json is not used.
            service.uploadRmaImage(fileToUpload, order_id, productCode, utils.getFromSharedPreferences(context, "token"), "171").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("appDa4ta", String.valueOf(response.code()));
                    Log.e("appDa4ta", call.request().url().toString());
                    // Example with length 2: the reply for position 0 uploads position 1, and the
                    // reply for position 1 calls the listener.
                    if (position + 1 < length) {
                        uploadRmaImage(context, productCode, images, position + 1, length, order_id, managerCompleteListener);
                    } else {
                        managerCompleteListener.onComplete(null, 0);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("failed", "to upload image rma");
                }
            });
        } else {
            utils.SnackbarDialog((Activity) context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Picks the address the server should mail the order to. A non-empty "order-email" preference
     * wins. Otherwise "user-email" is used when the "switch_email" flag is on, and "" when it is
     * off. For example, an empty order-email with the switch on returns user-email.
     */
    private String checkToSendEmail(Context context) {
        String mail = "";
        String order_email = utils.getFromSharedPreferences(context, "order-email");
        if (!order_email.isEmpty()) {
            return order_email;
        } else {
            if (utils.getFromSharedPreferencesBoolean(context, "switch_email")) {
                mail = utils.getFromSharedPreferences(context, "user-email");
            } else {
                mail = "";
            }
        }
        return mail;
    }

    /**
     * Asks whether to keep the order locally. The dialog can't be cancelled, and no listener is
     * set for "no" here. Choosing "yes" dismisses it and runs a ThreadInterface built with the
     * order. Its background task stores paramsOrder[0] and then clears the product-order table.
     * Its UI task shows the offline-order message on context_all.
     */
    private void AlertDialogSave(final Context context, String message, Order order) {

        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(context.getResources().getString(R.string.save))
                .setContentText(message)
                .setCancelText(context.getResources().getString(R.string.no))
                .setConfirmText(context.getResources().getString(R.string.yes))
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {

                    sweetAlertDialog.dismissWithAnimation();

                    new ThreadInterface(order) {
                        @Override
                        public Runnable backgroundTask() {
                            return () -> {
                                try {
                                    // The insert runs first, inside the same try. If it throws,
                                    // the clearing is skipped, so the product-order table is
                                    // emptied only after the order has been stored.
                                    dbUtils.insertOrder(paramsOrder[0]);
                                    dbUtils.cleanTableProductOrder();
                                } catch (Exception e) {
                                    // Database errors are only logged; the UI task is still
                                    // returned and its message does not depend on whether the save
                                    // succeeded.
                                    Log.e("log", e.toString());
                                }
                            };
                        }

                        @Override
                        public Runnable uiTask() {
                            return () -> {
                                // Uses context_all, not the context passed to this method. Callers
                                // set both to the same value before opening the dialog.
                                utils.AlertDialogOrderID(context_all, context_all.getResources().getString(R.string.offline_order));
                            };
                        }
                    }.run();

                });

        // setColorInSweetAlert returns the dialog that gets shown, so its result replaces pDialog
        // before setCancelable and show.
        pDialog = utils.setColorInSweetAlert(context, pDialog);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * AsyncTask that stores an order and clears the product-order table on a worker thread, with
     * no message afterwards. Execute it with exactly one Order, because doInBackground reads
     * params[0]. It always returns "", and errors are only logged.
     */
    class saveOrder extends AsyncTask<Order, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Order... params) {

            try {
                // Same order of steps as in AlertDialogSave: a failed insert also skips the
                // clearing.
                dbUtils.insertOrder(params[0]);
                dbUtils.cleanTableProductOrder();
            } catch (Exception e) {
                Log.e("log", e.toString());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    // order offline
    class saveOrderOffline extends AsyncTask<Order, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Same database steps as saveOrder, on AsyncTask's worker thread. Calling execute() with
         * no Order throws an index error at params[0].
         */
        @Override
        protected String doInBackground(Order... params) {


            try {
                dbUtils.insertOrder(params[0]);
                dbUtils.cleanTableProductOrder();
            } catch (Exception e) {
                Log.e("log", e.toString());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after the save, whether or not it succeeded. It reads
            // context_all, which must be set before execute, or this throws a
            // NullPointerException.
            utils.AlertDialogOrderID(context_all, context_all.getResources().getString(R.string.offline_order));

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
