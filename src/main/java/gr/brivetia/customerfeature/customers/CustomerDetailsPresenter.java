/*
 * Fetches orders and form data for the detail screen and answers through its View interface.
 * loadList asks for one customer's orders, while loadListAdmin asks for all orders and keeps the
 * user's own; both end in view.loadListReturn. getTagsAndTypes chains two lookups and answers once
 * with both lists. updateUser sends the User's fields except _id and shows the outcome in a
 * dialog. Each request is skipped when ManagerCallback.offline returns true.
 */
package gr.brivetia.customerfeature.customers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.managers.ManagerCallback;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.Tag;
import gr.brivetia.core.objects.Type;
import gr.brivetia.core.objects.User;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A customer's placed orders; for an admin, a user's orders, the tags and types his form offers,
 * and the PATCH of his fields.
 */
public class CustomerDetailsPresenter {

    public interface View {
        void loadListReturn(ArrayList<Order> orders);

        void tagsAndTypesReturn(List<Tag> tags, List<Type> types);
    }

    private final Context context;
    private final View view;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final Manager manager = new Manager();

    public CustomerDetailsPresenter(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    private ManagerService service(Context context) {
        // Uses buildCall rather than buildCallLong, built anew from the "url" preference each
        // time.
        return manager.buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * Every order in the reply that userID (null: any) placed; none when the call fails.
     */
    private void orders(JsonObject json, String userID) {
        // Filtering happens on the client: when a user is given, orders without a userID are
        // dropped; a reply other than 200 still reaches the view, as an empty list.
        ManagerCompleteListener listener = (result, status) -> {
            ArrayList<Order> orders = new ArrayList<>();
            if (status == 200)
                for (JsonElement element : (JsonArray) result) {
                    JsonElement placedBy = element.getAsJsonObject().get("userID");
                    if (userID == null || (placedBy != null && userID.equals(placedBy.getAsString())))
                        orders.add(utils.parseSingleOrder(element.getAsJsonObject()));
                }
            view.loadListReturn(orders);
        };
        if (!ManagerCallback.offline(context, listener))
            service(context).getOrders(json).enqueue(new ManagerCallback<>(context, listener));
    }

    public void loadList(Customer customer) {
        JsonObject json = manager.getJson();
        json.addProperty("customerID", customer.getId());
        orders(json, null);
    }

    public void loadListAdmin(User user) {
        // The body names no customer, so only the filter in orders() limits the list to this user.
        orders(manager.getJson(), user.getId());
    }

    /**
     * Types first, then tags; a failed list comes back empty.
     */
    public void getTagsAndTypes(Context context) {
        // The tags request starts only once the types reply has arrived; both statuses are
        // ignored, and a null result becomes an empty list.
        manager.getUsertype(context, (types, typesStatus) -> manager.getUserTags(context, (tags, tagsStatus) ->
                view.tagsAndTypesReturn(tags != null ? (List<Tag>) tags : new ArrayList<>(), types != null ? (List<Type>) types : new ArrayList<>())));
    }

    public void updateUser(Context context, User user) {
        JsonObject json = manager.getJson();
        // Every property Gson writes for the User is copied into the body, which leaves out fields
        // Gson skips, such as nulls by default; the id goes in the path instead.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(user).getAsJsonObject().entrySet())
            if (!field.getKey().equals("_id"))
                json.add(field.getKey(), field.getValue());
        ManagerCompleteListener listener = (result, status) -> {
            if (status == 200)
                utils.AlertDialogSuccess(context, context.getString(R.string.user_saved));
            else
                utils.AlertDialog(context, utils.getTranslationMessage(context, (JsonObject) result));
        };
        if (!ManagerCallback.offline(context, listener))
            service(context).updateUser(json, user.getId()).enqueue(new ManagerCallback<>(context, listener));
    }

    public void saveInDatabase(Product product) {
        dbUtils.insertProductOrder(utils.give_product_order(product));
    }
}
