/*
 * Shows Video items as rows with title, view count, age, channel, duration and thumbnail, and
 * reports taps through OnVideoActionListener. setVideos replaces the whole list and refreshes it;
 * RecyclerView then creates VideoHolder rows and binds each by position. VideoHolder is an inner
 * class, so it reads the adapter's items, activity and listener directly. It keeps the Video it
 * last bound, so clicks always refer to that row's current item.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import imageloader.ImageLoader;

import app.image2.DateTimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.PositionedCrop;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

import dimension.DimensionUtils;

import java.util.ArrayList;

public class VideoLibraryAdapter extends RecyclerView.Adapter {

    /**
     * setVideos copies into this list, so later changes to the caller's list don't appear here.
     */
    private ArrayList<Video> items = new ArrayList<>();
    private Activity activity;
    private OnVideoActionListener listener;

    public VideoLibraryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void bindVideoHolder(VideoHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_video_library, parent, false);
        return new VideoHolder(view);
    }


    /**
     * A null argument makes addAll throw after the old items are already cleared.
     */
    public void setVideos(ArrayList<Video> items) {
        this.items.clear();
        this.items.addAll(items);
        // This refreshes the whole list with no per-item animation; the fragment replays its
        // layout animation separately.
        notifyDataSetChanged();
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VideoHolder.
        bindVideoHolder((VideoHolder) holder, position);
    }

    /**
     * VideoHolder fires these for a row tap, a tap on the more icon and a long press.
     */
    public interface OnVideoActionListener {
        void onVideoClick(Video video);

        void onMoreClick(Video video);

        void onVideoLongClick(Video video);
    }

    class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.tvNumberSeen)
        TextView tvNumberSeen;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvChannel)
        TextView tvChannel;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.tv_datetime)
        TextView tvDatetime;
        @BindView(R.id.tv_duration)
        @Nullable
        TextView tvDuration;

        /**
         * The last bound item; clicks use it, so bind must run before any click.
         */
        private Video video;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            if (ivMore != null) {
                ivMore.setOnClickListener(this);
            }
        }

        void bind(int position) {
            video = items.get(position);
            Channel channel = video.getChannel();
            tvTitle.setText(video.getTitle());

            long totalView = video.getTotalView();
            String strTotalView;
            // A count of 0 or 1 uses the singular view text, and 2500 uses video_views; both are
            // filled with the number from ListUtils.formatNumber.
            if (totalView <= 1) {
                strTotalView = activity.getString(R.string.view);
            } else {
                strTotalView = activity.getString(R.string.video_views);
            }
            strTotalView = String.format(strTotalView, ListUtils.formatNumber(totalView));
            tvNumberSeen.setText(strTotalView);

            // A publish time of 0 or less hides the age line.
            if (video.getPublishTime() > 0 && tvDatetime != null) {
                tvDatetime.setVisibility(View.VISIBLE);
                String time = DateTimeUtils.timeAgo(activity.getResources(), video.getPublishTime());
                tvDatetime.setText(time);
            } else {
                if (tvDatetime != null)
                    tvDatetime.setVisibility(View.GONE);
            }
            // The channel line is hidden when there is no channel or its name is null or empty.
            if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                tvChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(channel.getName());
            } else {
                tvChannel.setVisibility(View.GONE);
            }
            //duration
            if (tvDuration != null) {
                if (!TextUtils.isEmpty(video.getDuration())) {
                    tvDuration.setText(video.getDuration());
                    tvDuration.setVisibility(View.VISIBLE);
                } else {
                    tvDuration.setVisibility(View.GONE);
                }
            }
            // The thumbnail is cropped with an 8dp value converted to pixels for this screen, and
            // the image is cached.
            ImageLoader.getInstance()
                    .transform(new PositionedCrop(DimensionUtils.dpToPx(activity, 8f), 0))
                    .load(video.getImagePath())
                    .useCache(true)
                    .build()
                    .into(ivImage);
        }


        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }

            // A tap on the more icon goes to onMoreClick and skips the channel changes below.
            if (view.getId() == R.id.iv_more) {
                if (listener != null) {
                    listener.onMoreClick(video);
                }
                return;
            }

            // Before a row tap is reported, the channel image URL on this Video is cleared and the
            // channel type reset to the default, so the listener gets the changed object.
            if (video.getChannel() != null) {
                video.getChannel().setUrlImage("");
                video.getChannel().setTypeChannel(Channel.TypeChanel.TYPE_DEFAULT.VALUE);
            }
            listener.onVideoClick(video);
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onVideoLongClick(video);
            }
            // Returns true, so the long press is consumed and no click follows it.
            return true;
        }

    }
}
