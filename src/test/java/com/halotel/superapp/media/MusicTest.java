package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.widget.floatingView.ValtelixFloatingViewService;

import app.comment.MusicPlayer;
import music.HomePlayerFragment;
import music.LyricBottomSheetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Music (the Relax screen's Music tab): its home, a song in the app's player, its lyric, a song's download. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void aChartSongPlaysInTheAppsPlayerWithItsLyric() throws Exception {
        AppCompatActivity player = playerOfTheChartsFirstSong();
        MusicPlayer music = ApplicationController.getInstance().getSessionManager();
        assertEquals("Mvua ya Masika", music.getCurrentModel().getName());
        assertTrue(music.getCurrentModel().getMedia_url(), music.getCurrentModel().getMedia_url()
                .startsWith("http://music-media.example:8081/music/stream/4001.m4a"));
        assertTrue(AppSteps.texts(player).contains("Neema Said"));
        // frames come with the clock (the lyric sheet slides up over several frames)
        ShadowChoreographer.setPaused(true);
        ViewGroup controls = (ViewGroup) AppSteps.find(player.getWindow().getDecorView(), ImageButton.class).getParent();
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        AppSteps.idle(3);
        LyricBottomSheetFragment lyric = (LyricBottomSheetFragment) player.getSupportFragmentManager()
                .findFragmentByTag("LyricBottomSheetFragment");
        // the lyric file is fetched off the main thread
        AppSteps.waitForOrFail(() -> !lyric.getLrcView().getCurrentLine().isEmpty());
        assertEquals("Mvua ya masika inanyesha", lyric.getLrcView().getCurrentLine());

        // leaving the player while the song plays brings up the floating player (overlays allowed)
        assertTrue(music.isPlaying());
        ShadowSettings.setCanDrawOverlays(true);
        AppSteps.leave(player);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(s -> s.getComponent() != null
                        && s.getComponent().getClassName().equals(ValtelixFloatingViewService.class.getName())));
        Robolectric.buildService(ValtelixFloatingViewService.class).create().startCommand(0, 1);
        AppSteps.idle(1);
    }

    @Test
    public void thePlayersSongPagesShowTheAlbumsSongsAndASwipePlaysTheNext() throws Exception {
        AppCompatActivity player = playerOfTheChartsFirstSong();
        AppSteps.idle(1);
        // the album's two songs as pages, the one that plays shown with its listens
        ViewPager pages = player.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        HomePlayerFragment page = (HomePlayerFragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        assertTrue(AppSteps.texts(page.getView()).toString(), AppSteps.texts(page.getView())
                .containsAll(Arrays.asList("Mvua ya Masika", "Neema Said", "15K listens")));

        pages.setCurrentItem(1);
        AppSteps.idle(1);
        MusicPlayer music = ApplicationController.getInstance().getSessionManager();
        assertEquals("Kesho", music.getCurrentModel().getName());
        assertTrue(music.getCurrentModel().getMedia_url().startsWith("http://music-media.example:8081/music/stream/4004.m4a"));
        page = (HomePlayerFragment) pages.getAdapter().instantiateItem(pages, 1);
        assertTrue(AppSteps.texts(page.getView()).contains("Kesho"));
    }

    @Test
    public void aPhoneCallPausesTheSongUntilItEnds() throws Exception {
        playerOfTheChartsFirstSong();
        MusicPlayer music = ApplicationController.getInstance().getSessionManager();
        assertTrue(music.isPlaying());
        // the phone rings: the song waits (it played on through the call)
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_RINGING));
        AppSteps.idle(1);
        assertFalse(music.isPlaying());
        // the call is over: the song plays on
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_IDLE));
        AppSteps.idle(1);
        assertTrue(music.isPlaying());
    }

    @Test
    public void aSongDownloadedFromItsMenuIsListedInMyDownloads() throws Exception {
        Backend.signIn("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(3);
        AppSteps.idle(3);
        // the song row's more button: its option sheet, then the download dialog (the song is free)
        View row = AppSteps.byText(AppSteps.row(AppSteps.list(relax, "HomeAdapter", 0), "Hot songs"), "Harbour Night");
        while (row.findViewById(R.id.button_option) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.button_option).performClick();
        AppSteps.idle(1);
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download");
        AppSteps.idle(2);
        AppSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAction));
        // the song's file, as the stand-in serves it
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                "Downloads/4002_Harbour_Night.mp3");
        AppSteps.waitForOrFail(() -> file.length() > 0);

        assertTrue(AppSteps.view(relax, R.id.iv_download).getHeight() > 0);
        AppSteps.tap(relax, R.id.iv_download);
        Activity downloads = AppSteps.follow(relax);
        AppSteps.waitForOrFail(() -> AppSteps.byText(downloads, "Harbour Night") != null, () -> AppSteps.texts(downloads));
        // the list's spinner stops once the downloads are read (the view model hears the screen)
        assertEquals(View.GONE, downloads.findViewById(R.id.progressBar).getVisibility());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("/music/stream/4002.m4a"));
        // the chart's page (its header): the songs of the chart the app asks for, the most listened first
        View charts = AppSteps.row(AppSteps.list(relax, "HomeAdapter", 0), "Charts");
        assertTrue(AppSteps.byText(charts, "Mvua ya Masika").getHeight() > 0);
        AppSteps.tapText(relax, "Charts");
        // (the header also opens a chart page of no chart, which closes; HomeAdapter.onChartMore)
        AppSteps.nextStarted(relax);
        Activity chart = AppSteps.follow(relax);
        AppSteps.waitForOrFail(() -> AppSteps.byText(chart, "Mvua ya Masika") != null, () -> AppSteps.texts(chart));
        AppSteps.leave(chart);
        // further down the music home, its row of playlists
        AppSteps.tapText(AppSteps.row(AppSteps.list(relax, "HomeAdapter", 0), "Rainy day"), "Rainy day");
        // the playlist's page lists its songs under its header
        Activity playlist = AppSteps.follow(relax);
        AppSteps.waitForOrFail(() -> AppSteps.byText(playlist, "Mvua ya Masika") != null, () -> AppSteps.texts(playlist));
        assertTrue(AppSteps.byText(playlist, "Mvua ya Masika").getHeight() > 0);
    }

    @Test
    public void aPlaylistsOptionButtonOpensItsOptions() throws Exception {
        Backend.signIn("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(3);
        AppSteps.idle(3);
        AppSteps.tapText(AppSteps.row(AppSteps.list(relax, "HomeAdapter", 0), "Rainy day"), "Rainy day");
        Activity playlist = AppSteps.follow(relax);
        AppSteps.waitForOrFail(() -> AppSteps.byText(playlist, "Mvua ya Masika") != null, () -> AppSteps.texts(playlist));
        playlist.findViewById(R.id.button_option).performClick();
        AppSteps.idle(2);
        // the playlist's option sheet, under its name (the button did nothing)
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rainy day", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    /** Signed in: Relax -> Music -> the chart's first song -> its album -> the song: the app's player. */
    private static AppCompatActivity playerOfTheChartsFirstSong() throws Exception {
        Backend.signIn("+255712000001");
        // the phone's media engine: every stream prepares as a 3-minute track
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 10));
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(3);
        AppSteps.idle(3);
        AppSteps.tapText(AppSteps.row(AppSteps.list(relax, "HomeAdapter", 0), "Hot songs"), "Mvua ya Masika");
        Activity album = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.idle(3);
        // the album's name and count above its songs
        assertTrue(album.findViewById(R.id.tv_count).getBottom() <= album.findViewById(R.id.refresh_view).getTop());
        AppSteps.tapText(album, "Mvua ya Masika");
        return (AppCompatActivity) AppSteps.open(AppSteps.nextStarted(album));
    }
}
