/*
 * Butter Knife binding for SpeedVideoDialog: the constructor requires a LinearLayout with id
 * frame_content in the source view, and the lookup throws if that id is absent or of another type.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SpeedVideoDialog_ViewBinding implements Unbinder {
    @UiThread
    public SpeedVideoDialog_ViewBinding(SpeedVideoDialog target, View source) {
        LinearLayout frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", LinearLayout.class);
        throw null;
    }

    @Override
    public void unbind() {
        // Holds no references to clear, so unbind only reports the cleared state.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
