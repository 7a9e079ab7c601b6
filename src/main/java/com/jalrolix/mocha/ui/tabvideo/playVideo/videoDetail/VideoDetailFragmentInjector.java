package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

/** Sets the fragment's package-private presenter field from the video component. */
public abstract class VideoDetailFragmentInjector {

    public static void setPresenter(VideoDetailFragment fragment, VideoDetailPresenter presenter) {
        fragment.presenter = presenter;
    }
}
