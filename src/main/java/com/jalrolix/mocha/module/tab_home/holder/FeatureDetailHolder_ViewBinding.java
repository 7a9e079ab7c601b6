/*
 * Binding for FeatureDetailHolder: the constructor looks up the required iv_cover_01 ImageView
 * into a local, so ButterKnife throws if it is missing, and unbind always throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FeatureDetailHolder_ViewBinding implements Unbinder {

    @UiThread
    public FeatureDetailHolder_ViewBinding(FeatureDetailHolder target, View source) {
        ImageView ivCover01 = Utils.findRequiredViewAsType(source, R.id.iv_cover_01, "field 'ivCover01'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
