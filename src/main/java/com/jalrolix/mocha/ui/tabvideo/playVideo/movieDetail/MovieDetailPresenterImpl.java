/*
 * loadMovieDetail comes first: it records the film whose group id loadEpisodes later uses, and it
 * asks the movie service for the detail. Replies arrive through callbacks and reach the view only
 * while disposed is false, so late replies after dispose are dropped. refreshVideoInfo uses the
 * app's video API instead. The user actions go to a VideoDetailPresenterImpl built with no view.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailPresenterImpl;

import java.util.ArrayList;

import core.media.kit.api.MovieRequestManager;
import core.media.kit.api.callback.ApiCallback;
import core.media.kit.api.callback.DataCallback;
import core.media.kit.model.movie.MovieInfo;

/**
 * The film screen's data from the movie service (the film's detail, its series' episodes through
 * MovieRequestManager, each film as the player's Video, Movie.movie2Video) and its actions through
 * the video screen's presenter: likes as the feed's like log, saves to the library, follows to the
 * channel API, comments on the video's comment screen.
 */
public class MovieDetailPresenterImpl implements MovieDetailPresenter {
    /**
     * Receives the loaded detail and episodes; called only from callbacks that first checked
     * disposed.
     */
    private final MovieDetailView view;
    private final ApplicationController application;
    private final MovieRequestManager movieApi = new MovieRequestManager();
    /** Likes, saves, comments and follows go the way the video screen sends them (it has no view of its own here). */
    private final VideoDetailPresenterImpl videoActions;
    /**
     * Film set by loadMovieDetail; null until then, which makes loadEpisodes return at once.
     */
    private Video film;
    /**
     * Set by dispose and checked in each callback so replies after the screen is gone don't touch
     * the view; nothing clears it again.
     */
    private boolean disposed;

    public MovieDetailPresenterImpl(MovieDetailView view, ApplicationController application) {
        this.view = view;
        this.application = application;
        this.videoActions = new VideoDetailPresenterImpl(null, application);
    }

    @Override
    public void loadMovieDetail(Video video) {
        // film is stored before the request, so loadEpisodes can run right away without waiting
        // for the detail.
        film = video;
        movieApi.getMovieDetail(video.getId(), false, new ApiCallback<Movie>() {
            @Override
            public void onSuccess(String msg, Movie movie) {
                // movie2Video gives the view the same Video type the player uses; a null movie is
                // ignored.
                if (!disposed && movie != null) view.onVideoDetailLoaded(Movie.movie2Video(movie));
            }

            // Failures and completion don't reach the view, which keeps what it already shows.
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
        // Episodes are asked for by the film's group id as text, e.g. group 5 becomes "5",
        // together with the film's own id.
        movieApi.getEpisodes(String.valueOf(film.getFilmGroupIdInt()), film.getId(), new DataCallback<ArrayList<Movie>>() {
            @Override
            public void onSuccess(String message, ArrayList<Movie> movies, MovieInfo movieInfo) {
                if (disposed) return;
                ArrayList<Video> episodes = new ArrayList<>();
                // A null list still gives the view an empty list, so each success reaches the
                // view.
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
        // A null video makes no request.
        if (video == null) return;
        application.getAppComponent().getVideoApi().getVideoInfo(video, new ApiCallback<Video>() {
            @Override
            public void onSuccess(String msg, Video info) {
                // Fresh info goes through the same view method as the first load and replaces the
                // shown detail.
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
        // The activity is not needed here; the like goes through the video presenter.
        videoActions.likeVideo(video);
    }

    @Override
    public void toggleSave(Video video) {
        videoActions.saveVideo(video);
    }

    @Override
    public void openComments(BaseSlidingFragmentActivity activity, Video video) {
        videoActions.addComment(activity, video);
    }

    @Override
    public void openChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        // A null channel is ignored; otherwise the app's utils open the channel page.
        if (channel != null) application.getAppComponent().getUtils().openChannel(activity, channel);
    }

    @Override
    public void subscribeChannel(Channel channel) {
        videoActions.subscribeChannel(channel);
    }

    @Override
    public void dispose() {
        // Only marks the presenter; requests in flight still run, and their results are dropped.
        disposed = true;
    }
}
