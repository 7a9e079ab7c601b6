/*
 * Shows one video card in the video tab: the constructor sizes the cover, bindData copies a
 * prebuilt VideoObject into the holder and fills the views, and onViewClicked routes taps to the
 * listener. VideoObject is built once per item by buildVideoObject and holds the video, its like,
 * comment and share counts already formatted as text, and the image requests for the cover and the
 * channel avatar. The static scrolling flag is shared by every holder: while it is set, the load
 * methods draw only cached images and put placeholders elsewhere. Calling a load method again
 * after stopScrolling swaps those placeholders for the real images. A like tap updates the video,
 * its stored text and the heart before the listener hears of it.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.PositionedCrop;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

import ui.adapter.BaseItemAdapter;
import app.image2.DateTimeUtils;
import dimension.DimensionUtils;

import listener.ChannelClickListener;
import listener.VideoActionListener;

public class VideoNormalHolder extends BaseItemAdapter.ClickableViewHolder {
    // While scrolling, only already cached images are loaded; the rest show their placeholder.
    private static boolean scrolling = false;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivWatchLater)
    ImageView ivWatchLater;
    @BindView(R.id.ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHear)
    ImageView ivHear;
    @BindView(R.id.tvNumberHear)
    TextView tvNumberHear;
    @BindView(R.id.llControllerHear)
    LinearLayout llControllerHear;
    @BindView(R.id.ivComment)
    ImageView ivComment;
    @BindView(R.id.tvNumberComment)
    TextView tvNumberComment;
    @BindView(R.id.llControllerComment)
    LinearLayout llControllerComment;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tvNumberShare)
    TextView tvNumberShare;
    @BindView(R.id.llControllerShare)
    LinearLayout llControllerShare;
    @BindView(R.id.ivChannel)
    ImageView ivChannel;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.itemVideoRoot)
    LinearLayout itemVideoRoot;
    @BindView(R.id.llControllerChannel)
    LinearLayout llControllerChannel;
    @BindView(R.id.tvView)
    TextView tvView;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    /**
     * Copied from the VideoObject in bindData so that loadVideoImage and loadChannelImage can be
     * re-run later on their own.
     */
    private ImageRequest videoImageRequest;
    private ImageRequest channelImageRequest;
    private VideoObject videoObject;
    private Video video;
    private Channel channel;
    private Activity activity;
    private VideoNormalListener listener;

    public VideoNormalHolder(LayoutInflater layoutInflater, ViewGroup parent,
                             VideoNormalListener listener, Activity activity) {
        // attachToRoot is false because the list attaches the item view itself; attaching here as
        // well would make the view have two parents.
        super(layoutInflater.inflate(R.layout.item_tab_video_info_video, parent, false));
        // Must run before any bound field is touched below; until then ivVideo and the other views
        // are null.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.listener = listener;
        // 16:9 cover, screen width minus the side margins
        FrameLayout.LayoutParams layoutParamsImageCover = (FrameLayout.LayoutParams) ivVideo.getLayoutParams();
        // Example: a 1080 px wide activity at density 3 gives 15 dp = 45 px, so the width is 1080
        // - 90 = 990 and the height is 990 * 9 / 16 = 556 after integer division.
        layoutParamsImageCover.width = ScreenUtils2.getActivityWidth(activity) - (ListUtils.dpToPx(15.0F) * 2);
        layoutParamsImageCover.height = layoutParamsImageCover.width * 9 / 16;
        ivVideo.setLayoutParams(layoutParamsImageCover);
        // Both views get the same LayoutParams object, so the thumbnail always matches the cover's
        // size.
        ivThumbnail.setLayoutParams(layoutParamsImageCover);
        // This card type never shows the watch-later or play icons.
        ivWatchLater.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
    }

    public static void startScrolling() {
        VideoNormalHolder.scrolling = true;
    }

    public static void stopScrolling() {
        VideoNormalHolder.scrolling = false;
    }

    /**
     * The null checks let this run before bindData or after the views are unbound without
     * throwing; in both cases it does nothing.
     */
    public void bindComment() {
        if (tvNumberComment != null && videoObject != null) {
            tvNumberComment.setText(videoObject.getTextComment());
        }
    }

    /**
     * Fields are set before bindVideo and bindChannel because both read them; the object, its
     * video and the video's channel must be non-null or this throws.
     */
    public void bindData(VideoObject object) {
        videoObject = object;
        videoImageRequest = videoObject.getVideoImage();
        channelImageRequest = videoObject.getChannelImage();
        video = videoObject.getVideo();
        channel = video.getChannel();
        bindVideo();
        bindChannel();
    }

    /**
     * Reads the like state from video but the count text from videoObject, so callers that change
     * the total must update the stored text first, as onViewClicked does.
     */
    public void bindLike() {
        if (video != null && ivHear != null) {
            // liked / not liked heart icons
            if (video.isLike()) {
                ivHear.setImageResource(2131234955);
            } else {
                ivHear.setImageResource(2131234954);
            }
        }
        if (tvNumberHear != null && videoObject != null) {
            tvNumberHear.setText(videoObject.getTextLike());
        }
    }

    private void bindChannel() {
        tvChannel.setText(channel.getName());
        loadChannelImage();
    }

    /**
     * While scrolling, a cached avatar is still drawn and any other avatar gets its placeholder;
     * when not scrolling, the request is always started. Nothing happens if there is no request.
     */
    public void loadChannelImage() {
        if (channelImageRequest != null) {
            if (VideoNormalHolder.scrolling) {
                if (channelImageRequest.isCached()) {
                    channelImageRequest.into(ivChannel);
                } else {
                    ivChannel.setImageResource(channelImageRequest.getPlaceholder());
                }
            } else {
                channelImageRequest.into(ivChannel);
            }
        }
    }

    /**
     * Follows the same rule as loadChannelImage, and also skips the work when ivVideo is null
     * after unbinding.
     */
    public void loadVideoImage() {
        if (videoImageRequest != null && ivVideo != null) {
            if (VideoNormalHolder.scrolling) {
                if (videoImageRequest.isCached()) {
                    videoImageRequest.into(ivVideo);
                } else {
                    ivVideo.setImageResource(videoImageRequest.getPlaceholder());
                }
            } else {
                videoImageRequest.into(ivVideo);
            }
        }
    }

    public void bindShare() {
        if (tvNumberShare != null && videoObject != null) {
            tvNumberShare.setText(videoObject.getTextShare());
        }
    }

    private void bindVideo() {
        tvTitle.setText(video.getTitle());
        // A total of 0 or 1 picks the R.string.view format and any larger total picks
        // R.string.video_views; either way the count is formatted by ListUtils.formatViewCount and
        // inserted into the chosen string.
        tvView.setText(String.format(video.getTotalView() <= 1 ? ApplicationController.getInstance().getString(R.string.view) : ApplicationController.getInstance().getString(R.string.video_views), ListUtils.formatViewCount(video.getTotalView())));
        // TextUtils.isEmpty is true for both null and "", so a missing duration hides the label
        // rather than showing blank text.
        if (TextUtils.isEmpty(video.getDuration())) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(video.getDuration());
        }
        // A publish time of zero or below counts as unknown and hides the label; otherwise it is
        // shown as relative time.
        if (video.getPublishTime() > 0) {
            if (tvTime != null) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateTimeUtils.timeAgo(activity.getResources(),video.getPublishTime()));
            }
        } else {
            if (tvTime != null) {
                tvTime.setVisibility(View.GONE);
            }
        }
        // The counts and the cover are bound last, after all the text fields.
        bindLike();
        bindShare();
        bindComment();
        loadVideoImage();
    }

    /**
     * The listener is null-checked in every branch, so a holder built without one still shows its
     * views and still toggles likes locally.
     */
    @OnClick({R.id.iv_more, R.id.llControllerChannel, R.id.itemVideoRoot, R.id.llControllerHear, R.id.llControllerComment, R.id.llControllerShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                if (listener != null) {
                    listener.onMoreClicked(video);
                }
                break;
            case R.id.llControllerChannel:
                if (listener != null) {
                    listener.onChannelClick(channel);
                }
                break;
            case R.id.itemVideoRoot:
                if (listener != null) {
                    listener.onVideoClicked(video);
                }
                break;
            case R.id.llControllerHear:
                // Example: an unliked video with 10 likes becomes liked with 11, and a second tap
                // brings it back to unliked with 10. The video is changed in place, so other
                // holders or lists that share this Video see the new state.
                video.setLike(!video.isLike());
                video.setTotalLike(video.isLike() ? video.getTotalLike() + 1 : video.getTotalLike() - 1);
                // bindLike shows the text stored in videoObject, so it is recalculated from the
                // new total first.
                videoObject.setTextLike(ListUtils.formatCount(video.getTotalLike()));
                bindLike();
                if (listener != null) {
                    listener.onLikeClicked(video);
                }
                break;
            case R.id.llControllerComment:
                if (listener != null) {
                    listener.onCommentClicked(video);
                }
                break;
            case R.id.llControllerShare:
                if (listener != null) {
                    listener.onShareClicked(video);
                }
                break;
        }
    }

    /**
     * Gathers load-more, video action and channel click callbacks into one type, so one object can
     * serve as the listener for every click here.
     */
    public interface VideoNormalListener extends BaseItemAdapter.LoadMoreListener, VideoActionListener,
            ChannelClickListener {

    }

    /**
     * Stores the display data for one list item. textView starts empty, nothing here sets it, and
     * only toString and clone read it.
     */
    public static class VideoObject implements BaseItemAdapter.ItemInfo {
        private Video video;
        private String textLike;
        private String textComment;
        private String textShare;
        private String textView;
        private ImageRequest videoImage;
        private ImageRequest channelImage;
        private int imageIndex;

        public VideoObject() {
            video = null;
            textLike = "";
            textComment = "";
            textShare = "";
            textView = "";
        }

        /**
         * The list item takes its id from the video, and the VideoObject built below becomes its
         * info.
         */
        public static BaseItemAdapter.ItemObject createItem(Video video, int height, Activity activity) {
            BaseItemAdapter.ItemObject item = new BaseItemAdapter.ItemObject();
            item.setId(video.getId());
            item.setInfo(buildVideoObject(video, height, activity));
            return item;
        }

        /**
         * The placeholder index is taken from height modulo the placeholder count, minus one. For
         * example, a height of 7 with 4 placeholders gives 7 % 4 - 1 = 2. Both requests share that
         * index. The cover is resized to the full activity width at 16:9 and the avatar to a
         * quarter of the width with a circle crop. Counts are formatted once here, so binding only
         * sets text.
         */
        static VideoObject buildVideoObject(Video video, int height, Activity activity) {
            int imageIndex = ImageLoader.getInstance().getPlaceholders().get(height % ImageLoader.PLACEHOLDERS.length - 1);
            ImageRequest thumbImageRequest = ImageLoader.getInstance().load(video.getImagePath())
                    .centerCrop(true).resize(ScreenUtils2.getActivityWidth(activity), ScreenUtils2.getActivityWidth(activity) * 9 / 16)
                    .transform(new PositionedCrop(DimensionUtils.dpToPx(activity, 11.0F), 0))
                    .placeholder(imageIndex).prepare().build();
            ImageRequest channelImageRequest = ImageLoader.getInstance().load(video.getChannel().getUrlImage())
                    .resize(ScreenUtils2.getActivityWidth(activity) / 4, ScreenUtils2.getActivityWidth(activity) / 4)
                    .transform(new CircleCrop())
                    .placeholder(imageIndex).prepare().build();
            VideoObject videoObject = new VideoObject();
            videoObject.setVideo(video);
            videoObject.setTextShare(ListUtils.formatCount(video.getTotalShare()));
            videoObject.setTextLike(ListUtils.formatCount(video.getTotalLike()));
            videoObject.setTextComment(ListUtils.formatCount(video.getTotalComment()));
            videoObject.setImageIndex(imageIndex);
            videoObject.setVideoImage(thumbImageRequest);
            videoObject.setChannelImage(channelImageRequest);
            return videoObject;
        }

        public String getTextComment() {
            return textComment;
        }

        /**
         * The setters are package-private, so only code in this package can change the stored
         * count text.
         */
        void setTextComment(String textComment) {
            this.textComment = textComment;
        }

        public String getTextLike() {
            return textLike;
        }

        void setTextLike(String textLike) {
            this.textLike = textLike;
        }

        public String getTextShare() {
            return textShare;
        }

        void setTextShare(String textShare) {
            this.textShare = textShare;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        ImageRequest getVideoImage() {
            return videoImage;
        }

        void setVideoImage(ImageRequest videoImage) {
            this.videoImage = videoImage;
        }

        @Override
        public String toString() {
            return "VideoObject{" +
                    "video=" + video +
                    ", textLike='" + textLike + '\'' +
                    ", textComment='" + textComment + '\'' +
                    ", textShare='" + textShare + '\'' +
                    ", textView='" + textView + '\'' +
                    '}';
        }

        public void setImageIndex(int imageIndex) {
            this.imageIndex = imageIndex;
        }

        ImageRequest getChannelImage() {
            return channelImage;
        }

        void setChannelImage(ImageRequest channelImage) {
            this.channelImage = channelImage;
        }

        @Override
        public VideoObject clone() {
            try {
                VideoObject object = new VideoObject();
                object.video = (video == null ? new Video() : video).clone();
                object.textLike = textLike;
                object.textComment = textComment;
                object.textShare = textShare;
                object.textView = textView;
                object.videoImage = videoImage;
                object.channelImage = channelImage;
                object.imageIndex = imageIndex;
                return object;
            } catch (Exception e) {
                return this;
            }
        }
    }
}
