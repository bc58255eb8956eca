/*
 * Runs the order-details cart screen: it keeps the cart rows in list, loads them from the local
 * product-order table, can group them under header rows per cart group, and pushes totals, prices,
 * stock balances and portion changes to the View interface. Database and network work is wrapped
 * in ThreadInterface objects built from a backgroundTask runnable and a uiTask runnable. Some of
 * these chain: updateProducts rewrites every row and its uiTask runs loadProducts, which hands
 * list to the view. Prices and balances are requested through PriceManager ten codes at a time.
 * Rows whose price is zero can be marked with the code "-" and later deleted from the table.
 * createOrder builds an Order from the screen fields, and sendOrder, insertOrder and
 * saveOrderOffline each clear the saved comment and the cart table.
 */
package gr.brivetia.checkoutfeature;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import gr.brivetia.checkoutfeature.adapters.ProductOrderLayout4Recy;
import gr.brivetia.checkoutfeature.databinding.ActivityOrderDetailsBinding;
import gr.brivetia.core.App;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most methods read and replace the shared list and products_list fields, so the order of calls
 * decides which rows a later call sees.
 */
public class OrderDetailsPresenter {
    private final View view;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final Context context;
    /**
     * Holds the cart rows shown on screen. When cart grouping is on, it can also hold
     * ProductOrderLayout4Recy.Header rows, and they count toward indexes and size like any other
     * row.
     */
    private List<ProductOrder> list;
    private Order oldOrder;
    private SimpleDateFormat sdf;
    private ActivityOrderDetailsBinding binding;
    private SettingsO setting;
    /**
     * Setting read by findPricesAndBalances. Only when it exists and its status is true does a
     * price reply mark zero-priced rows through checkArrayPrices.
     */
    private SettingsO remove_zero;
    /**
     * Built from list index by index, so entry i describes the same item as list row i.
     * findPricesAndBalances and updatePrices rebuild it.
     */
    private List<Product> products_list;
    /**
     * Set from the "balance" setting. It makes findPricesAndBalances request stock balances
     * instead of prices.
     */
    private boolean balance_flag = false;
    /**
     * Last known order total. It is set only by setCalculateValues and findSumCalculated. findSum
     * and createOrder read it.
     */
    private float sum = 0;
    private float clean_sum = 0;
    private float vat_sum = 0;

    /**
     * Empties the whole product-order table. The uiTask does nothing.
     */
    ThreadInterface cleanPortions = new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    dbUtils.cleanTableProductOrder();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
            };
        }
    };

    /**
     * Writes the current list back to the table, then reloads it for display.
     */
    ThreadInterface updateProducts = new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    for (
                            int i = 0; i < list.size(); i++) {
                        // Each row is deleted before it is inserted again, so an existing row is
                        // replaced rather than kept alongside a copy.
                        dbUtils.deleteProductOrder(list.get(i));
                        dbUtils.insertProductOrder(list.get(i));
                    }
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            // Chaining the reload here means loadProducts reads the table only after the rewrite
            // above has finished.
            return () -> loadProducts.run();
        }
    };

    /**
     * Reads the cart table into list, adding a header row before each cart group when grouping is
     * on. Any exception is logged, and list keeps whatever value it had reached.
     */
    ThreadInterface loadProducts = new ThreadInterface() {

        // Sums price times portion over one group. For example, rows at 2.5 × 4 and 1.0 × 3 give a
        // total of 13.0.
        private float getGroupTotal(final List<ProductOrder> products) {
            float total = 0f;
            for (ProductOrder product : products) {
                total += product.getPrice() * product.getPortion();
            }
            return total;
        }

        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    // With grouping off, the table rows are shown as they are, with no headers.
                    if (!cartGrouping) {
                        list = dbUtils.getProductOrder();
                        return;
                    }

                    String other = context.getString(R.string.group_other);
                    List<ProductOrder> productsInDb = dbUtils.getProductOrder();
                    Map<String, List<ProductOrder>> map = new HashMap<>();
                    for (ProductOrder product : productsInDb) {
                        // A row with no cart group is filed under the localized "other" label. A
                        // real group with that same name would share its bucket.
                        String group = product.hasCartGroup() ? product.getCartGroup() : other;

                        List<ProductOrder> products = map.get(group);
                        if (products == null) {
                            products = new ArrayList<>();
                        }
                        products.add(product);
                        map.put(group, products);
                    }

                    // note: all null cart groups are categorized as "other"

                    if (map.keySet().size() <= 1) {
                        // With one group or none, headers would add nothing, so the ungrouped rows
                        // are used.
                        list = productsInDb;
                        return;
                    }

                    List<String> groups = new ArrayList<>(map.keySet());
                    // The "other" group is taken out before sorting and put back at the end. For
                    // example, groups Drinks, other and Bakery are shown in the order Bakery,
                    // Drinks, other.
                    boolean removedOther = groups.remove(other);
                    Collections.sort(groups);
                    if (removedOther) {
                        groups.add(other);
                    }

                    list = new ArrayList<>();
                    for (String group : groups) {
                        List<ProductOrder> products = map.get(group);
                        if (products == null || products.isEmpty()) {
                            continue;
                        }

                        // The header's total is computed once here. Later portion changes adjust
                        // it in updateProductCategory.
                        ProductOrderLayout4Recy.Header header = new ProductOrderLayout4Recy.Header(group, getGroupTotal(products));
                        list.add(header);

                        list.addAll(products);
                    }


                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            // The view receives list as it stands, even if the background task failed part way.
            return () -> view.load_listview(list);
        }
    };

    /**
     * Despite its name, it transmits nothing. It snapshots the table into list, then clears the
     * saved comment and empties the cart table.
     */
    ThreadInterface sendOrder = new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    // The table is read before cleanTableProductOrder, so list still holds the
                    // rows that were in the order.
                    list = dbUtils.getProductOrder();
                    utils.saveInSharedPreferences("", "orderComment", context);
                    dbUtils.cleanTableProductOrder();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
            };
        }
    };
    /**
     * Read once in the constructor. Changing the setting has no effect on an existing presenter.
     */
    private final boolean cartGrouping;

    public OrderDetailsPresenter(final View view) {
        this.view = view;
        context = App.getAppContext();
        cartGrouping = utils.checkSettingStatus("cartGrouping");
        // binding is non-null only when the view is an OrderDetailsActivity. load_data uses it.
        if (view instanceof OrderDetailsActivity)
            binding = ((OrderDetailsActivity) view).binding;
    }

    /**
     * Returns true only when list has at least one row and every row has its price details set. An
     * empty or null list gives false.
     */
    public boolean checkForCalculate() {
        if (list == null || list.size() == 0)
            return false;
        for (ProductOrder p : list)
            if (!p.isShowPriceDetails())
                return false;
        return true;
    }

    /**
     * Clears the price-details flag on every row, so checkForCalculate reports false until
     * updatePrices sets the flags again.
     */
    public void portionsChanged() {
        if (list != null) {
            for (ProductOrder p : list)
                p.setShowPriceDetails(false);
        }
    }

    public List<ProductOrder> getList() {
        return list;
    }

    public void setList(List<ProductOrder> list) {
        this.list = list;
    }

    public Order getOldOrder() {
        return oldOrder;
    }

    /**
     * The minimumOrder setting is read from the database on each call. Utils turns it into the
     * threshold.
     */
    public int getMinimumOrder() {
        SettingsO setting = dbUtils.getSetting("minimumOrder");
        return utils.checkForMinimumOrderSetting(setting);
    }

    public List<Product> getProducts() {
        return products_list;
    }

    public void cleanPortions() {
        cleanPortions.run();
    }

    /**
     * Parses the order JSON with Gson and fills the screen from it. It replaces list with the
     * order's products and rewrites them into the cart table through updateProducts, which also
     * reloads the list for display.
     */
    public void load_data(String order) {

        Gson gson = new Gson();
        Type type = new TypeToken<Order>() {
        }.getType();
        this.oldOrder = gson.fromJson(order, type);

        SettingsO deliverySetting = dbUtils.getSetting("deliveryOptions");
        // When the deliveryOptions setting exists and the order's receipt equals the accept_store
        // string, the store option is selected instead of the address option.
        if (utils.checkFoNotFoundSetting(deliverySetting) && App.getAppContext().getString(R.string.accept_store).equals(oldOrder.getReceipt())) {
            binding.fromAddress.setChecked(false);
            binding.fromStorage.setChecked(true);
        }

        if (oldOrder != null) {
            view.updateDateTextView(oldOrder.getDate());
            view.updateCommentsTextView((oldOrder.getComments()));
            // The comment is also stored under orderComment. The methods that clear the cart reset
            // that key to "".
            utils.saveInSharedPreferences(oldOrder.getComments(), "orderComment", context);
            view.updateShippingMethod(oldOrder.getShipping_method());
            view.updatePaymentMethod(oldOrder.getPayment_method());
            try {
                ArrayList<Address> addresses = new ArrayList<>();
                addresses.add(oldOrder.getAddress());
                view.updateSpinnerAndAddress(addresses);
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
            // list is replaced only when an order was parsed. Otherwise updateProducts rewrites
            // whatever list already held.
            list = utils.give_product_order_array(oldOrder.getProducts());
        }
        // The product rows are written and reloaded only after list has been set, because
        // updateProducts reads list.
        updateProducts.run();

        utils.hide_progressBar();
    }

    public void loadAddresses() {
        // When online, addresses come back asynchronously from PriceManager. Offline, the copy
        // stored in the local database is used.
        if (utils.isNetworkAvailable(App.getAppContext())) {
            new PriceManager().getAddresses(App.getAppContext(), new ActivityInterface() {
                @Override
                public void activityStuff(Object response, int status) {
                    view.updateSpinnerAndAddress((List<Address>) response);
                }
            });
        } else
            view.updateSpinnerAndAddress(dbUtils.getAddresses());
    }

    public void updateSpinnerAndAddressPresenterCallback(List<Address> addresses) {
        view.updateSpinnerAndAddress(addresses);
    }

    /**
     * Builds an Order from the screen controls. Null controls become empty strings or a null
     * address. subpelates must not be null, because isEmpty is called on it.
     */
    public Order createOrder(CircularImageView image, EditText comments, TextView date, Customer customer, String subpelates, boolean totalCalculated, Address address, String shippingMethod, String payMethods, String subsidiary) {
        Order order = new Order();
        // The address is set only when image is non-null. address itself is not checked.
        if (image != null)
            order.setAddress(address);
        else order.setAddress(null);
        if (comments != null)
            order.setComments(comments.getText().toString());
        else order.setComments("");
        if (date != null)
            order.setDate(date.getText().toString());
        else order.setDate("");
        if (customer != null) {
            // A customer with no code, or whose id equals its afm, is embedded as a full JSON
            // tree. Any other customer is referenced only by id.
            if (customer.getCode() == null || customer.getCode().isEmpty() || customer.getId().equals(customer.getAfm())) {
                order.setCustomerDetails(new Gson().toJsonTree(customer));
            } else order.setCustomer(customer.getId());
        }
        if (!subpelates.isEmpty())
            order.setReceipt(subpelates);
        // A subsidiary, when given, goes in the email field.
        if (subsidiary != null)
            order.setEmail(subsidiary);
        // The total is the stored sum from the last calculated values, and it is left unset when
        // totalCalculated is false.
        if (totalCalculated)
            order.setTotal(sum);
        if (shippingMethod != null)
            order.setShipping_method(shippingMethod);
        else order.setShipping_method("");
        if (payMethods != null)
            order.setPayment_method(payMethods);
        else order.setPayment_method("");
        // The products are converted from list as it is at call time, including any header rows.
        order.setProducts(utils.give_product_array(getListProduct()));
        order.setTime_inserted(utils.format_date(new Date()));
        return order;
    }

    /**
     * Recomputes the net and VAT amounts from list against the stored sum and shows them with a
     * comma decimal separator. For example, 12.5 is shown as "12,50" followed by the euro sign.
     */
    public void findSum() {
        try {
            clean_sum = 0;
            vat_sum = 0;
            for (int i = 0; i < list.size(); i++) {
                try {
                    float price = list.get(i).getPrice();
                    float portion = list.get(i).getPortion();
                    // For a row with a non-empty pricePerType, the amount summed is price divided
                    // by price_clean. For example, 12.4 / 10 gives 1.24, and a portion of 2 adds
                    // 2.48. A row that throws is skipped.
                    if (!list.get(i).getPricePerType().isEmpty()) {
                        price = list.get(i).getPrice() / list.get(i).getPrice_clean();
                    }
                    clean_sum = clean_sum + price * portion;
                } catch (Exception ignored) {
                }
            }
            // VAT is whatever is left of the stored total after the net sum. For example, sum 24.8
            // minus clean_sum 20 gives 4.8.
            vat_sum = sum - clean_sum;
            // The VAT text is set only when the net sum is not negative. updateVatSum is called in
            // every case.
            view.updateSumTextView(String.format(Locale.GERMAN, "%.02f", sum) + utils.euroSing());
            view.updateCleanTextView(String.format(Locale.GERMAN, "%.02f", clean_sum) + utils.euroSing());
            if (clean_sum >= 0)
                view.updateVatTextView(String.format(Locale.GERMAN, "%.02f", vat_sum) + utils.euroSing());

            view.updateVatSum(vat_sum, sum);
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Shows "-" in place of all three amounts. It still passes the last stored VAT and total to
     * updateVatSum.
     */
    public void findSumUncalculated() {
        try {
            view.updateSumTextView("- " + utils.euroSing());
            view.updateCleanTextView("- " + utils.euroSing());
            view.updateVatTextView("- " + utils.euroSing());

            view.updateVatSum(vat_sum, sum);
        } catch (Exception ex) {
            Log.e("exc", ex.toString());
        }
    }

    /**
     * Stores all three figures before displaying them, so that findSum and createOrder later use
     * these values.
     */
    public void setCalculateValues(float priceSum, float vatSum, float cleanPriceTotal) {
        try {
            this.clean_sum = cleanPriceTotal;
            this.vat_sum = vatSum;
            this.sum = priceSum;
            findSumCalculated(priceSum, vatSum, cleanPriceTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the given figures with a dot decimal separator, for example "12.50", while findSum
     * uses a comma. It also stores priceSum as sum.
     */
    public void findSumCalculated(float priceSum, float vatSum, float cleanPriceTotal) {
        this.sum = priceSum;
        view.updateSumTextView(String.format(Locale.ENGLISH, "%.02f", priceSum) + utils.euroSing());
        view.updateCleanTextView(String.format(Locale.ENGLISH, "%.02f", cleanPriceTotal) + utils.euroSing());
        if (cleanPriceTotal >= 0)
            view.updateVatTextView(String.format(Locale.ENGLISH, "%.02f", vatSum) + utils.euroSing());

        view.updateVatSum(vatSum, sum);
    }


    /**
     * Rebuilds products_list from list, then requests balances or prices for list in slices. The
     * requests are made only when list is non-null.
     */
    public void findPricesAndBalances() {
        products_list = new ArrayList<>();
        SettingsO balanceSetting = dbUtils.getSetting("balance");
        // The balance setting is read again on each call, so balance_flag follows the current
        // setting.
        balance_flag = utils.checkFoNotFoundSetting(balanceSetting);
        remove_zero = dbUtils.getSetting("remove-zero");
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                Product product = utils.give_product(list.get(j));
                products_list.add(product);
            }

            // request in batches of 10 items
            for (int i = 0; i < list.size(); i = i + 10) {
                // The last slice stops at the list size. For example, 23 rows give the slices
                // 0–10, 10–20 and 20–23.
                if (i + 10 > list.size()) {
                    if (balance_flag)
                        getBalanceForItems(i, list.size());
                    else
                        getPriceForItems(i, list.size());
                } else {
                    if (balance_flag)
                        getBalanceForItems(i, i + 10);
                    else
                        getPriceForItems(i, i + 10);
                }
            }
        }
    }

    /**
     * Requests stock balances for rows starFrom up to, but not including, nextItemsPosition. When
     * there are no codes or no network, the view receives an empty list for that slice.
     */
    public void getBalanceForItems(int starFrom, int nextItemsPosition) {

        if (list.size() > 0) {
            String codes = "";
            for (int i = starFrom; i < nextItemsPosition; i++) {
                if (list.size() >= nextItemsPosition) {
                    // Codes are joined with a backslash and comma. For example, A, B and C become
                    // "A\,B\,C". The first code is taken only when it is non-null.
                    if (codes.isEmpty()) {
                        if (list.get(i).getCode() != null)
                            codes = list.get(i).getCode();
                    } else codes = codes + "\\," + list.get(i).getCode();
                }
            }
            // The callback writes each balance into list only where the code at the same index
            // matches, then passes the slice to the view.
            if (!codes.isEmpty()) {
                if (utils.isNetworkAvailable(App.getAppContext()))
                    new PriceManager().getBalances(App.getAppContext(), codes, products_list, (Object response, int status) -> {
                        if (status == 200) {
                            List<Product> balances = utils.parse_for_balance(context, (JsonArray) response, products_list);
                            for (int i = starFrom; i < nextItemsPosition; i++) {
                                if (balances.get(i).getCode().equals(list.get(i).getCode()))
                                    list.get(i).setAvail1(balances.get(i).getAvail1());
                            }
                            view.updateBalance(balances, starFrom, nextItemsPosition);
                        }
                    });
                else
                    view.updateBalance(new ArrayList<>(), starFrom, nextItemsPosition);
            } else view.updateBalance(new ArrayList<>(), starFrom, nextItemsPosition);

        }
    }

    /**
     * Requests prices for rows starFrom up to, but not including, nextItemsPosition. With no
     * network it only hides the progress bar. With no codes it does nothing.
     */
    public void getPriceForItems(int starFrom, int nextItemsPosition) {

        if (list.size() > 0) {
            String codes = "";
            for (int i = starFrom; i < nextItemsPosition; i++) {
                if (list.size() >= nextItemsPosition) {
                    if (codes.isEmpty()) {
                        if (list.get(i).getCode() != null)
                            codes = list.get(i).getCode();
                    } else codes = codes + "\\," + list.get(i).getCode();
                }
            }
            if (!codes.isEmpty()) {
                if (utils.isNetworkAvailable(App.getAppContext()))
                    new PriceManager().getPrices(App.getAppContext(), codes, products_list, new FragmentListener() {
                        @Override
                        public void onComplete(Object result, int status) {
                            if (status == 200) {
                                // Zero-price marking runs before parsing, so the parsed products
                                // already carry the "-" code that updateAdapterPricesBackground
                                // later acts on.
                                if (remove_zero != null && remove_zero.getStatus()) {
                                    for (int i = starFrom; i < nextItemsPosition; i++) {
                                        checkArrayPrices(i, result);
                                    }
                                }
                                JsonArray object = (JsonArray) result;
                                // An empty reply leaves the prices as they were, and the view gets
                                // the current products_list.
                                if (object.size() == 0)
                                    view.updatePrices(products_list);
                                else {
                                    List<Product> prices = utils.parse_for_prices(object, products_list);
                                    for (int i = starFrom; i < nextItemsPosition; i++) {
                                        // A new price is copied into list only where the parsed
                                        // product at the same index has the same code as the row.
                                        if (list.size() != 0 && prices.size() != 0 && prices.get(i).getCode().equals(list.get(i).getCode())) {
                                            list.get(i).setPrice(prices.get(i).getPrice());
                                        }
                                    }
                                    view.updatePrices(prices);
                                }
                            }
                        }

                        @Override
                        public void onCompleteAdapter(Object result, String message) {

                        }
                    });
                else utils.hide_progressBar();
            }
        }
    }

    /**
     * Checks row i against a price reply. The row is kept only when an entry with the same
     * ItemCode has a non-zero WholeSale_Price. Otherwise its product code becomes "-" and its row
     * price becomes 0.
     */
    private void checkArrayPrices(int i, Object result) {
        JsonArray prices = (JsonArray) result;
        if (prices.size() != 0) {
            for (JsonElement input : prices) {
                JsonObject price = input.getAsJsonObject();
                if (!price.has("ItemCode")) continue;
                // The first entry that matches decides the outcome. A non-zero price keeps the
                // row, and a zero price marks it.
                if (price.get("WholeSale_Price").getAsFloat() != 0) {
                    if (price.get("ItemCode").getAsString().equals(products_list.get(i).getCode()))
                        return;
                } else if (price.get("ItemCode").getAsString().equals(products_list.get(i).getCode())) {
                    products_list.get(i).setCode("-");
                    list.get(i).setPrice(0);
                    return;
                }
            }
            // No entry matched the code, so the row is treated the same as a zero price.
            products_list.get(i).setCode("-");
            list.get(i).setPrice(0);
        } else {
            products_list.get(i).setCode("-");
            list.get(i).setPrice(0);
        }
    }

    /**
     * Steps a row's portion up or down through Utils, which applies the multiple, minimum and
     * decimal rules. A positive result is saved. A result of zero is removed only when
     * falseIfUserIsInputting is true. Anything else leaves the row unchanged.
     */
    public void updatePortionAdapter(int position, boolean add, boolean falseIfUserIsInputting) {
        try {
            float portion = list.get(position).getPortion();
            // Utils computes the next portion from the direction and the row's multiple, minimum
            // and decimal flags.
            float newPortion = utils.checkForVariousPortionFields(add, portion, list.get(position).getMultiplePortion(), list.get(position).getMinPortion(), list.get(position).isDecimalPortion());

            ProductOrder product = list.get(position);
            float oldPortion = product.getPortion();

            // oldPortion was read before the change, so the group header can move by exactly the
            // difference.
            if (newPortion > 0) {
                list.get(position).setPortion(newPortion);
                if (cartGrouping) {
                    updateProductCategory(product, oldPortion, newPortion);
                }
                view.updateAdapterPortion(list);
                new ThreadInterface(list.get(position)) {
                    @Override
                    public Runnable backgroundTask() {
                        return () -> {
                            dbUtils.insertProductOrder(paramsProductOrder[0]);
                        };
                    }

                    @Override
                    public Runnable uiTask() {
                        return () -> {
                        };
                    }
                }.run();
            } else if (newPortion == 0 && (falseIfUserIsInputting)) {
                // In this branch the row is deleted from the table and dropped from list.
                list.get(position).setPortion(newPortion);
                new ThreadInterface(list.get(position)) {
                    @Override
                    public Runnable backgroundTask() {
                        return () -> {
                            dbUtils.deleteProductOrder(paramsProductOrder[0]);
                        };
                    }

                    @Override
                    public Runnable uiTask() {
                        return () -> {

                        };
                    }
                }.run();
                dbUtils.deleteProductOrder(list.get(position));
                // The row is removed before updateProductCategory runs, so checkEmptyHeader no
                // longer counts it and can drop a header that is now empty.
                list.remove(position);
                if (cartGrouping) {
                    updateProductCategory(product, oldPortion, newPortion);
                }
                view.updateAdapterPortion(list);
            }
        } catch (Exception e) {
            Log.e("exception ", e.toString());
        }
    }

    /**
     * Finds the header for the product's group, or the "other" header for an ungrouped product,
     * and adjusts its total. The header is removed when the portion became zero and no row of that
     * group remains.
     */
    private void updateProductCategory(ProductOrder product, float oldPortion, float newPortion) {
        try {
            //update category group
            for (ProductOrder x : list) {
                if (!(x instanceof ProductOrderLayout4Recy.Header)) {
                    continue;
                }

                ProductOrderLayout4Recy.Header header = (ProductOrderLayout4Recy.Header) x;

                // An ungrouped product matches only the header named with the localized "other"
                // string.
                if (header.name.equals(product.getCartGroup())
                        || !product.hasCartGroup() && header.name.equals(context.getString(R.string.group_other))) {
                    // The total moves by the price times the portion difference. For example,
                    // price 3 going from portion 2 to 5 adds 9.
                    header.total -= oldPortion * product.getPrice();
                    header.total += newPortion * product.getPrice();

                    if (newPortion == 0 && checkEmptyHeader(header)) {
                        list.remove(header);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("exception ", e.toString());
        }
    }

    /**
     * Returns false when any non-header row still belongs to the header's group. It returns true
     * otherwise, including when list holds only headers.
     */
    private boolean checkEmptyHeader(ProductOrderLayout4Recy.Header header) {
        for (ProductOrder x : list) {
            if (x instanceof ProductOrderLayout4Recy.Header) {
                continue;
            }
            try {
                // A row belongs to the header when its group equals the header name, or when it
                // has no group and the header is "other". Any other row is skipped.
                if (!header.name.equals(x.getCartGroup())
                        && (x.hasCartGroup() || !header.name.equals(context.getString(R.string.group_other)))) {
                    continue;
                }
                return false;
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    /**
     * Sets a row to an exact portion. A positive portion is saved. Zero or less is deleted from
     * the table, and the uiTask then removes it from list and updates the headers.
     */
    public void setPortionAdapter(int position, float newPortion) {
        ProductOrder product = list.get(position);
        float oldPortion = product.getPortion();

        list.get(position).setPortion(newPortion);
        new ThreadInterface(list.get(position)) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    // newPortion is captured by the lambda, so the insert or delete follows the
                    // value given at call time.
                    if (newPortion > 0) {
                        dbUtils.insertProductOrder(paramsProductOrder[0]);
                    } else {
                        dbUtils.deleteProductOrder(paramsProductOrder[0]);
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                    // A portion of zero or less removes the row from the database and then from
                    // the list. This relies on position still pointing at the same item when uiTask
                    // runs.
                    if (newPortion <= 0) {
                        list.remove(position);
                    }

                    if (cartGrouping) {
                        updateProductCategory(product, oldPortion, newPortion);
                    }
                    view.setAdapterPortion(list);
                };
            }
        }.run();
    }


    /**
     * Saves one row to the cart table with an insert. The uiTask does nothing.
     */
    public void saveInDatabase(ProductOrder productC) {
        new ThreadInterface(productC) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    dbUtils.insertProductOrder(paramsProductOrder[0]);
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                };
            }
        }.run();
    }

    /**
     * Deletes one row from the cart table. The uiTask does nothing.
     */
    public void deleteInDatabase(ProductOrder productC) {
        new ThreadInterface(productC) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    dbUtils.deleteProductOrder(paramsProductOrder[0]);
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                };
            }
        }.run();
    }

    /**
     * Runs the sendOrder task, which snapshots the cart and then clears it.
     */
    public void sendOrder() {
        sendOrder.run();
    }

    /**
     * Flags the order as saved, stores it, and then clears the saved comment and the cart table,
     * in that order.
     */
    public void saveOrderOffline(Order order) {
        new ThreadInterface(order) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        paramsOrder[0].setSaved(true);
                        dbUtils.insertOrder(paramsOrder[0]);
                        utils.saveInSharedPreferences("", "orderComment", context);
                        dbUtils.cleanTableProductOrder();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                };
            }
        }.run();
    }

    /**
     * Deletes a stored order by the order_id of the first argument. Any exception is logged.
     */
    public void removeOrder(Order... param) {
        new ThreadInterface(param) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        dbUtils.deleteByIdOrder2(paramsOrder[0].getOrder_id());
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        }.run();
    }

    /**
     * Deletes a stored order by the first integer given. Any exception is logged.
     */
    public void removeSavedOrder(Integer... param) {
        new ThreadInterface(param) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        dbUtils.deleteByIdOrder(paramsInteger[0]);
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        }.run();
    }

    /**
     * Deletes from the table every row whose matching product in list_s has the code "-", then
     * passes list_s to the view. list_s must have at least as many entries as list.
     */
    public void updateAdapterPricesBackground(List<Product> list_s) {
        new ThreadInterface(list_s) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            // Entries are matched by index. The row's own code in list is used for
                            // the delete, because the product's code has already been replaced by
                            // "-".
                            if (list_s.get(i).getCode().equals("-")) {
                                dbUtils.deleteItemProductOrder(list.get(i).getCode());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> view.updateAdapterPricesBackground(list_s);
            }
        }.run();
    }

    public List<ProductOrder> getListProduct() {
        return list;
    }

    /**
     * Stores the order, then clears the saved comment and the cart table.
     */
    public void insertOrder(Order order) {
        new ThreadInterface(order) {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        dbUtils.insertOrder(paramsOrder[0]);
                        utils.saveInSharedPreferences("", "orderComment", context);
                        dbUtils.cleanTableProductOrder();
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                };
            }
        }.run();
    }

    /**
     * Applies a price reply to list and rebuilds products_list. Every row gets its price-details
     * flag set, so checkForCalculate can return true afterwards.
     */
    public void updatePrices(JsonArray object) {
        new ThreadInterface() {
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    try {
                        products_list = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < object.size(); j++) {
                                JsonObject price = object.get(j).getAsJsonObject();
                                // The first entry whose code matches the row supplies its net
                                // price, VAT code, discount and price. The inner loop then stops
                                // for that row.
                                if (price.get("code").getAsString().equals(list.get(i).getCode())) {
                                    float price_clean = utils.nullCheckFloat(price.get("price_clean"));
                                    String fpa = utils.nullCheckString(price.get("fpa"));

                                    float p = utils.nullCheckFloat(price.get("price"));
                                    float discount = utils.nullCheckFloat(price.get("discount"));
                                    list.get(i).setPrice_clean(price_clean);
                                    list.get(i).setFpa(fpa);
                                    list.get(i).setDiscount(discount);
                                    list.get(i).setPrice(p);
                                    list.get(i).setShowPriceDetails(true);
                                    Product product = utils.give_product(list.get(i));
                                    products_list.add(product);
                                    break;
                                } else if (j == object.size() - 1) {
                                    list.get(i).setShowPriceDetails(true);
                                    Product product = utils.give_product(list.get(i));
                                    products_list.add(product);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log", e.toString());
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> view.updatePrices(products_list);
            }
        }.run();
    }

    /**
     * Callbacks the presenter uses to update the screen. An OrderDetailsActivity implementation
     * also supplies the binding.
     */
    public interface View {

        void updateSumTextView(String float_value);

        void updateCleanTextView(String float_value);

        void updateVatTextView(String float_value);

        /**
         * Receives the VAT amount and the total. The callers pass floats here.
         */
        void updateVatSum(double vat_sum, double sum);

        void updateShippingMethod(String ship_method);

        void updatePaymentMethod(String pay_method);

        void updateCommentsTextView(String comments);

        void updateDateTextView(String date);

        void updateSpinnerAndAddress(List<Address> addresses);

        void load_listview(List<ProductOrder> listProducts);

        void updateAdapterPricesBackground(List<Product> product_list);

        void updateAdapterPortion(List<ProductOrder> list);

        void setAdapterPortion(List<ProductOrder> list);

        void updateBalance(List<Product> product_list, int startFrom, int nextItemsPosition);

        void updatePrices(List<Product> product_list);
    }
}
