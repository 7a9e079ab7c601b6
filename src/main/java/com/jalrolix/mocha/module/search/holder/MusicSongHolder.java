/*
 * Shows a SearchModel song in a search row: its title, a singer line that is hidden when empty,
 * and a cover image loaded from a URL built on the configured image domain. Row taps show the
 * search result, and taps on the more button pass the song to showError. Both act only for a
 * SearchView listener and only after a song has been bound.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.listener.BaseView;
import app.listener.SearchView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;

import search.ImageLoader;

import app.adapter2.BaseRecyclerAdapter;

public class MusicSongHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_description)
    @Nullable
    TextView tvDescription;
    private SearchModel song;
    /**
     * Read once from DomainConfig when the holder is created, so existing holders keep the domain
     * they started with.
     */
    private String baseUrl;
    private BaseView listener;

    public MusicSongHolder(View view, Activity activity, BaseView listener, int second) {
        super(view);
        this.listener = listener;
        this.baseUrl = DomainConfig.getInstance(activity).getDomainImageV1();
    }

    /**
     * Any object that is not a SearchModel leaves the row unchanged. position, b and id are not
     * read.
     */
    public void bindData(Object o, int position, boolean b, String id) {
        if (o instanceof SearchModel) {
            song = (SearchModel) o;

            if (tvTitle != null) {
                tvTitle.setText(song.getFullName());
            }
            if (tvDescription != null) {
                tvDescription.setText(song.getFullSinger());
                // The text is set before visibility is decided; a null or empty singer hides the
                // line.
                tvDescription.setVisibility(TextUtils.isEmpty(song.getFullSinger()) ? View.GONE : View.VISIBLE);
            }

            // The image URL is the domain, then "/valtelix", then the song's image path, which must
            // start with its own slash. The image is loaded even when ivCover is null.
            ImageLoader.loadImage(baseUrl + "/valtelix" + song.getImage(), ivCover, 19);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        // Both handlers test for SearchView, so with any other listener type the row does nothing
        // on tap.
        if (listener instanceof SearchView) {
            if (song != null) {
                ((SearchView) listener).showSearchResult(song);
            }
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        if (listener instanceof SearchView) {
            if (song != null) {
                listener.showError(song);
            }
        }
    }
}
