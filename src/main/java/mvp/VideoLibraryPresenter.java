package mvp;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Presenter of one video library list (saved videos or watch later).
 */
public interface VideoLibraryPresenter {

    /** Loads the list of the given VideoLibraryType value. */
    void loadVideos(String type);

    /** Takes the video off the list being shown. */
    void removeVideo(Video video);

    void destroy();
}
