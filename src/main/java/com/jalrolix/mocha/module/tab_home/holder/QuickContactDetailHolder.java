/*
 * Abstract adapter view holder whose only constructor passes a null item view upward.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import app.adapter2.BaseRecyclerAdapter;

public abstract class QuickContactDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    protected QuickContactDetailHolder() {
        super(null);
    }
}
