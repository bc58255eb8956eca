/*
 * Id and name pair, where getId reads the field named _id.
 */
package gr.brivetia.core.objects;

public class Type {
    private String _id;
    private String name;

    public String getId() { return _id; }
    public String getName() { return name; }
}
