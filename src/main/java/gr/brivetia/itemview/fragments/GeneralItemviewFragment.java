/*
 * Shows one product's detail screen. The product comes from the fragment arguments, as a
 * Parcelable or else as JSON. It is turned into an ordered list of typed ItemViewFields rows that
 * ItemViewRecy displays. A presenter does the lookups and reports back through getCommentsReturn,
 * which appends a comments row and rebuilds the list, and loadRelativeProductsReturn, which fills
 * a horizontal list. Sortiments are grouped by subsortiment into tabs whose labels carry the
 * summed portion, and SortimentsRecy reports portion changes back so the selected tab is
 * relabelled. onAttach supplies context and onCreate reads the arguments, so both must run before
 * onCreateView.
 */
package gr.brivetia.itemview.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.objects.ItemViewFields;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.itemview.R;
import gr.brivetia.itemview.adapters.ItemViewRecy;
import gr.brivetia.itemview.adapters.RelativeProductsRecy;
import gr.brivetia.itemview.adapters.SortimentsRecy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the presenter's view, as the product adapter's save/delete handler and as the sortiment
 * adapter's portion callback.
 */
public class GeneralItemviewFragment extends Fragment implements ProductInterface, GeneralItemviewFragmentPresenter.View, SortimentsRecy.SortimentsCallback {

    private OnFragmentInteractionListener mListener;
    Context context;
    private Product item;
    /**
     * comments is set by checkForModules; oldOrder comes from the arguments and, when true,
     * suppresses the portion rows and makes loadSortiments use the item's own sortiments.
     */
    boolean comments = false, oldOrder;
    ArrayList<ItemViewFields> itemViewFields = new ArrayList<>();
    private SettingsO setting;
    Utils utils = new Utils();
    boolean priceModule = false;
    boolean characteristicsModule = false;
    boolean priceSingle = false;
    View view;
    /**
     * A value of "order" gives the dropdown row the key "productOrder"; any other value gives an
     * empty key. Defaults to "" when the argument is missing.
     */
    String pos;
    DBUtils dbUtils = new DBUtils();
    private GeneralItemviewFragmentPresenter generalItemviewFragmentPresenter;
    /**
     * JSON array of strings; when empty, no relative products are requested.
     */
    private String relativeString;
    Gson gson = new Gson();
    // Tabs container
    private TabLayout tabsView;
    /**
     * Stays null until loadSortiments runs, and updateSortiments does nothing until then.
     */
    private RecyclerView sortimentsView;

    public GeneralItemviewFragment() {
        // Required empty public constructor
    }

    public static GeneralItemviewFragment newInstance(String param1, String param2) {
        GeneralItemviewFragment fragment = new GeneralItemviewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalItemviewFragmentPresenter = new GeneralItemviewFragmentPresenter(this);
        // Supplies the colour map whose Utils.TEXTCOLOR entry tints the relative-products title
        // and the tab indicator.
        setting = dbUtils.getSetting("layout");
        if (getArguments() != null) {
            item = getArguments().getParcelable("item");
            // getParcelable yields null when the "item" extra is not a Parcelable, so the same key
            // is then read as a JSON string and parsed with Gson.
            if (item == null) {
                Type type = new TypeToken<Product>() {}.getType();
                item = gson.fromJson(getArguments().getString("item"), type);
            }
            oldOrder = getArguments().getBoolean("oldOrder", false);
            relativeString = getArguments().getString("relative", "");
            pos = getArguments().getString("pos", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_general_itemview, container, false);
        // Must run before loadValues, which reads the flags it sets.
        checkForModules();
        loadValues(item.getPortion(), context);
        // Relative products are loaded asynchronously and arrive in loadRelativeProductsReturn.
        if (!relativeString.isEmpty()) {
            Type type = new TypeToken<List<String>>() {}.getType();
            List<String> list = gson.fromJson(relativeString, type);
            generalItemviewFragmentPresenter.loadRelativeProducts(list);
        }

        return view;
    }


    /**
     * Each flag is read once per view creation from the stored setting statuses.
     */
    private void checkForModules() {
        priceModule = utils.checkSettingStatus("price");
        priceSingle = utils.checkSettingStatus("item-price");
        characteristicsModule = utils.checkSettingStatus("extra-characteristics");
        comments = utils.checkSettingStatus("comments_itemview");
    }

    /**
     * Rebuilds the row list from scratch, so repeated calls do not duplicate rows. The third
     * ItemViewFields argument tags each row's kind (title, text, dropdown, description,
     * availability, portion, full). Rows are added in display order.
     */
    public void loadValues(float portion, Context context) {

        itemViewFields = new ArrayList<>();
        String title = utils.getTranlation(context, item.getDescription(), false);
        itemViewFields.add(new ItemViewFields("", title, "title"));

        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.codeT), item.getCode(), "text"));
        if (!item.getBarcode().isEmpty()) {
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.barcode), item.getBarcode(), "text"));
        }
        Modules dropdownModule = dbUtils.getModuleAlias("dropdownTypes");

        boolean price;
        // Prices are hidden only when the user preference showPrices is false and the show_price
        // setting is on; every other combination shows them.
        if (utils.getFromSharedPreferencesBoolean(context, "showPrices") || !utils.checkSettingStatus("show_price")) {
            price = true;
        } else {
            price = false;
        }
        if (priceSingle) {
            if (price) {
                // Locale.GERMAN formats with a decimal comma, so a price of 12.5 becomes "12,50",
                // followed by the euro sign and the price-per-type text.
                itemViewFields.add(new ItemViewFields(getResources().getString(R.string.priceS), String.format(Locale.GERMAN, "%.2f", item.getPrice()) + utils.euroSing() + "" + item.getPricePerType(), "text-price"));
            }
        }

        // Uses a dropdown row only when the dropdownTypes module is visible and the product has at
        // least one price. The row value is then the whole product serialised as JSON, with a
        // single key chosen from pos.
        if (dropdownModule.getVisible() && item.getPrices().size() != 0) {
            String productGson = new Gson().toJson(item);
            ArrayList<String> keys = new ArrayList<>();
            if (pos.equals("order")) {
                keys.add("productOrder");
            } else {
                keys.add("");
            }
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.tmx_mm), productGson, "dropdown", keys));
        } else {
            // Otherwise the type is shown as plain text under the same label.
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.tmx_mm), item.getType(), "text"));

        }
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.size), item.getSize(), "text"));
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.numberOfPhotos), item.getNumberOfPhotos(), "text"));

        if (characteristicsModule) {

            if (price) {
                // The bulk price repeats item.getPrice with the same two-decimal German
                // formatting.
                itemViewFields.add(new ItemViewFields(getResources().getString(R.string.bulk_price), String.format(Locale.GERMAN, "%.2f", item.getPrice()) + utils.euroSing(), "text"));
                itemViewFields.add(new ItemViewFields(getResources().getString(R.string.recycle_offer), item.getExtraCharges() + utils.euroSing(), "text"));
            }
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.accepted_date), item.getDeliveryDate(), "text"));
        }



        // The translated detail description is added only when it is non-empty.
        if (!utils.getTranlation(context, item.getDetailDescription(), false).isEmpty()){
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.desc), utils.getTranlation(context, item.getDetailDescription(), false), "description"));
        }
        itemViewFields.add(new ItemViewFields("", "", "availability"));
        // Only new orders without sortiments get the portion and "full" rows; products with
        // sortiments set portions through the sortiment list instead.
        if (!oldOrder && !item.hasSortiments()) {
            itemViewFields.add(new ItemViewFields(getResources().getString(R.string.prodsum), "", "portion"));
            itemViewFields.add(new ItemViewFields("", "", "full"));
        }

        if (comments) {
            // The comments row is not added here. The presenter answers in getCommentsReturn,
            // which appends it after all the rows above.
            generalItemviewFragmentPresenter.getCommentsProduct(item.getCode());
        }
        loadList();
        // Runs when either the flag says the product has sortiments or its list is non-empty.
        if (item.hasSortiments() || item.getSortiments().size() > 0) {
            loadSortiments();
        }
    }

    /**
     * Creates a fresh adapter on each call, replacing the previous one; the fragment is passed as
     * two of its listener arguments.
     */
    private void loadList() {
        RecyclerView itemFieldsList = view.findViewById(R.id.itemfields);
        itemFieldsList.setHasFixedSize(true);
        itemFieldsList.setLayoutManager(new LinearLayoutManager(context));
        itemFieldsList.setNestedScrollingEnabled(false);
        ItemViewRecy itemViewRecy = new ItemViewRecy(itemViewFields, context, item, this, this);
        itemFieldsList.setAdapter(itemViewRecy);
    }


    private void loadRelativeProductsList(List<Product> products) {
        TextView relativeTitle = view.findViewById(R.id.relative_title);
        // The title takes the layout text colour and is only made visible once products arrive.
        relativeTitle.setTextColor(Color.parseColor(setting.getColors().get(Utils.TEXTCOLOR)));
        relativeTitle.setVisibility(View.VISIBLE);
        RecyclerView recyclerView  = view.findViewById(R.id.relative_products_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        RelativeProductsRecy relativeProductsRecy = new RelativeProductsRecy(products, context);
        recyclerView.setAdapter(relativeProductsRecy);
    }

    private void loadSortiments() {
        // 1. Initialize Tabs mechanism
        // 2. Initialize recyclerview (with all items visible)
        // 3. Traverse sortiments and determine if tabs will be shown
        // 4. Populate appropriate data
        List<Sortiment> sortiments;
        // For old orders the item's own sortiments are used. Otherwise a stored ProductOrder with
        // the same code, if any, replaces item, so later portion updates and the adapters work on
        // the stored product.
        if (oldOrder) {
            sortiments = item.getSortiments();
        } else {
            ProductOrder productOrder = dbUtils.getProductOrderByCode(item.getCode());
            if (productOrder != null) {
                item = utils.give_product(productOrder);
                sortiments = item.getSortiments();
            } else {
                sortiments = item.getSortiments();
            }
        }

        tabsView = view.findViewById(R.id.sortiment_tabs);
        tabsView.setSelectedTabIndicatorColor(Color.parseColor(setting.getColors().get(Utils.TEXTCOLOR)));
        sortimentsView = view.findViewById(R.id.sortiment_list);
        sortimentsView.setHasFixedSize(true);
        sortimentsView.setNestedScrollingEnabled(false);
        sortimentsView.setVisibility(View.VISIBLE);
        sortimentsView.setLayoutManager(new LinearLayoutManager(context));

        // Detect if tabs will be shown
        List<String> subSortiments = new ArrayList<>();
        boolean tabsFound = false;
        // Collects distinct subsortiment names in first-seen order; one sortiment with a
        // subsortiment is enough to switch to tabs.
        for (Sortiment sortiment : sortiments) {
            if (sortiment.hasSubSortiment()) {
                tabsFound = true;
                if (!subSortiments.contains(sortiment.getSubSortiment())) {
                    subSortiments.add(sortiment.getSubSortiment());
                }
            }
        }
        if (tabsFound) { // at least one sortiment item has subsortiment
            tabsView.setVisibility(View.VISIBLE);
            // Group the sortiments by subsortiment
            final Map<String, List<Sortiment>> sortimentsMap = new HashMap<>();
            // One tab per name, holding the sortiments whose getSubSortiment equals that name.
            // Example: A("Red", 2), B("Red", 1), C("Blue", 0) gives a "Red" tab labelled with the
            // text for 3 and a bare "Blue" tab, since its sum is 0.
            for (String subSort: subSortiments) {
                List<Sortiment> sublist = new ArrayList<>();
                float portion = 0;
                for (Sortiment sortiment : sortiments) {
                    if (sortiment.getSubSortiment().equals(subSort)) {
                        sublist.add(sortiment);
                        portion = portion + sortiment.getPortion();
                    }
                }
                // Load the tabs
                String subSortText = subSort;
                if (portion > 0) {
                    subSortText = subSort + " (" + utils.getPortionText(portion, item.isDecimalPortion()) + ")";
                }
                TabLayout.Tab tab = tabsView.newTab();
                tab.setText(subSortText);
                // The tag keeps the bare name, so lookups need not parse the portion suffix out of
                // the label.
                tab.setTag(subSort);
                tabsView.addTab(tab);
                sortimentsMap.put(subSort, sublist);
            }
            // Set item listener
            tabsView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Update the sortiments
                    String subSort = getSubSortimentFromTab(tab);
                    List<Sortiment> updatedList = sortimentsMap.get(subSort);
                    updateSortiments(updatedList);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Update initial sortiment
            updateSortiments(sortimentsMap.get(subSortiments.get(0)));
        } else {
            // Without subsortiments, the tabs are hidden and all sortiments are shown in one list.
            tabsView.setVisibility(View.GONE);
            updateSortiments(sortiments);
        }
    }

    /**
     * Does nothing before the sortiment list exists or when the list is null, for example when the
     * map has no entry for a tab.
     */
    private void updateSortiments(List<Sortiment> sortiments) {
        if (sortimentsView == null) {
            return;
        }
        if (sortiments != null) {
            SortimentsRecy sortimentsRecy = new SortimentsRecy(context, item, sortiments, this);
            sortimentsView.setAdapter(sortimentsRecy);
        }
    }

    /**
     * Only the selected tab is relabelled, and only while tabs are shown.
     */
    private void updateCurrentTabPortion(float portion) {
        if (tabsView != null && tabsView.getVisibility() == View.VISIBLE) {
            int currTabPos = tabsView.getSelectedTabPosition();
            TabLayout.Tab currTab = tabsView.getTabAt(currTabPos);
            // The label is rebuilt from the bare name, so repeated updates replace the suffix
            // rather than stacking it; a portion of 0 leaves just the name.
            String baseSubText = getSubSortimentFromTab(currTab);
            String newSortName = baseSubText;
            if (portion > 0) {
                newSortName = baseSubText + " (" + utils.getPortionText(portion, item.isDecimalPortion()) + ")";
            }
            currTab.setText(newSortName);
        }
    }

    /**
     * Returns the actual subsortiment given the tab with possible portion
     */
    private String getSubSortimentFromTab(TabLayout.Tab tab) {
        // Tabs created in loadSortiments always carry the tag. For a tab without one, the text
        // from the last "(" onward is dropped and the rest is trimmed, so "Red (2)" gives "Red".
        if (tab.getTag() != null) {
            return (String) tab.getTag();
        }
        String tabText = String.valueOf(tab.getText());
        int p = tabText.lastIndexOf("(");
        if (p != -1) {
            return tabText.substring(0, p).trim();
        }
        return tabText;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the uri only while a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapters, layout managers and translations, which are all built after
        // attach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSaveProductFromAdapter(Product product) {
        // Product saves made inside the row adapter are persisted through the presenter.
        generalItemviewFragmentPresenter.saveInDatabase(product);
    }

    @Override
    public void onDeleteProductFromAdapter(Product product) {
        // not needed
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void getCommentsReturn(String comment) {
        // Appends to the rows already built and rebuilds the whole adapter, so the comments row
        // appears last.
        item.setComments(comment);
        itemViewFields.add(new ItemViewFields(getResources().getString(R.string.commentstext), item.getComments(), "comments"));
        loadList();
    }

    @Override
    public void loadRelativeProductsReturn(List<Product> products) {
        loadRelativeProductsList(products);
    }

    /**
     * The product-level portion is stored on item, and the sortiment-level portion relabels only
     * the selected tab.
     */
    @Override
    public void onSortimentPortionUpdated(float updatedProductPortion, float updatedSortimentPortion) {
        // Update product with new portion
        item.setPortion(updatedProductPortion);
        updateCurrentTabPortion(updatedSortimentPortion);
    }
}
