/*
 * Implements FragmentListener so a tapped title reaches onCompleteAdapter, which builds the next
 * level's arguments and swaps that fragment into the child container; onComplete is left empty.
 */
package gr.brivetia.product.fragments.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.adapters.filters.GridViewCategoryAdapter;

import java.util.List;

/**
 * A catalogue level as title tabs of the mother categories under "mother"; the picked tab's next level (its own
 * type, else the "main" setting's next level) shows below. Without mother categories under it, its category tiles.
 */
public class OrderWithTitlesFragment extends Fragment implements FragmentListener {
    private final UtilsApp utilsApp = new UtilsApp();
    private final DBUtils dbUtils = new DBUtils();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_titles, container, false);
        List<MotherCategory> motherCategories = utilsApp.motherCategories(getArguments().getString("mother", ""));
        if (motherCategories.isEmpty()) {
            // A copy of the arguments keeps the child from sharing this fragment's bundle; the
            // image level then finds the same empty list and, when mother is set, shows its
            // categories.
            showBelow(utilsApp.levelFragment("top_level_img", new Bundle(getArguments())));
            return view;
        }
        RecyclerView tabs = view.findViewById(R.id.tabs);
        tabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabs.setAdapter(new GridViewCategoryAdapter(getContext(), motherCategories, dbUtils.getSetting("layout"), 0, 1,
                false, this));
        return view;
    }

    private void showBelow(Fragment fragment) {
        // The child fragment manager places the next level inside this fragment's orderContainer,
        // so each tap replaces the previous child.
        getChildFragmentManager().beginTransaction().replace(R.id.orderContainer, fragment).commit();
    }

    @Override
    public void onComplete(Object result, int status) {
    }

    @Override
    public void onCompleteAdapter(Object result, String type) {
        MotherCategory motherCategory = (MotherCategory) result;
        // The next level is one deeper than this fragment's own index argument.
        int index = getArguments().getInt("index") + 1;
        List<String> levels = dbUtils.getSetting("main").getLevels();
        Bundle bundle = new Bundle();
        // An empty category makes OrderFragment, if chosen, list the tapped mother's products
        // through its mcategory.
        bundle.putString("category", "");
        bundle.putString("mother", motherCategory.get_id());
        bundle.putString("mainCategory", motherCategory.get_id());
        bundle.putString("categoryTitle", new Utils().getTranlation(getContext(), motherCategory.getName(), false));
        bundle.putInt("index", index);
        // An empty type with levels left takes the setting's next entry, e.g. index 1 with levels
        // [top_level, top_level_img] gives top_level_img; otherwise type is used as is, and an
        // empty one ends at OrderFragment.
        showBelow(utilsApp.levelFragment(type.isEmpty() && index < levels.size() ? levels.get(index) : type, bundle));
    }
}
