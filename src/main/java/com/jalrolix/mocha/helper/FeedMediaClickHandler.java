/*
 * Turns taps and menu actions on OnMedia feed items into navigation, playback, menus, sharing and
 * profile screens. handleClickMediaItem and handleMediaItemTap sort an item by its type. Playable
 * media goes through handleFeedItemClick, which asks through confirmStopMusicThenPlay when music
 * is playing and otherwise navigates. playMedia and playFeedItem close old sessions, stop music
 * and set the new media model on the session manager before navigating. Screens are reached
 * through the caller's ConnectionFeedListener or ClickItemListener, or by starting activities from
 * the held activity. One static instance is shared; getInstance rebuilds it for a different
 * activity, and the constructor reads the services from the application once.
 */
package com.jalrolix.mocha.helper;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.OnMediaViewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.module.valtelix.widget.floatingView.MusicFloatingView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ClickItemListener;
import app.callback2.ConnectionFeedListener;
import app.share2.ShareContentBusiness;

import java.util.ArrayList;

/**
 * - support get Instance from single Activity
 * - Add new method for handle click event:
 * + handleClickMediaItem
 * <p>
 */

public class FeedMediaClickHandler {
    /**
     * Tag used by every verbose log call in this class.
     */
    private final static String TAG = "w";
    /**
     * The shared handler, read and replaced only inside the synchronized getInstance.
     */
    private static FeedMediaClickHandler instance;
    /**
     * Hosts the dialogs, menus and started screens, and is compared by reference in getInstance.
     */
    public BaseSlidingFragmentActivity activity;
    /**
     * Taken from application.getStickerBusiness(). It holds the current feed that playFeedItem
     * compares against to decide whether to restart a stream, and onFeedImageClick calls
     * setNextFeed on it.
     */
    public OnMediaFeedManager mediaPlayerManager;
    /**
     * Taken from application.getPushBusiness(). It is queried for the floating view, the playing
     * thread's members, stranger playback and the music session id.
     */
    public MusicManager musicManager;
    public ApplicationController application;
    /**
     * Application resources, used for dialog and menu strings.
     */
    public Resources resources;

    /**
     * The activity's Application is cast to ApplicationController, so a different Application
     * class throws ClassCastException here. Every service is cached once, so a handler keeps the
     * services it was built with.
     */
    public FeedMediaClickHandler(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
        this.application = (ApplicationController) activity.getApplication();
        this.resources = this.application.getResources();
        this.musicManager = this.application.getPushBusiness();
        this.mediaPlayerManager = application.getStickerBusiness();
    }

    /**
     * The handler is rebuilt whenever a different activity is passed in, so dialogs and
     * navigation target the activity of the latest call.
     */
    public static synchronized FeedMediaClickHandler getInstance(BaseSlidingFragmentActivity activity) {
        // The test compares references, so even an equivalent new instance, such as a recreated
        // activity, replaces the handler.
        if (instance == null || instance.activity != activity) {
            instance = new FeedMediaClickHandler(activity);
        }
        return instance;
    }

    /**
     * - Luong hoat dong:
     * + kiem tra xem co dang chay music k thi hoi bo music
     */
    private void confirmStopMusicThenPlay(FeedModelOnMedia feedModel,
                                          final ClickItemListener clickListener,
                                          final ConnectionFeedListener connectionListener) {
        // The floating player is dismissed before any branch runs, so it is gone even if the user
        // then cancels the warning dialog.
        if (musicManager.isFloatingViewShowing()) {
            MusicFloatingView.stopFloating(application);
        }
        // The thread check comes before the stranger check, so when both apply the thread's name
        // is the one shown in the warning.
        String members = musicManager.getPlayingThreadMembers();
        ThreadBusiness threadBusiness = application.getMessageBusiness();
        if (!TextUtils.isEmpty(members)) {
            /*
             *  Dang play nhac cua 1 thread
             *  dialog hoi quit
             */
            String name = threadBusiness.getNameFromMembers(members);
            // The warning text takes its format argument from here: the thread's display name in
            // this branch, the localized stranger word in the next.
            String message = String.format(resources.getString(R.string.warning_quit_music_and_play_onmedia), name);
            String left = resources.getString(R.string.ok);
            String middle = resources.getString(R.string.cancel);

            // The dialog reports back through clickListener with feedModel and code 135. The
            // no-dialog branch below passes the same code to onItemClick2, so the listener handles
            // both paths alike.
            DialogManager.getInstance().showDialog(activity, "", message, left, middle,
                    clickListener, feedModel, 135);
        } else if (musicManager.isPlayingWithStranger()) {
            String message = String.format(resources.getString(R.string.warning_quit_music_and_play_onmedia),
                    resources.getString(R.string.stranger));
            String left = resources.getString(R.string.ok);
            String middle = resources.getString(R.string.cancel);
            DialogManager.getInstance().showDialog(activity, "", message, left, middle,
                    clickListener, feedModel, 135);
        } else {
            // With nothing to stop, connectionListener takes priority and plays through
            // playFeedItem. Without it the click listener receives code 135, and with both null
            // nothing happens.
            if (connectionListener != null) {
                playFeedItem(feedModel, connectionListener);
            } else if (clickListener != null) {
                clickListener.onItemClick2(null, feedModel, 135);
            }
        }
    }

    /**
     * Draws the view into a bitmap of its laid-out size. RGB_565 has no alpha and starts black, so
     * the white background is set first; without it, areas the view leaves unpainted would stay
     * black. The background change remains on the view afterwards. A view with zero width or
     * height makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap captureView(View view) {
        view.setBackgroundColor(ContextCompat.getColor(application, com.brarevio.R.color.white));
        Logger.logVerbose(TAG, "width: " + view.getWidth() + " height: " + view.getHeight());
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);
        return bm;
    }

    /**
     * Checks film first, then video, then every other playable item such as songs and albums. If
     * music is playing, each branch goes through the stop-music confirmation instead of playing
     * directly.
     */
    private void handleFeedItemClick(final FeedModelOnMedia feedModel,
                                     final ConnectionFeedListener connectionListener,
                                     final ClickItemListener clickListener) {
        Logger.logVerbose(TAG, "handleFeedItemClick: " + feedModel);
        FeedContent content = feedModel.getFeedContent();
        if (OnMediaHelper.isFilmMedia(feedModel)) {
            if (musicManager.isPlayingMusic()) {
                confirmStopMusicThenPlay(feedModel, clickListener, connectionListener);
            } else {
                // Both inner branches navigate identically; the only difference is that an active
                // session is deactivated first.
                if (application.getSessionManager().isActive()) {
                    application.getSessionManager().deactivate();

                    if (connectionListener != null) {
                        connectionListener.navigateToMovieView(feedModel);
                    } else if (clickListener != null) {
                        clickListener.onItemClick2(null, feedModel, 135);
                    }
                } else {
                    if (connectionListener != null) {
                        connectionListener.navigateToMovieView(feedModel);
                    } else if (clickListener != null) {
                        clickListener.onItemClick2(null, feedModel, 135);
                    }
                }
            }
        } else if (OnMediaHelper.isVideoMedia(feedModel)) {
            if (musicManager.isPlayingMusic()) {
                confirmStopMusicThenPlay(feedModel, clickListener, connectionListener);
            } else {
                // As with films, only the session deactivation differs. A playable link opens the
                // in-app video view and any other link opens the web view.
                if (application.getSessionManager().isActive()) {
                    application.getSessionManager().deactivate();
                    if (connectionListener != null) {
                        if (OnMediaHelper.isPlayableLink(feedModel)) {
                            connectionListener.navigateToVideoView(feedModel);
                        } else {
                            connectionListener.navigateToWebView(feedModel);
                        }
                    } else if (clickListener != null) {
                        clickListener.onItemClick2(null, feedModel, 135);
                    }
                } else {
                    if (connectionListener != null) {
                        if (OnMediaHelper.isPlayableLink(feedModel)) {
                            connectionListener.navigateToVideoView(feedModel);
                        } else {
                            connectionListener.navigateToWebView(feedModel);
                        }
                    } else if (clickListener != null) {
                        clickListener.onItemClick2(null, feedModel, 135);
                    }
                }
            }
        } else if (musicManager.isPlayingMusic()) {
            confirmStopMusicThenPlay(feedModel, clickListener, connectionListener);
        } else if (application.getSessionManager().isStreaming() && application.getStickerBusiness().getCurrentFeed() != null) {
            FeedContent oldContent = application.getStickerBusiness().getCurrentFeed().getFeedContent();
            if (content.getUrl().equals(oldContent.getUrl())) {
                //Neu dang xem cung mot lanh doi thi ko can play lai, bat giao dien len
                if (connectionListener != null) {
                    connectionListener.navigateToPlayStream(feedModel);
                }
            } else {
                playMedia(feedModel, connectionListener);
            }
        } else {
            // No stream is running, or no current feed is recorded, so playback starts fresh.
            playMedia(feedModel, connectionListener);
        }
    }

    /**
     * The three detail openers start one screen and differ only in CONTACT_DETAIL_TYPE (1 saved
     * contact, 4 stranger, 5 official) and the extras they add. This one sends the contact's
     * number id.
     */
    private void openContactDetail(Contact contact) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_DETAIL_TYPE", 1);
        bundle.putString("number_id", contact.getNumberId());
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * The official account is passed by id, name, avatar and its raw user type, which
     * openUserProfile sends as 2, 3 or 4.
     */
    private void openOfficialDetail(String officialId, String officialName,
                                    String officialAvatar, int officialUserType) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_DETAIL_TYPE", 5);
        bundle.putString("official_id", officialId);
        bundle.putString("official_name", officialName);
        bundle.putString("official_avatar", officialAvatar);
        bundle.putInt("official_user_type", officialUserType);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * The stranger's phone number goes under STRANGER_PHONE_NUMBER, with name, avatar and the
     * caller's status beside it.
     */
    private void openStrangerDetail(String phoneNumber, String name, String lcAvatar, String status) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_DETAIL_TYPE", 4);
        bundle.putString("name", name);
        bundle.putString("lc_avatar", lcAvatar);
        bundle.putString("STRANGER_PHONE_NUMBER", phoneNumber);
        bundle.putString("status", status);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * Always restarts, unlike playFeedItem, which can keep a running stream with the same URL. The
     * floating player, old sessions and music are torn down before the new media model is set. The
     * listen-together log runs before the player flag and navigation.
     */
    private void playMedia(FeedModelOnMedia feedModel, final ConnectionFeedListener connectionListener) {
        if (musicManager.isFloatingViewShowing()) {
            MusicFloatingView.stopFloating(application);
        }
        //Bat giao dien play stream
        application.getSessionManager().closeSessions(); //Dong cac session cu di
        musicManager.stopMusic();//Tat music di
        // getMediaMode() must return non-null, since the log call below dereferences it.
        MediaModel mediaModel = feedModel.getFeedContent().getMediaMode();
        application.getSessionManager().setMediaModel(mediaModel);
        application.getRoomBusiness().logListenTogether(mediaModel);
        Logger.logVerbose(TAG, "mediamode: mediaurl: " + mediaModel.getMedia_url()
                + " itemid: " + mediaModel.getId()
                + " url: " + mediaModel.getUrl());

        application.getSessionManager().setShowPlayer(true);
        if (connectionListener != null) {
            connectionListener.navigateToPlayStream(feedModel);
        }
    }

    /**
     * mở màn hình hiển thị ảnh từ profile people
     *
     * @param application
     * @param friendName             : tên người dùng co ảnh
     * @param friendMsisdn           :jid người dùng co ảnh
     * @param listImage              :list image
     * @param indexSelectImageInList : index ảnh đã chọn trong list
     * @param isOpenProfile
     */
    public static void openImageViewerFromApp(
            ApplicationController application,
            String friendName, String friendMsisdn,
            ArrayList<ImageProfile> listImage, int indexSelectImageInList, String itemType, int feedFrom, boolean isOpenProfile) {
        Logger.logVerbose(TAG, "name: "+friendName+" | jid: " +friendMsisdn+ " | pos: "+indexSelectImageInList+ " | itemType: "+itemType);
        Intent intent = new Intent(application, OnMediaViewImageActivity.class);
        // The intent is started from the application context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that. Unlike startImageViewer, this also passes
        // isOpenProfile.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list_image", listImage);
        intent.putExtra("position", indexSelectImageInList);
        intent.putExtra("name", friendName);
        intent.putExtra("msisdn", friendMsisdn);
        intent.putExtra("item_type", itemType);
        intent.putExtra("feed_from", feedFrom);
        intent.putExtra("isOpenProfile", isOpenProfile);
        application.startActivity(intent);
    }

    /**
     * Overload that forwards with no callback.
     */
    public void openOnMedia(String musicState, final int gaCategoryId, final int gaActionId, final FeedModelOnMedia.ActionFrom from) {
        openOnMediaWithCallback(musicState, gaCategoryId, gaActionId, from, null);
    }

    /**
     * The screen receives musicState as the data extra, with fragment type 10 and action_type 2.
     * openImageListActivity uses action_type 1 on the same fragment type.
     */
    public void openOnMediaWithCallback(String musicState, final int gaCategoryId, final int gaActionId,
                                        final FeedModelOnMedia.ActionFrom from, FeedActionCallback callback) {
        Intent intent = new Intent(application, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        intent.putExtra("action_type", 2);
        intent.putExtra("data", musicState);
        activity.startActivity(intent);
    }

    /**
     * *****************************************************************************************
     * Image FeedItem Handler (Click Image)
     * ****************************************************************************************
     */

    public void onFeedImageClick(FeedModelOnMedia feedModel, int position, int feedFrom) {
        // Builds the viewer's image list from the feed's images and opens it at the given
        // position.
        Logger.logVerbose(TAG, "Click position image: " + position);
        UserInfo subuser = feedModel.getFeedContent().getUserInfo();
        // A feed with no user info opens nothing.
        if (subuser == null) {
            return;
        }
        int userType = subuser.getUser_type();
        String msisdn = subuser.getMsisdn();
        String friendName;
        // Only user type 0 resolves the display name locally. The user's own number gives the
        // account name, a saved contact gives the address-book name, and anything else falls back
        // to the feed's name. Other types always use the feed's name.
        if (userType == 0) {
            if (msisdn.equals(application.getAccountBusiness().getJidNumber())) {
                friendName = application.getAccountBusiness().getUserName();
            } else {
                Contact contact = application.getContactBusiness().getContactFromPhoneNumber(msisdn);
                if (contact != null) {
                    friendName = contact.getName();
                } else {
                    friendName = subuser.getName();
                }
            }
        } else {
            friendName = subuser.getName();
        }

        ArrayList<ImageProfile> listImage = new ArrayList<>();
        ArrayList<FeedContent.ImageContent> listImageContent = feedModel.getFeedContent().getListImage();
        for (FeedContent.ImageContent imgContent : listImageContent) {
            ImageProfile imageProfile = new ImageProfile();
            // Every image in one feed gets the same type: 1 for a profile_cover feed, 2 for
            // anything else. getItemType() must be non-null, since equals is called on it.
            if (feedModel.getFeedContent().getItemType().equals("profile_cover")) {
                imageProfile.setType(1);//1 la cover
            } else {
                imageProfile.setType(2);
            }
            String idImage = imgContent.getIdImage();
            String url = imgContent.getThumbUrl(application);
            String desUrl = imgContent.getImgUrl(application);

            imageProfile.setServerIdString(idImage);
            imageProfile.setThumbUrl(url);
            imageProfile.setImageUrl(desUrl);

            listImage.add(imageProfile);
        }
        // The feed is recorded as next in mediaPlayerManager only when feedFrom is 2, before the
        // viewer opens.
        if (feedFrom == 2) {
            mediaPlayerManager.setNextFeed(feedModel);
        }
        // position is passed unchanged as the viewer's starting index, together with the feed's
        // item type and origin.
        startImageViewer(friendName, msisdn, listImage, position, feedModel.getFeedContent().getItemType(), feedFrom);
    }

    // ---- the names other screens use ----

    /** A tapped feed: as handleClickMediaItem. */
    public void openFeedDetail(FeedModelOnMedia feedModel, int gaCategoryId, int gaActionId,
                               ConnectionFeedListener connectionListener, ClickItemListener clickListener) {
        handleClickMediaItem(feedModel, gaCategoryId, gaActionId, connectionListener, clickListener);
    }

    /** Opens (plays) the feed's media: as playFeedItem. */
    public void openMediaDetail(FeedModelOnMedia feedModel, ConnectionFeedListener connectionListener) {
        playFeedItem(feedModel, connectionListener);
    }

    /**
     * Same as openMediaDetail: the feed is played through playFeedItem.
     */
    public void openPostDetail(FeedModelOnMedia feedModel, ConnectionFeedListener connectionListener) {
        playFeedItem(feedModel, connectionListener);
    }

    /** The feed's share menu: as showFeedShareDialog. */
    public void handleShareMenuClick(FeedModelOnMedia feedModel, ConnectionFeedListener connectionListener) {
        showFeedShareDialog(feedModel, null);
    }

    /** A deep link inside a feed: handled by the app's link router. */
    public void handleDeepLink(FeedModelOnMedia feedModel, String link) {
        // A missing activity or a null or empty link is ignored without any message.
        if (activity != null && !android.text.TextUtils.isEmpty(link)) {
            DeepLinkRouter.getInstance().openDeepLink(activity, link);
        }
    }

    /**
     * Routes a tap by item type in a fixed order and records a label through
     * activity.setPlaybackState with the caller's category and action ids. The web-view and link
     * branches call connectionListener without a null check, so callers must pass one for those
     * types. itemType must be non-null.
     */
    public void handleClickMediaItem(FeedModelOnMedia feedModel, int gaCategoryId, int gaActionId, ConnectionFeedListener connectionListener, ClickItemListener clickListener) {
        Logger.logVerbose(TAG, "handleClickMediaItem: " + feedModel
                + "\ngaCategoryId: " + gaCategoryId + "\ngaActionId: " + gaActionId);
        FeedContent content = feedModel.getFeedContent();
        String itemType = content.getItemType();
        // Song and album are matched by type string before the film and video helpers are asked;
        // all four play through handleFeedItemClick.
        if (itemType.equals("song")) {
            handleFeedItemClick(feedModel, connectionListener, clickListener);
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_song);
        } else if (itemType.equals("album")) {
            handleFeedItemClick(feedModel, connectionListener, clickListener);
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_song);
        } else if (OnMediaHelper.isFilmMedia(feedModel)) {
            handleFeedItemClick(feedModel, connectionListener, clickListener);
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_movie);
        } else if (OnMediaHelper.isVideoMedia(feedModel)) {
            handleFeedItemClick(feedModel, connectionListener, clickListener);
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_video);
        } else if (itemType.equals("news")) {
            // News, audio and image open the web view only when getUrl() is non-empty, but the
            // news label is recorded either way, so an item with no URL does nothing beyond the
            // label.
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
            }
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_news);
        } else if (itemType.equals("audio")) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
            }
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_news);
        } else if (itemType.equals("image")) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
            }
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_news);
        } else if (itemType.equals("total")) {
            // Total items check getOpenLink() instead of getUrl() and record their own label.
            if (!TextUtils.isEmpty(content.getOpenLink())) {
                connectionListener.navigateToWebView(feedModel);
            }
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_total);
        } else if ("social".equals(itemType)
                && "social_link".equals(content.getItemSubType())) {
            // Social items qualify only with subtype social_link and then check getContentUrl().
            // Other social items fall through to the generic link check below.
            if (!TextUtils.isEmpty(content.getContentUrl())) {
                connectionListener.navigateToWebView(feedModel);
            }
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_news);
        } else if (!TextUtils.isEmpty(feedModel.getFeedContent().getLink())) {
            connectionListener.openLink(feedModel);
            activity.setPlaybackState(gaCategoryId, gaActionId, R.string.ga_onmedia_label_click_url);
        } else {
            Logger.logVerbose(TAG, "Loi roi@@@@");
        }
    }

    /**
     * Routes like handleClickMediaItem but records no analytics, with two differences. Media is
     * detected only through the helpers, including isAudioMedia, so song and album are not matched
     * by type string. A web-view type with an empty URL falls through to the generic link check
     * instead of stopping.
     */
    public void handleMediaItemTap(FeedModelOnMedia feedModel,
                                   ConnectionFeedListener connectionListener,
                                   ClickItemListener clickListener) {
        Logger.logVerbose(TAG, "handleClickMediaItem: " + feedModel);
        FeedContent content = feedModel.getFeedContent();
        String itemType = content.getItemType();
        if (OnMediaHelper.isVideoMedia(feedModel) ||
                OnMediaHelper.isFilmMedia(feedModel) ||
                OnMediaHelper.isAudioMedia(feedModel)) {
            // The early return keeps playable media out of the type-string checks below, which
            // would otherwise call itemType.equals.
            handleFeedItemClick(feedModel, connectionListener, clickListener);
            return;
        }
        if (itemType.equals("news")) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
                return;
            }
        } else if (itemType.equals("audio")) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
                return;
            }
        } else if (itemType.equals("image")) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                connectionListener.navigateToWebView(feedModel);
                return;
            }
        } else if (itemType.equals("total")) {
            if (!TextUtils.isEmpty(content.getOpenLink())) {
                connectionListener.navigateToWebView(feedModel);
                return;
            }
        } else if ("social".equals(itemType)
                && "social_link".equals(content.getItemSubType())
                && !TextUtils.isEmpty(content.getContentUrl())) {
            connectionListener.navigateToWebView(feedModel);
            return;
        }
        // Reached by any type whose specific check did not navigate. For example, a news item with
        // an empty URL but a non-empty link opens through openLink here.
        if (!TextUtils.isEmpty(content.getLink())) {
            connectionListener.openLink(feedModel);
        } else {
            Logger.logVerbose(TAG, "Loi roi@@@@");
        }
    }

    /**
     * Each menu entry is a TextSpan carrying the feed and a code (100, 206 or 102), which
     * clickListener receives when the entry is picked.
     */
    public void showItemMenu(FeedModelOnMedia feedModel,
                             ClickItemListener clickListener) {
        ArrayList<Object> menuList = new ArrayList<>();
        // Uses the feed model's user info, not the content's as onFeedImageClick does, and its
        // msisdn must be non-null. The user's own posts get delete. Others get report unless their
        // type is 2, 3 or 4, the types openUserProfile opens as official.
        if (feedModel.getUserInfo().getMsisdn().equals(application.getAccountBusiness().getJidNumber())) {
            menuList.add(new TextSpan(resources.getString(R.string.delete), -1,
                    feedModel, 100));
        } else if (feedModel.getUserInfo().getUser_type() != 2
                && feedModel.getUserInfo().getUser_type() != 3
                && feedModel.getUserInfo().getUser_type() != 4) {
            menuList.add(new TextSpan(resources.getString(R.string.onmedia_setting_report), -1,
                    feedModel, 206));
        }
        String itemType = feedModel.getFeedContent().getItemType();
        String itemSubType = feedModel.getFeedContent().getItemSubType();
        // && binds tighter than ||, so the last alternative means social with subtype social_link,
        // and each other test stands alone. Copy link is offered for these content kinds.
        if (OnMediaHelper.isAudioMedia(feedModel)
                || OnMediaHelper.isFilmMedia(feedModel)
                || "news".equals(itemType)
                || "video".equals(itemType)
                || "audio".equals(itemType)
                || "image".equals(itemType)
                || "social".equals(itemType)
                && "social_link".equals(itemSubType)) {
            menuList.add(new TextSpan(resources.getString(R.string.web_pop_copylink), -1,
                    feedModel, 102));
        }
        // The list is empty only when the poster has type 2, 3 or 4 and the item is none of the
        // link kinds; then no menu is shown.
        if (!menuList.isEmpty()) {
            DialogManager.getInstance().showMenu(activity, null, menuList,
                    clickListener);
        }
    }

    /**
     * *********************
     * Play Feed Item Func
     * *********************
     */
    public void playFeedItem(final FeedModelOnMedia feedModel, final ConnectionFeedListener connectionListener) {
        // Plays directly with no music confirmation; confirmStopMusicThenPlay calls here once its
        // checks pass. Films and videos tear down sessions, music and any joined music session
        // before choosing a screen. Every other item goes to the stream player.
        if (musicManager.isFloatingViewShowing()) {
            MusicFloatingView.stopFloating(application);
        }

        FeedContent feedContent = feedModel.getFeedContent();
        if (OnMediaHelper.isFilmMedia(feedModel)) {
            application.getSessionManager().closeSessions(); //Dong cac session cu di
            musicManager.stopPlaying();
            // The music session is left only when it has an id, after playback is stopped.
            if (!TextUtils.isEmpty(musicManager.getMusicSessionId())) {
                musicManager.leaveMusicSession(musicManager.getMusicSessionId(), null, false);
            }
            // Playable films open the in-app video view; the rest open the movie view.
            if (OnMediaHelper.isFilmMediaPlayable(feedModel)) {
                if (connectionListener != null) {
                    connectionListener.navigateToVideoView(feedModel);
                }
            } else {
                if (connectionListener != null) {
                    connectionListener.navigateToMovieView(feedModel);
                }
            }
        } else if (OnMediaHelper.isVideoMedia(feedModel)) {
            application.getSessionManager().closeSessions();
            musicManager.stopPlaying();
            if (!TextUtils.isEmpty(musicManager.getMusicSessionId())) {
                musicManager.leaveMusicSession(musicManager.getMusicSessionId(), null, false);
            }
            // An empty URL also goes to the video view. A non-empty URL goes there if a media URL
            // exists, the text helper sees a video URL, or the helper calls the link playable;
            // otherwise it goes to the web view.
            if (TextUtils.isEmpty(feedContent.getUrl())) {
                if (connectionListener != null) {
                    connectionListener.navigateToVideoView(feedModel);
                }
            } else if (!TextUtils.isEmpty(feedContent.getMediaUrl())
                    ||TextHelper.getInstance().isVideoUrl(feedContent.getUrl())
                    || OnMediaHelper.isPlayableLink(feedModel)) {
                if (connectionListener != null) {
                    connectionListener.navigateToVideoView(feedModel);
                }
            } else {
                if (connectionListener != null) {
                    connectionListener.navigateToWebView(feedModel);
                }
            }
        } else {
            //Bat giao dien play stream
            if (!application.getSessionManager().isStreaming() ||
                    mediaPlayerManager.getCurrentFeed() == null || !feedContent.getUrl().equals(mediaPlayerManager.getCurrentFeed().getFeedContent().getUrl())) {
                // Reached when nothing is streaming, no current feed is recorded, or the current
                // feed's URL differs. feedContent.getUrl() is compared only in the last case and
                // must then be non-null. With the same URL the running stream is kept and only the
                // screen is reopened.
                application.getSessionManager().closeSessions(); //Dong cac session cu di
                musicManager.stopPlaying();//Tat nhac di
                application.getSessionManager().setMediaModel(feedContent.getMediaMode());
                application.getSessionManager().setShowPlayer(true);
            }

            if (connectionListener != null) {
                connectionListener.navigateToPlayStream(feedModel);
            }
            // Listen-together is logged on every call for stream items, including when the running
            // stream is only reopened.
            application.getRoomBusiness().logListenTogether(feedContent.getMediaMode());
        }
    }

    /**
     * The share is logged with source ON_MEDIA before the URL is handed to the deep-link router.
     * The application null check covers only the logging step.
     */
    public void shareFeedLink(FeedModelOnMedia feedModel, String url) {
        if (application != null) {
            application.getApiClient().logShareLink(url, ApiClient.TrackingSource.ON_MEDIA, null);
        }
        DeepLinkRouter deepLinkRouter = DeepLinkRouter.getInstance();
        deepLinkRouter.shareLink(activity, url);
    }

    /**
     * Acts only on total items, by subtype. Horoscope shares a bitmap of the card's horoscope
     * layout to Facebook, luckywheel opens the game list, and any other subtype is only logged.
     * getItemSubType() must be non-null for total items.
     */
    public void shareTotalView(View cardView, FeedModelOnMedia mFeed,
                               int pos, int type) {
        //Su kien share total
        if (mFeed.getFeedContent().getItemType().equals("total")) {
            if (mFeed.getFeedContent().getItemSubType().equals("horoscope")) {
                // cardView must contain layout_horoscope_share and be laid out. Otherwise
                // captureView receives null or a zero-size view and throws.
                Bitmap cardBitmap = captureView(cardView.findViewById(R.id.layout_horoscope_share));
                activity.shareBitmapFacebook(cardBitmap, resources.getString(R.string.ga_facebook_label_share_horoscope));
            } else if (mFeed.getFeedContent().getItemSubType().equals("luckywheel")) {
                LuckyWheelHelper.getInstance(application).openListGames(activity);
            } else {
                Logger.logVerbose(TAG, "type total but not define subtype " + mFeed.getFeedContent().getItemSubType());
            }
        } else {
            Logger.logVerbose(TAG, "Item type must be total, not " + mFeed.getFeedContent().getItemType());
        }
    }

    public void openContentEditor(BaseSlidingFragmentActivity activity, final FeedContent content, final String itemName, final String itemId, boolean isEditAction,
                                  final FeedModelOnMedia.ActionFrom from) {
        String data;
        // The content URL takes priority over the URL as the data extra. With neither, a toast is
        // shown and nothing opens. The toast and the start both use the activity parameter, not
        // the handler's field.
        if (!TextUtils.isEmpty(content.getContentUrl())) {
            data = content.getContentUrl();
        } else if (!TextUtils.isEmpty(content.getUrl())) {
            data = content.getUrl();
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        intent.putExtra("edit_feed", isEditAction);
        intent.putExtra("data", data);
        // putExtra only accepts content if FeedContent is Serializable or Parcelable, so the whole
        // content object travels with the intent.
        intent.putExtra("content_data", content);
        activity.startActivity(intent);
    }

    /**
     * A new ShareContentBusiness is built on each call with share source 1, and it shows its own
     * dialog.
     */
    public void showFeedShareDialog(final FeedModelOnMedia feedModel, ClickItemListener clickItemListener) {
        ShareContentBusiness shareContentBusiness = new ShareContentBusiness(activity, feedModel);
        shareContentBusiness.setShareSource(1);
        shareContentBusiness.showShareDialog();
    }

    /**
     * The given strings go under list_image to OnMedia fragment type 10 with action_type 1.
     */
    public void openImageListActivity(ArrayList<String> listImage) {
        Intent intent = new Intent(application, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        intent.putExtra("action_type", 1);
        intent.putStringArrayListExtra("list_image", listImage);
        activity.startActivity(intent);
    }

    /**
     * The user's own number opens my profile, and types 2, 3 and 4 open official detail. For type
     * 0, isUserMocha users open contact detail if saved with a number id, or stranger detail
     * otherwise. Type 0 users without it get a stranger chat thread, found or created, and opened.
     * Any other type does nothing. userInfo's msisdn must be non-null.
     */
    public void openUserProfile(UserInfo userInfo) {
        String myNumber = application.getAccountBusiness().getJidNumber();
        if (userInfo.getMsisdn().equals(myNumber)) {
            ContactHelper.openMyProfile(activity);
        } else if (userInfo.getUser_type() == 0) {
            boolean isUserMocha = userInfo.isUserMocha();
            if (isUserMocha) {
                // kiem tra co trong danh ba ko
                Contact contact = application.getContactBusiness().getContactFromPhoneNumber(userInfo.getMsisdn());
                if ((contact != null) && (contact.getNumberId() != null)) {
                    //co so thuc thi open detail contact
                    openContactDetail(contact);
                } else {
                    openStrangerDetail(userInfo.getMsisdn(), userInfo.getName(), userInfo.getAvatar(), "");
                }
            } else {
                ApplicationController applicationController = application;
                ChatThread mThreadMessage;
                // tạo một threadmessage người lạ sau đó gọi sang thread detail chat
                mThreadMessage = applicationController.getMessageBusiness().findOrCreateThread(userInfo.getMsisdn(), userInfo.getName(), userInfo.getAvatar(), "mocha_stranger", true);
                ContactHelper.openChatThread(activity, mThreadMessage);
            }

        } else if (userInfo.getUser_type() == 2
                || userInfo.getUser_type() == 3
                || userInfo.getUser_type() == 4) {
            openOfficialDetail(userInfo.getMsisdn(), userInfo.getName(), userInfo.getAvatar(), userInfo.getUser_type());
        }
    }

    /**
     * One-entry menu whose item carries code 226 back to clickListener. The list is never empty
     * here, so the menu always shows.
     */
    public void showCopyTextMenu(FeedModelOnMedia feedItem, ClickItemListener clickListener) {
        ArrayList<Object> menuList = new ArrayList<>();
        menuList.add(new TextSpan(resources.getString(R.string.onmedia_copy_text), -1,
                feedItem, 226));
        if (!menuList.isEmpty()) {
            DialogManager.getInstance().showMenu(activity, null, menuList,
                    clickListener);
        }
    }

    /**
     * Same extras as openImageViewerFromApp except isOpenProfile, started from the held activity
     * instead of the application.
     */
    public void startImageViewer(String friendName, String friendMsisdn, ArrayList<ImageProfile> listImage, int indexSelectImageInList, String itemType, int feedFrom) {
        Logger.logVerbose(TAG, "name: "+friendName+" | jid: " +friendMsisdn+ " | pos: "+indexSelectImageInList+ " | itemType: "+itemType);
        Intent intent = new Intent(activity, OnMediaViewImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list_image", listImage);
        intent.putExtra("position", indexSelectImageInList);
        intent.putExtra("name", friendName);
        intent.putExtra("msisdn", friendMsisdn);
        intent.putExtra("item_type", itemType);
        intent.putExtra("feed_from", feedFrom);
        activity.startActivity(intent);
    }

    /**
     * Interface with no methods; openOnMediaWithCallback accepts an instance of it.
     */
    public interface FeedActionCallback {

    }

    /**
     * A feed row's status line (its like / comment / share counts): opens the OnMedia screen of
     * that kind (statusCode is its fragment type) for the feed.
     */
    public void handleClickFeedStatus(FeedModelOnMedia feedModel, int statusCode, int feedType) {
        // Returns without navigating when the activity, the feed or its content is missing.
        if (activity == null || feedModel == null || feedModel.getFeedContent() == null) return;
        // AppNavigator receives the feed's URL, the status code as the screen kind, the feed
        // itself and its feed type.
        AppNavigator.openOnMediaWithFeed(activity, feedModel.getFeedContent().getUrl(), statusCode,
                false, feedModel, feedType);
    }
}
