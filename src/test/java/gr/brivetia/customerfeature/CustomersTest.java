/*
 * Drives the customer list, the new-customer form and the customer-details screen under
 * Robolectric against the backend that BackendRule provides. Each test signs in, builds activities
 * through their lifecycle and polls with await until RecyclerViews have rows. It then clicks,
 * reads shown text with texts and checks stored results through DBUtils, shared preferences or the
 * backend API. The tall h1600dp screen lets every list and form row be laid out as a child view,
 * which the index-based lookups rely on.
 */
package gr.brivetia.customerfeature;

import static gr.brivetia.product.StartTest.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static gr.brivetia.product.StartTest.reply;
import static gr.brivetia.product.StartTest.signIn;
import static gr.brivetia.product.StartTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gr.brivetia.BackendRule;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.managers.LoginManager;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.SignupData;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.customers.CustomerDetails;
import gr.brivetia.customerfeature.customers.CustomersActivity;
import gr.brivetia.customerfeature.customers.NewCustomerActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CustomersTest {
    /**
     * One static field annotated as both ClassRule and Rule, so JUnit applies it around the whole
     * class and around each test.
     */
    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume. The wait ends once an adapter is
     * attached and at least one row exists.
     */
    private CustomersActivity openCustomers() throws InterruptedException {
        CustomersActivity activity = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.customerRecyclerView);
        await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return activity;
    }

    /**
     * Follows the intent the list started, so the form gets the same extras as in the app. It
     * waits for exactly 10 field rows, types only into fields whose alias is a key in values, and
     * leaves the rest empty. findViewHolderForAdapterPosition needs each row laid out, which the
     * tall screen ensures.
     */
    private NewCustomerActivity openForm(CustomersActivity customers, Map<String, String> values) throws InterruptedException {
        customers.findViewById(R.id.newCustomer).performClick();
        Intent intent = shadowOf(customers).getNextStartedActivity();
        NewCustomerActivity form = Robolectric.buildActivity(NewCustomerActivity.class, intent).setup().get();
        RecyclerView rows = form.findViewById(R.id.recycler_view);
        await(() -> rows.getChildCount() == 10);
        List<SignupData> fields = ((NewCustomerAdapter) rows.getAdapter()).getList();
        for (int i = 0; i < fields.size(); i++)
            if (values.containsKey(fields.get(i).getAlias()))
                ((EditText) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.value)).setText(values.get(fields.get(i).getAlias()));
        form.findViewById(R.id.save_button).performClick();
        return form;
    }

    @Test
    public void filledFormCreatesThePickedCustomer() throws Exception {
        signIn("nikolaou", "seller2026");
        ActivityController<CustomersActivity> controller = Robolectric.buildActivity(CustomersActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.customerRecyclerView);
        // The seller starts with four customers listed.
        await(() -> rows.getChildCount() == 4);
        openForm(controller.get(), Map.of("businessName", "Καφέ Ορίζων", "name", "Άννα Λύρα", "afm", "123456789",
                "phone", "210 3311 220", "address", "Ερμού 10", "city", "Αθήνα"));
        // Saving completes later, so the test polls until a picked customer appears. That customer
        // then gets code C006, and the same code is stored under client_code.
        await(() -> dbUtils.findIfHavePickUser(true) != null);
        Customer picked = dbUtils.findIfHavePickUser(true);
        assertEquals("C006", picked.getCode());
        assertEquals("C006", utils.getFromSharedPreferences(context, "client_code"));

        // Pausing and resuming reloads the list, which must now show five rows with the new
        // customer first and checked.
        controller.pause().resume();
        await(() -> rows.getChildCount() == 5);
        View first = rows.getChildAt(0);
        assertEquals("Άννα Λύρα", ((TextView) first.findViewById(R.id.customerName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.customerCheck).getVisibility());
        assertTrue(dbUtils.findIfHavePickUser(true).getId().startsWith("cust"));
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        signIn("nikolaou", "seller2026");
        // City is left out of values, so a required field stays empty. Idling the main looper runs
        // the posted work so the not_fill dialog is showing before it is read.
        openForm(openCustomers(), Map.of("businessName", "Καφέ Ορίζων", "name", "Άννα Λύρα", "afm", "223456789",
                "phone", "210 3311 220", "address", "Ερμού 10"));
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(context.getString(R.string.not_fill)));
        assertNull(dbUtils.findIfHavePickUser(true));
    }

    @Test
    public void detailsShowCustomerDataAndOrders() throws Exception {
        signIn("nikolaou", "seller2026");
        CustomersActivity customers = openCustomers();
        RecyclerView rows = customers.findViewById(R.id.customerRecyclerView);
        // Long-presses the row whose texts contain the name. The details screen is built from the
        // intent that press started.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains("Μαρία Κωνσταντίνου"))
                rows.getChildAt(i).performLongClick();
        CustomerDetails details = Robolectric.buildActivity(CustomerDetails.class, shadowOf(customers).getNextStartedActivity()).setup().get();
        RecyclerView data = details.findViewById(R.id.customer_data);
        shadowOf(getMainLooper()).idle();
        List<String> shown = texts(data);
        assertTrue(shown.toString(), shown.contains("C001") && shown.contains("099812341") && shown.contains("210 5712 340"));

        ((TabLayout) details.findViewById(R.id.customer_tabs)).getTabAt(1).select();
        // Selecting the second tab must replace the ItemViewRecy adapter, so the wait ends only
        // once another adapter has rows. Order 9001 must appear and 9002 must not.
        await(() -> !(data.getAdapter() instanceof gr.brivetia.itemview.adapters.ItemViewRecy) && data.getChildCount() > 0);
        String orders = texts(data).toString();
        assertTrue(orders, orders.contains("9001"));
        assertFalse(orders, orders.contains("9002"));
    }

    @Test
    public void adminEditOfUserReachesBackend() throws Exception {
        signIn("admin", "admin2026");
        // The service is built from the url saved in preferences. It reads the users before the
        // edit and again afterwards.
        ManagerService service = new Manager().buildCall(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
        JsonObject petrou = user(service.getUsers().execute().body(), "u4");
        CustomerDetails details = Robolectric.buildActivity(CustomerDetails.class,
                new Intent(context, CustomerDetails.class).putExtra("user", petrou.toString())).setup().get();
        RecyclerView form = details.findViewById(R.id.customer_data);
        // The admin form has seven rows. Row 1 holds the surname, row 4 the active box, and row 5
        // the tag checkboxes, of which the third is ticked.
        await(() -> form.getChildCount() == 7);
        ((EditText) form.getChildAt(1).findViewById(R.id.editTextTextMultiLine)).setText("Πετρόπουλος");
        ((CheckBox) form.getChildAt(4).findViewById(R.id.user_active)).setChecked(true);
        ViewGroup tags = form.getChildAt(5).findViewById(R.id.user_tags);
        ((CheckBox) tags.getChildAt(2)).setChecked(true);
        details.findViewById(R.id.contbutton).performClick();

        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(context.getString(R.string.user_saved)));
        // The backend must hold the new surname, active true and tags joined as "t1,t3". The
        // untouched name must be unchanged.
        JsonObject saved = user(service.getUsers().execute().body(), "u4");
        assertEquals("Πετρόπουλος", saved.get("surname").getAsString());
        assertTrue(saved.get("active").getAsBoolean());
        assertEquals("t1,t3", saved.get("tags").getAsString());
        assertEquals("Κώστας", saved.get("name").getAsString());
    }

    @Test
    public void anAdminsLongPressOnACustomerOpensNothing() throws Exception {
        signIn("admin", "admin2026");
        CustomersActivity customers = openCustomers();
        RecyclerView rows = customers.findViewById(R.id.customerRecyclerView);
        // performLongClick returns false when no handler consumed the press, and no activity may
        // have been started.
        assertFalse(rows.getChildAt(0).performLongClick());
        assertNull(shadowOf(customers).getNextStartedActivity());
    }

    /**
     * Linear search by _id. A missing id throws AssertionError with that id, so the test fails at
     * once.
     */
    private static JsonObject user(JsonArray users, String id) {
        for (JsonElement user : users)
            if (user.getAsJsonObject().get("_id").getAsString().equals(id))
                return user.getAsJsonObject();
        throw new AssertionError(id);
    }

    @Test
    public void theFormOpensAndRefusesToSaveWhileNoSettingsAreSynced() throws Exception {
        // Logs in through LoginManager directly, wrapped in reply, instead of signIn. The form is
        // then saved without anything typed and must show not_fill, and no customer may be picked.
        reply(done -> new LoginManager().login(context, "nikolaou", "seller2026", done));
        CustomersActivity customers = openCustomers();
        customers.findViewById(R.id.newCustomer).performClick();
        NewCustomerActivity form = Robolectric.buildActivity(NewCustomerActivity.class, shadowOf(customers).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.save_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(context.getString(R.string.not_fill)));
        assertNull(dbUtils.findIfHavePickUser(true));
    }
}
