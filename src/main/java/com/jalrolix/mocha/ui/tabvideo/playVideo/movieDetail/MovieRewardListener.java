package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import com.jalrolix.mocha.model.tab_video.Video;

import java.lang.ref.WeakReference;

/**
 * Runs once the user has earned the reward of the ad that MovieDetailFragment offers before an
 * episode: the requested episode then plays, if the screen is still there.
 */
public class MovieRewardListener implements Runnable {

    private final WeakReference<MovieDetailFragment> fragmentRef;
    private final Video video;

    public MovieRewardListener(MovieDetailFragment fragment, Video video) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.video = video;
    }

    @Override
    public void run() {
        MovieDetailFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.setVideo(video);
        }
    }
}
