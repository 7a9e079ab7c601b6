/*
 * Declares getCallbackManager, which takes no arguments and returns nothing.
 */
package app.callback2;

public interface CallbackHost {
    void getCallbackManager();
}
