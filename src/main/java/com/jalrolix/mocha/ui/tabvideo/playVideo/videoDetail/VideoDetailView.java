package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

import com.jalrolix.mocha.ui.tabvideo.BaseTabVideoAdapter;

import java.util.ArrayList;

/** The player screen as its presenter sees it: the list of videos to show, and play / pause. */
public interface VideoDetailView {
    void showVideoList(ArrayList<BaseTabVideoAdapter.VideoListItem> items, boolean hasMore);

    void setPlayWhenReady(boolean playWhenReady);

    void pausePlayer();
}
