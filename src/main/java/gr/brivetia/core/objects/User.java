/*
 * User record with getters only and no setters or constructor, so its fields can be filled only by
 * reflection. getId reads _id, and tags is one string rather than a list.
 */
package gr.brivetia.core.objects;

public class User {
    private String _id;
    private String name;
    private String surname;
    private String code;
    private String email;
    private boolean active;
    private String tags;
    private String type;

    public String getId() { return _id; }
    public String getName() { return name; }
    public String getSurname() { return surname; }
    public String getCode() { return code; }
    public String getEmail() { return email; }
    public boolean getActive() { return active; }
    public String getTags() { return tags; }
    public String getType() { return type; }
}
