package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonArray;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.database.ConfigUserDatabase;
import core.media.kit.api.common.player.PlayerManager;
import stubserver.Store;

/** The games list (and its App tab), a turn of the shake game with its prize, and game live. */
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
        Map<?, ?> players = players();
        int before = players.size();
        AppSteps.tap(row.findViewById(R.id.tvw_play_game));
        GameLiveActivity live = (GameLiveActivity) AppSteps.follow(games);
        Supplier<StyledPlayerView> video = () -> AppSteps.find(live.findViewById(R.id.frVideo), StyledPlayerView.class);
        AppSteps.waitForOrFail(() -> video.get() != null && video.get().getPlayer().getCurrentMediaItem() != null);
        // the screen made one player, the game's (its first resume, before the game came, made
        // another that nothing released)
        assertEquals(before + 1, players.size());

        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameLiveFragment);
        assertEquals("http://content-vip.example/stream/video/live-3.mp4",
                video.get().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the game's panel, its guide link, is on the screen under the video (the video took the screen)
        View guide = AppSteps.byText(live, live.getString(R.string.bp_guide));
        assertTrue(guide.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** Game live left (back) before the game came: no player is made for the closed screen (one played on, never released). */
    @Test
    public void gameLiveLeftBeforeTheGameCameMakesNoPlayer() throws Exception {
        Activity games = gamesList(AppSteps.signedInHome(AMINA));
        Map<?, ?> players = players();
        int before = players.size();
        AppSteps.tap(AppSteps.row(AppSteps.list(games, "GameAdapter", 0), "Play live with everyone").findViewById(R.id.tvw_play_game));
        ActivityController<? extends Activity> live = Robolectric.buildActivity(GameLiveActivity.class, AppSteps.nextStarted(games)).create();
        live.get().onBackPressed();
        live.destroy();
        AppSteps.idle(3);
        assertEquals(before, players.size());
    }

    /** Game live turned before the game came: only the new screen makes a player (the destroyed one made one too, never released). */
    @Test
    public void gameLiveTurnedBeforeTheGameCameMakesOnePlayer() throws Exception {
        Activity games = gamesList(AppSteps.signedInHome(AMINA));
        Map<?, ?> players = players();
        int before = players.size();
        AppSteps.tap(AppSteps.row(AppSteps.list(games, "GameAdapter", 0), "Play live with everyone").findViewById(R.id.tvw_play_game));
        ActivityController<? extends Activity> live = Robolectric.buildActivity(GameLiveActivity.class, AppSteps.nextStarted(games)).create();
        live.recreate();
        AppSteps.waitFor(() -> players.size() > before);
        AppSteps.idle(3);
        assertEquals(before + 1, players.size());
    }

    /** The players PlayerManager keeps, by tag. */
    private static Map<?, ?> players() throws Exception {
        Field kept = PlayerManager.class.getDeclaredField("PLAYERS");
        kept.setAccessible(true);
        return (Map<?, ?>) kept.get(null);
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

    /**
     * Lets the app run until the condition holds (60 s at the most), Robolectric's clock kept with the real one: the IQ round
     * is timed by both (its screens by the phone's clock, their next steps by the looper's), as on a phone. The clock moves
     * on in steps of 100 ms at the most, the condition looked at after each, so that no screen passes unseen on a loaded machine.
     */
    private static void inRealTime(BooleanSupplier condition, Supplier<Object> instead) throws InterruptedException {
        long start = System.currentTimeMillis(), last = start;
        while (!condition.getAsBoolean() && System.currentTimeMillis() - start < 60000) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            for (long step = last; step < now && !condition.getAsBoolean(); step += 100) {
                org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, now - step)));
            }
            last = now;
        }
        assertTrue("waited in vain; there was: " + instead.get(), condition.getAsBoolean());
    }

    /** A round of the IQ quiz: the wait for the match, the stand-in's question, the answer chosen, checked there when answering closes, the score shown. */
    @Test
    public void theIqQuizAsksAQuestionAndChecksTheAnswer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0)); // the waiting music, the answer's click
        // a home without its announcement row: the row's endless marquee moves Robolectric's clock on with each frame
        JsonArray sections = Backend.server().store().list("home", "sections");
        sections.remove(Store.find(sections, "id", "28"));
        // the match starts 15 s after the tap: the waiting screen, the match's countdown (10 s), then the first question (30 s
        // to answer: on a loaded machine the answer's tap can come seconds after the question shows)
        Store.find(Backend.server().store().list("games", "iq"), "matchId", "iq-1-20261201").addProperty("answerTime", 30);
        ViettelIQActivity iq = iqQuiz(15000L);
        inRealTime(() -> AppSteps.texts(iq).contains("Starts in"), () -> AppSteps.texts(iq));
        inRealTime(() -> AppSteps.texts(iq).stream().anyMatch(t -> t.matches("[0-5] seconds")), () -> AppSteps.texts(iq));
        inRealTime(() -> AppSteps.byText(iq, "32") != null, () -> AppSteps.texts(iq));
        // the answers show in their boxes before one is chosen (they were bare lines)
        View box = iq.findViewById(R.id.root_answer_1);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(box.getWidth(), box.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        box.draw(new android.graphics.Canvas(drawn));
        assertTrue(drawn.getPixel(box.getWidth() / 2, box.getHeight() / 2) != 0);
        iq.findViewById(R.id.root_answer_2).performClick(); // "32"
        inRealTime(() -> AppSteps.texts(iq).contains("Right! 1 of 3 answered right"), () -> AppSteps.texts(iq) + ", answers at the stand-in: "
                + Store.find(Backend.server().store().list("games", "iq"), "matchId", "iq-1-20261201").get("answers"));

        assertTrue(AppSteps.texts(iq).toString(), AppSteps.texts(iq).contains("Which number comes next: 2, 4, 8, 16, ...?"));
        JsonObject answer = Store.find(Backend.server().store().list("games", "iq"), "matchId", "iq-1-20261201").getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals(AMINA + " q1 b", answer.get("msisdn").getAsString() + " " + answer.get("questionId").getAsString() + " " + answer.get("answerId").getAsString());
    }
}
