/*
 * Shows one video entry in a list row. It accepts a Content or a Video, either directly or wrapped
 * in a TabHomeModel or ItemData. bind stores the raw object and routes the unwrapped model to
 * bindContent or bindVideo, which fill the title, duration, channel avatar, a dot-separated meta
 * line and the cover image, hiding optional views whose data is missing. The constructor attaches
 * click listeners once; they read the stored item when tapped and report it with the current
 * adapter position to the ItemActionListener.
 */
package com.jalrolix.mocha.holder.content;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback2.ItemActionListener;
import app.image2.DateTimeUtils;
import app.image2.ImageBusiness;
import app.model3.ItemData;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

public class VideoDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Required in the layout. Every other view is optional and may be null for layouts that omit
     * it.
     */
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    @Nullable
    TextView tvDesc;
    @BindView(R.id.tv_total_view)
    @Nullable
    TextView tvTotalView;
    @BindView(R.id.tv_datetime)
    @Nullable
    TextView tvDatetime;
    @BindView(R.id.tv_duration)
    @Nullable
    TextView tvDuration;
    @BindView(R.id.button_option)
    @Nullable
    View btnOption;
    @BindView(R.id.iv_avatar)
    @Nullable
    ImageView ivAvatar;
    @BindView(R.id.iv_live_stream)
    @Nullable
    View ivLiveStream;

    /**
     * Last object passed to bind, kept unwrapped so callbacks report exactly what the adapter
     * supplied; it is null until the first bind.
     */
    private Object item;

    /**
     * Taken from the activity at construction and used for strings, the dot drawable and relative
     * time text.
     */
    private Resources resources;

    /**
     * Listeners are set up here, before any bind, and the row keeps the width from its layout.
     */
    public VideoDetailHolder(View view, Activity activity, ItemActionListener itemListener) {
        super(view);
        this.resources = activity.getResources();
        setupListeners(itemListener);
    }

    /**
     * A positive itemWidth overrides the root's layout width; for example, 300 makes the row 300
     * px wide, while zero or a negative value keeps the layout width. viewRoot is dereferenced
     * right after super(view), so it must already be bound by then.
     */
    public VideoDetailHolder(View view, Activity activity, ItemActionListener itemListener, int itemWidth) {
        super(view);
        this.resources = activity.getResources();
        setupListeners(itemListener);

        if (itemWidth > 0) {
            ViewGroup.LayoutParams lp = viewRoot.getLayoutParams();
            lp.width = itemWidth;
            viewRoot.setLayoutParams(lp);
            viewRoot.requestLayout();
        }
    }

    /**
     * Fills the row from a Video. Each optional view is checked for null and skipped when the
     * layout lacks it.
     */
    private void bindVideo(Video video) {
        if (tvTitle != null) {
            tvTitle.setText(video.getTitle());
        }

        if (tvDuration != null) {
            // The duration string is shown unchanged; a null or empty value hides the label.
            if (TextUtils.isEmpty(video.getDuration())) {
                tvDuration.setVisibility(View.GONE);
            } else {
                tvDuration.setText(video.getDuration());
                tvDuration.setVisibility(View.VISIBLE);
            }
        }

        if (ivAvatar != null) {
            // A missing channel hides the avatar; otherwise the channel's image URL is loaded as a
            // circle.
            if (video.getChannel() == null) {
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                String imgAvatar = video.getChannel().getUrlImage();
                ImageBusiness.displayChannelAvatarCircle(imgAvatar, ivAvatar);
            }
        }

        long totalView = video.getTotalView();
        String channelName = video.getChannelName();

        // Records whether an earlier meta item (the channel name, then the views) is visible, so
        // the next visible item gets a leading dot and the first one gets none. Example: with no
        // channel name, 1500 views and a publish time set, the views label has no dot and the time
        // label has one.
        boolean hasPreviousContent = false;

        if (tvDesc != null) {
            if (!TextUtils.isEmpty(channelName)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(channelName);
                hasPreviousContent = true;
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }

        if (tvTotalView != null) {
            // Exactly one view uses the singular string with a literal "1". More than one uses the
            // plural string with ListUtils.formatCount. Zero or a negative count hides the label
            // and leaves the dot flag unchanged.
            if (totalView == 1L) { // 1
                tvTotalView.setVisibility(View.VISIBLE);
                tvTotalView.setText(String.format(resources.getString(R.string.view), "1"));
                // The dot goes in the start slot, so it stays before the text in right-to-left
                // layouts. Passing null clears any dot left by an earlier bind.
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
                hasPreviousContent = true;
            } else if (totalView > 1L) {
                tvTotalView.setVisibility(View.VISIBLE);
                tvTotalView.setText(String.format(resources.getString(R.string.video_views), ListUtils.formatCount(totalView)));
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
                hasPreviousContent = true;
            } else { // <= 0
                tvTotalView.setVisibility(View.GONE);
            }
        }

        if (tvDatetime != null) {
            // Only a positive publish time is shown, as relative text from DateTimeUtils.timeAgo.
            // The time label never sets the dot flag because nothing follows it.
            if (video.getPublishTime() > 0) {
                tvDatetime.setVisibility(View.VISIBLE);
                tvDatetime.setText(DateTimeUtils.timeAgo(resources, video.getPublishTime()));
                tvDatetime.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
            } else { // dont show
                tvDatetime.setVisibility(View.GONE);
            }
        }

        if (ivLiveStream != null) {
            ivLiveStream.setVisibility(video.isLive() ? View.VISIBLE : View.GONE);
        }

        ImageBusiness.displayHomeBanner(ivCover, video.getImagePath());
    }

    /**
     * Mirrors bindVideo for a Content item; the differences are where values come from. It uses
     * the name rather than the title, an integer duration formatted by DateTimeUtils.formatSeconds
     * (hidden when zero or below), the channel id to decide on the avatar, and getPublishedTime
     * for the time label.
     */
    private void bindContent(Content content) {
        if (tvTitle != null)
            tvTitle.setText(content.getName());

        if (tvDuration != null) {
            int duration = content.getDurationInt();

            if (duration > 0) {
                tvDuration.setText(DateTimeUtils.formatSeconds(duration));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }

        if (ivAvatar != null) {
            long channelId = content.getChannelId();

            // A channel id of zero or below counts as no channel, so the avatar is hidden even if
            // an avatar URL exists.
            if (channelId <= 0) {
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                String imgAvatar = content.getChannelAvatar();
                ImageBusiness.displayChannelAvatarCircle(imgAvatar, ivAvatar);
            }
        }

        long totalViews = content.getTotalViews();
        String channelName = content.getChannelName();

        boolean hasPreviousContent = false;

        if (tvDesc != null) {
            if (!TextUtils.isEmpty(channelName)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(channelName);
                hasPreviousContent = true;
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }

        if (tvTotalView != null) {
            if (totalViews == 1L) { // 1
                tvTotalView.setVisibility(View.VISIBLE);
                tvTotalView.setText(String.format(resources.getString(R.string.view), "1"));
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
                hasPreviousContent = true;
            } else if (totalViews > 1L) {
                tvTotalView.setVisibility(View.VISIBLE);
                tvTotalView.setText(String.format(resources.getString(R.string.video_views), ListUtils.formatCount(totalViews)));
                tvTotalView.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
                hasPreviousContent = true;
            } else { // <= 0
                tvTotalView.setVisibility(View.GONE);
            }
        }

        if (tvDatetime != null) {
            long publishedTime = content.getPublishedTime();

            if (publishedTime > 0) {
                tvDatetime.setVisibility(View.VISIBLE);
                tvDatetime.setText(DateTimeUtils.timeAgo(resources, content.getPublishedTime()));
                tvDatetime.setCompoundDrawablesRelativeWithIntrinsicBounds(hasPreviousContent ? resources.getDrawable(R.drawable.ic_dot) : null, null, null, null);
            } else { // dont show
                tvDatetime.setVisibility(View.GONE);
            }
        }

        if (ivLiveStream != null) {
            ivLiveStream.setVisibility(content.isLive() ? View.VISIBLE : View.GONE);
        }

        ImageBusiness.displayHomeBanner(ivCover, content.getImage());
    }

    /**
     * Each listener reads item at click time rather than capturing it, so one set of listeners
     * serves every later bind. A click before the first bind, or with a null listener, does
     * nothing. The root, option button and avatar map to onItemClick, onOptionClick and
     * onChannelClick respectively, each passing the adapter position read at click time.
     */
    private void setupListeners(ItemActionListener itemListener) {
        if (viewRoot != null) {
            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (item != null && itemListener != null) {
                        itemListener.onItemClick(item, getAdapterPosition());
                    }
                }
            });
        }
        if (btnOption != null) {
            btnOption.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (item != null && itemListener != null) {
                        itemListener.onOptionClick(item, getAdapterPosition());
                    }
                }
            });
        }
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (item != null && itemListener != null) {
                        itemListener.onChannelClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Stores the object first, so clicks report it even when no branch below matches. A
     * TabHomeModel is drawn only when it wraps a Content, and an ItemData only when it wraps a
     * Video. For any other object the views keep whatever the previous bind set.
     */
    @Override
    public void bind(Object object, int position) {
        this.item = object;
        if (object instanceof Content) {
            bindContent((Content) object);
        } else if (object instanceof TabHomeModel) {
            if (((TabHomeModel) object).getObject() instanceof Content) {
                bindContent((Content) ((TabHomeModel) object).getObject());
            }
        } else if (object instanceof Video) {
            bindVideo((Video) object);
        } else if (object instanceof ItemData) {
            if (((ItemData) object).getData() instanceof Video) {
                bindVideo((Video) ((ItemData) object).getData());
            }
        }
    }
}
