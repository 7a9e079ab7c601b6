/*
 * Binding for HorizontalContentHolder: the constructor looks up recycler_view as an optional
 * RecyclerView into a local, so a missing view yields null rather than an error, and unbind always
 * throws IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HorizontalContentHolder_ViewBinding implements Unbinder {

    @UiThread
    public HorizontalContentHolder_ViewBinding(HorizontalContentHolder target, View source) {
        RecyclerView recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
