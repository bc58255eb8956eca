/*
 * Backs a product search screen: it loads recent searches, runs product searches, keeps the
 * recent-search list trimmed, and adds or removes product orders, passing results back through the
 * View callbacks. Most work is wrapped in a ThreadInterface whose backgroundTask fills a field
 * that its uiTask then reads, so each one relies on run() finishing the background runnable before
 * the UI runnable starts. A search first tries a pattern match on product rows and falls back to
 * full-text results only when that match is empty. A barcode search with exactly one hit also adds
 * that product's multiple portion to its stored order.
 */
package gr.brivetia.product.activities.search;

import android.util.Log;

import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.objects.Filters;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductFTS;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.RecentSearch;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityPresenter {

    private final DBUtils dbUtils = new DBUtils();
    private final Utils utils=new Utils();

    View view;

    public SearchActivityPresenter(View view) {
        this.view=view;
    }
    public interface View{
        /**
         * Receives the recent searches once getRecent has loaded them.
         */
        void getRecentReturn(ArrayList<RecentSearch> recentSearches);
        void searchProductReturn(List<Product> products);
    }

    /**
     * Holds the list between its two runnables, so a second getRecent call made before the first
     * has finished shares that same list field.
     */
    ThreadInterface getRecent=new ThreadInterface() {
        List<RecentSearch> list=new ArrayList<>();
        @Override
        public Runnable backgroundTask() {
            return ()->{
                list=dbUtils.getRecentSearches();
            };
        }

        @Override
        public Runnable uiTask() {
            return ()->{
                // The cast requires dbUtils.getRecentSearches() to return an ArrayList.
                ArrayList<RecentSearch> recentSearches=(ArrayList<RecentSearch>)list;
                view.getRecentReturn(recentSearches);
            };
        }
    };

    public void getRecent() {
        getRecent.run();
    }

    public void searchProduct(String text_search, boolean barcodeResult,boolean applyFilters) {
        new ThreadInterface(text_search) {
            List<Product> list= new ArrayList<>();
            List<ProductFTS> ftsList=new ArrayList<>();

            @Override
            public Runnable backgroundTask() {
                return () -> {

                    // params[0] is the text passed to the ThreadInterface constructor; each space
                    // becomes a wildcard, so "red wine" becomes "%red%wine%", while the full-text
                    // query below keeps the spaces as "%red wine%".
                    list = dbUtils.searchProduct("%" + (params[0]).replace(" ", "%") + "%");

                    // If the full-text query throws, ftsList keeps the empty list it started with,
                    // so the fallback in uiTask then finds nothing.
                    try {
                        ftsList=dbUtils.searchQuery("%" + params[0] + "%");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Filters apply to the plain search result here, and to the products built
                    // from ftsList in uiTask.
                    if (applyFilters) {
                        list=new Utils().applyFilters(list);
                    }
                    // Each match gets the portion already stored for its order, so the view can
                    // show quantities already in the order.
                    for (int i = 0; i < list.size(); i++) {
                        Product product = list.get(i);
                        float portion = dbUtils.getProductOrderPortion(product.getCode());
                        list.get(i).setPortion(portion);
                        list.get(i).setAnimated(false);
                    }
                };

            }

            @Override
            public Runnable uiTask() {
                return () -> {

                    Log.e("ftsList",ftsList.toString());
                    List<Product> list2=new ArrayList<>();


                    // Full-text results are used only when the pattern search found nothing.
                    if (!list.isEmpty() ){
                        // Barcode scan with one hit: an existing order grows by the product's
                        // multiple portion, so a stored 2.0 with multiple 0.5 becomes 2.5; with no
                        // stored portion a new order is inserted at 0.5. These database writes run
                        // inside uiTask.
                        if (barcodeResult && list.size()==1){
                            float productOrderPortion = dbUtils.getProductOrderPortion(list.get(0).getCode());
                            if (productOrderPortion>0){
                                float newPortion = productOrderPortion+list.get(0).getMultiplePortion();
                                dbUtils.setProductOrderPortion(list.get(0).getCode(),newPortion);
                                list.get(0).setPortion(newPortion);
                            }else {
                                list.get(0).setPortion(list.get(0).getMultiplePortion());
                                dbUtils.insertProductOrder(utils.give_product_order(list.get(0)));
                            }
                        }
                        view.searchProductReturn(list);
                    }else {
                        // Codes with no matching product are skipped.
                        for (int i=0;i<ftsList.size();i++){
                            Product product=dbUtils.getProductByCode(ftsList.get(i).getCode());
                            if (product!=null){
                                float portion=dbUtils.getProductOrderPortion(product.getCode());
                                product.setPortion(portion);
                                product.setAnimated(false);
                                list2.add(product);
                            }
                        }
                        if (applyFilters) {
                            list2=new Utils().applyFilters(list2);
                        }
                        if (barcodeResult && list2.size()==1){
                            float productOrderPortion = dbUtils.getProductOrderPortion(list2.get(0).getCode());
                            if (productOrderPortion>0){
                                float newPortion = productOrderPortion+list2.get(0).getMultiplePortion();
                                dbUtils.setProductOrderPortion(list2.get(0).getCode(),newPortion);
                                list2.get(0).setPortion(newPortion);
                            }else {
                                list2.get(0).setPortion(list2.get(0).getMultiplePortion());
                                dbUtils.insertProductOrder(utils.give_product_order(list2.get(0)));
                            }
                        }

                        view.searchProductReturn(list2);
                    }

                };
            }
        }.run();
    }

    public void saveToRecent(String text_search) {

        // Only texts of three or more characters are stored. The oldest entry is dropped only when
        // more than 10 rows exist, so the table settles at 11 rows: 11 rows lose one and gain one.
        // If counting or deleting throws, the error is logged and the insert still happens. These
        // calls run directly on the caller's thread.
        if (text_search.length() > 2){
            try {
                Integer rowCountRecentSearch=dbUtils.getRowCountRecentSearch();
                RecentSearch recentSearch=dbUtils.getFirstRecentSearch();
                if (recentSearch!=null && rowCountRecentSearch>10){
                    dbUtils.deleteRecentSearch(recentSearch);
                }
            }catch (Exception e){
                Log.e("error in delete recent",e.toString());
            }
            dbUtils.insertRecentSearch(new RecentSearch(text_search));
        }


    }
    public void saveInDatabase(Product product) {
        new ThreadInterface(product) {

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    // The order to store is built from paramsProduct[0], the product passed to the
                    // constructor; there is nothing to report back, so uiTask is empty.
                    ProductOrder order = new Utils().give_product_order(paramsProduct[0]);
                    dbUtils.insertProductOrder(order);
                };

            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        }.run();
    }
    public void deleteInDatabase(Product product) {
        new ThreadInterface(product) {
            final List<Filters> list = new ArrayList<>();
            @Override
            public Runnable backgroundTask() {
                return () -> {
                    // Deletes the order that give_product_order builds from the product.
                    dbUtils.deleteProductOrder(new Utils().give_product_order(paramsProduct[0]));
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        }.run();
    }

    }
