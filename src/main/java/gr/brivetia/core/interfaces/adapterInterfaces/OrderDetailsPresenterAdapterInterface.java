/*
 * Position-based callbacks: one steps a portion up or down by a flag, and the other sets an exact
 * portion.
 */
package gr.brivetia.core.interfaces.adapterInterfaces;

public interface OrderDetailsPresenterAdapterInterface {
    void updatePortion(int position, boolean add, boolean flagFirst);

    void setPortion(int position, float portion);
}
