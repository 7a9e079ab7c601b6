/*
 * Implements the video-tab actions by forwarding to screens, dialogs and caches. Categories
 * round-trip as Gson JSON under the "Category" key of the package-named SharedPreferences, and the
 * user's channel round-trips under one TaskManager cache key, so each save/get pair shares a
 * single key. The three menu methods wrap their item as a FeedModelOnMedia, hand it to
 * FeedMediaClickHandler, and play it when the menu reports action 135; the video and movie menus
 * then call preloadAdDisplayCount. Screen size is copied from VideoStorage once, at construction.
 */
package com.jalrolix.mocha.common.utils;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Category;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo.UploadVideoActivity;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.ChannelDetailActivity;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import java.util.ArrayList;

import app.callback2.ItemActionListener2;
import storage.VideoStorage;

public class VideoActionsImpl implements VideoActions {

    private int count = 0;
    private ApplicationController applicationController;
    private int screenWidth;
    private int screenHeight;

    /**
     * Width and height are read only here, so later display changes are not reflected in
     * getScreenWidth or getScreenHeight.
     */
    public VideoActionsImpl(ApplicationController applicationController, VideoStorage screenInfo) {
        this.applicationController = applicationController;
        this.screenWidth = screenInfo.getScreenWidth();
        this.screenHeight = screenInfo.getScreenHeight();
    }

    @Override
    public void playVideo(
            BaseSlidingFragmentActivity activity,
            Video video,
            String scrollType,
            ItemActionListener2 listener
    ) {
        MoreOptionsDialogs.showSavedVideoDialog(
                activity,
                video,
                scrollType,
                listener
        );
    }

    @Override
    public void openCreateChannel(BaseSlidingFragmentActivity activity) {
        CreateChannelActivity.start(activity);
    }

    @Override
    public void openUploadVideo(BaseSlidingFragmentActivity activity) {
        UploadVideoActivity.start(activity);
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void shareVideo(BaseSlidingFragmentActivity activity, Video video) {
        // The video is converted to a feed model so the OnMedia screen can open on its link.
        AppNavigator.openOnMediaWithFeed(activity, video.getLink(), 9, true, FeedModelOnMedia.convertVideoToFeedModelOnMedia(video), 4);
    }

    @Override
    public ArrayList getCategories() {
        // Mode 0 is Context.MODE_PRIVATE; the key holds the JSON written by saveCategories, and a
        // missing key reads as an empty string.
        String json = applicationController.getSharedPreferences(applicationController.getPackageName(), 0).getString("Category", "");
        ArrayList categories = (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<Category>>() {
        }.getType());
        // Gson returns null for an empty string, so when nothing has been saved the method returns
        // a new empty list rather than null.
        return categories == null ? new ArrayList() : categories;
    }

    @Override
    public Channel getMyChannel() {
        // Reads the same cache key that saveMyChannel writes.
        return (Channel) TaskManager.getInstance().getCachedObject("CACHE_MY_CHANNEL_INFO", Channel.class);
    }

    @Override
    public void confirmRemoveVideo(BaseSlidingFragmentActivity activity, VideoActionCallback videoActionCallback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitle(activity.getString(R.string.notification));
        confirmDialog.setMessageText(activity.getString(R.string.removeVideoMessage));
        confirmDialog.setPositiveText(activity.getString(R.string.unRemoveVideoUpperCase));
        confirmDialog.setNegativeText(activity.getString(R.string.noUpperCase));
        // Only the positive button reaches the callback; the negative button and dismissal do
        // nothing.
        confirmDialog.setNegativeListener(obj -> ignoreObject(obj));
        confirmDialog.setPositiveListener(obj -> invokeConfirmCallback(videoActionCallback, obj));
        confirmDialog.setDismissListener(() -> doNothing());
        confirmDialog.show();
    }

    @Override
    public void shareVideoToFeed(BaseSlidingFragmentActivity activity, Video video) {
        ShareUtils.shareObject(activity, video);
    }

    @Override
    public void showFeedMenu(
            BaseSlidingFragmentActivity activity,
            FeedModelOnMedia feed
    ) {
        // Menu action code 135 plays the feed, and any other code is ignored here.
        new FeedMediaClickHandler(activity)
                .handleMediaItemTap(feed,
                        null,
                        (view, obj, i) -> onFeedMenuActionAlt(activity, view, obj, i)
                );
    }

    @Override
    public void saveMyChannel(Channel channel) {
        TaskManager.getInstance().saveCachedObject("CACHE_MY_CHANNEL_INFO", channel);
    }

    @Override
    public void showVideoMenu(
            BaseSlidingFragmentActivity activity,
            Video video
    ) {
        new FeedMediaClickHandler(activity)
                .handleMediaItemTap(
                        FeedModelOnMedia.convertVideoToFeedModelOnMedia(video),
                        null,
                        (view, obj, i) -> onFeedMenuAction(activity, view, obj, i)
                );
        preloadAdDisplayCount();
    }

    @Override
    public void saveCategories(ArrayList list) {
        SharedPreferences sharedPreferences = applicationController.getSharedPreferences(applicationController.getPackageName(), 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = new Gson().toJson(list);
        editor.putString("Category", json);
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate getCategories already sees the new list.
        editor.apply();
    }

    @Override
    public void showMovieMenu(
            BaseSlidingFragmentActivity activity,
            Movie movie
    ) {
        // The movie is converted by Movie.movie2Video and then into a feed model so that the
        // shared feed menu can show it.
        FeedModelOnMedia media = FeedModelOnMedia.convertVideoToFeedModelOnMedia(Movie.movie2Video(movie));
        new FeedMediaClickHandler(activity)
                .handleMediaItemTap(
                        media,
                        null,
                        (view, obj, i) -> onMovieMenuAction(activity, view, obj, i)
                );
        preloadAdDisplayCount();
    }

    @Override
    public void openChannelDetail(BaseSlidingFragmentActivity activity, Channel channel) {
        ChannelDetailActivity.start(activity, channel);
    }

    private static void onFeedMenuAction(BaseSlidingFragmentActivity activity, View view, Object obj, int i) {
        // 135 is the only action handled, and the object is cast to FeedModelOnMedia, which is the
        // type the menus were given.
        if (i == 135) {
            new FeedMediaClickHandler(activity).playFeedItem((FeedModelOnMedia) obj, null);
        }
    }

    private static void onFeedMenuActionAlt(BaseSlidingFragmentActivity activity, View view, Object obj, int i) {
        if (i == 135) {
            new FeedMediaClickHandler(activity).playFeedItem((FeedModelOnMedia) obj, null);
        }
    }

    private static void onMovieMenuAction(BaseSlidingFragmentActivity activity, View view, Object obj, int i) {
        if (i == 135) {
            new FeedMediaClickHandler(activity).playFeedItem((FeedModelOnMedia) obj, null);
        }
    }

    private static void ignoreObject(Object obj) {
    }

    private static void invokeConfirmCallback(VideoActionCallback videoActionCallback, Object obj) {
        // With a null callback, confirming has no effect here.
        if (videoActionCallback != null) {
            videoActionCallback.onConfirmed();
        }
    }

    private static void doNothing() {
    }

    private void preloadAdDisplayCount() {
        // Any exception from the remote-config lookup is ignored, so showing a menu never fails
        // because of it.
        try {
            FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
            instance.p("AD_DISPLAY_COUNT");
        } catch (Exception unused) {
        }
    }

    @Override
    public void followChannel(BaseSlidingFragmentActivity activity, Video video) {
        Channel channel = video == null ? null : video.getChannel();
        // A null video, or a video without a channel, does nothing.
        if (channel == null) return;
        // The follow state is flipped and the count adjusted locally first; then the service is
        // told and the cached channel is updated.
        boolean follow = !channel.isFollow();
        channel.setFollow(follow);
        // The count is clamped at zero: unfollowing with numFollow 0 gives max(0, -1) = 0, and
        // following from 4 gives 5.
        channel.setNumFollow(Math.max(0, channel.getNumFollow() + (follow ? 1 : -1)));
        applicationController.getAppComponent().getService().followChannel(channel.getId(), follow);
        applicationController.getAppComponent().getCache().updateChannel(channel);
    }
}
