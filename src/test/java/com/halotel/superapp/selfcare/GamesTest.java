package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ShakeGameActivity;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.KeyValue;
import com.jalrolix.mocha.module.gameLive.GameLiveActivity;
import com.jalrolix.mocha.module.gameLive.GameLiveFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.time.Instant;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.Supplier;

import app.database.ConfigUserDatabase;
import stubserver.Store;

/** Job 38: the games list (and its App tab), a turn of the shake game with its prize, and game live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    private static double data(String msisdn) {
        return Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", msisdn).get("dataVolume").getAsDouble();
    }

    /** Opens the games list from the Self-care tab. */
    private static Activity gamesList(Activity home) throws Exception {
        AppSteps.tab(home, 1);
        AppSteps.tapText(home, "Games");
        Activity games = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(games).contains("Shake to win"));
        assertTrue(AppSteps.texts(games).toString(), AppSteps.texts(games).containsAll(Arrays.asList("Shake to win", "IQ quiz", "Play live with everyone")));
        // the App tab beside the games lists the operator's other apps; the app leaves itself out
        AppSteps.waitFor(() -> AppSteps.texts(games).contains("HaloPesa"));
        assertTrue(AppSteps.texts(games).toString(), AppSteps.texts(games).contains("Send and receive money")
                && !AppSteps.texts(games).contains("Chat, calls and self-care"));
        // an app's row opens it (not installed here: its store page); the row's click sat on an empty line below it
        AppSteps.tapText(games, "HaloPesa");
        assertEquals("market://details?id=com.example.halopesa", org.robolectric.Shadows.shadowOf(games).getNextStartedActivity().getDataString());
        Thread.sleep(1100); // a second apart, as a user taps (links opened faster are ignored)
        return games;
    }

    /** Opens the shake game from the games list and shakes once (the phone's shake detector's call). */
    private static ShakeGameActivity shakeGame(Activity home) throws Exception {
        Activity games = gamesList(home);
        AppSteps.tap(games, R.id.tvw_play_game);
        ShakeGameActivity shake = (ShakeGameActivity) AppSteps.follow(games);
        shake.onShakeEvent(1);
        AppSteps.idle(3);
        return shake;
    }

    @Test
    public void shakesForAPrizeFromTheGamesList() throws Exception {
        ShakeGameActivity shake = shakeGame(AppSteps.signedInHome(AMINA));
        TextView result = shake.findViewById(R.id.shake_text_result);
        AppSteps.waitFor(() -> "You won 50 MB of data".contentEquals(result.getText()));

        assertEquals("You won 50 MB of data", result.getText().toString());
        assertTrue(AppSteps.texts(shake).contains(shake.getString(R.string.share_facebook)));
        // sharing draws the prize shown (the drawn layout was empty, and an empty picture threw)
        AppSteps.tapText(shake, shake.getString(R.string.share_facebook));
        assertEquals(1074, data(AMINA), 0.001);
        assertEquals(1, Backend.server().store().list("games", "shakes").size());
    }

    /** Game live from the games list: the game on now, from the stand-in, plays its stream above the game panel. */
    @Test
    public void gameLiveOpensFromTheGamesListOnTheLiveStream() throws Exception {
        Activity games = gamesList(AppSteps.signedInHome(AMINA));
        View row = AppSteps.row(AppSteps.list(games, "GameAdapter", 0), "Play live with everyone");
        AppSteps.tap(row.findViewById(R.id.tvw_play_game));
        GameLiveActivity live = (GameLiveActivity) AppSteps.follow(games);
        Supplier<StyledPlayerView> video = () -> AppSteps.find(live.findViewById(R.id.frVideo), StyledPlayerView.class);
        AppSteps.waitForOrFail(() -> video.get() != null && video.get().getPlayer().getCurrentMediaItem() != null);

        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameLiveFragment);
        assertEquals("http://content-vip.example/stream/video/live-3.mp4",
                video.get().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the game's panel, its guide link, is on the screen under the video (the video took the screen)
        View guide = AppSteps.byText(live, live.getString(R.string.bp_guide));
        assertTrue(guide.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** With the day's turns used up the shake is refused: no prize, the reason is shown. */
    @Test
    public void refusesAShakeWithNoTurnsLeft() throws Exception {
        synchronized (Backend.server().store()) {
            for (int i = 0; i < 3; i++) {
                JsonObject used = new JsonObject();
                used.addProperty("msisdn", AMINA);
                used.addProperty("date", LocalDate.now().toString());
                used.addProperty("prize", 12);
                Backend.server().store().list("games", "shakes").add(used);
            }
        }
        ShakeGameActivity shake = shakeGame(AppSteps.signedInHome(AMINA));
        AppSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("You have no turns left today", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Backend.server().store().list("games", "shakes").size());
        assertEquals(1024, data(AMINA), 0.001);
    }

    /** Opens the IQ quiz from the games list; its match starting startsIn ms after the tap (null: as the stand-in keeps it). */
    private static ViettelIQActivity iqQuiz(Long startsIn) throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        // the IQ game's host, as the app keeps it among its settings (config_user)
        ConfigUserDatabase.getInstance(ApplicationController.getInstance()).insertKeyValue(new KeyValue("domain.game.iq", "http://game.example"));
        ApplicationController.getInstance().getValtelixBusiness().reloadData();
        Activity games = gamesList(home);
        if (startsIn != null) {
            Store.find(Backend.server().store().list("games", "iq"), "matchId", "iq-1-20261201").addProperty("startTime", Instant.now().toEpochMilli() + startsIn);
        }
        AppSteps.tap(AppSteps.row(AppSteps.list(games, "GameAdapter", 0), "IQ quiz").findViewById(R.id.tvw_play_game));
        return (ViettelIQActivity) AppSteps.follow(games);
    }

    /** The IQ quiz from the games list, after its last match: the match's winners and prizes, from the stand-in. */
    @Test
    public void theIqQuizShowsTheWinnersOfItsLastMatch() throws Exception {
        ViettelIQActivity iq = iqQuiz(null);
        AppSteps.waitForOrFail(() -> AppSteps.texts(iq).contains("Baraka Mushi"), () -> AppSteps.texts(iq).toString());

        assertTrue(AppSteps.texts(iq).toString(), AppSteps.texts(iq).containsAll(Arrays.asList("Neema Said", "10,000 TSh", "20,000 TSh")));
        assertEquals(3, Store.find(Backend.server().store().list("games", "iq"), "matchId", "iq-1-20261201").getAsJsonArray("players").size());
    }
}
