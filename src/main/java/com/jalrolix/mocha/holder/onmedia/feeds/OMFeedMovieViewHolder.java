/*
 * Binds one media feed item into a movie-style card with a channel row, title, category, cover and
 * poster images, and like, comment and share counts, and sends taps on those areas to the listener
 * from the base holder. bind stores the model first, because bindFeedContent and bindLikeCount
 * read it. A banner area on top has a two-step button flow: the first button either switches to a
 * confirm frame or, for an SMS action, sends the SMS at once, and the confirm button passes the
 * command to BackendReporter. Banner hiding is shared between holders through ApiListenerManager,
 * and each holder's listener is registered only while its card is attached to a window.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import app.image2.ImageBusiness;
import imageloader.ImageLoader;
import com.jalrolix.mocha.common.api.ApiListenerManager;
import com.jalrolix.mocha.database.model.onmedia.ChannelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.model.tab_video.BannerVideo;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import app.backend.BackendReporter;

public class OMFeedMovieViewHolder extends BaseOnMediaFeedHolder implements View.OnClickListener {

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(com.appsflyer.R.id.dark)
    View dark;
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
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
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
    CircleImageView ivChannel;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.itemVideoRoot)
    LinearLayout itemVideoRoot;
    @BindView(R.id.llControllerChannel)
    RelativeLayout llControllerChannel;
    @BindView(R.id.llController)
    LinearLayout llLikeShareComment;
    @BindView(R.id.button_open_valtelix)
    View btnOpenValtelix;
    /**
     * Set by bind and read by the binding helpers and by every click case; it is null until the
     * first bind, so a tap before that passes null to the listener.
     */
    private FeedModelOnMedia feedModel;

    private ApplicationController applicationController;
    /**
     * Set only by the three-argument constructor; while it is null the Valtelix button keeps its
     * layout visibility and both banner buttons ignore taps.
     */
    private BaseSlidingFragmentActivity activity;
    /**
     * Describes the banner action; both banner click cases return early while it is null, and
     * bindBannerConfirm reads it without a null check.
     */
    private BannerVideo bannerVideo;
    private int displayState = 0;
    private Map pendingData = new HashMap<>();

    /**
     * Delegates to the two-argument constructor first, so the views are bound and the click
     * listeners set before the activity is stored.
     */
    public OMFeedMovieViewHolder(View itemView, ApplicationController applicationController, BaseSlidingFragmentActivity activity) {
        this(itemView, applicationController);
        this.activity = activity;
    }

    public OMFeedMovieViewHolder(View itemView, ApplicationController applicationController) {
        super(itemView, applicationController);
        this.applicationController = applicationController;
        // ButterKnife fills the annotated view fields here, so this must run before any of the
        // setOnClickListener calls below.
        ButterKnife.bind(this, itemView);

        itemVideoRoot.setOnClickListener(this);
        llControllerChannel.setOnClickListener(this);
        llControllerHear.setOnClickListener(this);
        llControllerComment.setOnClickListener(this);
        llControllerShare.setOnClickListener(this);
        btnBanner.setOnClickListener(this);
        tvBtnBannerConform.setOnClickListener(this);

        // Ties the banner listener to the window lifecycle: it is added on attach and removed on
        // detach, so the manager refers to this holder only while its card is on screen.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ApiListenerManager.getInstance().addListener(bannerListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ApiListenerManager.getInstance().removeListener(bannerListener);
            }
        });
    }

    /**
     * Created by a field initializer, which runs after the super call and before the constructor
     * body, so it already exists when the attach callback adds it; any result, whatever its
     * string, hides this card's whole banner area.
     */
    private ApiListenerManager.ResultListener bannerListener = new ApiListenerManager.ResultListener() {
        @Override
        public void onResult(String url) {
            // The view binding's unbind sets this field to null, so a result that arrives later is
            // ignored instead of failing.
            if (rootFrameBanner == null) {
                return;
            }
            rootFrameBanner.setVisibility(View.GONE);
        }
    };

    /**
     * Hides the button only when an activity was supplied; with the two-argument constructor the
     * button keeps whatever visibility the layout gives it.
     */
    private void hideOpenValtelixButton() {
        if (btnOpenValtelix == null
                || activity == null) {
            return;
        }
        btnOpenValtelix.setVisibility(View.GONE);
    }

    /**
     * With an inline action, fills the confirm frame from it; with only an SMS action, skips the
     * confirm step: it hides the banner, signals the banner listeners and sends the SMS through
     * ContactHelper. With neither action set, nothing changes.
     */
    private void bindBannerConfirm() {
        if (bannerVideo.getActFakeMOInline() != null) {
            // The dimming view and the confirm text are shown together, and only when the confirm
            // content list is non-empty; the text itself comes from the banner's display content.
            if (ListUtils.notEmpty(bannerVideo.getActFakeMOInline().getContentConfirm())) {
                dark.setVisibility(View.VISIBLE);
                tvContentBannerConform.setVisibility(View.VISIBLE);
                tvContentBannerConform.setText(bannerVideo.getDisplay().getContent());
            } else {
                dark.setVisibility(View.GONE);
                tvContentBannerConform.setVisibility(View.GONE);
            }
            // When there is no confirm icon the view is hidden rather than left alone, so an icon
            // loaded for an earlier banner does not stay on screen.
            if (ListUtils.notEmpty(bannerVideo.getActFakeMOInline().getIconConfirm())) {
                ivIconBannerConform.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(bannerVideo.getActFakeMOInline().getIconConfirm(), ivIconBannerConform);
            } else {
                ivIconBannerConform.setVisibility(View.GONE);
            }
            tvBtnBannerConform.setText(bannerVideo.getActFakeMOInline().getLabelConfirm());
        } else if (bannerVideo.getActSMS() != null) {
            rootFrameBanner.setVisibility(View.GONE);
            // bannerListener ignores the string it receives, so the empty value serves only as a
            // hide signal.
            ApiListenerManager.getInstance().notifyListeners("");
            if (activity != null) {
                ContactHelper.sendSms(activity, bannerVideo.getActSMS().getSmsCodes(), bannerVideo.getActSMS().getSmsCommand());
            }
        }
    }

    /**
     * Fills the card from feedModel's content; it expects bind to have set feedModel already and
     * the content to be non-null.
     */
    void bindFeedContent() {
        FeedContent feedContent = feedModel.getFeedContent();
        ChannelOnMedia channel = feedContent.getChannel();
        // The channel row is shown only when a channel exists and has a non-empty name; an avatar
        // URL alone is not enough.
        if (channel != null && !TextUtils.isEmpty(channel.getName())) {
            llControllerChannel.setVisibility(View.VISIBLE);
            tvChannel.setText(channel.getName());
            // With no avatar URL the error drawable is loaded outright instead of being left as a
            // placeholder, so the previous item's avatar is replaced.
            if (TextUtils.isEmpty(feedContent.getChannel().getAvatarUrl())) {
                Glide.with(applicationController)
                        .load(R.drawable.error)
                        .into(ivChannel);
            } else {
                Glide.with(applicationController)
                        .load(feedContent.getChannel().getAvatarUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.error))
                        .into(ivChannel);
            }
        } else {
            llControllerChannel.setVisibility(View.GONE);
        }
        tvTitle.setText(feedContent.getItemName());
        // The text is cleared as well as hidden, so a reused card does not keep the previous
        // item's category.
        if (!TextUtils.isEmpty(feedContent.getCategory())) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(feedContent.getCategory());
        } else {
            tvCategory.setVisibility(View.GONE);
            tvCategory.setText("");
        }
        Glide.with(applicationController)
                .load(feedContent.getImageUrl())
                .apply(new RequestOptions().placeholder(R.color.bg_onmedia_content_item))
                .into(ivCover);
        // The poster prefers posterUrl and falls back to the cover URL: a null or empty posterUrl
        // makes both image views load getImageUrl().
        String posterUrl = feedContent.getPosterUrl();
        String imageUrl = TextUtils.isEmpty(posterUrl) ? feedContent.getImageUrl() : posterUrl;
        ImageBusiness.displayPosterImage(imageUrl, ivPoster);

        // The counts are bound last through public methods, so a caller can refresh a single count
        // after a like, comment or share without rebinding the whole card.
        bindCommentCount(feedContent);
        bindShareCount(feedContent);
        bindLikeCount(feedContent);
    }

    public void bindCommentCount(FeedContent feedContent) {
        tvNumberComment.setText(ListUtils.shortenNumber(feedContent.getCountComment()));
    }

    /**
     * Reads the like flag from feedModel rather than from the content passed in, so feedModel must
     * be the model that owns feedContent. Only an isLike of exactly 1 selects the first drawable;
     * 0 or any other value selects the second.
     */
    public void bindLikeCount(FeedContent feedContent) {
        tvNumberHear.setText(ListUtils.shortenNumber(feedContent.getCountLike()));
        // liked / not liked heart icon
        ivHear.setImageResource(feedModel.getIsLike() == 1 ? 2131234955 : 2131234954);
    }

    public void bindShareCount(FeedContent feedContent) {
        tvNumberShare.setText(ListUtils.shortenNumber(feedContent.getCountShare()));
    }

    /**
     * feedModel must be stored before bindFeedContent, which reads it; bindData gets the raw item
     * first, and the Valtelix button is hidden last, and only when an activity exists.
     */
    @Override
    public void bind(Object item) {
        feedModel = (FeedModelOnMedia) item;
        bindData(item);
        bindFeedContent();
        hideOpenValtelixButton();
    }

    @Override
    public void onClick(View v) {
        // Every listener case checks getListener() for null and passes the bound feedModel.
        switch (v.getId()) {
            case R.id.itemVideoRoot:
                if (getListener() != null) {
                    getListener().onClickMediaItem(feedModel);
                }
                break;
            case R.id.llControllerChannel:
                if (getListener() != null) {
                    getListener().onClickChannel(feedModel);
                }
                break;
            case R.id.llControllerHear:
                if (getListener() != null) {
                    getListener().onClickLike(feedModel);
                }
                break;
            case R.id.llControllerComment:
                if (getListener() != null) {
                    getListener().onClickComment(feedModel);
                }
                break;
            case R.id.llControllerShare:
                if (getListener() != null) {
                    getListener().onClickShare(feedModel);
                }
                break;
            // First step: prepare the confirm frame and show it in place of the first frame. In
            // the SMS case bindBannerConfirm has already hidden the whole banner, so the frame
            // swap below has no visible effect.
            case R.id.btn_banner:
                // Both banner buttons do nothing without an activity, because the SMS send and
                // confirmAndSend both need one. They also do nothing while no banner is set.
                if (activity == null || bannerVideo == null) {
                    return;
                }
                bindBannerConfirm();
                frameBanner.setVisibility(View.GONE);
                frameBannerConform.setVisibility(View.VISIBLE);
                break;
            // Second step: signal the banner listeners, send the inline action's command through
            // BackendReporter with this activity, then hide this card's banner directly.
            case R.id.tv_btn_banner_conform:
                if (activity == null || bannerVideo == null) {
                    return;
                }
                ApiListenerManager.getInstance().notifyListeners("");
                BackendReporter.confirmAndSend(applicationController, activity,
                        null, bannerVideo.getActFakeMOInline().getCommand(),
                        "deeplink video");
                rootFrameBanner.setVisibility(View.GONE);
                break;
        }
    }
}
