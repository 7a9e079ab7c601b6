/*
 * Presenter contract for loading lottery codes and requesting a new lucky code.
 */
package app.lottery;

import app.base4.Presenter;

public interface LuckyCodePresenter extends Presenter {
    void loadCodes();

    void requestLuckyCode();
}
