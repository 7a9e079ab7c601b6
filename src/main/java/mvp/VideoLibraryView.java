package mvp;

import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import app.inject2.BaseListView;

/**
 * A video library list screen.
 */
public interface VideoLibraryView extends BaseListView {

    void onVideosLoaded(ArrayList<Video> items);
}
