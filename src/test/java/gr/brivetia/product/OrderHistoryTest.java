/*
 * Exercises the online, pending, saved and favourite order lists opened from MainActivity's menu,
 * with their search, date filter, swipe delete, reorder and RMA badge. main() signs in, stores
 * customer C001 and its product range, builds MainActivity, places one more order through
 * api/order2, records its id and formatted total in placed and placedTotal, and switches
 * show_price on. open clicks a menu item, waits for a new fragment in the container, then rows
 * waits until the list has exactly the expected number of bound rows and no progress dialog shows.
 * backendOrders reads the backend's lists to confirm deletes and resends.
 */
package gr.brivetia.product;

import static android.os.Looper.getMainLooper;
import static gr.brivetia.product.StartTest.await;
import static gr.brivetia.product.StartTest.post;
import static gr.brivetia.product.StartTest.reply;
import static gr.brivetia.product.StartTest.signIn;
import static gr.brivetia.product.StartTest.started;
import static gr.brivetia.product.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.datepicker.DateSelector;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.BackendRule;
import gr.brivetia.checkoutfeature.OrderDetailsActivity;
import gr.brivetia.checkoutfeature.OrderSendActivity;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.CustomerManager;
import gr.brivetia.product.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The order lists from MAIN's menu (ListviewFragment, open 0–4) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class OrderHistoryTest {

    /**
     * An instance rule, so each test runs with its own BackendRule instance.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    /**
     * Set by main(); tests match the newest list row against this order id and its formatted
     * total.
     */
    private String placed, placedTotal;

    /**
     * The seller with C001 picked, after one more order placed for C001 today; totals shown (show_price on).
     */
    private MainActivity main() throws Exception {
        signIn("nikolaou", "seller2026");
        // Single quotes are swapped for double quotes to form valid JSON; the customer is stored
        // marked as checked.
        Customer customer = new Gson().fromJson("{'id':'cust1','code':'C001','name':'Μαρία Κωνσταντίνου','checked':true}".replace('\'', '"'), Customer.class);
        dbUtils.insertCustomer(customer);
        // Saved as client_code before MainActivity is built, which is how C001 counts as picked.
        utils.saveInSharedPreferences("C001", "client_code", app());
        // reply turns the callback call into a returned value; the customer's products are then
        // parsed into the local tables with the flag true.
        JsonObject gama = (JsonObject) reply(cb -> new CustomerManager().get_customer_gama(app(), "C001", cb));
        utils.parse_products(app(), gama.getAsJsonArray("products"), true);
        // The extra order is posted after the activity exists, so it only reaches a list when that
        // list is opened and queries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject order = JsonParser.parseString("{'customerID':'cust1','shipping_method':'truck','payment_method':'cash',"
                + "'products':[{'code':'EL1001','portion':2}]}".replace('\'', '"')).getAsJsonObject();
        JsonObject reply = (JsonObject) post("api/order2", order);
        placed = reply.get("order_id").getAsString();
        // Formatted like the rows show totals, e.g. 87.8 becomes "87,80€".
        placedTotal = String.format(Locale.GERMAN, "%.2f€", reply.get("total").getAsDouble());
        // Only status changes on the stored show_price setting; with it on, rows show their
        // totals.
        SettingsO showPrice = dbUtils.getSetting("show_price");
        showPrice.status = true;
        dbUtils.insertSettings(List.of(showPrice));
        return main;
    }

    /**
     * Wraps the checked exception from post in a RuntimeException so callers, including the await
     * conditions, need not handle it.
     */
    private JsonArray backendOrders(String path) {
        try {
            return (JsonArray) post(path, new JsonObject());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static RecyclerView open(MainActivity main, int menu, int rows) {
        // The fragment is captured before the click so the await can tell the newly opened list
        // from the previous one; otherwise rows could match the old list.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container);
        shadowOf(main).clickMenuItem(menu);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != before);
        return rows(main, rows);
    }

    private static RecyclerView rows(MainActivity main, int rows) {
        // One-element array so the await lambda can hand the found list back.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            View view = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
            list[0] = view == null ? null : view.findViewById(R.id.list);
            // Requires both the adapter count and the laid-out child count to equal rows and the
            // progress dialog to be gone; with rows 0 this waits for an empty, settled list.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows
                    && list[0].getChildCount() == rows && (Utils.progress == null || !Utils.progress.isShowing());
        });
        return list[0];
    }

    /**
     * One list of texts per bound child, in order; the first entry of each is the order title.
     */
    private static List<List<String>> shown(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(texts(list.getChildAt(i)));
        return out;
    }

    /**
     * Presses the alert whose text starts with message: the one the order button opens, or the one the last press opened.
     */
    private static void send(OrderDetailsActivity cart, String message) {
        // The order button is pressed only when no matching alert already shows, so successive
        // calls can confirm a chain where each confirm opens the next alert.
        if (!alertShows(message))
            cart.findViewById(R.id.order_button).performClick();
        await(() -> alertShows(message));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static boolean alertShows(String message) {
        // Matches only a SweetAlertDialog that is showing and whose content text starts with the
        // message.
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith(message);
    }

    @Test
    public void eachListShowsItsOrdersNewestFirstWithTotalAndStatusAndOfflineFromTheTable() throws Exception {
        MainActivity main = main();
        // Newest first: the order placed in main() leads, then 9002 and 9001.
        List<List<String>> online = shown(open(main, R.id.menu_orders_online, 3));
        assertEquals(List.of("Παραγγελία: " + placed, "Παραγγελία: 9002", "Παραγγελία: 9001"),
                List.of(online.get(0).get(0), online.get(1).get(0), online.get(2).get(0)));
        assertTrue(online.get(0).containsAll(List.of("Ανοιχτή", placedTotal, "Μαρία Κωνσταντίνου")));
        assertTrue(online.get(1).containsAll(List.of("Προς εκτέλεση", "87,80€", "Κωδ. ERP: ΠΑΡ-2026-0902")));
        assertTrue(online.get(2).containsAll(List.of("Ολοκληρωμένη", "365,04€")));

        List<String> pending = shown(open(main, R.id.menu_orders_pending, 1)).get(0);
        assertTrue(pending.containsAll(List.of("Παραγγελία: " + placed, "Ανοιχτή", placedTotal, "Μαρία Κωνσταντίνου")));
        assertTrue(shown(open(main, R.id.menu_orders_saved, 1)).get(0).containsAll(List.of("Παραγγελία: 9003", "143,06€")));
        List<String> favourite = shown(open(main, R.id.menu_orders_favourite, 1)).get(0);
        assertTrue(favourite.contains("52,07€"));
        // The favourite row shows the id of the locally stored favourite, and that id must be
        // positive.
        assertEquals("Παραγγελία: " + dbUtils.getFavoritesOrder().get(0).getId(), favourite.get(0));
        assertTrue(dbUtils.getFavoritesOrder().get(0).getId() > 0);

        // With no active network the online list must repeat the same rows and the saved list must
        // still show 9003, served from the local table.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(online, shown(open(main, R.id.menu_orders_online, 3)));
        assertEquals("Παραγγελία: 9003", shown(open(main, R.id.menu_orders_saved, 1)).get(0).get(0));
    }

    @Test
    public void aFavouriteKeepsItsNumberAcrossVisits() throws Exception {
        MainActivity main = main();
        // The title is read once, then compared after visiting another list and coming back.
        String number = shown(open(main, R.id.menu_orders_favourite, 1)).get(0).get(0);
        open(main, R.id.menu_orders_online, 3);
        assertEquals(number, shown(open(main, R.id.menu_orders_favourite, 1)).get(0).get(0));
    }

    @Test
    public void theSearchNarrowsByOrderIdAndTheDateRangeKeepsItsSpan() throws Exception {
        MainActivity main = main();
        open(main, R.id.menu_orders_online, 3);
        SearchView search = main.findViewById(R.id.search);
        search.setQuery("9001", false);
        // Typing an order id narrows the online list to that one row; text matching nothing shows
        // the empty-list message, and clearing the query brings back all 3 rows.
        assertEquals("Παραγγελία: 9001", shown(rows(main, 1)).get(0).get(0));
        search.setQuery("xyz", false);
        await(() -> texts(main.findViewById(R.id.container)).contains("Δεν βρέθηκαν παραγγελίες"));
        search.setQuery("", false);
        rows(main, 3);

        // Runs main-looper work posted within the next two seconds, so work queued by the search
        // is done before the date filter is opened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Range ends are UTC start-of-day epoch milliseconds, the form the Material date picker
        // selection uses; only 9002 falls between them.
        long from = LocalDate.of(2026, 12, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long to = LocalDate.of(2026, 12, 10).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        pickRange(main, from, to);
        assertEquals("Παραγγελία: 9002", shown(rows(main, 1)).get(0).get(0));
    }

    /** Picks the range from..to in the list's date filter and confirms it. */
    private static void pickRange(MainActivity main, long from, long to) throws Exception {
        // Opens the picker, waits until the fragment tagged Tag_picker has a dialog, sets the pair
        // through the private dateSelector field by reflection instead of tapping calendar days,
        // then presses confirm.
        main.findViewById(R.id.dateFilter).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        await(() -> (picker[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Tag_picker")) != null
                && picker[0].getDialog() != null);
        Field selector = picker[0].getClass().getDeclaredField("dateSelector");
        selector.setAccessible(true);
        ((DateSelector<Pair<Long, Long>>) selector.get(picker[0])).setSelection(new Pair<>(from, to));
        picker[0].getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
    }

    @Test
    public void swipingASavedOrderRemovesItHereAndOnTheBackend() throws Exception {
        MainActivity main = main();
        RecyclerView list = open(main, R.id.menu_orders_saved, 1);
        // The list's first item decoration is taken to be its ItemTouchHelper; its private
        // mCallback is called with a left swipe on the first row, as a real swipe gesture would.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.getChildViewHolder(list.getChildAt(0)), ItemTouchHelper.LEFT);
        // The row must leave the adapter and the local saved table, and the backend's saved list
        // must then be empty too.
        await(() -> list.getAdapter().getItemCount() == 0 && dbUtils.getSavesOrder().isEmpty());
        await(() -> backendOrders("api/getsavedOrder").size() == 0);
    }

    @Test
    public void tappingAnOnlineOrderReopensItInTheCartAndSendsItAgain() throws Exception {
        MainActivity main = main();
        RecyclerView list = open(main, R.id.menu_orders_online, 3);
        // Child 2 is 9001; clicking it must start OrderDetailsActivity with its two products
        // loaded into the cart at portions 120 and 24.
        list.getChildAt(2).performClick();
        Intent intent = started(main);
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailsActivity cart = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        await(() -> dbUtils.getProductOrder().size() == 2 && dbUtils.getProductOrderByCode("ZY2001") != null
                && dbUtils.getProductOrderByCode("ZY2001").getPortion() == 120 && dbUtils.getProductOrderByCode("EL1001").getPortion() == 24);
        RecyclerView products = cart.findViewById(R.id.order_products);
        await(() -> products.getChildCount() == 2 && (Utils.progress == null || !Utils.progress.isShowing()));

        // Calculate must run first; the order button only becomes visible afterwards.
        cart.findViewById(R.id.calculate_button).performClick();
        await(() -> cart.findViewById(R.id.order_button).getVisibility() == View.VISIBLE);
        // Three alerts are confirmed in turn: the send question, a notice that a date has passed,
        // and the send question again.
        send(cart, "Να σταλεί η παραγγελία;");
        send(cart, "Η 25.11.2026 έχει παρέλθει");
        send(cart, "Να σταλεί η παραγγελία;");
        assertEquals(OrderSendActivity.class.getName(), started(cart).getComponent().getClassName());
        // Three orders existed before the resend, so a fourth on the backend shows it arrived; the
        // newest must carry the same customer and product portions.
        await(() -> backendOrders("api/getOrders").size() == 4);
        JsonObject again = backendOrders("api/getOrders").get(0).getAsJsonObject();
        assertEquals("cust1", again.get("customer").getAsString());
        Map<String, Double> portions = new HashMap<>();
        again.getAsJsonArray("products").forEach(p -> portions.put(p.getAsJsonObject().get("code").getAsString(), p.getAsJsonObject().get("portion").getAsDouble()));
        assertEquals(Map.of("EL1001", 24.0, "ZY2001", 120.0), portions);
    }

    @Test
    public void theOrderSearchesRefillTheListInPlaceAndADateRangeKeepsTheTypedText() throws Exception {
        MainActivity main = main();
        RecyclerView pending = open(main, R.id.menu_orders_pending, 1);
        // Each typed query must swap in a new adapter on the same RecyclerView, and after two
        // searches it must still have one item decoration, so refills do not stack decorations.
        for (String typed : List.of(placed.substring(0, 1), placed)) {
            RecyclerView.Adapter<?> before = pending.getAdapter();
            ((SearchView) main.findViewById(R.id.search)).setQuery(typed, false);
            await(() -> pending.getAdapter() != before);
        }
        assertEquals(1, pending.getItemDecorationCount());

        open(main, R.id.menu_orders_online, 3);
        ((SearchView) main.findViewById(R.id.search)).setQuery("9001", false);
        RecyclerView online = rows(main, 1);
        RecyclerView.Adapter<?> searched = online.getAdapter();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        long from = LocalDate.of(2026, 11, 20).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // The end is the start of the next UTC day, so orders placed today fall inside the range.
        long to = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        pickRange(main, from, to);
        // After the date filter refills the list, the typed 9001 must still narrow it to that
        // single order.
        await(() -> online.getAdapter() != searched && online.getChildCount() == online.getAdapter().getItemCount());
        assertEquals(List.of(List.of("Παραγγελία: 9001")), shown(online).stream().map(row -> row.subList(0, 1)).collect(Collectors.toList()));
    }

    @Test
    public void theListsSettleEmptyWhenTheBackendCannotAnswer() throws Exception {
        MainActivity main = main();
        // An expired token must leave the online list settled at 0 rows; a base URL that nothing
        // answers on must do the same for the favourite and saved lists.
        utils.saveInSharedPreferences("expired", "token", app());
        open(main, R.id.menu_orders_online, 0);
        utils.saveInSharedPreferences("http://127.0.0.1:1/", "url", app());
        open(main, R.id.menu_orders_favourite, 0);
        open(main, R.id.menu_orders_saved, 0);
    }

    @Test
    public void anAdminsListSettlesEmptyWhenTheBackendCannotAnswer() {
        signIn("admin", "admin2026");
        dbUtils.insertCustomer(new Gson().fromJson("{'id':'cust1','code':'C001','name':'Μαρία Κωνσταντίνου','checked':true}".replace('\'', '"'), Customer.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For an admin sign-in, the online list must also settle at 0 rows when the base URL
        // cannot be reached.
        utils.saveInSharedPreferences("http://127.0.0.1:1/", "url", app());
        open(main, R.id.menu_orders_online, 0);
    }

    @Test
    public void anOrderRowShowsTheRmaBadgeAndOnlyItsOwnErpCode() throws Exception {
        MainActivity main = main();
        // Makes the rma module visible before the list opens, so rows show the RMA badge.
        Modules rma = dbUtils.getModuleAlias("rma");
        rma.visible = true;
        dbUtils.insertModules(List.of(rma));
        RecyclerView list = open(main, R.id.menu_orders_online, 3);
        // Child 1 is 9002, the order with an ERP code; tapping its badge must start the RMA
        // activity.
        View row = list.getChildAt(1);
        assertTrue(texts(row).contains("Κωδ. ERP: ΠΑΡ-2026-0902"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rma_textview).getVisibility());
        row.findViewById(R.id.rma_textview).performClick();
        assertEquals(Activities.RmaActivity, started(main).getComponent().getClassName());

        // the row reused for an order without an ERP code, as scrolling reuses it
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("Παραγγελία: " + placed, texts(row).get(0));
        assertFalse(texts(row).stream().anyMatch(t -> t.startsWith("Κωδ. ERP")));
    }
}
