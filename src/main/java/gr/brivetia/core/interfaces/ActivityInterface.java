/*
 * Callback taking any result and an integer code; PriceManager.getAddresses passes the stored
 * addresses together with the status.
 */
package gr.brivetia.core.interfaces;

public interface ActivityInterface {
    void activityStuff(Object object, int code);
}
