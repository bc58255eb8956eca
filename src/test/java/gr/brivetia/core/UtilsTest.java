package gr.brivetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.BackendRule;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.Translation;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Utils utils = new Utils();
    private final Gson gson = new Gson();
    private final Context context = App.getAppContext();

    @After
    public void closeDatabase() throws Exception {
        BackendRule.closeDatabase();
    }

    private static String json(String text) {
        return text.replace('\'', '"');
    }

    private static JsonArray array(String text) {
        return JsonParser.parseString(json(text)).getAsJsonArray();
    }

    private Product product(String text) {
        return gson.fromJson(json(text), Product.class);
    }

    private static List<String> codes(List<Product> products) {
        return products.stream().map(Product::getCode).collect(Collectors.toList());
    }

    private static List<String> orderIds(List<Order> orders) {
        return orders.stream().map(Order::getOrder_id).sorted().collect(Collectors.toList());
    }

    @Test
    public void typedPortionsFollowMultipleMinimumAndDecimals() {
        assertEquals(3f, utils.checkForVariousPortionFields(2.5f, 0, 0, false), 0);
        assertEquals(2.5f, utils.checkForVariousPortionFields(2.5f, 0, 0, true), 0);
        assertEquals(12f, utils.checkForVariousPortionFields(7, 6, 0, false), 0);
        assertEquals(1.5f, utils.checkForVariousPortionFields(1.2f, 0.5f, 0, true), 0);
        assertEquals(6f, utils.checkForVariousPortionFields(2, 0, 6, false), 0);
        assertEquals(8f, utils.checkForVariousPortionFields(2, 4, 6, false), 0);
        assertEquals(0f, utils.checkForVariousPortionFields(0, 6, 6, false), 0);
        assertEquals(0f, utils.checkForVariousPortionFields(-3, 0, 0, true), 0);
        assertEquals("3", utils.getPortionText(3f, false));
        assertEquals("2.5", utils.getPortionText(2.5f, true));
        assertEquals("2", utils.getPortionText(2f, true));
    }

    @Test
    public void plusAndMinusStepByTheMultipleWithinTheMinimum() {
        assertEquals(6f, utils.checkForVariousPortionFields(true, 0, 2, 6, false), 0);
        assertEquals(8f, utils.checkForVariousPortionFields(true, 6, 2, 6, false), 0);
        assertEquals(6f, utils.checkForVariousPortionFields(false, 8, 2, 6, false), 0);
        assertEquals(0f, utils.checkForVariousPortionFields(false, 6, 2, 6, false), 0);
        assertEquals(0f, utils.checkForVariousPortionFields(false, 0, 2, 0, false), 0);
        assertEquals(1f, utils.checkForVariousPortionFields(true, 0, 0, 0, false), 0);
        assertEquals(0.3f, utils.checkForVariousPortionFields(true, 0.2f, 0.1f, 0, true), 0);
        assertEquals(0.25f, utils.checkForVariousPortionFields(false, 0.5f, 0.25f, 0, true), 0);
    }

    @Test
    public void priceAndBalanceRepliesFillTheProductsByCode() {
        List<Product> list = Arrays.asList(product("{'code':'A1'}"), product("{'code':'B2'}"), product("{'code':'C3','price':9}"));
        JsonArray prices = array("[{'ItemCode':'B2','WholeSale_Price':4.5,'price_clean':5,'fpa':'24','discount':10,"
                + "'currentPrice':'TEM','prices':[{'type':'TEM','priceT':4.5},{'type':'KIB','priceT':54}]},{'code':'A1','price':2}]");

        assertSame(list, utils.parse_for_prices(prices, list));
        assertEquals(Arrays.asList("A1", "B2", "C3"), codes(list));
        assertEquals(2f, list.get(0).getPrice(), 0);
        assertEquals(4.5f, list.get(1).getPrice(), 0);
        assertEquals(5f, list.get(1).getPrice_clean(), 0);
        assertEquals("24", list.get(1).fpa);
        assertEquals(10f, list.get(1).getDiscount(), 0);
        assertEquals(2, list.get(1).getPrices().size());
        assertEquals(9f, list.get(2).getPrice(), 0);

        utils.parse_for_balance(context, array("[{'ItemCode':'C3','avail1':7,'lowstock':true},{'code':'A1','avail1':0}]"), list);
        assertEquals(7, list.get(2).getAvail1());
        assertTrue(list.get(2).isLowstock());
        assertEquals(0, list.get(0).getAvail1());
        assertFalse(list.get(1).isLowstock());
    }

    @Test
    public void productAndCartRowConvertBothWaysKeepingPricesAndSortiments() {
        Product product = product("{'code':'A1','description':'Ελαιόλαδο','team':'C1','master':'M1','price':3.5,'price_clean':3,"
                + "'portion':4,'multiplePortion':2,'minPortion':2,'decimalPortion':true,'currentPrice':'KIB','hasSortiments':true,"
                + "'sortiments':[{'subSortiment':'red','portion':2},{'subSortiment':'blue','portion':0}],"
                + "'prices':[{'type':'KIB','priceT':42}]}");

        ProductOrder row = utils.give_product_order(product);
        assertEquals("A1", row.getCode());
        assertEquals("Ελαιόλαδο", row.getDescription());
        assertEquals(3.5f, row.getPrice(), 0);
        assertEquals(3f, row.getPrice_clean(), 0);
        assertEquals(4f, row.getPortion(), 0);
        assertEquals(2f, row.getMultiplePortion(), 0);
        assertTrue(row.isDecimalPortion());
        assertEquals("KIB", row.getCurrentPrice());
        assertEquals("M1", row.getMcategory());
        assertEquals(42, row.getPrices().get(0).getAsJsonObject().get("priceT").getAsInt());
        assertEquals(2, row.getSortiments().size());

        JsonArray sent = utils.give_sortiments_array(row);
        assertEquals(1, sent.size());
        assertEquals("red", sent.get(0).getAsJsonObject().get("subSortiment").getAsString());

        Product back = utils.give_product(row);
        assertEquals("M1", back.getMaster());
        assertEquals(3.5f, back.getPrice(), 0);
        assertEquals(4f, back.getPortion(), 0);
        assertEquals("KIB", back.getCurrentPrice());
        assertEquals(1, back.getPrices().size());
        assertEquals("blue", back.getSortiments().get(1).getSubSortiment());

        List<Product> products = utils.give_product_array(utils.give_product_order_array(Arrays.asList(product, product("{'code':'B2','price':1}"))));
        assertEquals(Arrays.asList("A1", "B2"), codes(products));
        assertEquals(1f, products.get(1).getPrice(), 0);
    }

    @Test
    public void orderRepliesAreParsedAndKeptOncePerOrderId() {
        JsonArray reply = array("[{'_id':'o1','order_id':'101','time_inserted':'01.02.2024 | 10:00','total':12.5,'pending':true,"
                + "'orderStatus':'Ανοιχτή','products':[{'code':'A1','portion':2,'price':3}],'address':{'name':'Έδρα','city':'Αθήνα'}},"
                + "{'_id':'o2','order_id':'102','favorite':true,'total':3,'products':[]}]");
        DBUtils dbUtils = new DBUtils();

        List<Order> orders = utils.parse_orders(context, reply);
        utils.parse_orders(context, reply);

        assertEquals(2, orders.size());
        assertEquals("101", orders.get(0).getOrder_id());
        assertEquals(12.5f, orders.get(0).getTotal(), 0);
        assertEquals("A1", orders.get(0).getProducts().get(0).getCode());
        assertEquals(2f, orders.get(0).getProducts().get(0).getPortion(), 0);
        assertEquals("Αθήνα", orders.get(0).getAddress().getCity());
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.getOnlineOrder()));
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.getPendingOrders()));
        assertEquals(Arrays.asList("102"), orderIds(dbUtils.getFavoritesOrder()));

        assertEquals(1, utils.parse_Adminorders(context, array("[{'order_id':'900','userID':'u9'}]")).size());
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.getOnlineOrder()));

        Order placed = utils.parseSingleOrder(JsonParser.parseString(json("{'id':55,'order_id':'103','comments':'Πρωί',"
                + "'products':[{'code':'B2','portion':1}]}")).getAsJsonObject());
        assertEquals(0, placed.getId());
        assertEquals("103", placed.getOrder_id());
        assertEquals("Πρωί", placed.getComments());
        assertEquals("B2", placed.getProducts().get(0).getCode());
    }

    @Test
    public void syncReplyIsStoredAsProductsCategoriesGamaAndCustomers() {
        DBUtils dbUtils = new DBUtils();
        utils.parse_mcategories(array("[{'code':'M1','name':'Τρόφιμα','keyid':'K1','mainmcategory':'M1'}]"), false);
        utils.parse_categories(context, array("[{'code':'C1','name':'Λάδια','keyid':'K1','mcategory':'M1'},"
                + "{'code':'C2','name':'Ξύδια','keyid':'K1','mcategory':'M1'}]"), false);
        utils.parse_products(context, array("[{'code':'A1','description':'Ελαιόλαδο','team':'C1','master':'M1'},"
                + "{'code':'B2','description':'Ξύδι','team':'C2','master':'M1'}]"), false);
        JsonObject gama = JsonParser.parseString(json("{'mcategories':['M1'],'categories':['C1'],'products':['A1']}")).getAsJsonObject();
        utils.parse_gama(context, gama);

        assertEquals("M1", dbUtils.getMcategoryByKeyId("K1").get_id());
        assertEquals(Arrays.asList("C1", "C2"), dbUtils.getCategoryOrderByName("K1").stream().map(c -> c.get_id()).collect(Collectors.toList()));
        assertTrue(dbUtils.getCategoryOrderByName("K1").get(0).selected);
        assertFalse(dbUtils.getCategoryOrderByName("K1").get(1).selected);
        assertEquals(Arrays.asList("A1"), codes(dbUtils.getProductByCategory("C1")));
        assertEquals("ελαιολαδο a1", dbUtils.getProductByCode("A1").fc2);
        assertEquals(Arrays.asList("A1"), codes(dbUtils.getGamaProducts(true)));
        assertEquals(Arrays.asList("A1"), codes(dbUtils.getGamaProductByCategory("C1", true)));

        utils.parse_products(context, array("[{'code':'B2','description':'Ξύδι','team':'C2'}]"), true);
        assertNull(dbUtils.getProductByCode("A1"));
        assertEquals("Ξύδι", dbUtils.getProductByCode("B2").getDescription());

        Customer old = new Customer();
        old.setId("c9");
        dbUtils.insertCustomer(old);
        Customer picked = new Customer();
        picked.setId("c2");
        picked.setChecked(true);
        dbUtils.insertCustomer(picked);
        utils.parse_customers(array("[{'_id':'c1','code':'K100','name':'Αλφα'},{'_id':'c2','code':'K200','name':'Βήτα'}]"));
        assertEquals("Αλφα", dbUtils.findCustomerWIthID("c1").getName());
        assertEquals("K200", dbUtils.findIfHavePickUser(true).getCode());
        assertNull(dbUtils.findCustomerWIthID("c9"));
    }

    @Test
    @Config(qualifiers = "el")
    public void translationsFollowTheAppLanguage() {
        JsonObject message = JsonParser.parseString(json("{'message':'x','message_el':'Η ημέρα άλλαξε','message_en':'The day moved'}")).getAsJsonObject();
        JsonObject priceType = JsonParser.parseString(json("{'type':'KIB','name_el':'Κιβώτιο','name_en':'Box'}")).getAsJsonObject();
        Translation label = gson.fromJson(json("{'alias':'credit','el':'Πιστωτικό όριο','en':'Credit limit'}"), Translation.class);
        String title = json("{'el':'Ερώτηση\\nπρώτη','en':'First\\nquestion'}");

        assertEquals("Η ημέρα άλλαξε", utils.getTranslationMessage(context, message));
        assertEquals("Κιβώτιο", utils.getTranslationName(context, priceType));
        assertEquals("Πιστωτικό όριο", utils.findLan(context, label));
        assertEquals("Ερώτηση πρώτη", utils.getTranlation(context, title, true));
        assertEquals("Ελαιόλαδο 1L", utils.getTranlation(context, "Ελαιόλαδο 1L", false));
        assertEquals("Ναι", utils.getTranlation(context, "\"Ναι\"", false));

        RuntimeEnvironment.setQualifiers("en");
        assertEquals("The day moved", utils.getTranslationMessage(context, message));
        assertEquals("Box", utils.getTranslationName(context, priceType));
        assertEquals("Credit limit", utils.findLan(context, label));
        assertEquals("First\nquestion", utils.getTranlation(context, title, false));
        assertEquals("Κιβώτιο", utils.getTranslationName(context, JsonParser.parseString(json("{'name':'Κιβώτιο'}")).getAsJsonObject()));
    }
}
