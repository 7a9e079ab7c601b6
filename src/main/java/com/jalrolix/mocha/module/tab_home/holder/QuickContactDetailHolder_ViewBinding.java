/*
 * Binding for QuickContactDetailHolder: the constructor looks up the required layout_root view
 * into a local, attaching no listener and setting no field, and unbind always throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class QuickContactDetailHolder_ViewBinding implements Unbinder {

    @UiThread
    public QuickContactDetailHolder_ViewBinding(QuickContactDetailHolder target, View source) {
        View view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
