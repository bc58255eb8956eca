/*
 * Shows the signed-in user's profile from values kept in shared preferences, and colors it from
 * the stored "layout" setting. onCreateView inflates the layout and fills it at once with
 * loadData. When the network is available, it also calls LoginManager.profileOnline and fills the
 * screen again from that callback. loadData looks up every widget again on each call, so both
 * passes write to the same views. The context field is set in onAttach, which runs before
 * onCreateView, and every preference read and network check goes through it.
 */
package gr.brivetia.sidemenufeature.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.managers.LoginManager;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;

public class GeneralProfileFragment extends Fragment {

    /**
     * Root of the inflated layout. loadData finds all of its widgets in it, so it must be assigned
     * before loadData runs.
     */
    private View view;
    Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private TextView codeLabel, afmLabel, addressLabel, phoneLabel, emailLabel, customerLabel;
    private TextView customerAddressLabel, customerAfmLabel;
    private LinearLayout profile_pick_containter;
    private LinearLayout customerInfoLayout, emailLayout;
    /**
     * Host context captured in onAttach. It is used for the network check, every shared-preference
     * read and the drawable lookup.
     */
    private Context context;

    public GeneralProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_general_profile, container, false);


        // The callback runs loadData whatever statusCode it receives, so a failed refresh just
        // redraws the values already stored.
        if (utils.isNetworkAvailable(context)) {
            new LoginManager().profileOnline(context, new ManagerCompleteListener() {
                @Override
                public void onComplete(Object object, int statusCode) {
                    loadData();
                }
            });
        }

        // Fills the screen straight away from stored preferences, so it is not empty while the
        // online request is pending.
        loadData();
        loadSettings();
        return view;
    }

    private void loadData() {
        profile_pick_containter = view.findViewById(R.id.profile_pick_containter);
        TextView address = view.findViewById(R.id.address);
        TextView afm = view.findViewById(R.id.afm);

        TextView code = view.findViewById(R.id.region);
        TextView phone = view.findViewById(R.id.phone);
        TextView email = view.findViewById(R.id.email);

        TextView customerAddress = view.findViewById(R.id.customer_address);
        TextView customerAfm = view.findViewById(R.id.customer_afm);

        View addressV = view.findViewById(R.id.view1);
        View afmV = view.findViewById(R.id.view2);
        View regionV = view.findViewById(R.id.view3);
        View phoneV = view.findViewById(R.id.view4);
        View emailV = view.findViewById(R.id.view5);
        View customerAddressV = view.findViewById(R.id.view7);

        CircleImageView profile_image = view.findViewById(R.id.profile_image);
        addressLabel = view.findViewById(R.id.address_label);
        afmLabel = view.findViewById(R.id.afm_label);
        codeLabel = view.findViewById(R.id.code_label);
        customerLabel = view.findViewById(R.id.customer_label);
        phoneLabel = view.findViewById(R.id.phone_label);
        emailLabel = view.findViewById(R.id.email_label);
        emailLayout = view.findViewById(R.id.emailLayout);
        customerInfoLayout = view.findViewById(R.id.customerInfoLayout);
        customerAddressLabel = view.findViewById(R.id.customer_address_label);
        customerAfmLabel = view.findViewById(R.id.customer_afm_label);

        // The photo tint and the separator colors are applied only when a "layout" setting exists;
        // otherwise the layout's own colors stay. Color.parseColor throws IllegalArgumentException
        // for text it can't parse, so each stored color must be a valid color string.
        SettingsO settingsO = dbUtils.getSetting("layout");
        if (settingsO != null) {
            profile_image.setColorFilter(Color.parseColor(settingsO.getColors().get(Utils.MAINCOLOR)), PorterDuff.Mode.SRC_ATOP);
            addressV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
            afmV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
            regionV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
            phoneV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
            emailV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
            customerAddressV.setBackgroundColor(Color.parseColor(settingsO.getColors().get(Utils.INDICATORCOLOR)));
        }

        // Each field shows whatever string is stored under its key. The same "address" and "afm"
        // values are reused below for the customer block.
        afm.setText(utils.getFromSharedPreferences(context, "afm"));
        address.setText(utils.getFromSharedPreferences(context, "address"));
        code.setText(utils.getFromSharedPreferences(context, "code"));
        phone.setText(utils.getFromSharedPreferences(context, "phone"));

        TextView profileName = view.findViewById(R.id.profileName);
        profileName.setText(utils.getFromSharedPreferences(context, "name"));

    // The e-mail row and its separator are hidden together when the stored "user-email" value is
    // empty. Otherwise both are shown and the address is filled in.
    if (utils.getFromSharedPreferences(context, "user-email").isEmpty()) {
        emailLayout.setVisibility(View.GONE);
        emailV.setVisibility(View.GONE);
    } else {
        emailLayout.setVisibility(View.VISIBLE);
        emailV.setVisibility(View.VISIBLE);
        email.setText(utils.getFromSharedPreferences(context, "user-email"));
    }

        // Together with the next block, this gives three cases. A user without the "seller" flag
        // always sees the customer address and tax number, without the customer heading. A seller
        // sees them with the heading only when findIfHavePickUser(true) returns a record. A seller
        // without such a record has the block hidden.
        if (dbUtils.findIfHavePickUser(true) != null &&
                utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
            customerLabel.setVisibility(View.VISIBLE);
            customerInfoLayout.setVisibility(View.VISIBLE);
            customerAddress.setText(utils.getFromSharedPreferences(context, "address"));
            customerAfm.setText(utils.getFromSharedPreferences(context, "afm"));
        } else {
            customerInfoLayout.setVisibility(View.GONE);
        }

        // Runs after the block above and overrides its GONE for non-sellers. It also hides the
        // heading that the first branch can never have shown for them.
        if (!utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
            customerInfoLayout.setVisibility(View.VISIBLE);
            customerLabel.setVisibility(View.GONE);
            customerAddress.setText(utils.getFromSharedPreferences(context, "address"));
            customerAfm.setText(utils.getFromSharedPreferences(context, "afm"));
        }
    }

    private void loadSettings() {
        SettingsO settingsO = dbUtils.getSetting("profile");
        dbUtils.getSetting("layout");
        if (settingsO != null) {
            settingsO.getHeader().booleanValue();
        }
    }

    private void setHeader(TextView textView, int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.bg_blue_right_corner);
        Drawable wrapper = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapper, color);
        textView.setBackgroundResource(R.drawable.bg_blue_right_corner);

        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Stores the host as the fragment's context before any view is created, so onCreateView and
     * the refresh callback can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }
}
