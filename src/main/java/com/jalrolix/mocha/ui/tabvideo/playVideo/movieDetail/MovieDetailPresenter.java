package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

/**
 * The film screen's data and actions: the film's detail, its series' episodes, its counts again
 * after a change of episode, and like, save, comments and the channel.
 */
public interface MovieDetailPresenter {
    /** The film shown: its detail from the movie service; its series is the one loadEpisodes asks for. */
    void loadMovieDetail(Video video);

    /** The episodes of the film's series (its film group), in order. */
    void loadEpisodes();

    void refreshVideoInfo(Video video);

    void likeVideo(BaseSlidingFragmentActivity activity, Video video);

    void toggleSave(Video video);

    void openComments(BaseSlidingFragmentActivity activity, Video video);

    void openChannel(BaseSlidingFragmentActivity activity, Channel channel);

    void subscribeChannel(Channel channel);

    void dispose();
}
