/*
 * Static setters let code outside the activity fill its two package-visible dependencies, videoApi
 * and categoryManager, which the activity reads while loading categories.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo;

import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;

public abstract class UploadVideoActivityHelper {
    public static void setCategoryManager(UploadVideoActivity activity, VideoActions object) {
        activity.categoryManager = object;
    }

    public static void setVideoApi(UploadVideoActivity activity, VideoCallback object) {
        activity.videoApi = object;
    }
}
