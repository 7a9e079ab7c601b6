package com.jalrolix.mocha.module.newdetails.view;

import android.view.View;

/**
 * A news screen as its presenter sees it: told when a load has finished, and asked to open the
 * keyboard for a view.
 */
public interface NewsDetailMvpView {

    default void onLoadComplete() {
    }

    default void showKeyboard(View view) {
    }
}
