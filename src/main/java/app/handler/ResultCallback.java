/*
 * Callback contract for a success result, error handling that returns a boolean, and a coroutine
 * context.
 */
package app.handler;

import kotlin.coroutines.CoroutineContext;

public interface ResultCallback {

    void onSuccess(Object result);

    boolean handleError(Object code, Object errorBody);

    CoroutineContext getContext();
}
