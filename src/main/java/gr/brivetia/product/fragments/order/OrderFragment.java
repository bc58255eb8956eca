package gr.brivetia.product.fragments.order;

import android.os.Bundle;

import gr.brivetia.product.fragments.variousLists.ListviewFragment;

/**
 * The product level: a category's products, a mother category's products, or with neither the customer's whole gama.
 */
public class OrderFragment extends ListviewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String category = args.getString("category", ""), mother = args.getString("mother", "");
        if (category.isEmpty())
            args.putString("mcategory", mother);
        args.putBoolean("all_gama", category.isEmpty() && mother.isEmpty());
        super.onCreate(savedInstanceState);
    }
}
