package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.ratio;

import java.util.ArrayList;

/**
 * Gives each video aspect ratio (width / height) a list view type, so rows of one ratio share
 * holders sized for it; the type maps back to its ratio. Types count from 0 in the order the
 * ratios are first seen (the placeholder rows use negative types).
 */
public final class VideoRatioManager {
    private static final VideoRatioManager INSTANCE = new VideoRatioManager();
    private final ArrayList<Double> ratios = new ArrayList<>();

    public static VideoRatioManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getViewType(double aspectRatio) {
        int index = ratios.indexOf(aspectRatio);
        if (index < 0) {
            ratios.add(aspectRatio);
            index = ratios.size() - 1;
        }
        return index;
    }

    public synchronized double getRatio(int viewType) {
        return viewType >= 0 && viewType < ratios.size() ? ratios.get(viewType) : 0;
    }
}
