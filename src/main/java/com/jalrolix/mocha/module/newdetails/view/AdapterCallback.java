package com.jalrolix.mocha.module.newdetails.view;

import com.halotel.superapp.R;

import loadmore.LoadMoreStatus;

/**
 * Load-more footer of the news and Tiin lists: a spinner while the next page loads, a retry text
 * when it fails and an end text when there is no more.
 */
public class AdapterCallback extends LoadMoreStatus {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
