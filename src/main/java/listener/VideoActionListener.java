package listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Taps on a video row of the video tab lists. The row reports them as on...Clicked; the screens
 * handle them under their own names (onVideoClick, onShareVideo, onVideoDetail), to which the row's
 * names lead. A screen overrides what it handles.
 */
public interface VideoActionListener {

    default void onVideoClicked(Video video) {
        onVideoClick(video);
    }

    default void onShareClicked(Video video) {
        onShareVideo(video);
    }

    /** The row's "more" button: the video's detail and options. */
    default void onMoreClicked(Video video) {
        onVideoDetail(video);
    }

    default void onLikeClicked(Video video) {
    }

    default void onCommentClicked(Video video) {
    }

    default void onVideoClick(Video video) {
    }

    default void onShareVideo(Video video) {
    }

    default void onVideoDetail(Video video) {
    }

    default void onWatchLater(Video video) {
    }

    default void onFollowChannel(Video video) {
    }
}
