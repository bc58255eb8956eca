/*
 * Runs database reads and writes for the item screen through anonymous ThreadInterface objects,
 * each pairing a backgroundTask that fills a field with a uiTask that hands the result to the View
 * interface. The View is held from construction and receives related products and comments; saving
 * reports nothing back.
 */
package gr.brivetia.itemview.fragments;

import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeneralItemviewFragmentPresenter {
    private final View view;
    private final DBUtils dbUtils = new DBUtils();

    public GeneralItemviewFragmentPresenter(View view) {
        this.view = view;
    }

    public void loadRelativeProducts(List<String> codes) {
        new ThreadInterface() {
            List<Product> products = new ArrayList<>();

            @Override
            public Runnable backgroundTask() {
                return () -> products = dbUtils.getProductsByCodes(codes);
            }

            @Override
            public Runnable uiTask() {
                return () -> {
                    // An empty result is dropped silently, so the view is only called when at
                    // least one related product was found.
                    if (!products.isEmpty()) {
                        view.loadRelativeProductsReturn(products);
                    }
                };
            }
        }.run();
    }

    public void getCommentsProduct(String code) {
        new ThreadInterface(code) {
            String comments;

            @Override
            public Runnable backgroundTask() {
                return () -> comments = dbUtils.getCommentsProduct(params[0]);
            }

            @Override
            public Runnable uiTask() {
                // A missing comment reaches the view as an empty string, never null.
                return () -> view.getCommentsReturn(comments == null ? "" : comments);
            }
        }.run();
    }

    public void saveInDatabase(Product product) {
        new ThreadInterface(product) {
            @Override
            public Runnable backgroundTask() {
                return () -> dbUtils.insertProductOrder(new Utils().give_product_order(paramsProduct[0]));
            }

            @Override
            public Runnable uiTask() {
                // Nothing is done on the UI side after the order line is written.
                return () -> {
                };
            }
        }.run();
    }

    public interface View {
        void getCommentsReturn(String comment);

        void loadRelativeProductsReturn(List<Product> products);
    }
}
