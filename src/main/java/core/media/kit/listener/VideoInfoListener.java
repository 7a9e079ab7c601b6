package core.media.kit.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Told when a video's like, comment count or saved state changed anywhere in the app, so open
 * screens showing it update.
 */
public interface VideoInfoListener {
    void onVideoLikeChanged(Video model);

    void onVideoCommentChanged(Video model);

    void onVideoSaveChanged(Video model);
}
