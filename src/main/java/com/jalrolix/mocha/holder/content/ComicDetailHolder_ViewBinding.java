/*
 * Butter Knife binding class for ComicDetailHolder; its constructor looks up the required
 * layout_root view in the source, and unbind always throws IllegalStateException.
 */
package com.jalrolix.mocha.holder.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ComicDetailHolder_ViewBinding implements Unbinder {

    @UiThread
    public ComicDetailHolder_ViewBinding(ComicDetailHolder target, View source) {
        Utils.findRequiredView(source, R.id.layout_root, "field \'viewRoot\'");
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
