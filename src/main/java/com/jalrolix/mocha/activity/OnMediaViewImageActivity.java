/*
 * Shows a swipeable full-screen pager of profile images and, for the page on screen, the feed
 * detail (likes, comments, shares) fetched from the OnMedia service. readIntentData fills
 * imageList, msisdn, itemType and feedFrom from saved state or the intent, setupImagePager builds
 * the adapter, and then onCreate and onPageSelected each request the detail of the current image.
 * Each response is dropped if the user has since moved to another page; otherwise resolveFeed
 * picks or builds currentFeed and bindFeedInfo paints the overlay. currentPosition, currentFeed,
 * currentFeedContent and userLikes are shared by page changes, network callbacks and the like,
 * share and remove actions. onCreate depends on its call order: services first, then intent data,
 * then views, the pager and finally the listeners.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.MessagePhotoPagerAdapter;
import app.backend.UserInfoManager;
import app.content.ImageLoader;
import app.image.ImageCacheManager;
import app.share2.ShareContentBusiness;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.api.AccountApi;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedContent;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.PreviewPager;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import upload.UploadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.callback2.ConnectionFeedListener;
import app.callback2.FeedPresenceListener;
import app.callback2.TransferReadyListener;

import org.json.JSONObject;

import target.ImageListener;

import transition.GlideTransition;

/**
 * Acts as the listener for several callbacks: data readiness (onTransferReady), feed change events
 * (onFeedOnMediaChanged), avatar removal results (onAvatarSuccess/onAvatarError) and dialog item
 * clicks routed through onItemClick2.
 */
public class OnMediaViewImageActivity extends BaseSlidingFragmentActivity implements TransferReadyListener, FeedPresenceListener, AccountApi.AvatarListener, app.callback2.ClickItemListener {
    private static final String TAG = "OnMediaViewImageActivity";
    private ApplicationController application;
    private AccountBusiness accountBusiness;
    // service
    private WSOnMedia onMediaService;
    private OnMediaFeedManager feedBusiness;
    private ImageProfileBusiness profileImageManager;
    private MessagePhotoPagerAdapter pagerAdapter;
    /**
     * Backing list of the pager, indexed by currentPosition; replaced on restore, from the intent,
     * or from profileImageManager after a removal.
     */
    private ArrayList<ImageProfile> imageList = new ArrayList<>();
    /**
     * Likers shown in the like title for the current page; reset on each page change and replaced
     * by the server response. After a local like it is trimmed to two entries.
     */
    private ArrayList<UserInfo> userLikes = new ArrayList<>();
    /**
     * Index of the page on screen. Async detail callbacks compare their own position to it to
     * discard stale responses.
     */
    private int currentPosition = 0;
    private Resources resources;
    private String msisdn;
    private String title;
    private boolean actionBarHidden = false;
    /**
     * Decides whether the overflow button and its delete entry appear.
     */
    private boolean showRemove = false;

    // view
    private PreviewPager previewPager;
    private TextView titleText;
    private TextView numberText;
    private View actionBarView;
    private View likeShareView;
    private ImageView backButton;
    private ImageView overflowButton;
    private ImageView downloadButton;
    // like share
    private TextView timeText, likeTitleText;
    private TextView likeCountText, commentCountText, shareCountText;
    private ImageView likeButton, commentButton, shareButton;
    private Handler handler;
    /**
     * Content from the last accepted detail response for the current page; null while a page is
     * loading.
     */
    private FeedContent currentFeedContent;
    /**
     * Feed model the like, comment and share actions work on; null until resolveFeed runs for the
     * current page.
     */
    private FeedModelOnMedia currentFeed;
    /**
     * Chooses the feed lookup in resolveFeed and the adapter's local flag; -1 only when restored
     * state lacks it.
     */
    private int feedFrom = -1;
    private boolean isOpenProfile = false;
    private boolean isViewMyProfile;
    /**
     * True for lists of two or more images, and also set by resolveFeed when no cached feed
     * matches; it changes the feed_from extra sent to comments.
     */
    private boolean isMultiImage = false;
    private String itemType;

    private FeedMediaClickHandler feedActionHelper;
    private Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Rebuilt on every overflow click by buildMenuItems.
     */
    private ArrayList<TextSpan> menuItems = new ArrayList<>();
    /**
     * Created before any removal request takes it and disposed in onDestroy.
     */
    private UploadFile disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new UploadFile();
        setContentView(R.layout.activity_view_image_onmedia);
        setStatusBarTransparent(true);
        // Must run before readIntentData, which reads profileImageManager and accountBusiness.
        initServicesAndAnimations();
        readIntentData(savedInstanceState);
        // if not loaded yet, wait until data is ready
        if (application.isDataReady()) {
            initData();
        } else {
            AppEventDispatcher.getInstance().addLoadListener(this);
            showLoadingRes(null, R.string.loading);
        }
        // Views are bound before setupImagePager uses them, and setListeners must follow
        // setupImagePager because it sets the callback on pagerAdapter.
        bindViews();
        setupImagePager();
        setListeners();
        // Only the lower bound is clamped, e.g. a position of -1 becomes 0.
        if (currentPosition < 0) {

            currentPosition = 0;
        }
        // Actively load the initial image/feed
        final int firstPosition = currentPosition;
        onMediaService.getImageDetail(imageList.get(currentPosition).getServerIdString(), msisdn, itemType, new ConnectionFeedListener.FeedContentListener() {
            @Override
            public void onFeedContentLoaded(RestAllFeedContent response) {
                Logger.logVerbose(TAG, "onResponse");
                if (firstPosition != currentPosition) {
                    return;
                }
                currentFeedContent = response.getFeedContent();
                // A response without content leaves currentFeed null, so bindFeedInfo is never
                // reached for it.
                if (currentFeedContent == null) {
                    return;
                }
                currentFeedContent.setItemType(itemType);
                userLikes = response.getUserLikes();
                resolveFeed(response);
                bindFeedInfo(userLikes);
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logVerbose(TAG, "onErrorResponse");
            }
        });


        // The translucent flag is cleared and system-bar backgrounds are enabled because
        // setStatusBarColor takes effect only under these flags.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
    }

    private void initServicesAndAnimations() {
        application = (ApplicationController) getApplication();
        accountBusiness = application.getAccountBusiness();
        profileImageManager = application.getSettingBusiness();
        feedBusiness = application.getStickerBusiness();
        resources = getResources();
        onMediaService = new WSOnMedia(application);
        // Created on the main thread inside onCreate, so posted work runs on the UI thread.
        handler = new Handler();
        feedActionHelper = new FeedMediaClickHandler(this);

        // Initialize animations
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The fade-in makes both overlay views visible when it starts so the fade is seen; the
        // fade-out below sets them GONE only once it ends. Both views share each Animation object.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                actionBarView.setVisibility(View.VISIBLE);
                likeShareView.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animation animation) { /* No-op */ }
            @Override public void onAnimationRepeat(Animation animation) { /* No-op */ }
        });
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                actionBarView.setVisibility(View.GONE);
                likeShareView.setVisibility(View.GONE);
            }
            @Override public void onAnimationStart(Animation animation) { /* No-op */ }
            @Override public void onAnimationRepeat(Animation animation) { /* No-op */ }
        });
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
       // Clears the feeds that resolveFeed registered via putFeedByUrl and disposes the handle
       // passed to the removal requests.
       feedBusiness.clearFeedMap();
       if (disposable != null) {
           disposable.dispose();
       }
        Logger.logVerbose(TAG, "clear hashmapfeed");
        super.onDestroy();
    }

    /**
     * Saved state wins over the intent. isOpenProfile is not saved, so after a restore it is
     * false. feedFrom defaults to 0 from the intent and to -1 when missing from saved state.
     */
    private void readIntentData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("position");
            title = savedInstanceState.getString("name");
            msisdn = savedInstanceState.getString("msisdn");
            // Null when the key is absent, which falls through to the profile-manager fallback
            // below.
            imageList = (ArrayList<ImageProfile>) savedInstanceState.getSerializable("list_image");
            itemType = savedInstanceState.getString("item_type");
            feedFrom = savedInstanceState.getInt("feed_from", -1);
        } else {
            currentPosition = getIntent().getIntExtra("position", 0);
            title = getIntent().getStringExtra("name");
            msisdn = getIntent().getStringExtra("msisdn");
            imageList = (ArrayList<ImageProfile>) getIntent().getSerializableExtra("list_image");
            itemType = getIntent().getStringExtra("item_type");
            feedFrom = getIntent().getIntExtra("feed_from", 0);
            isOpenProfile = getIntent().getBooleanExtra("isOpenProfile", false);
            itemType.equals("profile_avatar");
        }
        // With no list given, the user's own profile images are shown and removal is enabled.
        if (imageList == null) {
            imageList = profileImageManager.getImageProfiles();
            showRemove = true;
        }

        // msisdn must be non-null here, and imageList non-empty when it matches the account. The
        // first image's type decides removal: type 1 without isOpenProfile hides it, type 0 shows
        // it, and any other type keeps the earlier value.
        if (msisdn.equals(accountBusiness.getMsisdn())) {
                isViewMyProfile = true;
                if (imageList.get(0).getType() == 1 && !isOpenProfile) {
                    showRemove = false;
                } else if (imageList.get(0).getType() == 0) {
                    showRemove = true;
                }
        }

        // For example, a list of 3 sets isMultiImage; a list of 1 leaves it false.
        if (imageList.size() > 1){
            isMultiImage = true;
        }
        Logger.logVerbose(TAG, "name: " + title + " | jid: " + msisdn + " | pos: "
                + currentPosition + " | itemType: " + itemType + " | showRemove: " + showRemove + " | isViewMyProfile: " + isViewMyProfile);
    }

    private void bindViews() {
        // viewPager
        previewPager = (PreviewPager) findViewById(R.id.viewpager_preview_image);
        // actionbar
        actionBarView = findViewById(R.id.layout_ab_view_img);
        likeShareView = findViewById(R.id.layout_view_image_like_share);
        backButton = (ImageView) findViewById(R.id.img_ab_back);
        downloadButton = (ImageView) findViewById(R.id.img_ab_download);
        overflowButton = (ImageView) findViewById(R.id.img_ab_overflow);
        titleText = (TextView) findViewById(R.id.tvw_ab_title);
        numberText = (TextView) findViewById(R.id.tvw_ab_number_image);
        // The time label stays hidden until bindFeedInfo finds a non-zero stamp.
        timeText = (TextView) findViewById(R.id.tvw_ab_time);
        timeText.setVisibility(View.GONE);

        likeTitleText = findViewById(R.id.tvw_title_like);
        likeCountText = findViewById(R.id.tvw_number_like);
        commentCountText = findViewById(R.id.tvw_number_comment);
        shareCountText = findViewById(R.id.tvw_number_share);
        likeButton = findViewById(R.id.img_like_feed);
        commentButton = findViewById(R.id.img_comment_feed);
        shareButton = findViewById(R.id.img_share_feed);
        timeText.setVisibility(View.GONE);
    }

    private void setListeners() {
        // Page changes drive the per-page detail loading and button disabling.
        previewPager.addOnPageChangeListener(pageChangeListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anonymous sessions get the login popup instead of the menu.
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    showLoginPopup();
                    return;
                }
                buildMenuItems();
                // Captured when the sheet opens, so a later swipe does not change which image the
                // sheet acts on.
                ImageProfile imageProfile = imageList.get(currentPosition);
                BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(OnMediaViewImageActivity.this, true);
                dialog.setMenuItems(menuItems)
                        .setItemListener(new ItemSelectListener() {
                            @Override
                            public void onSelected(int id, Object data) {
                                switch (id) {
                                    // 241 is the id buildMenuItems gives the delete entry.
                                    case 241:
                                        if (currentPosition > imageList.size() || imageList.get(currentPosition) == null) {
                                            return;
                                        }
                                        // An opened profile must keep at least one avatar, so the
                                        // last one cannot be deleted.
                                        if (isOpenProfile && imageList.size() == 1) {
                                            showToastResAsync(R.string.must_keep_one_avatar);
                                            return;
                                        }
                                        String textYes = getString(R.string.yes);
                                        String textNo = getString(R.string.no);
                                        String title = getString(R.string.remove_image_profile_title);
                                        String content = getString(R.string.remove_image_profile_msg);
                                        // The confirmation passes this activity and 204;
                                        // onItemClick2 handles 204 by starting the removal.
                                        DialogManager.getInstance().showDialog(OnMediaViewImageActivity.this, title, content, textYes, textNo, OnMediaViewImageActivity.this, null, 204);
                                        break;
                                    case 248:
                                        Logger.logVerbose(TAG, "onItemClick: list people share");
                                        AppNavigator.openOnMediaListLikeShare(OnMediaViewImageActivity.this, imageProfile.getServerIdString(), false);
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageProfile imageProfile = imageList.get(currentPosition);
                // The URL is required even when a local copy exists.
                if (imageProfile == null || TextUtils.isEmpty(imageProfile.getImageUrl())) {
                    showToastResAsync(R.string.e601_error_but_undefined);
                    return;
                }
                // A local copy is copied into storage by downloadImage; otherwise the URL is
                // handed to ImageLoader.
                if (!TextUtils.isEmpty(imageProfile.getLocalPath())) {
                    downloadImage(imageProfile.getLocalPath());
                } else {
                    String imageUrl = imageList.get(currentPosition).getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.downloadImage(OnMediaViewImageActivity.this, imageUrl);
                    }
                }
            }
        });

        pagerAdapter.setListener(new MessagePhotoPagerAdapter.MessagePhotoCallback() {
            @Override
            public void onTap() {
                Logger.logVerbose(TAG, "isonclick");
                if (actionBarHidden) {
                    showSystemUi();
                } else {
                    hideActionBar(true);// Start background animation
                }
            }
        });
        // Like and comment are disabled while a page loads (onPageSelected) and re-enabled by
        // bindFeedInfo.
        likeButton.setOnClickListener(v -> {
            Logger.logVerbose(TAG, "click like");
            toggleLike();
        });
        commentButton.setOnClickListener(view -> {
            Logger.logVerbose(TAG, "click commnt");
            openComments();
        });
        // Shares the local file directly when it exists on disk; otherwise the image is downloaded
        // first by downloadAndShareImage.
        shareButton.setOnClickListener(view -> {
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                showLoginPopup();
                return;
            }
            if (ListUtils.isNotEmpty(imageList)) {
                // The bounds check keeps a stale or reset position from reaching get().
                if (currentPosition >= 0 && currentPosition < imageList.size()) {
                    ImageProfile imageProfile = imageList.get(currentPosition);
                    if (imageProfile != null) {
                        if (ListUtils.fileExists(imageProfile.getLocalPath())) {
                            ChatMessage message = new ChatMessage();
                            message.setMessageType(MessageEnums.MessageType.image);
                            message.setFilePath(imageProfile.getLocalPath());
                            message.setSent(false);

                            ShareContentBusiness shareContentBusiness = new ShareContentBusiness(this, message);
                            shareContentBusiness.setShareSource(6);
                            shareContentBusiness.setTitle(getString(R.string.share));
                            shareContentBusiness.showShareDialog();
                        } else {
                            downloadAndShareImage(imageProfile);
                        }
                    }
                }
            }
        });

        // Opens the liker list for the feed URL with true, while the menu and 215 paths pass
        // false.
        likeTitleText.setOnClickListener(view -> {
            if (currentFeedContent != null && !TextUtils.isEmpty(currentFeedContent.getUrl())) {
                AppNavigator.openOnMediaListLikeShare(this, currentFeedContent.getUrl(), true);
            }
        });
    }

    /**
     * Loads the image at item's URL as a bitmap, writes it as a JPEG into the external cache dir
     * and opens the share dialog on it. Nothing happens, not even the loading dialog, when app
     * data is not ready.
     */
    public void downloadAndShareImage(ImageProfile item) {
        final ApplicationController app = ApplicationController.getInstance();
        if (app.isDataReady()) {
            showLoadingRes("", R.string.processing);
            try {
                Glide.with(app)
                        .asBitmap()
                        .load(item.getImageUrl())
                        .into(new ImageListener() {
                            @Override
                            public void onResourceReady(Object resource, GlideTransition transition) {
                                onBitmapReady((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                dismissLoadingDialog();
                                showToastResAsync(R.string.e601_error_but_undefined);
                                Logger.logDebug(TAG, "download Image onLoadFailed");
                            }

                            public void onBitmapReady(Bitmap resource, GlideTransition glideAnimation) {
                                if (app == null) return;
                                // Ensures the storage directory exists; the bitmap itself is
                                // written to the external cache dir.
                                File directory = new File(AppConstants.StoragePaths.directory);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                // The millisecond timestamp keeps successive files apart, e.g.
                                // cache_img_<millis>.jpg.
                                String imagePath = app.getExternalCacheDir() + "/cache_img_" + System.currentTimeMillis() + ".jpg";
                                File imageFile = ImageCacheManager.saveBitmap(resource, imagePath, Bitmap.CompressFormat.JPEG);
                                // Dismissed before either outcome so the share dialog or toast is
                                // not covered.
                                dismissLoadingDialog();
                                if (imageFile != null && imageFile.isFile()) {
                                    ChatMessage message = new ChatMessage();
                                    message.setMessageType(MessageEnums.MessageType.image);
                                    message.setFilePath(imagePath);
                                    message.setSent(false);

                                    ShareContentBusiness shareContentBusiness = new ShareContentBusiness(OnMediaViewImageActivity.this, message);
                                    shareContentBusiness.setShareSource(6);
                                    shareContentBusiness.setTitle(getString(R.string.share));
                                    shareContentBusiness.showShareDialog();
                                } else {
                                    showToastResAsync(R.string.e601_error_but_undefined);
                                }

                                Logger.logDebug(TAG, "download Image onResourceReady imagePath: " + imagePath);
                            }
                        });
            } catch (OutOfMemoryError ex) {
                Logger.logError(TAG, ex);
            } catch (IllegalArgumentException ex) {
                Logger.logError(TAG, ex);
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
    }

    @Override
    public void onTransferReady() {
        // Posts to the main-thread handler so the dialog from onCreate is dismissed on the UI
        // thread whichever thread raises the event.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    initData();
                }
            });
        }
    }

    @Override
    public void showSystemUi() {
        Logger.logVerbose(TAG, "show");
        actionBarHidden = false;
        // Cancels any running fade on both views before starting the fade-in.
        actionBarView.clearAnimation();
        likeShareView.clearAnimation();
        actionBarView.startAnimation(fadeInAnimation);
        likeShareView.startAnimation(fadeInAnimation);
    }

    public void hideActionBar(boolean is) {
        Logger.logVerbose(TAG, "hide");
        // The flag is set first so the next tap shows the overlay again. With true the views fade
        // out and go GONE at the end; with false they go GONE at once.
        actionBarHidden = true;
        if (is) {
            actionBarView.clearAnimation();
            likeShareView.clearAnimation();
            actionBarView.startAnimation(fadeOutAnimation);
            likeShareView.startAnimation(fadeOutAnimation);
        } else {
            actionBarView.setVisibility(View.GONE);
            likeShareView.setVisibility(View.GONE);
        }

    }

    public void notifyFeedChanged(boolean isSelectionChange) {
        // Feed events are delivered through AppEventDispatcher, so the rebind is moved to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logVerbose(TAG, "notify nowwwwwwwwwwwwww");
                bindFeedInfo(userLikes);
            }
        });
    }

    @Override
    public void onAvatarSuccess(final String newPath) {
        dismissLoadingDialog();
        int currentPM = currentPosition;
        showToastResAsync(R.string.remove_image_profile_response);
        // The emptiness check runs before the removal, against the old size.
        if (imageList.size() <= 0) {
            onBackPressed();
            return;
        }
        // For 3 images at index 2: currentPosition becomes 1, index 2 is removed and the label
        // reads 2/2. At index 0 of 3 it stays 0 and the label reads 1/2.
        if (currentPosition >= imageList.size() - 1 && currentPosition > 0) {
            currentPosition--;
        }
        imageList.remove(currentPM);
        pagerAdapter.setItems(imageList);
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages for the shortened list.
        previewPager.setAdapter(pagerAdapter);
        previewPager.setCurrentItem(currentPosition);
        // Java adds left to right, so currentPosition + 1 is summed before concatenation: position
        // 1 gives "2/...".
        String pages = currentPosition + 1 + "/" + imageList.size() + " " + getResources().getString(R.string.message_image);
        numberText.setText(pages);

        // Removing the first image replaces the account avatar: the old avatar file is deleted,
        // the new path stored, lastChangeAvatar cleared, the account persisted and the cached
        // avatar refreshed.
        if (currentPM == 0) {
            UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
            String avatarId = userInfo.getAvatarId();
            FileUtils2.deleteFile(application, avatarId);
            userInfo.setAvatarPath(newPath);
            userInfo.setLastChangeAvatar("");
            application.getAccountBusiness().updateAccount(userInfo);
            updateAvatarCache(newPath); // cập nhật ảnh đại diện mới

        }
    }

    @Override
    public void onFeedOnMediaChanged(boolean isSelectionChange, boolean isUpdateUi) {
        Logger.logVerbose(TAG, "notifyFeedOnMedia: " + isSelectionChange + " selection: " + isUpdateUi);
        notifyFeedChanged(isUpdateUi);
    }

    @Override
    public void onFeedPresence(FeedModelOnMedia feedModel) {

    }

    @Override
    public void onAvatarError(final String newPath) {
        dismissLoadingDialog();
        showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Multi-image views build a fresh model from the response and register it by URL. Single-image
     * views look up a cached feed by feedFrom; any other value, such as -1, matches no case and
     * keeps currentFeed (null after a page change). If nothing is found a fresh model is built and
     * isMultiImage is set, so later pages and openComments take the multi-image path.
     */
    private void resolveFeed(RestAllFeedContent response) {
        if (isMultiImage) {
            FeedModelOnMedia feed = new FeedModelOnMedia();
            feed.setFeedContent(response.getFeedContent());
            feed.setIsLike(response.getIsLike());
            feed.setIsShare(response.getIsShare());
            feedBusiness.putFeedByUrl(feed);
            currentFeed = feed;
        } else {
            switch (feedFrom) {
                case 0:
                    currentFeed = feedBusiness.getFeedByNormalizedUrl(response.getFeedContent().getUrl());
                    break;
                case 1:
                    currentFeed = feedBusiness.getFeedByUrlInList(response.getFeedContent().getUrl());
                    break;
                case 2:
                    currentFeed = feedBusiness.getNextFeed();
                    break;
            }

            if (currentFeed == null) {
                isMultiImage = true;
                FeedModelOnMedia feed = new FeedModelOnMedia();
                feed.setFeedContent(response.getFeedContent());
                feed.setIsLike(response.getIsLike());
                feed.setIsShare(response.getIsShare());
                feedBusiness.putFeedByUrl(feed);
                currentFeed = feed;
            }
        }

    }

    /**
     * Works on the given feed for checks and the request, but the success path updates
     * currentFeed. A feed already marked shared or a missing connection ends with a toast before
     * any request.
     */
    private void shareFeed(FeedModelOnMedia feed) {
        if (feed.getIsShare() == 1) {
            showToastResAsync(R.string.onmedia_already_shared);
            return;
        }
        if (!NetworkHelper.isConnected(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        String url = feed.getFeedContent().getUrl();
        onMediaService.logAppV6(url, "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.SHARE,
                "", feed.getBase64RowId(), "", null, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG,"handleShareNow: onresponse: " + response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // A reply without "code" counts as 0 and ends in the error toast; with
                            // code 200 a share count of 5 becomes 6 and the overlay is rebound.
                            int code = !responseObject.has("code") ? 0 : responseObject.getInt("code");
                            if (code == 200) {
                                showToastResAsync(R.string.onmedia_share_success);
                                if (currentFeed != null) {
                                    currentFeed.setIsShare(1);
                                    long currentShare = currentFeed.getFeedContent().getCountShare();
                                    currentFeed.getFeedContent().setCountShare(currentShare + 1);
                                    bindFeedInfo(userLikes);
                                }
                            } else {
                                showToastResAsync(R.string.e601_error_but_undefined);
                            }
                        } catch (Exception e) {
                            Logger.logError(TAG, e);
                            showToastResAsync(R.string.e601_error_but_undefined);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * Opens the content editor for the feed content with its base64 row id.
     */
    private void forwardFeed(FeedModelOnMedia feedModel) {
        feedActionHelper.openContentEditor(this, feedModel.getFeedContent(), "", feedModel.getBase64RowId(), false, FeedModelOnMedia.ActionFrom.onmedia);
    }

    /**
     * Returns without changes when no feed or content is resolved, leaving buttons disabled after
     * a page change. Otherwise it enables the buttons and fills time, counts, like icon and like
     * title.
     */
    private void bindFeedInfo(ArrayList<UserInfo> userLikes) {
        if (currentFeed == null){
            return;
        }
        FeedContent feedContent = currentFeed.getFeedContent();
        if (feedContent == null) {
            return;
        }
        setButtonsEnabled(true);

        // A stamp of 0 hides the time label; other values are formatted relative to feedBusiness's
        // delta time.
        if (feedContent.getStamp() != 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeHelper.formatTimeAgo(application, feedContent.getStamp(), feedBusiness.getDeltaTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }

        // content
        String likeText = ListUtils.formatCount(feedContent.getCountLike());
        String commentText = ListUtils.formatCount(feedContent.getCountComment());
        String shareText = ListUtils.formatCount(feedContent.getCountShare());
        likeCountText.setText(likeText);
        commentCountText.setText(commentText);
        shareCountText.setText(shareText);
        if (currentFeed.getIsLike() == 1) {
            likeButton.setBackgroundResource(R.drawable.ic_onmedia_like_press);
        } else {
            likeButton.setBackgroundResource(R.drawable.ic_onmedia_like);
        }
        // The like title is built from the count and up to the listed likers, in white.
        String s = OnMediaHelper.buildLikeText(feedContent.getCountLike(), userLikes, application, "#FFFFFF");
        likeTitleText.setText(TextHelper.fromHtml(s));
    }

    /**
     * Opens the comment screen for the current feed, passing its URL and content; needs a resolved
     * feed and shows an error toast otherwise.
     */
    private void openComments() {
        if (currentFeed == null || currentFeed.getFeedContent() == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        FeedContent feedContent = currentFeed.getFeedContent();
        Intent intent = new Intent(application, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 9);
        intent.putExtra("feed_type", 3);
        intent.putExtra("data", feedContent.getUrl());
        intent.putExtra("content_data", feedContent);
        // Feeds built locally by resolveFeed are marked with 3 instead of the original feedFrom.
        if (isMultiImage) {
            intent.putExtra("feed_from", 3);
        } else {
            intent.putExtra("feed_from", feedFrom);
        }

        startActivityWithIntent(intent, true);
    }

    /**
     * Requires a resolved feed and a connection. The local state and UI are updated first through
     * updateLikeState, then the matching LIKE or UNLIKE action is handed to queueLikeAction.
     */
    private void toggleLike() {
        if (currentFeed == null || currentFeed.getFeedContent() == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        FeedContent fc = currentFeed.getFeedContent();
        if (!NetworkHelper.isConnected(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        boolean isLiked = currentFeed.getIsLike() == 1;
        FeedModelOnMedia.ActionLogApp type = isLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(!isLiked);
        feedBusiness.queueLikeAction(fc.getUrl(), currentFeed.getBase64RowId(), type, currentFeed.getFeedContent());
    }

    private void buildMenuItems() {
        menuItems.clear();
        // The overflow button is hidden when showRemove is false, so an empty menu is not shown.
        if (showRemove) {
            TextSpan deleteMenu = new TextSpan(resources.getString(R.string.delete), R.drawable.ic_del_img, null, 241);
            menuItems.add(deleteMenu);
        }
    }

    /**
     * Removes a profile image on the server; on success it deletes it locally at deletePosition,
     * reloads the list and rebuilds the pager.
     */
    private void removeImage(final ImageProfile imageProfile, final int deletePosition) {
        if (imageProfile == null) {
            return;
        }
        if (!NetworkHelper.isConnected(this)) {
            showMessageAsync(getString(R.string.error_internet_disconnect), Toast.LENGTH_SHORT);
            return;
        }
        showLoadingRes("", R.string.processing);
        UserInfoManager.ReminderListener mListener = new UserInfoManager.ReminderListener() {
            @Override
            public void onError(final int errorCode) {
                dismissLoadingDialog();
                Logger.logDebug(TAG, "onError: " + errorCode);
                showMessageAsync(getString(R.string.e490_illegal_state_exception), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                showToastResAsync(R.string.remove_image_profile_response);
                dismissLoadingDialog();
                profileImageManager.deleteImageProfile(imageProfile, deletePosition);
                imageList = profileImageManager.getImageProfiles();
                // An empty list closes the viewer.
                if (imageList.size() <= 0) {
                    onBackPressed();
                    return;
                }

                // For 3 images with index 2 removed, the reloaded list has 2, so 2 >= 2 steps
                // currentPosition back to 1.
                if (currentPosition >= imageList.size() && currentPosition > 0) {
                    currentPosition--;
                }
                pagerAdapter.setItems(imageList);
                pagerAdapter.notifyDataSetChanged();
                previewPager.setAdapter(pagerAdapter);
                previewPager.setCurrentItem(currentPosition);
                String pages = currentPosition + 1
                        + "/" + imageList.size() + " "
                        + getResources().getString(R.string.message_image);
                numberText.setText(pages);
            }
        };

        application.getPushFacade().getApi().removeImageProfile(disposable, imageProfile, mListener);
    }

    /**
     * Sets the title and page label, builds the adapter and jumps to currentPosition. Any feedFrom
     * of 0 or more forces non-local images; otherwise images are local only when viewing one's own
     * profile.
     */
    private void setupImagePager() {
        titleText.setText(title);
        String pages = currentPosition + 1
                + "/" + imageList.size() + " "
                + getResources().getString(R.string.message_image);
        numberText.setText(pages);
        pagerAdapter = new MessagePhotoPagerAdapter(application, imageList);
        previewPager.setAdapter(pagerAdapter);
        previewPager.setCurrentItem(currentPosition);
        if (feedFrom >= 0) {
            pagerAdapter.setLocal(false);
        } else {
            pagerAdapter.setLocal(isViewMyProfile);
        }
        overflowButton.setVisibility(showRemove ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the local file into the storage directory under a timestamped name in 1 KB chunks,
     * then asks the media scanner to index it so galleries can see it.
     */
    private void downloadImage(String path) {
        String SOURCE_FILE = path;
        String DESTINATION_FILE = AppConstants.StoragePaths.directory;
        File sourceFile = new File(SOURCE_FILE);
        if (!sourceFile.exists()) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }

        File desDir = new File(DESTINATION_FILE);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        String fileName = "image_mocha__" + System.currentTimeMillis() + ".jpg";
        File desFile = new File(desDir, fileName);
        // The name carries the current milliseconds, so this check only trips on a clash within
        // the same millisecond.
        if (desFile.exists()) {
            showToastResAsync(R.string.file_exist);
            return;
        }
        FileInputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(desFile);
            byte[] buff = new byte[1024];
            int len;
            // read returns -1 at end of file, which stops the loop.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            showToastResAsync(R.string.sticker_download_done);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            showToastResAsync(R.string.e601_error_but_undefined);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
        }
        FileUtils2.scanMediaFile(application, desFile);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Feed state is reset and the buttons disabled before the request, so actions cannot
            // target the previous page's feed.
            currentFeed = null;
            userLikes = new ArrayList<>();
            currentPosition = position;
            String pages = (position + 1) + "/"
                    + imageList.size() + " "
                    + getResources().getString(R.string.message_image);
            numberText.setText(pages);
            setButtonsEnabled(false);
            currentFeedContent = null;
            String imageIdString = imageList.get(position).getServerIdString();

            onMediaService.getImageDetail(imageIdString, msisdn, itemType, new ConnectionFeedListener.FeedContentListener() {
                @Override
                public void onFeedContentLoaded(RestAllFeedContent response) {
                    Logger.logVerbose(TAG, "onResponse");
                    // position is the captured page index; if the user has already swiped on, the
                    // reply is discarded and the newer request fills the overlay.
                    if (position != currentPosition) {
                        return;
                    }
                    currentFeedContent = response.getFeedContent();
                    if (currentFeedContent == null) {
                        return;
                    }
                    currentFeedContent.setItemType(itemType);
                    userLikes = response.getUserLikes();
                    resolveFeed(response);
                    bindFeedInfo(userLikes);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the buttons stay disabled until another page is selected.
                    Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setButtonsEnabled(boolean enabled) {
        likeButton.setEnabled(enabled);
        commentButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
    }

    /**
     * currentFeed must be non-null; toggleLike checks it. A like adds 1 and puts the user first,
     * then trims to two: [A, B] becomes [me, A, B] and then [me, A]. An unlike subtracts 1; with
     * one liker the list is cleared, with two the entry matching the user's msisdn is removed, and
     * other sizes are only logged.
     */
    private void updateLikeState(boolean liked) {
        FeedContent fc = currentFeed.getFeedContent();
        int delta;
        if (liked) {
            currentFeed.setIsLike(1);
            delta = 1;
            likeButton.setBackgroundResource(R.drawable.ic_onmedia_like_press);
        } else {
            currentFeed.setIsLike(0);
            delta = -1;
            likeButton.setBackgroundResource(R.drawable.ic_onmedia_like);
        }
        fc.setCountLike(fc.getCountLike() + delta);

        // Update the like list
        if (liked) {
            userLikes.add(0, new UserInfo(accountBusiness.getMsisdn(), accountBusiness.getUserName()));
            if (userLikes.size() > 2) {
                ArrayList<UserInfo> list = new ArrayList<>();
                list.add(0, userLikes.get(0));
                list.add(1, userLikes.get(1));
                userLikes = list;
            }
        } else {
            if (userLikes.size() == 0) {
                Logger.logVerbose(TAG, "Loi roi, size phai khac 0");
            } else if (userLikes.size() == 1) {
                userLikes.clear();
            } else if (userLikes.size() == 2) {
                String removeNumber = accountBusiness.getMsisdn();
                int pos = -1;
                for (int i = 0; i < userLikes.size(); i++) {
                    if (userLikes.get(i).getMsisdn().equals(removeNumber)) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    userLikes.remove(pos);
                }
            } else {
                Logger.logVerbose(TAG, "Loi roi, size phai < 3");
            }
        }
        likeTitleText.setText(TextHelper.fromHtml(OnMediaHelper.buildLikeText(fc.getCountLike(), userLikes, application, "#FFFFFF")));
        likeCountText.setText(ListUtils.formatCount(fc.getCountLike()));
    }

    /**
     * Builds the avatar URL from the parent avatar URL, parent image id, the menu avatar size and
     * lastChangeAvatar, loads it as a square bitmap of that size and saves it to localAvatarPath.
     */
    private void updateAvatarCache(String localAvatarPath) {
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        int dimension = (int) resources.getDimension(R.dimen.avatar_home_menu_size);
        String idParentImage = userInfo.getParentImageId();
        String urlParentAvatar = userInfo.getParentAvatarUrl();
        String lastChangeAvatar = userInfo.getLastChangeAvatar();
        String urlAvatar = application.getGroupFacade().buildAvatarUrl(urlParentAvatar, idParentImage, dimension, lastChangeAvatar);
        Logger.logVerbose(TAG, "urlAvatar: " + urlAvatar);
        Glide.with(application).asBitmap()
                .load(urlAvatar)
                .into(new ImageListener(dimension, dimension) {
                    @Override
                    public void onResourceReady(Object resource, GlideTransition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Logger.logInfo(TAG, "loadBitmapBigPicture fail");
                    }

                    public void onBitmapReady(Bitmap resource, GlideTransition glideAnimation) {
                        Logger.logVerbose(TAG, "onResourceReady");
                        // A null bitmap is skipped so nothing is saved.
                        if (resource != null) application.getGroupFacade().saveProfileAvatar(resource, localAvatarPath, true);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeFeedOnMediaListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventDispatcher.getInstance().addFeedOnMediaListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those readIntentData reads back; super is called last after the extras are
        // written.
        outState.putInt("position", currentPosition);
        outState.putString("name", title);
        outState.putString("msisdn", msisdn);
        // isOpenProfile is not saved, so it is missing after a restore.
        outState.putSerializable("list_image", imageList);
        outState.putString("item_type", itemType);
        outState.putInt("feed_from", feedFrom);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 21:
            case 31:
            case 39:
                // For these request codes a successful result opens the chat for the returned
                // thread_id, which defaults to -1, and closes this viewer.
                if (resultCode == RESULT_OK && data != null) {
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatDetail(this, threadId, 1);
                    this.finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onItemClick2(View sender, Object entry, int menuId) {
        // 204 comes from the removal confirmation; 192, 193 and 215 expect entry to be a
        // FeedModelOnMedia.
        switch (menuId) {
            case 204:
                if (isOpenProfile) {
                    ImageProfile item = imageList.get(currentPosition);
                    // A missing item or a time of 0 ends as an avatar error, which dismisses the
                    // loading dialog and shows a toast.
                    if (item == null || item.getTime() == 0) { // bo qua
                        onAvatarError("");
                        return;
                    }
                    // The avatar to remove is identified by the image's time as a string; the
                    // result returns through onAvatarSuccess or onAvatarError.
                    application.getPushFacade().getApi().removeAvatar(disposable,
                            String.valueOf(item.getTime()), this);
                } else {
                    removeImage(imageList.get(currentPosition), currentPosition);
                }
                break;
            case 192:
                shareFeed((FeedModelOnMedia) entry);
                break;
            case 193:
                forwardFeed((FeedModelOnMedia) entry);
                break;
            case 215:
                FeedModelOnMedia feed = (FeedModelOnMedia) entry;
                if (!TextUtils.isEmpty(feed.getFeedContent().getUrl())) {
                    // Opens the list for the feed URL with false, only when the URL is non-empty.
                    AppNavigator.openOnMediaListLikeShare(this, feed.getFeedContent().getUrl(), false);
                }
                break;
        }
    }

}
