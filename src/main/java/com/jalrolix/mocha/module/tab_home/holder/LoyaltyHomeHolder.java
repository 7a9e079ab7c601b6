/*
 * Abstract adapter view holder whose only constructor passes a null view upward.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import app.adapter2.BaseRecyclerAdapter;

public abstract class LoyaltyHomeHolder extends BaseRecyclerAdapter.BaseViewHolder {

    protected LoyaltyHomeHolder() {
        super(null);
    }
}
