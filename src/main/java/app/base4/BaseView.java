/*
 * Callbacks a presenter uses to drive a screen's messages, loading state and errors.
 */
package app.base4;

public interface BaseView {

    void showMessage(String message);

    void showLoading();

    void onError();

    void hideLoading();
}
