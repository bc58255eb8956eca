/*
 * Another ItemView subclass with an empty body, inheriting everything unchanged.
 */
package gr.brivetia.itemview;

public class ItemView3 extends ItemView {
}
