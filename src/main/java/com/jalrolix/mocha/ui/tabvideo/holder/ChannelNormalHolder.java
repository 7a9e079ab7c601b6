/*
 * Renders one channel as a full row: a circular avatar, name, new-video dot, follower text, video
 * count and a subscribe button. The data comes in a ChannelHolderFactory, which create builds from
 * a Channel by preparing a sized, circle-cropped image request and the formatted follower text
 * ahead of time. bind unpacks it into the channel and image fields, then loads the avatar, updates
 * the dot and fills the numbers, in that order. A static placeholder flag, shared by every
 * instance, decides whether uncached avatars are loaded or replaced by their placeholder. Tapping
 * the row clears the new-video mark, stores the channel and notifies the listener.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import app.database.ChannelDatabase;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.jalrolix.mocha.util.ListUtils;

import channels.ChannelClickListener;

import ui.adapter.BaseItemAdapter;

public class ChannelNormalHolder extends BaseItemAdapter.ClickableViewHolder {
    /**
     * The item bound last; bindNumbers reads the channel and follower text from it.
     */
    private ChannelHolderFactory normalObject;

    @BindView(R.id.iv_channel)
    RoundedImageView ivChannel;
    @BindView(R.id.v_status)
    View vStatus;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_number_follow)
    TextView tvNumberFollow;
    @BindView(R.id.tv_number_video)
    TextView tvNumberVideo;
    @BindView(R.id.btn_subscriptions_channel)
    SubscribeChannelLayout btnSubscriptionsChannel;
    @BindView(R.id.root_item)
    LinearLayout rootItem;
    /**
     * Prepared request from the bound item; when it is null, loadAvatar leaves the avatar
     * untouched.
     */
    private ImageRequest imageLoader;
    private Channel channel;
    // When set, avatars without an image show the placeholder resource instead of being loaded
    private static boolean placeholderMode;

    private ChannelNormalListener listener;

    /**
     * Affects every holder. Avatars already on screen keep their image until their next
     * loadAvatar.
     */
    public static void enablePlaceholder() {
        placeholderMode = true;
    }

    public static void disablePlaceholder() {
        placeholderMode = false;
    }

    /**
     * Combines load-more, channel-click and subscribe callbacks, so one object serves both the row
     * and its subscribe button.
     */
    public interface ChannelNormalListener extends BaseItemAdapter.LoadMoreListener,
            ChannelClickListener, SubscribeChannelLayout.SubscribeChannelListener {

    }

    public ChannelNormalHolder(LayoutInflater inflater, ViewGroup parent, ChannelNormalListener listener) {
        super(inflater.inflate(R.layout.item_channel_normal, parent, false));
        ButterKnife.bind(this, itemView);
        // The subscribe button reports to the same listener as row clicks.
        btnSubscriptionsChannel.setSubscribeChannelListener(listener);
        this.listener = listener;
    }

    private void updateStatus() {
        if (channel != null) {
            if (channel.isHaveNewVideo()) {
                vStatus.setVisibility(View.VISIBLE);
            } else {
                vStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assigns channel and imageLoader before the three calls below, which all read them; a null
     * object or channel throws NullPointerException.
     */
    public void bind(ChannelHolderFactory object) {
        this.normalObject = object;
        channel = normalObject.getChannel();
        imageLoader = normalObject.getImage();
        tvChannel.setText(channel.getName());
        loadAvatar();
        updateStatus();
        bindNumbers();
    }

    /**
     * Without placeholder mode the request always runs. With it, only a cached image is loaded;
     * otherwise the placeholder resource is set directly without running the request.
     */
    public void loadAvatar() {
        if (imageLoader != null) {
            if (placeholderMode) {
                if (imageLoader.isCached()) {
                    imageLoader.into(ivChannel);
                } else {
                    ivChannel.setImageResource(imageLoader.getPlaceholder());
                }
            } else {
                imageLoader.into(ivChannel);
            }
        }
    }

    public void bindNumbers() {
        btnSubscriptionsChannel.setChannel(channel);
        tvNumberFollow.setText(normalObject.getTextFollow());
        if (tvNumberVideo != null) {
            tvNumberVideo.setVisibility(View.VISIBLE);
            // A count of 0 or 1 uses the singular string and larger counts use the plural; for
            // example, 1 picks music_total_video and 5 picks music_total_videos, each formatted
            // with the number.
            if (normalObject.getChannel().getNumVideo() <= 1) {
                tvNumberVideo.setText(tvNumberVideo.getContext().getString(R.string.music_total_video, normalObject.getChannel().getNumVideo()));
            } else {
                tvNumberVideo.setText(tvNumberVideo.getContext().getString(R.string.music_total_videos, normalObject.getChannel().getNumVideo()));
            }
        }
    }

    @OnClick(R.id.root_item)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.root_item) {
            // Cleared before the database call and the callback, so both receive the channel
            // without its new-video mark.
            channel.setHaveNewVideo(false);
            updateStatus();
            ChannelDatabase.getInstance().insertChannel(channel);
            if (listener != null) {
                listener.onChannelClicked(channel);
            }
        }
    }

    /**
     * Per-row payload: the channel plus an image request and follower text computed once at
     * creation, so binding only reuses them.
     */
    public static class ChannelHolderFactory implements BaseItemAdapter.ItemInfo {
        private Channel channel;
        private ImageRequest image;
        private String textFollow;

        /**
         * Uses the people_subscription format with ListUtils.formatCount when the application
         * instance exists, and the bare number otherwise.
         */
        private static String formatFollowCount(long numFollow) {
            String textFollow;
            if (ApplicationController.getInstance() != null)
                textFollow = String.format(ApplicationController.getInstance().getString(R.string.people_subscription), ListUtils.formatCount(numFollow));
            else textFollow = String.valueOf(numFollow);
            return textFollow;
        }

        /**
         * Builds the avatar request as a square a quarter of the activity width on each side,
         * circle-cropped, with a placeholder picked from num. For example, a 1080-wide activity
         * gives 270 by 270.
         */
        static ChannelHolderFactory create(Channel channel, int num, Activity activity) {
            ImageRequest image;
            int placeHolderResId = ImageLoader.getInstance().getOptions().getPlaceholder(num % ImageLoader.PLACEHOLDERS.length - 1);
            image = ImageLoader.getInstance().load(channel.getUrlImage())
                    .resize(ScreenUtils2.getActivityWidth(activity) / 4, ScreenUtils2.getActivityWidth(activity) / 4)
                    .transform(new CircleCrop())
                    .placeholder(placeHolderResId).options().build();

            ChannelHolderFactory normalObject = new ChannelHolderFactory();
            normalObject.setChannel(channel);
            normalObject.setImage(image);
            normalObject.setTextFollow(formatFollowCount(channel.getNumfollow()));
            return normalObject;
        }

        /**
         * Wraps the payload in an ItemObject keyed by the channel ID.
         */
        public static BaseItemAdapter.ItemObject createItem(Channel channel, int num, Activity activity) {
            BaseItemAdapter.ItemObject item = new BaseItemAdapter.ItemObject();
            item.setId(channel.getId());
            item.setInfo(create(channel, num, activity));
            return item;
        }

        public Channel getChannel() {
            return channel;
        }

        ImageRequest getImage() {
            return image;
        }

        public String getTextFollow() {
            return textFollow;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }

        void setImage(ImageRequest image) {
            this.image = image;
        }

        void setTextFollow(String channelStatus) {
            this.textFollow = channelStatus;
        }

        @Override
        public String toString() {
            return "ChannelObject{" +
                    "channel=" + channel +
                    ", textFollow='" + textFollow + '\'' +
                    '}';
        }

        @Override
        public BaseItemAdapter.ItemInfo clone() {
            try {
                ChannelHolderFactory object = new ChannelHolderFactory();
                object.channel = this.channel;
                object.textFollow = this.textFollow;
                object.image = this.image;
                return object;
            } catch (Exception ex) {
                return this;
            }
        }
    }

}
