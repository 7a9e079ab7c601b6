/*
 * Connects a VideoLibraryFragment's annotated view fields to views found by id in its inflated
 * layout, and clears them again. ButterKnife.bind in the fragment's onViewReady returns this
 * object as the Unbinder, and onDestroyView calls unbind on it.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;

public class VideoLibraryFragment_ViewBinding implements Unbinder {
    private VideoLibraryFragment target;

    @UiThread
    public VideoLibraryFragment_ViewBinding(VideoLibraryFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout change shows up at bind time instead of as a later null.
        target.recyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideo, "field 'recyclerViewVideo'", RecyclerView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.swipyRefreshLayoutVideo = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayoutVideo, "field 'swipyRefreshLayoutVideo'", SwipyRefreshLayout.class);
        // rootNotifyNoData is a plain View field, so this lookup needs no type check.
        target.rootNotifyNoData = Utils.findRequiredView(source, R.id.rootNotifyNoData, "field 'rootNotifyNoData'");
        target.tvNoDataInfo = Utils.findRequiredViewAsType(source, R.id.tvNoDataInfo, "field 'tvNoDataInfo'", TextView.class);
        target.tvAddFavorite = Utils.findRequiredViewAsType(source, R.id.tvAddFavorite, "field 'tvAddFavorite'", TextView.class);
        target.tvNoDataInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvNoDataInfoTitle, "field 'tvNoDataInfoTitle'", TextView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoLibraryFragment target = this.target;
        // A second unbind throws because the first call clears this.target before it nulls the
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields lets the fragment's null checks, as in onVideosLoaded, detect that
        // the view is gone.
        target.recyclerViewVideo = null;
        target.tvCount = null;
        target.swipyRefreshLayoutVideo = null;
        target.rootNotifyNoData = null;
        target.tvNoDataInfo = null;
        target.tvAddFavorite = null;
        target.tvNoDataInfoTitle = null;
        target.ivSave = null;
        target.tvSave = null;
    }
}
