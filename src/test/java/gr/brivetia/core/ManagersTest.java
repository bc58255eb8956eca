package gr.brivetia.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import gr.brivetia.BackendRule;
import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.managers.LoginManager;
import gr.brivetia.core.managers.OrderManager;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.managers.SyncManager;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SignupData;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.CustomerManager;
import gr.brivetia.sidemenufeature.Manager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Each manager job against the backend stand-in, through a recording proxy that keeps every request
 * (method path, body) once the backend has answered it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();
    private static HttpServer proxy;
    private static final List<String[]> seen = Collections.synchronizedList(new ArrayList<>());

    private final Gson gson = new Gson();
    private final Utils utils = new Utils();
    private Context context;

    record Reply(Object result, int status) {
        JsonObject json() {
            return (JsonObject) result;
        }

        JsonArray array() {
            return (JsonArray) result;
        }

        String message() {
            return json().get("message").getAsString();
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.backend.port() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            int status = c.getResponseCode();
            byte[] out = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            seen.add(new String[]{ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(1), new String(body, StandardCharsets.UTF_8)});
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        proxy.start();
    }

    @AfterClass
    public static void stopBackend() {
        proxy.stop(0);
    }

    @Before
    public void pointAtBackend() {
        context = RuntimeEnvironment.getApplication();
        utils.saveInSharedPreferences("http://127.0.0.1:" + proxy.getAddress().getPort() + "/", "url", context);
        seen.clear();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Reply await(Consumer<ManagerCompleteListener> call) throws InterruptedException {
        Reply[] reply = new Reply[1];
        call.accept((result, status) -> reply[0] = new Reply(result, status));
        idleUntil(() -> reply[0] != null);
        assertNotNull("no callback", reply[0]);
        return reply[0];
    }

    /**
     * The body of the last request to that method and path, checked to carry the session fields.
     */
    private JsonObject sent(String request) {
        for (int i = seen.size() - 1; i >= 0; i--)
            if (seen.get(i)[0].equals(request)) {
                JsonObject body = JsonParser.parseString(seen.get(i)[1]).getAsJsonObject();
                assertEquals(utils.getFromSharedPreferences(context, "token"), body.get("token").getAsString());
                assertEquals("u1", body.get("userID").getAsString());
                assertEquals("papadopoulos", body.get("companyAlias").getAsString());
                return body;
            }
        throw new AssertionError("not sent: " + request);
    }

    private void signIn() throws InterruptedException {
        assertEquals(200, await(cb -> new LoginManager().login(context, "nikolaou", "seller2026", cb)).status());
        utils.saveInSharedPreferences("C001", "client_code", context);
    }

    private void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private <T> T json(String json, Class<T> type) {
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    private List<SignupData> signup(String json) {
        return gson.fromJson(json.replace('\'', '"'), new TypeToken<List<SignupData>>() {
        }.getType());
    }

    private static List<String> values(JsonArray array, String key) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject().get(key).getAsString()));
        return out;
    }

    @Test
    public void signInKeepsTheSessionAndTheSyncStoresSettingsAndModules() throws Exception {
        Reply wrong = await(cb -> new LoginManager().login(context, "nikolaou", "wrong", cb));
        assertEquals(401, wrong.status());
        assertEquals("Λάθος όνομα χρήστη ή κωδικός", wrong.message());
        assertEquals("", utils.getFromSharedPreferences(context, "token"));

        signIn();
        assertEquals("nikolaou", JsonParser.parseString(seen.get(seen.size() - 1)[1]).getAsJsonObject().get("username").getAsString());
        assertFalse(utils.getFromSharedPreferences(context, "token").isEmpty());
        assertEquals("u1", utils.getFromSharedPreferences(context, "userID"));
        assertEquals("3", utils.getFromSharedPreferences(context, "type"));
        assertEquals("papadopoulos", utils.getFromSharedPreferences(context, "branch-company"));
        assertEquals("S01", utils.getFromSharedPreferences(context, "code"));
        assertEquals("g.nikolaou@papadopoulos-dianomes.gr", utils.getFromSharedPreferences(context, "user-email"));
        assertTrue(utils.getFromSharedPreferencesBoolean(context, "seller"));
        assertTrue(utils.checkUserType("balance"));
        assertFalse(utils.checkUserType("admin"));

        assertEquals(200, await(cb -> new LoginManager().sync_settings(context, cb)).status());
        sent("POST api/sync_settings");
        DBUtils dbUtils = new DBUtils();
        assertEquals("#0B5394", dbUtils.getSetting("layout").getColors().get("MAINCOLOR"));
        assertTrue(dbUtils.getModuleAlias("signup").getData().contains("afm"));
        assertTrue(dbUtils.getModule("Customer").getVisible());

        utils.saveInSharedPreferences("-", "name", context);
        assertEquals(200, await(cb -> new LoginManager().profileOnline(context, cb)).status());
        sent("POST api/getUserInfos");
        assertEquals("Γιώργος Νικολάου", utils.getFromSharedPreferences(context, "name"));

        offline();
        int requests = seen.size();
        Reply none = await(cb -> new LoginManager().login(context, "nikolaou", "seller2026", cb));
        assertEquals(0, none.status());
        assertEquals(context.getString(R.string.no_internet_connection), none.message());
        assertEquals(requests, seen.size());
    }

    @Test
    public void pricesBalancesAndTheSinglePriceAreThePickedCustomers() throws Exception {
        signIn();
        Reply prices = await(cb -> new PriceManager().getPrices(context, "EL1001\\,ZY2099\\,ZY2001", null, new FragmentListener() {
            @Override
            public void onComplete(Object result, int status) {
                cb.onComplete(result, status);
            }

            @Override
            public void onCompleteAdapter(Object result, String message) {
            }
        }));
        assertEquals(200, prices.status());
        assertEquals(List.of("EL1001", "ZY2001"), values(prices.array(), "ItemCode"));
        JsonObject el1001 = prices.array().get(0).getAsJsonObject();
        assertTrue(el1001.get("WholeSale_Price").getAsDouble() < el1001.get("price_clean").getAsDouble());
        assertEquals("C001", sent("POST api/get_products").get("customer").getAsString());
        assertEquals("EL1001\\,ZY2099\\,ZY2001", sent("POST api/get_products").get("codes").getAsString());

        Reply balances = await(cb -> new PriceManager().getBalances(context, "EL1001\\,ZY2002", null, cb));
        assertEquals(List.of("EL1001", "ZY2002"), values(balances.array(), "ItemCode"));
        assertTrue(balances.array().get(1).getAsJsonObject().get("lowstock").getAsBoolean());
        sent("POST api/get_products_dev2");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PriceManager().getSinglePrice(activity, "EL1001", 2f);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String text = ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
        JsonObject single = sent("POST api/findPriceForProduct");
        assertEquals(2, single.get("portion").getAsInt());
        assertTrue(text, text.startsWith("2 × " + el1001.get("price").getAsString() + "€ = "));

        offline();
        Reply none = await(cb -> new PriceManager().getBalances(context, "EL1001", null, cb));
        assertEquals(0, none.status());
    }

    @Test
    public void addressesAreKeptAndTheStatementIsReadByDateAndDocument() throws Exception {
        signIn();
        Reply addresses = await(cb -> new PriceManager().getAddresses(context, cb::onComplete));
        assertEquals(200, addresses.status());
        assertEquals(2, ((List<?>) addresses.result()).size());
        assertEquals("C001", sent("POST api/getAddressesOfUser").get("customer").getAsString());

        Reply table = await(cb -> new PriceManager().getFinancialTable(context, "2026-10-01", "2026-11-30", cb));
        assertEquals(List.of("2026-10-05", "2026-10-20", "2026-11-10", "2026-11-28"), values(table.array(), "RefDate"));
        assertEquals("2026-10-01", sent("POST api/financial_table").get("dateFrom").getAsString());

        Reply details = await(cb -> new PriceManager().getFinancialTableDetails(context, "ΤΔΑ-000412", cb));
        assertEquals(List.of("EL1001", "ZY2001", "NE4001"), values(details.array(), "ItemCode"));
        Reply unknown = await(cb -> new PriceManager().getFinancialTableDetails(context, "X-1", cb));
        assertEquals(404, unknown.status());
        assertTrue(unknown.message().contains("X-1"));

        offline();
        Reply kept = await(cb -> new PriceManager().getAddresses(context, cb::onComplete));
        assertEquals(0, kept.status());
        assertEquals("Θηβών 45", ((List<Address>) kept.result()).get(0).place);
    }

    @Test
    public void aWeekendDeliveryDateMovesAndTheMonthsDaysOffComeBack() throws Exception {
        signIn();
        LocalDate saturday = LocalDate.now().plusDays(7).with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        Reply valid = await(cb -> new SyncManager().validDate(context, saturday.format(DateTimeFormatter.ofPattern("yyyy/M/d")), cb));
        assertEquals(200, valid.status());
        assertNotEquals(saturday.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), valid.json().get("date").getAsString());
        assertFalse(valid.json().get("message_el").getAsString().isEmpty());
        sent("POST api/valid_date");

        Reply month = await(cb -> new SyncManager().checkHolidaysForMonth(context, saturday.getYear() + "/" + saturday.getMonthValue() + "/01", cb));
        assertTrue(month.json().getAsJsonArray("no_working_days").contains(new JsonPrimitive(saturday.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))));
        sent("POST api/checkHolidaysForMonth");

        Reply bad = await(cb -> new SyncManager().validDate(context, "someday", cb));
        assertEquals(400, bad.status());
        assertTrue(bad.message().contains("someday"));
    }

    @Test
    public void customerCatalogueNewCustomerAndNewUser() throws Exception {
        signIn();
        Reply gama = await(cb -> new CustomerManager().get_customer_gama(context, "C001", cb));
        assertEquals(200, gama.status());
        assertTrue(gama.json().getAsJsonArray("products").size() > 0);
        assertTrue(gama.json().getAsJsonObject("gama").getAsJsonArray("products").size() > 0);
        assertEquals("C001", sent("POST api/get_customer_gama").get("customer").getAsString());

        String form = "[{'alias':'businessName','value':'Καφενείο Η Πλατεία'},{'alias':'name','value':'Ελένη Μάρκου'},{'alias':'afm','value':'%s'},"
                + "{'alias':'doy','value':'Α Αθηνών'},{'alias':'phone','value':'2101234567'},{'alias':'mobile','value':'6971112223'},"
                + "{'alias':'email','value':'e@x.gr'},{'alias':'address','value':'Οδός 1'},{'alias':'tk','value':'11111'},{'alias':'city','value':'Αθήνα'}]";
        List<SignupData> good = signup(String.format(form, "801234567"));
        Reply created = await(cb -> new CustomerManager().newCustomer(good, context, cb));
        assertEquals(200, created.status());
        assertTrue(created.json().get("code").getAsString().startsWith("C"));
        assertNotNull(created.json().get("_id"));
        assertEquals("801234567", sent("POST api/customer").get("afm").getAsString());

        List<SignupData> badAfm = signup(String.format(form, "12"));
        Reply refused = await(cb -> new CustomerManager().newCustomer(badAfm, context, cb));
        assertEquals(400, refused.status());
        assertTrue(refused.message().contains("ΑΦΜ"));

        Reply user = await(cb -> new CustomerManager().newUser(signup("[{'alias':'name','value':'Νέος'},{'alias':'email','value':'n@x.gr'}]"), context, cb));
        assertEquals(200, user.status());
        assertEquals("n@x.gr", JsonParser.parseString((String) user.result()).getAsJsonObject().get("email").getAsString());
        sent("POST api/users");
    }

    @Test
    public void creditBankDataAndGoals() throws Exception {
        signIn();
        Reply credit = await(cb -> new Manager().profile(context, null, cb));
        assertEquals(200, credit.status());
        assertEquals(15000, credit.json().get("creditLimit").getAsInt());
        assertEquals("C001", sent("POST api/profile").get("customer").getAsString());

        Reply bank = await(cb -> new Manager().bankData(context, null, cb));
        assertEquals(200, bank.status());
        assertEquals("C001", ((BankData) bank.result()).getAccount());
        assertTrue(((BankData) bank.result()).getAlpha().startsWith("IBAN"));
        sent("POST api/getBankData");

        Reply goals = await(cb -> new Manager().goals(context, cb));
        assertTrue(goals.json().get("target").getAsFloat() > 0);
        sent("POST api/goals");

        offline();
        Reply kept = await(cb -> new Manager().bankData(context, null, cb));
        assertEquals(0, kept.status());
        assertEquals("C001", ((BankData) kept.result()).getAccount());
        Reply noCredit = await(cb -> new Manager().profile(context, null, cb));
        assertNotNull(noCredit.json().get("message"));
    }

    @Test
    public void ordersAreCalculatedPlacedListedSavedAndDeleted() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderManager orders = new OrderManager();
        String order = "{'customer':'cust1','shipping_method':'courier','payment_method':'cash','comments':'test','products':[{'code':'EL1001','portion':%s}]}";

        Reply temp = await(cb -> orders.calculate(context, json(String.format(order, 2), Order.class), cb));
        assertEquals(200, temp.status());
        assertEquals(1, temp.json().getAsJsonArray("products").size());
        assertEquals("cust1", sent("POST api/temp_order2").get("customerID").getAsString());

        Reply placed = await(cb -> orders.order_now(activity, json(String.format(order, 2), Order.class), cb));
        assertEquals(200, placed.status());
        String orderId = placed.json().get("order_id").getAsString();
        assertEquals("courier", sent("POST api/order2").get("shipping_method").getAsString());
        assertTrue(values(await(cb -> orders.get_orders(context, null, "", 1, cb)).array(), "order_id").contains(orderId));
        assertEquals(List.of(orderId), values(await(cb -> orders.get_pending_orders(context, null, orderId, 0, cb)).array(), "order_id"));
        sent("POST api/getPendingOrders");

        Order keep = json(String.format(order, 3), Order.class);
        keep.setSaved(true);
        Reply saved = await(cb -> orders.order_savedFavourite(context, keep, cb));
        String savedId = saved.json().get("_id").getAsString();
        assertTrue(values(await(cb -> orders.get_saved_orders(context, null, "", 3, cb)).array(), "_id").contains(savedId));
        orders.delete_savedORfavorite(context, savedId);
        idleUntil(() -> seen.stream().anyMatch(r -> r[0].equals("DELETE api/savedFavoriteOrder/" + savedId)));
        assertFalse(values(await(cb -> orders.get_saved_orders(context, null, "", 3, cb)).array(), "_id").contains(savedId));

        assertEquals("Κεντρική αποθήκη Περιστερίου", ((List<?>) await(cb -> orders.getSuppliers(context, cb)).result()).get(0).toString());
        List<ProductOrder> cart = utils.give_product_order_array(json("{'products':[{'code':'EL1001'},{'code':'KR5002'}]}", Order.class).getProducts());
        assertEquals(List.of("KR5002"), values(await(cb -> orders.activeProducts(context, cart, cb)).array(), "code"));

        Reply limit = await(cb -> orders.order_now(activity, json(String.format(order, 1200), Order.class), cb));
        assertEquals(499, limit.status());
        assertNull(limit.result());
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().contains("6000"));
        utils.saveInSharedPreferences("", "userID", context);
        assertEquals(404, await(cb -> orders.order_now(activity, json(String.format(order, 2), Order.class), cb)).status());
    }
}
