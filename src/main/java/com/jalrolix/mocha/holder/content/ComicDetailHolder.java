/*
 * Abstract view holder base with no fields, only a protected no-argument constructor.
 */
package com.jalrolix.mocha.holder.content;

import app.adapter2.BaseRecyclerAdapter;

public abstract class ComicDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    protected ComicDetailHolder() {
        super(null);
    }
}
