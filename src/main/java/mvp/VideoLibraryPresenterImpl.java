/*
 * Reads the chosen library list from VideoCache, keeps only its Video entries and hands them to
 * the view. The type of the last load is remembered, so removeVideo knows which flag to clear
 * before it reloads that same list.
 */
package mvp;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import app.database.VideoCache;
import app.inject2.AbstractVideoPresenter;
import app.inject2.BaseListView;
import enums.VideoLibraryType;

/**
 * Reads the saved and watch-later lists from the local video cache; removing a video unmarks it
 * there and shows the list again.
 */
public class VideoLibraryPresenterImpl extends AbstractVideoPresenter implements VideoLibraryPresenter {

    /**
     * Empty until loadVideos runs. Then removeVideo matches neither list type and only reloads.
     */
    private String type = "";

    public VideoLibraryPresenterImpl(ApplicationController appController, BaseListView view) {
        super(view, appController);
    }

    @Override
    public void loadVideos(String type) {
        this.type = type == null ? "" : type;
        ArrayList<Video> videos = new ArrayList<>();
        for (Object item : VideoCache.getInstance(appController).getVideos(this.type)) {
            if (item instanceof Video) videos.add((Video) item);
        }
        // The cast throws ClassCastException if the view given to the constructor is not a
        // VideoLibraryView. A null view skips delivery.
        if (view != null) ((VideoLibraryView) view).onVideosLoaded(videos);
    }

    @Override
    public void removeVideo(Video video) {
        if (video == null) return;
        VideoCache cache = VideoCache.getInstance(appController);
        if (VideoLibraryType.SAVED.VALUE.equals(type)) {
            video.setSave(false);
            cache.updateSaved(video);
        } else if (VideoLibraryType.LATER.VALUE.equals(type)) {
            video.setWatchLater(false);
            cache.updateWatchLater(video);
        }
        loadVideos(type);
    }

    @Override
    public void destroy() {
        dispose();
    }
}
