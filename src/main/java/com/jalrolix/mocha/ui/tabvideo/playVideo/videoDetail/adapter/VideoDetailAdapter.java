/*
 * Feeds a list of video detail rows: it builds row holders by view type, fills each video row with
 * title, description, channel, counts, avatar, ad slot and an optional promotion banner, and turns
 * taps into calls on a VideoActionListener. getItemViewType maps a video's aspect ratio to a view
 * type, and onCreateViewHolder passes that type back to VideoRatioManager to size the player
 * frame; types -2 and -1 give the shimmer and loading placeholders. getChangePayload names the
 * changed parts of a row in a Bundle, which the payload onBindViewHolder uses to refresh only
 * those parts. The banner flags and an icon bitmap cache are shared by every holder.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.LinkHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.helper.ads.AdsManager;
import com.jalrolix.mocha.helper.share.ShareHelper;
import com.jalrolix.mocha.model.tab_video.BannerVideo;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import app.image2.DateTimeUtils;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.tabvideo.BaseTabVideoAdapter;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.model.VideoItemContent;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.ratio.VideoRatioManager;
import com.jalrolix.mocha.ui.view.LinkTextView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.vtm.adslib.template.TemplateView;

import lib.core.common.base.event.BannerEventManager;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import lib.core.common.base.util.image.ImageLoader;
import lib.core.common.base.util.image.ImageManager;
import core.media.kit.util.StringUtils;
import com.jalrolix.mocha.helper.AppLaunchHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoDetailAdapter extends BaseTabVideoAdapter {
    /**
     * Avatar path of the current account, read once in the constructor. Every row shows it beside
     * the comment entry, or hides the avatar view when it is empty.
     */
    private String userAvatarUrl;
    /**
     * Set when any row's banner button is tapped, and read from outside through isBannerClicked.
     */
    private boolean bannerClicked = false;
    /**
     * Set once a banner's confirm button is tapped; after that, showBanner refuses to show a
     * banner on any row of this adapter.
     */
    private boolean confirmClicked = false;
    /**
     * Adapter-wide, not per row: once one holder shows a banner, showBanner on every holder
     * returns early until setBannerShown(false) is called.
     */
    private boolean bannerShown = false;
    /**
     * LruCache's default sizeOf counts each entry as 1, so this limit is an entry count (1048576),
     * not bytes. The fifteen icons put in the constructor never cause an eviction. Keys are
     * drawable resource ids.
     */
    private final LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(1024 * 1024);

    public boolean isBannerClicked() {
        return bannerClicked;
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    /**
     * Decodes the listed drawables once, up front, so loadIcon can set a ready bitmap instead of
     * decoding the resource on every bind. It expects the account business to return a current
     * account, because the avatar path is read from it.
     */
    public VideoDetailAdapter(BaseSlidingFragmentActivity activity) {
        super(activity);
        userAvatarUrl = ((ApplicationController) activity.getApplication()).getAccountBusiness().getCurrentAccount().getAvatarPath();
        Resources resources = activity.getResources();
        bitmapCache.put(R.drawable.ic_video_item_video_hear_press,
                BitmapFactory.decodeResource(resources, R.drawable.ic_video_item_video_hear_press));
        bitmapCache.put(R.drawable.ic_video_item_video_hear,
                BitmapFactory.decodeResource(resources, R.drawable.ic_video_item_video_hear));
        bitmapCache.put(R.drawable.ic_tab_video_save_press,
                BitmapFactory.decodeResource(resources, R.drawable.ic_tab_video_save_press));
        bitmapCache.put(R.drawable.ic_tab_video_save,
                BitmapFactory.decodeResource(resources, R.drawable.ic_tab_video_save));
        bitmapCache.put(R.drawable.error,
                BitmapFactory.decodeResource(resources, R.drawable.error));
        bitmapCache.put(R.drawable.error_2,
                BitmapFactory.decodeResource(resources, R.drawable.error_2));
        bitmapCache.put(R.drawable.error_3,
                BitmapFactory.decodeResource(resources, R.drawable.error_3));
        bitmapCache.put(R.drawable.error_4,
                BitmapFactory.decodeResource(resources, R.drawable.error_4));
        bitmapCache.put(R.drawable.error_5,
                BitmapFactory.decodeResource(resources, R.drawable.error_5));
        bitmapCache.put(R.drawable.error_6,
                BitmapFactory.decodeResource(resources, R.drawable.error_6));
        bitmapCache.put(R.drawable.error_7,
                BitmapFactory.decodeResource(resources, R.drawable.error_7));
        bitmapCache.put(R.drawable.error_8,
                BitmapFactory.decodeResource(resources, R.drawable.error_8));
        bitmapCache.put(R.drawable.error_9,
                BitmapFactory.decodeResource(resources, R.drawable.error_9));
        bitmapCache.put(R.drawable.error_10,
                BitmapFactory.decodeResource(resources, R.drawable.error_10));
        bitmapCache.put(R.drawable.error_11,
                BitmapFactory.decodeResource(resources, R.drawable.error_11));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The cast assumes every entry in items is a VideoListItem. Only a VideoHolder with
        // VideoItemContent is bound here; shimmer and loading holders get nothing.
        VideoListItem videoListItem = (VideoListItem) items.get(position);
        if (holder instanceof VideoHolder && videoListItem.getContent() instanceof VideoItemContent) {
            VideoItemContent videoItemContent = (VideoItemContent) videoListItem.getContent();
            ((VideoHolder) holder).bind(videoItemContent, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base class handles the bind. Otherwise only the first payload is
        // read, and it must be the Bundle built by getChangePayload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            final Bundle bundle = (Bundle) payloads.get(0);
            if (holder instanceof VideoHolder) {
                VideoHolder videoHolder = ((VideoHolder) holder);
                // Each key refreshes just its own part of the row, so a like count change does not
                // reload images or reset the description.
                if (bundle.getBoolean("like", false)) videoHolder.showLike();
                if (bundle.getBoolean("share", false)) videoHolder.showShare();
                if (bundle.getBoolean("comment", false)) videoHolder.showComment();
                if (bundle.getBoolean("save", false)) videoHolder.showSave();
                if (bundle.getBoolean("subscription", false)) videoHolder.showSubscription();
                if (bundle.getBoolean("play", false)) videoHolder.updatePlayState();
            }
        }
    }


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types -2 and -1 are the placeholders. Any other value is a ratio type from
        // getItemViewType, which VideoHolder turns back into a frame ratio.
        switch (viewType) {
            case -2:
                // Shimmer and loading rows use the same layout; the only difference is that
                // ShimmerHolder hides the shimmer view.
                View shimmerView = activity.getLayoutInflater().inflate(R.layout.layout_video_detail_loading, parent, false);
                return new ShimmerHolder(shimmerView);
            case -1:
                View loadingView = activity.getLayoutInflater().inflate(R.layout.layout_video_detail_loading, parent, false);
                return new LoadingHolder(loadingView);
            default:
                View view = activity.getLayoutInflater().inflate(R.layout.item_video_detail, parent, false);
                return new VideoHolder(view, viewType);
        }
    }

    class ShimmerBaseHolder extends BaseViewHolder {

        View videoShimmerView;

        ShimmerBaseHolder(View view) {
            super(view);
            videoShimmerView = view.findViewById(R.id.videoShimmerFrameLayout);
        }
    }

    class ShimmerHolder extends ShimmerBaseHolder {

        ShimmerHolder(View view) {
            super(view);
            // INVISIBLE rather than GONE keeps the shimmer view's space, so the row keeps the
            // loading row's height without the shimmer view being seen.
            videoShimmerView.setVisibility(View.INVISIBLE);
        }
    }

    class LoadingHolder extends ShimmerBaseHolder {

        LoadingHolder(View view) {
            super(view);
        }
    }

    public void setBannerClicked(boolean bannerClicked) {
        this.bannerClicked = bannerClicked;
    }

    /**
     * Lets the owner clear the adapter-wide flag so that showBanner can show a banner again.
     */
    public void setBannerShown(boolean bannerShown) {
        this.bannerShown = bannerShown;
    }

    @SuppressLint("UseSparseArrays")
    public class VideoHolder extends BaseViewHolder implements SubscribeChannelLayout.SubscribeChannelListener,
            LinkTextView.OnLinkListener, LinkTextView.OnReadMoreListener {

        @BindView(R.id.space)
        Space space;
        @BindView(R.id.tvSubscriptionsChannel)
        TextView tvSubscriptionsChannel;
        @BindView(R.id.ll_subscription)
        FrameLayout llSubscription;
        @BindView(R.id.ivChannel)
        RoundedImageView ivChannel;
        @BindView(R.id.tvChannelName)
        TextView tvChannelName;
        @BindView(R.id.tvNumberSubscriptionsChannel)
        TextView tvNumberSubscriptionsChannel;
        @BindView(R.id.btn_subscribe_channel)
        SubscribeChannelLayout btnSubscribeChannel;
        @BindView(R.id.reChannelInfo)
        RelativeLayout reChannelInfo;
        @BindView(R.id.ivVideo)
        ImageView ivVideo;
        @BindView(R.id.frVideo)
        FrameLayout frVideo;
        @BindView(R.id.frController)
        FrameLayout frController;
        @BindView(R.id.iv_background)
        ImageView ivBackground;
        @BindView(R.id.iv_icon_banner)
        ImageView ivIconBanner;
        @BindView(R.id.tv_content_banner)
        TextView tvContentBanner;
        @BindView(R.id.btn_banner)
        RoundTextView btnBanner;
        @BindView(R.id.frame_banner)
        LinearLayout frameBanner;
        @BindView(R.id.iv_icon_banner_conform)
        ImageView ivIconBannerConform;
        @BindView(R.id.tv_content_banner_conform)
        TextView tvContentBannerConform;
        @BindView(R.id.tv_btn_banner_conform)
        RoundTextView tvBtnBannerConform;
        @BindView(R.id.frame_banner_conform)
        LinearLayout frameBannerConform;
        @BindView(R.id.root_frame_banner)
        RelativeLayout rootFrameBanner;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.llDescription)
        LinearLayout llDescription;
        @BindView(R.id.tv_total_view)
        TextView tvTotalView;
        @BindView(R.id.tvDescription)
        LinkTextView tvDescription;
        @BindView(R.id.tv_datetime)
        TextView tvDatetime;
        @BindView(R.id.tvNumberVideos)
        TextView tvNumberVideos;
        @BindView(R.id.ivHear)
        AppCompatImageView ivHear;
        @BindView(R.id.tvNumberHear)
        TextView tvNumberHear;
        @BindView(R.id.llControllerHear)
        LinearLayout llControllerHear;
        @BindView(R.id.ivComment)
        AppCompatImageView ivComment;
        @BindView(R.id.tvNumberComment)
        TextView tvNumberComment;
        @BindView(R.id.llControllerComment)
        LinearLayout llControllerComment;
        @BindView(R.id.ivShare)
        AppCompatImageView ivShare;
        @BindView(R.id.tvNumberShare)
        TextView tvNumberShare;
        @BindView(R.id.llControllerShare)
        LinearLayout llControllerShare;
        @BindView(R.id.ivSave)
        ImageView ivSave;
        @BindView(R.id.iv_user_avatar)
        CircleImageView ivUserAvatar;
        @BindView(R.id.root_comment)
        LinearLayout rootComment;
        @BindView(R.id.vLine)
        View vLine;
        @BindView(R.id.main)
        LinearLayout main;
        @BindView(R.id.hide)
        View hide;
        @BindView(com.brarevio.R.id.dark)
        View dark;
        @BindView(R.id.layout_ads)
        TemplateView layout_ads;
        private Video video;
        private Channel channel;
        private BannerVideo banner;
        private VideoItemContent detailItem;
        private ImageLoader videoImageLoader;
        private ImageLoader channelImageLoader;

        /**
         * viewType is the ratio type chosen in getItemViewType. The controller frame is resized to
         * that ratio only here, once, which holds because RecyclerView reuses a holder only for
         * rows of the same view type.
         */
        public VideoHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            StringUtils.resizeFrame(activity, frController,
                    VideoRatioManager.getInstance().getRatio(viewType));

            // The subscribe button and its label start hidden, and no other line in this class
            // changes their visibility.
            btnSubscribeChannel.setVisibility(View.GONE);
            tvSubscriptionsChannel.setVisibility(View.GONE);
            btnSubscribeChannel.setSubscribeChannelListener(this);
            // All of these views send taps to onClick below, which tells them apart by view id.
            llControllerComment.setOnClickListener(this);
            tvBtnBannerConform.setOnClickListener(this);
            llControllerShare.setOnClickListener(this);
            llControllerHear.setOnClickListener(this);
            reChannelInfo.setOnClickListener(this);
            rootComment.setOnClickListener(this);
            btnBanner.setOnClickListener(this);
            ivSave.setOnClickListener(this);
            hide.setOnClickListener(this);
            // Instance field initializers run before this constructor body, so attachListener is
            // already set when it is added here.
            itemView.addOnAttachStateChangeListener(attachListener);
            tvDescription.setOnLinkListener(this);
            tvDescription.setOnClickListener(this);
            tvDescription.setOnReadMoreListener(this);
        }

        /**
         * Keeps the banner listener registered only while the row is attached. Detached rows stop
         * getting dismiss events, and the event manager stops holding them.
         */
        private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                BannerEventManager.getInstance().addListener(bannerCallback);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                BannerEventManager.getInstance().removeListener(bannerCallback);
            }
        };

        /**
         * Hides this row's banner whenever any dismissal is broadcast, whatever code is passed.
         * The null check covers a call that arrives after the views were unbound.
         */
        private BannerEventManager.Listener bannerCallback = new BannerEventManager.Listener() {
            @Override
            public void onDismiss(String fakeCode) {
                if (rootFrameBanner == null) {
                    return;
                }
                rootFrameBanner.setVisibility(View.GONE);
            }
        };

        /**
         * Runs on every full bind, including when a recycled holder takes a new row, so each
         * view's state is set explicitly in both branches rather than left over from the previous
         * row. The fields are assigned first because bindAll and the show methods read video,
         * channel and detailItem.
         */
        void bind(VideoItemContent detailItem, int pos) {
            this.detailItem = detailItem;
            this.video = detailItem.getVideo();
            this.channel = video.getChannel();
            this.videoImageLoader = detailItem.getVideoImage();
            this.channelImageLoader = detailItem.getChannelImage();

            ivSave.setVisibility(View.VISIBLE);
            llControllerHear.setVisibility(View.VISIBLE);
            llControllerShare.setVisibility(View.VISIBLE);
            llControllerComment.setVisibility(View.VISIBLE);

            // A recycled row may still show the banner of the row it held before; the banner is
            // hidden here, and only showBanner brings it back.
            hideBanner();

            // The tag carries the bound video and its position in the list
            HashMap<Integer, Object> map = new HashMap<>();
            map.put(0, video);
            map.put(1, pos);
            frVideo.setTag(map);

            // The leading gap is shown only above the first row.
            if (pos == 0) {
                space.setVisibility(View.VISIBLE);
            } else {
                space.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(video.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(video.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }

            // The collapsed state lives in detailItem, not in the view, so an expanded description
            // stays expanded when the row is rebound.
            tvDescription.setColorReadMore(R.color.v5_text_5);
            tvDescription.setContent(video.getDescription(), detailItem.isCollapsed());

            // Example: a count of 1 uses the music_total_video string and 7 uses
            // music_total_videos; a count of 0 or less hides the label.
            if (channel.getNumVideo() > 0 && tvNumberVideos != null) {
                tvNumberVideos.setVisibility(View.VISIBLE);
                if (channel.getNumVideo() == 1) {
                    tvNumberVideos.setText(activity.getString(R.string.music_total_video, channel.getNumVideo()));
                } else {
                    tvNumberVideos.setText(activity.getString(R.string.music_total_videos, channel.getNumVideo()));
                }
            } else if (tvNumberVideos != null) {
                tvNumberVideos.setVisibility(View.GONE);
            }
            // An empty channel name clears the text, so a recycled row does not keep an older
            // channel's name.
            if (!TextUtils.isEmpty(channel.getName())) {
                tvChannelName.setText(channel.getName());
            } else {
                tvChannelName.setText("");
            }

            // Records whether the view count is visible, because the date label below gets a
            // leading icon only when a view count is shown.
            boolean hasTotalView = false;
            if (tvTotalView != null) {
                if (video.getTotalView() > 0) {
                    tvTotalView.setVisibility(View.VISIBLE);
                    tvTotalView.setText(detailItem.getViewText());
                    hasTotalView = true;
                } else {
                    tvTotalView.setVisibility(View.GONE);
                }
            }

            if (tvDatetime != null) {
                if (video.getPublishTime() > 0) {
                    tvDatetime.setVisibility(View.VISIBLE);
                    tvDatetime.setText(DateTimeUtils.timeAgo(activity.getResources(), video.getPublishTime()));
                    Drawable d = null;
                    if (hasTotalView) {
                        d = activity.getResources().getDrawable(R.drawable.ic_v5_dos_video);
                    }

                    // Passing null when there is no view count clears any icon left on the label
                    // by a previous bind.
                    tvDatetime.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
                } else {
                    tvDatetime.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(userAvatarUrl)) {
                ivUserAvatar.setVisibility(View.GONE);
            } else {
                ivUserAvatar.setVisibility(View.VISIBLE);
                ImageManager.loadAvatar(userAvatarUrl, ivUserAvatar);
            }

            // bindAll fills the counts, icons and images; showAds then sets the ad slot from the
            // position.
            bindAll();
            showAds(pos);
        }

        /**
         * The interval comes from the Firebase Remote Config key AD_DISPLAY_COUNT. Position 0
         * always shows an ad; any other position shows one only when the interval is positive and
         * divides the position. Example: with 5, rows 0, 5 and 10 show ads and row 7 hides its
         * slot. With 0 or a negative value only row 0 shows one, and the modulo is never
         * evaluated, so there is no division by zero.
         */
        private void showAds(int pos) {
            long count = FirebaseRemoteConfig.getInstance().getLong("AD_DISPLAY_COUNT");

            if (layout_ads != null) {
                if (pos == 0 || (count > 0 && pos % count == 0)) {
                    layout_ads.setVisibility(View.VISIBLE);
                    AdsManager.getInstance().bindAd(layout_ads);
                } else {
                    layout_ads.setVisibility(View.GONE);
                }
            }
        }

        void bindAll() {
            // Clears the item's changed flag, then refreshes every part of the row. Each show call
            // touches only its own views.
            detailItem.setChanged(false);
            btnSubscribeChannel.setChannel(channel);
            updatePlayState();
            showSubscription();
            showComment();
            showShare();
            loadImages();
            showLike();
            showSave();
        }

        public void onAttach() {

        }

        public void onDetach() {
        }

        /**
         * The null check covers a holder whose views were already unbound.
         */
        public void hideBanner() {
            if (rootFrameBanner != null) {
                rootFrameBanner.setVisibility(View.GONE);
            }
        }

        public ViewGroup getFrVideo() {
            return frVideo;
        }

        public FrameLayout getFrController() {
            return frController;
        }

        /**
         * Shows the promotion banner on this row at most once per adapter. It returns early if any
         * row has already shown one, a confirm was tapped, this row's banner is visible, or banner
         * is null. The cast requires rootFrameBanner's parent to be a LinearLayout.
         */
        public void showBanner(BannerVideo banner) {
            if (bannerShown || confirmClicked || rootFrameBanner == null || rootFrameBanner.getVisibility() == View.VISIBLE || banner == null) {
                return;
            }
            // Set before the views are filled, so a call from another holder is refused even if
            // this row's banner is later dismissed.
            bannerShown = true;
            this.banner = banner;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootFrameBanner.getLayoutParams();
            layoutParams.width = ScreenUtils2.getScreenWidth(activity);
            // Keeps a 6:1 shape: a 1080 px wide screen gives 1080 x 180, and a 720 px screen gives
            // 720 x 120 in integer arithmetic.
            layoutParams.height = layoutParams.width * 180 / 1080;
            rootFrameBanner.setLayoutParams(layoutParams);

            if (StringUtils.isNotEmpty(banner.getDisplay().getBackground())) {
                ivBackground.setVisibility(View.VISIBLE);
                ImageManager.loadBackground(banner.getDisplay().getBackground(), ivBackground);
            } else {
                ivBackground.setVisibility(View.GONE);
            }

            // The banner views are filled before the root is made visible, so the row never shows
            // old banner text.
            bindBanner();

            rootFrameBanner.setVisibility(View.VISIBLE);
        }

        /**
         * Fills the first stage of the banner. dark is shown only when there is content text, and
         * an empty icon path hides the icon view.
         */
        private void bindBanner() {
            if (StringUtils.isNotEmpty(banner.getDisplay().getContent())) {
                dark.setVisibility(View.VISIBLE);
                tvContentBanner.setVisibility(View.VISIBLE);
                tvContentBanner.setText(banner.getDisplay().getContent());
            } else {
                dark.setVisibility(View.GONE);
                tvContentBanner.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(banner.getDisplay().getIcon())) {
                ivIconBanner.setVisibility(View.VISIBLE);
                ImageManager.loadIcon(banner.getDisplay().getIcon(), ivIconBanner);
            } else {
                ivIconBanner.setVisibility(View.GONE);
            }
            btnBanner.setText(banner.getDisplay().getLabelBtn());
        }

        /**
         * Fills the second, confirm stage. With an inline action, the confirm views take its text,
         * icon and label. With only an SMS action, the banner closes at once, every attached row's
         * banner is dismissed through the event manager, and the SMS screen opens. With neither,
         * nothing here changes.
         */
        private void bindBannerConfirm() {
            if (banner.getActFakeMOInline() != null) {
                if (StringUtils.isNotEmpty(banner.getActFakeMOInline().getContentConfirm())) {
                    dark.setVisibility(View.VISIBLE);
                    tvContentBannerConform.setVisibility(View.VISIBLE);
                    tvContentBannerConform.setText(banner.getActFakeMOInline().getContentConfirm());
                } else {
                    dark.setVisibility(View.GONE);
                    tvContentBannerConform.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(banner.getActFakeMOInline().getIconConfirm())) {
                    ivIconBannerConform.setVisibility(View.VISIBLE);
                    ImageManager.loadIcon(banner.getActFakeMOInline().getIconConfirm(), ivIconBannerConform);
                } else {
                    ivIconBannerConform.setVisibility(View.GONE);
                }
                tvBtnBannerConform.setText(banner.getActFakeMOInline().getLabelConfirm());
            } else if (banner.getActSMS() != null) {
                rootFrameBanner.setVisibility(View.GONE);
                BannerEventManager.getInstance().notifyDismiss("");
                AppNavigator.sendSms(activity, banner.getActSMS().getSmsCodes(), banner.getActSMS().getSmsCommand());
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores every tap until the row is bound and a listener is set. Anonymous users get
            // the login dialog for share, like and save; comment, channel, hide and description
            // taps skip that check.
            if (listener == null || video == null || channel == null || detailItem == null) {
                return;
            }
            switch (view.getId()) {
                // bindBannerConfirm runs before the frames are swapped, so the confirm views are
                // already filled when they appear.
                case R.id.btn_banner:
                    bannerClicked = true;
                    bindBannerConfirm();
                    frameBanner.setVisibility(View.GONE);
                    frameBannerConform.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_btn_banner_conform:
                    // Sets the adapter-wide flag so that no row shows a banner again, dismisses
                    // the banners on all attached rows, then runs the inline command.
                    confirmClicked = true;
                    BannerEventManager.getInstance().notifyDismiss("");
                    ShareHelper.processFakeMo((ApplicationController) activity.getApplication(), activity, null, banner.getActFakeMOInline().getCommand(), "banner_video");
                    rootFrameBanner.setVisibility(View.GONE);
                    break;
                case R.id.llControllerShare:
                    if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                        activity.showDialogLogin();
                    } else if (listener instanceof VideoActionListener) {
                        ((VideoActionListener) listener).onShareClick(video);
                    }
                    break;
                case R.id.llControllerHear:
                    if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                        activity.showDialogLogin();
                    } else {
                        // The like is toggled and the count adjusted locally before the listener
                        // is told, so the row updates at once. Example: not liked with 10 likes
                        // becomes liked with 11, and a second tap gives 10 again.
                        video.setLike(!video.isLike());
                        video.setTotalLike(video.isLike() ? video.getTotalLike() + 1 : video.getTotalLike() - 1);
                        showLike();
                        if (listener instanceof VideoActionListener) {
                            ((VideoActionListener) listener).onLikeClick(video);
                        }
                    }
                    break;
                case R.id.ivSave:
                    if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                        activity.showDialogLogin();
                    } else {
                        // Flips the saved state locally and redraws the icon before the listener
                        // is told.
                        video.setSave(video.isSave() ? false : true);
                        showSave();
                        if (listener instanceof VideoActionListener) {
                            ((VideoActionListener) listener).onSaveClick(video);
                        }
                    }
                    break;
                case R.id.llControllerComment:
                    if (listener instanceof VideoActionListener) {
                        ((VideoActionListener) listener).onCommentClick(video);
                    }
                    break;
                case R.id.root_comment:
                    if (listener instanceof VideoActionListener) {
                        ((VideoActionListener) listener).onCommentClick(video);
                    }
                    break;
                // The channel row opens the channel's page, where it is followed.
                case R.id.reChannelInfo:
                    ApplicationController.self().getAppComponent().getUtils().openChannel(activity, channel);
                    break;
                case R.id.hide:
                    if (listener instanceof VideoActionListener) {
                        ((VideoActionListener) listener).onHideClick(this);
                    }
                    break;
                // Tapping the description expands it, as the read-more link does; once expanded,
                // it stays expanded for this item.
                case R.id.tvDescription:
                    if (detailItem == null || tvDescription == null || video == null) {
                        return;
                    }
                    detailItem.setCollapsed(false);
                    tvDescription.setContent(video.getDescription(), detailItem.isCollapsed());
                    break;
            }
        }

        @Override
        public void onSubscribeChannelClick(Channel channel) {
            if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                activity.showDialogLogin();
            } else if (channel != null && channel.equals(this.channel)) {
                onChannelSubscribed(channel);
            }
        }

        /**
         * Both loaders come from the item content; this call only points them at this row's views.
         */
        private void loadImages() {
            videoImageLoader.load(ivVideo);
            channelImageLoader.load(ivChannel);
        }

        /**
         * Uses the pre-decoded bitmap when the id is one of those put in the constructor. Any
         * other id, such as the two like icons, is set from the resource instead.
         */
        private void loadIcon(ImageView imageview, @DrawableRes int resid) {
            if (bitmapCache != null) {
                Bitmap bitmap = bitmapCache.get(resid);
                if (bitmap != null) {
                    imageview.setImageBitmap(bitmap);
                } else {
                    imageview.setImageResource(resid);
                }
            }
        }

        private void showLike() {
            // The count text is always updated; the icon changes only when a video is bound.
            tvNumberHear.setText(detailItem.getLikeText());
            if (bitmapCache == null || video == null) {
                return;
            }
            if (video.isLike()) {
                loadIcon(ivHear, R.drawable.ic_v5_like_active_video);
            } else {
                loadIcon(ivHear, R.drawable.ic_v5_like_normal_video);
            }
        }

        private void showSubscription() {
            // A follower count of zero or less hides the label, so a channel with no followers
            // shows no count.
            if (channel.getNumfollow() <= 0) {
                tvNumberSubscriptionsChannel.setVisibility(View.GONE);
            } else {
                tvNumberSubscriptionsChannel.setVisibility(View.VISIBLE);
                tvNumberSubscriptionsChannel.setText(detailItem.getFollowText());
            }
        }

        private void showShare() {
            tvNumberShare.setText(detailItem.getShareText());
        }

        private void showSave() {
            // The save button is hidden for a row with no bound video or channel, or with an empty
            // channel id.
            if (video == null || this.channel == null || TextUtils.isEmpty(channel.getId())) {
                ivSave.setVisibility(View.GONE);
                return;
            }
            // The button shows, with the icon of the video's saved state.
            ivSave.setVisibility(View.VISIBLE);

            if (bitmapCache == null || video == null) {
                return;
            }
            if (video.isSave()) {
                loadIcon(ivSave, R.drawable.ic_tab_video_save_press);
            } else {
                loadIcon(ivSave, R.drawable.ic_tab_video_save);
            }
        }

        private void showComment() {
            tvNumberComment.setText(detailItem.getCommentText());
        }

        /**
         * The hide view is INVISIBLE while the video plays and VISIBLE otherwise; INVISIBLE keeps
         * its space, so the layout does not shift. With no video bound, nothing changes.
         */
        public void updatePlayState() {
            if (video != null) {
                if (video.isPlaying()) {
                    hide.setVisibility(View.INVISIBLE);
                } else {
                    hide.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReadMore() {
            if (detailItem == null || tvDescription == null || video == null) {
                return;
            }
            // Clears the collapsed flag in detailItem so that a later rebind keeps the full text.
            detailItem.setCollapsed(false);
            tvDescription.setContent(video.getDescription(), detailItem.isCollapsed());
        }

        @Override
        public void onChannelPackageClick(Channel channel, boolean isInstall) {
            // Opens the channel's Android package only for the channel bound to this row;
            // isInstall is not read.
            if (channel != null && channel.equals(this.channel)) {
                AppLaunchHelper.openApp(activity, channel.getPackageAndroid());
            }
        }

        @Override
        public void onLinkClicked(String type, int maxLine) {
            if (detailItem == null || tvDescription == null || video == null) {
                return;
            }
            // maxLine picks the handler: 4 passes type to LinkHelper, 3 opens type with WebHelper,
            // and any other value does nothing.
            if (maxLine == 4) {
                LinkHelper.getInstance().handleLink(activity, type);
            } else if (maxLine == 3) {
                WebHelper.openUrl(activity, type);
            }
        }

        private void onChannelSubscribed(Channel channel) {
            // Redisplays the follower text from detailItem and reports the channel; no count is
            // changed here.
            showSubscription();
            if (listener instanceof VideoActionListener) {
                ((VideoActionListener) listener).onSubscribeClick(channel);
            }
        }
    }

    @Override
    protected Object getChangePayload(VideoListItem oldItem, VideoListItem newItem) {
        final Bundle diff = new Bundle();
        ItemContent oldVideoItemContent = oldItem.getContent();
        ItemContent newVideoItemContent = newItem.getContent();
        if (oldVideoItemContent instanceof VideoItemContent
                && newVideoItemContent instanceof VideoItemContent) {
            VideoItemContent oldVideo = (VideoItemContent) oldVideoItemContent;
            VideoItemContent newVideo = (VideoItemContent) newVideoItemContent;
            if (!oldVideo.getLikeText().equals(newVideo.getLikeText())) {
                diff.putBoolean("like", true);
            }
            if (!oldVideo.getCommentText().equals(newVideo.getCommentText())) {
                diff.putBoolean("comment", true);
            }
            if (!oldVideo.getShareText().equals(newVideo.getShareText())) {
                diff.putBoolean("share", true);
            }
            if (!oldVideo.getFollowText().equals(newVideo.getFollowText())) {
                diff.putBoolean("subscription", true);
            }
            if (oldVideo.getVideo().isSave() != newVideo.getVideo().isSave()) {
                diff.putBoolean("save", true);
            }
            // !a == b is true exactly when a and b differ. Example: old playing, new stopped gives
            // false == false, so play is set.
            if (!oldVideo.getVideo().isPlaying() == newVideo.getVideo().isPlaying()) {
                diff.putBoolean("play", true);
            }
        }
        // null tells the caller there is no partial update for this change.
        if (diff.isEmpty()) return null;
        return diff;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (bitmapCache != null) {
            Set<Integer> keys = bitmapCache.snapshot().keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                Bitmap bitmap = bitmapCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCache.evictAll();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with video content get a type from their aspect ratio, which onCreateViewHolder
        // hands back to VideoHolder; other rows use the base class's type.
        ItemContent itemContent = ((VideoListItem) items.get(position)).getContent();
        if (itemContent instanceof VideoItemContent) {
            VideoItemContent videoItemContent = (VideoItemContent) itemContent;
            return VideoRatioManager.getInstance().getViewType(videoItemContent.getVideo().getAspectRatio());
        }

        return super.getItemViewType(position);
    }


    /**
     * Callbacks a host implements to receive row actions. onClick calls them only when the
     * adapter's listener is an instance of this interface; otherwise only the local changes, such
     * as a toggled like, take place.
     */
    public static interface VideoActionListener extends BaseTabVideoAdapter.OnItemListener {

        public void onLikeClick(Video video);

        public void onCommentClick(Video video);

        public void onShareClick(Video video);

        public void onSaveClick(Video video);

        public void onSubscribeClick(Channel channel);

        public void onHideClick(VideoHolder v);
    }

}
