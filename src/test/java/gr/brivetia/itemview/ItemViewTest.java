/*
 * Drives the product detail screen (ItemView3) under Robolectric and checks what it writes to the
 * cart and product tables through DBUtils. Most tests pick the first customer, open the catalogue,
 * click a product row and build the detail from the intent that MainActivity started. The detail
 * helper does this for ZY2001 and waits until the field list has bound its comment field. The cart
 * helper re-reads the ZY2001 order row on every call, so each await polls stored state rather than
 * a cached object. Expected prices and balances are read from the backend rule's replies, not
 * fixed in the test.
 */
package gr.brivetia.itemview;

import static android.os.Looper.getMainLooper;
import static gr.brivetia.product.StartTest.await;
import static gr.brivetia.product.StartTest.backend;
import static gr.brivetia.product.StartTest.customers;
import static gr.brivetia.product.StartTest.list;
import static gr.brivetia.product.StartTest.pickFirst;
import static gr.brivetia.product.StartTest.products;
import static gr.brivetia.product.StartTest.row;
import static gr.brivetia.product.StartTest.started;
import static gr.brivetia.product.StartTest.tap;
import static gr.brivetia.product.StartTest.texts;
import static gr.brivetia.product.StartTest.typeQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gr.brivetia.BackendRule;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.customers.CustomersActivity;
import gr.brivetia.product.activities.MainActivity;
import gr.brivetia.product.activities.search.SearchActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Product detail opened from a catalogue row, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w411dp-h891dp-xxhdpi")
public class ItemViewTest {
    /**
     * Marked both as class rule and as rule, so the one static BackendRule instance takes part at
     * class level and around each test.
     */
    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();
    /**
     * Reads back what the detail screen stores; the cart helper and the sortiment test query
     * through it.
     */
    final DBUtils dbUtils = new DBUtils();

    @Test
    public void theDetailShowsTheProductAndChangesItsCartRow() throws Exception {
        MainActivity main = pickFirst(customers());
        RecyclerView fields = detail(main, products(main, 0, 1));

        // Expected values come from the backend's own replies, so the checks follow whatever
        // prices and balances it serves.
        JsonObject price = backend("get_products", "prices");
        JsonObject balance = backend("get_products_dev2", "balances");
        List<String> shown = texts(fields);
        assertTrue(shown.contains("ZY2001"));
        // German locale gives a comma separator with two decimals before the euro sign, e.g. 12.5
        // becomes "12,50€", matching the shown price text.
        assertTrue(shown.contains(String.format(Locale.GERMAN, "%.2f€", price.get("WholeSale_Price").getAsFloat())));
        assertTrue(shown.contains("Διαθέσιμα: " + balance.get("avail1").getAsInt()));

        // One press on the plus button creates the cart row; the await is needed because the row
        // is not there when performClick returns, and the row then holds a portion of 2.
        fields.findViewById(R.id.addportion).performClick();
        await(() -> cart() != null);
        assertEquals(2f, cart().getPortion(), 0f);
        typeQuantity(fields.findViewById(R.id.portion), "5");
        await(() -> cart().getPortion() == 6f);
        assertEquals("6", ((TextView) fields.findViewById(R.id.portion)).getText().toString());

        // Collects the type names in the order the backend lists them, so indexOf("KIB") matches
        // the spinner position, and keeps KIB's priceT as the expected price; box stays 0 if there
        // is no KIB entry.
        float box = 0;
        List<String> types = new ArrayList<>();
        for (JsonElement type : price.getAsJsonArray("prices")) {
            types.add(type.getAsJsonObject().get("type").getAsString());
            if (types.get(types.size() - 1).equals("KIB"))
                box = type.getAsJsonObject().get("priceT").getAsFloat();
        }
        ((Spinner) fields.findViewById(R.id.options)).setSelection(types.indexOf("KIB"));
        await(() -> "KIB".equals(cart().getCurrentPrice()));
        assertEquals(box, cart().getPrice(), 0.001f);
        // The chosen price type also changes the price stored on the product row, not only on the
        // cart row.
        assertEquals(box, dbUtils.getProductByCode("ZY2001").getPrice(), 0.001f);

        ((EditText) fields.findViewById(R.id.editTextTextMultiLine)).setText("Παράδοση πρωί");
        await(() -> "Παράδοση πρωί".equals(cart().getComments()));
        assertEquals("Παράδοση πρωί", dbUtils.getCommentsProduct("ZY2001"));

        // full_layout sits inside one of the field list's bound rows, so each child is searched;
        // if several contain it, the last one wins.
        View full = null;
        for (int i = 0; i < fields.getChildCount(); i++)
            if (fields.getChildAt(i).findViewById(R.id.full_layout) != null)
                full = fields.getChildAt(i).findViewById(R.id.full_layout);
        // Marking the line as full resets its portion to 0 but must keep the price set by the
        // earlier KIB choice and the saved comment.
        full.performClick();
        await(() -> cart().getFull());
        assertEquals(0f, cart().getPortion(), 0f);
        assertEquals("a later save keeps the price type and the comment", box, cart().getPrice(), 0.001f);
        assertEquals("Παράδοση πρωί", cart().getComments());
    }

    @Test
    public void aBoxTypeStaysABoxLineWhenTheDetailOpensAgain() {
        CustomersActivity customers = customers();
        tap(list(customers, R.id.customerRecyclerView), 0);
        // Built through a kept controller so the same activity can be paused and resumed later in
        // the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started(customers)).setup();
        MainActivity main = controller.get();
        RecyclerView fields = detail(main, products(main, 0, 1));
        fields.findViewById(R.id.addportion).performClick();
        await(() -> cart() != null);
        ((Spinner) fields.findViewById(R.id.options)).setSelection(1);
        await(() -> "KIB".equals(cart().getCurrentPrice()));
        float box = cart().getPrice();

        // Pause and resume make the catalogue row show the box label; a newly opened detail must
        // show it too, and the cart must still hold KIB at the same price.
        controller.pause().resume();
        await(() -> texts(row(list(main, R.id.list), "ZY2001")).contains("Κιβώτιο"));
        assertTrue(texts(detail(main, list(main, R.id.list))).contains("Κιβώτιο"));
        assertEquals("KIB", cart().getCurrentPrice());
        assertEquals(box, cart().getPrice(), 0f);
    }

    @Test
    public void aListOpenedAfterADetailShowsItsPricedProducts() {
        MainActivity main = pickFirst(customers());
        shadowOf(main).clickMenuItem(R.id.menu_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        ((SearchView) search.findViewById(R.id.search)).setQuery("κρασι", true);
        await(() -> row(list(search, R.id.Searchlist), "KR5001") != null);
        row(list(search, R.id.Searchlist), "KR5001").findViewById(R.id.name).performClick();
        Robolectric.buildActivity(ItemView3.class, started(search)).setup();
        // The detail sets the shared preference flag refreshList on MainActivity's context;
        // waiting for it means the detail has run before the catalogue is checked for its 2 rows.
        await(() -> new Utils().getFromSharedPreferencesBoolean(main, "refreshList"));

        RecyclerView products = products(main, 0, 1);
        assertNotNull(row(products, "ZY2001"));
        assertEquals(2, products.getAdapter().getItemCount());
    }

    /**
     * Clicks the ZY2001 name, builds ItemView3 from the started intent and returns its field list
     * once the comment field has been bound.
     */
    private RecyclerView detail(MainActivity main, RecyclerView products) {
        row(products, "ZY2001").findViewById(R.id.name).performClick();
        ItemView3 detail = Robolectric.buildActivity(ItemView3.class, started(main)).setup().get();
        RecyclerView fields = list(detail, R.id.itemfields);
        await(() -> fields.findViewById(R.id.editTextTextMultiLine) != null);
        return fields;
    }

    @Test
    public void sortimentTabsAndTheirQuantitiesMakeTheProductsPortion() {
        MainActivity main = pickFirst(customers());
        // The first tap on tile 1 opens the category whose title is awaited; the second tap on
        // tile 1 there opens the product list that holds NE4002.
        tap(list(main, R.id.tiles), 1);
        await(() -> texts(main.getWindow().getDecorView()).contains("Νερά & Αναψυκτικά"));
        tap(list(main, R.id.tiles), 1);
        await(() -> main.findViewById(R.id.list) != null && row(list(main, R.id.list), "NE4002") != null);
        row(list(main, R.id.list), "NE4002").findViewById(R.id.name).performClick();
        // The intent is kept so a second detail can be built from it later, showing the stored
        // sortiment counts are read back.
        Intent intent = started(main);

        ItemView3 detail = Robolectric.buildActivity(ItemView3.class, intent).setup().get();
        TabLayout tabs = detail.findViewById(R.id.sortiment_tabs);
        assertEquals(List.of("Πορτοκάλι", "Λεμόνι", "Cola"), tabTexts(tabs));
        // A product with sortiments has no plus button among its fields; quantities are added per
        // sortiment tab through the plus helper.
        assertNull("a product with sortiments is ordered by sortiment", list(detail, R.id.itemfields).findViewById(R.id.addportion));
        // One press on the first tab and two on the third give a product portion of 1 + 2 = 3, and
        // those tab titles gain the count in parentheses.
        plus(detail, 1);
        tabs.getTabAt(2).select();
        plus(detail, 2);
        await(() -> dbUtils.getProductOrderByCode("NE4002") != null && dbUtils.getProductOrderByCode("NE4002").getPortion() == 3f);
        assertEquals(List.of("Πορτοκάλι (1)", "Λεμόνι", "Cola (2)"), tabTexts(tabs));

        ItemView3 again = Robolectric.buildActivity(ItemView3.class, intent).setup().get();
        TabLayout tabsAgain = again.findViewById(R.id.sortiment_tabs);
        assertEquals(List.of("Πορτοκάλι (1)", "Λεμόνι", "Cola (2)"), tabTexts(tabsAgain));
        tabsAgain.getTabAt(1).select();
        // One press on the second tab raises the portion to 4, the sum of the per-sortiment
        // portions 1, 1 and 2 checked below.
        plus(again, 1);
        ProductOrder row = dbUtils.getProductOrderByCode("NE4002");
        assertEquals(4f, row.getPortion(), 0f);
        assertEquals(List.of(1f, 1f, 2f), List.of(row.getSortiments().get(0).getPortion(), row.getSortiments().get(1).getPortion(), row.getSortiments().get(2).getPortion()));
    }

    private ProductOrder cart() {
        return dbUtils.getProductOrderByCode("ZY2001");
    }

    /**
     * Waits until the sortiment list has bound a plus button, then presses the first one found the
     * given number of times; the ItemView parameter accepts the ItemView3 activities built here.
     */
    private void plus(ItemView activity, int times) {
        RecyclerView sortiments = list(activity, R.id.sortiment_list);
        await(() -> sortiments.findViewById(R.id.addportion) != null);
        for (int i = 0; i < times; i++)
            sortiments.findViewById(R.id.addportion).performClick();
    }

    /**
     * String.valueOf turns a tab without text into "null" instead of throwing.
     */
    private static List<String> tabTexts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    @Test
    public void anEmptyQuantityInTheDetailLeavesTheCartRowAsItWas() {
        MainActivity main = pickFirst(customers());
        RecyclerView fields = detail(main, products(main, 0, 1));
        fields.findViewById(R.id.addportion).performClick();
        await(() -> cart() != null);
        // Clearing the quantity field must not change the stored portion.
        typeQuantity(fields.findViewById(R.id.portion), "");
        // Runs all queued main-looper work so any reaction to the empty text has happened before
        // the asserts.
        shadowOf(getMainLooper()).idle();
        // Both the field and the cart row keep the portion 2 set by the single plus press.
        assertEquals("2", ((TextView) fields.findViewById(R.id.portion)).getText().toString());
        assertEquals(2f, cart().getPortion(), 0f);
    }
}
