/*
 * Shows either a product list or an order list in one RecyclerView, picked by the fragment's
 * arguments. Products come from the local database, chosen by category, master category, brands,
 * search text, or the whole gama grouped under header rows. Each ThreadInterface pairs a
 * backgroundTask that fills a field with a uiTask that hands that field to fill_list. fill_list
 * then asks PriceManager for prices or balances of a window of rows, from loadItemAtScroll up to
 * but not including globalPos; the window slides forward as the user scrolls, and each reply ends
 * in updateAdapter. Orders are chosen by open and come from OrderManager when the network is up,
 * or from the database otherwise; fill_list_order dedupes, sorts and shows them, then wires the
 * text search and date filter that feed searchInOrders. The fields list, view, context, the window
 * bounds and the date range are shared by these paths, and onCreateView must set view before
 * load_data runs.
 */
package gr.brivetia.product.fragments.variousLists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import gr.brivetia.core.adapters.OrderListLayout1Recy;
import gr.brivetia.core.adapters.ProductListRecy;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.managers.OrderManager;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Filters;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductFTS;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;
import gr.brivetia.product.activities.MainActivity;
import gr.brivetia.product.adapters.orderList.OrderListLayout2Recy;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements ProductInterface so the product adapter can report rows to store or delete as product
 * orders. Implements ActivityInterface so a dialog can be resized through activityStuff.
 */
public class ListviewFragment extends Fragment implements ProductInterface, ActivityInterface {
    /**
     * Argument key for the category id. Together with ARG_MCATEGORY it decides in load_data
     * whether a product list or an order list is shown.
     */
    private static final String ARG_CATEGORY = "category";
    private Context context;
    List<Product> pageList;
    private static final String ARG_MCATEGORY = "mcategory";
    /**
     * Set in onAttach only when the host implements OnFragmentInteractionListener, and cleared in
     * onDetach, so onButtonPressed does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Created anew by each fill_list call. updateAdapter notifies it, so a product list must have
     * been drawn before updateAdapter runs.
     */
    private ProductListRecy mAdapter;
    /**
     * The layout setting, read again on each load_data. load_search takes the main colour for the
     * date icon from it, so load_data must run first.
     */
    private SettingsO setting;
    private SettingsO balances;
    /**
     * category and mcategory pick the product source; query is the product search text from the
     * arguments and is also what textquery falls back to when the order search box is cleared.
     */
    private String category, mcategory, query;
    SearchView searchOrders;
    ImageView dateFilter;
    private TextView emptyView;
    /**
     * order is passed as given to every OrderManager call. ordering names the Product field that
     * sort_list orders by.
     */
    String order, ordering;
    /**
     * all_gama shows every gama product grouped under headers, and gama shows the gama products of
     * one category. Both keep the database order, because fill_list and the price reply skip
     * sort_list when either is set.
     */
    private boolean all_gama, gama;
    /**
     * The order search text last typed or submitted. The date picker's buttons and the online,
     * favourite and saved searches read it.
     */
    private String textquery = "";
    /**
     * A null start or end means no date filter. The picker's OK button sets both, and its cancel
     * button clears both. When set, they hold epoch milliseconds.
     */
    private Long dateStart = null;
    private Long dateEnd = null;

    /**
     * The remove-zero setting. When it exists and is on, rows whose price is zero or that are
     * missing from the price reply are marked with the code "-" and then dropped by updateAdapter.
     */
    private SettingsO remove_zero;
    boolean has_others = true;

    private final OrderManager manager = new OrderManager();
    private final DBUtils dbUtils = new DBUtils();
    /**
     * Brand names split from the brandsString argument. The brand queries use it as their filter
     * list.
     */
    ArrayList<String> brandsArray = new ArrayList<>();
    /**
     * balance_flag is read from the balance setting and makes the price fetch go through
     * getBalanceForItems. brandBool selects the brand queries in load_data.
     */
    private boolean balance_flag = false, brandBool = false;
    private boolean history = false;
    private final Utils utils = new Utils();
    /**
     * Which order list is shown when no category is given: 0 pending, 1 get_orders or the online
     * orders, 2 favourites, 3 saved, 4 RMA. Any other value loads nothing. It is read with getInt,
     * so a missing key gives 0.
     */
    private int open = -1;
    /**
     * Time of the last accepted tap on the date icon, in elapsedRealtime milliseconds. It backs
     * the one-second guard in load_search.
     */
    private long mLastClickTime = 0;
    String brandsString = "";
    private View view;
    /**
     * Bounds of the price window: loadItemAtScroll is its first row and globalPos the row just
     * past its end. checkArrayPrices lowers globalPos when it marks rows, and sets it to 0 on an
     * empty reply.
     */
    private int globalPos = 10, loadItemAtScroll = 10;
    /**
     * Kept so that the next fill_list_order can detach the old swipe helper before attaching a new
     * one; otherwise two helpers would handle swipes on the same RecyclerView.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * The product list now on screen. The background tasks replace it, and fill_list,
     * updateAdapter and the price callbacks all read this same field.
     */
    List<Product> list = new ArrayList<>();

    public ListviewFragment() {
    }

    /**
     * The arguments bundle starts empty. Unless a caller fills it, onCreate leaves the booleans
     * false, and onCreateView reads open as 0 and order and history as their defaults.
     */
    public static ListviewFragment newInstance() {
        ListviewFragment fragment = new ListviewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Every key is optional. The booleans default to false when their keys are missing.
            category = utils.argumentNullCheker(getArguments().getString(ARG_CATEGORY));
            mcategory = utils.argumentNullCheker(getArguments().getString(ARG_MCATEGORY));
            query = utils.argumentNullCheker(getArguments().getString("query"));
            all_gama = getArguments().getBoolean("all_gama", false);
            gama = getArguments().getBoolean("gama", false);
            brandBool = getArguments().getBoolean("brand", false);

            // Splitting is skipped for an empty string, because "".split(",") gives one empty
            // element that would become a brand named "". For example, "A,B" becomes the two
            // brands A and B.
            brandsString = getArguments().getString("brandsString", "");
            if (!brandsString.isEmpty()) {
                String[] brands = brandsString.split(",");
                brandsArray.addAll(Arrays.asList(brands));
            }
        }

        // Tells the host activity that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Unlike onCreate, these reads do not check getArguments for null, so the fragment needs
        // an arguments bundle by this point, which newInstance always sets.
        open = getArguments().getInt("open");
        order = getArguments().getString("order");
        history = getArguments().getBoolean("history");
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        // Pull-to-refresh repeats the same load with the current arguments. The spinner is stopped
        // at once, because the data arrives later through the loaders' own callbacks and progress
        // bar.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_data(category, mcategory, open, order);
                pullToRefresh.setRefreshing(false);
            }
        });
        // A newly created list reads everything here, so a refreshList raised before is spent.
        utils.saveInSharedPreferences(false, "refreshList", context);
        // view was assigned above and load_data looks widgets up in it, so this call has to stay
        // after the inflate.
        load_data(category, mcategory, open, order);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view != null) {
            RecyclerView rv = view.findViewById(R.id.list);
            if (rv.getAdapter() != null) {
                // Redraws the rows already bound, so changes made to the shared objects elsewhere
                // show up without reading the data again.
                rv.getAdapter().notifyDataSetChanged();
            }
            // A product changed in its detail raises refreshList: a list already shown is read again.
            if (utils.getFromSharedPreferencesBoolean(context, "refreshList")) {
                utils.saveInSharedPreferences(false, "refreshList", context);
                load_data(category, mcategory, open, order);
            }
        }
    }

    /**
     * load data of the fragment based to category and mcategory if false load all available
     */
    private void load_data(String category, String mcategory, int open, String order) {
        LinearLayout linear = view.findViewById(R.id.linear);
        // The balance, layout, remove-zero and ordering settings are read again on every load, so
        // a refresh picks up changes to them.
        SettingsO balanceSetting = dbUtils.getSetting("balance");
        balances = balanceSetting;
        if (balanceSetting != null) {
            balance_flag = balanceSetting.getStatus();
        }
        setting = dbUtils.getSetting("layout");
        remove_zero = dbUtils.getSetting("remove-zero");
        SettingsO orderingSetting = dbUtils.getSetting("productsOrdering");
        if (orderingSetting != null) {
            ordering = orderingSetting.getSite();
        }
        // A missing or empty productsOrdering setting sorts products by the field named
        // description.
        if (ordering == null) {
            ordering = "description";
        } else if (ordering.equals("")) {
            ordering = "description";
        }

        // A non-blank category or master category means a product list; a blank query means
        // browsing and a non-blank one means search. Without either id, all_gama still gives a
        // product list, and otherwise open picks an order list.
        if ((category != null && !category.trim().isEmpty()) || (mcategory != null && !mcategory.trim().isEmpty())) {
            Log.e("category in load", category);
            if (query.isEmpty()) {
                // With only a master category, the non-brand path still uses productByCategory,
                // which switches to the master-category query itself when category is blank.
                if (category == null || category.isEmpty()) {
                    if (brandBool) {
                        productByMcategoryBrand.run();
                    } else {
                        productByCategory.run();
                    }
                } else {
                    if (brandBool) {
                        productByCategoryBrand.run();
                    } else {
                        productByCategory.run();
                    }
                }
            } else {
                Log.e("query", query);
                if (brandBool) {
                    searchBrand.run();
                } else {
                    searchProduct.run();
                }
            }
        } else {
            if (all_gama) {
                productByCategory.run();
            } else {
                if (open == 1 || open == 0) {
                    // When online, open 0 and 1 ask OrderManager. Only open 1 passes online=true,
                    // which makes fill_list_order append the locally stored offline orders. Admin
                    // users get their replies parsed with parse_Adminorders.
                    if (utils.isNetworkAvailable(context)) {
                        utils.show_progressBar(context, getResources().getString(R.string.please_wait));
                        if (open == 0) {
                            manager.get_pending_orders(context, view, order, open, (object, statusCode) -> fill_list_order(utils.parse_orders(context, (JsonArray) object), view, context, false, open));
                            // In this branch the progress bar is hidden as soon as the request is
                            // issued. In the other online branches it is hidden inside the
                            // callback.
                            utils.hide_progressBar();
                        } else {
                            manager.get_orders(context, view, order, open, new ManagerCompleteListener() {
                                @Override
                                public void onComplete(Object object, int statusCode) {
                                    if (utils.checkUserType("admin")) {
                                        fill_list_order(utils.parse_Adminorders(context, (JsonArray) object), view, context, true, open);
                                    } else {
                                        fill_list_order(utils.parse_orders(context, (JsonArray) object), view, context, true, open);
                                    }
                                    utils.hide_progressBar();
                                }
                            });
                        }
                    } else {
                        // With no network, the same lists are read from the local database by the
                        // ThreadInterface tasks below.
                        if (open == 0) {
                            getPendingOrders.run();
                            utils.hide_progressBar();
                        } else {
                            getOnlineOrders.run();
                            utils.hide_progressBar();
                        }
                    }
                } else if (open == 2) {
                    // Favourites are requested with online=false, so no offline orders are
                    // appended.
                    if (utils.isNetworkAvailable(context)) {
                        utils.show_progressBar(context, getResources().getString(R.string.please_wait));
                        manager.get_favourite_orders(context, view, order, open, new ManagerCompleteListener() {
                            @Override
                            public void onComplete(Object object, int statusCode) {
                                if (utils.checkUserType("admin")) {
                                    fill_list_order(utils.parse_Adminorders(context, (JsonArray) object), view, context, false, open);
                                } else {
                                    fill_list_order(utils.parse_orders(context, (JsonArray) object), view, context, false, open);
                                }
                                utils.hide_progressBar();
                            }
                        });
                    } else {
                        getFavoriteOrders.run();
                    }
                } else if (open == 3) {
                    // Saved orders are requested with online=true, so the locally stored offline
                    // orders are appended to them, as for open 1.
                    if (utils.isNetworkAvailable(context)) {
                        utils.show_progressBar(context, getResources().getString(R.string.please_wait));
                        manager.get_saved_orders(context, view, order, open, new ManagerCompleteListener() {
                            @Override
                            public void onComplete(Object object, int statusCode) {
                                if (utils.checkUserType("admin")) {
                                    fill_list_order(utils.parse_Adminorders(context, (JsonArray) object), view, context, true, open);
                                } else {
                                    fill_list_order(utils.parse_orders(context, (JsonArray) object), view, context, true, open);
                                }
                                utils.hide_progressBar();
                            }
                        });
                    } else {
                        getSavedOrders.run();
                    }
                } else if (open == 4) {
                    // RMA orders are read only from the local database, whatever the network
                    // state.
                    getRmaOrders.run();
                    utils.hide_progressBar();
                }
            }
        }
    }

    /**
     * Searches products of the selected brands whose fields match query as a LIKE pattern. For
     * example, query "ab" becomes "%ab%" and matches any text that contains ab.
     */
    ThreadInterface searchBrand = new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = dbUtils.searchBrand("%" + query + "%", brandsArray);
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                // The cast assumes the database call returns an ArrayList.
                fill_list((ArrayList<Product>) list, view, context);
            };
        }
    };


    /**
     * Rebuilds the product RecyclerView around the given list, then starts the price or balance
     * fetch. The first fetch runs after the first layout pass; later fetches run on downward
     * scrolls.
     */
    private void fill_list(List<Product> list, View view, Context context) {

        // Sorted by the ordering field except in the two gama modes, whose lists keep the database
        // order and, for all_gama, the header rows placed between groups.
        if (!(all_gama)) {
            if (!(gama)) {
                sort_list(list);
            }
        }

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        // A new adapter is made on every call, so the rows always show the list passed in. The
        // callbacks of both interfaces come back to this fragment.
        mAdapter = new ProductListRecy(context, list, false, false, false, all_gama, this, this);
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.devider_line));
        // The RecyclerView is reused on later loads, so the divider is added only once; each extra
        // decoration would draw another line.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The first window covers at most ten rows. For example, 4 products give a window of 0 to
        // 4, and 25 products give 0 to 10.
        if (list.size() < 10) {
            globalPos = list.size();
            loadItemAtScroll = list.size();
        } else {
            globalPos = 10;
            loadItemAtScroll = 10;
        }

        // Fetches prices for rows 0 up to globalPos once the rows are laid out, and then removes
        // itself, so later layouts do not start the fetch again.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                utils.hide_progressBar();
                if (balance_flag) {
                    Log.e("size2", loadItemAtScroll + " " + globalPos);
                    getBalanceForItems(context, 0, globalPos, list);
                } else {
                    getPriceForItems(context, 0, globalPos, list);
                }
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Old scroll listeners are cleared first so repeated fill_list calls do not stack them and
        // fetch the same window many times.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls move the window. When the last fully visible row reaches
                // globalPos, or reaches the list size if the list is shorter, the next window
                // starts at the old end and runs five rows past that visible row, capped at the
                // list size. For example, with 25 rows and globalPos 10, seeing row 10 fetches 10
                // to 15, and then seeing row 15 fetches 15 to 20.
                if (dy > 0) {
                    try {
                        int scrollPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        int middle = globalPos;
                        if (list.size() <= scrollPosition) {
                            middle = list.size();
                        }
                        Log.e("scrollPosition", String.valueOf(scrollPosition));
                        Log.e("middle", String.valueOf(middle));
                        if (scrollPosition >= middle) {
                            loadItemAtScroll = globalPos; //recalculate the globalPositions of list
                            globalPos = scrollPosition + 5;
                            if (list.size() < globalPos) {
                                globalPos = list.size();
                            }
                            Log.e("loadItemAtScroll", String.valueOf(loadItemAtScroll));
                            Log.e("globalPos", String.valueOf(globalPos));
                            Log.e("globalPos", String.valueOf(list.size()));

                            if (balance_flag) {
                                Log.e("size", loadItemAtScroll + " " + globalPos);
                                getBalanceForItems(context, loadItemAtScroll, globalPos, list);
                            } else {
                                getPriceForItems(context, loadItemAtScroll, globalPos, list);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        emptyView = view.findViewById(R.id.empty);
        emptyView.setText(R.string.empty_product);
        // An empty list hides the RecyclerView and shows the empty-product message instead.
        if (list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Drops every row marked with the code "-" and redraws. The iterator removes from newList
     * itself, which has just become the list field.
     */
    public void updateAdapter(List<Product> newList) {
        list = newList;
        Iterator<Product> iterator = newList.iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            if (product.getCode().equals("-"))
                iterator.remove();
        }

        mAdapter.notifyDataSetChanged();
        // globalPos is 0 only after checkArrayPrices got an empty price reply. The window then
        // restarts at 0 to 10 and is fetched again when the network is up. If fewer than ten rows
        // remain, the size check in the fetch methods collects no codes, and nothing more is
        // requested.
        if (globalPos == 0) {
            loadItemAtScroll = 0;
            globalPos = 10;
            if (balance_flag) {
                Log.e("size", loadItemAtScroll + " " + globalPos);
                if (utils.isNetworkAvailable(context)) {
                    getBalanceForItems(context, loadItemAtScroll, globalPos, list);
                }
            } else {
                if (utils.isNetworkAvailable(context)) {
                    getPriceForItems(context, loadItemAtScroll, globalPos, list);
                }
            }
        }
    }

    /**
     * A balance reply ends by fetching prices for the same window, so balance mode also ends in
     * getPriceForItems and updateAdapter.
     */
    public void updateAdapterBalance(List<Product> newList, int loadItemAtScroll, int globalPos) {
        list = newList;
        getPriceForItems(context, loadItemAtScroll, globalPos, newList);
    }

    /*get balances based in the id for products not for gama*/
    private void getBalanceForItems(Context context, int loadItemAtScroll, int globalPos, List<Product> list) {
        if (list.size() > 0) {
            String id = "";
            for (int i = loadItemAtScroll; i < globalPos; i++) {
                if (list.size() >= globalPos) {
                    if (list.get(i).getTeam() != null) {
                        if (id.isEmpty()) {
                            id = list.get(i).getCode();
                        } else {
                            id = id + "\\," + list.get(i).getCode();
                        }
                    }
                }
            }
            if (!id.isEmpty()) {
                if (utils.isNetworkAvailable(context)) {
                    PriceManager priceManager = new PriceManager();
                    // A status other than 200 is parsed as an empty array, so the list still goes
                    // on to the price step.
                    priceManager.getBalances(context, id, list, (result, statusCode) -> {
                        JsonArray prices;
                        if (statusCode == 200) {
                            prices = (JsonArray) result;
                        } else {
                            prices = new JsonArray();
                        }
                        updateAdapterBalance(utils.parse_for_balance(context, prices, list), loadItemAtScroll, globalPos);
                    });
                } else {  //offline for balance
                    // Offline, every row of the list, not only the window, takes its clean price
                    // when that is non-zero. Rows that still have a zero price are marked with "-"
                    // only when the remove-zero setting exists and is on.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setAnimated(false);
                        if (list.get(i).getPrice_clean() != 0.0) {
                            list.get(i).setPrice(list.get(i).getPrice_clean());
                        } else if (list.get(i).getPrice() != 0.0) {
                            list.get(i).setPrice(list.get(i).getPrice());
                        }
                        if (list.get(i).getPrice() == 0.0 && (remove_zero != null) && remove_zero.getStatus()) {
                            list.get(i).setCode("-");
                        }
                    }
                    updateAdapter(list);
                }
            }
        }
    }

    /**
     * Builds the same backslash-comma code string as getBalanceForItems, from the rows in the
     * window that have a team, and asks PriceManager for those prices.
     */
    private void getPriceForItems(Context context, int loadItemAtScroll, int globalPos, List<Product> list) {
        if (list.size() > 0) {
            String id = "";
            for (int i = loadItemAtScroll; i < globalPos; i++) {
                if (list.size() >= globalPos) {
                    if (list.get(i).getTeam() != null) {
                        if (id.isEmpty()) {
                            id = list.get(i).getCode();
                        } else {
                            id = id + "\\," + list.get(i).getCode();
                        }
                    }
                }
            }
            if (!id.isEmpty()) {
                if (utils.isNetworkAvailable(context)) {
                    PriceManager priceManager = new PriceManager();
                    priceManager.getPrices(context, id, list, new FragmentListener() {
                        JsonArray prices;

                        @Override
                        public void onComplete(Object result, int statusCode) {
                            // The list is sorted again before the window's indices are used, so i
                            // refers to positions in the sorted order.
                            if (statusCode == 200) {
                                if (!(all_gama)) {
                                    if (!(gama)) {
                                        sort_list(list);
                                    }
                                }
                                // globalPos here is the method parameter. checkArrayPrices lowers
                                // the field of the same name, so this loop still visits the whole
                                // requested window.
                                for (int i = loadItemAtScroll; i < globalPos; i++) {
                                    list.get(i).setAnimated(false);
                                    // Rows get checked against the reply only when the remove-zero
                                    // setting exists and is on. Otherwise rows missing from the
                                    // reply stay in the list, as do header rows, which were not asked for.
                                    if ((remove_zero != null) && (remove_zero.getStatus()) && (list.get(i).getTeam() != null)) {
                                        checkArrayPrices(i, result, list);
                                    }
                                }
                                // A non-empty reply is merged into the list by parse_for_prices.
                                // An empty one redraws the list as it is, after any rows were
                                // marked above.
                                prices = (JsonArray) result;
                                if (prices.size() != 0) {
                                    updateAdapter(utils.parse_for_prices(prices, list));
                                } else {
                                    updateAdapter(list);
                                }

                            } else {
                                // On any status other than 200, the list is redrawn without
                                // change.
                                updateAdapter(list);
                            }
                        }

                        @Override
                        public void onCompleteAdapter(Object result, String response) {

                        }
                    });
                } else {  //offline for prices
                    // Offline, every row takes its clean price, and any row left at zero is marked
                    // with "-". Unlike the balance path, this ignores the remove-zero setting.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setAnimated(false);
                        list.get(i).setPrice(list.get(i).getPrice_clean());
                        if (list.get(i).getPrice() == 0.0) {
                            list.get(i).setCode("-");
                        }
                    }
                    updateAdapter(list);
                }
            }
        }
    }

    /*sort of the list is not for gama */
    private List<Product> sort_list(List<Product> list) {
        // Sorts in place on the Product field whose name is the productsOrdering setting, which
        // defaults to description. The field is looked up on the runtime class of the first
        // element only, so inherited fields are not found. A name that cannot be found or read
        // makes the comparator fall back to ordering by code. String fields are compared as text,
        // numeric fields by value.
        if (list.size() > 0) {
            // The comparator calls getDeclaredField again for each comparison.
            Class c = list.get(0).getClass();
            Collections.sort(list, (o1, o2) -> {
                try {
                    Field field = c.getDeclaredField(ordering);
                    field.setAccessible(true);
                    // Strings are compared as text and numbers by value. For example, "10" sorts
                    // before "9" as text, while 9 sorts before 10 as numbers.
                    if (field.getType().equals(String.class)) {
                        return field.get(o1).toString().compareTo(field.get(o2).toString());
                    } else {
                        return Double.compare(((Number) field.get(o1)).doubleValue(), ((Number) field.get(o2)).doubleValue());
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                Log.e("something went wrong", "ListviewFragment product sorting");
                return ((o1.getCode()).compareTo(o2.getCode()));
            });
        }
        return list;
    }


    /**
     * Looks for the code of row i among the reply's ItemCode entries and marks the row with "-"
     * when it is not found. Entries without ItemCode are skipped. The scan stops at the first
     * entry whose WholeSale_Price is 0. For example, with entries A at 3, B at 0 and C at 5, a row
     * coded C is not matched and gets marked.
     */
    private void checkArrayPrices(int i, Object result, List<Product> list) {
        JsonArray prices = (JsonArray) result;
        boolean found = false;
        if (prices.size() != 0) {
            for (JsonElement object : prices) {
                if (!object.getAsJsonObject().has("ItemCode")) {
                    continue;
                }
                float price = object.getAsJsonObject().get("WholeSale_Price").getAsFloat();
                if (price == 0) {
                    break;
                }
                String code = object.getAsJsonObject().get("ItemCode").getAsString();
                if (code.equals(list.get(i).getCode())) {
                    found = true;
                    break;
                }

            }
            // Each marked row will be removed by updateAdapter, so lowering globalPos by one keeps
            // the window end on the same next row. For example, a window from 0 to 10 with two
            // rows missing ends at 8.
            if (!found) {
                globalPos = globalPos - 1;
                list.get(i).setCode("-");
            }
        } else {
            // An empty reply marks the row and sets globalPos to 0, which is the signal for
            // updateAdapter to restart the window.
            globalPos = 0;
            list.get(i).setCode("-");
        }
    }

    /*Fill the order fragment with data from the orders */
    public void fill_list_order(List<Order> list, View view, Context context, Boolean online, int open) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.US);

        HashMap<String, Order> hashMap = new HashMap<>();

        for (Order o : list) {
            hashMap.put(o.getOrder_id(), o);
        }

        list = new ArrayList<>(hashMap.values());
        // When either time cannot be parsed, the comparator returns 0, so that pair is treated as
        // equal.
        Collections.sort(list, (o1, o2) -> {
            Date shortDate1;
            Date shortDate2;
            try {
                shortDate1 = sdfDate.parse(o1.getTime_inserted());
                shortDate2 = sdfDate.parse(o2.getTime_inserted());
                if (shortDate2.compareTo(shortDate1) == 0) {
                    String originalTime1 = o1.getTime_inserted().substring(o1.getTime_inserted().lastIndexOf(" | ") + 3);
                    String originalTime2 = o2.getTime_inserted().substring(o2.getTime_inserted().lastIndexOf(" | ") + 3);
                    Date myDate1 = sdfTime.parse(originalTime1);
                    Date myDate2 = sdfTime.parse(originalTime2);
                    return (myDate2.compareTo(myDate1));
                } else {
                    return (shortDate2.compareTo(shortDate1));
                }

            } catch (Exception e) {
                return 0;
            }
        });

        // The offline orders are added after the sort, so they always follow the sorted online
        // orders.
        if (online) {
            list.addAll(dbUtils.getOfflineOrder());
        }
        // RMA orders are shown only in the RMA list (open 4) and are filtered out of every other
        // list.
        if (open != 4) {
            List<Order> orders = new ArrayList<>();
            for (Order o : list) {
                if (!o.isRma()) {
                    orders.add(o);
                }
            }
            list = new ArrayList<>();
            list.addAll(orders);
        }
        RecyclerView mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        RecyclerView.Adapter mAdapter;
        // Lists other than pending use OrderListLayout1Recy. Favourite, saved and RMA lists also
        // get swipe-to-delete; the online list does not. The pending list uses
        // OrderListLayout2Recy and a divider.
        if (open != 0) {
            mAdapter = new OrderListLayout1Recy(context, list, open);
            mRecyclerView.setAdapter(mAdapter);
            if (open != 1) {
                // The previous helper is detached first, so only one swipe handler stays on the
                // RecyclerView.
                if (itemTouchHelper != null)
                    itemTouchHelper.attachToRecyclerView(null);
                itemTouchHelper = new ItemTouchHelper(
                        new SwipeToDeleteCallback((OrderListLayout1Recy) mAdapter, list));
                itemTouchHelper.attachToRecyclerView(mRecyclerView);
            }

        } else {
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(
                    ContextCompat.getDrawable(context, R.drawable.devider));
            if (mRecyclerView.getItemDecorationCount() == 0)
                mRecyclerView.addItemDecoration(dividerItemDecoration);

            mAdapter = new OrderListLayout2Recy(context, list, open);
            mRecyclerView.setAdapter(mAdapter);
        }

        emptyView = view.findViewById(R.id.empty);
        if (list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // The search box and date filter are wired again after each refill, since their handlers
        // capture open, view and context.
        load_search(view, open, context);
    }

    /*Swipe to delete */
    public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

        private final OrderListLayout1Recy mAdapter;
        private final Drawable icon;
        private final ColorDrawable background;
        private final List<Order> orders;

        public SwipeToDeleteCallback(OrderListLayout1Recy adapter, List<Order> list) {
            // No drag directions and only LEFT as a swipe direction, so rows cannot be reordered
            // or swiped right.
            super(0, ItemTouchHelper.LEFT);
            mAdapter = adapter;
            icon = ContextCompat.getDrawable(mAdapter.getContext(),
                    R.drawable.ic_delete_24);
            // orders is the list given to the adapter. onSwiped removes rows from it by adapter
            // position.
            orders = list;
            background = new ColorDrawable(Color.RED);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false means drag moves are never accepted.
            return false;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);

            View itemView = viewHolder.itemView;
            // The red strip starts 20 pixels before the swiped edge, which keeps it under the
            // row's rounded corners.
            int backgroundCornerOffset = 20; //so background is behind the rounded corners of itemView

            if (dX < 0) {
                background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset,
                        itemView.getTop(), itemView.getRight(), itemView.getBottom());
            } else {
                background.setBounds(0, 0, 0, 0);
            }
            background.draw(c);

            // Centres the icon vertically and uses the same gap as its right margin. For example,
            // a row 120 pixels high with a 24-pixel icon gives a gap of 48, so the icon spans from
            // top+48 to top+72.
            int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + icon.getIntrinsicHeight();


            if (dX < 0) { // Swiping to the left
                int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
                int iconRight = itemView.getRight() - iconMargin;
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset,
                        itemView.getTop(), itemView.getRight(), itemView.getBottom());
            } else { // view is unSwiped
                background.setBounds(0, 0, 0, 0);
            }

            background.draw(c);
            icon.draw(c);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read before the thread starts, because both tasks use it after the
            // swipe has ended.
            int position = viewHolder.getAdapterPosition();

            // Removing the row touches the adapter, so it runs on the UI thread, after both
            // deletes. The context must therefore be an Activity.
            Runnable UiRefresh = () -> {
                orders.remove(position);
                mAdapter.notifyDataSetChanged();
            };
            // The local delete and the OrderManager delete both run on a new thread, so the swipe
            // does not wait for them.
            Runnable deleteTask = () -> {
                dbUtils.deleteByIdOrder2(orders.get(position).getOrder_id());
                manager.delete_savedORfavorite(context, orders.get(position).get_id());
                ((Activity) context).runOnUiThread(UiRefresh);
            };

            Thread thread = new Thread(deleteTask);
            thread.start();
        }
    }

    /*Set up the order search view and the date range filter */
    private void load_search(View view, int open, Context context) {
        searchOrders = view.findViewById(R.id.search);
        searchOrders.setVisibility(View.VISIBLE);
        searchOrders.setBackgroundTintList(null);

        dateFilter = view.findViewById(R.id.dateFilter);
        dateFilter.setVisibility(View.VISIBLE);
        // The icon is tinted with the main colour from the layout setting, so setting must have
        // been loaded before this runs.
        dateFilter.setColorFilter(Color.parseColor(setting.getColors().get(Utils.MAINCOLOR)),
                PorterDuff.Mode.SRC_ATOP);

        // MaterialDatePicker needs a MaterialComponents theme on the context it inflates with.
        context.setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar);
        // DateValidatorPointBackward.now() allows only dates up to today in the picker.
        CalendarConstraints.Builder constraintBuilder =
                new CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now());

        // One picker is built for each load_search call and shared by every tap on the icon.
        MaterialDatePicker picker = MaterialDatePicker.Builder.dateRangePicker()
                .setCalendarConstraints(constraintBuilder.build())
                .build();
        dateFilter.setOnClickListener(v -> {
            // Mis-clicking prevention, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Listeners are cleared and added again on every tap, so each button runs one handler
            // even after many opens.
            picker.show(getParentFragmentManager(), "Tag_picker");
            picker.clearOnPositiveButtonClickListeners();
            picker.clearOnNegativeButtonClickListeners();

            // Setting up the event for when ok is clicked
            picker.addOnPositiveButtonClickListener(
                    new MaterialPickerOnPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(Object selection) {
                            // The selection is the picked range as a pair of epoch-millisecond
                            // values. Only the hour is changed, using the default time zone: the
                            // start goes to hour 0 and the end to hour 23, while minutes and
                            // seconds keep the values the picker gave.
                            dateStart = ((Pair<Long, Long>) selection).first;
                            dateEnd = ((Pair<Long, Long>) selection).second;
                            Calendar startDay = Calendar.getInstance();
                            startDay.setTimeInMillis(dateStart);
                            startDay.set(Calendar.HOUR_OF_DAY, 0);
                            Calendar endDay = Calendar.getInstance();
                            endDay.setTimeInMillis(dateEnd);
                            endDay.set(Calendar.HOUR_OF_DAY, 23);
                            dateStart = startDay.getTimeInMillis();
                            dateEnd = endDay.getTimeInMillis();
                            searchInOrders(textquery, open, view, context);

                        }
                    });
            // Cancel clears the range. The list is then searched again by textquery when there is
            // one, and reloaded in full otherwise.
            picker.addOnNegativeButtonClickListener(v1 -> {
                dateStart = null;
                dateEnd = null;
                if(!textquery.isEmpty()){
                    searchInOrders(textquery, open, view, context);
                }else {
                    load_data(category, mcategory, open, order);
                }
            });
        });


        // The search box stays expanded, and a tap on it makes sure it is open.
        searchOrders.setIconifiedByDefault(false);
        searchOrders.setOnClickListener(v -> searchOrders.setIconified(false));
        this.open = open;
        searchOrders.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("query", query);
                textquery = query;
                searchInOrders(query, open, view, context);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.e("query newText", newText);
                // A cleared box closes the keyboard and resets textquery to the fragment's query
                // field from the arguments. With a date range still set, that field is searched
                // again under the range; otherwise the full list is reloaded.
                if (newText.isEmpty()) {
                    utils.closeKeyboard(context);
                    textquery = query;
                    if (dateStart != null && dateEnd != null) {
                        searchInOrders(ListviewFragment.this.query, open, view, context);
                    } else {
                        load_data(category, mcategory, open, order);
                    }
                } else {
                    // Every keystroke runs a new search with the current text.
                    textquery = newText;
                    searchInOrders(newText, open, view, context);
                }
                return false;
            }
        });
    }

    /*searching the order */
    private void searchInOrders(String query, int open, View view, Context context) {
        this.view = view;
        this.context = context;
        if (open == 0) {
            // The pending search passes query to the task's constructor and reads it back as
            // params[0].
            ThreadInterface pendingTask = new ThreadInterface(query) {
                List<Order> list;

                @Override
                public Runnable backgroundTask() {
                    return () -> {
                        list = dbUtils.searchPendingOrder(params[0]);
                    };
                }

                @Override
                public Runnable uiTask() {
                    return () -> {
                        fill_list_order(list, view, context, false, open);
                    };
                }
            };
            pendingTask.run();
        } else if (open == 1) {
            // The online search is built with textquery rather than the query argument. It adds
            // online orders that contain a product whose code contains textquery, and orders whose
            // customer name contains query, ignoring case; list.contains keeps any order from
            // being added twice.
            ThreadInterface onlineTask = new ThreadInterface(textquery) {
                List<Order> list;
                List<Order> list1;

                @Override
                public Runnable backgroundTask() {
                    return () -> {
                        list = dbUtils.searchOnlineOrder(params[0]);
                        list1 = new ArrayList<>();
                        //orders before the filter
                        List<Order> online_list = dbUtils.getOnlineOrder();
                        for (int j = 0; j < online_list.size(); j++) {
                            List<Product> products = online_list.get(j).getProducts();
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i).getCode().contains(textquery)) {
                                    if (!list.contains(online_list.get(j))) {
                                        list.add(online_list.get(j));
                                        break;
                                    }
                                }
                            }
                        }
                        //search customers with typed name
                        //check if list has not same element to not repeat values
                        for (Order onlineOrder : online_list) {
                            if (onlineOrder.getCustomer() != null && !onlineOrder.getCustomer().isEmpty()) {
                                Customer customer = dbUtils.findCustomerWIthID(onlineOrder.getCustomer());
                                if (customer != null) {
                                    if (customer.getName().toLowerCase().contains(query.toLowerCase()) && !list.contains(onlineOrder)) {
                                        list.add(onlineOrder);
                                    }
                                }

                            }
                        }
                        Log.e("orderList", String.valueOf(list.size()));

                        Log.e("list1", list.toString());
                        // list1 is merged into list here by the same rules as in the favourite and
                        // saved searches below.
                        if (list.isEmpty()) {
                            list.addAll(list1);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < list1.size(); j++) {
                                    if (((list.get(i).getProduct_name()) != null) &&
                                            (!(list.get(i).getProduct_name()).
                                                    equals(list1.get(j).getProduct_name())) &&
                                            (!list.contains(list1.get(j)))) {
                                        list.add(list1.get(j));
                                    }
                                }
                            }
                        }

                        // Orders whose time_inserted cannot be parsed keep a null time and are
                        // left out of a date-filtered list. The range check includes both ends.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy | hh:mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        if (dateStart != null && dateEnd != null) {
                            List<Order> newList = new ArrayList<>();
                            Date date = null;
                            for (int i = 0; i < list.size(); i++) {
                                Long insertedTime = null;
                                try {
                                    date = simpleDateFormat.parse(list.get(i).getTime_inserted());
                                    insertedTime = date.getTime();
                                    Date date2 = simpleDateFormat2.parse(simpleDateFormat2.format(date));
                                } catch (ParseException | NullPointerException parseException) {
                                    parseException.printStackTrace();
                                }
                                // For example, with a range from day X at hour 0 to day Y at hour
                                // 23, an order inserted on day X at 09:15 falls inside and is
                                // kept.
                                if ((insertedTime != null) && (dateStart <= insertedTime) && (dateEnd >= insertedTime)) {
                                    if (!newList.contains(list.get(i))) {
                                        newList.add(list.get(i));
                                    }
                                }
                            }
                            list = newList;
                        }
                    };
                }

                @Override
                public Runnable uiTask() {
                    return () -> {
                        fill_list_order(list, view, context, false, open);
                    };
                }
            };
            onlineTask.run();
        } else if (open == 2) {
            // Searches favourites by query. It also collects, into list1, the favourite orders
            // that contain a product whose code contains textquery.
            ThreadInterface favouriteTask = new ThreadInterface(query) {
                List<Order> list;

                @Override
                public Runnable backgroundTask() {
                    return () -> {
                        list = dbUtils.searchInFavoritesOrder(params[0]);
                        List<Order> list1 = new ArrayList<>();
                        //orders before the filter
                        List<Order> favorites_orders = dbUtils.getFavoritesOrder();
                        for (int j = 0; j < favorites_orders.size(); j++) {
                            List<Product> products = favorites_orders.get(j).getProducts();
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i).getCode().contains(textquery)) {
                                    list1.add(favorites_orders.get(j));
                                    break;
                                }
                            }
                        }

                        Log.e("list1", list.toString());
                        // With no direct match, the product-code matches are shown. Otherwise a
                        // list1 order is added when some matched order has a non-null product name
                        // that differs from it and the order is not already listed. For example,
                        // list [P with name x] and list1 [Q with name y] gives [P, Q].
                        if (list.isEmpty()) {
                            list.addAll(list1);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < list1.size(); j++) {
                                    if (((list.get(i).getProduct_name()) != null) &&
                                            !((list.get(i).getProduct_name()).equals(list1.get(j).getProduct_name())) &&
                                            !list.contains(list1.get(j))) {
                                        list.add(list1.get(j));
                                    }
                                }

                            }
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy | hh:mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        // Same inclusive date filter as the online search, but without its check
                        // against duplicates.
                        if (dateStart != null && dateEnd != null) {
                            List<Order> newList = new ArrayList<>();
                            Date date = null;
                            for (int i = 0; i < list.size(); i++) {
                                Long insertedTime = null;
                                try {
                                    date = simpleDateFormat.parse(list.get(i).getTime_inserted());
                                    insertedTime = date.getTime();
                                    Date date2 = simpleDateFormat2.parse(simpleDateFormat2.format(date));
                                    Log.e("dateStart", String.valueOf(dateStart));
                                    Log.e("getime", insertedTime.toString());
                                    Log.e("dateEnd", String.valueOf(dateEnd));
                                    boolean condition = (dateStart <= insertedTime) && (dateEnd >= insertedTime);
                                    Log.e("condition", String.valueOf(condition));
                                } catch (ParseException | NullPointerException parseException) {
                                    parseException.printStackTrace();
                                }
                                if ((insertedTime != null) && (dateStart <= insertedTime) && (dateEnd >= insertedTime)) {
                                    newList.add(list.get(i));
                                }
                            }
                            list = newList;
                        }
                    };
                }

                @Override
                public Runnable uiTask() {
                    return () -> {
                        fill_list_order(list, view, context, false, open);
                    };
                }
            };
            favouriteTask.run();
        } else if (open == 3) {
            // Same search as for favourites, applied to the saved orders.
            ThreadInterface savedTask = new ThreadInterface(query) {
                List<Order> list;

                @Override
                public Runnable backgroundTask() {
                    return () -> {
                        list = dbUtils.searchInSavedOrder(params[0]);
                        List<Order> list1 = new ArrayList<>();
                        //orders before the filter
                        List<Order> saved_orders = dbUtils.getSavesOrder();
                        for (int j = 0; j < saved_orders.size(); j++) {
                            List<Product> products = saved_orders.get(j).getProducts();
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i).getCode().contains(textquery)) {
                                    list1.add(saved_orders.get(j));
                                    break;
                                }
                            }
                        }

                        Log.e("list1", list.toString());
                        if (list.isEmpty()) {
                            list.addAll(list1);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < list1.size(); j++) {
                                    if (((list.get(i).getProduct_name()) != null) &&
                                            !((list.get(i).getProduct_name()).equals(list1.get(j).getProduct_name())) &&
                                            !list.contains(list1.get(j))) {
                                        list.add(list1.get(j));
                                    }
                                }

                            }
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy | hh:mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        if (dateStart != null && dateEnd != null) {
                            List<Order> newList = new ArrayList<>();
                            Date date = null;
                            for (int i = 0; i < list.size(); i++) {
                                Long insertedTime = null;
                                try {
                                    date = simpleDateFormat.parse(list.get(i).getTime_inserted());
                                    insertedTime = date.getTime();
                                    Date date2 = simpleDateFormat2.parse(simpleDateFormat2.format(date));
                                    Log.e("dateStart", String.valueOf(dateStart));
                                    Log.e("getime", insertedTime.toString());
                                    Log.e("dateEnd", String.valueOf(dateEnd));
                                    boolean condition = (dateStart <= insertedTime) && (dateEnd >= insertedTime);
                                    Log.e("condition", String.valueOf(condition));
                                } catch (ParseException | NullPointerException parseException) {
                                    parseException.printStackTrace();
                                }
                                if ((insertedTime != null) && (dateStart <= insertedTime) && (dateEnd >= insertedTime)) {
                                    newList.add(list.get(i));
                                }
                            }
                            list = newList;
                        }
                    };
                }

                @Override
                public Runnable uiTask() {
                    return () -> {
                        fill_list_order(list, view, context, false, open);
                    };
                }
            };
            savedTask.run();
        } else if (open == 4) {
            // RMA orders are searched by query only, with no product-code or date filter.
            ThreadInterface rmaTask = new ThreadInterface(query) {
                List<Order> list;

                @Override
                public Runnable backgroundTask() {
                    return () -> {
                        list = dbUtils.searchInRmaOrder(params[0]);
                    };
                }

                @Override
                public Runnable uiTask() {
                    return () -> {
                        fill_list_order(list, view, context, false, open);
                    };
                }
            };
            rmaTask.run();
        }
    }

    /**
     * Forwards the uri to the host only when the host implements OnFragmentInteractionListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        // The context is kept for database, preference and UI work, and it is not cleared in
        // onDetach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Offline fallbacks for load_data. Each one reads its list from the local database and hands
     * it to fill_list_order with online=false.
     */
    ThreadInterface getOnlineOrders = new ThreadInterface() {
        List<Order> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = dbUtils.getOnlineOrder();
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list_order(list, view, context, false, open);
            };
        }
    };
    ThreadInterface getPendingOrders = new ThreadInterface() {
        List<Order> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = dbUtils.getPendingOrders();
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list_order(list, view, context, false, open);
            };
        }
    };
    ThreadInterface getFavoriteOrders = new ThreadInterface() {
        List<Order> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = dbUtils.getFavoritesOrderUser();
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list_order(list, view, context, false, open);
            };
        }
    };
    ThreadInterface getSavedOrders = new ThreadInterface() {
        List<Order> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                list = dbUtils.getOrdersUser();
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list_order(list, view, context, false, open);
            };
        }
    };
    ThreadInterface getRmaOrders = new ThreadInterface() {
        List<Order> list;

        @Override
        public Runnable backgroundTask() {
            return () -> {
                // When a customer is picked, only that customer's RMA orders are shown; otherwise
                // the user's own RMA orders are shown.
                Customer pickedCustomer = dbUtils.findIfHavePickUser(true);
                if (pickedCustomer != null) {
                    list = dbUtils.getRmaOrder(pickedCustomer.getId());
                } else {
                    list = dbUtils.getRmaOrderUser();
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list_order(list, view, context, false, open);
            };
        }
    };

    /**
     * Searches products by query in two ways and keeps the LIKE result when it is non-empty,
     * falling back to the full-text hits otherwise.
     */
    ThreadInterface searchProduct = new ThreadInterface() {

        List<ProductFTS> ftsList = new ArrayList<>();
        List<Product> likeList = new ArrayList<>();

        // The full-text search result is kept only as a fallback. An exception from it is
        // swallowed, and ftsList keeps its earlier content.
        @Override
        public Runnable backgroundTask() {
            return () -> {
                try {
                    ftsList = dbUtils.searchQuery("%" + query + "%");
                } catch (Exception e) {
                }
                likeList = dbUtils.searchProduct("%" + query + "%");
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                List<Product> products = new ArrayList<>();
                // The full-text hits hold only codes, so each product is looked up by its code.
                // Only active products are kept, matched on team when category is set and on
                // master otherwise.
                if (likeList.isEmpty()) {
                    if (!category.isEmpty()) {
                        for (int i = 0; i < ftsList.size(); i++) {
                            Product product = dbUtils.getProductByCode(ftsList.get(i).getCode());
                            if (product != null && product.isActive()) {
                                if (product.getTeam().equals(category)) {
                                    products.add(product);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < ftsList.size(); i++) {
                            Product product = dbUtils.getProductByCode(ftsList.get(i).getCode());
                            if (product != null && product.isActive()) {
                                if (product.getMaster().equals(mcategory)) {
                                    products.add(product);
                                }
                            }
                        }
                    }
                } else {
                    if (!category.isEmpty()) {
                        for (int i = 0; i < likeList.size(); i++) {
                            if (likeList.get(i).isActive()) {
                                if (likeList.get(i).getTeam().equals(category)) {
                                    products.add(likeList.get(i));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < likeList.size(); i++) {
                            if (likeList.get(i).isActive()) {
                                if (likeList.get(i).getMaster().equals(mcategory)) {
                                    products.add(likeList.get(i));
                                }
                            }
                        }
                    }
                }
                // The list field is set to the filtered result so that the price callbacks and
                // updateAdapter work on the rows on screen.
                list = products;
                fill_list(products, view, context);
            };
        }
    };

    /*get the products of the category or mcategory, or all gama products grouped under their category headers*/
    ThreadInterface productByCategory = new ThreadInterface() {

        @Override
        public Runnable backgroundTask() {
            return () -> {
                // Builds a grouped list in which a header row, made as Product(name), comes before
                // the first product and before each product whose team or master differs from the
                // previous one. The header name comes from the team's category, or else from the
                // master's mother category, and is "" when none is found. For example, teams T1,
                // T1, T2 give header(T1), p0, p1, header(T2), p2.
                if (all_gama) {
                    List<Product> gamaProducts = dbUtils.getGamaProducts(all_gama);
                    list = new ArrayList<>();
                    if (gamaProducts.size() > 0) {
                        if ((gamaProducts.get(0).getTeam() != null) && (!gamaProducts.get(0).getTeam().isEmpty())) {
                            Category newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(0).getTeam());
                            if ((newCategory != null) && (!newCategory.getName().isEmpty())) {
                                Product product = new Product((newCategory.getName()));
                                list.add(product);
                            } else {
                                list.add(new Product(""));
                            }
                            list.add(gamaProducts.get(0));
                        } else if ((gamaProducts.get(0).getMaster() != null) && (!gamaProducts.get(0).getMaster().isEmpty())) {
                            MotherCategory motherCategory = dbUtils.getMcategoryByKeyId(gamaProducts.get(0).getMaster());
                            if ((motherCategory != null) && (!motherCategory.getName().isEmpty())) {
                                list.add(new Product((motherCategory.getName())));
                            } else {
                                list.add(new Product(""));
                            }
                            list.add(gamaProducts.get(0));
                        }

                        for (int i = 1; i < gamaProducts.size(); i++) {
                            // A product at such a change that has neither team nor master is not
                            // added, and neither is a header for it.
                            if ((!Objects.equals(gamaProducts.get(i).getTeam(), gamaProducts.get(i - 1).getTeam())) ||
                                    (!(Objects.equals(gamaProducts.get(i).getMaster(), gamaProducts.get(i - 1).getMaster())))) {
                                if ((gamaProducts.get(i).getTeam() != null) && (!gamaProducts.get(i).getTeam().isEmpty())) {
                                    Category newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(i).getTeam());
                                    if ((newCategory != null) && (!newCategory.getName().isEmpty())) {
                                        Product product = new Product((newCategory.getName()));
                                        list.add(product);
                                    } else {
                                        list.add(new Product(""));
                                    }
                                    list.add(gamaProducts.get(i));
                                } else if ((gamaProducts.get(i).getMaster() != null) && (!gamaProducts.get(i).getMaster().isEmpty())) {
                                    MotherCategory motherCategory = dbUtils.getMcategoryByKeyId(gamaProducts.get(i).getMaster());
                                    if ((motherCategory != null) && (!motherCategory.getName().isEmpty())) {
                                        list.add(new Product((motherCategory.getName())));
                                    } else {
                                        list.add(new Product(""));
                                    }
                                    list.add(gamaProducts.get(i));
                                }
                            } else {
                                list.add(gamaProducts.get(i));
                            }
                        }
                    }
                } else {
                    // Outside all_gama, gama reads that category's gama products. Otherwise a
                    // blank category falls back to the master-category query.
                    if (gama) {
                        list = dbUtils.getGamaProductByCategory(category, gama);
                    } else {
                        if ((category == null) || (category.trim().isEmpty())) {
                            list = dbUtils.getProductByMCategory(mcategory);
                        } else {
                            list = dbUtils.getProductByCategory(category);
                        }
                    }
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list((ArrayList<Product>) list, view, context);
            };
        }
    };

    /**
     * get the products of the mcategory for the selected brands, or the gama products
     */
    ThreadInterface productByMcategoryBrand = new ThreadInterface() {

        @Override
        public Runnable backgroundTask() {
            return () -> {
                // In this brand path all_gama groups only by team, and a header is "" when no
                // category is found for it.
                if (all_gama) {
                    List<Product> gamaProducts = dbUtils.getGamaProducts(all_gama);
                    list = new ArrayList<>();
                    if (gamaProducts.size() > 0) {
                        Category newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(0).getTeam());
                        Product product = new Product((newCategory != null ? newCategory.getName() : ""));
                        list.add(product);
                        list.add(gamaProducts.get(0));
                        for (int i = 1; i < gamaProducts.size(); i++) {
                            if (!Objects.equals(gamaProducts.get(i).getTeam(), gamaProducts.get(i - 1).getTeam())) {
                                newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(i).getTeam());
                                product = new Product((newCategory != null ? newCategory.getName() : ""));
                                list.add(product);
                                list.add(gamaProducts.get(i));
                            } else {
                                list.add(gamaProducts.get(i));
                            }
                        }
                    }
                } else {
                    if (gama) {
                        list = dbUtils.getGamaProductByCategory(category, gama);
                    } else {
                        // Products of the master category whose brand is in brandsArray.
                        list = dbUtils.getProductByMcategoryBrand(mcategory, brandsArray);
                    }
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list((ArrayList<Product>) list, view, context);
            };
        }
    };

    /**
     * get the products of the category for the selected brands, or the gama products
     */
    ThreadInterface productByCategoryBrand = new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return () -> {
                // Same team-only grouping as in productByMcategoryBrand.
                if (all_gama) {
                    List<Product> gamaProducts = dbUtils.getGamaProducts(all_gama);
                    list = new ArrayList<>();
                    if (gamaProducts.size() > 0) {
                        Category newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(0).getTeam());
                        Product product = new Product((newCategory != null ? newCategory.getName() : ""));
                        list.add(product);
                        list.add(gamaProducts.get(0));
                        for (int i = 1; i < gamaProducts.size(); i++) {
                            if (!Objects.equals(gamaProducts.get(i).getTeam(), gamaProducts.get(i - 1).getTeam())) {
                                newCategory = dbUtils.getCategoryByKeyId(gamaProducts.get(i).getTeam());
                                product = new Product((newCategory != null ? newCategory.getName() : ""));
                                list.add(product);
                                list.add(gamaProducts.get(i));
                            } else {
                                list.add(gamaProducts.get(i));
                            }
                        }
                    }
                } else {
                    if (gama) {
                        list = dbUtils.getGamaProductByCategory(category, gama);
                    } else {
                        // Products of the category whose brand is in brandsArray.
                        list = dbUtils.getProductByCategoryBrand(category, brandsArray);
                    }
                }
            };
        }

        @Override
        public Runnable uiTask() {
            return () -> {
                fill_list((ArrayList<Product>) list, view, context);
            };
        }
    };

    /**
     * Stores the product chosen in the adapter as a product order
     **/
    @Override
    public void onSaveProductFromAdapter(Product product) {
        // Called by the product adapter. The product is passed to the task and read back as
        // paramsProduct[0].
        ThreadInterface saveProducts = new ThreadInterface(product) {
            final List<Filters> list = new ArrayList<>();

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    // The product is stored as a ProductOrder. uiTask is empty, so the list is not
                    // redrawn.
                    ProductOrder productOrder = new Utils().give_product_order(paramsProduct[0]);
                    dbUtils.insertProductOrder(productOrder);
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        };
        saveProducts.run();

    }

    @Override
    public void onDeleteProductFromAdapter(Product product) {
        ThreadInterface deleteProductOrder = new ThreadInterface(product) {
            final List<Filters> list = new ArrayList<>();

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    dbUtils.deleteProductOrder(new Utils().give_product_order(paramsProduct[0]));
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> {

                };
            }
        };
        deleteProductOrder.run();
    }

    @Override
    public void activityStuff(Object object, int requestCode) {
        // Request code 1 sizes the given Dialog to the screen width minus 400 pixels and a quarter
        // of the height plus 20. For example, 1080 by 2400 gives 680 by 620. The context must be a
        // MainActivity.
        if (requestCode == 1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            ((Dialog) object).getWindow().setLayout(width - 400, (height / 4) + 20);
        }
    }

    /**
     * Implemented by a host that wants the uri from onButtonPressed.
     */
    interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
