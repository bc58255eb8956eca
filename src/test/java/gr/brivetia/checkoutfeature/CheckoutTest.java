/*
 * Robolectric tests of the cart screen, OrderDetailsActivity, run against the backend rule under a
 * Greek locale and a fixed screen configuration. start signs in through StartTest and picks a
 * customer, and fillAndOpenCart types 4 of two products in the catalogue and opens the cart from
 * the main menu. The helpers find views by predicate, wait for a condition and then drain the main
 * looper, and drive SweetAlert dialogs and the calendar picker. Tests then check the screen, the
 * stored product orders through DBUtils, and what the backend received. main and catalogue are
 * filled by start or by a test before fillAndOpenCart, which needs both.
 */
package gr.brivetia.checkoutfeature;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.BackendRule;
import gr.brivetia.checkoutfeature.adapters.ProductOrderLayout4Recy;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.StartTest;
import gr.brivetia.product.activities.MainActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The cart and checkout of a signed-in seller with a picked customer, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class CheckoutTest {
    /**
     * Format of the date field, for example day 1 of month 1 gives "01.01." followed by the
     * four-digit year.
     */
    private static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private final DBUtils dbUtils = new DBUtils();
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView catalogue;

    /**
     * The same static instance is both class rule and rule, so one backend serves the whole class
     * and every test still gets the url preference and the cleanup.
     */
    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();

    /**
     * From the start: the seller picks the customer, types 4 of EL1001 and EL1002 in the catalogue and
     * opens the cart from MAIN's menu; the rows are shown once the backend's prices are in.
     */
    private OrderDetailsActivity start(String customer, String price) {
        main = StartTest.pick(customer);
        catalogue = StartTest.products(main, 0, 0);
        return fillAndOpenCart(price);
    }

    /**
     * Waits after each code until the stored portion is 4, so both rows are saved before the cart
     * opens.
     */
    private OrderDetailsActivity fillAndOpenCart(String price) {
        for (String code : List.of("EL1001", "EL1002")) {
            StartTest.typeQuantity(StartTest.row(catalogue, code).findViewById(R.id.portion), "4");
            await(() -> portion(code) == 4);
        }
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        // started(main) supplies the intent that the menu click started, and the cart is built
        // from it.
        OrderDetailsActivity cart = Robolectric.buildActivity(OrderDetailsActivity.class, StartTest.started(main)).setup().get();
        RecyclerView rows = cart.findViewById(R.id.order_products);
        // Waiting for the price text means the backend's prices have reached the rows, not only
        // the stored quantities.
        await(() -> rows.getChildCount() == 2 && StartTest.texts(rows).contains(price) && progressGone());
        return cart;
    }

    /**
     * The looper is drained after the condition holds, so callbacks posted by the satisfying event
     * run before the test asserts.
     */
    private static void await(BooleanSupplier condition) {
        StartTest.await(condition);
        shadowOf(getMainLooper()).idle();
    }

    private static boolean progressGone() {
        // A null progress means no progress dialog was ever created, which counts as gone.
        return Utils.progress == null || !Utils.progress.isShowing();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view)))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static View row(Activity activity, String code) {
        // A cart row is the loading_layout group whose region text ends with the product code.
        return find(activity.findViewById(R.id.order_products), ViewGroup.class,
                v -> v.getId() == R.id.loading_layout && ((TextView) v.findViewById(R.id.region)).getText().toString().endsWith(code));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SweetAlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is a SweetAlertDialog that is showing;
        // in every other case the result is null.
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    private static void waitForAlert(String message) {
        await(() -> alert() != null && message.equals(alert().getContentText()));
    }

    private static void press(int button) {
        // Needs a showing alert; with none, alert() is null and this throws.
        alert().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private float portion(String code) {
        ProductOrder row = dbUtils.getProductOrderByCode(code);
        // A missing row reads as 0, so awaiting 0 would also match a deleted row.
        return row == null ? 0 : row.getPortion();
    }

    private void calculate(Activity activity) {
        activity.findViewById(R.id.calculate_button).performClick();
        // The order button becomes visible only after a calculation, and callers wait for that
        // here before ordering.
        await(() -> activity.findViewById(R.id.order_button).getVisibility() == View.VISIBLE);
    }

    private static void pick(Activity activity, int group, String alias) {
        ((ViewGroup) activity.findViewById(group)).findViewWithTag(alias).performClick();
    }

    private Intent confirmation(Activity activity) {
        // peek waits without consuming the intent, and get then takes it, so a later call needs a
        // new activity start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSendActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The calendar is taken as the latest dialog that is showing and is not a
        // SweetAlertDialog.
        return dialog != null && !(dialog instanceof SweetAlertDialog) && dialog.isShowing() ? dialog : null;
    }

    private static TextView day(LocalDate date) {
        // Buttons are excluded, so only day cells match the day number; if a number appears more
        // than once, the first in tree order is returned.
        return find(picker().getWindow().getDecorView(), TextView.class,
                t -> !(t instanceof Button) && t.getText().toString().equals(String.valueOf(date.getDayOfMonth())));
    }

    private static void nextMonth(LocalDate month) {
        // After "›" is clicked, the wait for the new month's first Saturday to be disabled shows
        // that the new month has been drawn.
        find(picker().getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals("›")).performClick();
        LocalDate saturday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.SATURDAY));
        await(() -> !day(saturday).isEnabled());
    }

    private static void openPickerAt(Activity activity, LocalDate month) {
        activity.findViewById(R.id.date).performClick();
        await(() -> picker() != null && progressGone());
        // Starts at the current month and clicks forward once per month until the target is shown;
        // a target two months ahead takes two clicks.
        for (LocalDate shown = LocalDate.now().withDayOfMonth(1); shown.isBefore(month.withDayOfMonth(1)); )
            nextMonth(shown = shown.plusMonths(1));
    }

    private static void choose(LocalDate date) {
        day(date).performClick();
        List<Button> buttons = new ArrayList<>();
        // The predicate returns the negation of add, which is always false, so find visits the
        // whole tree and collects every Button. The last one is then clicked as the confirm
        // button.
        find(picker().getWindow().getDecorView(), Button.class, b -> !buttons.add(b));
        buttons.get(buttons.size() - 1).performClick();
    }

    @Test
    public void cartRowsShowBackendPricesAndChangeBySignsTypingAndSwipe() throws Exception {
        // 8,46€ is the customer's price for EL1001; the start waits until it shows.
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        assertTrue(StartTest.texts(row(activity, "EL1001")).containsAll(List.of("Εξαιρετικό παρθένο ελαιόλαδο Μεσσηνίας 1L", " 8,46€", "4")));
        assertTrue(StartTest.texts(row(activity, "EL1002")).containsAll(List.of(" 3,99€", "4")));

        row(activity, "EL1002").findViewById(R.id.addportion).performClick();
        await(() -> portion("EL1002") == 5);
        row(activity, "EL1001").findViewById(R.id.reduceportion).performClick();
        await(() -> portion("EL1001") == 3);
        assertEquals("3", ((TextView) row(activity, "EL1001").findViewById(R.id.portion)).getText().toString());

        StartTest.typeQuantity(row(activity, "EL1001").findViewById(R.id.portion), "7");
        await(() -> portion("EL1001") == 7);

        RecyclerView rows = activity.findViewById(R.id.order_products);
        // Expects the ItemTouchHelper to be the second item decoration, at index 1.
        ItemTouchHelper swipe = (ItemTouchHelper) rows.getItemDecorationAt(1);
        // The private mCallback is read by reflection so that onSwiped can be called directly
        // instead of playing a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(rows.getChildViewHolder(row(activity, "EL1002")), ItemTouchHelper.LEFT);
        // A left swipe must remove the row both from the list and from the stored cart.
        await(() -> rows.getChildCount() == 1 && dbUtils.getProductOrder().size() == 1);
        assertEquals("EL1001", dbUtils.getProductOrder().get(0).getCode());
    }

    @Test
    public void orderNowSendsTheChoicesAndShowsTheConfirmation() throws Exception {
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        assertEquals("Κεντρικό κατάστημα", text(activity, R.id.address_name));
        activity.findViewById(R.id.address_spinner).performClick();
        // Item 1 chooses the second kept address, which later appears as the order's address name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.from_storage).performClick();
        pick(activity, R.id.shippingRadioGroup, "truck");
        pick(activity, R.id.paymentRadioGroup, "cash");
        ((EditText) activity.findViewById(R.id.comments)).setText("Πίσω πόρτα");

        calculate(activity);
        // 4 × 8.46 + 4 × 3.99 = 33.84 + 15.96 = 49.80 before VAT; 13% of that is 6.47, so the sum
        // is 56.27. The sum uses a comma while the clean sum and VAT use a dot.
        assertEquals("56,27€", text(activity, R.id.sumV));
        assertEquals("49.80€", text(activity, R.id.cleanSum));
        assertEquals("6.47€", text(activity, R.id.vat));

        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Να σταλεί η παραγγελία;");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        Intent sent = confirmation(activity);
        // After sending, the cart rows are cleared and the order is kept among the online orders.
        await(() -> dbUtils.getProductOrder().isEmpty() && !dbUtils.getOnlineOrder().isEmpty());
        Order order = dbUtils.getOnlineOrder().get(0);
        assertEquals("Παραγγελία " + order.getOrder_id(), sent.getStringExtra("title"));
        assertEquals("truck", order.getShipping_method());
        assertEquals("cash", order.getPayment_method());
        assertEquals("Υποκατάστημα Πετρούπολης", order.getAddress().getName());
        assertEquals("Πίσω πόρτα", order.getComments());
        assertEquals("Παραλαβή από την αποθήκη", order.getReceipt());
        assertEquals(56.27, order.getTotal(), 0.001);

        OrderSendActivity shown = Robolectric.buildActivity(OrderSendActivity.class, sent).setup().get();
        assertEquals(List.of("Παραγγελία " + order.getOrder_id(), "Η παραγγελία σας καταχωρήθηκε.", "Συνέχεια"), StartTest.texts(shown.findViewById(android.R.id.content)));
    }

    @Test
    public void aFullTruckLineIsCalculatedAndSent() throws Exception {
        start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        // stored as the detail's full-truck row stores it
        ProductOrder truck = dbUtils.getProductOrderByCode("EL1002");
        // Full-truck line: full is set and the portion is 0, and a new cart is opened so its rows
        // are rebuilt from the database.
        truck.setFull(true);
        truck.setPortion(0);
        dbUtils.updateProductOrder(truck);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, StartTest.started(main)).setup().get();
        // Waits only for the rows, because the price text of a full-truck line is not checked
        // here.
        await(() -> ((RecyclerView) activity.findViewById(R.id.order_products)).getChildCount() == 2 && progressGone());
        pick(activity, R.id.shippingRadioGroup, "truck");
        pick(activity, R.id.paymentRadioGroup, "cash");
        calculate(activity);
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Να σταλεί η παραγγελία;");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        confirmation(activity);
    }

    @Test
    public void aMissingShippingOrPaymentChoiceIsRefused() throws Exception {
        OrderDetailsActivity activity = start("ΠΑΠΠΑ", " 8,63€");
        // The shipping method is checked before the payment method, so the first refusal is about
        // shipping.
        calculate(activity);
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Επιλέξτε τρόπο αποστολής");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        pick(activity, R.id.shippingRadioGroup, "courier");
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Επιλέξτε τρόπο πληρωμής");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        pick(activity, R.id.paymentRadioGroup, "cash");
        // Recalculates after payment is chosen, and only then does the send question appear.
        calculate(activity);
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Να σταλεί η παραγγελία;");
    }

    @Test
    public void anOrderBelowTheMinimumIsRefusedWithTheLimit() throws Exception {
        // 1 × 8.46 + 4 × 3.99 = 24.42 before VAT, or 27.59 with 13%; both are below the 30€
        // minimum.
        orderOil(1);
        waitForAlert("Η παραγγελία δεν τηρεί το όριο των 30€");
    }

    /** The oil at quantity, by truck and cash, calculated and ordered. */
    private void orderOil(int quantity) throws Exception {
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        // Typing replaces the 4 oils from the catalogue, and the olives stay at 4.
        StartTest.typeQuantity(row(activity, "EL1001").findViewById(R.id.portion), String.valueOf(quantity));
        await(() -> portion("EL1001") == quantity);
        pick(activity, R.id.shippingRadioGroup, "truck");
        pick(activity, R.id.paymentRadioGroup, "cash");
        calculate(activity);
        activity.findViewById(R.id.order_button).performClick();
    }

    @Test
    public void aDayOffIsDisabledAndAPickedDayIsShownAsTheBackendMovesIt() throws Exception {
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        // The first Saturday after two days from now, so it lies at least three days ahead.
        LocalDate saturday = LocalDate.now().plusDays(2).with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        openPickerAt(activity, saturday);
        assertFalse(day(saturday).isEnabled());
        // Walks back from the last day of the Saturday's month to the latest day that can be
        // chosen.
        LocalDate working = saturday.withDayOfMonth(saturday.lengthOfMonth());
        while (!day(working).isEnabled())
            working = working.minusDays(1);
        choose(working);
        String picked = working.format(DOTS);
        await(() -> text(activity, R.id.date).equals(picked));
        // A day that can be chosen is taken as it is, and no alert appears.
        assertEquals(null, alert());

        // the app's own answer to a chosen day that the backend moves
        Field picker = OrderDetailsActivity.class.getDeclaredField("datePicker");
        picker.setAccessible(true);
        Field listener = DatePicker.class.getDeclaredField("onSelectDateListener");
        listener.setAccessible(true);
        Calendar day = Calendar.getInstance();
        // Calendar months start at 0, hence the minus one.
        day.set(saturday.getYear(), saturday.getMonthValue() - 1, saturday.getDayOfMonth());
        ((OnSelectDateListener) listener.get(picker.get(activity))).onSelect(List.of(day));
        await(() -> alert() != null);
        // After the alert, the date shown must be moved past the Saturday.
        assertTrue(LocalDate.parse(text(activity, R.id.date), DOTS).isAfter(saturday));
    }

    @Test
    public void theKeptAddressesAnswerWhenTheBackendCannot() {
        StartTest.signIn("nikolaou", "seller2026");
        new Utils().saveInSharedPreferences("C001", "client_code", context);
        // The first request, made while online, fills the kept addresses.
        StartTest.reply(cb -> new PriceManager().getAddresses(context, cb::onComplete));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the same call must answer from the kept addresses.
        List<Address> kept = (List<Address>) StartTest.reply(cb -> new PriceManager().getAddresses(context, cb::onComplete));
        assertEquals("Θηβών 45", kept.get(0).place);
    }

    @Test
    public void savingKeepsTheOrderAsFavouriteOrSavedAndOfflineAsSaved() throws Exception {
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        activity.findViewById(R.id.heartbtn).performClick();
        waitForAlert("Αποθήκευση της παραγγελίας ως αγαπημένης ή ως αποθηκευμένης;");
        // The neutral button keeps the order as a favourite holding both products, and the cart is
        // emptied.
        press(cn.pedant.SweetAlert.R.id.neutral_button);
        confirmation(activity);
        await(() -> dbUtils.getProductOrder().isEmpty() && dbUtils.getFavoritesOrder().size() == 1);
        assertEquals(2, dbUtils.getFavoritesOrder().get(0).getProducts().size());

        OrderDetailsActivity again = fillAndOpenCart(" 8,46€");
        again.findViewById(R.id.heartbtn).performClick();
        waitForAlert("Αποθήκευση της παραγγελίας ως αγαπημένης ή ως αποθηκευμένης;");
        // The confirm button keeps it as a saved order, which gets an order id.
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        confirmation(again);
        await(() -> dbUtils.getProductOrder().isEmpty() && dbUtils.getSavesOrder().size() == 1);
        assertTrue(dbUtils.getSavesOrder().get(0).getOrder_id() != null);

        OrderDetailsActivity offline = fillAndOpenCart(" 8,46€");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.findViewById(R.id.heartbtn).performClick();
        waitForAlert("Αποθήκευση της παραγγελίας ως αγαπημένης ή ως αποθηκευμένης;");
        // Offline, saving shows the offline message and still adds a second saved order.
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        waitForAlert(context.getString(R.string.offline_order));
        await(() -> dbUtils.getProductOrder().isEmpty() && dbUtils.getSavesOrder().size() == 2);
    }

    @Test
    public void withoutTheOrderRightCalculatingLeavesNoOrderButtonAndPricesEachRowOnce() throws Exception {
        main = StartTest.pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        catalogue = StartTest.products(main, 0, 0);
        JsonObject permissions = JsonParser.parseString(new Utils().getFromSharedPreferences(context, "permissions")).getAsJsonObject();
        // The order right is removed in the stored permissions before the cart opens, so the
        // screen reads it on creation.
        permissions.addProperty("order", false);
        new Utils().saveInSharedPreferences(permissions.toString(), "permissions", context);
        OrderDetailsActivity activity = fillAndOpenCart(" 8,46€");
        activity.findViewById(R.id.calculate_button).performClick();
        // Without that right, calculating hides the calculate button and the order button never
        // appears.
        await(() -> activity.findViewById(R.id.calculate_button).getVisibility() == View.GONE && progressGone());
        assertEquals(View.GONE, activity.findViewById(R.id.order_button).getVisibility());
        // Two products after calculating means that each row was priced once.
        assertEquals(2, activity.orderDetailsPresenter.getProducts().size());
    }

    /** The seller picks the customer and reopens the old order into the cart; its one row is shown. */
    private OrderDetailsActivity reopen(String order) {
        main = StartTest.pick("ΚΩΝΣΤΑΝΤΙΝΟΥ");
        // The old order is passed through this static field, and the orderDetails extra tells the
        // cart to load it.
        Utils.OLD_ORDER_JSON_STRING = order;
        Intent reopen = new Intent(context, OrderDetailsActivity.class).putExtra("orderDetails", true);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, reopen).setup().get();
        RecyclerView rows = activity.findViewById(R.id.order_products);
        await(() -> rows.getChildCount() == 1 && progressGone());
        return activity;
    }

    @Test
    public void aReopenedStorePickupOrderIsSentAsStorePickup() throws Exception {
        // The JSON is written with single quotes, which are swapped for double quotes before
        // parsing.
        OrderDetailsActivity activity = reopen(("{'order_id':'9001','date':'01.01.2020','comments':'','receipt':'Παραλαβή από την αποθήκη','email':'',"
                + "'shipping_method':'truck','payment_method':'cash','customer':'cust1','products':[{'code':'EL1001',"
                + "'description':'Εξαιρετικό παρθένο ελαιόλαδο Μεσσηνίας 1L','portion':6,'currentPrice':'TEM','price':8.46,'price_clean':8.9,"
                + "'fpa':'13','team':'K11','master':'M1','url':'https://img.example/products/EL1001.jpg'}]}").replace('\'', '"'));
        // A store-pickup receipt reopens with from_storage switched on.
        assertTrue(((Switch) activity.findViewById(R.id.from_storage)).isChecked());
        calculate(activity);
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Να σταλεί η παραγγελία;");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        // The backend refuses the order's past date with an alert, and the order is then sent
        // again after confirming.
        await(() -> alert() != null && alert().getContentText().startsWith("Η 01.01.2020 έχει παρέλθει"));
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        activity.findViewById(R.id.order_button).performClick();
        waitForAlert("Να σταλεί η παραγγελία;");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        confirmation(activity);
        // Reads the backend's stored orders and checks the first one kept the store-pickup
        // receipt.
        JsonObject sent = ((JsonArray) StartTest.post("api/getOrders", new JsonObject())).get(0).getAsJsonObject();
        assertEquals("Παραλαβή από την αποθήκη", sent.get("receipt").getAsString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPriceTypesAndStockAndAChosenTypeKeepsItsCleanPrice() throws Exception {
        start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        // a unit entry that carries no clean price before a box entry that does
        ProductOrder oil = dbUtils.getProductOrderByCode("EL1001");
        // The unit price type has no clean price and the box type has 106.8, so choosing the box
        // must take its own clean price.
        oil.setPrices(JsonParser.parseString(("[{'type':'TEM','name':'Μονάδα','name_en':'Unit','priceT':8.46},"
                + "{'type':'KIB','name':'Κιβώτιο','name_en':'Box','priceT':101.52,'price_cleanT':106.8}]").replace('\'', '"')).getAsJsonArray());
        oil.setCurrentPrice("TEM");
        dbUtils.updateProductOrder(oil);
        // no price types, and sortiments in place of stock
        ProductOrder olives = dbUtils.getProductOrderByCode("EL1002");
        // The olives get no price types, and sortiments in place of stock.
        olives.setPrices(new JsonArray());
        olives.setHasSortiments(true);
        olives.setSortiments(List.of(new Gson().fromJson("{'subSortiment':'Πράσινες','portion':4}".replace('\'', '"'), Sortiment.class)));
        dbUtils.updateProductOrder(olives);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, StartTest.started(main)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.order_products);
        await(() -> rows.getChildCount() == 2 && progressGone());

        View oilRow = row(activity, "EL1001");
        assertEquals(View.VISIBLE, oilRow.findViewById(R.id.spinner_layout).getVisibility());
        assertEquals(View.VISIBLE, oilRow.findViewById(R.id.stock_status1).getVisibility());
        Spinner types = oilRow.findViewById(R.id.price_spinner);
        // A touch down comes before the selection, as a user's tap would.
        types.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        types.setSelection(1);
        await(() -> "KIB".equals(dbUtils.getProductOrderByCode("EL1001").getCurrentPrice()));
        assertEquals(106.8, dbUtils.getProductOrderByCode("EL1001").getPrice_clean(), 0.001);

        // the row's holder as the list recycles it for the olives
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(oilRow), rows.getChildAdapterPosition(row(activity, "EL1002")));
        assertEquals(View.GONE, oilRow.findViewById(R.id.spinner_layout).getVisibility());
        assertEquals(View.GONE, oilRow.findViewById(R.id.stock_status1).getVisibility());
    }

    @Test
    public void withCartGroupingAnUngroupedRowMovesTheOtherGroupsTotal() throws Exception {
        start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        SettingsO grouping = dbUtils.getSetting("cartGrouping");
        // Turns on cart grouping, and removes the olives' group so they form a group of their own.
        grouping.status = true;
        dbUtils.insertSettings(List.of(grouping));
        ProductOrder olives = dbUtils.getProductOrderByCode("EL1002");
        olives.setCartGroup(null);
        dbUtils.updateProductOrder(olives);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, StartTest.started(main)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.order_products);
        // Four children are the two rows plus two group headers; the child at index 2 is a header.
        await(() -> rows.getChildCount() == 4 && progressGone());
        assertTrue(rows.getChildViewHolder(rows.getChildAt(2)) instanceof ProductOrderLayout4Recy.HeaderViewHolder);

        row(activity, "EL1002").findViewById(R.id.addportion).performClick();
        await(() -> portion("EL1002") == 5);
        // The header shows the olives' total in German format, for example 5 × 3.99 gives
        // "19,95€".
        String total = String.format(Locale.GERMAN, "%.2f", 5 * dbUtils.getProductOrderByCode("EL1002").getPrice()) + "€";
        assertEquals(total, ((TextView) rows.getChildAt(2).findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void theCalendarOpenedOfflineLeavesNoProgressOnTheScreen() throws Exception {
        OrderDetailsActivity activity = start("ΚΩΝΣΤΑΝΤΙΝΟΥ", " 8,46€");
        // With no network, opening the calendar must not leave the progress bar showing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.date).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(progressGone());
    }

    @Test
    public void anOldOrderWithoutAReceiptReopensIntoTheCart() {
        OrderDetailsActivity activity = reopen(("{'order_id':'9002','date':'01.01.2020','comments':'','email':'','shipping_method':'truck',"
                + "'payment_method':'cash','customer':'cust1','products':[{'code':'EL1002','description':'Ελιές Καλαμών 500g','portion':6,"
                + "'currentPrice':'TEM','price':3.99,'price_clean':4.2,'fpa':'13','team':'K11','master':'M1','url':'https://img.example/products/EL1002.jpg'}]}").replace('\'', '"'));
        // With no receipt the old order reopens with from_address switched on.
        assertTrue(((Switch) activity.findViewById(R.id.from_address)).isChecked());
    }

    @Test
    public void anOrderOverTheCustomersLimitShowsTheLimitAndIsNotOfferedForSaving() throws Exception {
        // 800 × 8.46 + 4 × 3.99 = 6783.96 before VAT, above the customer's 6000.00€ limit.
        orderOil(800);
        waitForAlert("Να σταλεί η παραγγελία;");
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        waitForAlert("Η παραγγελία δεν τηρεί το όριο των 6000.00€");
        // None of the dialogs shown may still be showing the save-error question.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing() && context.getString(R.string.save_que_error).equals(((SweetAlertDialog) dialog).getContentText()));
    }
}
