/*
 * Copies the mission row's four child views into a LuckyMissionHolder when the holder is
 * constructed and sets them back to null on unbind, so the holder's fields are usable only between
 * those two calls.
 */
package com.jalrolix.mocha.fragment.game.lucky_wheel;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * Binds the four views of a mission row; each is required, so a missing id fails when the holder
 * is created.
 */
public class MissionAdapter$LuckyMissionHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null, and that is how a second unbind is
     * detected.
     */
    private MissionAdapter.LuckyMissionHolder target;

    @UiThread
    public MissionAdapter$LuckyMissionHolder_ViewBinding(MissionAdapter.LuckyMissionHolder target, View source) {
        this.target = target;
        target.txtMission = Utils.findRequiredViewAsType(source, R.id.txtMission, "field 'txtMission'", AppCompatTextView.class);
        target.txtMissionDesc = Utils.findRequiredViewAsType(source, R.id.txtMissionDesc, "field 'txtMissionDesc'", AppCompatTextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", RoundTextView.class);
        target.imgMissionDone = Utils.findRequiredViewAsType(source, R.id.imgMissionDone, "field 'imgMissionDone'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        MissionAdapter.LuckyMissionHolder target = this.target;
        // A second call throws rather than doing nothing, so each binding may be unbound at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtMission = null;
        target.txtMissionDesc = null;
        target.btnAction = null;
        target.imgMissionDone = null;
    }
}
