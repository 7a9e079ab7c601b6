/*
 * Binds PollDetailBottomSheet's frame_container to its layoutContainer field. unbind clears that
 * field and throws if it is called a second time.
 */
package com.jalrolix.mocha.module.chat.poll;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class PollDetailBottomSheet_ViewBinding implements Unbinder {
    private PollDetailBottomSheet target;

    @UiThread
    public PollDetailBottomSheet_ViewBinding(PollDetailBottomSheet target, View source) {
        this.target = target;

        // Throws if frame_container is missing or is not a FrameLayout.
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'layoutContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PollDetailBottomSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContainer = null;
    }
}
