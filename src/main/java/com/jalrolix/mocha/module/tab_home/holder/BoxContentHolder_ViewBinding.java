/*
 * Binding for BoxContentHolder: the constructor looks up the optional tv_title TextView from the
 * source view into a local, leaving the target's fields untouched, and unbind always throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxContentHolder_ViewBinding implements Unbinder {

    @UiThread
    public BoxContentHolder_ViewBinding(BoxContentHolder target, View source) {
        TextView tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
