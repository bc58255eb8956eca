/*
 * Exercises the Room-backed data layer through DBUtils under Robolectric: cart rows, orders
 * grouped by status flags, and products with their categories and searches. The last test also
 * calls DAOs directly through AppDatabase. Test data is written as single-quoted JSON and parsed
 * by Gson straight into the entity classes, so each test builds its rows in one expression. After
 * each test, BackendRule.closeDatabase runs.
 */
package gr.brivetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.BackendRule;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductFTS;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.RecentSearch;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.AppDatabase;
import gr.brivetia.core.utils.DBUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own Gson and
     * DBUtils.
     */
    private final Gson gson = new Gson();
    private final DBUtils dbUtils = new DBUtils();

    @After
    public void closeDatabase() throws Exception {
        BackendRule.closeDatabase();
    }

    /**
     * Turns every single quote into a double quote so JSON can be written inside Java strings
     * without escapes; e.g. {'code':'A1'} becomes {"code":"A1"}. Because of this, no value in test
     * JSON can contain an apostrophe.
     */
    private <T> T json(String json, Class<T> type) {
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    /**
     * The generic type is erased at runtime, so TypeToken.getParameterized builds List<type>
     * explicitly. Gson can then create elements of the entity class rather than plain maps.
     */
    private <T> List<T> jsonList(String json, Class<T> type) {
        return gson.fromJson(json.replace('\'', '"'), TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Keeps the order the DAO returned, so assertions built on this also check query ordering.
     */
    private static List<String> codes(List<Product> products) {
        return products.stream().map(Product::getCode).collect(Collectors.toList());
    }

    /**
     * Sorts the ids so order assertions hold whatever order the query returns.
     */
    private static List<String> orderIds(List<Order> orders) {
        return orders.stream().map(Order::getOrder_id).sorted().collect(Collectors.toList());
    }

    /**
     * Every cart row gets the same box price 2.5, one image and one "red" sortiment with full set
     * to true. The JSON has no portion, so the setter supplies it after parsing.
     */
    private ProductOrder cartRow(String code, float portion) {
        ProductOrder row = json("{'code':'" + code + "','prices':[{'type':'box','price':2.5}],'images':['a.jpg'],"
                + "'sortiments':[{'subSortiment':'red','portion':3}],'full':true}", ProductOrder.class);
        row.setPortion(portion);
        return row;
    }

    /**
     * Inserting A1 twice leaves one A1 row with the later portion 5, so a second insert with the
     * same code replaces the first. A code that has no row reads back as portion 0.
     */
    @Test
    public void cartRowsAreKeptByCode() {
        dbUtils.insertProductOrder(cartRow("A1", 2));
        dbUtils.insertProductOrder(cartRow("A1", 5));
        dbUtils.insertProductOrder(cartRow("B2", 1));
        assertEquals(2, dbUtils.getRowCountProductOrder());
        assertEquals(5f, dbUtils.getProductOrderPortion("A1"), 0f);
        assertEquals(0f, dbUtils.getProductOrderPortion("none"), 0f);

        // Portion and comments are changed in place by code. The read-back then checks that the
        // nested price JSON, the sortiment list and the image list survive storage.
        dbUtils.setProductOrderPortion("A1", 7.5f);
        dbUtils.insertCommentsProductOrder("A1", "cut");
        ProductOrder a1 = dbUtils.getProductOrderByCode("A1");
        assertEquals(7.5f, a1.getPortion(), 0);
        assertEquals(7.5f, dbUtils.getProductOrderPortion("A1"), 0f);
        assertEquals("cut", a1.getComments());
        assertTrue(a1.getFull());
        assertEquals(2.5f, a1.getPrices().get(0).getAsJsonObject().get("price").getAsFloat(), 0);
        assertEquals("red", ((Sortiment) a1.getSortiments().get(0)).getSubSortiment());
        assertEquals("a.jpg", a1.getImages().get(0));

        a1.setPortion(9);
        dbUtils.updateProductOrder(a1);
        assertEquals(9f, dbUtils.getProductOrderPortion("A1"), 0f);
        // The row passed here is a fresh B2 with portion 0, yet it still removes the stored B2
        // (portion 1). Deletion therefore matches the row by code, not by its other fields.
        dbUtils.deleteProductOrder(cartRow("B2", 0));
        assertEquals(Arrays.asList("A1"), dbUtils.getProductOrder().stream().map(ProductOrder::getCode).collect(Collectors.toList()));
        dbUtils.deleteItemProductOrder("A1");
        assertEquals(0, dbUtils.getRowCountProductOrder());

        // A row is inserted first so that cleanTableProductOrder has something to remove.
        dbUtils.insertProductOrder(cartRow("C3", 1));
        dbUtils.cleanTableProductOrder();
        assertTrue(dbUtils.getProductOrder().isEmpty());
    }

    /**
     * flag names the boolean field set to true, e.g. "saved" produces 'saved':true. Every order
     * shares total 12.5, an Athens address, one product P1 and customerDetails with afm 123.
     */
    private Order order(String orderId, String erpId, String customer, String flag) {
        return json("{'order_id':'" + orderId + "','erp_id':'" + erpId + "','customer':'" + customer
                + "','" + flag + "':true,'total':12.5,'address':{'name':'Store','city':'Athens'},"
                + "'products':[{'code':'P1','portion':2}],'customerDetails':{'afm':'123'}}", Order.class);
    }

    @Test
    public void ordersGoThroughTheCheckedInDao() {
        dbUtils.insertOrder(order("100", "E100", "C1", "offline"));
        dbUtils.insertOrder(order("101", "E101", "C2", "saved"));
        dbUtils.insertOrder(order("102", "E102", "C1", "favorite"));
        dbUtils.insertOrder(order("103", "E103", "C1", "rma"));
        dbUtils.insertOrder(order("104", "E104", "C3", "pending"));

        // The "online" list is expected to hold both the offline order 100 and the pending order
        // 104. Order 100 also shows up in the offline list.
        assertEquals(Arrays.asList("100", "104"), orderIds(dbUtils.getOnlineOrder()));
        assertEquals(Arrays.asList("100"), orderIds(dbUtils.getOfflineOrder()));
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.getSavesOrder()));
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.getOrdersUser()));
        assertEquals(Arrays.asList("102"), orderIds(dbUtils.getFavoritesOrder()));
        assertEquals(Arrays.asList("102"), orderIds(dbUtils.getFavoritesOrderUser()));
        // The RMA query filters by customer: order 103 belongs to C1, and C2 has no RMA order.
        assertEquals(Arrays.asList("103"), orderIds(dbUtils.getRmaOrder("C1")));
        assertTrue(dbUtils.getRmaOrder("C2").isEmpty());
        assertEquals(Arrays.asList("103"), orderIds(dbUtils.getRmaOrderUser()));
        assertEquals(Arrays.asList("104"), orderIds(dbUtils.getPendingOrders()));

        // Each search only looks inside its own status group. A short term that several orders
        // might contain therefore still yields one id, e.g. "2" among saved orders returns only
        // 101.
        assertEquals(Arrays.asList("100"), orderIds(dbUtils.searchOnlineOrder("E100")));
        assertEquals(Arrays.asList("104"), orderIds(dbUtils.searchPendingOrder("C3")));
        assertEquals(Arrays.asList("101"), orderIds(dbUtils.searchInSavedOrder("2")));
        assertEquals(Arrays.asList("102"), orderIds(dbUtils.searchInFavoritesOrder("3")));
        assertEquals(Arrays.asList("103"), orderIds(dbUtils.searchInRmaOrder("4")));

        // The nested address, product list and customerDetails JSON are read back from a stored
        // order to show they round-trip.
        Order stored = dbUtils.getSavesOrder().get(0);
        assertEquals(12.5f, stored.getTotal(), 0);
        assertEquals("Athens", stored.getAddress().getCity());
        assertEquals("P1", stored.getProducts().get(0).getCode());
        assertEquals("123", stored.getCustomerDetails().getAsJsonObject().get("afm").getAsString());

        // The two deletes use different keys. deleteByIdOrder2 takes the order_id "100", while
        // deleteByIdOrder takes the entity's own getId value.
        dbUtils.deleteByIdOrder2("100");
        dbUtils.deleteByIdOrder(stored.getId());
        assertEquals(Arrays.asList("104"), orderIds(dbUtils.getOnlineOrder()));
        assertTrue(dbUtils.getSavesOrder().isEmpty());
    }

    @Test
    public void productsByCategoryBrandGamaAndSearch() {
        // Categories point to a mother category through mcategory. Products point to a category
        // through team and to a mother category through master.
        dbUtils.insertMotherCategories(jsonList("[{'_id':'M1','name':'Drinks','keyid':'M1','mainmcategory':'M1'},"
                + "{'_id':'M2','name':'Food','keyid':'M2','mainmcategory':'M2'}]", MotherCategory.class));
        dbUtils.insertCategories(jsonList("[{'_id':'C1','keyid':'C1','name':'Wines','mcategory':'M1'},"
                + "{'_id':'C2','keyid':'C2','name':'Beers','mcategory':'M1'},{'_id':'C3','keyid':'C3','name':'Bread','mcategory':'M2'}]", Category.class));
        dbUtils.insertProducts(jsonList("["
                + "{'code':'P1','team':'C1','master':'M1','manufacturer':'Vino','manufacturerCode':'2','description':'Red wine dry','fc2':'red wine dry p1','selected':true},"
                + "{'code':'P2','team':'C1','master':'M1','manufacturer':'Vino','manufacturerCode':'1','description':'White wine'},"
                + "{'code':'P3','team':'C2','master':'M1','manufacturer':'Brew','description':'Lager'},"
                + "{'code':'P4','team':'C3','master':'M2','manufacturer':'Bake','description':'Rye bread','selected':true}]", Product.class));

        // The expected lists are not in code order (P2 before P1), so the ordering each query
        // applies is part of what is checked.
        assertEquals(Arrays.asList("P2", "P1"), codes(dbUtils.getProductByCategory("C1")));
        assertEquals(Arrays.asList("P3", "P2", "P1"), codes(dbUtils.getProductByMCategory("M1")));
        ArrayList<String> brands = new ArrayList<>(Arrays.asList("Brew"));
        assertEquals(Arrays.asList("P3"), codes(dbUtils.getProductByMcategoryBrand("M1", brands)));
        // Category C1 holds only Vino products, so filtering it by the Brew brand must give an
        // empty list.
        assertTrue(dbUtils.getProductByCategoryBrand("C1", brands).isEmpty());
        // Only P1 and P4 have selected set, and both of them are expected from the gama queries.
        assertEquals(Arrays.asList("P4", "P1"), codes(dbUtils.getGamaProducts(true)));
        assertEquals(Arrays.asList("P1"), codes(dbUtils.getGamaProductByCategory("C1", true)));

        // Spaces become % and the term is wrapped in %, so "red wine" becomes the pattern
        // %red%wine%. That matches P1's "Red wine dry" but not P2's "White wine".
        assertEquals(Arrays.asList("P1"), codes(dbUtils.searchProduct("%" + "red wine".replace(" ", "%") + "%")));
        assertEquals(Arrays.asList("P2", "P1"), codes(dbUtils.searchBrand("%wine%", new ArrayList<>(Arrays.asList("Vino")))));
        // "dry red" appears as a contiguous string in neither P1's description nor its fc2 field,
        // yet P1 is expected as the single hit.
        List<ProductFTS> fts = dbUtils.searchQuery("%" + "dry red" + "%");
        assertEquals(1, fts.size());
        assertEquals("P1", fts.get(0).getCode());

        assertEquals("Wines", dbUtils.getCategoryByKeyId("C1").getName());
        // The argument "C_" is expected to return all three categories, sorted by name.
        assertEquals(Arrays.asList("Beers", "Bread", "Wines"), dbUtils.getCategoryOrderByName("C_").stream().map(Category::getName).collect(Collectors.toList()));
        assertEquals("Drinks", dbUtils.getMcategoryByKeyId("M1").getName());
        assertEquals(1, dbUtils.getMotherCategoriesByMother("M2").size());

        dbUtils.insertCommentsProduct("P1", "chilled");
        assertEquals("chilled", dbUtils.getProductByCode("P1").getComments());
        Product p2 = dbUtils.getProductByCode("P2");
        p2.setPrice(4.2f);
        dbUtils.updateProduct(p2);
        assertEquals(4.2f, dbUtils.getProductByCode("P2").getPrice(), 0);
        // Once P2 is deleted, nothing is found by code, and the "white" search that only P2's
        // description matched comes back empty.
        dbUtils.deleteByCodeProduct("P2");
        assertNull(dbUtils.getProductByCode("P2"));
        assertTrue(dbUtils.searchQuery("white").isEmpty());
    }

    @Test
    public void codeSpecialOfferAndOrderCategoryQueriesFilterByTheirArguments() {
        // The DAOs are reached through the database singleton obtained with the application
        // context, bypassing DBUtils.
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        dbUtils.insertProducts(jsonList("[{'code':'P1','codeSearch':'P1 5201234','description':'Red wine','specialOffer':true},"
                + "{'code':'P2','codeSearch':'P2 5209999','description':'White wine'}]", Product.class));
        // "5201" appears only in P1's codeSearch, not in any code, so getProductsByCode matches on
        // codeSearch.
        assertEquals(Arrays.asList("P1"), codes(db.productDao().getProductsByCode("5201")));
        assertEquals(Arrays.asList("P1"), codes(db.productDao().getProductsInSpecialOffer(true)));
        // P2 has no specialOffer field in its JSON, yet it is expected among the products that are
        // not on special offer.
        assertEquals(Arrays.asList("P2"), codes(db.productDao().getProductsInSpecialOffer(false)));

        dbUtils.insertMotherCategories(jsonList("[{'_id':'M1','name':'Drinks','keyid':'0','mainmcategory':'M1','selected':true},"
                + "{'_id':'M2','name':'Food','keyid':'0','mainmcategory':'M2','selected':true}]", MotherCategory.class));
        dbUtils.insertCategories(jsonList("[{'_id':'C1','keyid':'M1','name':'Wines','mcategory':'M1','selected':true},"
                + "{'_id':'C2','keyid':'M1','name':'Beers','mcategory':'M1'},{'_id':'C3','keyid':'M2','name':'Bread','mcategory':'M2','selected':true}]", Category.class));
        // Only Wines is both selected and linked to M1. Beers has M1 but is not selected, and
        // Bread is selected but belongs to M2.
        assertEquals(Arrays.asList("Wines"), db.categoryDao().getOrderCategory("M1").stream().map(Category::getName).collect(Collectors.toList()));
    }
}
