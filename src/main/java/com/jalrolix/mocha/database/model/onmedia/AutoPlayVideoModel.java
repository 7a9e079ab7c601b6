/*
 * Holds the per-item state of an auto-playing feed video: its source (a URL or a
 * FeedModelOnMedia), playback position and length, video size, a user-pause flag and three flags
 * recording which playback logs were sent. getVisibilityPercents measures how much of a view is on
 * screen by filling the shared rectangle and then reading it through the two private checks.
 * bindHolder, setActive and deactivate only log or do nothing, so the state changes only through
 * the setters and updateMediaUrl.
 */
package com.jalrolix.mocha.database.model.onmedia;

import android.graphics.Rect;
import android.view.View;

import com.jalrolix.mocha.util.Logger;

import onmedia.holder.VideoPlayerBase;

public class AutoPlayVideoModel {
    private static final String TAG = "AutoPlayVideoModel";
    private String url;
    private FeedModelOnMedia onMediaModel;
    /**
     * Reused and overwritten by every getVisibilityPercents call; the two visibility checks read
     * whatever the last call stored.
     */
    private final Rect mCurrentViewRect = new Rect();
    private boolean isUserPause = false;
    /**
     * Both durations stay at -1 until a setter supplies a value; the video size below works the
     * same way.
     */
    private int currentDuration = -1;
    private int totalDuration = -1;
    private int videoWidth = -1, videoHeight = -1;

    private VideoPlayerBase holder;
    private boolean isLogPlay = false;
    private boolean isLog5s = false;
    private boolean isLog30s = false;

    public AutoPlayVideoModel(String url) {
        this.url = url;
    }

    public AutoPlayVideoModel(FeedModelOnMedia onMediaModel) {
        this.onMediaModel = onMediaModel;
    }

    public AutoPlayVideoModel() {
    }

    public void bindHolder(VideoPlayerBase holder) {
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public FeedModelOnMedia getOnMediaModel() {
        return onMediaModel;
    }

    public void setOnMediaModel(FeedModelOnMedia onMediaModel) {
        this.onMediaModel = onMediaModel;
    }

    /**
     * Writes into the feed content of onMediaModel, not into url, so getUrl keeps its old value;
     * without a feed model the call does nothing.
     */
    public void updateMediaUrl(String mediaUrl) {
        if (onMediaModel != null) {
            onMediaModel.getFeedContent().setMediaUrl(mediaUrl);
        }
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    private boolean viewIsPartiallyHiddenBottom(int playerHeight) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < playerHeight;
    }

    public int getVisibilityPercents(final View currentView) {
        int percents = 100;
        // Must run before the checks below, which read the rectangle this call fills.
        currentView.getLocalVisibleRect(mCurrentViewRect);

        final int height = currentView.getHeight();

        // A positive top means the upper edge is cut off: with height 400 and top 100, percents is
        // (400 - 100) * 100 / 400 = 75. Otherwise a bottom above 0 but below the height means the
        // lower edge is cut: bottom 300 also gives 75. A bottom equal to the height falls through
        // both checks and leaves 100.
        if (viewIsPartiallyHiddenTop()) {
            percents = ((height - mCurrentViewRect.top) * 100) / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            percents = (mCurrentViewRect.bottom * 100) / height;
        }

        Logger.logDebug(TAG, "<< getVisibilityPercents, percents " + percents);
        return percents;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUserPause() {
        return isUserPause;
    }

    public void setUserPause(boolean userPause) {
        isUserPause = userPause;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public boolean isLogPlay() {
        return isLogPlay;
    }

    public void setLogPlay(boolean logPlay) {
        isLogPlay = logPlay;
    }

    public boolean isLog5s() {
        return isLog5s;
    }

    public void setLog5s(boolean log5s) {
        isLog5s = log5s;
    }

    public boolean isLog30s() {
        return isLog30s;
    }

    public void setLog30s(boolean log30s) {
        isLog30s = log30s;
    }

    private void resetStateLog() {
        isLogPlay = false;
        isLog5s = false;
        isLog30s = false;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActive(View newActiveView, int newActiveViewPosition) {
        Logger.logDebug(TAG, "setActive ");
    }

    public void deactivate(View currentView, int position) {
        Logger.logDebug(TAG, "deactivate ");
    }
}
