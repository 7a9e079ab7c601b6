/*
 * Reports an outcome: a message on success, or a code and message on failure.
 */
package app.callback2;

public interface ResultCallback {
    void onSuccess(String successMsg);
    void onError(int errorCode, String errorMsg);
}
