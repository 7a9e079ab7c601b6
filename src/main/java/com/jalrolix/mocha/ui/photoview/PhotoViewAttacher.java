package com.jalrolix.mocha.ui.photoview;

import android.view.View;

/** The listeners a PhotoView reports its taps to. */
public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** A tap on the photo, at x and y as fractions (0 to 1) of the shown photo's size. */
        void onPhotoTap(View view, float x, float y);

        /** A tap on the view outside the shown photo. */
        void onOutsidePhotoTap();
    }
}
