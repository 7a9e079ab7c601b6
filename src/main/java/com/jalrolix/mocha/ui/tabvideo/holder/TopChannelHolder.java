/*
 * Abstract holder type whose protected constructor passes null to
 * StaggeredListAdapter.BaseViewHolder.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import ui.adapter.StaggeredListAdapter;

public abstract class TopChannelHolder extends StaggeredListAdapter.BaseViewHolder {

    protected TopChannelHolder() {
        super(null);
    }
}
