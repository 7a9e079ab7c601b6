/*
 * Checks that the source view holds a RecyclerView with id recycler_view, on behalf of
 * TopChannelHolder. findRequiredViewAsType throws IllegalStateException naming 'recyclerView' if
 * the view is missing or of another class.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class TopChannelHolder_ViewBinding implements Unbinder {

    @UiThread
    public TopChannelHolder_ViewBinding(TopChannelHolder target, View source) {
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The holder declares no bound fields, so binding always fails here.
        throw null;
    }

    /**
     * This binding keeps no state to clear, so each call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
