/*
 * Binds a flat product list to RecyclerView rows: entries with a null team become header rows that
 * show their translated code, and all others become order rows with name, price, stock status,
 * badges, an image and quantity controls. Settings are read once in the constructor and decide
 * which row parts are shown. Quantity changes from the plus and minus buttons, the typed-quantity
 * dialog or the pricing-type spinner are written onto the shared Product objects. They are then
 * handed to ProductInterface for saving or deleting, or stored directly through DBUtils. Saved
 * quantities are read on a single background thread and applied to the row back on the UI thread,
 * and tapping the image, name or centre area opens the item screen with the product as JSON.
 */
package gr.brivetia.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.core.R;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.CustomAnimationDrawableNew;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each list entry maps to exactly one adapter position, so header rows are list entries themselves
 * and share indices with the products around them.
 */
public class ProductListRecy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    ActivityInterface activityInterface;
    private final boolean order;
    private final boolean history;
    /**
     * These flags default to false and are set only in the constructor, so a row's layout reflects
     * the settings as they were when the adapter was built.
     */
    private boolean priceAvailable = false;
    private boolean palletAvailable = false;
    private boolean stockAvailable = false;
    private boolean enableText = false;
    private boolean typeOfPricingAvailable = false;
    /**
     * True when prices may be shown to this user; it is combined with priceAvailable and the
     * "prices" user-type check before any price is displayed or stored from the spinner.
     */
    private final boolean priceVisible;
    private final List<Product> list;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final SettingsO setting;
    /**
     * Holds the comma-separated image URLs of the row currently being bound. It is cleared and
     * refilled at the start of each item bind and read only within that same bind.
     */
    private final ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Lets onItemSelected tell a pick made by touching a spinner apart from a selection made in
     * code, such as the one that restores the saved pricing type during binding.
     */
    private boolean userSelect = false;
    /**
     * Static, so one worker thread serves every instance of this adapter and runs the portion
     * reads one after another, in the order the rows were bound.
     */
    private static final ExecutorService PORTION_READS = Executors.newSingleThreadExecutor();
    /**
     * The only two values getItemViewType returns; onCreateViewHolder picks the layout from them.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    /**
     * Base address for the stock status images; a file name such as "green.png" is appended to it
     * when loading.
     */
    String imageUrl;
    private final boolean cameFromComplaintsForm;
    ProductInterface productInterface;

    /**
     * Every display setting is read from DBUtils here, once. The list is stored by reference, so
     * the Product objects edited by this adapter are the same objects the caller holds.
     */
    public ProductListRecy(Context context,
                           List<Product> list,
                           boolean order,
                           boolean history,
                           boolean cameFromComplaintsForm,
                           boolean all_gama,
                           ProductInterface productInterface,
                           ActivityInterface activityInterface) {
        this.list = list;
        this.activityInterface = activityInterface;
        this.productInterface = productInterface;
        this.context = context;
        this.order = order;
        this.history = history;
        // The "layout" setting supplies the colour map read for header text (MAINCOLOR) and
        // spinner text (TEXTCOLOR).
        setting = dbUtils.getSetting("layout");
        priceAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("price"));
        palletAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("pallet"));
        stockAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("balance"));
        // enableText and imageUrl only come from the balance setting when it exists; without it
        // enableText stays false and imageUrl stays null.
        SettingsO balance = dbUtils.getSetting("balance");
        if (balance != null) {
            enableText = balance.getEnable_text();
            imageUrl = dbUtils.getSetting("balance").getLogo();
        }
        typeOfPricingAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("type-of-pricing"));
        this.cameFromComplaintsForm = cameFromComplaintsForm;
        // Example: with the "showPrices" preference false and the "show_price" setting status
        // true, priceVisible is false and prices are hidden; either a true preference or a false
        // status makes it true.
        this.priceVisible = utils.getFromSharedPreferencesBoolean(context, "showPrices")
                || !utils.checkSettingStatus("show_price");
    }

    /**
     * Looks up every child view of an order row once, at creation, so binding only sets values and
     * listeners on the cached references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView
                name,
                type,
                lowstock,
                reduceportion,
                addportion,
                portion,
                price,
                pallet,
                code,
                stock_status1,
                priceTitle,
                typeOfPricing,
                discount,
                full_txt,
                availability,
                finalPrice,
                avType;

        ImageView img, stock_status, discount_image, new_product, full_img;
        LinearLayout searchProductLayout, full_layout, center_layout, portion_layout, loading_layout, spinner_layout;
        ShimmerFrameLayout loader_layout, balance_layout;
        ConstraintLayout availabilityLayout;
        RelativeLayout loadingPanel;
        Spinner price_spinner;

        MyViewHolder(View view) {

            super(view);
            name = view.findViewById(R.id.name);
            type = view.findViewById(R.id.type);
            lowstock = view.findViewById(R.id.lowstock);
            stock_status = view.findViewById(R.id.stock_status);
            img = view.findViewById(R.id.img);
            reduceportion = view.findViewById(R.id.reduceportion);
            addportion = view.findViewById(R.id.addportion);
            portion = view.findViewById(R.id.portion);
            // The product code text is held in the view whose id is region.
            code = view.findViewById(R.id.region);
            price = view.findViewById(R.id.price);
            typeOfPricing = view.findViewById(R.id.typeOfPricing);
            discount = view.findViewById(R.id.discount);
            pallet = view.findViewById(R.id.pallet);
            searchProductLayout = view.findViewById(R.id.searchProductLayout);
            loader_layout = view.findViewById(R.id.price_shimmer_layout);
            discount_image = view.findViewById(R.id.discount_image);
            new_product = view.findViewById(R.id.new_product);
            full_layout = view.findViewById(R.id.full_layout);
            full_img = view.findViewById(R.id.full_img);
            full_txt = view.findViewById(R.id.full_txt);
            portion_layout = view.findViewById(R.id.portion_layout);
            loading_layout = view.findViewById(R.id.loading_layout);
            avType = view.findViewById(R.id.avType);
            availability = view.findViewById(R.id.availability);
            availabilityLayout = view.findViewById(R.id.availabilityLayout);
            spinner_layout = view.findViewById(R.id.spinner_layout);
            price_spinner = view.findViewById(R.id.price_spinner);
            balance_layout = view.findViewById(R.id.balance_shimmer_layout);
            loadingPanel = view.findViewById(R.id.loadingPanel);
            priceTitle = view.findViewById(R.id.priceTitle);
            stock_status1 = view.findViewById(R.id.stock_status1);
            finalPrice = view.findViewById(R.id.finalPrice);
            center_layout = view.findViewById(R.id.center_linear);
        }
    }

    /**
     * Header rows show one text line, the translated code of the header entry.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        HeaderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Items use
     * list_layout_order and headers use headeritem.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_order, parent, false);
            return new ProductListRecy.MyViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headeritem, parent, false);
            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_general, final int position) {
        // Header rows take their title from the entry's code passed through the translation
        // helper, coloured with the main colour from the layout setting.
        if (holder_general instanceof ProductListRecy.HeaderViewHolder) {
            ProductListRecy.HeaderViewHolder holder = (ProductListRecy.HeaderViewHolder) holder_general;
            holder.name.setText(utils.getTranlation(
                    context,
                    list.get(position).getCode(),
                    true));
            holder.name.setTextColor(Color.parseColor(setting.getColors().get(Utils.MAINCOLOR)));
        } else if (holder_general instanceof ProductListRecy.MyViewHolder) {
            ProductListRecy.MyViewHolder holder = (ProductListRecy.MyViewHolder) holder_general;

            // The URL field may list several images separated by commas; for example "a.jpg,b.jpg"
            // becomes two entries and only the first is used for the thumbnail below.
            imageArray.clear();
            String multiple = list.get(position).getUrl();
            if (multiple != null) {
                if (multiple.contains(",")) {
                    String[] items = multiple.split(",");
                    imageArray.addAll(Arrays.asList(items));
                } else {
                    imageArray.add(multiple);
                }
            } else {
                // A null URL still adds one (null) element, so imageArray.get(0) below has an
                // entry in every case.
                imageArray.add(multiple);
            }
            // The pricing-type spinner is only handled when the dropdownTypes module is visible;
            // in that case a product with no price options gets its spinner row hidden.
            if (dbUtils.getModuleAlias("dropdownTypes").getVisible()) {
                if (!(list.get(position).getPrices().size() == 0)) {

                    holder.spinner_layout.setVisibility(View.VISIBLE);
                    ArrayList<String> labels = new ArrayList<>();
                    ArrayList<String> typeArray = new ArrayList<>();
                    ArrayList<Float> priceFArray = new ArrayList<>();
                    ArrayList<Float> cleanPrice = new ArrayList<>();
                    JsonArray jsonArray = this.list.get(position).getPrices();
                    // For each price option the label, the type and, when allowed, the prices are
                    // added in the same order, so spinner position i refers to entry i of labels
                    // and typeArray. priceFArray is only filled when prices are available, visible
                    // and allowed for this user type.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject object = jsonArray.get(i).getAsJsonObject();
                        labels.add(utils.getTranslationName(context, object));
                        typeArray.add(object.get("type").getAsString());

                        if (priceAvailable && priceVisible) {
                            if (utils.checkUserType("prices")) {
                                priceFArray.add(object.get("priceT").getAsFloat());
                                // A clean price is added only for options that carry price_cleanT.
                                if (object.get("price_cleanT") != null) {
                                    cleanPrice.add(object.get("price_cleanT").getAsFloat());
                                }
                            }
                        }
                    }
                    // Overrides both the closed view and the dropdown rows to apply the text
                    // colour from the layout setting. The casts to TextView require spinner_item
                    // and spinner_dropdown to be single TextView layouts.
                    ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, labels) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);

                            TextView txt = (TextView) view;
                            txt.setTextColor(Color.parseColor(setting.getColors().get(Utils.TEXTCOLOR)));

                            return view;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View rowview = super.getDropDownView(position, convertView, parent);

                            TextView txt = (TextView) rowview;
                            txt.setTextColor(Color.parseColor(setting.getColors().get(Utils.TEXTCOLOR)));

                            return rowview;
                        }
                    };

                    categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                    holder.price_spinner.setAdapter(categoryAdapter);
                    // Cleared before the saved selection is restored, so the selection callback
                    // that setSelection triggers is ignored and not stored as a user choice.
                    userSelect = false;
                    // Selects the option whose type equals the product's current price type.
                    // Example: types ["A", "B"] with currentPrice "B" select position 1. With no
                    // match, or a null current type, setSelection is not called here.
                    if (this.list.get(position).getCurrentPrice() != null) {
                        for (int i = 0; i < labels.size(); i++) {
                            if (this.list.get(position).getCurrentPrice().equals(typeArray.get(i))) {
                                holder.price_spinner.setSelection(i);
                            }
                        }
                    }
                    // Captured for the listener, so a later selection updates this product object,
                    // not whatever the holder shows by then.
                    Product product = this.list.get(position);
                    // Returning false leaves the touch to the spinner, so it still opens its
                    // dropdown as usual.
                    holder.price_spinner.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            userSelect = true; // User initiated the change
                            return false; // Don't consume the event
                        }
                    });

                    holder.price_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // userSelect is one flag for the whole adapter, shared by every row's
                            // spinner, and is cleared after one handled selection and at each bind.
                            if (userSelect) {
                                // priceFArray is filled under these same three checks, so when
                                // they pass it holds an entry for position i.
                                if (priceAvailable && priceVisible) {

                                    if (utils.checkUserType("prices")) {
                                        product.setPrice(priceFArray.get(i));
                                        if (!cleanPrice.isEmpty()) {
                                            product.setPrice_clean(cleanPrice.get(i));
                                        }
                                    }
                                }
                                // The chosen type is stored on the product and persisted with
                                // updateProduct. If an order line exists for the same code, it
                                // also receives the type and, when prices were collected, the new
                                // price.
                                product.setCurrentPrice(typeArray.get(i));
                                dbUtils.updateProduct(product);
                                ProductOrder order = dbUtils.getProductOrderByCode(product.getCode());
                                if (order != null) {
                                    if (!priceFArray.isEmpty()) {
                                        order.setPrice(priceFArray.get(i));
                                    }
                                    order.setCurrentPrice(typeArray.get(i));
                                    dbUtils.updateProductOrder(order);
                                }
                                userSelect = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    // A product without price options shows no spinner row.
                    holder.spinner_layout.setVisibility(View.GONE);
                }
            }

            // Colours are applied on every bind because a recycled row may have been styled for
            // another product.
            utils.setTitleColor(context, holder.code);
            utils.setTitleColor(context, holder.name);
            utils.setTitleColor(context, holder.type);
            utils.setPortionColors(context, holder.reduceportion, holder.addportion, holder.portion);

            holder.name.setText(utils.getTranlation(context,
                    list.get(position).getDescription(),
                    true));
            // The raw pallet value is shown first; setPortionAndPallet later replaces it with
            // computed pallet text once the saved quantity has been read.
            holder.pallet.setText("" + list.get(position).getPallet());

            // Locale.GERMAN formats with a decimal comma, so a price of 12.5 shows as " 12,50"
            // followed by the currency sign and the per-type suffix.
            if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                holder.price.setText(" " + String.format(Locale.GERMAN,
                        "%.2f",
                        list.get(position).getPrice()) + utils.euroSing() + list.get(position).getPricePerType());
            } else {
                holder.price.setVisibility(View.GONE);
                holder.priceTitle.setVisibility(View.GONE);
            }

            // The low stock label follows the product flag on each bind, so recycled rows do not
            // keep an earlier row's label.
            if (list.get(position).isLowstock()) {
                holder.lowstock.setVisibility(View.VISIBLE);
            } else {
                holder.lowstock.setVisibility(View.GONE);
            }

            // The pricing type row shows the type_of_pricing string, a space and the product's
            // type alias.
            if (typeOfPricingAvailable) {
                holder.typeOfPricing.setVisibility(View.VISIBLE);
                holder.typeOfPricing.setText(context.getString(R.string.type_of_pricing) + " " + list.get(position).getTypeAlias());
            } else {
                holder.typeOfPricing.setVisibility(View.GONE);
            }

            final RequestOptions options = new RequestOptions();
            // Stock information appears only when the balance setting is on, the user type allows
            // balance and the product has no sortiments; otherwise the availability layout and the
            // status icon are hidden.
            if (stockAvailable) {

                if (utils.checkUserType("balance") && !list.get(position).hasSortiments()) {
                    // With enableText the status icon is replaced by the product type and the raw
                    // availability number as text.
                    if (enableText) {
                        holder.stock_status.setVisibility(View.GONE);
                        holder.availabilityLayout.setVisibility(View.VISIBLE);
                        holder.avType.setText(list.get(position).getType());
                        holder.availability.setText(String.valueOf(list.get(position).getAvail1()));
                    } else {
                        holder.availabilityLayout.setVisibility(View.GONE);

                        // Non-sellers see a status word chosen from avail1: 0 and 3 mean available
                        // in green, 1 means not available in red, 2 means low stock in yellow.
                        // Other values set nothing here. Each case loads the matching coloured
                        // image from imageUrl into stock_status, using the local drawable of that
                        // colour as placeholder and error image.
                        if (!utils.getFromSharedPreferencesBoolean(context, "seller")) {
                            if (list.get(position).getAvail1() == 0) {
                                holder.stock_status.setVisibility(View.GONE);
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.parseColor("#009245"));
                                holder.stock_status1.setText(context.getString(R.string.available));
                                options.placeholder(R.drawable.status_green);
                                options.error(R.drawable.status_green);
                                Glide.with(context).load(imageUrl + "green.png").apply(options).into(holder.stock_status);
                            } else if (list.get(position).getAvail1() == 1) {
                                holder.stock_status.setVisibility(View.GONE);
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.RED);
                                holder.stock_status1.setText(context.getString(R.string.not_available));
                                options.placeholder(R.drawable.status_red);
                                options.error(R.drawable.status_red);
                                Glide.with(context).load(imageUrl + "red.png").apply(options).into(holder.stock_status);
                            } else if (list.get(position).getAvail1() == 2) {
                                options.placeholder(R.drawable.status_yellow);
                                options.error(R.drawable.status_yellow);
                                holder.stock_status.setVisibility(View.GONE);
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.YELLOW);
                                holder.stock_status1.setText(context.getString(R.string.lowstock));
                                Glide.with(context).load(imageUrl + "yellow.png").apply(options).into(holder.stock_status);
                            } else if (list.get(position).getAvail1() == 3) {
                                options.placeholder(R.drawable.status_green);
                                options.error(R.drawable.status_green);
                                holder.stock_status.setVisibility(View.GONE);
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.parseColor("#009245"));
                                holder.stock_status1.setText(context.getString(R.string.available));
                                Glide.with(context).load(imageUrl + "green.png").apply(options).into(holder.stock_status);
                            }
                        }
                        // sellers see the available quantity as text
                        else {
                            holder.stock_status.setVisibility(View.GONE);
                            // For a seller, avail1 is shown as a quantity: 5 shows the available2
                            // string followed by ": 5" in green. Zero or less shows not available
                            // in red, with no image load.
                            if (list.get(position).getAvail1() > 0) {
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.parseColor("#009245"));
                                holder.stock_status1.setText(context.getString(R.string.available2) + ": " +
                                        list.get(position).getAvail1());
                                options.placeholder(R.drawable.status_green);
                                options.error(R.drawable.status_green);
                                Glide.with(context).load(imageUrl + "green.png").apply(options).into(holder.stock_status);
                            } else {
                                holder.stock_status1.setVisibility(View.VISIBLE);
                                holder.stock_status1.setTextColor(Color.RED);
                                holder.stock_status1.setText(context.getString(R.string.not_available));
                            }
                        }

                        // Tapping the status icon opens a status alert built from the
                        // order_stock_info layout; this listener is set only when enableText is
                        // off.
                        holder.stock_status.setOnClickListener(view -> utils.showStatusAlert(context, R.layout.order_stock_info));
                    }
                } else {
                    holder.availabilityLayout.setVisibility(View.GONE);
                    holder.stock_status.setVisibility(View.GONE);
                }
            } else {
                holder.availabilityLayout.setVisibility(View.GONE);
                holder.stock_status.setVisibility(View.GONE);
            }

            // The discount is cast to int, which drops any fraction: a discount of 12.7 shows as
            // "-12%".
            if (list.get(position).getDiscount() != 0) {
                holder.discount.setVisibility(View.VISIBLE);
                int dis = (int) list.get(position).getDiscount();
                holder.discount.setText("-" + dis + "%");
            } else {
                holder.discount.setVisibility(View.GONE);
            }

            // The special offer and new product badges are loaded from local drawables through
            // Glide and hidden when the flag is off, so recycled rows lose stale badges.
            if (list.get(position).isSpecialOffer()) {
                holder.discount_image.setVisibility(View.VISIBLE);
                Glide.with(context).load(context.getDrawable(R.drawable.discount_greek)).into(holder.discount_image);
            } else {
                holder.discount_image.setVisibility(View.GONE);
            }

            if (list.get(position).isNew()) {
                holder.new_product.setVisibility(View.VISIBLE);
                Glide.with(context).load(context.getDrawable(R.drawable.new_product)).into(holder.new_product);
            } else {
                holder.new_product.setVisibility(View.GONE);
            }
            // Only the first URL of the comma-separated list is used as the row image.
            utils.loadImageButtonPlaceHolder(context, holder.img, imageArray.get(0));

            holder.setIsRecyclable(true);
            holder.code.setText(context.getString(R.string.prodcode) + " " + list.get(position).getCode());

            // An animated product is shown in a loading state: the loading panel appears, price
            // and stock are dimmed to 0.2 alpha, the plus and minus buttons are hidden and
            // disabled, and the whole portion layout is disabled.
            if (list.get(position).getAnimated()) {
                holder.loadingPanel.setVisibility(View.VISIBLE);
                holder.loader_layout.stopShimmer();
                holder.loader_layout.hideShimmer();
                holder.balance_layout.stopShimmer();
                holder.balance_layout.hideShimmer();
                holder.price.setAlpha(0.2f);
                holder.balance_layout.setAlpha(0.2f);
                holder.portion.setEnabled(false);
                holder.reduceportion.setEnabled(false);
                holder.addportion.setEnabled(false);
                holder.reduceportion.setVisibility(View.INVISIBLE);
                holder.addportion.setVisibility(View.INVISIBLE);
                setViewAndChildrenEnabled(holder.portion_layout, false);
            } else {
                // The normal state is set explicitly because a recycled holder may still carry the
                // disabled, dimmed state of an earlier loading row.
                holder.loadingPanel.setVisibility(View.GONE);
                holder.price.setAlpha(1f);
                holder.balance_layout.setAlpha(1f);
                holder.portion.setEnabled(true);
                holder.reduceportion.setEnabled(true);
                holder.addportion.setEnabled(true);
                holder.loader_layout.stopShimmer();
                holder.loader_layout.hideShimmer();
                holder.balance_layout.stopShimmer();
                holder.balance_layout.hideShimmer();
                holder.addportion.setVisibility(View.VISIBLE);
                holder.reduceportion.setVisibility(View.VISIBLE);
                setViewAndChildrenEnabled(holder.portion_layout, true);
            }

            // The order path, where quantities can be edited, runs only outside the complaints
            // form; the complaints form gets the reduced layout in the else branch.
            if (!cameFromComplaintsForm) {
                if (!history) {
                    // The saved portion is read from the database off the main thread, and the
                    // product and views are only updated back on the UI thread. The context must
                    // be an Activity for that cast to work.
                    Product product = list.get(position);
                    float boundPortion = product.getPortion();
                    // The database read runs on the shared single-thread executor, so reads for
                    // many rows run one after another in bind order, not in parallel.
                    PORTION_READS.execute(() -> {
                        float portion = dbUtils.getProductOrderPortion(product.getCode());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A quantity typed since the bind is newer than the one read here.
                                if (product.getPortion() == boundPortion)
                                    product.setPortion(portion);
                                // The holder may have been reused for another row meanwhile.
                                if (holder.getAdapterPosition() == position) {
                                    setPortionAndPallet(holder, product);
                                }
                            }
                        });
                    });
                }

                // Portion colours are applied again before the portion controls get their
                // listeners.
                utils.setPortionColors(context, holder.reduceportion, holder.addportion, holder.portion);

                // INVISIBLE keeps the portion layout's space in the row when this user type may
                // not change quantities.
                if (!utils.checkUserType("portion")) {
                    holder.portion_layout.setVisibility(View.INVISIBLE);
                }

                if (priceAvailable && utils.checkUserType("prices")) {
                    holder.price.setText(" " + String.format(Locale.GERMAN,
                            "%.2f",
                            list.get(position).getPrice()) + utils.euroSing() + list.get(position).getPricePerType());
                } else {
                    holder.price.setVisibility(View.GONE);
                    holder.priceTitle.setVisibility(View.GONE);
                }

                if (list.get(position).isLowstock()) {
                    holder.lowstock.setVisibility(View.VISIBLE);
                } else {
                    holder.lowstock.setVisibility(View.GONE);
                }

                // Each listener captures the bound position and reads the list at that index when
                // tapped.
                holder.img.setOnClickListener(view -> open_itemView(position));
                holder.name.setOnClickListener(view -> open_itemView(position));
                holder.center_layout.setOnClickListener(view -> open_itemView(position));

                // Products with sortiments have no plus or minus buttons; their old listeners are
                // removed and tapping the quantity opens the item screen.
                if (this.list.get(position).hasSortiments()) {
                    holder.addportion.setVisibility(View.GONE);
                    holder.reduceportion.setVisibility(View.GONE);
                    holder.addportion.setOnClickListener(null);
                    holder.reduceportion.setOnClickListener(null);
                    holder.portion.setOnClickListener(view -> open_itemView(position));
                } else {
                    holder.addportion.setVisibility(View.VISIBLE);
                    holder.reduceportion.setVisibility(View.VISIBLE);
                    // Both buttons go through updatePortion, which applies the product's multiple,
                    // minimum and decimal rules to the step.
                    holder.addportion.setOnClickListener(view -> updatePortion(position, true, holder));
                    holder.reduceportion.setOnClickListener(view -> updatePortion(position, false, holder));

                    holder.portion.setOnClickListener(view -> {
                        EditText text = utils.portionEditText(context, list.get(position).isDecimalPortion());
                        // A one-element array lets the dialog lambda write the parsed value,
                        // because a Java lambda can only capture effectively final locals.
                        final float[] portionValue = {0.0f};
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setMessage(context.getResources().getString(R.string.prodsum))
                                .setView(text)
                                .setPositiveButton("\u039f\u039a", (dialog1, which) -> {
                                    utils.closeKeyboard(context);
                                    // An empty or unreadable entry leaves the portion unchanged.
                                    // Otherwise the typed value is adjusted by
                                    // checkForVariousPortionFields using the multiple, the minimum
                                    // and the decimal flag before it is stored.
                                    if (!text.getText().toString().isEmpty()) {
                                        try {
                                            portionValue[0] = Float.parseFloat(text.getText().toString());
                                        } catch (NumberFormatException e) {
                                            return;
                                        }
                                        float finalPortion = utils.checkForVariousPortionFields(portionValue[0],
                                                list.get(position).getMultiplePortion(),
                                                list.get(position).getMinPortion(),
                                                list.get(position).isDecimalPortion());
                                        list.get(position).setPortion(finalPortion);
                                        String portionText = utils.getPortionText(finalPortion, list.get(position).isDecimalPortion());
                                        holder.portion.setText(portionText);
                                        // A result of zero or less removes the product through
                                        // onDeleteProductFromAdapter; for example, typing 0 takes
                                        // it out of the order. Any positive result is saved.
                                        if (finalPortion <= 0.0f) {
                                            productInterface.onDeleteProductFromAdapter(list.get(position));
                                        } else {
                                            productInterface.onSaveProductFromAdapter(list.get(position));
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", (dialog1, which) -> {
                                    utils.closeKeyboard(context);
                                })
                                .create();
                        dialog.show();
                        // The shown dialog is handed to activityInterface with code 1; the
                        // complaints path below passes a product with code 2.
                        activityInterface.activityStuff(dialog, 1);
                    });
                }
            } else {
                // In the complaints form quantity, price and low stock views are hidden, and
                // tapping the search layout passes the row's product to activityInterface.
                holder.reduceportion.setVisibility(View.GONE);
                holder.addportion.setVisibility(View.GONE);
                holder.portion.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.lowstock.setVisibility(View.GONE);

                holder.searchProductLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activityInterface.activityStuff(list.get(position), 2);
                    }
                });
            }
        }
    }

    /**
     * Toggles the product's full state. Setting full plays a truck animation first and commits the
     * state only when the animation ends; clearing it resets the row at once.
     */
    private void toggleFull(int position, MyViewHolder holder, View view) {
        if (!list.get(position).getFull()) {
            holder.full_img.setAlpha(1.0f);
            // The animation_truck drawable must be an AnimationDrawable for this cast; the wrapper
            // calls onAnimationFinish when the frames finish.
            CustomAnimationDrawableNew cadn = new CustomAnimationDrawableNew((AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_truck)) {
                @Override
                public void onAnimationFinish() {
                    ImageViewCompat.setImageTintList(holder.full_img, ColorStateList.valueOf(Color.WHITE));
                    holder.portion_layout.setEnabled(false);
                    holder.portion_layout.setAlpha(0.5f);
                    holder.portion_layout.setVisibility(View.INVISIBLE);
                    holder.full_txt.setAlpha(1f);
                    holder.full_txt.setTextColor(Color.WHITE);
                    holder.full_layout.setBackgroundResource(R.drawable.nice_ice_full_corners);
                    // Marking full sets the quantity to 0 and saves the product, while the portion
                    // layout is hidden and disabled.
                    list.get(position).setFull(true);
                    list.get(position).setPortion(0.0f);
                    holder.portion.setText("0");
                    productInterface.onSaveProductFromAdapter(list.get(position));
                }

                @Override
                public void onAnimationStart() {
                }
            };
            holder.full_img.setImageDrawable(cadn);
            cadn.start();
        } else {
            holder.full_img.setBackground(null);
            holder.full_img.setAlpha(0.5f);
            holder.full_txt.setAlpha(0.5f);
            holder.portion_layout.setClickable(true);
            holder.portion_layout.setEnabled(true);
            holder.portion_layout.setVisibility(View.VISIBLE);
            holder.portion_layout.setAlpha(1f);
            holder.full_txt.setTextColor(Color.BLACK);
            holder.full_layout.setBackgroundResource(0);
            list.get(position).setFull(false);
            list.get(position).setPortion(0.0f);
            productInterface.onDeleteProductFromAdapter(list.get(position));
            ImageViewCompat.setImageTintList(holder.full_img, null);
            holder.full_img.setImageDrawable(context.getDrawable(R.drawable.load_truck));
        }
    }

    /**
     * Walks the view tree depth-first, setting the flag on the view and then on each descendant,
     * so nested buttons inside the portion layout are disabled or enabled together.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * The product is serialised to JSON with Gson and passed in the "item" extra to an activity
     * named by its class name string. Any field Gson serialises on Product becomes part of that
     * string.
     */
    private void open_itemView(int position) {
        Gson gson = new Gson();
        String temp = gson.toJson(list.get(position));
        Intent forward;
        forward = new Intent();
        forward.setClassName(context, "gr.brivetia.itemview.ItemView3");
        forward.putExtra("item", temp);
        context.startActivity(forward);
    }

    /**
     * An entry with a null team is treated as a header row; every other entry is a product row.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getTeam() == null) {
            return TYPE_HEADER;
        } else return TYPE_ITEM;
    }

    /**
     * Computes the next quantity from the current one and the add flag, using the product's
     * multiple, minimum and decimal setting, then stores and shows it. Zero deletes the product, a
     * positive value saves it and a negative value triggers neither call.
     */
    private void updatePortion(int position, boolean add, MyViewHolder holder) {
        float oldPortion = list.get(position).getPortion();
        float finalPortion = utils.checkForVariousPortionFields(add, oldPortion,
                list.get(position).getMultiplePortion(),
                list.get(position).getMinPortion(),
                list.get(position).isDecimalPortion());
        list.get(position).setPortion(finalPortion);
        String portionText = utils.getPortionText(finalPortion, list.get(position).isDecimalPortion());
        holder.portion.setText(portionText);
        // Layout is requested because the new quantity text can change width, for example going
        // from "9" to "10".
        holder.itemView.requestLayout();
        holder.itemView.invalidate(); // Invalidate the view to ensure it is redrawn

        if (finalPortion == 0.0f) {
            productInterface.onDeleteProductFromAdapter(list.get(position)); // Delete the product
        } else if (finalPortion > 0.0f) {
            productInterface.onSaveProductFromAdapter(list.get(position)); // Save the product
        }
    }

    /**
     * Shows the quantity and, when pallets are enabled and both pallet size and quantity are
     * non-zero, how many pallets it fills.
     */
    private void setPortionAndPallet(MyViewHolder holder, Product product) {
        String portionText = utils.getPortionText(product.getPortion(), product.isDecimalPortion());
        holder.portion.setText(portionText);

        if (product.getPallet() != 0 && product.getPortion() != 0.0f && palletAvailable) {
            holder.pallet.setVisibility(View.VISIBLE);

            String palletText = "";

            // For box products the quantity is multiplied by the box size first. Example: 3 boxes
            // of 12 give 36 units; with a pallet of 72 that is 0.5, formatted with one decimal in
            // the default locale.
            if (product.getTypeAlias().equals("box")) {
                float portionTimes = product.getPortion() * product.getBox();
                float palletTimes = portionTimes / product.getPallet();
                palletText = product.getPortion() + "x" + product.getBox() + "=" + portionTimes + context.getResources().getString(R.string.tmx) + ", " +
                        String.format(Locale.getDefault(), "%.01f", palletTimes) + " " +
                        context.getResources().getString(R.string.pallet);
            } else if (product.getPallet() > 0) {
                // Other products divide the quantity directly: 20 with a pallet of 40 gives 0.5. A
                // negative pallet size falls through both cases and shows empty text.
                float palletVal = product.getPortion() / product.getPallet();
                palletText = String.format(Locale.getDefault(), "%.01f", palletVal) + " " +
                        context.getResources().getString(R.string.pallet);
            }
            holder.pallet.setText(palletText);
        } else {
            holder.pallet.setVisibility(View.GONE);
        }
    }

    /**
     * After removal, the rows from this position on are marked changed so they rebind, because
     * their click listeners captured positions that are now shifted by one.
     */
    private void deleteItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    /**
     * The count includes header entries, since they are part of the same list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
