/*
 * Room entity for the "settings" table keyed by alias, holding display options such as colors,
 * logo, layout and screen numbers. Fields are read through getters only, and the collections start
 * empty rather than null for objects built with new.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.HashMap;

@Entity(tableName = "settings")
public class SettingsO {
    @PrimaryKey
    @NonNull
    public String alias = "";
    public boolean status;
    /**
     * Map of color values by string key. It starts empty, and getColors returns this same map.
     */
    public HashMap<String, String> colors = new HashMap<>();
    public String textColor;
    public String site;
    public String logo;
    public boolean enable_text;
    /**
     * A boxed Boolean that starts false, so getHeader returns Boolean. Unboxing it throws
     * NullPointerException if stored data sets it to null.
     */
    public Boolean header = false;
    public int layout;
    public int mainScreen;
    public int value;
    /**
     * Starts as an empty list, and getLevels returns this same list.
     */
    public ArrayList<String> levels = new ArrayList<>();

    public boolean getStatus() { return status; }
    public HashMap<String, String> getColors() { return colors; }
    public String getTextColor() { return textColor; }
    public String getSite() { return site; }
    public String getLogo() { return logo; }
    public boolean getEnable_text() { return enable_text; }
    public Boolean getHeader() { return header; }
    public int getLayout() { return layout; }
    public int getMainScreen() { return mainScreen; }
    public int getValue() { return value; }
    public ArrayList<String> getLevels() { return levels; }
}
