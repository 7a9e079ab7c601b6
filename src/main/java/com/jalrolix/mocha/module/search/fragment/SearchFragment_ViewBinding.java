/*
 * Binds the base search fragment's list, pull-to-refresh layout, empty and error views, retry
 * controls, recent-search list, loading indicator and result count to its fields, and clears those
 * fields on unbind. Every lookup is required, so the inflated layout must contain every one of
 * these ids. No listeners are attached here, so unbind only sets the fields to null, and a second
 * unbind call throws.
 */
package com.jalrolix.mocha.module.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The empty-state progress view and the loading view are bound as plain View, with no type
        // check.
        target.progressEmpty = Utils.findRequiredView(source, R.id.empty_progress, "field 'progressEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'tvEmpty'", TextView.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
        target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.llEmptyLayout, "field 'llEmptyLayout'", LinearLayout.class);
        // The recent-search list and its container are bound separately, so the fragment can show
        // or hide the container apart from the list.
        target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rvRecent, "field 'rvRecent'", RecyclerView.class);
        target.llRecent = Utils.findRequiredViewAsType(source, R.id.llRecent, "field 'llRecent'", LinearLayout.class);
        target.icEmpty = Utils.findRequiredViewAsType(source, R.id.icEmpty, "field 'icEmpty'", ImageView.class);
        target.tvEmptyRetry1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'tvEmptyRetry1'", TextView.class);
        target.tvEmptyRetry2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'tvEmptyRetry2'", TextView.class);
        // The retry control is bound as an ImageView, and the cast is checked against the layout
        // when the lookup runs.
        target.btnEmptyRetry = Utils.findRequiredViewAsType(source, R.id.empty_retry_button, "field 'btnEmptyRetry'", ImageView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.empty_layout, "field 'viewEmpty'");
        target.progressLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'progressLoading'");
        target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tvResultCount, "field 'tvResultCount'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target first, so a repeated unbind throws instead of clearing the fields
        // again.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.progressEmpty = null;
        target.tvEmpty = null;
        target.tvEmptyTitle = null;
        target.llEmptyLayout = null;
        target.rvRecent = null;
        target.llRecent = null;
        target.icEmpty = null;
        target.tvEmptyRetry1 = null;
        target.tvEmptyRetry2 = null;
        target.btnEmptyRetry = null;
        target.viewEmpty = null;
        target.progressLoading = null;
        target.tvResultCount = null;
    }
}
