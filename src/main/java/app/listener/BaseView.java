/*
 * Declares a single callback that receives an error as an untyped Object.
 */
package app.listener;

public interface BaseView {
    void showError(Object errorMessage);
}
