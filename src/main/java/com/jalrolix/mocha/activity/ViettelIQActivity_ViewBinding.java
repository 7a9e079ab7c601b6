/*
 * Binds ten views of the activity: the constructor finds each one by id in the source view, casts
 * it and stores it in the matching activity field, and unbind clears them all.
 */
package com.jalrolix.mocha.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.risenumber.CountAnimationTextView;

public class ViettelIQActivity_ViewBinding implements Unbinder {
    private ViettelIQActivity target;

    /**
     * findRequiredViewAsType throws when a view is missing or has another type, and the quoted
     * field name appears in that error.
     */
    @UiThread
    public ViettelIQActivity_ViewBinding(ViettelIQActivity target, View source) {
        this.target = target;

        target.tvNumberPlayers = Utils.findRequiredViewAsType(source, R.id.tv_number_players, "field 'tvNumberPlayers'", CountAnimationTextView.class);
        target.llNumberPlayers = Utils.findRequiredViewAsType(source, R.id.ll_number_players, "field 'llNumberPlayers'", LinearLayout.class);
        target.tvNumberViewers = Utils.findRequiredViewAsType(source, R.id.tv_number_viewers, "field 'tvNumberViewers'", CountAnimationTextView.class);
        target.llNumberViewers = Utils.findRequiredViewAsType(source, R.id.ll_number_viewers, "field 'llNumberViewers'", LinearLayout.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvNumberHeart = Utils.findRequiredViewAsType(source, R.id.tv_number_heart, "field 'tvNumberHeart'", TextView.class);
        target.llNumberHeart = Utils.findRequiredViewAsType(source, R.id.ll_number_heart, "field 'llNumberHeart'", LinearLayout.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", RelativeLayout.class);
        target.tvNumberPlayerEndGame = Utils.findRequiredViewAsType(source, R.id.tvNumberPlayer, "field 'tvNumberPlayerEndGame'", TextView.class);
    }

    @Override
    public void unbind() {
        ViettelIQActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call fails with
        // IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumberPlayers = null;
        target.llNumberPlayers = null;
        target.tvNumberViewers = null;
        target.llNumberViewers = null;
        target.parentView = null;
        target.ivBackground = null;
        target.tvNumberHeart = null;
        target.llNumberHeart = null;
        target.llInfo = null;
        target.tvNumberPlayerEndGame = null;
    }
}
