package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.sollano.shortbinge.business.TaskRewardManager;
import com.sollano.shortbinge.business.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.Arrays;

import stubserver.Store;

/** The home Reward tab, Relax's Reward tab (missions and daily check-in), the daily quest, the lucky box and its packages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardTest {

    private static JsonObject member(String list, String msisdn) {
        return Store.find(Backend.server().store().list("rewards", list), "msisdn", msisdn);
    }

    /** The home Reward tab: halo coins, the week's check-in days and the missions; today's check-in waits for its ad. */
    @Test
    public void homeRewardTabShowsCoinsDaysAndMissions() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 4);
        AppSteps.waitFor(() -> AppSteps.texts(home).contains("Top up today"));
        assertTrue(AppSteps.texts(home).containsAll(Arrays.asList("120", home.getString(R.string.check_in_streak, 2),
                "Day 1", "Today", "+15", "Day 7", "Key tasks", "Watch a video", "Top up", "Follow our page")));
        // the coins show whole (the list above them took the tab's height and cut them)
        android.widget.TextView coins = (android.widget.TextView) AppSteps.byText(home, "120");
        assertTrue(coins.getHeight() >= coins.getLineHeight());

        // today's card asks for the rewarded ad first; none is served here, so nobody is checked in
        AppSteps.tapText(home, "Today");
        AppSteps.idle(2);
        assertEquals(120, member("members", AMINA).get("coins").getAsLong());
        assertEquals(2, member("members", AMINA).get("streak").getAsInt());

        // a mission with a web page opens it in the app's web view
        AppSteps.tapText(home, "Follow");
        Activity page = AppSteps.follow(home);
        assertEquals(WebViewNewActivity.class, page.getClass());
        assertEquals("https://social.example/halotel", page.getIntent().getStringExtra("data"));
    }

    /** Relax's Reward tab: missions and check-in days show; today's check-in adds its coins once, a second is refused. */
    @Test
    public void checksInOnceADayAndShowsTheMissions() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        // the signed-in start made the short-drama session (loginOpenid with the account's token)
        AppSteps.waitFor(() -> UserSession.Companion.getInstance().hasAccessToken());
        assertEquals(Store.localNumber(AMINA), UserSession.Companion.getInstance().getUserIdString());
        Activity relax = AppSteps.tab(home, 3);
        // Relax's screen loads the short-drama balance (payment/get-balance-v2)
        AppSteps.waitFor(() -> UserSession.Companion.getInstance().getCoinTotal() > 0);
        long coins = UserSession.Companion.getInstance().getCoinTotal();
        AppSteps.tapText(relax, "Reward");
        AppSteps.waitFor(() -> AppSteps.texts(relax).contains("Day 3"));
        assertTrue(AppSteps.texts(relax).containsAll(Arrays.asList("Day 1", "Day 7", "+15")));
        // the missions below the days, as a user scrolls to them
        RecyclerView rewards = AppSteps.list(relax, "RewardAdapter2", 0);
        assertNotNull(AppSteps.row(rewards, "Top up today"));
        assertNotNull(AppSteps.row(rewards, "Follow our page"));
        AppSteps.row(rewards, "Day 3");
        // a day cell's coins read on one line (they wrapped a character a line beside the icon)
        TextView dayCoins = ((android.view.View) AppSteps.byText(relax, "Day 3").getParent()).findViewById(R.id.txtCoins);
        assertEquals(1, dayCoins.getLineCount());

        AppSteps.tapText(relax, "Day 3");
        AppSteps.waitFor(() -> member("members", AMINA).get("coins").getAsLong() == 135);
        assertEquals(3, member("members", AMINA).get("streak").getAsInt());
        AppSteps.waitFor(() -> UserSession.Companion.getInstance().getCoinTotal() == coins + 15);
        assertEquals(coins + 15, UserSession.Companion.getInstance().getCoinTotal());

        assertTrue(AppSteps.texts(relax).containsAll(Arrays.asList("Checked in", "+15")));
        // the dialog is wide enough to read (its texts had the close icon's width)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getWidth() > 200);
        // Relax's coins badge follows the claim: the coins still to claim
        assertEquals("+" + TaskRewardManager.Companion.getInstance().getClaimableCoins(),
                ((TextView) relax.findViewById(R.id.tvCoins)).getText().toString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        AppSteps.idle(1);

        AppSteps.tapText(relax, "Day 3");
        AppSteps.idle(3);
        assertEquals(135, member("members", AMINA).get("coins").getAsLong());
        assertEquals(coins + 15, UserSession.Companion.getInstance().getCoinTotal());

        // the rules dialog is wide enough to read (its texts had the close icon's width)
        AppSteps.tapText(relax, "Rules");
        TextView rules = AppSteps.screen(relax).findViewById(R.id.txtDesc);
        assertTrue(rules.getText().toString().contains("Check in every day"));
        assertTrue(rules.getWidth() > 200);
    }

    /** The lucky-box packages link opens the packages screen (self-care type 33) with the served packages. */
    @Test
    public void luckyBoxPackagesLinkShowsThePackages() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://luckyboxpackages");
        Activity packs = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(packs).contains("500 MB"));
        assertTrue(AppSteps.texts(packs).containsAll(Arrays.asList("+5", "1,000 TZS", "+12", "1024 MB", "2,000 TZS")));
    }

    /** The lucky box (halotel://luckygame): its missions show, and a spin shows the prize won and uses one of the user's turns. */
    @Test
    public void luckyBoxShowsMissionsAndSpinsAPrize() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://luckygame");
        AppSteps.tap(home, R.id.getAds);
        AppSteps.waitForOrFail(() -> AppSteps.texts(home).contains("Watch a video"), () -> AppSteps.texts(home));
        assertTrue(AppSteps.texts(home).containsAll(Arrays.asList("Buy a lucky-box package", "+2", "500 MB")));

        AppSteps.waitFor(() -> AppSteps.view(home, R.id.btnOpen).isEnabled());
        // Open is on the dialog (an empty view above it took the dialog's height, and it had no picture)
        assertTrue(AppSteps.view(home, R.id.btnOpen).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(home, R.id.btnOpen);
        com.google.gson.JsonArray wins = Backend.server().store().list("start", "wins");
        AppSteps.waitForOrFail(() -> AMINA.equals(wins.get(wins.size() - 1).getAsJsonObject().get("msisdn").getAsString()));
        String prize = wins.get(wins.size() - 1).getAsJsonObject().get("prize").getAsString();
        AppSteps.waitForOrFail(() -> prize.contentEquals(((TextView) AppSteps.view(home, R.id.tvPoint)).getText()), () -> AppSteps.texts(home));
        assertEquals(2, Store.find(Backend.server().store().list("start", "turns"), "msisdn", AMINA).get("turn").getAsInt());
    }

    /** The daily quest dialog claims today's reward; today cannot be claimed a second time. */
    @Test
    public void claimsTheDailyQuestOnce() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://dailyquest");
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        String day = "Day " + (today + 1);
        AppSteps.waitFor(() -> AppSteps.texts(home).contains(day));
        assertTrue(AppSteps.view(home, com.halotel.superapp.R.id.btnClaim).getGlobalVisibleRect(new android.graphics.Rect()));
        // the two bonus cards' claim buttons say so (they were blank)
        assertEquals(3, AppSteps.texts(home).stream().filter(home.getString(R.string.label_claim)::equals).count());
        // the day list sits below Claim, not over it
        assertTrue(AppSteps.view(home, R.id.recyclerView).getTop() >= AppSteps.view(home, R.id.btnClaim).getBottom());
        AppSteps.tapText(home, day);
        AppSteps.tap(home, com.halotel.superapp.R.id.btnClaim);
        AppSteps.waitFor(() -> member("questMembers", AMINA).getAsJsonArray("days").size() == 1);
        long points = member("questMembers", AMINA).get("points").getAsLong();
        assertTrue(points > 0);

        AppSteps.tapText(home, day);
        AppSteps.tap(home, com.halotel.superapp.R.id.btnClaim);
        assertEquals(1, member("questMembers", AMINA).getAsJsonArray("days").size());
        assertEquals(points, member("questMembers", AMINA).get("points").getAsLong());
    }

    /** Both bonus cards claimed before the first answer came: the second claim is not shown as a server error (its answer read the selection the first had cleared, threw, and showed as failed). */
    @Test
    public void bothBonusesClaimedAtOnceShowNoError() throws Exception {
        // Amina checked in on every day of this month and this week: both bonuses are open
        LocalDate today = LocalDate.now();
        com.google.gson.JsonArray days = member("questMembers", AMINA).getAsJsonArray("days");
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            days.add(d.toString());
        }
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.minusDays(today.getDayOfWeek().getValue() - 1 - i);
            if (d.getMonth() != today.getMonth()) {
                days.add(d.toString());
            }
        }
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://dailyquest");
        AppSteps.waitForOrFail(() -> AppSteps.texts(home).contains("A full month"), () -> AppSteps.texts(home));
        ((android.view.View) AppSteps.byText(home, "7 days in a row").getParent()).findViewById(R.id.btnClaim).performClick();
        ((android.view.View) AppSteps.byText(home, "A full month").getParent()).findViewById(R.id.btnClaim).performClick();
        AppSteps.waitFor(() -> member("questMembers", AMINA).getAsJsonArray("bonuses").size() == 2);
        AppSteps.idle(2);
        assertEquals(2, member("questMembers", AMINA).getAsJsonArray("bonuses").size());
        android.widget.Toast shown = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue(shown == null || !AppSteps.texts(shown.getView()).contains(home.getString(R.string.e500_internal_server_error)));
    }

    /** A bonus claim the server refuses (taken meanwhile on another phone): its card shows Claim again (its spinner turned for ever). */
    @Test
    public void aRefusedBonusClaimShowsItsClaimButtonAgain() throws Exception {
        // Amina checked in on every day of this month: the month's bonus is open
        LocalDate today = LocalDate.now();
        JsonObject quester = member("questMembers", AMINA);
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            quester.getAsJsonArray("days").add(d.toString());
        }
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://dailyquest");
        AppSteps.waitForOrFail(() -> AppSteps.texts(home).contains("A full month"), () -> AppSteps.texts(home));
        // the bonus is taken from another phone before this one's claim
        quester.getAsJsonArray("bonuses").add("9@" + today.toString().substring(0, 7));
        ((android.view.View) AppSteps.byText(home, "A full month").getParent()).findViewById(R.id.btnClaim).performClick();
        AppSteps.idle(3);
        android.view.View card = (android.view.View) AppSteps.byText(home, "A full month").getParent();
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.btnClaim).getVisibility());
        assertEquals(android.view.View.GONE, card.findViewById(R.id.loading).getVisibility());
    }

    /** Closing the daily quest dialog stops its countdown to midnight (it ticked on in the closed dialog). */
    @Test
    public void closingTheDailyQuestStopsItsCountdown() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://dailyquest");
        TextView time = (TextView) AppSteps.view(home, R.id.tvTime);
        AppSteps.tap(home, R.id.icClose);
        String shown = time.getText().toString();
        AppSteps.idle(3);
        assertEquals(shown, time.getText().toString());
    }
}
