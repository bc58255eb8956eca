/*
 * Runs a product search screen. A query can be typed, spoken, scanned with the camera or typed by
 * a hardware scanner, and it goes to a presenter that answers through getRecentReturn or
 * searchProductReturn. Results are sorted by a field chosen in settings and shown in one
 * RecyclerView, which also shows recent searches when no search is running. Balances and then
 * prices are fetched for batches of positions as the user scrolls. Each reply ends in
 * updateAdapter, which drops products marked with code "-". The fields globalPos and
 * loadItemAtScroll hold the end and start of the current batch and are shared by the scroll
 * listener, the price checks and updateAdapter.
 */
package gr.brivetia.product.activities.search;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import gr.brivetia.core.adapters.ProductListRecy;
import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.interfaces.FragmentListener;
import gr.brivetia.core.interfaces.adapterInterfaces.ProductInterface;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.RecentSearch;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;
import gr.brivetia.product.activities.ScanQrActivity;
import gr.brivetia.product.adapters.variousLists.RecentListRecy;
import gr.brivetia.sidemenufeature.ComplaintListRecy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Search Activity
 */
public class SearchActivity extends AppCompatActivity implements ProductInterface, ActivityInterface, SearchActivityPresenter.View {

    private final Context context = this;
    SettingsO remove_zero;
    Utils utils = new Utils();
    /**
     * Characters from hardware key presses, collected until Enter submits them. It is emptied
     * after each submit.
     */
    String barcodeS = "";
    TextView emptyView;
    String ordering;
    private ImageView barcode, speak;
    private SearchView simpleSearchView;
    private RecyclerView mRecyclerView;
    private ProductListRecy mAdapter;
    private ComplaintListRecy complaintAdapter;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private final DBUtils dbUtils = new DBUtils();
    /**
     * Set when the query came from a scanner, so the delayed text-change search is skipped and the
     * submit tells the presenter it is a barcode. searchProductReturn clears it.
     */
    private boolean barcodeResult;
    private AlertDialog voiceDialog;
    List<Product> list = new ArrayList<>();
    /**
     * Debounce handler for typed text. Only the most recent pending check stays queued.
     */
    final Handler handler = new Handler();

    private SearchActivityPresenter searchActivityPresenter;
    /**
     * Set from the launching intent. It chooses ComplaintListRecy over ProductListRecy when the
     * results are shown.
     */
    private boolean cameFromComplaintsForm = false;
    /**
     * Read from shared preferences on every resume and passed to each search.
     */
    private boolean applyFilters = false;

    /**
     * Exclusive end position of the batch whose balances and prices are requested next.
     * checkArrayPrices lowers it, and it is reset to 0 when a price reply is empty.
     */
    private int globalPos = 10;
    /**
     * Start position of that batch.
     */
    private int loadItemAtScroll = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchActivityPresenter = new SearchActivityPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        simpleSearchView = findViewById(R.id.search);
        barcode = findViewById(R.id.barcode);
        speak = findViewById(R.id.speak_button);
        emptyView = findViewById(R.id.empty);
        // Kept as a field because the price reply handler reads it to decide whether products
        // without a price entry are dropped.
        remove_zero = dbUtils.getSetting("remove-zero");

        SettingsO productsOrdering = dbUtils.getSetting("productsOrdering");

        if (productsOrdering != null) {
            ordering = productsOrdering.getSite();
        }

        // The sort field falls back to "description" when the setting is missing or its site value
        // is empty.
        if (ordering != null) {
            if (ordering.equals("")) {
                ordering = "description";
            }
        } else {
            ordering = "description";
        }
        // The query listener must be attached before the intent query is applied below, or that
        // setQuery would not trigger a search.
        load_search();
        load_recent();
        checkForBarcode();
        load_layout();

        if (getIntent().getExtras() != null) {
            cameFromComplaintsForm = getIntent().getBooleanExtra("cameFromComplaintsForm", false);
            String query = getIntent().getStringExtra("query");
            if (query != null && !query.isEmpty()) {
                // Passing true submits the query, so onQueryTextSubmit runs the search at once.
                simpleSearchView.setQuery(query, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyFilters = utils.getFromSharedPreferencesBoolean(this, "applyFilters");
        // Reruns the current query with filters on, so filters set on another screen take effect
        // on return.
        if (applyFilters) {

            searchActivityPresenter.searchProduct(simpleSearchView.getQuery().toString(), barcodeResult, true);
        }

        final RecyclerView recyclerView = findViewById(R.id.Searchlist);
        // Rebinds rows so changes made elsewhere while paused show up.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void load_layout() {
        SettingsO layout = dbUtils.getSetting("layout");
        if (layout != null) {
            utils.colorActionBar(layout, this, getSupportActionBar(), getIntent().getStringExtra("title"));
        }
    }

    /**
     * check if needed to enable barcode or mic
     */
    private void checkForBarcode() {
        // check for barcode settings
        SettingsO settings = dbUtils.getSetting("barcodeSearch");
        // When a setting is missing, the button keeps the visibility set by the layout.
        if (settings != null) {
            if (settings.getStatus()) {
                addBarcodeRecognition();
            } else {
                barcode.setVisibility(View.GONE);
            }
        }

        // check for mic settings
        settings = dbUtils.getSetting("voiceSearch");
        if (settings != null) {
            if (settings.getStatus()) {
                addVoiceRecognition();
            } else {
                speak.setVisibility(View.GONE);
            }
        }
    }

    /**
     * launch ScanQrActivity for barcode recognition
     */
    private void addBarcodeRecognition() {

        barcode.setVisibility(View.VISIBLE);

        barcode.setOnClickListener(v -> {
            utils.registerEventinCrashlytics(context, "barcode in OrderAndSearchFragment");
            Intent myIntent = new Intent(context, ScanQrActivity.class);
            // Request code 1 is matched in onActivityResult, where the scanned text is submitted
            // as a barcode query.
            startActivityForResult(myIntent, 1);
        });
    }

    /**
     * create SpeechRecognizer
     */
    private void addVoiceRecognition() {

        speak.setVisibility(View.VISIBLE);

        // Shows the soft keyboard when the search field gains focus and hides it when focus is
        // lost. onPause clears focus, which hides it.
        simpleSearchView.setOnFocusChangeListener((v, hasFocus) -> {
            utils.registerEventinCrashlytics(context, "searchText in OrderAndSearchFragment");

            InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (hasFocus) {
                methodManager.showSoftInput(simpleSearchView, 0);
            } else {
                methodManager.hideSoftInputFromWindow(simpleSearchView.getWindowToken(), 0);

            }
        });


        speak.setOnClickListener(v -> checkPermissions());
        // One recognizer and one intent are created here, and the hold-to-talk button in the voice
        // dialog reuses them.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el_GR");
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (result != null) {
                    // Only the top candidate is used. It is uppercased and stripped of accents
                    // before it is submitted.
                    String textSpeak = result.get(0).toUpperCase();
                    simpleSearchView.setQuery(utils.removeAccent(textSpeak), true);
                }

                // voiceDialog is the dialog built by enableVoiceRecognitionButton, whose touch
                // handler starts listening.
                voiceDialog.dismiss();

            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }

            @Override
            public void onError(int error) {
                Log.e("error", "" + error);
            }

            @Override
            public void onEndOfSpeech() {
                Log.e("error", "");
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onBeginningOfSpeech() {

            }

        });

    }

    /**
     * requesting RECORD_AUDIO access
     */
    private void checkPermissions() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            enableVoiceRecognitionButton();
        } else {
            Toast.makeText(context,
                    "This app needs to record audio through the microphone....", Toast.LENGTH_SHORT).show();
            // Code 101 is matched in onRequestPermissionsResult, which opens the voice dialog once
            // access is granted.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 101) {
            // Only the first grant result is checked. A denial leaves the screen unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                enableVoiceRecognitionButton();
            }
        }
    }

    /**
     * enable voice recognition dialog
     */
    private void enableVoiceRecognitionButton() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View voiceView = layoutInflater.inflate(R.layout.speak_custom, null);
        // A new dialog is built on each call and replaces the one that onResults dismisses.
        voiceDialog = new AlertDialog.Builder(context).create();
        voiceDialog.setView(voiceView);

        boolean isRecognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context);
        // When on-device recognition is unavailable, the system speech screen is launched with
        // request code 2. If nothing handles that intent, the store listing is opened, first by
        // the market scheme and then by web URL.
        if (isRecognitionAvailable) {
            final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        } else {
            try {
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el_GR");
                startActivityForResult(i, 2);
            } catch (ActivityNotFoundException anfe) {
                try {
                    Intent openmarketintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
                    startActivity(openmarketintent);
                } catch (android.content.ActivityNotFoundException anfe2) {
                    Intent openplaystore = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                    startActivity(openplaystore);
                }
            }
        }

        ImageView imageView = voiceView.findViewById(R.id.speak);
        imageView.setOnTouchListener((v, event) -> {

            // Hold to talk. Pressing clears the query, which leads to recent searches after the
            // debounce delay, and starts listening. Returning true keeps the touch stream so the
            // release arrives. Releasing stops listening and the result comes back through
            // onResults.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    simpleSearchView.setQuery("", true);
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    return true;
                case MotionEvent.ACTION_UP:
                    mSpeechRecognizer.stopListening();

                    break;
            }
            return false;
        });

        Button dismissButton = voiceView.findViewById(R.id.dimiss);
        dismissButton.setOnClickListener(v -> {
            //after clicking on button
            voiceDialog.dismiss();
        });

        voiceDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // barcodeResult is set before setQuery, so the text-change debounce skips this text and
        // the submit carries the barcode flag.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = intent.getStringExtra("result");
            barcodeResult = true;
            simpleSearchView.setQuery(result, true);

        }
        // Request code 2 is the speech screen's: its top result is submitted as the on-device
        // recognizer's is.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null)
                simpleSearchView.setQuery(utils.removeAccent(result.get(0).toUpperCase()), true);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // collect the characters typed by a hardware barcode scanner
        char pressedKey;

        // Each key press other than Enter appends its Unicode character to the buffer, so a
        // scanner that types digits and then Enter builds the whole code here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            pressedKey = (char) event.getUnicodeChar();
            barcodeS += pressedKey;
        }

        // Enter submits the collected characters as a barcode query and empties the buffer for the
        // next scan.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {   //enter means end of bar code
            barcodeResult = true;
            simpleSearchView.setQuery(barcodeS, true);
            barcodeS = "";
        }

        // Enter is the scanner's end, submitted above; every other key goes on to the screen.
        return event.getKeyCode() == KeyEvent.KEYCODE_ENTER || super.dispatchKeyEvent(event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus lets the focus listener, when voice search attached one, hide the soft
        // keyboard.
        simpleSearchView.clearFocus();
    }

    /**
     * get recent searches
     */
    private void load_recent() {

        // The presenter answers through getRecentReturn, which shows the list.
        searchActivityPresenter.getRecent();
    }

    /**
     * check search on change and on search close
     */
    private void load_search() {
        // The search field stays expanded instead of collapsing to an icon.
        simpleSearchView.setIconifiedByDefault(false);

        simpleSearchView.setOnClickListener(v -> simpleSearchView.setIconified(false));

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("query", query);
                utils.show_progressBar(context, getResources().getString(R.string.please_wait));
                // The query is stripped of accents and lowercased with Locale.ROOT, so the result
                // does not depend on the device locale. The same normalized text is saved as a
                // recent search.
                searchActivityPresenter.searchProduct(utils.removeAccent(query).toLowerCase(Locale.ROOT), barcodeResult , applyFilters);
                searchActivityPresenter.saveToRecent(utils.removeAccent(query).toLowerCase(Locale.ROOT));

                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Scanner input skips the debounce because the submit already searched for it.
                if (!barcodeResult) {
                    // Cancels the check queued by the previous keystroke, so only text left
                    // unchanged for 1500 ms acts.
                    handler.removeCallbacksAndMessages(null);
                    Runnable input_finish_checker = new Runnable() {

                        public void run() {

                            // Three or more characters start a search. For example "abc" searches,
                            // while "ab" or an empty field shows recent searches instead.
                            if (newText.length() > 2) {

                                Log.e("query newText", newText);

                                if (newText.isEmpty()) {
                                    utils.closeKeyboard(context);
                                    load_recent();

                                } else {

                                    utils.show_progressBar(context, getResources().getString(R.string.please_wait));
                                    searchActivityPresenter.searchProduct(utils.removeAccent(newText).toLowerCase(Locale.ROOT), barcodeResult, applyFilters);

                                }
                            } else {
                                load_recent();
                            }
                        }
                    };
                    handler.postDelayed(input_finish_checker, 1500);
                }

                return false;
            }
        });

    }

    /**
     * Puts the chosen recent search into the given activity's search view and submits it. The
     * listener is still attached at that point, so the submit searches. The listeners are then
     * attached again.
     */
    public void loadRecent(SearchActivity context, String search) {


        simpleSearchView = context.findViewById(R.id.search);

        simpleSearchView.setQuery(search, true);
        load_search();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow and the complete action both close the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_complete) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * fill products list
     */
    private void fill_list(List<Product> list, Context context) {

        // The argument list is sorted in place before it reaches the adapter, and this.list becomes
        // that shown list.
        sort_list(list);
        this.list = sort_list(list);

        // The RecyclerView is looked up and set up again on each result set, so it also replaces a
        // recent-search adapter shown before.
        mRecyclerView = findViewById(R.id.Searchlist);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        // The complaints flow gets its own adapter. Both adapters receive the sorted list, so they
        // share it with the balance and price updates.
        if (cameFromComplaintsForm) {

            complaintAdapter = new ComplaintListRecy(context, list, false, false, true, false);
            mRecyclerView.setAdapter(complaintAdapter);

        } else {
            mAdapter = new ProductListRecy(context, list, false, false, false, false, this, this);
            mRecyclerView.setAdapter(mAdapter);
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(context, R.drawable.devider_line)
        );

        // A search that fills the list again replaces the divider and scroll listener of the last one.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        // Sets the first batch. With 4 results it covers positions 0 to 4, and with 25 results it
        // covers 0 to 10.
        if (list.size() < 10) {
            globalPos = list.size();
            loadItemAtScroll = list.size();
        } else {
            globalPos = 10;
            loadItemAtScroll = 10;
        }

        // The first batch is requested only after layout, and the listener removes itself so it
        // runs once for each fill.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getBalanceForItems(context, 0, globalPos, list);
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );


        // Drops the listener from an earlier fill, so one scroll does not request the same batch
        // twice.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls load more.
                if (dy > 0) { //check for scroll down

                    try {
                        int scrollPosition = mLayoutManager.findLastVisibleItemPosition();
                        int middle = globalPos;
                        // When the last visible position is at or past the list size, the list
                        // size is used as the threshold instead of globalPos.
                        if (list.size() <= scrollPosition) {
                            middle = list.size();
                        }

                        Log.e("scrollPosition", String.valueOf(scrollPosition));
                        Log.e("middle", String.valueOf(middle));

                        // For example, with globalPos 10 and a list of 12, seeing position 10
                        // moves the batch to start 10. The end becomes 15 and is then capped to
                        // 12, so positions 10 and 11 are priced.
                        if (scrollPosition >= (middle)) {

                            /**Setting new items to be loaded**/
                            loadItemAtScroll = globalPos;
                            globalPos = scrollPosition + 5;

                            if (list.size() < globalPos) {
                                globalPos = list.size();
                            }

                            Log.e("loadItemAtScroll", String.valueOf(loadItemAtScroll));

                            Log.e("globalPos", String.valueOf(globalPos));
                            Log.e("globalPos", String.valueOf(list.size()));
                            getBalanceForItems(context, loadItemAtScroll, globalPos, list);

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


        // Hides the progress bar shown when the search started.
        utils.hide_progressBar();

        emptyView = findViewById(R.id.empty);
        emptyView.setText(R.string.empty_product);
        // With no results, the list is hidden and the empty-product text is shown.
        if (list.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private List<Product> sort_list(List<Product> list) {
        if (list.size() > 0) {
            // Reflection uses the class of the first element and assumes every element has the
            // field named in ordering.
            final Class aClass = list.get(0).getClass();
            // Sorts in place by the Product field whose name is held in ordering ("description" by
            // default). String fields compare alphabetically and numeric fields by value. If the
            // field cannot be read, products are compared by code.
            Collections.sort(list, (o1, o2) -> {

                Field field = null;
                try {
                    field = aClass.getDeclaredField(ordering);
                    field.setAccessible(true);
                    if (field.getType().equals(String.class)) {
                        return field.get(o1).toString().compareTo(field.get(o2).toString());
                    } else {
                        return Double.compare(((Number) field.get(o1)).doubleValue(), ((Number) field.get(o2)).doubleValue());
                    }

                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e("something went wrong", "ListviewFragment product sorting");
                }
                // Reached only when the field lookup or read threw. The comparison then falls back
                // to product codes.
                return o1.getCode().compareTo(o2.getCode());
            });
        }
        return list;
    }


    /**
     * fill recent list
     */
    private void fill_list_recent(ArrayList<RecentSearch> list, Context context) {

        // Recent searches reuse the same RecyclerView, so the empty text is hidden and the list
        // shown whatever the last search returned.
        emptyView.setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.Searchlist);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);


        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // Replaces any product adapter until the next search result arrives.
        recyclerView.setAdapter(new RecentListRecy(this, list));

    }


    @Override
    public void onSaveProductFromAdapter(Product product) {
        // Adapter save and delete actions are forwarded to the presenter.
        searchActivityPresenter.saveInDatabase(product);
    }

    @Override
    public void onDeleteProductFromAdapter(Product product) {
        searchActivityPresenter.deleteInDatabase(product);
    }

    @Override
    public void getRecentReturn(ArrayList<RecentSearch> recentSearches) {
        fill_list_recent(recentSearches, context);
    }

    @Override
    public void searchProductReturn(List<Product> products) {
        // Clearing the flag here lets later typing go through the debounce again.
        barcodeResult = false;
        fill_list(products, context);
    }


    /**
     * Update adapter's notifyDataSetChanged with price
     */


    public void updateAdapter(List<Product> updatedList) {
        // Uses the iterator so products can be removed during the pass. Removes those that the
        // balance or price steps marked with code "-".
        for (Iterator<Product> iterator = updatedList.iterator(); iterator.hasNext(); ) {

            Product item = iterator.next();

            if (item.getCode().equals("-")) {

                iterator.remove();
            }
        }

        // Notifies whichever adapter fill_list installed.
        if (cameFromComplaintsForm) {
            complaintAdapter.notifyDataSetChanged();

        } else {
            mAdapter.notifyDataSetChanged();
        }

        // globalPos 0 is set by checkArrayPrices when a price reply is empty. The batch restarts
        // at 0 to 10, and balances are requested again when the network is up.
        if (globalPos == 0) {
            loadItemAtScroll = 0;
            globalPos = 10;

            if (utils.isNetworkAvailable(context)) {
                getBalanceForItems(context, loadItemAtScroll, globalPos, updatedList);
            }
        }
    }

    public void updateAdapterBalance(List<Product> updatedList, int startFrom, int nextItemsPosition) {
        // Prices are fetched for the same range that the balance reply covered.
        getPriceForItems(context, startFrom, nextItemsPosition, updatedList);
    }

    private void getBalanceForItems(final Context context, int startFrom, int nextItemsPosition, List<Product> updatedList) {

        /**** get balance batch*/
        final PriceManager priceManager = new PriceManager();
        if (updatedList.size() > 0) {
            String object_id = "";
            // Collects the codes of products in the range that have a team or master. They are
            // joined with a backslash and comma, so codes A and B become A\,B.
            for (int i = startFrom; i < nextItemsPosition; i++) {
                // Codes are collected only when the list reaches the batch end. A shorter list
                // sends no request.
                if (updatedList.size() >= nextItemsPosition) {
                    if (updatedList.get(i).getTeam() != null || updatedList.get(i).getMaster() != null) {

                        if (object_id.isEmpty()) {
                            object_id = updatedList.get(i).getCode();
                        } else {
                            object_id = object_id + "\\," + updatedList.get(i).getCode();
                        }
                    }
                }
            }


            // With no codes to ask for, nothing is requested and the list stays as it is.
            if (!object_id.isEmpty()) {
                if (utils.isNetworkAvailable(context)) {

                    // A reply with status 200 is parsed into balances and then passed to the price
                    // fetch. Other statuses are ignored.
                    priceManager.getBalances(context, object_id, updatedList, (object, statusCode) -> {

                        if (statusCode == 200) {
                            JsonArray inputObject = (JsonArray) object;
                            updateAdapterBalance(utils.parse_for_balance(context, inputObject, updatedList), startFrom, nextItemsPosition);
                        }
                    });
                } else {
                    // Offline, every product in the list, not only the batch, uses price_clean
                    // when it is non-zero, or else keeps its price. Products still at zero are
                    // marked "-" so updateAdapter removes them.
                    for (int i = 0; i < updatedList.size(); i++) {
                        updatedList.get(i).setAnimated(false);
                        if (updatedList.get(i).getPrice_clean() != 0) {
                            updatedList.get(i).setPrice(updatedList.get(i).getPrice_clean());
                        } else if (updatedList.get(i).getPrice() != 0) {
                            updatedList.get(i).setPrice(updatedList.get(i).getPrice());
                        }
                        if (updatedList.get(i).getPrice() == 0) {
                            updatedList.get(i).setCode("-");
                        }
                    }
                    updateAdapter(updatedList);
                }


            }
        }


    }

    private void getPriceForItems(final Context context, int startFrom, int nextItemsPosition, List<Product> updatedList) {

        /**** get price batch*/
        final PriceManager priceManager = new PriceManager();
        if (updatedList.size() > 0) {
            String object_id = "";
            // Uses the same code selection and separator as getBalanceForItems.
            for (int i = startFrom; i < nextItemsPosition; i++) {
                if (updatedList.size() >= nextItemsPosition) {
                    if (updatedList.get(i).getTeam() != null || updatedList.get(i).getMaster() != null) {

                        if (object_id.isEmpty()) {
                            object_id = updatedList.get(i).getCode();
                        } else {
                            object_id = object_id + "\\," + updatedList.get(i).getCode();
                        }
                    }
                }
            }

            Log.e("size_object", object_id);

            if (!object_id.isEmpty()) {
                if (utils.isNetworkAvailable(context)) {
                    priceManager.getPrices(context, object_id, updatedList, new FragmentListener() {
                        @Override
                        public void onComplete(Object object, int statusCode) {
                            if (statusCode == 200) {
                                // With the remove-zero setting on, each product in the batch is
                                // checked against the reply. Unmatched products are marked "-" and
                                // globalPos goes down.
                                for (int i = startFrom; i < nextItemsPosition; i++) {
                                    updatedList.get(i).setAnimated(false);
                                    if (remove_zero != null) {
                                        if (remove_zero.getStatus()) {
                                            checkArrayPrices(i, object, updatedList);
                                        }
                                    }
                                }

                                JsonArray inputObject = (JsonArray) object;
                                // An empty reply refreshes the list as it stands, so any products
                                // marked above are removed.
                                if (inputObject.size() == 0) {
                                    updateAdapter(updatedList);
                                    return;
                                }

                                List<Product> prices = utils.parse_for_prices(inputObject, updatedList);

                                updateAdapter(prices);
                            }
                        }

                        @Override
                        public void onCompleteAdapter(Object object, String search) {

                        }
                    });
                } else {
                    // Offline, every product takes price_clean as its price. Any product at zero
                    // is marked "-" and removed by updateAdapter.
                    for (int i = 0; i < updatedList.size(); i++) {
                        updatedList.get(i).setAnimated(false);
                        updatedList.get(i).setPrice(updatedList.get(i).getPrice_clean());

                        if (updatedList.get(i).getPrice() == 0) {
                            updatedList.get(i).setCode("-");
                        }
                    }
                    updateAdapter(updatedList);
                }


            }
        }
    }

    /**
     * Looks up position i of the priced list in the price reply. The product is kept only if its
     * ItemCode appears before the first entry with a zero WholeSale_Price. Entries without an
     * ItemCode are skipped.
     */
    private void checkArrayPrices(int i, Object object, List<Product> list) {
        JsonArray inputObject = (JsonArray) object;
        if (inputObject.size() != 0) {
            for (
                    JsonElement jsonElement : inputObject) {
                if (!jsonElement.getAsJsonObject().has("ItemCode")) {
                    continue;
                }
                if (jsonElement.getAsJsonObject().get("WholeSale_Price").getAsFloat() == 0) {
                    break;
                }
                if (jsonElement.getAsJsonObject().get("ItemCode").getAsString().equals(list.get(i).getCode())) {

                    return;
                }

            }
            // Each dropped product lowers the batch end by one, because updateAdapter will remove
            // it. For example, two unmatched products move globalPos from 10 to 8.
            globalPos -= 1;
            list.get(i).setCode("-");
        } else {
            // An empty reply sets globalPos to 0, which updateAdapter takes as the sign to restart
            // pricing from positions 0 to 10.
            globalPos = 0;
            list.get(i).setCode("-");
        }
    }

    @Override
    public void activityStuff(Object object, int requestCode) {
        // An adapter callback with code 2 returns the chosen product to the caller as Gson JSON
        // under "product" and closes the screen.
        if (requestCode == 2) {

            Intent mIntent = new Intent();
            mIntent.putExtra("product", new Gson().toJson(object, Product.class));
            setResult(RESULT_OK, mIntent);
            finish();

        }
    }
}
