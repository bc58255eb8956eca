/*
 * Holds only a name. toString returns it, so anything that shows an object through toString shows
 * the name.
 */
package gr.brivetia.core.objects;

public class Supplier {
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
