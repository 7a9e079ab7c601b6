/*
 * Shows one Video in a recycler row and passes taps to the listener given at construction. bind
 * caches the Video and fills each optional view only when the inflated layout contains it, so the
 * holder works with layouts that lack some of these views. A tap on the root opens the cached
 * video when the listener is a VideoTabView. A tap on the more button passes the video to the
 * listener's showError when the listener is a SearchView. Both taps do nothing until a Video has
 * been bound.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import app.image2.DateTimeUtils;

import app.listener.BaseView;
import app.listener.SearchView;
import app.listener.VideoTabView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ActivityUtils2;

import app.adapter2.BaseRecyclerAdapter;

import search.ImageLoader;

public class VideoDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_description)
    @Nullable
    TextView tvDescription;
    @BindView(R.id.tv_view_all)
    @Nullable
    TextView tvViewAll;
    @BindView(R.id.tv_channel)
    @Nullable
    TextView tvChannel;
    @BindView(R.id.tv_duration)
    @Nullable
    TextView tvDuration;
    @BindView(R.id.tv_view)
    @Nullable
    TextView tvView;
    @BindView(R.id.tv_created_date)
    @Nullable
    TextView tvCreateDate;
    @BindView(R.id.cv_duration)
    @Nullable
    CardView cvDuration;
    /**
     * viewRoot is the one required view; binding fails if the layout has no layout_root.
     */
    @BindView(R.id.layout_root)
    View viewRoot;

    /**
     * Written only by bind and read by both click handlers; binding a non-Video object leaves the
     * previous value in place.
     */
    private Video video;

    private BaseView listener;

    /**
     * activity and screenWMinus are accepted but not stored; only the listener is kept.
     */
    public VideoDetailHolder(View itemView, Activity activity, BaseView listener, int screenWMinus) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(Object object, int position, String itemType) {
        // Any other object type is ignored, so the row keeps showing whatever was bound before.
        if (object instanceof Video) {
            video = (Video) object;

            if (tvViewAll != null) {
                tvViewAll.setVisibility(View.GONE);
            }

            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(video.getTitle());
            }

            if (tvDescription != null) {
                tvDescription.setText(video.getDescription());
                // A null or empty description hides the view instead of leaving a blank line.
                tvDescription.setVisibility(!TextUtils.isEmpty(video.getDescription()) ? View.VISIBLE : View.GONE);
            }

            // The channel label is made visible when a name exists and hidden otherwise.
            if (tvChannel != null && video.getChannel() != null && video.getChannel().getName() != null) {
                tvChannel.setVisibility(View.VISIBLE);
                // The name is trimmed after the null check, so a name made only of spaces still
                // shows the label, but with empty text.
                tvChannel.setText(video.getChannel().getName().trim());
            } else if (tvChannel != null) {
                tvChannel.setVisibility(View.GONE);
            }

            // The duration is handled only when both the card and its text view exist; otherwise
            // neither is touched.
            if (cvDuration != null && tvDuration != null) {
                // An empty duration hides the duration card.
                if (!TextUtils.isEmpty(video.getDuration())) {
                    cvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(video.getDuration());
                } else {
                    cvDuration.setVisibility(View.GONE);
                }
            }

            if (tvView != null) {
                tvView.setVisibility(View.VISIBLE);
                // A count of 0 or 1 picks R.string.view and larger counts pick
                // R.string.video_views; for example, 5 views uses the plural string with the
                // formatted number filled into its placeholder.
                String txtView = (video.getTotalView() <= 1) ? tvView.getContext().getString(R.string.view) : tvView.getContext().getString(R.string.video_views);

                tvView.setText(String.format(txtView, ActivityUtils2.formatNumber(video.getTotalView())));
            }

            if (tvCreateDate != null) {
                tvCreateDate.setVisibility(View.VISIBLE);
                // timeCreate wins over publishTime; when both are 0 or less, the text is not
                // updated, so a reused row keeps its earlier date visible.
                if (video.getTimeCreate() > 0) {
                    tvCreateDate.setText(DateTimeUtils.timeAgo(tvCreateDate.getContext().getResources(), video.getTimeCreate()));
                } else if (video.getPublishTime() > 0) {
                    tvCreateDate.setText(DateTimeUtils.timeAgo(tvCreateDate.getContext().getResources(), video.getPublishTime()));
                }
            }

            ImageLoader.loadImage(video.getImagePath(), ivCover, 11);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        // The video is opened only when the listener implements VideoTabView and a video has been
        // bound.
        if (listener instanceof VideoTabView) {
            if (video != null) {
                ((VideoTabView) listener).showVideo(video);
            }
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        // The cast is not needed because showError is called through the BaseView type.
        if (listener instanceof SearchView) {
            if (video != null) {
                listener.showError(video);
            }
        }
    }
}
