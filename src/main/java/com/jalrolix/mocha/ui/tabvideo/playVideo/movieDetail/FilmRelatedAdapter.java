/*
 * Declares the holders for a related-films list: a spacer holder and an abstract film item holder.
 * The matching _ViewBinding classes fill their annotated fields and wire the click method. The
 * adapter stays abstract and plugs into BaseVideoAdapter with Object items and a
 * LinearLayoutManager.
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

public abstract class FilmRelatedAdapter extends BaseVideoAdapter<Object, LinearLayoutManager, RecyclerView.ViewHolder> {

    protected FilmRelatedAdapter() {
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
     * The fields are null until its binding runs and are null again after unbind().
     */
    abstract static class FilmRelatedHolder extends BaseVideoAdapter.BaseVideoHolder {

        @BindView(R.id.iv_thumb)
        ImageView ivThumb;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.root_item_film_related)
        RelativeLayout rootItemFilmRelated;

        protected FilmRelatedHolder() {
            super(null);
        }

        /**
         * Subclasses implement this method; it is reached through a debounced click listener on
         * the root item.
         */
        @OnClick(R.id.root_item_film_related)
        public abstract void onViewClicked();
    }
}
