/*
 * Builds the player screen in code and keeps it in step with the shared MusicPlayer. A main-thread
 * loop re-runs refresh every second while the screen is resumed, and every button also refreshes
 * right after its action. refresh copies the player's playlist into the pager's pages when it
 * differs, moves the pager to the current index and redraws the title, singer, time and play icon.
 * Swiping to another page plays that song. onStart stops the floating player, and onStop starts it
 * while a song plays or prepares.
 */
package com.jalrolix.mocha.module.valtelix;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;

import app.comment.MusicPlayer;
import com.jalrolix.mocha.module.valtelix.widget.floatingView.ValtelixFloatingViewService;
import music.HomePlayerFragment;
import music.LyricBottomSheetFragment;
import music.PlayMusicSheet;

/**
 * The music player screen, opened when a song is played and from the player's notification and
 * the floating player: the playlist's songs as pages (HomePlayerFragment; swiping to one plays it),
 * the song that plays now, play/pause, previous, next, its lyric sheet, and
 * the playlist sheet, where a tapped song becomes the one that plays. While music plays and the
 * user leaves this screen, the floating player stands in for it.
 */
public class ValtelixPlayerActivity extends BaseSlidingFragmentActivity {
    private static final long REFRESH_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself after each run, so the single post in onResume starts a loop that only
     * removeCallbacks in onPause ends.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    private MusicPlayer player;
    private ViewPager pager;
    /** The playlist as the pages show it; taken again when the player's playlist changes. */
    private final ArrayList<MediaModel> pages = new ArrayList<>();
    private TextView songView;
    private TextView singerView;
    private TextView timeView;
    private ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = ((ApplicationController) getApplication()).getSessionManager();

        // 24dp in pixels, e.g. 72 px at density 3.0.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        pager = new ViewPager(this);
        // The pager needs an id because the FragmentStatePagerAdapter adds its page fragments to
        // that container.
        pager.setId(R.id.view_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(Object page) {
                // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a changed
                // playlist never keeps showing the previous song fragments.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putSerializable("KEY_SONG", pages.get(position));
                return HomePlayerFragment.newInstance(args);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The check breaks a loop: refresh moves the pager with setCurrentItem, which
                // calls onPageSelected. Without the check, switchToPage would call playSong again
                // for the song that is already current.
                if (position != player.getCurrentIndex()) switchToPage(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the space the texts and controls leave.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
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
        controls.addView(button(android.R.drawable.ic_menu_info_details, this::showLyric));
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
        // Indices outside the player's playlist are ignored.
        if (position >= 0 && position < player.getPlaylist().size()) {
            player.playSong(false, position);
            refresh();
        }
    }

    /** The lyric of the song that plays now, in its sheet. */
    private void showLyric() {
        // With no current song, the lyric button does nothing.
        MediaModel song = player.getCurrentModel();
        if (song == null) return;
        LyricBottomSheetFragment.newInstance(song, player, new LyricBottomSheetFragment.LyricActionListener() {
            @Override
            public void onLikeClicked() {
            }

            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onPlayClicked() {
                player.togglePlayPause();
                refresh();
            }
        }).show(getSupportFragmentManager(), "LyricBottomSheetFragment");
    }

    private void refresh() {
        MediaModel song = player.getCurrentModel();
        ArrayList<MediaModel> playlist = player.getPlaylist() == null ? new ArrayList<>() : player.getPlaylist();
        // ArrayList.equals compares the songs in order, so the pages are copied and the adapter
        // rebuilt only when the playlist changed, not on every tick. A null playlist counts as
        // empty.
        if (!pages.equals(playlist)) {
            pages.clear();
            pages.addAll(playlist);
            pager.getAdapter().notifyDataSetChanged();
        }
        // Jumps without animation, e.g. after next or previous has moved the player's index.
        if (pager.getCurrentItem() != player.getCurrentIndex()) pager.setCurrentItem(player.getCurrentIndex(), false);
        // With no current song, the player's own title is shown and the singer line is blank.
        songView.setText(song != null ? song.getName() : player.getTitle());
        singerView.setText(song != null ? song.getSinger() : "");
        timeView.setText(player.getDurationText());
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen is visible again, so the floating player that stood in for it is stopped.
        stopService(new Intent(this, ValtelixFloatingViewService.class));
    }

    @Override
    protected void onStop() {
        // the floating player keeps the music at hand while the user is elsewhere (it draws over
        // other screens, which the user allows in the settings)
        if (player.isPlaying() || player.getPlayState() == MusicPlayer.MusicState.PREPARING) {
            // A song that is still preparing counts as playing. Without the draw-over-other-apps
            // permission, no floating player is started.
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent(this, ValtelixFloatingViewService.class));
            }
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        // Removing the pending run stops the loop, so nothing refreshes while the screen is
        // paused.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }
}
