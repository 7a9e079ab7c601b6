package com.jalrolix.mocha.module.share;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.share.listener.ShareListener;

import app.share2.ShareContentBusiness;

/**
 * Shares a video from the video and film screens through the app's share sheet (chats, social
 * apps, copying the link). It remembers whether the video was playing when sharing started and
 * the screen it was opened from.
 */
public class ShareVideoDialog {
    private final BaseSlidingFragmentActivity activity;
    private final Video video;
    private boolean playing;
    private ShareListener shareListener;
    private ShareContentBusiness shareContent;

    public ShareVideoDialog(BaseSlidingFragmentActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing() || video == null) return;
        shareContent = new ShareContentBusiness(activity, video);
        shareContent.showShareDialog();
    }

    /**
     * Forgets the open share sheet; the sheet closes itself when the user leaves it.
     */
    public void dismissDialog() {
        shareContent = null;
    }
}
