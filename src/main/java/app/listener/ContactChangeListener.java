package app.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * What a video screen's presenter does with the actions on a video of its list (like, comment,
 * save, watch later) and a pull to refresh.
 */
public interface ContactChangeListener {

    void onLike(Video video);

    void onComment(Video video);

    void onSave(Video video);

    void onWatchLater(Video video);

    void onRefresh();
}
