/*
 * Shows the user's financial figures as label and value text rows built at runtime. onCreateView
 * paints the background and shows a progress bar. It then either fetches a profile JsonObject
 * through Manager or, when offline, reads the copy cached in shared preferences under
 * "financial_data"; both routes end in loadProfileData. That method takes its rows and their order
 * from the stored "financial_data" module, renders each value from the JSON by alias, hides the
 * progress bar and re-caches the JSON that the offline route replays. The context field is set in
 * onAttach, which the fragment lifecycle runs before onCreateView.
 */
package gr.brivetia.sidemenufeature.profile;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Translation;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.Manager;
import gr.brivetia.sidemenufeature.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class PistoseisFragment extends Fragment {
    Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private Context context;
    private View view;

    private OnFragmentInteractionListener mListener;

    public PistoseisFragment() {
        // Required empty public constructor
    }

    public static PistoseisFragment newInstance() {
        PistoseisFragment fragment = new PistoseisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_pistoseis, container, false);
        // Must run after the view field is assigned above, because loadSettings looks up the
        // background view inside it.
        loadSettings();
        utils.show_progressBar(context, getResources().getString(R.string.please_wait));
        if (utils.isNetworkAvailable(context)) {
            new Manager().profile(context, view, new ManagerCompleteListener() {
                @Override
                public void onComplete(Object object, int status) {
                    loadProfileData(context, view, (JsonObject) object);
                }
            });
        } else {
            // Offline: use the last saved financial data
            Type type = new TypeToken<JsonObject>() {
            }.getType();
            // fromJson yields null when nothing has been cached yet; the progress bar is then
            // hidden and the container stays empty.
            JsonObject jsonObject = new Gson().fromJson(utils.getFromSharedPreferences(context, "financial_data"), type);
            if (jsonObject != null)
                loadProfileData(context, view, jsonObject);
            else
                utils.hide_progressBar();
        }

        return view;
    }

    public void loadProfileData(Context context, View view, JsonObject jsonObject) {
        LinearLayout financial_container = view.findViewById(R.id.financial_container);
        Modules module = dbUtils.getModuleAlias("financial_data");
        Log.e("financial_data", jsonObject.toString());
        Log.e("module", module.getData());
        Type type = new TypeToken<ArrayList<Translation>>() {
        }.getType();
        // The module data is a JSON array of Translation entries, each giving a row's label, its
        // ordering and the alias of the key to read from jsonObject.
        ArrayList<Translation> item_list = new Gson().fromJson(module.getData(), type);
        int margin = 30;

        // Value rows get 20 px above and 30 px below, while title rows get 30 px above and none
        // below, so each label sits directly over its value. One params object is shared by every
        // row of its kind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 20, margin, margin);

        LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsBottom.setMargins(margin, margin, margin, 0);

        int color = context.getResources().getColor(R.color.text_grey);
        SettingsO settingsO = dbUtils.getSetting("layout");

        // Ascending by ordering, so an entry with ordering 1 is drawn before one with ordering 3.
        Collections.sort(item_list, (o1, o2) -> o1.getOrdering() - o2.getOrdering());

        for (int i = 0; i < item_list.size(); i++) {
            try {
                // The label is added before its value is read, so a row whose value fails still
                // keeps its title.
                financial_container.addView(utils.createTextviewTitle(context, utils.findLan(context, item_list.get(i)), layoutParamsBottom, color, 1, 15));
                if (jsonObject.get(item_list.get(i).getAlias()).getAsFloat() == 0f) {
                    Log.e("sfsefs", "error");
                }
                // A percent sign in either the el or the en label marks a percentage. That value
                // is printed as-is with percentageSign, while other values are formatted as
                // amounts followed by euroSing.
                if (item_list.get(i).getEl().contains("%") || item_list.get(i).getEn().contains("%")) {
                    financial_container.addView(utils.createTextviewTitle(context, jsonObject.get(item_list.get(i).getAlias()).getAsString() + utils.percentageSign(), layoutParams
                            , Color.parseColor(settingsO.getColors().get(Utils.GENERAL_BUTTON)), 0, 15));
                } else {
                    // At most two decimals, grouped in threes, with separators taken from the
                    // default locale. For example, 2500.5 becomes "2,500.5" in an English locale.
                    DecimalFormat formatter = new DecimalFormat("#.##");
                    formatter.setGroupingUsed(true);
                    formatter.setGroupingSize(3);
                    financial_container.addView(utils.createTextviewTitle(context, formatter.format(jsonObject.get(item_list.get(i).getAlias()).getAsDouble()) + utils.euroSing(), layoutParams
                            , Color.parseColor(settingsO.getColors().get(Utils.GENERAL_BUTTON)), 0, 15));
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("error out of bounds", e.getMessage());
            } catch (Exception e) {
                // A JSON null makes Gson's getAs calls throw with the message "JsonNull", which is
                // shown as a dash. Any other failure falls back to the raw string value, and if
                // that also fails the row keeps only its title.
                Log.e("error", e.getMessage());
                if (e.getMessage().equals("JsonNull")) {
                    financial_container.addView(utils.createTextviewTitle(context, "-", layoutParams, Color.parseColor(settingsO.getColors().get(Utils.GENERAL_BUTTON)), 0, 15));
                } else {
                    try {
                        financial_container.addView(utils.createTextviewTitle(context, jsonObject.get(item_list.get(i).getAlias()).getAsString(), layoutParams, Color.parseColor(settingsO.getColors().get(Utils.GENERAL_BUTTON)), 0, 15));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }
        utils.hide_progressBar();
        // Saved after rendering so that the offline branch of onCreateView can redraw the same
        // figures later.
        utils.saveInSharedPreferences(new Gson().toJson(jsonObject), "financial_data", context);

    }


    /**
     * Applies the background colour from the "layout" setting; without that setting the layout's
     * own background stays.
     */
    private void loadSettings() {
        SettingsO settingsO = dbUtils.getSetting("layout");
        LinearLayout background = view.findViewById(R.id.background);
        if (settingsO != null) {
            background.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.BACKGROUNDCOLOR)));
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView and the Manager callback, which both run after attachment.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
