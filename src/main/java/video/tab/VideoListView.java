/*
 * Lists the calls a presenter makes on a video tab's view: showing video and channel lists,
 * signalling load completion or errors, and updating one video.
 */
package video.tab;

import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import app.inject2.BaseListView;

public interface VideoListView extends BaseListView {

    void onVideosLoadComplete();

    void onChannelsLoaded();

    void onLoadVideosError();

    void showChannels(ArrayList channels);

    void onChannelsLoadComplete();

    void showVideos(ArrayList videos, boolean hasMore);

    void updateVideo(Video video);
}
