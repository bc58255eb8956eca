/*
 * A RecyclerView adapter that draws a list of ItemViewFields rows, choosing each row's layout and
 * behaviour from the row's type string. In product mode it shows details of one product: text
 * values, a price-variant spinner, portion steppers, availability, a "full" toggle and comments,
 * and it writes edits back through DBUtils and ProductInterface. When a user is passed in, rows
 * instead map by position onto USER_KEYS, and every edit lands in a JSON copy of that user that
 * the save button turns back into a User. getItemViewType and onCreateViewHolder must agree on the
 * numeric view-type codes, while onBindViewHolder dispatches on the type string again.
 * typeOfLayout, set in the first constructor, decides both which portion layout is inflated and
 * which holder fields receive its buttons.
 */
package gr.brivetia.itemview.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.ItemViewFields;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Tag;
import gr.brivetia.core.objects.Type;
import gr.brivetia.core.objects.User;
import gr.brivetia.core.utils.CustomAnimationDrawableNew;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.itemview.ItemView;
import gr.brivetia.itemview.R;
import gr.brivetia.itemview.fragments.GeneralItemviewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ItemViewRecy extends RecyclerView.Adapter<ItemViewRecy.MyViewHolder> {
    Utils utils = new Utils();
    /**
     * Parsed from a dropdown row's JSON value when that row's first option is not "productOrder";
     * the spinner listener edits and stores this object.
     */
    Product selectedProduct;
    private SettingsO settings;
    private GeneralItemviewFragment itemviewFragment;
    /**
     * Both price flags are recomputed every time a dropdown row binds; with
     * checkUserType("prices") they decide whether price lists are filled and prices are written on
     * selection.
     */
    private boolean priceVisible;
    private boolean priceAvailable = false;
    private final DBUtils dbUtils = new DBUtils();
    /**
     * 1 selects the photo-catalog portion layout with TextView +/- buttons; any other value
     * selects the categories layout with ImageView buttons. Only the first constructor overwrites
     * the default of 1.
     */
    private int typeOfLayout=1;
    /**
     * Stays false unless the first constructor reads the "list-calculator" setting.
     */
    boolean calculatorAvailable=false;
    private final Context context;
    ArrayList<ItemViewFields> array;
    Product product;
    ProductOrder productOrder;
    ProductInterface productInterface;
    User user;
    /**
     * Working copy of the user as a Gson tree; row edits change only this tree, and the save
     * button deserializes it into a new User.
     */
    JsonObject userJson;
    List<Tag> tags;
    List<Type> types;
    /**
     * A user row's view type is 10 plus its index here, e.g. "tags" is index 2, giving 12; the
     * layouts array in onCreateViewHolder must keep this same order.
     */
    private static final List<String> USER_ROWS = Arrays.asList("edittext", "checkbox", "tags", "dropdown");
    /**
     * bindUserRow indexes this by adapter position, so row 0 edits "name", row 4 edits "active",
     * and so on; the row list must follow this order.
     */
    private static final String[] USER_KEYS = {"name", "surname", "code", "email", "active", "tags", "type"};

    /**
     * Full product screen: this is the only constructor that sets product, settings and
     * itemviewFragment and reads the main-screen type and calculator setting, which the dropdown,
     * portion, availability, full and comments rows all rely on.
     */
    public ItemViewRecy(ArrayList<ItemViewFields> array, Context context, Product product, GeneralItemviewFragment itemviewFragment, ProductInterface productInterface) {
        this.array = array;
        this.context = context;
        this.itemviewFragment = itemviewFragment;
        this.product = product;
        this.typeOfLayout=dbUtils.getSetting("main").getMainScreen();
        this.settings = dbUtils.getSetting("layout");
        this.calculatorAvailable = utils.checkSettingStatus("list-calculator");
        this.productInterface = productInterface;
    }

    /**
     * Leaves product and settings null, typeOfLayout at 1 and the calculator off, so rows that
     * read product or settings need the first constructor instead.
     */
    public ItemViewRecy(ArrayList<ItemViewFields> array, Context context, ProductInterface productInterface) {
        this.array = array;
        this.context = context;
        this.productInterface = productInterface;
    }

    /**
     * An admin's form for one user, its rows in the order of USER_KEYS; the button hands the edited
     * user on through activityStuff.
     */
    public ItemViewRecy(ArrayList<ItemViewFields> array, Context context, User user, List<Tag> tags, List<Type> types, Button save, ProductInterface productInterface, ActivityInterface activityInterface) {
        // Delegates so array, context and productInterface are set; product, settings and
        // typeOfLayout stay as the two-argument constructor leaves them.
        this(array, context, productInterface);
        this.user = user;
        // Snapshot taken once; later changes to the user object are not seen by the form.
        this.userJson = new Gson().toJsonTree(user).getAsJsonObject();
        this.tags = tags;
        this.types = types;
        // Each click builds a fresh User from the current tree, so every edit made so far is
        // included, and passes 0 as the second argument.
        save.setOnClickListener(v -> activityInterface.activityStuff(new Gson().fromJson(userJson, User.class), 0));
    }

    @Override
    public int getItemViewType(int pos) {
        // Any non-null user switches every row to the user-form codes, whatever the row type.
        if (user != null)
            return 10 + USER_ROWS.indexOf(array.get(pos).getType());

        // "text" and "text-price" share code 2 and the text layout; "availability" (9) and "full"
        // (8) both inflate the full layout; an unknown type gives -1.
        if (array.get(pos).getType().equals("text") || array.get(pos).getType().equals("text-price")) {
            return 2;
        } else if (array.get(pos).getType().equals("dropdown")) {
            return 1;
        } else if (array.get(pos).getType().equals("portion")) {
            return 3;
        } else if (array.get(pos).getType().equals("description")) {
            return 4;
        } else if (array.get(pos).getType().equals("title")) {
            return 5;
        } else if (array.get(pos).getType().equals("customerFields")) {
            return 6;
        } else if (array.get(pos).getType().equals("comments")) {
            return 7;
        }else if (array.get(pos).getType().equals("availability")) {
            return 9;
        }else if (array.get(pos).getType().equals("full")) {
            return 8;
        } else {
            return -1;
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // User rows pick their layout by viewType - 10, e.g. 11 inflates the checkbox layout.
        if (viewType >= 10) {
            int[] layouts = {R.layout.list_layout_itemview_editext, R.layout.list_layout_itemview_checkbox, R.layout.list_layout_itemview_tags, R.layout.list_layout_itemview_dropdown};
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts[viewType - 10], parent, false));
        }
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_text, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_dropdown, parent, false);
        } else if (viewType == 3) {
            // Must use the same typeOfLayout that MyViewHolder reads, so the +/- buttons end up in
            // the matching holder fields.
            if(typeOfLayout==1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_portions_photocatalog, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_portions_categories, parent, false);
            }
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_description, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_title, parent, false);
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_text_customer, parent, false);
        } else if (viewType == 7) {
            // Comments rows reuse the edit-text layout, which is where the holder finds the
            // multiline EditText it binds.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_editext, parent, false);
        }else if (viewType == 8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_full, parent, false);
        }else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_full, parent, false);
        } else {
            // Code -1 falls here, so no holder is created for unknown row types.
            return null;
        }
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ItemViewRecy.MyViewHolder holder, int position) {
        // Every row's title gets the annotation string appended.
        String title = array.get(position).getTitle() + context.getResources().getString(R.string.annotation);
        // User mode skips all product branches below.
        if (user != null) {
            bindUserRow(holder, position, title);
            return;
        }

        if (array.get(position).getType().equals("text")) {
            holder.title.setText(title);
            utils.setTitleColor(context,holder.value);
            holder.value.setText(utils.checkForEmpty(array.get(position).getValue()));
        } else if (array.get(position).getType().equals("customerFields")) {
            holder.title.setText(title);
            holder.value.setText(utils.checkForEmpty(array.get(position).getValue()));
        } else if (array.get(position).getType().equals("text-price")) {
            holder.title.setText(title);
            utils.setTitleColor(context,holder.value);
            holder.value.setText(utils.checkForEmpty(array.get(position).getValue()));

            // The calculator asks PriceManager for a single price using the product's code and its
            // current portion.
            if (calculatorAvailable){
                holder.calculator.setVisibility(View.VISIBLE);
                holder.calculator.setOnClickListener(view -> new PriceManager().getSinglePrice( context, product.getCode(), product.getPortion()));
            }else {
                holder.calculator.setVisibility(View.GONE);
            }
        } else if (array.get(position).getType().equals("dropdown")) {

            // Settings and preferences are read again on each bind, so a change to them shows up
            // the next time this row binds.
            priceAvailable = utils.checkFoNotFoundSetting(dbUtils.getSetting("price"));
            priceVisible = utils.getFromSharedPreferencesBoolean(context, "showPrices") || !utils.checkSettingStatus("show_price");
            holder.title.setText(title);
            Gson gson = new Gson();
            // The first option tells which class the row's JSON value holds: a ProductOrder when
            // it is "productOrder", otherwise a Product.
            ArrayList options = array.get(position).getOptions();
            JsonArray prices ;
            if(options.get(0).equals("productOrder")){
                productOrder = gson.fromJson(array.get(position).getValue(), ProductOrder.class);
                prices = productOrder.getPrices();
            }else {
                selectedProduct = gson.fromJson(array.get(position).getValue(), Product.class);
                prices = selectedProduct.getPrices();
            }

            // Four lists indexed by spinner position: display name, price type key, price and
            // clean price. Prices are collected only when allowed, and clean prices only for
            // entries carrying price_cleanT; e.g. three entries with priceT give priceF a size of
            // three.
            ArrayList<String>typesStr = new ArrayList<>();
            ArrayList<String>types = new ArrayList<>();
            ArrayList<Float>priceF = new ArrayList<>();
            ArrayList<Float>cleanPrice = new ArrayList<>();
            for (int j = 0; j < prices.size(); j++) {
                JsonObject object = prices.get(j).getAsJsonObject();
                typesStr.add(utils.getTranslationName(context,object));
                types.add(object.get("type").getAsString());
                if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                    priceF.add(object.get("priceT").getAsFloat());
                    if (object.get("price_cleanT") != null) {
                        cleanPrice.add(object.get("price_cleanT").getAsFloat());
                    }
                }
            }

            // Both the closed and dropdown views take their text colour from the layout settings,
            // so settings must be loaded.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, gr.brivetia.core.R.layout.spinner_item, typesStr) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view).setTextColor(Color.parseColor(settings.getColors().get(Utils.TEXTCOLOR)));
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    ((TextView) view).setTextColor(Color.parseColor(settings.getColors().get(Utils.TEXTCOLOR)));
                    return view;
                }
            };
            adapter.setDropDownViewResource(gr.brivetia.core.R.layout.spinner_dropdown);
            holder.options.setAdapter(adapter);

            //check here current price
            if(options.get(0).equals("productOrder")){
                // Selects the entry whose type key equals the stored current price; when none
                // matches, the spinner keeps its default position.
                if(productOrder.getCurrentPrice() !=null){
                    for (int y = 0; y < typesStr.size(); y++) {
                        if (productOrder.getCurrentPrice().equals(types.get(y)))
                                holder.options.setSelection(y);
                    }
                }
            }else {
                if(selectedProduct.getCurrentPrice() !=null){
                    for (int y = 0; y < typesStr.size(); y++) {
                        if (selectedProduct.getCurrentPrice().equals(types.get(y)))
                            holder.options.setSelection(y);
                    }
                }
            }



            // A choice copies the type key, and the price when allowed, onto the order or product,
            // stores it, and sets "refreshList" so the list is reloaded.
            holder.options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(options.get(0).equals("productOrder")){
                        if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                            // Same three conditions that filled priceF, so it holds an entry at
                            // index i.
                            productOrder.setPrice(priceF.get(i));
                            // Clean prices are written only when any were collected.
                            if (!cleanPrice.isEmpty()) {
                                productOrder.setPrice_clean(cleanPrice.get(i));
                            }
                        }
                        productOrder.setCurrentPrice(types.get(i));
                        dbUtils.updateProductOrder(productOrder);
                        utils.saveInSharedPreferences(true, "refreshList", context);
                    }else {
                        if (priceAvailable && priceVisible && utils.checkUserType("prices")) {
                            selectedProduct.setPrice(priceF.get(i));
                            if (!cleanPrice.isEmpty()) {
                                selectedProduct.setPrice_clean(cleanPrice.get(i));
                            }
                        }
                        selectedProduct.setCurrentPrice(types.get(i));
                        // Carries over the comments held on product so that storing
                        // selectedProduct keeps them.
                        selectedProduct.setComments(product.getComments());
                        dbUtils.updateProduct(selectedProduct);
                        // An order line with the same code gets the new type and, if collected,
                        // the new price.
                        ProductOrder pOrder = dbUtils.getProductOrderByCode(selectedProduct.getCode());
                        if (pOrder != null) {
                            // prices are only collected when they may be shown
                            if (!priceF.isEmpty()) {
                                pOrder.setPrice(priceF.get(i));
                            }
                            pOrder.setCurrentPrice(types.get(i));
                            dbUtils.updateProductOrder(pOrder);
                        }

                        utils.saveInSharedPreferences(true, "refreshList", context);
                    }
                    // product mirrors the choice so the calculator and later binds see the
                    // selected type and price.
                    product.setCurrentPrice(types.get(i));
                    if (!priceF.isEmpty()) product.setPrice(priceF.get(i));

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else if (array.get(position).getType().equals("availability")) {

            // Non-sellers see a status word by code: 0 and 3 are available (green), 1 not
            // available (red), 2 low stock (yellow); any other code leaves the views as they are.
            if (!utils.getFromSharedPreferencesBoolean(context,"seller")) {
                holder.full_img.setVisibility(View.GONE);
                holder.full_txt.setVisibility(View.VISIBLE);
                if (product.getAvail1() == 0) {
                    holder.full_txt.setTextColor(Color.parseColor("#009245"));
                    holder.full_txt.setText(context.getString(R.string.available));
                    Glide.with(context).load(context.getDrawable(R.drawable.status_green)).into(holder.full_img);
                } else if (product.getAvail1() == 1) {
                    holder.full_txt.setTextColor(Color.RED);
                    holder.full_txt.setText(context.getString(R.string.not_available));
                    Glide.with(context).load(context.getDrawable(R.drawable.status_red)).into(holder.full_img);
                } else if (product.getAvail1() == 2) {
                    holder.full_txt.setTextColor(Color.YELLOW);
                    holder.full_txt.setText(context.getString(R.string.lowstock));
                    Glide.with(context).load(context.getDrawable(R.drawable.status_yellow)).into(holder.full_img);
                } else if (product.getAvail1() == 3) {
                    holder.full_txt.setTextColor(Color.parseColor("#009245"));
                    holder.full_txt.setText(context.getString(R.string.available));
                    Glide.with(context).load(context.getDrawable(R.drawable.status_green)).into(holder.full_img);
                }
            }else {
                // Sellers see the stock count instead, e.g. avail1 of 5 shows the available2
                // string followed by ": 5"; zero or less shows not available.
                holder.full_img.setVisibility(View.GONE);
                if (product.getAvail1() > 0){
                    holder.full_txt.setTextColor(Color.parseColor("#009245"));
                    holder.full_txt.setText(context.getString(R.string.available2)+": "+ product.getAvail1());
                }else {
                    holder.full_txt.setTextColor(Color.RED);
                    holder.full_txt.setText(context.getString(R.string.not_available));
                }

            }

            holder.full_img.setOnClickListener(view -> {
                    utils.showStatusAlert(context,R.layout.order_stock_info);
            });
        }else if (array.get(position).getType().equals("portion")) {
            holder.title.setText(title);
            // Formats the portion according to whether decimal portions are allowed.
            String productsPortion = utils.getPortionText(product.getPortion(), product.isDecimalPortion());
            holder.portion.setText(productsPortion);

            if(typeOfLayout ==1 ){
                // A product marked full has its portion controls hidden, disabled and dimmed in
                // the photo-catalog layout.
                if(product.getFull()){
                    holder.portion_layout.setVisibility(View.INVISIBLE);
                    holder.portion_layout.setEnabled(false);
                    holder.portion_layout.setAlpha(0.5f);
                }else {
                    holder.portion_layout.setVisibility(View.VISIBLE);
                    holder.portion_layout.setEnabled(true);
                    holder.portion_layout.setAlpha(1f);
                }
                holder.portion.setTextColor(Color.parseColor(settings.getColors().get(Utils.MAINCOLOR)));
                holder.reducePortionPhotoCatalogLayout.setTextColor(Color.parseColor(settings.getColors().get(Utils.TEXTCOLOR)));
                holder.addPortionPhotoCatalogLayout.setTextColor(Color.parseColor(settings.getColors().get(Utils.TEXTCOLOR)));
                holder.reducePortionPhotoCatalogLayout.setOnClickListener(view -> updatePortion(false, holder));
                holder.addPortionPhotoCatalogLayout.setOnClickListener(view -> updatePortion(true, holder));
            }else{
                holder.reducePortionCategoriesLayout.setOnClickListener(view -> updatePortion(false, holder));
                holder.addPortionCategoriesLayout.setOnClickListener(view -> updatePortion(true, holder));
            }
            // Without the "portion" permission the controls are hidden in either layout,
            // overriding the visibility set above.
            if (!utils.checkUserType("portion")) {
                holder.portion_layout.setVisibility(View.INVISIBLE);
            }

            // Tapping the number opens a dialog for typing a portion directly.
            holder.portion.setOnClickListener(view -> {
                EditText portion = utils.portionEditText(context, product.isDecimalPortion());

                AlertDialog portionDialog = new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.prodsum)).setView(portion).setPositiveButton("\u039f\u039a", (dialog, which) -> {
                    utils.closeKeyboard(context);
                    // Input that does not parse as a float leaves the portion as it is. A number
                    // is adjusted to the product's multiple, minimum and decimal rules before
                    // being saved and shown.
                    float newPortion;
                    try {
                        newPortion = Float.parseFloat(portion.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    float truePortion = utils.checkForVariousPortionFields(newPortion, product.getMultiplePortion(), product.getMinPortion(), product.isDecimalPortion());
                    product.setPortion(truePortion);
                    String portionWD = utils.getPortionText(truePortion, product.isDecimalPortion());
                    holder.portion.setText(portionWD);
                    productInterface.onSaveProductFromAdapter(product);
                }).setNegativeButton("Cancel", (dialog, which) -> utils.closeKeyboard(context)).create();
                portionDialog.show();
                // The dialog is sized after show(): screen width minus 400 px by a quarter of the
                // height, e.g. 1080x1920 gives 680x480. This cast requires the context to be an
                // ItemView activity.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((ItemView) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                portionDialog.getWindow().setLayout(width - 400, height / 4);

            });


        } else if (array.get(position).getType().equals("description")) {
            holder.title.setText(title);
            utils.setTitleColor(context, holder.title);
            // The value is rendered as HTML, so markup in it is shown formatted.
            holder.value.setText(Html.fromHtml(utils.checkForEmpty(array.get(position).getValue())));
        } else if (array.get(position).getType().equals("title")) {
            // Title rows show only the value, coloured as a title.
            utils.setTitleColor(context, holder.value);
            holder.value.setText(utils.checkForEmpty(array.get(position).getValue()));
        }else if (array.get(position).getType().equals("full")) {

            // Sets the initial look from the product's full flag: full is opaque with a white tint
            // and rounded background, not full is dimmed and untinted.
            if(product.getFull()){
                holder.full_img.setAlpha(1f);
                holder.full_txt.setAlpha(1f);
                holder.full_txt.setTextColor(Color.WHITE);
                holder.full_layout.setBackgroundResource(R.drawable.nice_ice_full_corners);
                holder.full_img.setImageResource(R.drawable.load_truck4);
                ImageViewCompat.setImageTintList(holder.full_img, ColorStateList.valueOf(Color.WHITE));
            }else {
                holder.full_img.setAlpha(0.5f);
                holder.full_txt.setAlpha(0.5f);
                ImageViewCompat.setImageTintList(holder.full_img,null);
                holder.full_img.setImageResource(R.drawable.load_truck);
            }
            // Marking full plays the truck animation and only at its end sets full, zeroes the
            // portion and saves; unmarking reverts the look and saves at once, keeping the
            // portion.
            holder.full_layout.setOnClickListener(view -> {
                if(!product.getFull()){
                    holder.full_img.setAlpha(1f);
                    CustomAnimationDrawableNew cadn = new CustomAnimationDrawableNew((AnimationDrawable)context.getResources().getDrawable(R.drawable.animation_truck)) {
                        @Override
                        public void onAnimationFinish() {
                            ImageViewCompat.setImageTintList(holder.full_img, ColorStateList.valueOf(Color.WHITE));
                            holder.full_txt.setAlpha(1f);
                            holder.full_txt.setTextColor(Color.WHITE);
                            holder.full_layout.setBackgroundResource(R.drawable.nice_ice_full_corners);
                            product.setFull(true);
                            product.setPortion(0);
                            // Rebinds the row just before this one so it reflects the new full
                            // state and zero portion.
                            notifyItemChanged(position - 1);
                            productInterface.onSaveProductFromAdapter(product);

                        }

                        @Override
                        public void onAnimationStart() {
                        }
                    };
                    holder.full_img.setImageDrawable(cadn);
                    cadn.start();
                }else {
                    holder.full_img.setBackground(null);
                    holder.full_img.setAlpha(0.5f);
                    holder.full_txt.setAlpha(0.5f);
                    holder.full_txt.setTextColor(Color.BLACK);
                    holder.full_layout.setBackgroundResource(0);
                    product.setFull(false);
                    notifyItemChanged(position - 1);
                    productInterface.onSaveProductFromAdapter(product);
                    ImageViewCompat.setImageTintList(holder.full_img, null);
                    holder.full_img.setImageDrawable(context.getDrawable(R.drawable.load_truck));
                }
            });
        }else if (array.get(position).getType().equals("comments")) {
            holder.title.setText(title);
            holder.title.setTextColor(Color.parseColor(dbUtils.getSetting("layout").getTextColor()));
            // The old watcher is removed before setText, so a recycled holder doesn't store this
            // row's text as another binding's comment; the holder keeps the watcher for exactly
            // this.
            holder.comments.removeTextChangedListener(holder.commentsWatcher);
            holder.comments.setText(array.get(position).getValue());


            holder.commentsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Each change updates product at once and writes the text, keyed by product
                    // code, to both the product and order tables on a background thread.
                    product.setComments(editable.toString());
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                        dbUtils.insertCommentsProduct(product.getCode(), editable.toString());
                        dbUtils.insertCommentsProductOrder(product.getCode(), editable.toString());
                    });
                }

            };
            holder.comments.addTextChangedListener(holder.commentsWatcher);

        }
    }


    /**
     * Steps the portion up or down through Utils. A positive result is set, shown and saved. A
     * result of zero is also saved, and the order line is deleted when more than one order row
     * exists. A negative result changes nothing. Any exception is only logged.
     */
    private void updatePortion(boolean isPlus, MyViewHolder holder) {
        try {
            float oldPortion = product.getPortion();
            float truePortion = utils.checkForVariousPortionFields(isPlus, oldPortion, product.getMultiplePortion(), product.getMinPortion(), product.isDecimalPortion());
            if (truePortion > 0f) {
                product.setPortion(truePortion);
                String portionWD = utils.getPortionText(truePortion, product.isDecimalPortion());
                holder.portion.setText(portionWD);
                productInterface.onSaveProductFromAdapter(product);
            }else if (truePortion == 0f){
                // Counted before saving; e.g. with 3 order rows, reaching zero deletes this
                // product's order, while with a single row it stays with portion 0.
                int pCount = dbUtils.getRowCountProductOrder();
                String portionWD = utils.getPortionText(truePortion, product.isDecimalPortion());
                holder.portion.setText(portionWD);
                product.setPortion(truePortion);
                productInterface.onSaveProductFromAdapter(product);
                if (pCount > 1) {
                    product.setPortion(truePortion);
                    portionWD = utils.getPortionText(truePortion, product.isDecimalPortion());
                    holder.portion.setText(portionWD);
                    dbUtils.deleteProductOrder(utils.give_product_order(product));
                }
            }
        }catch (Exception e) {
            Log.e("exception ", e.toString());
        }

    }

    /**
     * Each edit goes into userJson under the row's key (tags as comma-separated ids, type as its id).
     */
    private void bindUserRow(MyViewHolder holder, int position, String title) {
        // The key comes from the position alone, so array row i must correspond to USER_KEYS[i].
        String key = USER_KEYS[position];
        // A missing key shows as empty; a boolean such as active arrives as "true" or "false".
        String value = userJson.has(key) ? userJson.get(key).getAsString() : "";
        holder.title.setText(title);
        if (array.get(position).getType().equals("edittext")) {
            // The key travels on the view's tag, and the watcher reads it from there when writing.
            holder.comments.setTag(key);
            holder.comments.setText(value);
            holder.comments.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    userJson.addProperty((String) holder.comments.getTag(), editable.toString());
                }
            });
        } else if (array.get(position).getType().equals("checkbox")) {
            // The listener is cleared first so restoring the stored state doesn't write back into
            // userJson or fire a previous binding's listener.
            holder.active.setOnCheckedChangeListener(null);
            holder.active.setChecked(Boolean.parseBoolean(value));
            holder.active.setOnCheckedChangeListener((button, checked) -> userJson.addProperty(key, checked));
        } else if (array.get(position).getType().equals("tags")) {
            // Starts from the stored comma-separated ids; each toggle removes the tag's id,
            // re-adds it if checked and rejoins the list. E.g. stored "3,7" with tags 3, 5, 7
            // checks 3 and 7, and then unchecking 3 stores "7".
            List<String> chosen = new ArrayList<>();
            // Clears boxes from a previous binding so a recycled holder doesn't accumulate them.
            holder.tagList.removeAllViews();
            for (Tag tag : tags) {
                CheckBox box = new CheckBox(context);
                box.setText(tag.getName());
                box.setChecked(Arrays.asList(value.split(",")).contains(tag.getId()));
                if (box.isChecked())
                    chosen.add(tag.getId());
                box.setOnCheckedChangeListener((button, checked) -> {
                    chosen.remove(tag.getId());
                    if (checked)
                        chosen.add(tag.getId());
                    userJson.addProperty(key, TextUtils.join(",", chosen));
                });
                holder.tagList.addView(box);
            }
        } else {
            // Spinner entries follow the order of types, so position i maps back to types.get(i);
            // the stored id chooses the initial selection.
            ArrayList<String> names = new ArrayList<>();
            for (Type type : types)
                names.add(type.getName());
            holder.options.setAdapter(new ArrayAdapter<>(context, gr.brivetia.core.R.layout.spinner_item, names));
            for (int i = 0; i < types.size(); i++)
                if (types.get(i).getId().equals(value))
                    holder.options.setSelection(i);
            holder.options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    userJson.addProperty(key, types.get(i).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per ItemViewFields entry, in both modes.
        return array.size();
    }

    /**
     * Looks up every view id that any row layout might have; ids the inflated layout lacks leave
     * their fields null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView value;
        final Spinner options;
        TextView portion,reducePortionPhotoCatalogLayout, addPortionPhotoCatalogLayout;
        ImageView reducePortionCategoriesLayout,addPortionCategoriesLayout;
        final ImageView calculator,full_img;
        EditText comments;
        /**
         * Kept per holder so the comments binding can detach the previous watcher before reuse.
         */
        TextWatcher commentsWatcher;
        TextView full_txt;
        LinearLayout full_layout, portion_layout;
        CheckBox active;
        LinearLayout tagList;

        MyViewHolder(View itemview) {
            super(itemview);
            title = itemview.findViewById(R.id.title);
            value = itemview.findViewById(R.id.value);
            options = itemview.findViewById(R.id.options);
            // Same switch as the portion layout choice, so only one pair of +/- fields is filled
            // and the other stays null.
            if(typeOfLayout ==1 ) {
                reducePortionPhotoCatalogLayout = itemview.findViewById(R.id.reduceportion);
                addPortionPhotoCatalogLayout = itemview.findViewById(R.id.addportion);
            }else {
                reducePortionCategoriesLayout = itemview.findViewById(R.id.reduceportion);
                addPortionCategoriesLayout = itemview.findViewById(R.id.addportion);
            }
            portion = itemview.findViewById(R.id.portion);
            calculator = itemview.findViewById(R.id.calculator);
            comments = itemview.findViewById(R.id.editTextTextMultiLine);
            full_layout = itemview.findViewById(R.id.full_layout);
            full_img = itemview.findViewById(R.id.full_img);
            full_txt = itemview.findViewById(R.id.full_txt);
            portion_layout = itemview.findViewById(R.id.portion_layout);
            active = itemview.findViewById(R.id.user_active);
            tagList = itemview.findViewById(R.id.user_tags);
        }
    }
}
