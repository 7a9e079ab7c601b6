/*
 * Checks that the source view holds an ImageView with id iv_video, on behalf of VideoHolder. The
 * lookup throws IllegalStateException naming 'ivVideo' if the view is missing or is not an
 * ImageView.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoHolder_ViewBinding implements Unbinder {

    @UiThread
    public VideoHolder_ViewBinding(VideoHolder target, View source) {
        Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        // The holder declares no bound fields, so binding always fails here.
        throw null;
    }

    /**
     * No state is kept by this binding, so every call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
