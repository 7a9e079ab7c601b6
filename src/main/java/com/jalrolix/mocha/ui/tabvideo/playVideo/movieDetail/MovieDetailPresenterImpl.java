package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.restful.WSOnMedia;

import java.util.ArrayList;

import app.database.VideoCache;
import core.media.kit.api.MovieRequestManager;
import core.media.kit.api.callback.ApiCallback;
import core.media.kit.api.callback.DataCallback;
import core.media.kit.model.movie.MovieInfo;

/**
 * The film screen's data from the movie service (the film's detail, its series' episodes through
 * MovieRequestManager, each film as the player's Video, Movie.movie2Video) and its actions as the
 * video screens do them: likes as the feed's like log, saves to the library, follows to the
 * channel API, comments on the video's comment screen.
 */
public class MovieDetailPresenterImpl implements MovieDetailPresenter {
    private final MovieDetailView view;
    private final ApplicationController application;
    private final MovieRequestManager movieApi = new MovieRequestManager();
    private Video film;
    private boolean disposed;

    public MovieDetailPresenterImpl(MovieDetailView view, ApplicationController application) {
        this.view = view;
        this.application = application;
    }

    @Override
    public void loadMovieDetail(Video video) {
        film = video;
        movieApi.getMovieDetail(video.getId(), false, new ApiCallback<Movie>() {
            @Override
            public void onSuccess(String msg, Movie movie) {
                if (!disposed && movie != null) view.onVideoDetailLoaded(Movie.movie2Video(movie));
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadEpisodes() {
        if (film == null) return;
        movieApi.getEpisodes(String.valueOf(film.getFilmGroupIdInt()), film.getId(), new DataCallback<ArrayList<Movie>>() {
            @Override
            public void onSuccess(String message, ArrayList<Movie> movies, MovieInfo movieInfo) {
                if (disposed) return;
                ArrayList<Video> episodes = new ArrayList<>();
                if (movies != null) {
                    for (Movie movie : movies) {
                        episodes.add(Movie.movie2Video(movie));
                    }
                }
                view.onEpisodesLoaded(episodes, false);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void refreshVideoInfo(Video video) {
        if (video == null) return;
        application.getAppComponent().getVideoApi().getVideoInfo(video, new ApiCallback<Video>() {
            @Override
            public void onSuccess(String msg, Video info) {
                if (!disposed && info != null) view.onVideoDetailLoaded(info);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void likeVideo(BaseSlidingFragmentActivity activity, Video video) {
        FeedModelOnMedia feed = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
        new WSOnMedia(application).logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(),
                video.isLike() ? FeedModelOnMedia.ActionLogApp.LIKE : FeedModelOnMedia.ActionLogApp.UNLIKE,
                "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, (ApiDataCallback) null);
    }

    @Override
    public void toggleSave(Video video) {
        VideoCache.getInstance(application).updateSaved(video);
    }

    @Override
    public void openComments(BaseSlidingFragmentActivity activity, Video video) {
        AppNavigator.openOnMediaWithFeed(activity, video.getLink(), 9, true,
                FeedModelOnMedia.convertVideoToFeedModelOnMedia(video), 4);
    }

    @Override
    public void openChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        if (channel != null) application.getAppComponent().getUtils().openChannel(activity, channel);
    }

    @Override
    public void subscribeChannel(Channel channel) {
        application.getAppComponent().getService().followChannel(channel.getId(), channel.isFollow());
        application.getAppComponent().getCache().updateChannel(channel);
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
