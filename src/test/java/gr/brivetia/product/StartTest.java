/*
 * Holds the helpers that SearchTest and StartRun use to drive the app under Robolectric, plus
 * tests of the start path: sign-in, customer pick, catalogue tiles, product rows and cart
 * quantities. The helpers chain. customers signs in through MainActivity and waits for the
 * customers screen. pick or pickFirst taps a customer and builds MAIN from the intent that the tap
 * starts. products or ofPasta taps down two tile levels to a product list. Waiting goes through
 * await, which alternates advancing the paused main looper with real sleeps, since the app's
 * network and database work finishes on other threads. Checks read rendered texts, and the local
 * database through DBUtils.
 */
package gr.brivetia.product;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.BackendRule;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.managers.LoginManager;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.AppDatabase;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.customers.CustomersActivity;
import gr.brivetia.product.activities.MainActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The start from MainActivity against the backend stand-in: sign-in, customer pick, catalogue, cart rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class StartTest {
    /**
     * One static instance serves as both class rule and per-test rule, so JUnit calls it around
     * the whole class and again around each test.
     */
    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();
    /**
     * Gives tests direct access to the stored customers, products, settings and cart rows.
     */
    final DBUtils dbUtils = new DBUtils();

    /**
     * Polls done for up to 30 s of real time, failing with "timed out". Each round advances the
     * main looper clock by 10 ms, running whatever became due, then parks 10 ms so background
     * threads can post their results. The condition is checked first, so one that already holds
     * returns without touching the looper.
     */
    public static void await(BooleanSupplier done) {
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000);
        }
    }

    /**
     * The start may be posted asynchronously, so this waits for it. getNextStartedActivity removes
     * the intent from the shadow's queue, so a second call waits for a later start. The
     * one-element array lets the lambda hand the intent out.
     */
    public static Intent started(Activity activity) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Signed in through LoginManager with the settings synced. */
    public static void signIn(String user, String password) {
        // The login reply's result is ignored; only its arrival is awaited before the settings
        // sync.
        Context app = RuntimeEnvironment.getApplication();
        reply(cb -> new LoginManager().login(app, user, password, cb));
        // -1 stands for no reply yet; the callback overwrites it with the HTTP status, and 200 is
        // required.
        int[] status = {-1};
        new LoginManager().sync_settings(app, (result, s) -> status[0] = s);
        await(() -> status[0] != -1);
        assertEquals(200, status[0]);
    }

    /**
     * Turns a callback call into a blocking one: the flag in slot 1 is set whenever the callback
     * fires, so a null result still ends the wait, and that result is returned.
     */
    public static Object reply(Consumer<ManagerCompleteListener> call) {
        Object[] reply = {null, false};
        call.accept((result, status) -> {
            reply[0] = result;
            reply[1] = true;
        });
        await(() -> (boolean) reply[1]);
        return reply[0];
    }

    /**
     * Only fills the fields and clicks; callers wait for the outcome with started or await.
     */
    static MainActivity signIn(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signIn).performClick();
        return activity;
    }

    public static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * A row holder exists only once the row is laid out, so the click waits for it.
     */
    public static void tap(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The seller signed in, on the customers screen with the backend's customers.
     */
    public static CustomersActivity customers() {
        // The backend's seed is expected to give this seller four customers.
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "nikolaou", "seller2026");
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class, started(main)).setup().get();
        await(() -> list(customers, R.id.customerRecyclerView).getAdapter() != null
                && list(customers, R.id.customerRecyclerView).getAdapter().getItemCount() == 4);
        return customers;
    }

    /**
     * The first customer picked: MAIN as the sync restarts it.
     */
    public static MainActivity pickFirst(CustomersActivity customers) {
        // The tap picks the customer, and the customers screen then starts MAIN with an intent
        // that MAIN is built from.
        tap(list(customers, R.id.customerRecyclerView), 0);
        return Robolectric.buildActivity(MainActivity.class, started(customers)).setup().get();
    }

    /** The one customer that the search finds by name, picked. */
    public static MainActivity pick(String name) {
        // setQuery with false only filters the list; the wait requires exactly one match, so a
        // name matching two customers times out.
        CustomersActivity customers = customers();
        ((SearchView) customers.findViewById(R.id.searchCustomerView)).setQuery(name, false);
        await(() -> list(customers, R.id.customerRecyclerView).getAdapter().getItemCount() == 1);
        return pickFirst(customers);
    }

    public static RecyclerView products(MainActivity main, int motherTile, int categoryTile) {
        // The mother tile at that position opens a level that is expected to hold three category
        // tiles.
        tap(list(main, R.id.tiles), motherTile);
        await(() -> list(main, R.id.tiles).getAdapter().getItemCount() == 3);
        tap(list(main, R.id.tiles), categoryTile);
        // The list counts as ready once no row shows " 0,00€", i.e. the prices reply has replaced
        // the placeholders.
        await(() -> main.findViewById(R.id.list) != null && list(main, R.id.list).getAdapter() != null
                && !texts(main.findViewById(R.id.list)).contains(" 0,00€"));
        // each row's last bind reads its stored quantity off the main thread; let those reads land
        LockSupport.parkNanos(300_000_000L);
        // Runs the main-thread callbacks that those background reads posted.
        shadowOf(getMainLooper()).idle();
        return list(main, R.id.list);
    }

    /**
     * Collects the text of each shown, non-empty TextView, depth-first. isShown also requires
     * every ancestor to be visible, so rows of hidden sections are skipped.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /**
     * Returns the first laid-out row that has a text ending in a space and the code, e.g. "...
     * ZY2001". It returns null for a product that is absent or is not laid out at the moment.
     */
    public static View row(RecyclerView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.endsWith(" " + code)))
                return list.getChildAt(i);
        return null;
    }

    @Test
    public void signInLandsOnTheCustomersScreenAndAWrongPasswordStays() {
        // A wrong password leaves an error on the password field, starts nothing and keeps the
        // sign-in screen open.
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "nikolaou", "wrong");
        EditText password = main.findViewById(R.id.password);
        await(() -> password.getError() != null);
        assertEquals("Λάθος όνομα χρήστη ή κωδικός", password.getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // The same screen then accepts the right password: it starts the customers screen,
        // finishes itself, marks the user as a seller and stores the synced "main" setting.
        password.setText("seller2026");
        main.findViewById(R.id.signIn).performClick();
        assertEquals(CustomersActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(new Utils().getFromSharedPreferencesBoolean(main, "seller"));
        assertNotNull(dbUtils.getSetting("main"));
    }

    @Test
    public void pickingACustomerFillsTheCatalogueAndShowsTheFirstLevel() {
        CustomersActivity customers = customers();
        // The four customers are in the database, not just in the list.
        assertEquals(4, dbUtils.getCustomers().size());
        ((SearchView) customers.findViewById(R.id.searchCustomerView)).setQuery("ΚΩΝΣΤΑΝΤΙΝΟΥ", false);
        await(() -> list(customers, R.id.customerRecyclerView).getAdapter().getItemCount() == 1);

        MainActivity main = pickFirst(customers);
        // The pick stores C001 as the picked customer and loads its catalogue, three products of
        // which are under K12.
        assertEquals("C001", dbUtils.findIfHavePickUser(true).getCode());
        assertEquals(3, dbUtils.getProductByCategory("K12").size());
        // MAIN's first level is expected to show two mother tiles.
        await(() -> list(main, R.id.tiles) != null && list(main, R.id.tiles).getChildCount() == 2);
        assertTrue(texts(list(main, R.id.tiles)).containsAll(List.of("Τρόφιμα", "Ποτά")));
        // The options menu is inflated into a RoboMenu so each item's visibility can be read
        // without an action bar.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_cart).isVisible());
        assertFalse("the rma module is off", menu.findItem(R.id.menu_orders_rma).isVisible());
    }

    @Test
    public void aCustomerUserPicksHisOneAccountAndGetsItsRange() {
        // A customer account's list holds one entry, its own account.
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "plateia", "customer2026");
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class, started(main)).setup().get();
        await(() -> list(customers, R.id.customerRecyclerView).getAdapter() != null
                && list(customers, R.id.customerRecyclerView).getAdapter().getItemCount() == 1);
        MainActivity catalogue = pickFirst(customers);
        assertEquals("C002", dbUtils.findIfHavePickUser(true).getCode());
        // That account's range under the first mother tile is a single category.
        tap(list(catalogue, R.id.tiles), 0);
        await(() -> texts(list(catalogue, R.id.tiles)).equals(List.of("Τυριά")));
    }

    @Test
    public void aCategoryTileLeadsToItsProductsWithTheBackendsPrices() throws Exception {
        MainActivity main = pickFirst(customers());
        RecyclerView products = products(main, 0, 1);
        // Locale.GERMAN formats with a decimal comma, matching the app's display; a backend price
        // of 7.4 becomes " 7,40€".
        String price = String.format(Locale.GERMAN, " %.2f€", backend("get_products", "prices").get("WholeSale_Price").getAsFloat());
        assertTrue(price + " in " + texts(row(products, "ZY2001")), texts(row(products, "ZY2001")).contains(price));
        // The category's two rows are the priced products; ZY2099 has no backend price and is
        // dropped.
        assertNull("remove-zero drops the product the backend gives no price", row(products, "ZY2099"));
        assertEquals(2, products.getAdapter().getItemCount());
    }

    @Test
    public void plusMakesACartRowAndATypedDecimalIsRoundedToAWholePortion() {
        MainActivity main = pickFirst(customers());
        RecyclerView products = products(main, 0, 1);
        // One tap on plus creates the cart row with a stored portion of 2.
        row(products, "ZY2001").findViewById(R.id.addportion).performClick();
        await(() -> dbUtils.getProductOrderByCode("ZY2001") != null);
        assertEquals(2f, dbUtils.getProductOrderByCode("ZY2001").getPortion(), 0f);

        // A typed 2.5 is stored as 3, and the row's field shows "3" as well.
        typeQuantity(row(products, "ZY2002").findViewById(R.id.portion), "2.5");
        await(() -> dbUtils.getProductOrderByCode("ZY2002") != null);
        ProductOrder row = dbUtils.getProductOrderByCode("ZY2002");
        assertEquals(3f, row.getPortion(), 0f);
        assertEquals("3", ((TextView) row(products, "ZY2002").findViewById(R.id.portion)).getText().toString());
    }

    /**
     * Depth-first search that may return the root itself; null when no view in the tree has that
     * type.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Types the quantity in the dialog that a tap on the portion field opens, and confirms it. */
    public static void typeQuantity(View portion, String quantity) {
        // The tap opens the quantity dialog. getLatestDialog takes the most recently shown one,
        // whose first EditText receives the text before the positive button confirms it.
        portion.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(quantity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The backend's reply to a POST of body with the session fields (token, userID, companyAlias) added. */
    public static JsonElement post(String path, JsonObject body) throws Exception {
        Utils utils = new Utils();
        Context app = RuntimeEnvironment.getApplication();
        // Each pair maps a body field to the preference it is read from; companyAlias comes from
        // "branch-company".
        for (String[] key : new String[][]{{"token", "token"}, {"userID", "userID"}, {"companyAlias", "branch-company"}})
            body.addProperty(key[0], utils.getFromSharedPreferences(app, key[1]));
        // The path is appended directly to the stored base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(utils.getFromSharedPreferences(app, "url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException when the server answers with an error status, so a
        // failed request fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The first row under key of the backend's answer on ZY2001 for the picked customer. */
    public static JsonObject backend(String path, String key) throws Exception {
        // Needs a picked customer, whose code goes in the body along with ZY2001.
        JsonObject body = new JsonObject();
        body.addProperty("codes", "ZY2001");
        body.addProperty("customer", new DBUtils().findIfHavePickUser(true).getCode());
        return post("api/" + path, body).getAsJsonObject().getAsJsonArray(key).get(0).getAsJsonObject();
    }

    /** The pasta products (first mother category, second category) once the list holds rows. */
    static RecyclerView ofPasta(MainActivity main, int rows) {
        tap(list(main, R.id.tiles), 0);
        await(() -> list(main, R.id.tiles).getAdapter().getItemCount() == 3);
        tap(list(main, R.id.tiles), 1);
        await(() -> main.findViewById(R.id.list) != null && list(main, R.id.list).getAdapter() != null
                && list(main, R.id.list).getAdapter().getItemCount() == rows && list(main, R.id.list).getChildCount() == rows);
        shadowOf(getMainLooper()).idle();
        return list(main, R.id.list);
    }

    @Test
    public void aPriceOrderingSortsTheListByPriceAndAPullToRefreshKeepsOneDivider() throws Exception {
        MainActivity main = pickFirst(customers());
        // The price ordering is stored before the list is opened, so the first load already uses
        // it.
        SettingsO ordering = dbUtils.getSetting("productsOrdering");
        ordering.site = "price";
        dbUtils.insertSettings(List.of(ordering));
        RecyclerView products = products(main, 0, 1);
        assertEquals(0, products.getChildAdapterPosition(row(products, "ZY2001")));
        assertEquals(1, products.getChildAdapterPosition(row(products, "ZY2002")));

        RecyclerView.Adapter<?> before = products.getAdapter();
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection and
        // called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.pullToRefresh))).onRefresh();
        // The refresh installs a new adapter instance, so the wait compares by reference.
        await(() -> products.getAdapter() != before && products.getAdapter().getItemCount() == 2 && products.getChildCount() == 2);
        // After the reload the list still has exactly one item decoration, not a second divider on
        // top of the first.
        assertEquals(1, products.getItemDecorationCount());
        assertEquals(0, products.getChildAdapterPosition(row(products, "ZY2001")));
    }

    @Test
    public void theWholeRangeListKeepsItsHeadersAndGoesOnPastAProductThatCameWithoutACategory() {
        pickFirst(customers());
        // ZY2001 loses its category, and the "main" setting's levels become just "product", so the
        // next MAIN shows the whole range as one list with headers.
        Product withoutCategory = dbUtils.getProductByCode("ZY2001");
        withoutCategory.team = null;
        dbUtils.updateProduct(withoutCategory);
        SettingsO levels = dbUtils.getSetting("main");
        levels.levels = new ArrayList<>(List.of("product"));
        dbUtils.insertSettings(List.of(levels));

        // Built without an intent, using the customer and settings already stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 10 active products and 6 headers (K11, M1 for the product without category, K12, K22, K21, K13); ZY2099 has no price
        await(() -> main.findViewById(R.id.list) != null && list(main, R.id.list).getAdapter() != null
                && list(main, R.id.list).getAdapter().getItemCount() == 15 && row(list(main, R.id.list), "ZY2099") == null);
        RecyclerView range = list(main, R.id.list);
        // EL1001 sits at position 1, right after the first header.
        assertEquals("under its header", 1, range.getChildAdapterPosition(row(range, "EL1001")));
        // Scrolls to the last position on each round until TY3002 is laid out, which shows the
        // list runs on past the product that lost its category.
        await(() -> {
            range.scrollToPosition(range.getAdapter().getItemCount() - 1);
            return row(range, "TY3002") != null;
        });
    }

    @Test
    public void offlineWithNoRemoveZeroSettingAZeroPricedProductStaysListed() {
        MainActivity main = pickFirst(customers());
        // Deletes the remove-zero setting with raw SQL, and the next line drops the active
        // network, so the list is built offline without that rule.
        AppDatabase.getAppDatabase(main).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM settings WHERE alias = 'remove-zero'");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With both in place the pasta category holds three rows, the unpriced ZY2099 among them.
        RecyclerView products = ofPasta(main, 3);
        assertNotNull(row(products, "ZY2099"));
    }

    @Test
    public void whenTheBackendPricesNoneOfTheFirstTenRowsTheRestStayListed() {
        MainActivity main = pickFirst(customers());
        // Eleven products AX01 to AX11 (%02d pads, i=1 gives "AX01") in K12 with no price. Single
        // quotes are swapped for double quotes to make valid JSON.
        JsonArray unpriced = new JsonArray();
        for (int i = 1; i <= 11; i++)
            unpriced.add(JsonParser.parseString(String.format(Locale.ROOT,
                    "{'code':'AX%02d','description':'Αλεύρι %02d','team':'K12','master':'M1','selected':true}", i, i).replace('\'', '"')));
        // parse_products stores them locally, outside any backend reply.
        new Utils().parse_products(main, unpriced, false);
        // The list ends at four rows; the checks below require AX11 and the category's three other
        // products among them.
        RecyclerView products = ofPasta(main, 4);
        for (String code : List.of("AX11", "ZY2099", "ZY2002", "ZY2001"))
            assertNotNull(code, row(products, code));
    }

    @Test
    public void aQuantityOfOnlyASeparatorLeavesTheRowAsItWas() {
        MainActivity main = pickFirst(customers());
        RecyclerView products = products(main, 0, 1);
        TextView portion = row(products, "ZY2002").findViewById(R.id.portion);
        String before = portion.getText().toString();
        // A lone "." must neither create a cart row nor change the field's text.
        typeQuantity(portion, ".");
        shadowOf(getMainLooper()).idle();
        assertNull(dbUtils.getProductOrderByCode("ZY2002"));
        assertEquals(before, portion.getText().toString());
    }

    @Test
    public void rebindingCatalogueRowsLeavesNoThreadBehind() {
        MainActivity main = pickFirst(customers());
        RecyclerView products = products(main, 0, 1);
        // Counts live threads before the rebinds.
        int threads = Thread.getAllStackTraces().size();
        for (int i = 0; i < 40; i++)
            products.getAdapter().bindViewHolder(products.findViewHolderForAdapterPosition(i % 2), i % 2);
        LockSupport.parkNanos(300_000_000L);
        shadowOf(getMainLooper()).idle();
        // After 300 ms and an idle pass, fewer than ten new threads may remain.
        assertTrue(Thread.getAllStackTraces().size() - threads < 10);
    }
}
