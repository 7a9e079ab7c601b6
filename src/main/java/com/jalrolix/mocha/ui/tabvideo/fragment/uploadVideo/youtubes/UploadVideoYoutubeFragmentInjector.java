/*
 * Static setter that stores an upload presenter into the fragment's presenter field from outside
 * it.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes;

import app.video.upload2.UploadPresenter;

public abstract class UploadVideoYoutubeFragmentInjector {
    public static void setPresenter(UploadVideoYoutubeFragment instance, UploadPresenter presenter) {
        instance.presenter = presenter;
    }
}
