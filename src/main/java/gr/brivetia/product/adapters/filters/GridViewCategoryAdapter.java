/*
 * A RecyclerView adapter that draws a row of category buttons, tracks the selected one in
 * row_index and reports every selection through FragmentListener. The constructor reports the
 * initial selection as soon as the adapter is built. A click updates row_index, reports the new
 * item and rebinds every row, so pickButton and unpickButton restyle the old and new buttons. The
 * type value picks the styling: 1 and 2 change only opacity, while other values also recolor the
 * button, and type 3 uses the level-one colors and zero padding. Colors come from the SettingsO
 * color map when it is present and from app resources otherwise.
 */
package gr.brivetia.product.adapters.filters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;

import java.util.List;

//recyclerview_gridview_cat_3
public class GridViewCategoryAdapter extends RecyclerView.Adapter<GridViewCategoryAdapter.ViewHolder> {
    private final List<MotherCategory> mData;
    private final LayoutInflater mInflater;
    private final Context context;
    private final SettingsO settingsO;
    private final Utils utils=new Utils();
    /**
     * When true, category images are hidden, except for type 3 rows.
     */
    private boolean categoriesSettingImages=false;
    DisplayMetrics displayMetrics;
    /**
     * Position of the selected button.
     */
    private int row_index = 0;
    int type;
    private final FragmentListener callback;

    public GridViewCategoryAdapter(Context context, List<MotherCategory> data, SettingsO settingsO, int selectedIndex, int type,boolean categoriesSettingImages, FragmentListener callback) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.settingsO=settingsO;
        this.categoriesSettingImages=categoriesSettingImages;
        this.displayMetrics = new DisplayMetrics();
        this.type=type;
        this.callback=callback;
        row_index=selectedIndex;

        // On creation the item at selectedIndex is reported as selected, so selectedIndex must
        // be a valid index whenever data is not empty. The type comes from the first item, not
        // from the selected one.
        if (data.size()>0){
            String firstType = data.get(0).getType();

            // For type 1, a first item whose type is empty or "product" is reported with an empty
            // type and no onComplete call. Otherwise onComplete runs first and the first item's
            // type is passed along.
            if (type==1 && (firstType.isEmpty() || firstType.equals("product"))){
                callback.onCompleteAdapter(data.get(selectedIndex),"");
            }else {
                callback.onComplete(null,row_index);
                callback.onCompleteAdapter(data.get(selectedIndex),firstType);
            }
            notifyItemChanged(selectedIndex);
        }


    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_gridview_cat_3, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.title.setText(utils.getTranlation(context,mData.get(position).getName(),false));

        // Rows divide the screen width evenly when there are at most three of them: at 1080 px,
        // three items get 360 px each. Longer lists wrap their content. onBindViewHolder is never
        // called for an empty list, so the division cannot be by zero.
        DisplayMetrics metrics=new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        int mWidth=(mData.size()<= 3)?width/mData.size():LinearLayout.LayoutParams.WRAP_CONTENT;

        holder.layout.getLayoutParams().width=mWidth;

        if (settingsO!=null) {
            if (type!=3) {
                // Color.parseColor throws on a missing or malformed color string, so the map must
                // hold valid colors for these keys.
                holder.title.setTextColor(Color.parseColor(this.settingsO.getColors().get(Utils.MCATEGORIES_TEXT)));
                holder.layout.setBackgroundColor(Color.parseColor(this.settingsO.getColors().get(Utils.MCATEGORIES_BACKGROUND)));
            } else {
                holder.title.setTextColor(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_TEXT)));
                holder.layout.setBackgroundColor(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_BACKGROUND)));
            }
        }

        // Every bind restyles the row as picked or unpicked, because recycled holders keep the
        // styling from earlier rows.
        if (this.row_index == position){
            pickButton(holder.layout,holder.title,holder.image);
        }else {
            unpickButton(holder.layout,holder.title,holder.image);
        }

        // Each branch sets the image visibility explicitly, for the same reason. Type 3 shows any
        // non-empty image even when categoriesSettingImages is set.
        if (!mData.get(position).getImage().isEmpty()){
            if (this.categoriesSettingImages && type!=3){
                holder.image.setVisibility(View.GONE);
            } else {
                imageInsert(holder.image, position);
            }
        }else {
            holder.image.setVisibility(View.GONE);
        }
        if (this.type==3){
            holder.layout.setPadding(0,0,0,0);
            holder.layout.requestLayout();
        }

        // The click listener captures this position. notifyDataSetChanged rebinds all rows so the
        // previously selected row is unpicked.
        String type_level1=mData.get(position).getType();
        holder.layout.setOnClickListener(view -> {
            row_index=position;

            if (type==1 && (type_level1.isEmpty() || "product".equals(type_level1))){
                callback.onCompleteAdapter(mData.get(position),"");
            }else {
                callback.onCompleteAdapter(mData.get(position),type_level1);
            }
            callback.onComplete(null,row_index);
            notifyDataSetChanged();
        });

    }

    /**
     * Loads the image URL as a bitmap and hides the view if loading fails. Returning false from
     * both listener methods leaves the rest of the handling to Glide.
     */
    private void imageInsert(ImageView image, int position) {
        image.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(mData.get(position).getImage())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                          image.setVisibility(View.GONE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                }).into(image);
    }

    /**
     * Types 1 and 2 mark the selection only by full opacity. Other types clear the tint left by
     * unpickButton and recolor the button from the settings map, or use the accent color for the
     * title when there is no map.
     */
    private void pickButton(LinearLayout layout,TextView title,ImageView image){
        if (type==1 || type==2){
            layout.setAlpha(1.0f);
        }else {
            layout.setAlpha(1.0f);
            layout.setBackgroundTintList(null);
            if (settingsO!=null) {
                if (this.type == 3) {
                    ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_BACKGROUND))));
                    title.setTextColor(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_TEXT)));
                    layout.setBackgroundColor(Color.parseColor(this.settingsO.getColors().get(Utils.MAINCOLOR)));
                } else {
                    ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(Color.parseColor(this.settingsO.getColors().get(Utils.MCATEGORIES_BACKGROUND))));
                    title.setTextColor(Color.parseColor(this.settingsO.getColors().get(Utils.MCATEGORIES_BACKGROUND)));
                }
            }else {

                title.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
        }
    }
    /**
     * Unpicked buttons are drawn at half opacity. For other types, the white title and image tint
     * set first are overridden when settings exist: type 3 gets tab-text and level-one colors, and
     * other types get only the tab-text background. Without settings, the background falls back to
     * the accent color.
     */
    private void unpickButton(LinearLayout layout,TextView title,ImageView image){
        if (type==1 || type==2){
            layout.setAlpha(0.5f);

        }else {
            layout.setAlpha(0.5f);
            if (settingsO!=null) {
                layout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_BACKGROUND))));
            }
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(context.getResources().getColor(R.color.white)));

            title.setTextColor(context.getResources().getColor(R.color.white));

            if (settingsO!=null){
                if (this.type==3){
                    layout.setBackgroundColor(Color.parseColor(this.settingsO.getColors().get(Utils.TABS_TEXT)));
                    title.setTextColor(Color.parseColor(this.settingsO.getColors().get(Utils.LEVEL1_TEXT)));
                    ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(Color.parseColor(this.settingsO.getColors().get(Utils.TABS_TEXT))));
                }else {

                    layout.setBackgroundColor(Color.parseColor(this.settingsO.getColors().get(Utils.TABS_TEXT)));
                }
            }else {
                layout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        final Button category;
        final TextView title;
        final ImageView image;
        /**
         * The view whose width, opacity, colors and click listener the adapter sets.
         */
        final LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            category =  itemView.findViewById(R.id.category);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            layout = itemView.findViewById(R.id.layout);


        }

    }


}
