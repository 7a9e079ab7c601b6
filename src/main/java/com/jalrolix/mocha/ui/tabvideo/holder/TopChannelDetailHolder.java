/*
 * Abstract holder type whose protected constructor passes null to ClickableViewHolder.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import ui.adapter.BaseItemAdapter;

public abstract class TopChannelDetailHolder extends BaseItemAdapter.ClickableViewHolder {

    protected TopChannelDetailHolder() {
        super(null);
    }
}
