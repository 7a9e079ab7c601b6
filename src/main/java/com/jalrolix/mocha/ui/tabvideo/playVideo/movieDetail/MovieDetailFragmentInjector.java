package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

/** Sets the fragment's package-private presenter field from the video component. */
public abstract class MovieDetailFragmentInjector {

    public static void setPresenter(MovieDetailFragment fragment, MovieDetailPresenter presenter) {
        fragment.presenter = presenter;
    }
}
