/*
 * Checks the Utils helpers: portion rounding and stepping by multiple, minimum and decimals;
 * merging price and stock replies into products by code; and picking translated text by app
 * language. Inputs are built from single-quoted JSON, as in the data-layer tests.
 */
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
    /**
     * The context comes from App.getAppContext and is passed to the balance and translation
     * helpers.
     */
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

    /**
     * The arguments are portion, multiple, minimum and whether decimals are allowed. Without
     * decimals, 2.5 becomes 3. With multiple 6, 7 rises to 12. Portion 2 with minimum 6 becomes 6,
     * and with multiple 4 as well it becomes 8. Zero stays 0 despite a minimum, and a negative
     * portion becomes 0.
     */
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
        // Whole values print without a fractional part even when decimals are allowed, so 2f reads
        // "2".
        assertEquals("3", utils.getPortionText(3f, false));
        assertEquals("2.5", utils.getPortionText(2.5f, true));
        assertEquals("2", utils.getPortionText(2f, true));
    }

    /**
     * The first argument chooses plus (true) or minus. Plus from 0 jumps to the minimum 6, and
     * then steps by 2 to 8. Minus from 8 gives 6, but from 6 it would fall below the minimum and
     * gives 0. With no multiple the step is 1. The zero delta demands exact float results for the
     * decimal steps.
     */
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

    /**
     * The reply identifies products either by ItemCode or by code. C3 is absent from it and must
     * keep its price 9.
     */
    @Test
    public void priceAndBalanceRepliesFillTheProductsByCode() {
        List<Product> list = Arrays.asList(product("{'code':'A1'}"), product("{'code':'B2'}"), product("{'code':'C3','price':9}"));
        JsonArray prices = array("[{'ItemCode':'B2','WholeSale_Price':4.5,'price_clean':5,'fpa':'24','discount':10,"
                + "'currentPrice':'TEM','prices':[{'type':'TEM','priceT':4.5},{'type':'KIB','priceT':54}]},{'code':'A1','price':2}]");

        // The same list instance comes back, filled in place, with its order unchanged.
        assertSame(list, utils.parse_for_prices(prices, list));
        assertEquals(Arrays.asList("A1", "B2", "C3"), codes(list));
        assertEquals(2f, list.get(0).getPrice(), 0);
        assertEquals(4.5f, list.get(1).getPrice(), 0);
        assertEquals(5f, list.get(1).getPrice_clean(), 0);
        assertEquals("24", list.get(1).fpa);
        assertEquals(10f, list.get(1).getDiscount(), 0);
        assertEquals(2, list.get(1).getPrices().size());
        assertEquals(9f, list.get(2).getPrice(), 0);

        // Stock rows also match by ItemCode or code. B2 has no stock row, so its lowstock stays
        // false.
        utils.parse_for_balance(context, array("[{'ItemCode':'C3','avail1':7,'lowstock':true},{'code':'A1','avail1':0}]"), list);
        assertEquals(7, list.get(2).getAvail1());
        assertTrue(list.get(2).isLowstock());
        assertEquals(0, list.get(0).getAvail1());
        assertFalse(list.get(1).isLowstock());
    }

    /**
     * The el qualifier starts the test with Greek as the app language.
     */
    @Test
    @Config(qualifiers = "el")
    public void translationsFollowTheAppLanguage() {
        JsonObject message = JsonParser.parseString(json("{'message':'x','message_el':'Η ημέρα άλλαξε','message_en':'The day moved'}")).getAsJsonObject();
        JsonObject priceType = JsonParser.parseString(json("{'type':'KIB','name_el':'Κιβώτιο','name_en':'Box'}")).getAsJsonObject();
        Translation label = gson.fromJson(json("{'alias':'credit','el':'Πιστωτικό όριο','en':'Credit limit'}"), Translation.class);
        // The Java escape \\n puts a JSON \n into the text, which parses to a real newline.
        String title = json("{'el':'Ερώτηση\\nπρώτη','en':'First\\nquestion'}");

        assertEquals("Η ημέρα άλλαξε", utils.getTranslationMessage(context, message));
        assertEquals("Κιβώτιο", utils.getTranslationName(context, priceType));
        assertEquals("Πιστωτικό όριο", utils.findLan(context, label));
        // With true as the last argument, the newline is replaced by a space. Plain non-JSON text
        // comes back unchanged, and a quoted JSON string loses its quotes.
        assertEquals("Ερώτηση πρώτη", utils.getTranlation(context, title, true));
        assertEquals("Ελαιόλαδο 1L", utils.getTranlation(context, "Ελαιόλαδο 1L", false));
        assertEquals("Ναι", utils.getTranlation(context, "\"Ναι\"", false));

        // Switches the language to English mid-test, so the same inputs must now give the _en or
        // en values. The multi-line title keeps its newline because the last argument is false.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("The day moved", utils.getTranslationMessage(context, message));
        assertEquals("Box", utils.getTranslationName(context, priceType));
        assertEquals("Credit limit", utils.findLan(context, label));
        assertEquals("First\nquestion", utils.getTranlation(context, title, false));
        // An object with only a plain name field still returns that name under English.
        assertEquals("Κιβώτιο", utils.getTranslationName(context, JsonParser.parseString(json("{'name':'Κιβώτιο'}")).getAsJsonObject()));
    }
}
