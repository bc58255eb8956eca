/*
 * Parses the contact module's JSON data into ContactData rows and shows them in a RecyclerView
 * built in code as the whole content, coloured from the "layout" setting.
 */
package gr.brivetia.sidemenufeature;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.objects.ContactData;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The company's contact rows, from the data of the "contact" module that the backend syncs.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBUtils dbUtils = new DBUtils();
        Modules module = dbUtils.getModuleAlias("contact");
        SettingsO layout = dbUtils.getSetting("layout");
        // Without a layout setting the map is empty and both colours fall back to their defaults.
        Map<String, String> colors = layout != null ? layout.getColors() : new HashMap<>();
        // A missing module or missing data gives an empty list instead of a parse.
        ArrayList<ContactData> data = module == null || module.getData() == null ? new ArrayList<>()
                : new Gson().fromJson(module.getData(), new TypeToken<ArrayList<ContactData>>() {}.getType());

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Defaults are black text and grey main colour when the map has no entry for either key.
        list.setAdapter(new ContactFieldsAdapter(this, data, colors.getOrDefault(Utils.TEXTCOLOR, "#000000"),
                colors.getOrDefault(Utils.MAINCOLOR, "#808080")));
        setContentView(list);
        setTitle(R.string.contact_title);
    }
}
