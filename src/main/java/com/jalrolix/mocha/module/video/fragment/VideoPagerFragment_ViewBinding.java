/*
 * Binds VideoPagerFragment's swipe layout, recycler and loading view by id from the source view
 * into the fragment's fields, each view required to exist and match its type; the loading view is
 * the LoadingView from the ui package.
 */
package com.jalrolix.mocha.module.video.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.LoadingView;

public class VideoPagerFragment_ViewBinding implements Unbinder {

    private VideoPagerFragment target;

    @UiThread
    public VideoPagerFragment_ViewBinding(VideoPagerFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        VideoPagerFragment target = this.target;
        // Clearing target first makes any later unbind call throw, and the three view fields are
        // then set to null so the fragment keeps no views after release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.loadingView = null;
    }
}
