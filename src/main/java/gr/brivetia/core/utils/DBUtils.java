/*
 * Funnels every database call from screens through one object. Each method forwards its arguments
 * unchanged to one DAO of the AppDatabase instance taken at construction, and returns the DAO
 * result as is. Return types are plain values and lists, so each call blocks the calling thread
 * until the DAO returns. Tables are grouped as cart, orders, products, categories, customers,
 * settings and modules, addresses and bank data, and recent searches, and this class adds no
 * caching, checks or transactions across them.
 */
package gr.brivetia.core.utils;

import gr.brivetia.core.App;
import gr.brivetia.core.objects.Address;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' one door to the database; every member delegates to a DAO of the shared AppDatabase.
 */
public class DBUtils {

    /**
     * Fetched once when each DBUtils is constructed, so App.getAppContext() must already return a
     * context by then.
     */
    private final AppDatabase db = AppDatabase.getAppDatabase(App.getAppContext());

    // cart (aweb_order_item)
    public List<ProductOrder> getProductOrder() { return db.productOrderDao().getProduct(); }
    /**
     * The cart is keyed by product code. Lookups, portion reads and writes, comment writes and
     * item deletes all take that code.
     */
    public ProductOrder getProductOrderByCode(String code) { return db.productOrderDao().getProductByCode(code); }
    public float getProductOrderPortion(String code) { return db.productOrderDao().getProductPortion(code); }
    /**
     * Writes the portion for the code in place, whereas updateProductOrder sends a whole
     * ProductOrder object.
     */
    public void setProductOrderPortion(String code, float portion) { db.productOrderDao().setProductPortion(code, portion); }
    public int getRowCountProductOrder() { return db.productOrderDao().getRowCount(); }
    public void insertProductOrder(ProductOrder productOrder) { db.productOrderDao().insert(productOrder); }
    public void updateProductOrder(ProductOrder productOrder) { db.productOrderDao().update(productOrder); }
    public void deleteProductOrder(ProductOrder productOrder) { db.productOrderDao().delete(productOrder); }
    /**
     * Deletes by code, whereas deleteProductOrder above passes a whole object to the DAO.
     */
    public void deleteItemProductOrder(String code) { db.productOrderDao().deleteItem(code); }
    public void insertCommentsProductOrder(String code, String comments) { db.productOrderDao().insertComments(code, comments); }
    public void cleanTableProductOrder() { db.productOrderDao().cleanTable(); }

    // orders
    public void insertOrder(Order order) { db.orderDao().insert(order); }
    /**
     * Takes the int key Room generated for the order.
     */
    public void deleteByIdOrder(int id) { db.orderDao().deleteById(id); }
    /**
     * Takes a string id instead of the generated int key.
     */
    public void deleteByIdOrder2(String orderId) { db.orderDao().deleteById2(orderId); }
    public List<Order> getOnlineOrder() { return db.orderDao().getOnlineOrder(); }
    public List<Order> getOfflineOrder() { return db.orderDao().getOfflineOrder(); }
    public List<Order> getPendingOrders() { return db.orderDao().getPendingOrders(); }
    public List<Order> getSavesOrder() { return db.orderDao().getSavesOrder(); }
    public List<Order> getOrdersUser() { return db.orderDao().getOrdersUser(); }
    public List<Order> getFavoritesOrder() { return db.orderDao().getFavoritesOrder(); }
    public List<Order> getFavoritesOrderUser() { return db.orderDao().getFavoritesOrderUser(); }
    /**
     * Only this order query takes a customer argument. getRmaOrderUser below takes none.
     */
    public List<Order> getRmaOrder(String customer) { return db.orderDao().getRmaOrder(customer); }
    public List<Order> getRmaOrderUser() { return db.orderDao().getRmaOrderUser(); }
    /**
     * Each search forwards the query text unchanged, so any wildcard or escaping must already be
     * in the string.
     */
    public List<Order> searchOnlineOrder(String query) { return db.orderDao().searchOnlineOrder(query); }
    public List<Order> searchPendingOrder(String query) { return db.orderDao().searchPendingOrder(query); }
    public List<Order> searchInSavedOrder(String query) { return db.orderDao().searchInSavedOrder(query); }
    public List<Order> searchInFavoritesOrder(String query) { return db.orderDao().searchInFavoritesOrder(query); }
    public List<Order> searchInRmaOrder(String query) { return db.orderDao().searchInRmaOrder(query); }

    // products
    public Product getProductByCode(String code) { return db.productDao().getProductByCode(code); }
    /**
     * category is passed as given to the DAO, whose Product field team is stored as column
     * categoryId.
     */
    public List<Product> getProductByCategory(String category) { return db.productDao().getProductByCategory(category); }
    /**
     * The brands list is passed unchanged to the DAO along with the category.
     */
    public List<Product> getProductByCategoryBrand(String category, ArrayList<String> brands) { return db.productDao().getProductByCategoryBrand(category, brands); }
    public List<Product> getProductByMCategory(String mcategory) { return db.productDao().getProductByMCategory(mcategory); }
    public List<Product> getProductByMcategoryBrand(String mcategory, ArrayList<String> brands) { return db.productDao().getProductByMcategoryBrand(mcategory, brands); }
    /**
     * gama is a boolean filter passed straight through. Both gama queries take it.
     */
    public List<Product> getGamaProductByCategory(String category, boolean gama) { return db.productDao().getGamaProductByCategory(category, gama); }
    public List<Product> getGamaProducts(boolean gama) { return db.productDao().getGamaProducts(gama); }
    /**
     * Returns full Product rows from the product DAO.
     */
    public List<Product> searchProduct(String query) { return db.productDao().searchWithQuery(query); }
    public List<Product> searchBrand(String query, ArrayList<String> brands) { return db.productDao().searchBrand(query, brands); }
    /**
     * Returns ProductFTS rows from the full-text table, carrying only code, description and fc2.
     * To get full products, pass their codes to getProductsByCodes.
     */
    public List<ProductFTS> searchQuery(String query) { return db.productFTSDAO().search(query); }
    /**
     * Product comments live in column comment1 of the product table, separate from the cart's
     * insertCommentsProductOrder.
     */
    public void insertCommentsProduct(String code, String comments) { db.productDao().insertComments(code, comments); }
    public String getCommentsProduct(String code) { return db.productDao().getComments(code); }
    public List<Product> getProductsByCodes(List<String> codes) { return db.productDao().getProductsByCodes(codes); }
    public void updateProduct(Product product) { db.productDao().update(product); }
    public void deleteByCodeProduct(String code) { db.productDao().deleteByCode(code); }
    /**
     * Bulk insert of a whole list in one DAO call. cleanProducts is a separate call.
     */
    public void insertProducts(List<Product> products) { db.productDao().insertAll(products); }
    public void cleanProducts() { db.productDao().cleanTable(); }

    // categories
    public Category getCategoryByKeyId(String keyId) { return db.categoryDao().getCategoryByKeyId(keyId); }
    public List<Category> getCategoryOrderByName(String keyId) { return db.categoryDao().getCategoryOrderByName(keyId); }
    public MotherCategory getMcategoryByKeyId(String keyId) { return db.mcategoryDao().getMcategoryByKeyId(keyId); }
    /**
     * The mother-category code is passed as given to the mcategory DAO.
     */
    public List<MotherCategory> getMotherCategoriesByMother(String mcategory) { return db.mcategoryDao().getCategoriesByMother(mcategory); }
    public void insertCategories(List<Category> categories) { db.categoryDao().insertAll(categories); }
    public void cleanCategories() { db.categoryDao().cleanTable(); }
    public void insertMotherCategories(List<MotherCategory> motherCategories) { db.mcategoryDao().insertAll(motherCategories); }
    public void cleanMotherCategories() { db.mcategoryDao().cleanTable(); }

    // customers
    public Customer findIfHavePickUser(boolean checked) { return db.customerDao().findByChecked(checked); }
    /**
     * Looks up by the string primary key id.
     */
    public Customer findCustomerWIthID(String id) { return db.customerDao().findById(id); }
    public List<Customer> getCustomers() { return db.customerDao().getAll(); }
    /**
     * Forwards to the customer DAO's setCheckedFalse, and DBUtils adds nothing to it.
     */
    public void setCheckedFalse() { db.customerDao().setCheckedFalse(); }
    public void insertCustomer(Customer customer) { db.customerDao().insert(customer); }
    public void updateCustomer(Customer customer) { db.customerDao().update(customer); }
    public void insertCustomers(List<Customer> customers) { db.customerDao().insertAll(customers); }
    public void cleanCustomers() { db.customerDao().cleanTable(); }

    // settings and modules
    public SettingsO getSetting(String alias) { return db.settingDao().getSetting(alias); }
    public void insertSettings(List<SettingsO> settings) { db.settingDao().insertAll(settings); }
    public void cleanSettings() { db.settingDao().cleanTable(); }
    /**
     * Looks up by alias, the Modules primary key, whereas getModule below looks up by name.
     */
    public Modules getModuleAlias(String alias) { return db.modulesDao().getModuleAlias(alias); }
    public Modules getModule(String name) { return db.modulesDao().getModule(name); }
    public void insertModules(List<Modules> modules) { db.modulesDao().insertAll(modules); }
    public void cleanModules() { db.modulesDao().cleanTable(); }

    // addresses and bank data
    public List<Address> getAddresses() { return db.addressDao().getAddresses(); }
    public void insertAddresses(List<Address> addresses) { db.addressDao().insertAll(addresses); }
    public void cleanAddresses() { db.addressDao().cleanTable(); }
    /**
     * Returns one BankData object rather than a list.
     */
    public BankData getBankData() { return db.bankDataDao().getBankData(); }
    public void insertBankData(BankData bankData) { db.bankDataDao().insert(bankData); }
    public void cleanBankData() { db.bankDataDao().cleanTable(); }

    // recent searches
    public List<RecentSearch> getRecentSearches() { return db.recentSearchDao().getRecentSearches(); }
    /**
     * Forwards to the recent-search DAO's getFirst. Any ordering comes from that DAO.
     */
    public RecentSearch getFirstRecentSearch() { return db.recentSearchDao().getFirst(); }
    /**
     * Row count of the recent searches, returned as an int.
     */
    public int getRowCountRecentSearch() { return db.recentSearchDao().getRowCount(); }
    public void insertRecentSearch(RecentSearch recentSearch) { db.recentSearchDao().insert(recentSearch); }
    public void deleteRecentSearch(RecentSearch recentSearch) { db.recentSearchDao().delete(recentSearch); }
}
