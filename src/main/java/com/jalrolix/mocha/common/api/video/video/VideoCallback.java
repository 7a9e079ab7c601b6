/*
 * Contract for the video tab's server calls: fetching feeds, channels, comments, search results
 * and video details, and uploading and reporting videos, with results passed to listener or
 * data-callback objects. Its default methods adapt these calls to other callback shapes.
 * getCategories repacks the category listener's result, getVideoInfo forwards the detail request's
 * result, isSaved reads the device-side VideoCache, and updateLike logs a like action through
 * WSOnMedia. Among the abstract methods, the defaults call only requestCategories and
 * requestVideoDetail.
 */
package com.jalrolix.mocha.common.api.video.video;

import com.jalrolix.mocha.common.api.ApiCallback;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.http.ProgressCallback;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.restful.WSOnMedia;

import app.database.VideoCache;
import app.tabvideo.listener.TabListener;
import app.tabvideo.listener.ContactResultListener;
import upload.UploadFile;

public interface VideoCallback {
    void onVideoUpdated(String videoId, Video video);

    void uploadVideo(Video video, boolean enabled, String title, String description, TabListener tabListener);

    void requestCategories(ContactResultListener videoRequestListener);

    void requestChannelList(ApiDataCallback apiCallbackV2);

    void requestChannelVideos(String channelId, String createdAt, int offset, int limit, String path, ApiDataCallback apiCallbackV2);

    void requestVideoByUrl(String videoUrl, TabListener tabListener);

    void requestVideoComments(String videoId, int offset, int limit, String commentId, ApiDataCallback apiCallbackV2);

    void requestVideoDetail(String videoId, ApiDataCallback apiCallbackV2);

    void requestVideoFeed(boolean forceRefresh, String lang, int offset, int limit, ApiDataCallback apiCallbackV2);

    void requestVideoFollow(String userId, int offset, int limit, boolean subscribed, ApiDataCallback apiCallbackV2);

    void requestFollowedChannels(int page, ApiCallback apiCallback);

    void requestVideoListByType(String type, int total, ApiCallback apiCallback);

    void requestVideoPage(int page, int limit, ApiDataCallback apiCallbackV2);

    void requestVideoRelated(String videoId, int offset, int limit, String channelId, String categoryId, ApiDataCallback apiCallbackV2);

    void requestVideoSearch(String query, int offset, int limit, String sort, ApiDataCallback apiCallbackV2);

    void requestVideoStatus(String videoId, String channelId, boolean active, TabListener tabListener);

    void requestVideoSubscribe(String channelId, int offset, int limit, String sort, ApiDataCallback apiCallbackV2);

    void updateVideo(Video video);

    void requestVideoListByCategory(UploadFile uploadFile, String title, int categoryId, int duration, String description, TabListener tabListener);

    HttpRequest buildVideoRequest(Video video, String path, ProgressCallback progressCallback);

    boolean isVideoLiked(Video video);

    void reportVideo(String reportId, String reason, String category, String userId, String sessionId, String description);

    /** As requestCategories. */
    default void loadCategories(ContactResultListener listener) {
        requestCategories(listener);
    }

    /**
     * The upload categories for a data callback: its data is a list whose first item is the
     * category list.
     */
    default void getCategories(final ApiDataCallback<java.util.ArrayList> callback) {
        // The listener's second list is dropped, and only the categories reach the callback.
        requestCategories(new ContactResultListener() {
            @Override
            public void onResults(java.util.ArrayList categories, java.util.ArrayList unused) {
                java.util.ArrayList data = new java.util.ArrayList();
                // A null result is replaced by an empty list, so the callback's data always holds
                // exactly one list at index 0; for example, a null category list yields data =
                // [[]].
                data.add(categories == null ? new java.util.ArrayList() : categories);
                // The message is empty on success, and onComplete follows here just as it follows
                // onError, so a caller can end a loading state in one place for either outcome.
                callback.onSuccess("", data);
                callback.onComplete();
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
                callback.onComplete();
            }
        });
    }

    /** Whether the video is in the user's saved list on this device. */
    default boolean isSaved(Video video) {
        return VideoCache.getInstance(ApplicationController.getInstance()).isSaved(video);
    }

    /** The video's current detail (counters, like and share flags), from requestVideoDetail. */
    default void getVideoInfo(Video video, final core.media.kit.api.callback.ApiCallback<Video> callback) {
        // The video's link, not a separate id field, is passed as the videoId of the detail
        // request.
        requestVideoDetail(video.getLink(), new ApiDataCallback<Video>() {
            @Override
            public void onSuccess(String msg, Video data) {
                // A null detail skips the success call and makes no error call either; the
                // caller's onComplete still arrives only through the detail request's own
                // onComplete.
                if (data == null) return;
                // A JSONException thrown by the target's onSuccess becomes an onError carrying the
                // exception's message.
                try {
                    callback.onSuccess(msg, data);
                } catch (org.json.JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /** Sends the movie's like state (set on it before the call) as a LIKE or UNLIKE log. */
    default void updateLike(Movie movie) {
        // The movie is turned into a feed model so that its URL, feed content and base64 row id
        // can go into the log call; the result callback is null, so no outcome is reported back.
        FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia(movie);
        new WSOnMedia(ApplicationController.getInstance()).logActionApp(feed.getFeedContent().getUrl(), "",
                feed.getFeedContent(), movie.isLike() ? FeedModelOnMedia.ActionLogApp.LIKE : FeedModelOnMedia.ActionLogApp.UNLIKE,
                "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, (ApiDataCallback) null);
    }

    /** Adds the video to the watch-later list, or takes it off when it is on it already. */
    void watchLater(Video video);
}
