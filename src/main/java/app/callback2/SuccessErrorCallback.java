/*
 * Outcome callback: onSuccess carries no data, and onError carries a message.
 */
package app.callback2;

public interface SuccessErrorCallback {
    void onSuccess();
    void onError(String message);
}
