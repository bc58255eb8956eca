/*
 * Shows payment details: an account code, one IBAN row per bank, an RF code, optional extra text
 * and an optional PDF link. onCreateView inflates the layout and colors its background. It then
 * gets a BankData through Manager when the network is available, or from the local database
 * otherwise, and passes it to loadBankData. loadBankData binds the views, hides the rows of banks
 * without a value and makes each shown value copy to the clipboard on tap. These steps share the
 * context captured in onAttach and the inflated view, and the offline loaders also share the
 * bankData field.
 */
package gr.brivetia.sidemenufeature.profile;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.News;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.Manager;
import gr.brivetia.sidemenufeature.R;

import java.util.ArrayList;
import java.util.List;

public class EPaymentFragment extends Fragment {

    /**
     * Cleared in onDetach. onButtonPressed forwards to it only when it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is available
     * when loading starts.
     */
    private Context context;

    private TextView alpha_payment;
    private TextView ethiniki_payment;
    private TextView eurobank_payment;
    private TextView pireus_payment;
    private TextView attika_payment;
    private TextView optima_payment;
    private TextView pagkritia_payment;
    private LinearLayout alpha_layout;
    private LinearLayout ethiniki_layout;
    private LinearLayout eurobank_layout;
    private LinearLayout pireus_layout;
    private LinearLayout optima_layout;
    private LinearLayout pagkritia_layout;
    private TextView rf_payment;
    private LinearLayout attika_layout;
    private TextView additional_info;
    private LinearLayout rf_layout;
    private ImageView pdf_img;
    /**
     * Root of the inflated layout. It is set in onCreateView before loadSettings or any loader
     * reads it.
     */
    private View view;
    private LinearLayout pdf_layout;

    private final DBUtils dbUtils=new DBUtils();
    Utils utils=new Utils();

    /**
     * Gives the fragment an empty argument bundle, the same setup FinancialDataActivity performs
     * when it constructs the fragment directly.
     */
    public static EPaymentFragment newInstance() {
        EPaymentFragment fragment = new EPaymentFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * The offline loaders overwrite this with the database result before loadBankData reads it.
     */
    BankData bankData=new BankData();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        }



    /**
     * backgroundTask only reads the database and uiTask touches views. uiTask sees backgroundTask's result through the
     * shared bankData field.
     */
    ThreadInterface getBankData=new ThreadInterface() {
        @Override
        public Runnable backgroundTask() {
            return ()->{
                bankData=dbUtils.getBankData();
            };
        }

        @Override
        public Runnable uiTask() {
            return ()->{
                loadBankData(view,bankData,context);
                setUpBankDataListeners();
            };
        }
    };

    /**
     * AsyncTask loader for the offline path. doInBackground reads the database off the main
     * thread, then onPostExecute renders on the main thread, where views may be touched. The
     * string result is not used.
     */
    private class GetBankData extends AsyncTask<String, Void, String> {
        List<News> list=new ArrayList<>();
        @Override
        protected String doInBackground(String... params)
        {

            bankData=dbUtils.getBankData();
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {

            loadBankData(view,bankData,context);
            setUpBankDataListeners();
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }
    }
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

     // The view must exist before loadSettings, which looks up the background inside it.
     view = inflater.inflate(R.layout.fragment_epayment, container, false);
        loadSettings();

        // Online, Manager supplies the data. Offline, it comes from the local database.
        if(utils.isNetworkAvailable(context))
        {
            new Manager().bankData(context, view, new ManagerCompleteListener() {
                @Override
                public void onComplete(Object result, int status) {
                    // The result must be a BankData; any other type throws ClassCastException.
                    BankData bankData = (BankData) result;
                    // The status argument is not checked, so loadBankData runs with whatever
                    // result arrives.
                    loadBankData(view,bankData,context);
                }
            });
        }
        else
        {
         // Starts the AsyncTask loader, then also runs the ThreadInterface loader declared above.
         new GetBankData().execute();
            getBankData.run();
        }

        return view;
    }



    /**
     * Finds every view inside v and re-reads the layout setting, the picked customer and the
     * stored rfCode on each call. When bData is null, the account and bank rows keep their layout
     * state, and only the RF, extra-info and PDF parts are handled.
     */
    public void loadBankData(View v,BankData bData, Context context)
    {


        SettingsO layoutSettings = dbUtils.getSetting("layout");
        Customer c = dbUtils.findIfHavePickUser(true);
        // A non-empty rfCode from shared preferences takes priority over the picked customer's
        // code further down.
        String rfCode=new Utils().getFromSharedPreferences(context,"rfCode");

        TextView code_payment=v.findViewById(R.id.code_payment);

        alpha_payment=v.findViewById(R.id.alpha_payment);
        ethiniki_payment=v.findViewById(R.id.ethiniki_payment);
        eurobank_payment=v.findViewById(R.id.eurobank_payment);
        pireus_payment=v.findViewById(R.id.pireus_payment);
        attika_payment=v.findViewById(R.id.attika_payment);
        optima_payment=v.findViewById(R.id.optima_payment);
        pagkritia_payment=v.findViewById(R.id.pagkritia_payment);

        alpha_layout=v.findViewById(R.id.alpha_layout);
        ethiniki_layout=v.findViewById(R.id.ethiniki_layout);
        eurobank_layout=v.findViewById(R.id.eurobank_layout);
        pireus_layout=v.findViewById(R.id.pireus_layout);
        attika_layout=v.findViewById(R.id.attika_layout);
        optima_layout=v.findViewById(R.id.optima_layout);
        pagkritia_layout=v.findViewById(R.id.pagkritia_layout);
        rf_payment=v.findViewById(R.id.rf_payment);
        rf_layout=v.findViewById(R.id.rf_layout);
        additional_info=v.findViewById(R.id.additional_info);


        pdf_img=v.findViewById(R.id.pdf_img);
        pdf_layout=v.findViewById(R.id.pdf_layout);



        if(bData!=null)
        {
        code_payment.setText(bData.getAccount());
        code_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));


        // Each bank follows one pattern. A non-null, non-empty value is shown in the main color
        // and copies itself when tapped. A missing or empty value hides that bank's whole row.
        if(bData.getAlpha()!=null&&!bData.getAlpha().isEmpty())
        {
            alpha_payment.setText(bData.getAlpha());
            alpha_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
      // The copy removes every "IBAN: " substring from the text, so a displayed "IBAN: 123" is
      // copied as "123".
      alpha_payment.setOnClickListener(v1 ->
                copyToClipboard(alpha_payment.getText().toString().replace("IBAN: ",""),context));
            // Only alpha_payment, ethiniki_payment, eurobank_payment and pireus_payment get their
            // compound drawable tinted with the button color. optima_payment, attika_payment and
            // pagkritia_payment keep the drawable's own color.
            alpha_payment.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(layoutSettings.getColors().get(Utils.GENERAL_BUTTON))));
        }
        else
            alpha_layout.setVisibility(View.GONE);

        if(bData.getEthiniki()!=null&&!bData.getEthiniki().isEmpty())
        {
            ethiniki_payment.setText(bData.getEthiniki());
            ethiniki_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
         ethiniki_payment.setOnClickListener(v1 ->
                    copyToClipboard(ethiniki_payment.getText().toString().replace("IBAN: ",""),context));
            ethiniki_payment.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(layoutSettings.getColors().get(Utils.GENERAL_BUTTON))));
        }
        else
            ethiniki_layout.setVisibility(View.GONE);
        if(bData.getEurobank()!=null&&!bData.getEurobank().isEmpty())
        {
            eurobank_payment.setText(bData.getEurobank());
            eurobank_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        eurobank_payment.setOnClickListener(v1 ->
                    copyToClipboard(eurobank_payment.getText().toString().replace("IBAN: ",""),context));
            eurobank_payment.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(layoutSettings.getColors().get(Utils.GENERAL_BUTTON))));
        }
        else
            eurobank_layout.setVisibility(View.GONE);

        if(bData.getPireus()!=null&&!bData.getPireus().isEmpty())
        {
            pireus_payment.setText(bData.getPireus());
            pireus_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
       pireus_payment.setOnClickListener(v1 ->
                    copyToClipboard(pireus_payment.getText().toString().replace("IBAN: ",""),context));
            pireus_payment.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(layoutSettings.getColors().get(Utils.GENERAL_BUTTON))));
        }
        else
            pireus_layout.setVisibility(View.GONE);

        if(bData.getOptima()!=null&&!bData.getOptima().isEmpty())
        {
            optima_payment.setText(bData.getOptima());
            optima_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        optima_payment.setOnClickListener(v1 ->
                    copyToClipboard(optima_payment.getText().toString().replace("IBAN: ",""),context));
        }
        else
            optima_layout.setVisibility(View.GONE);
        if(bData.getAttika()!=null&&!bData.getAttika().isEmpty())
        {
            attika_payment.setText(bData.getAttika());
            attika_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        attika_payment.setOnClickListener(v1 ->
                    copyToClipboard(attika_payment.getText().toString().replace("IBAN: ",""),context));
        }
        else
            attika_layout.setVisibility(View.GONE);
        if(bData.getPagkritia()!=null&&!bData.getPagkritia().isEmpty())
        {
            pagkritia_payment.setText(bData.getPagkritia());
            pagkritia_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        pagkritia_payment.setOnClickListener(v1 ->
                    copyToClipboard(pagkritia_payment.getText().toString().replace("IBAN: ",""),context));
        }
        else
            pagkritia_layout.setVisibility(View.GONE);

        }

        // Order decides the source. A non-empty stored rfCode wins. Otherwise the picked
        // customer's code is used when it is non-empty, and with neither the RF row is hidden. For
        // example, an empty stored value and a customer with a code show the customer's code.
        if(rfCode!=null&&!rfCode.isEmpty())
        {
            rf_layout.setVisibility(View.VISIBLE);

            rf_payment.setText(rfCode);
            rf_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
           rf_payment.setOnClickListener(v1 ->
        copyToClipboard(rfCode.replace("IBAN: ",""),context));

        }
        else if (c!=null&&!c.getRfCode().isEmpty())
        {
            rf_layout.setVisibility(View.VISIBLE);

            rf_payment.setText(c.getRfCode());
            rf_payment.setTextColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
            rf_payment.setOnClickListener(v1 ->
                    copyToClipboard(c.getRfCode().replace("IBAN: ", ""), context));

        }
        else
            rf_layout.setVisibility(View.GONE);
        // Hidden first on every call, so text from an earlier call does not stay visible when the
        // new data has no additional_info. The text that is shown is first passed through
        // getTranslationMessage2.
        additional_info.setVisibility(View.GONE);
        if(bData!=null&&bData.getAdditional_info()!=null)
        {
          additional_info.setText(utils.getTranslationMessage2(context,bData.getAdditional_info()));
          additional_info.setVisibility(View.VISIBLE);
        }
      // pdf_layout is made visible here but never hidden, so without a URL it keeps the visibility
      // set in the layout.
      if(bData!=null&&!bData.getUrl().isEmpty())
        {
            pdf_img.setOnClickListener(v1 -> {

               Intent intent=new Intent(Intent.ACTION_VIEW);
                // Only apps registered for application/pdf receive this intent. With none
                // installed, the error toast shows instead.
                intent.setDataAndType(Uri.parse(bData.getUrl()), "application/pdf");
            try { context.startActivity(intent); }
            catch (ActivityNotFoundException e) { Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT).show(); }
            });
            pdf_layout.setVisibility(View.VISIBLE);
        }




    }
    /**
     * Puts text on the system clipboard with the iban string as its label, replacing the current
     * clip. It then confirms with a toast showing the text followed by the copied string.
     */
    private void copyToClipboard(String text, Context context)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.iban), text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, text+" "+context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads view, so it has to run after the layout is inflated. With no layout setting, the
     * background keeps the layout's color.
     */
    private void loadSettings()
    {
        SettingsO layoutSettings = dbUtils.getSetting("layout");
        LinearLayout background= view.findViewById(R.id.background);

        if(layoutSettings !=null)
        {
            background.setBackgroundColor(Color.parseColor(layoutSettings.getColors().get(Utils.BACKGROUNDCOLOR)));

        }
    }
    private void setUpBankDataListeners() {

    }
    /**
     * Forwards uri to mListener and does nothing while it is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so no callback reaches the detached host. The context field is kept.
        mListener = null;
    }

    /**
     * Callback through which onButtonPressed passes a Uri to the listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
