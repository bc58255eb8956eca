/*
 * Gathers navigation helpers shared by the catalogue screens: fragment swaps in the activity's
 * container, the choice of fragment for a level name, and filtered lists of mother categories and
 * categories read from DBUtils. The context passed to the swap methods is cast to
 * AppCompatActivity, so it must be one.
 */
package gr.brivetia.product;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.product.fragments.order.OrderFragment;
import gr.brivetia.product.fragments.order.OrderWithImagesFragment;
import gr.brivetia.product.fragments.order.OrderWithTitlesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment transactions into MAIN's container; loadFragmentAdd keeps the previous screen on the back stack.
 */
public class UtilsApp {

    /**
     * Replacing without a back-stack entry means Back does not return to the replaced screen.
     */
    public void loadFragment(Fragment fragment, Context context) {
        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    public void loadFragmentAdd(Fragment fragment, Context context) {
        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * The screen of one catalogue level of the "main" setting, as ProductCategoriesImagesAdapter chooses it.
     */
    public Fragment levelFragment(String level, Bundle bundle) {
        Fragment fragment;
        // A null level is mapped to an empty string, which, like any unknown name, falls through
        // to OrderFragment.
        switch (level == null ? "" : level) {
            case "top_level":
                fragment = new OrderWithTitlesFragment();
                break;
            case "top_level_grid":
                // The grid flag is written into the caller's own bundle before it becomes the
                // fragment's arguments.
                bundle.putBoolean("grid", true);
                fragment = new OrderWithImagesFragment();
                break;
            case "top_level_img":
                fragment = new OrderWithImagesFragment();
                break;
            default:
                fragment = new OrderFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The customer's (gama) mother categories under mother (all read through the LIKE of getMotherCategoriesByMother
     * with "%"); with no mother, the top level (code = mainmcategory).
     */
    public List<MotherCategory> motherCategories(String mother) {
        List<MotherCategory> list = new ArrayList<>();
        // Entries not marked selected are always skipped; for a non-empty mother the match is on
        // keyid, an exact string comparison.
        for (MotherCategory motherCategory : new DBUtils().getMotherCategoriesByMother("%"))
            if (motherCategory.selected && (mother.isEmpty() ? motherCategory.get_id().equals(motherCategory.mainmcategory)
                    : mother.equals(motherCategory.keyid)))
                list.add(motherCategory);
        return list;
    }

    public List<Category> categories(String mother) {
        List<Category> list = new ArrayList<>();
        // Unlike motherCategories, the mother filter here is done by the query itself; this loop
        // only drops unselected categories.
        for (Category category : new DBUtils().getCategoryOrderByName(mother))
            if (category.selected)
                list.add(category);
        return list;
    }
}
