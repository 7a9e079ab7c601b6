/*
 * ButterKnife view binding for the stranger-music header holder: the constructor looks up the
 * required R.id.iv_cover view in the source view as an ImageView and then throws, and unbind
 * always throws IllegalStateException.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class StrangerMusicFragment$StrangerMusicHeaderHolder_ViewBinding implements Unbinder {
    @UiThread
    public StrangerMusicFragment$StrangerMusicHeaderHolder_ViewBinding(StrangerMusicFragment.StrangerMusicHeaderHolder target, View source) {
        ImageView coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        // The holder has no field to receive the view, so binding cannot complete
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
