/*
 * Single callback that the managers call once per request with a result and a status: 200 on
 * success, 0 when offline, otherwise an error status.
 */
package gr.brivetia.core.interfaces;

public interface ManagerCompleteListener {
    void onComplete(Object result, int status);
}
