/*
 * Shows one page of a slide banner. bind accepts a Content, a TabHomeModel wrapping a Content, or
 * a Movie, and fills title, cover image and live badge from it. It also stores the item, so that
 * the debounced click on the root view can hand it to the listener's onItemLongClick together with
 * the adapter position. For a TabHomeModel that holds no Content, the stored item is cleared, so
 * clicks do nothing.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback2.OnItemLongClickListener;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.model.tabMovie.Movie;

public class SlideBannerDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.iv_live_stream)
    @Nullable
    View ivLiveStream;
    /**
     * Last bound item, read by the click handler; null before the first bind, or after binding a
     * TabHomeModel without Content.
     */
    private Object item;

    public SlideBannerDetailHolder(View itemView, OnItemLongClickListener listener) {
        super(itemView);
        // viewRoot must already be set when the constructor body runs; if it is null, no click
        // listener is ever attached.
        if (viewRoot != null) {
            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Both checks turn a click into a no-op instead of a crash, for example when a
                    // click arrives before any bind.
                    if (listener != null && item != null) {
                        listener.onItemLongClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {
        this.item = item;
        // Any other item type changes no view but stays stored, so a click still reports it.
        if (item instanceof Content) {
            Content content = (Content) item;
            if (tvTitle != null) {
                tvTitle.setText(content.getName());
            }
            // A positive resource id takes priority over the image URL; for example resImage 0
            // falls through to displayBannerImage.
            if (content.getResImage() > 0) {
                ImageBusiness.displayResource(ivCover, content.getResImage());
            } else ImageBusiness.displayBannerImage(content.getImage(), ivCover);
            if (ivLiveStream != null) {
                ivLiveStream.setVisibility(content.isLive() ? View.VISIBLE : View.GONE);
            }
        } else if (item instanceof TabHomeModel) {
            TabHomeModel tabHomeModel = (TabHomeModel) item;
            if (tabHomeModel.getObject() instanceof Content) {
                Content content = (Content) tabHomeModel.getObject();
                if (tvTitle != null) {
                    tvTitle.setText(content.getName());
                }
                if (content.getResImage() > 0) {
                    ImageBusiness.displayResource(ivCover, content.getResImage());
                } else ImageBusiness.displayBannerImage(content.getImage(), ivCover);
                if (ivLiveStream != null) {
                    ivLiveStream.setVisibility(content.isLive() ? View.VISIBLE : View.GONE);
                }
            } else {
                // Clearing the stored item disables clicks for this page, and the badge is hidden
                // so that a recycled view does not keep a stale live marker.
                this.item = null;
                if (ivLiveStream != null) {
                    ivLiveStream.setVisibility(View.GONE);
                }
            }
        } else if (item instanceof Movie) {
            Movie movie = (Movie) item;
            if (tvTitle != null) {
                tvTitle.setText(movie.getName());
            }
            // Movies use the default banner loader and never show the live badge.
            ImageBusiness.displayBannerDefault(movie.getImagePath(), ivCover);
            if (ivLiveStream != null) {
                ivLiveStream.setVisibility(View.GONE);
            }
        }

    }
}
