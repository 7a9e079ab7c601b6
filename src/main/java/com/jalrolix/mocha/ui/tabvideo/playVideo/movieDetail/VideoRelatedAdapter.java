/*
 * Declares the holders for a related-videos list: a spacer holder and an abstract video item
 * holder. The matching _ViewBinding classes fill their annotated fields and wire the click method.
 * The adapter stays abstract over BaseVideoAdapter with Object items and a LinearLayoutManager.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.tabvideo.BaseVideoAdapter;

public abstract class VideoRelatedAdapter extends BaseVideoAdapter<Object, LinearLayoutManager, RecyclerView.ViewHolder> {

    protected VideoRelatedAdapter() {
        super((Activity) null);
    }

    static class SpaceHolder extends BaseVideoAdapter.BaseVideoHolder {

        @BindView(R.id.root_space)
        View rootSpace;

        protected SpaceHolder() {
            super(null);
        }
    }

    /**
     * Subclasses provide onViewClicked(); ivThumb, tvTitle and rootItemVideoRelated are non-null
     * only between binding and unbind().
     */
    abstract static class VideoRelatedHolder extends BaseVideoAdapter.BaseVideoHolder {

        @BindView(R.id.iv_thumb)
        ImageView ivThumb;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.root_item_video_related)
        RelativeLayout rootItemVideoRelated;

        protected VideoRelatedHolder() {
            super(null);
        }

        /**
         * Bound to the root item's click through a debounced listener.
         */
        @OnClick(R.id.root_item_video_related)
        public abstract void onViewClicked();
    }
}
