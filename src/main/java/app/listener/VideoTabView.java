/*
 * A BaseView with callbacks to show a Video, a loading state and a Channel's videos, and one to
 * hide the videos.
 */
package app.listener;

import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

public interface VideoTabView extends BaseView {
    void showVideo(Video video);

    void showVideoLoading();

    void showChannelVideos(Channel channel);

    void hideVideos();
}
