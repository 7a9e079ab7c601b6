/*
 * Checks that the source view contains layout_root, on behalf of VideoEpisodePlayerHolder.
 * findRequiredView throws IllegalStateException mentioning 'viewRoot' and 'onClickItem' when the
 * view is missing.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoEpisodePlayerHolder_ViewBinding implements Unbinder {

    @UiThread
    public VideoEpisodePlayerHolder_ViewBinding(
            final VideoEpisodePlayerHolder target,
            View source
    ) {
        Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        // The holder declares no bound fields, so binding always fails here.
        throw null;
    }

    /**
     * Neither a target nor a view is kept, so unbind has nothing to clear and throws on every
     * call.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
