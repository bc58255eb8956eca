/*
 * Two-method callback; PriceManager.getPrices calls only onComplete, with either the prices array
 * or the error object.
 */
package gr.brivetia.core.interfaces;

public interface FragmentListener {
    void onComplete(Object result, int status);

    void onCompleteAdapter(Object result, String message);
}
