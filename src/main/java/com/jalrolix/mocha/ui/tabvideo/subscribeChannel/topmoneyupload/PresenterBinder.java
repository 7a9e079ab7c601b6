/*
 * Assigns a TopMoneyPresenter to the fragment's package-private presenter field through a static
 * helper.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload;

import topmoney.TopMoneyPresenter;

public abstract class PresenterBinder {
    public PresenterBinder() {
    }

    public static void bindPresenter(TopMoneyUploadFragment view, TopMoneyPresenter presenter) {
        view.presenter = presenter;
    }
}
