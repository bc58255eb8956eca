/*
 * Builds one catalogue level whose whole view is a RecyclerView of ProductCategoriesImagesAdapter
 * tiles, in two columns when the "grid" argument is set and a single list otherwise.
 */
package gr.brivetia.product.fragments.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.product.R;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.adapters.product.ProductCategoriesImagesAdapter;

import java.util.List;

/**
 * A catalogue level as image tiles: the mother categories under "mother", or its categories when it has no
 * mother categories under it.
 */
public class OrderWithImagesFragment extends Fragment {
    private final UtilsApp utilsApp = new UtilsApp();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is cast straight to RecyclerView and returned as the fragment's
        // view.
        RecyclerView tiles = (RecyclerView) inflater.inflate(R.layout.fragment_order_images, container, false);
        String mother = getArguments().getString("mother", "");
        boolean grid = getArguments().getBoolean("grid");
        int index = getArguments().getInt("index");
        List<MotherCategory> motherCategories = utilsApp.motherCategories(mother);
        tiles.setLayoutManager(grid ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        // Categories replace mother categories only below the top level; at the top, an empty
        // result still gets a mother-category adapter with nothing in it. Exactly one of the two
        // lists given to the adapter is null.
        if (motherCategories.isEmpty() && !mother.isEmpty())
            tiles.setAdapter(new ProductCategoriesImagesAdapter(getContext(), utilsApp.categories(mother), null, index, grid));
        else
            tiles.setAdapter(new ProductCategoriesImagesAdapter(getContext(), null, motherCategories, index, grid));
        return tiles;
    }
}
