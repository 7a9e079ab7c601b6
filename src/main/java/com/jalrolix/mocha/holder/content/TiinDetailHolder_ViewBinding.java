/*
 * Looks up the required layout_root view under the source, which throws if that id is missing. The
 * constructor then always ends by throwing, and unbind throws IllegalStateException on every call.
 */
package com.jalrolix.mocha.holder.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class TiinDetailHolder_ViewBinding implements Unbinder {
    @UiThread
    public TiinDetailHolder_ViewBinding(TiinDetailHolder target, View source) {
        Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        // The holder declares no field to receive the view.
        throw null;
    }

    @Override
    public void unbind() {
            throw new IllegalStateException("Bindings already cleared.");
    }
}
