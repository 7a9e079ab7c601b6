/*
 * Butter Knife binding for QualityVideoDialog: the constructor requires a TextView with id
 * tv_title in the source view, and Utils.findRequiredViewAsType throws if that id is absent or of
 * another type.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class QualityVideoDialog_ViewBinding implements Unbinder {
    @UiThread
    public QualityVideoDialog_ViewBinding(QualityVideoDialog target, View source) {
        TextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        // Holds no references to clear, so unbind only reports the cleared state.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
