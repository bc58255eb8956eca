/*
 * Read-only holder of type, name and cords strings; with only private fields and no setters, it
 * can be filled only by reflection.
 */
package gr.brivetia.core.objects;

public class ContactData {
    private String type;
    private String name;
    private String cords;

    public String getType() { return type; }
    public String getName() { return name; }
    public String getCords() { return cords; }
}
