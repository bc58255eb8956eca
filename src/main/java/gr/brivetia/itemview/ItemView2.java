/*
 * Declares an ItemView subclass that adds no members and changes no behaviour.
 */
package gr.brivetia.itemview;

public class ItemView2 extends ItemView {
}
