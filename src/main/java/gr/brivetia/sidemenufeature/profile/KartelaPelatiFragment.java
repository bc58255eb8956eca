/*
 * Shows a customer's ledger for a date range, as a table whose columns come from the
 * "financial_table" module. onCreateView reads the module and the start and end dates from the
 * fragment arguments, then init shows a progress bar and asks PriceManager.getFinancialTable for
 * the records. On status 200, and only while the fragment is still added, loadTable rebuilds the
 * table. setfilterDates replaces the dates and loads again. Rows with a positive "Debit" open
 * KartelaPelatiDetailsActivity for that record's "Ref1".
 */
package gr.brivetia.sidemenufeature.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class KartelaPelatiFragment extends Fragment {


    /**
     * Inflated root. loadTable finds the table in it, so it must be set before any response
     * arrives.
     */
    private View view;
    private Context context = getContext();
    private static final int DIVIDER_SIZE = 3;
    private final DBUtils dbUtils = new DBUtils();
    private SettingsO setting;
    Modules financial_table;
    JsonArray financial_table_list;
    /**
     * Date bounds sent to getFinancialTable. They stay empty strings when the arguments have no
     * "dateStart" or "dateEnd".
     */
    String fromDate = "";
    String toDate = "";
    Utils utils = new Utils();

    public KartelaPelatiFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, so getArguments in onCreateView returns a bundle and both
     * dates default to empty.
     */
    public static KartelaPelatiFragment newInstance() {
        KartelaPelatiFragment fragment = new KartelaPelatiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_kartelapelati, container, false);
        financial_table = dbUtils.getModuleAlias("financial_table");
        financial_table_list = new Gson().fromJson(financial_table.getData(), JsonArray.class);
        // The arguments must be set, as newInstance does. A caller can add "dateStart" and
        // "dateEnd" strings to them before the view is created.
        Bundle bundle = getArguments();

        fromDate = bundle.getString("dateStart", "");
        toDate = bundle.getString("dateEnd", "");
        Log.e("dateStart", fromDate);
        Log.e("dateEnd", toDate);
        setting = dbUtils.getSetting("layout");
        init();
        return view;
    }

    /**
     * Replaces both bounds and requests the ledger again. init calls getContext(), so this should
     * only be called while the fragment is attached.
     */
    public void setfilterDates(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        init();
    }

    void init() {
        utils.show_progressBar(getContext(), getContext().getResources().getString(R.string.please_wait));
        new PriceManager().getFinancialTable(getContext(), fromDate, toDate, new ManagerCompleteListener() {
            @Override
            public void onComplete(Object object, int statusCode) {
                utils.hide_progressBar();
                // isAdded() skips drawing when the fragment has left its host before the response
                // arrives, because loadTable needs getContext() for every view it creates.
                if (statusCode == 200 && isAdded()) {
                    JsonArray jsonArray = new Gson().fromJson(object.toString(), JsonArray.class);
                    Log.e("asdasd", jsonArray.toString());
                    loadTable(jsonArray);
                }
            }
        });
    }

    public void loadTable(JsonArray jsonArray) {
        TableLayout ll = view.findViewById(R.id.table_main);
        // Removes the previous header and rows, so each new date range replaces the old table
        // instead of adding to it.
        ll.removeAllViews();
        TableRow row = new TableRow(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);

        Type typeOfT = new TypeToken<ArrayList<Translation>>() {
        }.getType();

        // The header comes from the same module data as financial_table_list, so header cell i
        // labels body column i.
        ArrayList<Translation> arrayList = new Gson().fromJson(financial_table.getData(), typeOfT);

        for (int i = 0; i < arrayList.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setPadding(30, 50, 50, 50);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(14);
            textView.setText(utils.findLan(getContext(), arrayList.get(i)));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 30, 30, 0);

            // Just a little separator
            View v = new View(getContext());
            v.setLayoutParams(new TableLayout.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT));
            v.setBackgroundColor(Color.GRAY);

            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams layoutParamsV = new TableRow.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT);
            row.addView(textView, layoutParams);
            row.addView(v, layoutParamsV);
        }
        ll.addView(row);
        for (int i = 0; i < jsonArray.size(); i++) {
            TableRow row2 = new TableRow(getContext());
            // The record is read once per row, outside the column loop, so the click handler below
            // can capture it.
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            for (int j = 0; j < financial_table_list.size(); j++) {


                JsonObject tableObj = financial_table_list.get(j).getAsJsonObject();

                TextView textView = new TextView(getContext());
                if (tableObj.get("price").getAsBoolean()) {
                    // "#.##" also drops trailing zeros: 12.50 prints as "12.5" and 3.0 as "3",
                    // before the euro sign is appended.
                    DecimalFormat formatter = new DecimalFormat("#.##");
                    formatter.setGroupingUsed(true);
                    formatter.setGroupingSize(3);
                    textView.setText((formatter.format(jsonObject.get(tableObj.get("alias").getAsString()).getAsDouble())) + utils.euroSing());
                } else {
                    // For non-price columns, both the alias and the record's value pass through
                    // utils.nullCheckString before they are shown.
                    textView.setText(utils.nullCheckString(jsonObject.get(utils.nullCheckString(tableObj.get("alias")))));
                }
                textView.setTextColor(Color.BLACK);
                textView.setPadding(30, 50, 50, 50);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(14);


                // Just a little separator
                View v = new View(getContext());
                v.setLayoutParams(new TableLayout.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(Color.GRAY);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                TableRow.LayoutParams layoutParamsV = new TableRow.LayoutParams(DIVIDER_SIZE, TableRow.LayoutParams.MATCH_PARENT);
                row2.addView(textView, layoutParams);
                row2.addView(v, layoutParamsV);
            }

            // Odd indexes are shaded, so every second body row is light gray.
            if (i % 2 != 0) {
                row2.setBackgroundColor(Color.LTGRAY);
            }
            // Rows with a debit amount open the document details
            if (jsonObject.get("Debit").getAsFloat() > 0) {
                row2.setOnClickListener((view) -> {
                    Intent intent = new Intent(getContext(), KartelaPelatiDetailsActivity.class);
                    // Ref1 becomes the "docEntry" extra. The details activity reads it in onCreate
                    // and sends it to getFinancialTableDetails.
                    intent.putExtra("docEntry", jsonObject.get("Ref1").getAsString());
                    getContext().startActivity(intent);
                });
            }
            ll.addView(row2);
        }
    }
}
