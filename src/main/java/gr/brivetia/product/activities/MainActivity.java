/*
 * Beyond the start-up routing, the activity owns the options menu: five order-list items open
 * ListviewFragment with the item's position as "open", search, cart and the side features start
 * activities by class name, and profile swaps a fragment in. Sign-in chains login then settings
 * sync behind one progress bar before moving to the customers screen.
 */
package gr.brivetia.product.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import gr.brivetia.core.managers.LoginManager;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.fragments.variousLists.ListviewFragment;
import gr.brivetia.sidemenufeature.profile.GeneralProfileFragment;

/**
 * The launcher: without a session it signs in and syncs settings and modules; without a picked customer it opens
 * the customers screen (which syncs the catalogue and restarts here); otherwise the catalogue's first level.
 * The backend is the "url" preference: the "url" extra when given, else R.string.backend_url when none is kept.
 */
public class MainActivity extends AppCompatActivity {
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();
    private final UtilsApp utilsApp = new UtilsApp();
    private final LoginManager loginManager = new LoginManager();
    /**
     * Position in this array is the "open" value sent to ListviewFragment, e.g. menu_orders_saved
     * gives 3, so reordering it changes which list opens.
     */
    private static final int[] ORDER_LISTS = {R.id.menu_orders_pending, R.id.menu_orders_online,
            R.id.menu_orders_favourite, R.id.menu_orders_saved, R.id.menu_orders_rma};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Settled before the token check, so every branch below starts with a "url" preference in
        // place; a kept value survives unless an extra replaces it.
        if (url != null || utils.getFromSharedPreferences(this, "url").isEmpty())
            utils.saveInSharedPreferences(url != null ? url : getString(R.string.backend_url), "url", this);
        if (utils.getFromSharedPreferences(this, "token").isEmpty()) {
            setContentView(R.layout.activity_login);
            findViewById(R.id.signIn).setOnClickListener(v -> signIn());
        } else if (dbUtils.findIfHavePickUser(true) == null) {
            open(Activities.CUSTOMER);
            // Finishing keeps this activity from staying underneath the customers screen.
            finish();
        } else {
            setContentView(R.layout.activity_main);
            SettingsO main = dbUtils.getSetting("main");
            Bundle bundle = new Bundle();
            bundle.putInt("index", 0);
            // On recreation the fragment manager restores the shown fragment, so loading only when
            // there is no saved state avoids stacking a second one; an empty levels list yields
            // "", hence OrderFragment.
            if (savedInstanceState == null)
                utilsApp.loadFragment(utilsApp.levelFragment(main.getLevels().isEmpty() ? ""
                        : main.getLevels().get(0), bundle), this);
        }
    }

    private void signIn() {
        EditText username = findViewById(R.id.username), password = findViewById(R.id.password);
        utils.show_progressBar(this, getString(R.string.please_wait));
        // The username is trimmed but the password is sent exactly as typed.
        loginManager.login(this, username.getText().toString().trim(), password.getText().toString(), (result, status) -> {
            // A failed login keeps the progress bar only until here and shows the server's
            // translated message on the password field.
            if (status != 200) {
                utils.hide_progressBar();
                password.setError(utils.getTranslationMessage(this, (JsonObject) result));
                return;
            }
            // Settings are synced only after a 200 login; either way the progress bar closes
            // before the outcome is shown.
            loginManager.sync_settings(this, (settings, settingsStatus) -> {
                utils.hide_progressBar();
                if (settingsStatus == 200) {
                    open(Activities.CUSTOMER);
                    finish();
                } else
                    password.setError(utils.getTranslationMessage(this, (JsonObject) settings));
            });
        });
    }

    private void open(String activity) {
        startActivity(new Intent().setClassName(this, activity));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu while signed out.
        if (utils.getFromSharedPreferences(this, "token").isEmpty())
            return false;
        getMenuInflater().inflate(R.menu.main, menu);
        // The RMA list item appears only when the "rma" module is visible.
        menu.findItem(R.id.menu_orders_rma).setVisible(utils.checkModuleVisible("rma"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        for (int open = 0; open < ORDER_LISTS.length; open++)
            if (id == ORDER_LISTS[open]) {
                Bundle bundle = new Bundle();
                bundle.putInt("open", open);
                Fragment fragment = new ListviewFragment();
                fragment.setArguments(bundle);
                utilsApp.loadFragmentAdd(fragment, this);
                return true;
            }
        // Reached only when the id matched none of ORDER_LISTS.
        if (id == R.id.menu_search)
            open("gr.brivetia.product.activities.search.SearchActivity");
        else if (id == R.id.menu_cart)
            open(Activities.ORDERDETAILS);
        else if (id == R.id.menu_customers)
            open(Activities.CUSTOMER);
        else if (id == R.id.menu_financial)
            startActivity(new Intent().setClassName(this, "gr.brivetia.sidemenufeature.financial_data.FinancialDataActivity")
                    .putExtra("title", getString(R.string.menu_financial)));
        else if (id == R.id.menu_goals)
            open("gr.brivetia.sidemenufeature.GoalsActivity");
        else if (id == R.id.menu_profile)
            utilsApp.loadFragmentAdd(new GeneralProfileFragment(), this);
        else if (id == R.id.menu_contact)
            open("gr.brivetia.sidemenufeature.ContactActivity");
        else if (id == R.id.menu_questionnaires)
            open("gr.brivetia.sidemenufeature.questions.QuestionnaireActivity");
        else
            return super.onOptionsItemSelected(item);
        // Every handled branch above falls through here to mark the item consumed.
        return true;
    }
}
