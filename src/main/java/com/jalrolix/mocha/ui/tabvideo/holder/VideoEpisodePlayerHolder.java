/*
 * Abstract holder type whose protected constructor passes null to
 * BaseRecyclerAdapter.BaseViewHolder.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import app.adapter2.BaseRecyclerAdapter;

public abstract class VideoEpisodePlayerHolder extends BaseRecyclerAdapter.BaseViewHolder {

    protected VideoEpisodePlayerHolder() {
        super(null);
    }
}
