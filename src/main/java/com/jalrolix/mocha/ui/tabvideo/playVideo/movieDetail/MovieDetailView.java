package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

/** The film screen as its presenter sees it: the film's detail and counts, and its series' episodes. */
public interface MovieDetailView {
    void onVideoDetailLoaded(Video video);

    void onVideoInfoUpdated();

    void onChannelInfoUpdated();

    void onVideoSelected(Video video);

    void onEpisodesLoaded(ArrayList<Video> videos, boolean loadMore);
}
