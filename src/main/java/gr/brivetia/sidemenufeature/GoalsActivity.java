/*
 * Shows how far a current amount has reached a target, as circular and horizontal progress bars
 * plus amount and percentage text. onCreate sets up the toolbar and titles it from the first entry
 * of the "goals" module. It then shows a wait dialog and requests data through Manager.goals. The
 * callback hides the dialog and fills the views from the response's current, target, target2 and
 * text fields.
 */
package gr.brivetia.sidemenufeature;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.databinding.GoalsActivityBinding;

import java.util.Objects;

public class GoalsActivity extends AppCompatActivity {

    private GoalsActivityBinding binding;
    private final Context context = this;
    private final DBUtils dbUtils = new DBUtils();
    private Modules module;
    private final Utils utils = new Utils();
    private final Manager manager = new Manager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GoalsActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        module = dbUtils.getModuleAlias("goals");

        SettingsO settingsO = dbUtils.getSetting("layout");

        // The module data must be a JSON array whose first element has a string "name", which is
        // translated into the toolbar title.
        JsonArray namesArr = (new Gson().fromJson(module.getData(),
                JsonArray.class));
        JsonObject nameObj = namesArr.get(0).getAsJsonObject();

        if (settingsO != null) {
            new Utils().colorActionBar(settingsO, this, getSupportActionBar(), utils.translateName(nameObj.get("name").getAsString(), context));
        }

        utils.show_progressBar(context, getResources().getString(R.string.please_wait));

        // The callback gets the result and the HTTP status, and anything but a 200 with a non-null
        // result falls through to the zero display below.
        manager.goals(context, (result, responseCode) -> {
            utils.hide_progressBar();

            try {
                if (responseCode == 200 && result != null) {
                    JsonObject data = (JsonObject) result;

                    // The division happens only when target is positive, which avoids dividing by
                    // zero. For example, current 750 and target 1000 give 75.0, shown as "75.00",
                    // and the cast sets both bars to 75 (75.9 would also give 75).
                    if (data.get("target").getAsFloat() > 0) {
                        float progress = ((data.get("current").getAsFloat() * 100) / data.get("target").getAsFloat());
                        binding.progressBar.setProgress((int) progress);
                        binding.progressBarHorizontal.setProgress((int) progress);
                        binding.progressCurrent.setText(data.get("current").getAsString() + utils.euroSing());
                        binding.progressGoal.setText("/" + data.get("target").getAsString() + utils.euroSing());
                        // String.format uses the default locale, so the decimal separator follows
                        // the device language.
                        binding.textViewProgress.setText(String.format("%.2f", progress) + utils.percentage());
                    } else {
                        binding.progressBar.setProgress(0);
                        binding.progressBarHorizontal.setProgress(0);
                        binding.progressCurrent.setText(data.get("current").getAsString() + utils.euroSing());
                        binding.progressGoal.setText("/-");
                        binding.textViewProgress.setText("-");
                    }

                    // When current passes the first target and target2 is positive, the display is
                    // recomputed against target2 and overwrites the values above; for example,
                    // current 1200, target 1000 and target2 2000 show 60.00.
                    if (utils.nullCheckFloat(data.get("target2")) > 0 && utils.nullCheckFloat(data.get("current")) > utils.nullCheckFloat(data.get("target"))) {
                        float progress = ((data.get("current").getAsFloat() * 100) / data.get("target2").getAsFloat());

                        binding.progressBar.setProgress((int) progress);
                        binding.progressBarHorizontal.setProgress((int) progress);
                        binding.progressCurrent.setText(data.get("current").getAsString() + utils.euroSing());
                        binding.progressGoal.setText("/" + data.get("target2").getAsString() + utils.euroSing());
                        binding.textViewProgress.setText(String.format("%.2f", progress) + utils.percentage());
                    }

                    // The "text" field is optional, and when it is absent or JSON null the
                    // description stays as inflated.
                    if (data.get("text") != null && !data.get("text").isJsonNull()) {
                        binding.descr.setText(data.get("text").getAsString());
                    }
                } else {
                    // A non-200 status or a null result shows a current of zero, with dashes in
                    // place of the goal and the percentage.
                    binding.progressBar.setProgress(0);
                    binding.progressBarHorizontal.setProgress(0);
                    binding.progressCurrent.setText("0" + utils.euroSing());
                    binding.progressGoal.setText("/-");
                    binding.textViewProgress.setText("-");
                }
            } catch (Exception e) {
                // A missing current or target makes data.get return null and the getAs call throw,
                // which lands here; views set before the throw keep their new values.
                utils.hide_progressBar();
                e.printStackTrace();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate simply closes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
