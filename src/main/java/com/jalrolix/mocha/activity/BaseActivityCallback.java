/*
 * Abstract view holder base whose constructor passes null to StaggeredListAdapter.BaseViewHolder's
 * constructor.
 */
package com.jalrolix.mocha.activity;

import ui.adapter.StaggeredListAdapter;

public abstract class BaseActivityCallback extends StaggeredListAdapter.BaseViewHolder {
    protected BaseActivityCallback() {
        super(null);
    }
}
