/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. A Retrofit instance configured
 * elsewhere builds the implementation, and each method returns a Call that the caller executes or
 * enqueues; each Call runs only once, so a retry needs clone(). Most endpoints send a Gson
 * JsonObject body and return a raw JsonObject or JsonArray, which leaves parsing to the callers.
 * Paths have no leading slash, so they resolve against the path of the base URL.
 */
package gr.brivetia.core.interfaces;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.core.objects.Tag;
import gr.brivetia.core.objects.Type;
import gr.brivetia.core.objects.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The methods share no state, and every Call object is independent of the others.
 */
public interface ManagerService {

    ///   users  ///
    @GET("api/users")
    Call<JsonArray> getUsers();
    /**
     * The return type is String, so the configured converter must turn the response body into a
     * String rather than a JSON object.
     */
    @Headers("Content-Type: application/json")
    @POST("api/users")
    Call<String> setUser(@Body JsonObject body);
    /**
     * Retrofit URL-encodes the id before placing it in {id}. The response is deserialized into a
     * User, so its fields must match that class.
     */
    @PATCH("api/users/{id}")
    Call<User> updateUser(@Body JsonObject body, @Path("id") String id);
    ///   END users  ///

    ///   usertypes  ///
    @GET("api/usertypes")
    Call<List<Type>> getUsertypes();
    ///   END usertypes  ///

    ///   tags  ///
    @GET("api/tags")
    Call<List<Tag>> getUserTags();
    ///   END tags  ///


    @POST("api/resetPassUser")
    Call<JsonObject> forgotPassword(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/customer")
    Call<JsonObject> customer(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/requestcustomerTrial")
    Call<JsonObject> customerFormLogin(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/get_customer_gama")
    Call<JsonObject> get_customer_gama(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/sync_settings")
    Call<JsonObject> sync_settings(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/registerDevice")
    Call<JsonObject> registerDevice(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/settingsPushNotifications")
    Call<JsonObject> settingsPushNotifications(@Body JsonObject body);
    /**
     * This posts to api/order2, not to a path named "order". The next method posts to
     * api/temp_order2 in the same way.
     */
    @Headers("Content-Type: application/json")
    @POST("api/order2")
    Call<JsonObject> order(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/temp_order2")
    Call<JsonObject> temp_order(@Body JsonObject body);
    @POST("api/getquestionnaires")
    Call<JsonArray> getQuestionnaires();
    @Headers("Content-Type: application/json")
    @POST("api/postanswer")
    Call<JsonObject> postAnswer(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/demoNotification")
    Call<JsonObject> demoPushNotification(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("api/get_version")
    Call<JsonArray> get_version(@Body JsonObject body);
    /**
     * This is a GET with no body, so the Content-Type header describes no payload.
     */
    @GET("api/getNewsModule")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getNewsModule();
    @GET("api/news/{id}")
    @Headers("Content-Type: application/json")
    Call<JsonObject> get_news_id(@Path("id") String id);
    /**
     * The first argument fills {id} and the second fills {userID}. Swapping them builds a
     * different URL with no error.
     */
    @GET("api/getInbox/{id}/{userID}")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getInboxSingle(@Path("id") String id , @Path("userID") String userID);
    @GET("api/offers/{id}")
    @Headers("Content-Type: application/json")
    Call<JsonObject> get_offers_id(@Path("id") String id);
    @POST("api/getApp")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getUrl(@Body JsonObject body);

    /**
     * Call<Boolean> means the response body must be a bare JSON true or false for the converter to
     * read it. The same holds for setInboxRead.
     */
    @POST("api/getInboxStatus")
    @Headers("Content-Type: application/json")
    Call<Boolean> getInboxStatus(@Body JsonObject body);
    @POST("api/setInboxRead")
    @Headers("Content-Type: application/json")
    Call<Boolean> setInboxRead(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("api/get_products")
    Call<JsonObject> get_products(@Body JsonObject body);
    /**
     * This posts to api/get_products_dev2, a different endpoint from get_products above.
     */
    @Headers("Content-Type: application/json")
    @POST("api/get_products_dev2")
    Call<JsonObject> get_products_dev(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/valid_date")
    Call<JsonObject> validDate(@Body JsonObject body);
    /**
     * The URL segment is customerscord, while the method name is get_customers.
     */
    @Headers("Content-Type: application/json")
    @POST("api/customerscord")
    Call<JsonArray> get_customers(@Body JsonObject body);


    @Headers("Content-Type: application/json")
    @POST("api/syncCustomer")
    Call<JsonObject> sync_customer(@Body JsonObject body);
    /**
     * Login is the only path here outside the api/ prefix.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/login")
    Call<JsonObject> login(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getOrders")
    Call<JsonArray> getOrders(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getPendingOrders")
    Call<JsonArray> getPendingOrders(@Body JsonObject body);

    /**
     * Both query values are primitive ints, so _limit and _page are always appended, for example
     * ?_limit=20&_page=1.
     */
    @GET("api/orders")
    Call<JsonObject> getAdminOrders (@Query("_limit") int limit, @Query("_page") int page);

    @Headers("Content-Type: application/json")
    @POST("api/getSpecialOffers")
    Call<JsonArray> getSpecialOffers(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getnews")
    Call<JsonArray> getnews(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getoffers")
    Call<JsonArray> getoffers(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getPointSystem")
    Call<JsonArray> getPointSystem(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getNotifications")
    Call<JsonArray> getNotifications(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("api/getInbox")
    Call<JsonArray> getInbox(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("api/getMeetings")
    Call<JsonArray> getMeetings(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getMotives")
    Call<JsonArray> getMotives(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getBankData")
    Call<JsonObject> getBankData(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getAddressesOfUser")
    Call<JsonArray> getAddressesOfUser(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/profile")
    Call<JsonObject> profile(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getUserInfos")
    Call<JsonObject> profileOnline(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/getpriceList")
    Call<JsonArray> getpriceList(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/financial_table")
    Call<JsonArray> financial_table(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/financial_table_details")
    Call<JsonArray> financial_table_details(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/findAttributesForProduct")
    Call<JsonArray> findAttributesForProduct(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/goals")
    Call<JsonObject> goals(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/user_suppliers")
    Call<JsonArray> getSuppliers(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/findPriceForProduct")
    Call<JsonObject> findPriceForProduct(@Body JsonObject body);

    /**
     * This creates a meeting with POST, while updateMeeting below uses PATCH on a different path
     * and takes no id in the URL.
     */
    @Headers("Content-Type: application/json")
    @POST("api/addMeetings")
    Call<JsonObject> addMeeting(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @PATCH("api/updateMeeting")
    Call<JsonObject> updateMeeting(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/checkHolidaysForMonth")
    Call<JsonObject> checkHolidaysForMonth(@Body JsonObject body);

    ///    Expenses    ///
    @POST("api/expenses/get/?sort=-dateOfExpense")
    Call<JsonObject> getExpenses(@Body JsonObject body);
    /**
     * {id} selects one expense. The list query above sends its filter in the body and fixes the
     * sort in the URL.
     */
    @GET("api/expenses/{id}")
    Call<JsonObject> getExpenseById(@Path("id") String id);
    /**
     * Unlike most POSTs in this interface, this one has no Content-Type header. The body's media
     * type therefore comes from the converter.
     */
    @POST("api/expenses")
    Call<JsonObject> sendExpense(@Body JsonObject body);
    /**
     * The path argument comes before the body. This method sends JSON to the same URL that
     * uploadExpenseImages sends multipart data to.
     */
    @PATCH("api/expenses/{id}")
    Call<JsonObject> editExpense(@Path("id") String id, @Body JsonObject body);
    @PATCH("api/expenses/{id}")
    @Multipart
    Call<JsonObject> uploadExpenseImages(@Path("id") String id, @Part List<MultipartBody.Part> image);
    /**
     * This is a PATCH that carries a body. The JSON body identifies what to remove from the
     * expense named by {id}.
     */
    @PATCH("api/expenses/delete-image/{id}")
    Call<JsonObject> deleteImageFromExpense(@Path("id") String id, @Body JsonObject body);
    @GET("api/expensecategories")
    Call<JsonObject> getExpenseCategories();
    ///    Expenses    ///

    ///    ExpenseReports    ///
    @POST("api/expensesreports/get")
    Call<JsonObject> getExpenseReports(@Body JsonObject body);
    /**
     * This changes a report through PATCH with a JSON body. GET on the same URL, below, reads the
     * report back.
     */
    @PATCH("api/expensesreports/{id}")
    Call<JsonObject> updateExpenseReportStatus(@Path("id") String id, @Body JsonObject body);
    @GET("api/expensesreports/{id}")
    Call<JsonObject> getExpenseReportById(@Path("id") String id);
    ///    ExpenseReports    ///





    @Headers("Content-Type: application/json")
    @POST("api/findPrices")
    Call<JsonArray> findPrices(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/activeProducts")
    Call<JsonArray> activeProducts(@Body JsonObject body);
    @Headers("Content-Type: application/json")
    @POST("api/findBalanceForProducts")
    Call<JsonArray> findBalanceForProducts(@Body JsonObject body);

    /**
     * This saves the complaint form as JSON, and its images are sent separately through the
     * multipart method that follows.
     */
    @Headers("Content-Type: application/json")
    @POST("api/saveComplaintsForm")
    Call<JsonObject> saveComplaintsForm(@Body JsonObject body);

    /**
     * The image part carries its own name. The four String values are sent as form parts under the
     * names given, after passing through the configured converter.
     */
    @Multipart
    @POST("api/uploadComplaintsFormImage")
    Call<String> uploadComplaintsFormImage(@Part MultipartBody.Part image, @Part("complaintID") String complaintID, @Part("photoNumber") String photoNumber, @Part("token") String token, @Part("appID") String appID);

    /**
     * ResponseBody is returned unconverted, so the caller reads it and must close it to release
     * the connection.
     */
    @Multipart
    @POST("api/uploadRmaImage")
    Call<ResponseBody> uploadRmaImage(@Part MultipartBody.Part image, @Part("orderID") String orderID, @Part("productCode") String productCode, @Part("token") String token, @Part("appID") String appID);

    /**
     * This deletes by id on the same resource that orderSavedFavourite posts to.
     */
    @DELETE("api/savedFavoriteOrder/{id}")
    @Headers("Content-Type: application/json")
    Call<JsonObject> deleteSavedFavouriteOrder(@Path("id") String id);


    /**
     * getSavedOrders is overloaded. This version POSTs a body and returns a JsonArray.
     */
    @Headers("Content-Type: application/json")
    @POST("api/getsavedOrder")
    Call<JsonArray> getSavedOrders(@Body JsonObject body);
    /**
     * This version sends GET to the same path with paging parameters and returns a JsonObject.
     * Which one runs depends on the arguments at the call site.
     */
    @GET("api/getsavedOrder")
    Call<JsonObject> getSavedOrders(@Query("_limit") int limit, @Query("_page") int page);

    /**
     * This is the paged GET overload. The POST overload that follows uses the same path and
     * returns a JsonArray.
     */
    @GET("api/getFavoriteOrder")
    Call<JsonObject> getFavouriteOrders(@Query("_limit") int limit, @Query("_page") int page);

    @Headers("Content-Type: application/json")
    @POST("api/getFavoriteOrder")
    Call<JsonArray> getFavouriteOrders(@Body JsonObject body);
    /**
     * This posts a saved or favourite order, which getSavedOrders and getFavouriteOrders later
     * list.
     */
    @Headers("Content-Type: application/json")
    @POST("api/savedFavoriteOrder")
    Call<JsonObject> orderSavedFavourite(@Body JsonObject orderObj);


        }
