/*
 * Row holder for ranked channels. bind copies a ChannelObject's image request and channel into the
 * holder, shows name, rank and total-point text, then loads the avatar. A root item click clears
 * the channel's new-video flag, saves the channel to ChannelDatabase and passes it to the
 * listener. ChannelObject is the item info carried by adapter ItemObjects, and its static helpers
 * build the circle-cropped avatar request and the wrapping ItemObject. A static placeholder
 * switch, shared by every row, decides whether avatars that are not ready show their placeholder.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import app.database.ChannelDatabase;

import listener.ChannelClickListener;

import ui.adapter.BaseItemAdapter;

public class TopMoneyUploadHolder extends BaseItemAdapter.ClickableViewHolder {

    /**
     * Static, so every row follows it; it is independent of the header's placeholder flag.
     */
    private static boolean sPlaceholders;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    private TopMoneyUploadListener listener;
    /**
     * Set by bind and read by click handling; null until the first bind, in which case clicks do
     * nothing.
     */
    private Channel channel;
    private ImageRequest imageRequest;

    public TopMoneyUploadHolder(LayoutInflater inflater, ViewGroup parent, TopMoneyUploadListener listener) {
        super(inflater.inflate(R.layout.holder_top_money_upload, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public static void enablePlaceholders() {
        sPlaceholders = true;
    }

    public static void disablePlaceholders() {
        sPlaceholders = false;
    }

    /**
     * Reuses the request stored by the last bind; before any bind, it does nothing.
     */
    public void refreshAvatar() {
        if (this.imageRequest != null && this.ivAvatar != null) {
            if (sPlaceholders) {
                if (imageRequest.isReady()) imageRequest.load(ivAvatar);
                else ivAvatar.setImageResource(imageRequest.getPlaceholderRes());
            } else {
                imageRequest.load(ivAvatar);
            }
        }
    }

    /**
     * object and its channel must be non-null, since the name is read without a check; for
     * example, position 1 is shown as rank 4.
     */
    public void bind(ChannelObject object, int position) {
        this.imageRequest = object.getImageRequest();
        this.channel = object.getChannel();
        tvName.setText(channel.getName());
        // The top three channels are shown in the header, so ranks here start after them.
        tvPosition.setText(String.valueOf(position + 3));
        // TextUtils.isEmpty also treats null as empty. The score is set visible again in the other
        // branch so that a recycled row hidden earlier shows it.
        if (TextUtils.isEmpty(object.getTextTotalPoint()))
            tvScore.setVisibility(View.GONE);
        else {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(object.getTextTotalPoint());
        }
        refreshAvatar();
    }

    @OnClick(R.id.root_item)
    public void onViewClicked(View view) {
        // The id check makes the handler ignore clicks from any other view it might be attached
        // to.
        if (view.getId() == R.id.root_item) {
            if (channel != null) {
                // The flag is cleared before saving, so the stored channel no longer marks new
                // videos.
                channel.setHaveNewVideo(false);
                ChannelDatabase.getInstance().insertChannel(channel);
                // Unlike a header slot, the channel is saved even when no listener is set.
                if (listener != null) listener.onChannelClick(channel);
            }
        }
    }

    /**
     * Joins the adapter's load-more callbacks with channel clicks; the holders here call only
     * onChannelClick on it.
     */
    public interface TopMoneyUploadListener extends BaseItemAdapter.LoadMoreListener, ChannelClickListener {

    }

    public static class ChannelObject implements BaseItemAdapter.ItemInfo {

        private Channel channel;
        private String textTotalPoint;
        private ImageRequest imageRequest;

        /**
         * A null channel yields an empty string instead of a call on null.
         */
        static String textTotalPointOf(Channel channel) {
            return channel == null ? "" : channel.getTextTotalPoint();
        }

        static ChannelObject createItem(Channel channel, int position, Activity activity) {
            // The index is position modulo the placeholder count, minus one; with four
            // placeholders, for example, position 5 gives 5 % 4 - 1 = 0 and position 6 gives 1.
            int placeholder = ImageLoader.getInstance().options().pickPlaceholder((position % ImageLoader.PLACEHOLDERS.length) - 1);
            // The avatar is requested as a square a quarter of the activity width on each side,
            // e.g. 270 by 270 for a width of 1080, and cropped to a circle by Glide's CircleCrop.
            ImageRequest imageRequest = ImageLoader.getInstance().load(channel.getUrlImage())
                    .resize(ScreenUtils2.getActivityWidth(activity) / 4, ScreenUtils2.getActivityWidth(activity) / 4)
                    .transform(new CircleCrop())
                    .placeholder(placeholder)
                    .options().build();
            ChannelObject info = new ChannelObject();
            info.setChannel(channel);
            info.setImageRequest(imageRequest);
            return info;
        }

        /**
         * channel must be non-null; its id becomes the item id, and the info is built by
         * createItem.
         */
        public static BaseItemAdapter.ItemObject wrapItem(Channel channel, int position, Activity activity) {
            BaseItemAdapter.ItemObject item = new BaseItemAdapter.ItemObject();
            item.setId(channel.getId());
            item.setInfo(createItem(channel, position, activity));
            return item;
        }

        public Channel getChannel() {
            return channel;
        }

        ImageRequest getImageRequest() {
            return imageRequest;
        }

        public String getTextTotalPoint() {
            return textTotalPoint;
        }

        /**
         * Also recomputes textTotalPoint, which has no setter of its own, so the text always
         * matches the channel set here.
         */
        public void setChannel(Channel channel) {
            this.channel = channel;
            this.textTotalPoint = textTotalPointOf(channel);
        }

        void setImageRequest(ImageRequest imageRequest) {
            this.imageRequest = imageRequest;
        }

        @Override
        public String toString() {
            return "ChannelObject{" +
                    "channel=" + channel +
                    ", textTotalPoint='" + textTotalPoint + '\'' +
                    '}';
        }

        @Override
        public BaseItemAdapter.ItemInfo clone() {
            try {
                ChannelObject info = new ChannelObject();
                info.channel = channel;
                info.textTotalPoint = textTotalPoint;
                info.imageRequest = imageRequest;
                return info;
            } catch (Exception ignored) {
            }
            return this;
        }
    }
}
