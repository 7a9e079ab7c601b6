/*
 * Binder for InfoHolder in ButterKnife's Unbinder form. The constructor looks up tv_name as a
 * required TextView, so a layout without that view fails at that lookup. unbind throws
 * IllegalStateException on every call.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class InfoHolder_ViewBinding implements Unbinder {

    @UiThread
    public InfoHolder_ViewBinding(InfoHolder target, View source) {
        TextView tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
