/*
 * Drives the product search screen end to end under Robolectric, against the backend that the
 * class rule serves, signed in as the seller with one customer picked through the StartTest
 * helpers. Each test opens SearchActivity from MAIN's search menu item. It then feeds the screen a
 * typed, submitted, scanned, keyed or spoken query. Results are read back as the visible texts of
 * the Searchlist RecyclerView, and cart effects through DBUtils' product order rows. The helpers
 * type, priced and shows advance the main looper and wait on Utils.progress, so each assertion
 * runs only after the asynchronous search and its prices reply have been handled.
 */
package gr.brivetia.product;

import static android.os.Looper.getMainLooper;
import static gr.brivetia.product.StartTest.await;
import static gr.brivetia.product.StartTest.list;
import static gr.brivetia.product.StartTest.pick;
import static gr.brivetia.product.StartTest.row;
import static gr.brivetia.product.StartTest.started;
import static gr.brivetia.product.StartTest.tap;
import static gr.brivetia.product.StartTest.texts;
import static gr.brivetia.product.StartTest.typeQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.BackendRule;
import gr.brivetia.checkoutfeature.OrderDetailsActivity;
import gr.brivetia.core.adapters.ProductListRecy;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.activities.MainActivity;
import gr.brivetia.product.activities.ScanQrActivity;
import gr.brivetia.product.activities.search.SearchActivity;
import gr.brivetia.product.adapters.variousLists.RecentListRecy;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * Product search from MAIN's menu, against the backend stand-in, as the seller with customer C001 (5% discount) picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class SearchTest {
    /**
     * The same static instance is registered both as class rule and as per-test rule, so JUnit
     * calls it around the whole class and again around each test method.
     */
    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();
    /**
     * Reads the local database the screens write to, so tests can check the cart rows (product
     * orders) that a scan or a typed quantity leaves behind.
     */
    private final DBUtils dbUtils = new DBUtils();

    /**
     * Signs in and picks the one customer that the customer search finds by this name, then opens
     * search from the MAIN that the pick started.
     */
    private static SearchActivity openSearch() {
        return openSearch(pick("ΚΩΝΣΤΑΝΤΙΝΟΥ"));
    }

    /**
     * The menu click makes MAIN start an intent, and started waits for it. Building SearchActivity
     * from that intent gives it whatever extras MAIN put there, and setup runs create, start and
     * resume.
     */
    private static SearchActivity openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        return Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
    }

    /** Typed as a user types: the screen searches once typing has paused for 1.5 s. */
    private static void type(SearchActivity search, String text) {
        ((SearchView) search.findViewById(R.id.search)).setQuery(text, false);
        // 1600 ms of looper time is 100 ms past the 1.5 s typing pause, so the search the pause
        // schedules is due and runs; submit=false keeps the query off the submit path.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /**
     * Waits until the list has the expected adapter class (product rows or recent searches) and
     * both its item count and its laid-out child count equal rows. Checking the children as well
     * means texts reads drawn rows, not an adapter whose views are not yet laid out.
     */
    private static List<String> shows(SearchActivity search, Class<?> adapter, int rows) {
        RecyclerView list = list(search, R.id.Searchlist);
        await(() -> adapter.isInstance(list.getAdapter()) && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return texts(list);
    }

    /**
     * The search's one row once its prices reply has landed, as the seller sees it: C001's "-5%" shows. A test
     * that moves on, or ends, before then would have that reply land on a list that is gone.
     */
    private static List<String> priced(SearchActivity search) {
        // A cleared Utils.progress together with a visible "-5%" marks the prices reply as
        // handled; shows then also requires exactly one ProductListRecy row.
        await(() -> Utils.progress == null && texts(list(search, R.id.Searchlist)).contains("-5%"));
        return shows(search, ProductListRecy.class, 1);
    }

    @Test
    public void typedQueryListsTheMatchesWithTheirPrices() {
        // A search opened through the default customer pick, the same start every test here uses.
        SearchActivity search = openSearch();
        // The upper-case prefix is expected to match a single product, since priced requires
        // exactly one row.
        type(search, "ΚΡΑΣ");
        // Worked price: 7.40 × 0.95 = 7.03, and the Greek locale formats it with a decimal comma
        // as " 7,03€".
        List<String> row = priced(search);
        // the list price 7.40 less C001's 5% discount
        assertTrue(row.contains(" 7,03€"));
        assertTrue(row.contains("Κρασί Αγιωργίτικο Νεμέας 750ml"));
    }

    @Test
    public void aSubmittedQueryBecomesARecentSearchThatSearchesAgain() {
        // Submitting with true runs the search at once, without the typing pause that type waits
        // out.
        SearchActivity search = openSearch();
        ((SearchView) search.findViewById(R.id.search)).setQuery("Ελιές", true);
        // The olives row has to be priced before the next step, or its reply could land on the
        // list that the recent-searches adapter replaces.
        assertTrue(priced(search).contains("Ελιές Καλαμών 500g"));

        // A two-letter prefix brings up the recent-searches adapter instead of products; the
        // stored entry comes back lower-case and without the accent.
        type(search, "ελ");
        assertEquals(List.of("ελιες"), shows(search, RecentListRecy.class, 1));

        // Tapping the recent entry runs that search again, so the same priced product row returns.
        tap(list(search, R.id.Searchlist), 0);
        assertTrue(priced(search).contains("Ελιές Καλαμών 500g"));
    }

    /**
     * Clicking barcode starts ScanQrActivity for result. The test builds that activity from the
     * request's intent, types the code into its text field, presses ok, and hands the scanner's
     * result code and intent back to search, as the framework would once the scanner finishes.
     */
    private static void scan(SearchActivity search, String code) {
        search.findViewById(R.id.barcode).performClick();
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        ScanQrActivity scanner = Robolectric.buildActivity(ScanQrActivity.class, request.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.scan_qr_code)).setText(code);
        scanner.findViewById(R.id.scan_qr_ok).performClick();
        shadowOf(search).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedCodeWithOneMatchGoesToTheCartAndAnUnknownOneChangesNothing() {
        // Main is kept here because the cart is opened from it at the end of the test.
        MainActivity main = pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        SearchActivity search = openSearch(main);
        // A code that matches one product adds that product to the cart straight away.
        scan(search, "5201234000079");
        // Waits for the scanned product's priced row before checking the cart, so the prices reply
        // lands while the list is still there.
        priced(search);
        // TY3002 is ordered in multiples of 0.25 kg
        assertEquals(0.25f, dbUtils.getProductOrderPortion("TY3002"), 0f);

        // A code with no match only shows the empty view: the cart still holds the one row, at the
        // same portion.
        scan(search, "5209999999999");
        await(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(1, dbUtils.getRowCountProductOrder());
        assertEquals(0.25f, dbUtils.getProductOrderPortion("TY3002"), 0f);

        // The cart screen, built from the intent MAIN starts, must list that one row, and
        // calculate must bring up the order button.
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        OrderDetailsActivity cart = Robolectric.buildActivity(OrderDetailsActivity.class, started(main)).setup().get();
        await(() -> list(cart, R.id.order_products).getChildCount() == 1);
        cart.findViewById(R.id.calculate_button).performClick();
        await(() -> cart.findViewById(R.id.order_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aKiloQuantityKeepsItsDecimalsWhenItsRowIsDrawnAgain() {
        MainActivity main = pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        // Sets TY3001 to 2.25 through the quantity dialog on its catalogue row (first mother tile,
        // third category), then waits for the stored portion to match exactly.
        typeQuantity(StartTest.row(StartTest.products(main, 0, 2), "TY3001").findViewById(R.id.portion), "2.25");
        await(() -> dbUtils.getProductOrderPortion("TY3001") == 2.25f);
        SearchActivity search = openSearch(main);
        // The search row for the stored product has to show "2.25" again, not a rounded whole
        // number.
        type(search, "ΦΕΤΑ");
        priced(search);
        await(() -> texts(list(search, R.id.Searchlist)).contains("2.25"));
    }

    /**
     * Sends a down and an up event through the activity's dispatchKeyEvent, the way a
     * keyboard-style scanner delivers each key.
     */
    private static void key(SearchActivity search, int code) {
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void keysReachTheScreenAScannersCodeAddsOnceAndBackLeaves() {
        // Focus is on the search field while the digits arrive, as it would be for a user holding
        // a scanner.
        SearchActivity search = openSearch();
        search.findViewById(R.id.search).requestFocus();
        for (char digit : "5201234000086".toCharArray())
            key(search, KeyEvent.KEYCODE_0 + digit - '0');
        // Enter ends the code and triggers the lookup.
        key(search, KeyEvent.KEYCODE_ENTER);
        priced(search);
        // A further 1.6 s passes the typing pause, so any search scheduled by the same keys would
        // also have run; the portion of 6 is then checked to make sure the code was added only
        // once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(6f, dbUtils.getProductOrderPortion("NE4001"), 0f);

        // Back then finishes the search screen.
        key(search, KeyEvent.KEYCODE_BACK);
        assertTrue(search.isFinishing());
    }

    @Test
    public void theSpeechScreensAnswerIsTheQueryAndNoScan() {
        SearchActivity search = openSearch();
        // The audio permission is granted before the click; the click is then expected to start
        // the speech recognizer for result.
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        search.findViewById(R.id.speak_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // Plays the recognizer's answer back as a one-entry results list.
        shadowOf(search).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("κρασί"))));
        // The spoken word becomes the query, upper-cased and without its accent.
        assertEquals("ΚΡΑΣΙ", ((SearchView) search.findViewById(R.id.search)).getQuery().toString());
        priced(search);

        // Typing after speaking and letting both searches price leaves the cart empty: spoken and
        // typed queries list matches but add nothing.
        type(search, "ΚΡΑΣ");
        priced(search);
        assertEquals(0, dbUtils.getRowCountProductOrder());
    }

    @Test
    public void aSearchSubmittedBeforeTheLastOnesPricesLandKeepsItsOwnRows() {
        SearchActivity search = openSearch();
        ((SearchView) search.findViewById(R.id.search)).setQuery("500", true);
        // A query matching several products, so that their rows and balance requests are still in
        // progress when the next search is submitted.
        RecyclerView list = list(search, R.id.Searchlist);
        // the main looper's tasks one at a time, until the rows are laid out and their balances are asked for
        for (long end = System.nanoTime() + 30_000_000_000L; list.getChildCount() < 2; ) {
            // Real time is limited to 30 s, as in await.
            assertTrue("timed out", System.nanoTime() < end);
            // A zero next-task time means nothing is queued, so the loop sleeps 10 ms to let
            // background threads post. Otherwise it runs a single task, so the loop stops as soon
            // as two rows are laid out, before later replies are processed.
            if (shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero())
                LockSupport.parkNanos(10_000_000L);
            else
                shadowOf(getMainLooper()).runOneTask();
        }
        // the next search's rows are there before those balances and their prices are read
        ((SearchView) search.findViewById(R.id.search)).setQuery("ΚΡΑΣ", true);
        // 500 ms of real time lets the first search's background replies come back while the
        // second search is pending; priced then checks that the wine row of the second search is
        // the one shown.
        LockSupport.parkNanos(500_000_000L);
        assertTrue(priced(search).contains("Κρασί Αγιωργίτικο Νεμέας 750ml"));
    }

    @Test
    public void filtersHoldWhenOnlyTheFullTextSearchMatches() {
        MainActivity main = pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        // Stores K22 as the selected filter ids and turns filters on before search opens, so its
        // resume applies them.
        new Utils().saveInSharedPreferences("K22", "selectedIdsGlobal", main);
        new Utils().saveInSharedPreferences(true, "applyFilters", main);
        SearchActivity search = openSearch(main);
        // on resume the filters' search lists the wines alone
        assertTrue(priced(search).contains("Κρασί Αγιωργίτικο Νεμέας 750ml"));

        // A query whose product lies outside the filtered category.
        type(search, "ΕΛΙΕΣ");
        // The wait accepts either outcome, the empty view or the olives row, so a wrong result
        // fails on the assertion below rather than on a 30 s timeout.
        await(() -> Utils.progress == null && (search.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                || texts(list(search, R.id.Searchlist)).contains("Ελιές Καλαμών 500g")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aPriceOrderingSortsTheResultsByPrice() {
        MainActivity main = pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        // Setting the productsOrdering setting's site to "price" and storing it again switches the
        // search results to price order.
        SettingsO ordering = dbUtils.getSetting("productsOrdering");
        ordering.site = "price";
        dbUtils.insertSettings(List.of(ordering));
        SearchActivity search = openSearch(main);
        ((SearchView) search.findViewById(R.id.search)).setQuery("500", true);
        // Waits for the prices reply first, because the ordering is by price.
        await(() -> Utils.progress == null && texts(list(search, R.id.Searchlist)).contains("-5%"));
        // The query "500" is expected to list four products.
        shows(search, ProductListRecy.class, 4);
        RecyclerView list = list(search, R.id.Searchlist);
        // The expected adapter position of each code is its index in this list.
        List<String> byPrice = List.of("ZY2001", "ZY2002", "EL1002", "KR5001");
        for (int i = 0; i < byPrice.size(); i++)
            assertEquals(byPrice.get(i), i, list.getChildAdapterPosition(row(list, byPrice.get(i))));
    }
}
