/*
 * Receives the outcome of an asynchronous operation: a result object or a failure.
 */
package app.callback3;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Throwable throwable);
}
