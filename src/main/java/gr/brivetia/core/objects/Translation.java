/*
 * One text identified by alias, in el and en, with an ordering number. Fields have getters only.
 */
package gr.brivetia.core.objects;

public class Translation {
    private String alias;
    private String el;
    private String en;
    private int ordering;

    public String getAlias() { return alias; }
    public String getEl() { return el; }
    public String getEn() { return en; }
    public int getOrdering() { return ordering; }
}
