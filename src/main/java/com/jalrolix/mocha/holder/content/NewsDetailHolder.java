/*
 * Abstract holder type with no fields; its protected constructor passes null to the base holder as
 * the item view.
 */
package com.jalrolix.mocha.holder.content;

import app.adapter2.BaseRecyclerAdapter;

public abstract class NewsDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    protected NewsDetailHolder() {
        super(null);
    }
}
