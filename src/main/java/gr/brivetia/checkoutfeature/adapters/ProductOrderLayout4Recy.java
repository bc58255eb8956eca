/*
 * Shows an order's lines in a RecyclerView, mixing group header rows with product rows drawn from
 * one list. getItemViewType tells the two apart with instanceof on the nested Header class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Price, pallet
 * and stock flags are read from settings once in the constructor and gate what every product row
 * shows. Portion changes are handed to OrderDetailsPresenterAdapterInterface, while price-type
 * spinner choices are written to the ProductOrder and saved through DBUtils. Tapping a product's
 * image, name or centre area opens an item-view activity with the row passed as JSON.
 */
package gr.brivetia.checkoutfeature.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.checkoutfeature.OrderDetailsActivity;
import gr.brivetia.checkoutfeature.R;
import gr.brivetia.core.interfaces.adapterInterfaces.OrderDetailsPresenterAdapterInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductOrderInterface;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductOrderLayout4Recy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True when the "showPrices" preference is set or when the "show_price" setting check returns
     * false. Every price decision in this adapter also needs priceAvailable and the "prices" user
     * type.
     */
    private final boolean priceVisible;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    /**
     * userSelect is a single flag shared by all rows. A spinner touch sets it, and the selection
     * listener reads it to tell a user's pick from the selection restored while binding.
     */
    private boolean priceAvailable = false, palletAvailable = false, stockAvailable = false, userSelect =false;
    /**
     * Not read here except to be passed unchanged to the presenter's updatePortion.
     */
    private final boolean order;
    ProductOrderInterface productOrderInterface;
    OrderDetailsPresenterAdapterInterface orderDetailsPresenterAdapterInterface;
    private final Context context;

    /**
     * Holds both Header and ProductOrder entries, and adapter positions index it directly. Only
     * the reference is stored, so changes the caller makes to this list show up after a notify
     * call.
     */
    private final List<ProductOrder> list;

    public ProductOrderLayout4Recy(Context context, OrderDetailsActivity activity, List<ProductOrder> list, boolean order,
                                   ProductOrderInterface productOrderInterface, OrderDetailsPresenterAdapterInterface orderDetailsPresenterAdapterInterface) {
        this.list = list;
        this.context = context;
        this.order = order;
        // The three settings are read only here. A later change to them reaches the rows only
        // through a new adapter.
        priceAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("price"));
        palletAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("pallet"));
        stockAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("balance"));
        this.activity = activity;
        this.productOrderInterface = productOrderInterface;
        this.orderDetailsPresenterAdapterInterface = orderDetailsPresenterAdapterInterface;
        priceVisible = utils.getFromSharedPreferencesBoolean(context, "showPrices") || !utils.checkSettingStatus("show_price");
    }

    /**
     * These two values are the only ones getItemViewType returns, and onCreateViewHolder switches
     * on them.
     */
    public static final int VIEW_TYPE_PRODUCT = 0;
    public static final int VIEW_TYPE_HEADER = 1;

    /**
     * Holds the group title and group total views from header_item_with_price.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price;

        public HeaderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
        }
    }

    /**
     * Caches every view of list_layout_order_details so binding does no repeated lookups. Note
     * that code is bound to R.id.region.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView name,
                type,
                stock_status1,
                lowstock,
                reduceportion,
                addportion,
                portion,
                code,
                price,
                pallet,
                full_txt,
                finalPrice;

        final TextView priceTitle;
        final ImageView img, stock_status;

        LinearLayout portion_layout, full_layout, searchProductLayout, spinner_layout, center_layout;
        final ShimmerFrameLayout loader_layout;
        final Spinner price_spinner;
        ImageView full_img;
        final RecyclerView sortiments;

        ProductViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            type = view.findViewById(R.id.type);
            lowstock = view.findViewById(R.id.lowstock);
            img = view.findViewById(R.id.img);
            reduceportion = view.findViewById(R.id.reduceportion);
            addportion = view.findViewById(R.id.addportion);
            portion = view.findViewById(R.id.portion);
            code = view.findViewById(R.id.region);
            price = view.findViewById(R.id.price);
            pallet = view.findViewById(R.id.pallet);
            stock_status = view.findViewById(R.id.stock_status);
            full_layout = view.findViewById(R.id.full_layout);
            full_img = view.findViewById(R.id.full_img);
            full_txt = view.findViewById(R.id.full_txt);
            portion_layout = view.findViewById(R.id.portion_layout);
            loader_layout = view.findViewById(R.id.shimmer_view_container);
            spinner_layout = view.findViewById(R.id.spinner_layout);
            price_spinner = view.findViewById(R.id.price_spinner);
            searchProductLayout = view.findViewById(R.id.searchProductLayout);
            priceTitle = view.findViewById(R.id.priceTitle);
            stock_status1 = view.findViewById(R.id.stock_status1);
            sortiments = view.findViewById(R.id.sortiments);
            finalPrice = view.findViewById(R.id.finalPrice);
            center_layout = view.findViewById(R.id.center_linear);
        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than the two constants throws, which ties this method to
        // getItemViewType.
        if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_item_with_price, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_PRODUCT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_layout_order_details, parent, false);
            return new ProductViewHolder(view);
        } else {
            throw new IllegalArgumentException("Invalid view type");
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the cast to Header below matches the
        // instanceof test in getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER) {
            Header header = (Header) list.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.name.setText(utils.getTranlation(context, header.name, true));
            if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                headerViewHolder.price.setVisibility(View.VISIBLE);
                // The total uses German formatting with two decimals. For example, 12.5 becomes
                // "12,50" followed by the currency sign from utils.
                headerViewHolder.price.setText(String.format(Locale.GERMAN, "%.2f", header.total) + utils.euroSing());
            } else headerViewHolder.price.setVisibility(View.GONE);
        } else if (viewType == VIEW_TYPE_PRODUCT) {
            // Fetched on each product bind. The spinner adapter below reads its text colour from
            // it.
            SettingsO layoutSetting = dbUtils.getSetting("layout");
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.name.setText(utils.getTranlation(context, list.get(position).getDescription(), true));

            // Builds the line as a leading space, the price with two German-style decimals, the
            // currency sign and the per-type suffix. For example, 3.4 gives " 3,40" plus the sign
            // and suffix.
            if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                productViewHolder.price.setText(" " + String.format(Locale.GERMAN, "%.2f", list.get(position).getPrice()) + utils.euroSing() + list.get(position).getPricePerType());
            } else {
                productViewHolder.price.setVisibility(View.GONE);
                productViewHolder.priceTitle.setVisibility(View.GONE);
            }

            if (list.get(position).isLowstock())
                productViewHolder.lowstock.setVisibility(View.VISIBLE);
            else productViewHolder.lowstock.setVisibility(View.GONE);

            // Only sortiments with a portion above zero go into the nested list. A new nested
            // adapter and layout manager are attached on every bind.
            if (list.get(position).hasSortiments()) {
                productViewHolder.sortiments.setVisibility(View.VISIBLE);
                List<Sortiment> sortiments = new ArrayList<>();
                for (int i = 0; i < list.get(position).getSortiments().size(); i++) {
                    if (list.get(position).getSortiments().get(i).getPortion() > 0)
                        sortiments.add(list.get(position).getSortiments().get(i));
                }
                SortimentsCheckoutRecy sortimentsRecyAdapter = new SortimentsCheckoutRecy(context, sortiments);
                productViewHolder.sortiments.setHasFixedSize(true);
                productViewHolder.sortiments.setLayoutManager(new LinearLayoutManager(context));
                productViewHolder.sortiments.setAdapter(sortimentsRecyAdapter);
            } else productViewHolder.sortiments.setVisibility(View.GONE);

            // The URL field can hold several comma-separated entries, and only the first is
            // loaded. A value without a comma is used whole.
            utils.loadImageButtonPlaceHolder(context, productViewHolder.img, list.get(position).getUrl().split(",")[0]);

            setPortionAndPallet(productViewHolder, list.get(position));
            utils.setPortionColors(context, productViewHolder.reduceportion, productViewHolder.addportion, productViewHolder.portion);

            utils.setTitleColor(context, productViewHolder.code);
            utils.setTitleColor(context, productViewHolder.name);
            utils.setTitleColor(context, productViewHolder.type);

            // The price-type spinner appears only when the "dropdownTypes" module is visible and
            // the product has at least one price entry.
            if (dbUtils.getModuleAlias("dropdownTypes").getVisible() && list.get(position).getPrices().size() != 0) {
                productViewHolder.spinner_layout.setVisibility(View.VISIBLE);
                // Four parallel lists share the spinner index: labels, type keys, prices and clean
                // prices. The two price lists are filled only when prices may be shown, and
                // cleanPrice holds null where "price_cleanT" is absent.
                List<String> pricesType = new ArrayList<>();
                ArrayList<String> typeArray = new ArrayList<>();
                ArrayList<Float> priceFArray = new ArrayList<>();
                ArrayList<Float> cleanPrice = new ArrayList<>();

                JsonArray prices = list.get(position).getPrices();
                for (int i = 0; i < prices.size(); i++) {
                    JsonObject jsonObject = prices.get(i).getAsJsonObject();
                    pricesType.add(utils.getTranslationName(context, jsonObject));
                    typeArray.add(jsonObject.get("type").getAsString());
                    if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                        priceFArray.add(utils.nullCheckFloat(jsonObject.get("priceT")));
                        cleanPrice.add(jsonObject.get("price_cleanT") != null ? jsonObject.get("price_cleanT").getAsFloat() : null);
                    }
                }
                // Overrides both the closed view and the dropdown rows so that each takes the text
                // colour from the layout setting.
                ArrayAdapter<String> priceTypeAdapter = new ArrayAdapter<String>(context, gr.brivetia.core.R.layout.spinner_item, pricesType) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTextColor(Color.parseColor(layoutSetting.getColors().get(Utils.TEXTCOLOR)));
                        return view;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTextColor(Color.parseColor(layoutSetting.getColors().get(Utils.TEXTCOLOR)));
                        return view;
                    }
                };
                priceTypeAdapter.setDropDownViewResource(gr.brivetia.core.R.layout.spinner_dropdown);
                productViewHolder.price_spinner.setAdapter(priceTypeAdapter);

                //Select spinner current price
                userSelect = false;
                // Scans all entries and selects each one whose type key equals the product's
                // current price, so the last match wins. With no match the spinner keeps its
                // default selection.
                if (list.get(position).getCurrentPrice() != null) {
                    for (int i = 0; i < pricesType.size(); i++) {
                        if (list.get(position).getCurrentPrice().equals(typeArray.get(i))) {
                            productViewHolder.price_spinner.setSelection(i);
                        }
                    }
                }

                // Captured here so the listener below changes this row's object, not whatever the
                // position points at later.
                ProductOrder product = list.get(position);
                // Returning false lets the spinner still handle the touch and open. The only
                // effect is to mark the next selection as the user's.
                productViewHolder.price_spinner.setOnTouchListener((view, motionEvent) -> {
                    userSelect = true;
                    return false;
                });
                productViewHolder.price_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i1, long id) {
                        // Only a touch-driven selection changes the product. When prices are
                        // shown, it copies the price at the chosen index and the clean price if
                        // one is present. It then stores the type key, saves the row, and clears
                        // the flag so later programmatic selections are ignored.
                        if (userSelect) {
                            if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                                product.setPrice(priceFArray.get(i1));
                                if (cleanPrice.get(i1) != null)
                                    product.setPrice_clean(cleanPrice.get(i1));
                            }
                            product.setCurrentPrice(typeArray.get(i1));
                            dbUtils.updateProductOrder(product);
                            userSelect =false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else productViewHolder.spinner_layout.setVisibility(View.GONE);

            // The label is the localised product-code string, then a space, then the code.
            productViewHolder.code.setText(String.format("%s %s", context.getString(gr.brivetia.core.R.string.prodcode), list.get(position).getCode()));

            // These three click targets, and the portion text for sortiment products, open the
            // item view for the position captured at bind time.
            productViewHolder.img.setOnClickListener(view -> {
                open_itemView(position);
            });
            productViewHolder.name.setOnClickListener(view -> {
                open_itemView(position);
            });
            productViewHolder.center_layout.setOnClickListener(view -> {
                open_itemView(position);
            });


            // Admin users see portion buttons disabled and dimmed, with type and pallet hidden.
            // Other users without the "portion" type get the portion controls made INVISIBLE, so
            // the space they take is kept.
            if (utils.checkUserType("admin")) {
                productViewHolder.reduceportion.setEnabled(false);
                productViewHolder.addportion.setEnabled(false);
                productViewHolder.reduceportion.setAlpha(0.5f);
                productViewHolder.addportion.setAlpha(0.5f);
                productViewHolder.type.setVisibility(View.GONE);
                productViewHolder.pallet.setVisibility(View.GONE);
            } else if (!utils.checkUserType("portion")) {
                productViewHolder.portion_layout.setVisibility(View.INVISIBLE);
            }

            // Stock status is shown only when the balance setting is available and the product has
            // no sortiments. In any other case both stock views are hidden.
            if (stockAvailable && (!list.get(position).hasSortiments())) {
                stockCheck(productViewHolder, position);
            } else {
                productViewHolder.stock_status.setVisibility(View.GONE);
                productViewHolder.stock_status1.setVisibility(View.GONE);
            }

            // For sortiment products the plus and minus buttons are hidden and their listeners
            // cleared, so a recycled holder cannot keep handlers from an earlier row. Tapping the
            // portion opens the item view instead.
            if (list.get(position).hasSortiments()) {
                productViewHolder.addportion.setVisibility(View.GONE);
                productViewHolder.reduceportion.setVisibility(View.GONE);
                productViewHolder.addportion.setOnClickListener(null);
                productViewHolder.reduceportion.setOnClickListener(null);
                productViewHolder.portion.setOnClickListener(view -> {
                    open_itemView(position);
                });
            } else {
                productViewHolder.addportion.setVisibility(View.VISIBLE);
                productViewHolder.reduceportion.setVisibility(View.VISIBLE);
                productViewHolder.addportion.setOnClickListener(view -> {
                    updatePortion(position, true, productViewHolder);
                });

                productViewHolder.reduceportion.setOnClickListener(view -> {
                    updatePortion(position, false, productViewHolder);
                });

                // Opens a dialog for typing a portion. Empty input closes it with no change.
                // Otherwise the value is parsed as a float, adjusted by utils using the product's
                // multiple, minimum and decimal flag, and then passed to the presenter's
                // setPortion for this position.
                productViewHolder.portion.setOnClickListener(view -> {
                    EditText editText = utils.portionEditText(context, list.get(position).isDecimalPortion());
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage(context.getResources().getString(R.string.prodsum))
                            .setView(editText)
                            .setPositiveButton("\u039f\u039a",
                                    (dialogInterface, i) -> {
                                        if (editText.getText().toString().isEmpty())
                                            return;

                                        float portion = Float.parseFloat(editText.getText().toString());
                                        portion = utils.checkForVariousPortionFields(
                                                portion, list.get(position).getMultiplePortion()
                                                , list.get(position).getMinPortion(), list.get(position).isDecimalPortion());
                                        setPortionAndPallet(productViewHolder, list.get(position));
                                        orderDetailsPresenterAdapterInterface.setPortion(position, portion);
                                    })
                            .setNegativeButton("Cancel",
                                    (dialogInterface, i) -> {
                                        utils.closeKeyboard(context);
                                    })
                            .create();
                    dialog.show();
                    // The size is set after show(). It is the screen width minus 400 px by a
                    // quarter of the screen height, so a 1080x2340 screen gives 680x585. The cast
                    // requires the adapter's context to be an Activity.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    dialog.getWindow().setLayout(width - 400, height / 4);
                });
            }
        } else {
            throw new IllegalArgumentException("Invalid view type");
        }
    }

    /**
     * Fills the stock views from getAvail1(). For non-sellers the value is a status code: 0 and 3
     * show available in green, 1 shows not available in red, and 2 shows low stock in yellow. Any
     * other value leaves the text as it was.
     */
    private void stockCheck(ProductViewHolder productViewHolder, int position) {
        if (!utils.getFromSharedPreferencesBoolean(context, "seller")) {
            productViewHolder.stock_status.setVisibility(View.GONE);
            productViewHolder.stock_status1.setVisibility(View.VISIBLE);
            if (list.get(position).getAvail1() == 1)
                Glide.with(context).load(context.getDrawable(R.drawable.status_red)).into(productViewHolder.stock_status);
            else if (list.get(position).getAvail1() == 0)
                Glide.with(context).load(context.getDrawable(R.drawable.status_green)).into(productViewHolder.stock_status);
            else if (list.get(position).getAvail1() == 2)
                Glide.with(context).load(context.getDrawable(R.drawable.status_yellow)).into(productViewHolder.stock_status);
            else if (list.get(position).getAvail1() == 3)
                Glide.with(context).load(context.getDrawable(R.drawable.status_green)).into(productViewHolder.stock_status);


            if (list.get(position).getAvail1() == 1) {
                productViewHolder.stock_status1.setTextColor(Color.RED);
                productViewHolder.stock_status1.setText(context.getString(R.string.not_available));
            } else if (list.get(position).getAvail1() == 0) {
                productViewHolder.stock_status1.setTextColor(Color.parseColor("#009245"));
                productViewHolder.stock_status1.setText(context.getString(R.string.available));
            } else if (list.get(position).getAvail1() == 2) {
                productViewHolder.stock_status1.setTextColor(Color.YELLOW);
                productViewHolder.stock_status1.setText(context.getString(R.string.lowstock));
            } else if (list.get(position).getAvail1() == 3) {
                productViewHolder.stock_status1.setTextColor(Color.parseColor("#009245"));
                productViewHolder.stock_status1.setText(context.getString(R.string.available));
            }
        } else {
            // For sellers getAvail1() is shown as a quantity. For example, 5 gives the
            // "available2" label plus ": 5" in green, while zero or less shows not available in
            // red.
            productViewHolder.stock_status.setVisibility(View.GONE);
            productViewHolder.stock_status1.setVisibility(View.VISIBLE);

            if (list.get(position).getAvail1() > 0) {
                productViewHolder.stock_status1.setTextColor(Color.parseColor("#009245"));
                productViewHolder.stock_status1.setText(context.getString(R.string.available2) + ": " + list.get(position).getAvail1());
            } else {
                productViewHolder.stock_status1.setTextColor(Color.RED);
                productViewHolder.stock_status1.setText(context.getString(R.string.not_available));
            }
        }
        // Tapping the icon view shows the stock legend dialog from order_stock_info.
        productViewHolder.stock_status.setOnClickListener(view -> {
            utils.showStatusAlert(context, R.layout.order_stock_info);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Header extends ProductOrder, so one list can hold both kinds. Its runtime class alone
        // decides the row type.
        if (list.get(position) instanceof Header) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_PRODUCT;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    OrderDetailsActivity activity;

    /**
     * Serialises the row with Gson and starts an item-view activity by class name. ItemView3 is
     * the default, and ItemView2 is used when the "item" setting exists with layout 2. The extras
     * are the JSON under "item" and the marker "order" under "pos".
     */
    private void open_itemView(int position) {
        Gson gson = new Gson();
        String json = gson.toJson(list.get(position));
        SettingsO itemSetting = dbUtils.getSetting("item");

        Intent intent = new Intent();
        intent.setClassName(context, "gr.brivetia.itemview.ItemView3");
        if (itemSetting != null && itemSetting.getLayout() == 2) {
            intent = new Intent();
            intent.setClassName(context, "gr.brivetia.itemview.ItemView2");
        }
        intent.putExtra("item", json);
        intent.putExtra("pos", "order");
        context.startActivity(intent);
    }

    /**
     * The presenter applies the plus or minus step first, and then the whole list is redrawn. The
     * holder's portion text is also set directly from the list's current value. Any exception
     * while reading the row is logged and the row is left as it is.
     */
    private void updatePortion(int position, boolean plus, ProductViewHolder holder) {
        orderDetailsPresenterAdapterInterface.updatePortion(position, plus, order);
        notifyDataSetChanged();
        try {
            float p = list.get(position).getPortion();
            String portionText = utils.getPortionText(p, list.get(position).isDecimalPortion());
            holder.portion.setText(portionText);
            holder.itemView.requestLayout();
            holder.itemView.invalidate();
        } catch (Exception e) {
            Log.e("exception ", e.toString());
        }
    }

    /**
     * Writes the portion text, then shows pallet info only when the pallet size, the portion and
     * the pallet setting are all non-zero or enabled. The early return also stops a division by a
     * zero pallet size below.
     */
    private void setPortionAndPallet(ProductViewHolder holder, ProductOrder product) {
        holder.portion.setText(utils.getPortionText(product.getPortion(), product.isDecimalPortion()));
        if (product.getPallet() != 0 && product.getPortion() != 0 && palletAvailable) {
            holder.pallet.setVisibility(View.VISIBLE);
        } else {
            holder.pallet.setVisibility(View.GONE);
            return;
        }

        String palletText;
        // For "box" products, units are the portion times the box size. For example, portion 3
        // with box 12 and pallet 72 gives 36 units and 0.5 pallets. Other types divide the portion
        // by the pallet size directly, so 20 over 40 gives "0.5". The pallet count uses one
        // decimal in the default locale.
        if (product.getTypeAlias().equals("box")) {
            float units = product.getPortion() * product.getBox();
            float plts = units / product.getPallet();
            palletText = product.getPortion() + "x" + product.getBox() + "=" + units + context.getResources().getString(R.string.tmx) + ", " + String.format(Locale.getDefault(), "%.01f", (plts)) + " " + context.getResources().getString(R.string.pallet);
        } else {
            float plts = product.getPortion() / (float) product.getPallet();
            palletText = String.format(Locale.getDefault(), "%.01f", (plts)) + " " + context.getResources().getString(R.string.pallet);
        }
        holder.pallet.setText(palletText);
    }

    /**
     * A list entry marking a group. It reuses ProductOrder through its no-argument constructor and
     * only adds the title and total that the header row shows.
     */
    public static class Header extends ProductOrder {
        public String name;
        public float total;

        public Header(String name, float total) {
            super();
            this.name = name;
            this.total = total;
        }
    }
}
