/*
 * One sortiment entry with an optional sub-name and an adjustable portion.
 */
package gr.brivetia.core.objects;

public class Sortiment {
    private String subSortiment;
    private float portion;

    public String getSubSortiment() { return subSortiment; }
    /**
     * Returns true only for a non-null, non-empty name. null and "" give false, and "A" gives
     * true.
     */
    public boolean hasSubSortiment() { return subSortiment != null && !subSortiment.isEmpty(); }
    public float getPortion() { return portion; }
    public void setPortion(float portion) { this.portion = portion; }
}
