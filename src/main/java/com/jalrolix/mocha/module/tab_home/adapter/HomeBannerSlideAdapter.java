/*
 * Feeds a ViewPager2 banner slider from a mixed list of Content, ContentWrapper and Movie items.
 * onCreateViewHolder inflates one slide layout and gives each holder the shared BannerListener.
 * onBindViewHolder shows the item's image and, two slides before the end, posts a runnable that
 * appends the list to itself so the slider can keep scrolling. The list is stored without copying,
 * so the caller's list grows in place.
 */
package com.jalrolix.mocha.module.tab_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.adapter.BaseAdapter;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.module.content.model.Content;
import com.jalrolix.mocha.module.content.model.ContentWrapper;

import core.app.common.listener.BannerListener;
import core.app.common.listener.SafeClickListener;
import core.app.common.model.movie.Movie;

import java.util.List;

public class HomeBannerSlideAdapter extends RecyclerView.Adapter<HomeBannerSlideAdapter.SlideBannerDetailV2Holder> {
    /**
     * Used only to post the loop runnable onto the view's message queue.
     */
    private ViewPager2 viewPager;
    private List<Object> items;
    private BannerListener listener;

    public HomeBannerSlideAdapter(ViewPager2 viewPager, List<Object> items, BannerListener listener) {
        this.viewPager = viewPager;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SlideBannerDetailV2Holder holder, int position) {
        holder.bind(items.get(position), position);
        // Near the end of the list, append the items again so the slider keeps looping
        if (position == items.size() - 2) {
            // Posting puts the data change after the current bind pass, because RecyclerView does
            // not allow notifyDataSetChanged while it is computing a layout.
            viewPager.post(loopRunnable);
        }
    }

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Appends the same object references in the same order, so the second half repeats the
            // first.
            items.addAll(items);
            // A full refresh, since every position past the old end is new.
            notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        // A null list gives zero slides.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public SlideBannerDetailV2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_tab_home_slide_banner_detail_v2, parent, false);
        return new SlideBannerDetailV2Holder(view, listener);
    }

    class SlideBannerDetailV2Holder extends BaseAdapter.BaseViewHolder {
        /**
         * The last bound object, or null when a ContentWrapper held no Content, in which case
         * clicks do nothing.
         */
        private Object item;
        @BindView(R.id.iv_cover)
        @Nullable
        ImageView ivCover;

        public SlideBannerDetailV2Holder(View itemView, BannerListener listener) {
            super(itemView);
            // ivCover is optional, so a layout without it gets no click listener.
            if (ivCover != null) {
                ivCover.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (listener != null && item != null) {
                            // getAdapterPosition gives the holder's current position, which after
                            // an append may fall in a repeated half of the list.
                            listener.onItemClick(item, getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public void bind(Object item, int position) {
            this.item = item;
            if (item instanceof Content) {
                Content content = (Content) item;
                // A positive local resource id takes precedence over the image URL.
                if (content.getImageResId() > 0) {
                    ImageUtils.displayImageRes(ivCover, content.getImageResId());
                } else {
                    ImageUtils.displayImage(content.getImageUrl(),ivCover);
                }
            } else if (item instanceof ContentWrapper) {
                if (((ContentWrapper) item).getData() instanceof Content) {
                    Content content = (Content) ((ContentWrapper) item).getData();
                    if (content.getImageResId() > 0) {
                        ImageUtils.displayImageRes(ivCover, content.getImageResId());
                    } else {
                        ImageUtils.displayImage(content.getImageUrl(),ivCover);
                    }
                } else {
                    // Clearing item keeps clicks on this slide from reaching the listener. No
                    // image is set in this case.
                    this.item = null;
                }
            } else if (item instanceof Movie) {
                // Movies use displayCover. Any other type sets no image but stays in item, so
                // clicks still report it.
                ImageUtils.displayCover(((Movie) item).getImageUrl(), ivCover);
            }
        }
    }
}
