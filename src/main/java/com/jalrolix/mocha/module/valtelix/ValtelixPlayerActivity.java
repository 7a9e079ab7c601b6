package com.jalrolix.mocha.module.valtelix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;

import app.comment.MusicPlayer;
import music.PlayMusicSheet;

/**
 * The music player screen, opened from the player's notification and from the floating player:
 * the song that plays now, play/pause, previous, next, and the playlist sheet, where a tapped
 * song becomes the one that plays.
 */
public class ValtelixPlayerActivity extends BaseSlidingFragmentActivity {
    private static final long REFRESH_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    private MusicPlayer player;
    private TextView songView;
    private TextView singerView;
    private TextView timeView;
    private ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = ((ApplicationController) getApplication()).getSessionManager();

        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        songView = new TextView(this);
        songView.setTextSize(22);
        songView.setGravity(Gravity.CENTER);
        root.addView(songView);
        singerView = new TextView(this);
        singerView.setGravity(Gravity.CENTER);
        root.addView(singerView);
        timeView = new TextView(this);
        timeView.setGravity(Gravity.CENTER);
        root.addView(timeView);

        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER);
        controls.setPadding(0, padding, 0, 0);
        controls.addView(button(android.R.drawable.ic_media_previous, () -> player.playPrevious()));
        playButton = button(android.R.drawable.ic_media_play, () -> player.togglePlayPause());
        controls.addView(playButton);
        controls.addView(button(android.R.drawable.ic_media_next, () -> player.playNext()));
        controls.addView(button(android.R.drawable.ic_menu_agenda,
                () -> PlayMusicSheet.newInstance().show(getSupportFragmentManager(), "PlayMusicSheet")));
        root.addView(controls);
        setContentView(root);
    }

    private ImageButton button(int icon, Runnable action) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(icon);
        button.setOnClickListener(v -> {
            action.run();
            refresh();
        });
        return button;
    }

    /** Plays the playlist's song at this index; the playlist sheet calls it when a song is tapped. */
    public void switchToPage(int position) {
        if (position >= 0 && position < player.getPlaylist().size()) {
            player.playSong(false, position);
            refresh();
        }
    }

    private void refresh() {
        MediaModel song = player.getCurrentModel();
        songView.setText(song != null ? song.getName() : player.getTitle());
        singerView.setText(song != null ? song.getSinger() : "");
        timeView.setText(player.getDurationText());
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }
}
