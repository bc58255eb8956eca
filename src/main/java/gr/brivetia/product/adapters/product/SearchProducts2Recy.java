/*
 * Lists search-result products as rows with an image, translated description, code, unit, price,
 * badges and a portion editor. Each bind queues a background read of the stored order portion for
 * the row's product code and posts the text back to the row. Portion changes from the +/− buttons
 * or the edit dialog are normalized by utils.checkForVariousPortionFields. They are then written
 * to the Product in the list, shown in the row and handed to
 * productInterface.onSaveProductFromAdapter. Tapping the image or name opens an item activity with
 * the product as JSON. The calculator button asks PriceManager for a single price at the current
 * portion.
 */
package gr.brivetia.product.adapters.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.itemview.ItemView2;
import gr.brivetia.itemview.ItemView3;
import gr.brivetia.product.R;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.activities.MainActivity;
import gr.brivetia.product.fragments.variousLists.SpecialOffersFragment;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SearchProducts2Recy extends RecyclerView.Adapter<SearchProducts2Recy.MyViewHolder>
{
    private final Context context;
    private final SettingsO layoutSettings;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final UtilsApp utilsApp = new UtilsApp();
    private final List<Product> list;
    /**
     * One thread shared by all binds, so the portion reads run one at a time in the order rows
     * were bound.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Both flags are read once in the constructor, so later setting changes apply only to a new
     * adapter.
     */
    private boolean priceAvailable = false;
    private boolean calculatorAvailable = false;
    // callback caller
    ProductInterface productInterface;

    public SearchProducts2Recy(Context context, List<Product> list, ProductInterface productInterface)
    {
        this.list = list;
        this.context = context;
        this.layoutSettings = dbUtils.getSetting("layout");
        this.priceAvailable = utils.checkSettingStatus("list-price");
        this.calculatorAvailable = utils.checkSettingStatus("list-calculator");

        this.productInterface = productInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_layout_search2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
    {
        // show calculator button
        if (this.calculatorAvailable) {
            holder.calculator.setVisibility(View.VISIBLE);
        } else {
            holder.calculator.setVisibility(View.GONE);
        }

        // load the stored portion off the main thread
        executor.execute(() -> {
            // The stored portion is read from the database off the UI thread and written onto the
            // Product. The text is then posted back through runOnUiThread, so context must be an
            // Activity, and lands only while the holder still shows this position.
            float portionDB = dbUtils.getProductOrderPortion(list.get(position).getCode());
            list.get(position).setPortion(portionDB);
            String portion = utils.getPortionText(list.get(position).getPortion(), list.get(position).isDecimalPortion());
            ((Activity) context).runOnUiThread(()-> {
                if (holder.getAdapterPosition() == position)
                    holder.portion.setText(portion);
            });
        });

        holder.name.setText(utils.getTranlation(context,list.get(position).getDescription(), false));

        holder.code.setText(list.get(position).getCode());
        holder.unit.setText(list.get(position).getType());

        if (layoutSettings != null)
        {
            // The MAINCOLOR entry must be a string Color.parseColor accepts, such as "#RRGGBB".
            holder.portion.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        }

        // The price row needs both the "list-price" setting and the "prices" user type; either one
        // missing hides it.
        if (this.priceAvailable && this.utils.checkUserType("prices")) {
            holder.priceLinear.setVisibility(View.VISIBLE);
        } else {
            holder.priceLinear.setVisibility(View.GONE);
        }

        // set discount
        if (list.get(position).isSpecialOffer()) {
            // The badge image comes from the TABS entry of the layout colors, when there are any.
            if (layoutSettings != null)
                utils.loadImageButton(context, holder.discount, layoutSettings.getColors().get(Utils.TABS));
            holder.discountP.setText(list.get(position).getSpecialOfferPercentage());
            holder.discountLinear.setVisibility(View.VISIBLE);
        } else {
            holder.discountLinear.setVisibility(View.GONE);
        }

        // set new
        if (list.get(position).isNew()) {
            holder.new_pro.setVisibility(View.VISIBLE);
        } else {
            holder.new_pro.setVisibility(View.GONE);
        }

        // Under the "balance" user type, avail1 values 0, 1, 2 and 3 pick the truck, red, yellow
        // and green icons. Any other value leaves the image as it was.
        if (utils.checkUserType("balance")) {
            // set the stock_status
            if (list.get(position).getAvail1() == 0) {
                holder.stock_status.setImageDrawable(context.getDrawable(R.drawable.truck));
            } else if (list.get(position).getAvail1() == 1) {
                holder.stock_status.setImageDrawable(context.getDrawable(R.drawable.status_red));
            } else if (list.get(position).getAvail1() == 2) {
                holder.stock_status.setImageDrawable(context.getDrawable(R.drawable.status_yellow));
            } else if (list.get(position).getAvail1() == 3) {
                holder.stock_status.setImageDrawable(context.getDrawable(R.drawable.status_green));
            }
        } else {
            holder.stock_status.setVisibility(View.GONE);
        }

        // Tapping the stock icon shows the order_stock_info layout in a status alert.
        holder.stock_status.setOnClickListener(view -> {
            utils.showStatusAlert(context, R.layout.order_stock_info);
        });

        // The text is the numeric price followed by utils.euroSing(). A price of 0 shows
        // utils.noValue() instead.
        final String price = list.get(position).getPrice() + utils.euroSing();

        // Only the exact string "0" hides the neto price; any other text, such as "0.00", leaves
        // it visible.
        if (list.get(position).getNeto().equals("0")) {
            holder.netoPrice.setVisibility(View.GONE);
        } else {
            holder.netoPrice.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getPrice() == 0) {
            holder.price.setText(utils.noValue());
        } else {
            holder.price.setText(price);
        }

        utils.loadImageButton(context, holder.img, list.get(position).getUrl());

        holder.setIsRecyclable(true);

        // Uses the portion held on the Product in memory, which may still be the one the
        // background read set.
        holder.calculator.setOnClickListener(view -> {
            // for various prices calculate
            new PriceManager().getSinglePrice(context, list.get(position).getCode(), list.get(position).getPortion());
        });
        holder.img.setOnClickListener(view -> open_itemView(position));
        holder.name.setOnClickListener(v -> open_itemView(position));
        // edit quantitity from edittext
        holder.portion.setOnClickListener(view -> {
            // The edit field is built by utils according to whether the product allows decimal
            // portions.
            EditText editText = utils.portionEditText(context, list.get(position).isDecimalPortion());

            AlertDialog editDialog = new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.prodsum))
                    .setView(editText)
                    .setPositiveButton("ΟΚ", (dialog, which) -> {
                        utils.closeKeyboard(context);
                        // The typed value is normalized against the product's multiple, minimum
                        // and decimal rules before it is stored and saved.
                        // An empty or unreadable entry leaves the portion unchanged.
                        float portion;
                        try {
                            portion = Float.parseFloat(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        float newPortion = utils.checkForVariousPortionFields(
                                portion,
                                list.get(position).getMultiplePortion(),
                                list.get(position).getMinPortion(),
                                list.get(position).isDecimalPortion()
                        );

                        // The list entry is updated before the save callback, so the saved Product
                        // already carries the new portion.
                        list.get(position).setPortion(newPortion);
                        String newPortionString = utils.getPortionText(newPortion, list.get(position).isDecimalPortion());
                        holder.portion.setText(newPortionString);
                        productInterface.onSaveProductFromAdapter(list.get(position));
                    })
                    .setNegativeButton("Cancel",
                            (dialog, which) -> {
                                utils.closeKeyboard(context);
                            }
                    ).create();
            editDialog.show();

            // Sizing needs context to be a MainActivity. On a 1080×1920 display the dialog becomes
            // 680 px wide and 480 px tall.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            editDialog.getWindow().setLayout(width - 400, height/4);
        });

        // Both buttons go through updatePortion with the holder they were bound with, stepping
        // down or up by the product's rules.
        holder.reduceportion.setOnClickListener(view -> updatePortion(position, false, holder));
        holder.addportion.setOnClickListener(view -> updatePortion(position, true, holder));
    }

    /**
     * Serializes the row's Product with Gson and passes it under "item". The "item" setting's
     * layout 1 opens ItemView3 and 2 opens ItemView2. Any other layout, or a missing setting,
     * keeps the default ItemView3.
     */
    private void open_itemView(int position) {
        Gson gson         = new Gson();
        String productJson = gson.toJson(list.get(position));

        SettingsO settings = dbUtils.getSetting("item");

        Intent intent;
        intent = new Intent(context, ItemView3.class);
        if (settings != null) {
            switch (settings.getLayout()) {
                case 1:
                    intent = new Intent(context, ItemView3.class);
                    break;
                case 2:
                    intent = new Intent(context, ItemView2.class);
                    break;
            }
        }
        intent.putExtra("item", productJson);
        context.startActivity(intent);
    }

    private void openSpecialOffer(int position) {
        Gson gson         = new Gson();
        String productJson = gson.toJson(list.get(position));
        Fragment fragment = new SpecialOffersFragment();

        Bundle bundle = new Bundle();
        bundle.putString("item", productJson);
        fragment.setArguments(bundle);
        utilsApp.loadFragment(fragment, context);
    }

    /**
     * portion update
     */
    private void updatePortion(int position, boolean inc, MyViewHolder holder) {
        try {
            float currentPortion = list.get(position).getPortion();
            // This overload takes the step direction and the current portion, and applies the
            // multiple, minimum and decimal rules to produce the next value.
            float newPortion = utils.checkForVariousPortionFields(inc, currentPortion,
                    list.get(position).getMultiplePortion(),
                    list.get(position).getMinPortion(),
                    list.get(position).isDecimalPortion()
            );

            list.get(position).setPortion(newPortion);
            String portion = utils.getPortionText(newPortion, list.get(position).isDecimalPortion());
            holder.portion.setText(portion);
            // The row is asked to lay out and redraw again after the portion text changes width.
            holder.itemView.requestLayout();
            holder.itemView.invalidate();

            productInterface.onSaveProductFromAdapter(list.get(position));
        } catch (Exception e) {
            // Any exception is only logged, and the steps after the one that threw are skipped.
            Log.e("exception ",e.toString());
        }
    }

    private void deleteItem(int position) {
        this.list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.list.size());
    }

    @Override
    public int getItemCount()
    {
        // The row count is the list size at call time, so the list passed to the constructor must
        // not be null.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row; the code field is bound to the view with id
     * region.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        final TextView name;
        final TextView type;
        final ImageView img;
        final ImageView reduceportion;
        final ImageView addportion;
        final TextView portion;
        final TextView code;
        final TextView price;
        final TextView unit;
        final ImageView stock_status;
        final TextView discountP;
        final ImageView new_pro;
        final ImageView calculator;
        final LinearLayout priceLinear;
        final TextView netoPrice;
        final LinearLayout discountLinear;
        final ImageView discount;

        MyViewHolder(View view)
        {
            super(view);
            name            = view.findViewById(R.id.name);
            type            = view.findViewById(R.id.type);
            img             = view.findViewById(R.id.img);
            reduceportion   = view.findViewById(R.id.reduceportion);
            addportion      = view.findViewById(R.id.addportion);
            portion         = view.findViewById(R.id.portion);
            code            = view.findViewById(R.id.region);
            price           = view.findViewById(R.id.price);
            unit            = view.findViewById(R.id.unit);
            stock_status    = view.findViewById(R.id.stock_status);
            discountP       = view.findViewById(R.id.discountP);
            new_pro         = view.findViewById(R.id.new_pro);
            calculator      = view.findViewById(R.id.calculator);
            priceLinear     = view.findViewById(R.id.priceLinear);
            netoPrice       = view.findViewById(R.id.netoPrice);
            discountLinear  = view.findViewById(R.id.discountLinear);
            discount        = view.findViewById(R.id.discount);
        }
    }
}
