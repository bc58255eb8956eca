/*
 * Shows category tiles, each an image with a translated name, in a grid or a list. The tiles come
 * from the category list or, when that list is null, from the mother category list. The
 * constructor reads the "main" setting's levels once. Tapping a tile clears two global selection
 * keys in shared preferences and adds a fragment whose "index" argument is this adapter's index
 * plus one. Category tiles always open OrderFragment. Mother tiles open OrderFragment when the
 * mother has products but no child mothers or categories; otherwise they open the screen that
 * levels names at index+1.
 */
package gr.brivetia.product.adapters.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.fragments.order.OrderFragment;
import gr.brivetia.product.fragments.order.OrderWithImagesFragment;
import gr.brivetia.product.fragments.order.OrderWithTitlesFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoriesImagesAdapter extends RecyclerView.Adapter<ProductCategoriesImagesAdapter.ViewHolder>
{
    private final Context context;

    /**
     * When this list is non-null it wins: binding and getItemCount both use it and ignore
     * motherCategories.
     */
    private final List<Category> categories;
    private final List<MotherCategory> motherCategories;
    private final boolean grid;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final UtilsApp utilsApp = new UtilsApp();
    /**
     * Depth of this screen in levels; a tap passes index+1 on, and mother tiles look up
     * levels.get(index+1) to choose the next screen.
     */
    private final int index;
    /**
     * Pixels added on all four sides of the image, in grid mode only, so FIT_CENTER images sit
     * inside a margin.
     */
    public static final int ITEM_GRID_PADDING = 32;
    private List<String> levels = new ArrayList<>();
    private final SettingsO setting;

    public ProductCategoriesImagesAdapter(Context context, List<Category> categories, List<MotherCategory> motherCategories, int index, boolean grid)
    {
        this.context = context;
        this.categories = categories;
        this.motherCategories = motherCategories;
        this.index = index;
        this.grid = grid;
        // Levels maps depth to a screen key such as "top_level_img"; with index 0, levels.get(1)
        // decides what a mother tile opens.
        this.levels = dbUtils.getSetting("main").getLevels();
        setting = dbUtils.getSetting("categories_images");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_layout_order_product_category_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
    {
        // The null check on categories picks the data source for every row, so a screen shows
        // either categories or mother categories, never both.
        if (categories != null)
        {
            holder.productCategoryImage.setScaleType(grid? ImageView.ScaleType.FIT_CENTER: ImageView.ScaleType.CENTER_CROP);
            if (grid) {
                holder.productCategoryImage.setPadding(ITEM_GRID_PADDING, ITEM_GRID_PADDING, ITEM_GRID_PADDING, ITEM_GRID_PADDING);
            }

            utils.loadImageButton(context, holder.productCategoryImage, categories.get(position).getImage());
            final String translation = utils.getTranlation(context, categories.get(position).getName(), false);
            holder.productCategoryName.setText(translation);
            // Whether the name is shown follows the "enableTextMCategories" setting and is checked
            // again on every bind.
            if (utils.checkSettingStatus("enableTextMCategories")) {
                holder.productCategoryName.setVisibility(View.VISIBLE);
            } else {
                holder.productCategoryName.setVisibility(View.GONE);
            }
            // The name turns black when the category has no image or an empty image.
            if(categories.get(position).getImage() == null || categories.get(position).getImage().isEmpty()) {
                holder.productCategoryName.setTextColor(Color.BLACK);
            }

            holder.categoryLayout.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                // Both global selection keys are reset to empty strings on every tap, before the
                // new fragment is built.
                utils.saveInSharedPreferences("", "selectedIdsGlobal", context);
                utils.saveInSharedPreferences("", "selectedNamesGlobal", context);
                // The category id is passed under both "category" and "mother".
                bundle.putString("category", categories.get(position).get_id());
                bundle.putString("mother", categories.get(position).get_id());
                bundle.putString("categoryTitle", translation);
                // The next screen gets a depth one greater than this one.
                bundle.putInt("index", index+1);
                Fragment currentFragment = new OrderFragment();
                currentFragment.setArguments(bundle);
                utilsApp.loadFragmentAdd(currentFragment, context);
            });
        }
        else
        {
            holder.productCategoryImage.setScaleType(grid? ImageView.ScaleType.FIT_CENTER: ImageView.ScaleType.CENTER_CROP);
            if (grid) {
                holder.productCategoryImage.setPadding(ITEM_GRID_PADDING, ITEM_GRID_PADDING, ITEM_GRID_PADDING, ITEM_GRID_PADDING);
            }

            utils.loadImageButton(context, holder.productCategoryImage, motherCategories.get(position).getImage());
            final String translation = utils.getTranlation(context, motherCategories.get(position).getName(), false);
            holder.productCategoryName.setText(translation);
            if (utils.checkSettingStatus("enableTextMCategories")) {
                holder.productCategoryName.setVisibility(View.VISIBLE);
            } else {
                holder.productCategoryName.setVisibility(View.GONE);
            }

            holder.categoryLayout.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                Fragment currentFragment;
                // Mother tiles pass an empty "category" and put the mother id under both
                // "mainCategory" and "mother".
                bundle.putString("category", "");
                bundle.putString("categoryTitle", translation);
                bundle.putInt("index", index+1);
                bundle.putString("mainCategory", motherCategories.get(position).get_id());
                bundle.putString("mother", motherCategories.get(position).get_id());
                utils.saveInSharedPreferences("", "selectedIdsGlobal", context);
                utils.saveInSharedPreferences("", "selectedNamesGlobal", context);
                // Goes straight to OrderFragment only when all three lookups agree. For example, a
                // mother with 5 products, 0 child mothers and 0 categories opens OrderFragment
                // whatever levels says. A mother with any child mother or category falls to the
                // levels switch.
                if(dbUtils.getProductByMCategory(motherCategories.get(position).get_id()).size()>0 &&
                        dbUtils.getMotherCategoriesByMother(motherCategories.get(position).get_id()).size()==0 &&
                        dbUtils.getCategoryOrderByName(motherCategories.get(position).get_id()).size()==0) {
                    currentFragment = new OrderFragment();
                } else {
                    // "product", "mproduct" and any unknown key all give OrderFragment.
                    // "top_level_grid" differs from "top_level_img" only by adding grid=true to
                    // the same bundle.
                    switch (levels.get(index+1)) {
                      case "product":
                        currentFragment = new OrderFragment();
                        break;
                      case "top_level":
                        currentFragment = new OrderWithTitlesFragment();
                        break;
                      case "top_level_img":
                        currentFragment = new OrderWithImagesFragment();
                        break;
                      case "top_level_grid":
                        bundle.putBoolean("grid", true);
                        currentFragment = new OrderWithImagesFragment();
                        break;
                      case "mproduct":
                        currentFragment = new OrderFragment();
                        break;
                      default:
                        currentFragment = new OrderFragment();
                    }
                }
                currentFragment.setArguments(bundle);
                utilsApp.loadFragmentAdd(currentFragment, context);
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // A null categories list falls through to the mother list; with both null the adapter
        // shows no rows.
        if (categories != null)
        {
            return categories.size();
        }
        else if(motherCategories != null)
        {
            return motherCategories.size();
        }
        else
        {
            return 0;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView productCategoryImage;
        TextView productCategoryName;
        ConstraintLayout categoryLayout;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            productCategoryImage = itemView.findViewById(R.id.productCategoryImage);
            productCategoryName = itemView.findViewById(R.id.productCategoryName);
            categoryLayout = itemView.findViewById(R.id.categoryLayout);
        }
    }
}
