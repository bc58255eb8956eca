/*
 * Shows the lines of one financial document in a table, for the docEntry passed in the launching
 * intent. onCreate reads the "financial_table_details" module, whose JSON data defines the
 * columns, colors the action bar from the "layout" setting and calls init. init shows a progress
 * bar and asks PriceManager.getFinancialTableDetails for the records. On status 200 the response
 * is parsed as a JSON array and handed to loadTable, which rebuilds the table with one header row
 * and one row per record. The up arrow closes the activity.
 */
package gr.brivetia.sidemenufeature.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.managers.PriceManager;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Translation;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class KartelaPelatiDetailsActivity extends AppCompatActivity {


    /**
     * Width in pixels of the gray separator added after every header and body cell.
     */
    private static final int DIVIDER_SIZE = 3;
    private final DBUtils dbUtils = new DBUtils();
    /**
     * Module whose data holds the column definitions. Each entry is read both as a Translation for
     * its header label and as raw JSON with "price" and "alias" fields.
     */
    Modules financial_table;
    /**
     * The same module data parsed once as raw JSON, so loadTable can read each column's "alias"
     * and "price" values for every cell.
     */
    JsonArray financial_table_list;
    private SettingsO setting;
    private final Context context = this;
    Utils utils = new Utils();
    /**
     * Document key taken from the intent extra "docEntry". It is sent to getFinancialTableDetails
     * and to colorActionBar.
     */
    String docEntry = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartelapelati_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getModuleAlias must return a module here, because its data is parsed on the next line.
        financial_table = dbUtils.getModuleAlias("financial_table_details");
        financial_table_list = new Gson().fromJson(financial_table.getData(), JsonArray.class);
        docEntry = getIntent().getStringExtra("docEntry");

        setting = dbUtils.getSetting("layout");
        if (setting != null) {
            Utils utils = new Utils();
            utils.colorActionBar(setting, this, getSupportActionBar(), docEntry);
        }

        init();
    }

    void init() {
        utils.show_progressBar(context, context.getResources().getString(R.string.please_wait));
        new PriceManager().getFinancialTableDetails(context, docEntry, new ManagerCompleteListener() {
            @Override
            public void onComplete(Object object, int statusCode) {
                // The progress bar is hidden for every status, but only 200 fills the table; any
                // other status leaves the screen as it was.
                utils.hide_progressBar();
                if (statusCode == 200) {
                    JsonArray jsonArray = new Gson().fromJson(object.toString(), JsonArray.class);
                    Log.e("asdasd", jsonArray.toString());
                    loadTable(jsonArray);
                }
            }
        });
    }

    public void loadTable(JsonArray jsonArray) {
        TableLayout ll = findViewById(R.id.table_main);
        // Clears earlier content, so a repeated call replaces the table instead of appending to
        // it.
        ll.removeAllViews();
        TableRow row = new TableRow(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);

        Type typeOfT = new TypeToken<ArrayList<Translation>>() {
        }.getType();

        // The header is built from the same module data as the body columns, so header cell i
        // labels body column i.
        ArrayList<Translation> arrayList = new Gson().fromJson(financial_table.getData(), typeOfT);

        for (int i = 0; i < arrayList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setPadding(30, 50, 50, 50);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(14);
            // findLan picks the label text for this context out of the column's Translation.
            textView.setText(utils.findLan(context, arrayList.get(i)));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 30, 30, 0);

            // Just a little separator
            View v = new View(context);
            v.setLayoutParams(new TableLayout.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT));
            v.setBackgroundColor(Color.GRAY);

            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams layoutParamsV = new TableRow.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT);
            row.addView(textView, layoutParams);
            row.addView(v, layoutParamsV);
        }
        ll.addView(row);
        // Outer loop over records, inner loop over configured columns. With 3 records and 4
        // columns, the table gets 3 body rows of 4 cells, each followed by a separator.
        for (int i = 0; i < jsonArray.size(); i++) {
            TableRow row2 = new TableRow(context);
            for (int j = 0; j < financial_table_list.size(); j++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                JsonObject tableObj = financial_table_list.get(j).getAsJsonObject();

                TextView textView = new TextView(context);
                // Price columns read the field as a double and format it; other columns show the
                // field as a string. Every record must carry a field for each column's "alias",
                // since the value is read without a check.
                if (tableObj.get("price").getAsBoolean()) {
                    // "#.##" with grouping of 3 gives at most two decimals. For example, 1234.567
                    // becomes "1,234.57" in an English locale, and the euro sign is then appended.
                    // Separators follow the device locale.
                    DecimalFormat formatter = new DecimalFormat("#.##");
                    formatter.setGroupingUsed(true);
                    formatter.setGroupingSize(3);
                    textView.setText((formatter.format(jsonObject.get(tableObj.get("alias").getAsString()).getAsDouble())) + utils.euroSing());
                } else {
                    textView.setText(jsonObject.get(tableObj.get("alias").getAsString()).getAsString());
                }
                textView.setTextColor(Color.BLACK);
                textView.setPadding(30, 50, 50, 50);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(14);


                // Just a little separator
                View v = new View(context);
                v.setLayoutParams(new TableLayout.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(Color.GRAY);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                TableRow.LayoutParams layoutParamsV = new TableRow.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT);
                row2.addView(textView, layoutParams);
                row2.addView(v, layoutParamsV);
            }
            // Only odd indexes are shaded. With records 0 to 3, the second and fourth body rows
            // turn light gray and the header row stays plain.
            if (i % 2 != 0) {
                row2.setBackgroundColor(Color.LTGRAY);
            }
            ll.addView(row2);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate. Handling it finishes the activity
        // and returns to the screen that launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
