/*
 * Adapter for a subscribed-channel detail list that mixes a channel header, video rows, an
 * empty-state row and a load-more footer. getItemViewType picks a code for each item,
 * onCreateViewHolder turns that code into a holder, and both bind paths choose what to do from the
 * holder type and the item type together. getPayload compares old and new video items, so a change
 * in like, comment or share text refreshes just that part, while a change in play state triggers a
 * full rebind. The highlighted flag is kept here and passed to the header on each bind.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import ui.adapter.BaseItemAdapter;
import app.onmedia.adapter.LoadingFooterHolder;
import app.common.DimenUtils;
import com.jalrolix.mocha.ui.tabvideo.holder.ChannelHeaderHolder;
import com.jalrolix.mocha.ui.tabvideo.holder.VideoNormalHolder;

import java.util.List;

class SubscribeChannelAdapter extends BaseItemAdapter {
    /**
     * Any listener given to this adapter must implement these three interfaces, because
     * onCreateViewHolder casts loadMoreListener to both the header listener type and the video
     * listener type.
     */
    interface ChannelDetailCallbacks extends LoadMoreListener, ChannelHeaderHolder.ChannelHeaderListener, VideoNormalHolder.VideoNormalListener {
    }

    /**
     * This value is passed to the header holder on bind. setHighlighted does not notify the list,
     * so a new value shows only when the header is next bound.
     */
    private boolean highlighted;

    public SubscribeChannelAdapter(BaseSlidingFragmentActivity act) {
        super(act);
    }

    @Override
    public int getItemViewType(int position) {
        ItemObject item = items.get(position);
        // This check runs first, so an item whose info is a channel list becomes a header whatever
        // its type.
        if (item.getInfo() instanceof ChannelHeaderHolder.ChannelListObject) return 1;
        if (item.getType() == ItemType.LOAD_MORE) return -1;
        if (item.getType() == ItemType.EMPTY) return 2;
        return super.getItemViewType(position);
    }

    // Returns a bundle flagging the changed parts of a video item, or null when nothing changed
    @Override
    protected Object getPayload(ItemObject oldItem, ItemObject newItem) {
        Bundle diff = new Bundle();

        ItemInfo oldInfo = oldItem.getInfo();
        ItemInfo newInfo = newItem.getInfo();

        if (oldInfo instanceof VideoNormalHolder.VideoObject && newInfo instanceof VideoNormalHolder.VideoObject) {
            VideoNormalHolder.VideoObject oldVideo = (VideoNormalHolder.VideoObject) oldInfo;
            VideoNormalHolder.VideoObject newVideo = (VideoNormalHolder.VideoObject) newInfo;

            if (!oldVideo.getTextLike().equals(newVideo.getTextLike())) diff.putBoolean("like", true);
            if (!oldVideo.getTextComment().equals(newVideo.getTextComment()))
                diff.putBoolean("comment", true);
            if (!oldVideo.getTextShare().equals(newVideo.getTextShare())) diff.putBoolean("share", true);
            // This parses as (!old) == new, which is true exactly when the two playing states
            // differ; with old false and new true it gives true == true, so play is flagged.
            if (!oldVideo.getVideo().isPlaying() == newVideo.getVideo().isPlaying()) diff.putBoolean("play", true);
        }

        if (diff.isEmpty()) return null;
        else return diff;
    }

    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        // This is a static call, so scrolling is started on the video holder class rather than on
        // one holder.
        VideoNormalHolder.startScrolling();
    }

    @Override
    public void disableLoadMore() {
        super.disableLoadMore();
        VideoNormalHolder.stopScrolling();
    }

    public void bindHolder(ClickableViewHolder holder, int position) {
        ItemObject item = items.get(position);
        ItemInfo info = item.getInfo();

        if (holder instanceof ChannelHeaderHolder && info instanceof ChannelHeaderHolder.ChannelListObject) {
            ChannelHeaderHolder headerHolder = (ChannelHeaderHolder) holder;
            ChannelHeaderHolder.ChannelListObject headerInfo = (ChannelHeaderHolder.ChannelListObject) info;
            headerHolder.bind(headerInfo, highlighted);
        } else if (holder instanceof VideoNormalHolder && info instanceof VideoNormalHolder.VideoObject) {
            VideoNormalHolder videoHolder = (VideoNormalHolder) holder;
            VideoNormalHolder.VideoObject videoInfo = (VideoNormalHolder.VideoObject) info;
            videoHolder.bindData(videoInfo);
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.showEmpty();
        }
    }

    public void bindHolderWithPayloads(ClickableViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Only the first payload is used, and the cast requires it to be the Bundle from
        // getPayload.
        Bundle diff = (Bundle) payloads.get(0);

        if (holder instanceof VideoNormalHolder) {
            VideoNormalHolder videoHolder = (VideoNormalHolder) holder;

            if (diff.getBoolean("like", false)) videoHolder.bindLike();
            if (diff.getBoolean("share", false)) videoHolder.bindShare();
            if (diff.getBoolean("comment", false)) videoHolder.bindComment();
            // A play-state change is handled by a full rebind of the row, which runs after any
            // partial like, share or comment updates.
            if (diff.getBoolean("play", false)) bindHolder(holder, position);

        }
    }

    // View types: -1 load-more footer, 1 channel header, 2 empty state, otherwise a video
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new LoadingFooterHolder(inflater, parent);
        } else if (viewType == 1) {
            // Header and video holders share the adapter's single listener, each cast to the
            // interface that holder needs.
            return new ChannelHeaderHolder(activity, inflater, parent, (ChannelHeaderHolder.ChannelHeaderListener) loadMoreListener);
        } else if (viewType == 2) {
            return new EmptyHolder(inflater, parent);
        } else {
            return new VideoNormalHolder(inflater, parent, (VideoNormalHolder.VideoNormalListener) loadMoreListener, activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClickableViewHolder) holder, position);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindHolderWithPayloads((ClickableViewHolder) holder, position, payloads);
    }

    /**
     * Empty-state row whose views are filled by ButterKnife through the generated binding class.
     */
    public static class EmptyHolder extends ClickableViewHolder {
        @BindView(R.id.empty_layout)
        LinearLayout llRoot;
        @BindView(R.id.tvEmptyTitle)
        TextView tvEmptyTitle;
        @BindView(R.id.tvEmptyDesc)
        TextView tvEmptyDes;
        @BindView(R.id.imgType)
        AppCompatImageView imgType;

        EmptyHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            super(inflater.inflate(R.layout.include_loading_view_v5, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void showEmpty() {
            if (llRoot != null) {
                // Replaces the root's layout params with full width, content height and a top
                // margin of 60 dp converted to pixels.
                LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lnParams.topMargin = DimenUtils.dpToPx(60);
                llRoot.setLayoutParams(lnParams);
            }
            if (tvEmptyTitle != null) {
                // The texts come from the application instance, not from the row's view context.
                tvEmptyTitle.setText(ApplicationController.getInstance().getString(R.string.no_followed_channel_video));
                tvEmptyTitle.setVisibility(View.VISIBLE);
            }
            if (tvEmptyDes != null) {
                tvEmptyDes.setText(ApplicationController.getInstance().getString(R.string.no_followed_channel_video_des));
                tvEmptyDes.setVisibility(View.VISIBLE);
            }
            if (imgType != null) {
                imgType.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.drawable.ic_empty_video);
            }
        }
    }
}
