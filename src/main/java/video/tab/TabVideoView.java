/*
 * Lists the actions a video tab's UI can ask of its presenter: loading and refreshing videos and
 * channels, and opening, sharing, following or saving single videos. The interface also extends
 * Disposable.
 */
package video.tab;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

import app.inject2.Disposable;

public interface TabVideoView extends Disposable  {

    void openChannel(BaseSlidingFragmentActivity activity, Channel channel);

    void loadChannels();

    void retryLoadVideos();

    void showVideoDetail(BaseSlidingFragmentActivity activity, Video video);

    void openVideo(BaseSlidingFragmentActivity activity, Video video);

    void refresh();

    void shareVideo(BaseSlidingFragmentActivity activity, Video video);

    void loadVideos();

    void followChannel(BaseSlidingFragmentActivity activity, Video video);

    void toggleWatchLater(BaseSlidingFragmentActivity activity, Video video);
}
