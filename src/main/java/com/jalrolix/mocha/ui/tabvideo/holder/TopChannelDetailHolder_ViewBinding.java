/*
 * Checks that the source view holds an iv_channel view of class CircleImageView, on behalf of
 * TopChannelDetailHolder. findRequiredViewAsType throws IllegalStateException naming 'ivChannel'
 * when the view is absent or of another class.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class TopChannelDetailHolder_ViewBinding implements Unbinder {

    @UiThread
    public TopChannelDetailHolder_ViewBinding(TopChannelDetailHolder target, View source) {
        Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", CircleImageView.class);
        // The holder declares no bound fields, so binding always fails here.
        throw null;
    }

    /**
     * No target or views are kept, so there is nothing to release, and every call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
