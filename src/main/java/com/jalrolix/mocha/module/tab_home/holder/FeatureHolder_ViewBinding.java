/*
 * Binding for FeatureHolder: the constructor looks up the required recycler_view RecyclerView into
 * a local, so ButterKnife throws if it is absent or mistyped, and unbind always throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FeatureHolder_ViewBinding implements Unbinder {

    @UiThread
    public FeatureHolder_ViewBinding(FeatureHolder target, View source) {
        RecyclerView recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
