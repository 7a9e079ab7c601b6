/*
 * Static setters that let code outside the fragment assign its upload presenter and its video
 * callback by writing straight into the fragment's fields.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device;

import app.video.upload.UploadPresenter;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;

public abstract class UploadVideoDeviceFragmentInjector {
    public static void setPresenter(UploadVideoDeviceFragment instance, UploadPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setVideoModel(UploadVideoDeviceFragment instance, VideoCallback videoModel) {
        instance.videoApi = videoModel;
    }
}
