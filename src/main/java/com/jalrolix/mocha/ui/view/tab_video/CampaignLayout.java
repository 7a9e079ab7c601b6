/*
 * Shows a hidden caption timed to video playback. start posts a tick that runs about once a second
 * on the view's handler, reads the player's position and shows or hides the text. release stops
 * the ticks and drops the player. The setters only store values, and the tick reads them each
 * time, so changes apply from the next tick. start must come after setCampaign, since with no text
 * it posts nothing.
 */
package com.jalrolix.mocha.ui.view.tab_video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import core.media.kit.api.common.player.PlayerController;

/**
 * A video's campaign text over its player: shown from start_time (seconds of playback) for
 * duration_time seconds, and again every replay_time seconds after that (0: once). Without a
 * campaign text it stays hidden.
 */
public class CampaignLayout extends TextView {
    private String campaign;
    private PlayerController player;
    private int startTime;
    private int durationTime = 10;
    private int replayTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once the player is cleared or the caption emptied, the tick returns without
            // rescheduling, which ends the loop.
            if (player == null || TextUtils.isEmpty(campaign)) return;
            long second = player.getCurrentPosition() / 1000;
            boolean shown = false;
            if (second >= startTime) {
                long since = second - startTime;
                // For example, start 5, duration 10 and replay 30: at second 40, since is 35 % 30
                // = 5, so the text shows; at second 20, since is 15, so it hides. With replay 0
                // only seconds 5 to 14 show.
                if (replayTime > 0) since %= replayTime;
                shown = since < durationTime;
            }
            setVisibility(shown ? View.VISIBLE : View.GONE);
            postDelayed(this, 1000);
        }
    };

    public CampaignLayout(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
        setText(campaign);
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setReplayTime(int replayTime) {
        this.replayTime = replayTime;
    }

    public void start() {
        // Removing the tick first keeps a repeated start from running two loops at once.
        removeCallbacks(tick);
        setVisibility(View.GONE);
        if (!TextUtils.isEmpty(campaign)) post(tick);
    }

    public void release() {
        removeCallbacks(tick);
        setVisibility(View.GONE);
        player = null;
    }
}
