/*
 * Holds a title, value and type for one displayed field, plus an option list that stays empty
 * unless the four-argument constructor supplies one.
 */
package gr.brivetia.core.objects;

import java.util.ArrayList;

public class ItemViewFields {
    private final String title;
    private final String value;
    private final String type;
    private ArrayList<String> options = new ArrayList<>();

    public ItemViewFields(String title, String value, String type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }

    /**
     * Chains to the three-argument constructor, then replaces the empty default with the caller's
     * list as given. Passing null makes getOptions return null.
     */
    public ItemViewFields(String title, String value, String type, ArrayList<String> options) {
        this(title, value, type);
        this.options = options;
    }

    public String getTitle() { return title; }
    public String getValue() { return value; }
    public String getType() { return type; }
    public ArrayList<String> getOptions() { return options; }
}
