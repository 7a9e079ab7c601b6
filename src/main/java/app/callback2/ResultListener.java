/*
 * Delivers an integer result code through one callback.
 */
package app.callback2;

public interface ResultListener {
    void onResult(int result);
}
