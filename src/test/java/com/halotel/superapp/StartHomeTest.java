package com.halotel.superapp;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationTabs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.RewardTabFragment;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.new_home.SelfCareHomeFragment2;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;
import com.sollano.shortbinge.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pager.TabPagerAdapter;
import stubserver.Store;

/**
 * The app's start through the launcher to the home screen, its bottom tabs, and the home tab's
 * feed from the stand-in's data (stubs/server/data/home.json, start.json), anonymous and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    @Test
    public void anonymousStartReachesHomeAndEveryTabOpens() throws Exception {
        HomeActivity home = startToHome();
        List<String> texts = texts(home);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Home", "Self-care", "Mobile", "Relax", "Reward")));
        JsonObject services = section(3);
        assertTrue(texts.contains(name(services)));
        for (int i = 0; i < 4; i++) {
            assertTrue(texts.contains(name(services.getAsJsonArray("data").get(i).getAsJsonObject())));
        }
        // one row per section but those kept for signed-in users (the lucky box, My Halotel)
        assertEquals(sections(false), findFeed(home).getAdapter().getItemCount());

        BottomNavigationBar bar = home.findViewById(R.id.home_fragment_bottom_navigation_bar);
        ViewPager pager = home.findViewById(R.id.home_fragment_view_pager);
        Class<?>[] pages = {TabHomeFragmentV2.class, SelfCareHomeFragment2.class, TabMobileFragment.class, null, RewardTabFragment.class};
        for (int tab = 0; tab < pages.length; tab++) {
            BottomNavigationTabs.getTabs(bar).get(tab).performClick();
            idle(2);
            if (pages[tab] == null) {
                // Relax opens the short-drama app and the bar goes back to Home
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(0, bar.getCurrentSelectedPosition());
            } else {
                assertEquals(tab, pager.getCurrentItem());
                assertTrue(pages[tab].isInstance(((TabPagerAdapter) pager.getAdapter()).getPage(tab)));
            }
        }
        // the start's tracking posts and the tab click log reached the stand-in
        JsonObject start = Backend.server().store().file("start");
        assertNotNull(Store.find(start.getAsJsonArray("events"), "action_key", "app_launched"));
        for (int wait = 0; wait < 100 && Store.find(start.getAsJsonArray("clicks"), "item", "LOYALTY") == null; wait++) {
            Thread.sleep(100); // the click log is sent on the request queue's own thread
        }
        assertNotNull(Store.find(start.getAsJsonArray("clicks"), "item", "LOYALTY"));
    }

    /** Opening the Reward tab, the last of the bar, logs the loyalty click. */
    @Test
    public void theRewardTabLogsTheLoyaltyClick() throws Exception {
        HomeActivity home = startToHome();
        BottomNavigationBar bar = home.findViewById(R.id.home_fragment_bottom_navigation_bar);
        BottomNavigationTabs.getTabs(bar).get(4).performClick();
        idle(2);
        JsonObject start = Backend.server().store().file("start");
        for (int wait = 0; wait < 100 && Store.find(start.getAsJsonArray("clicks"), "item", "LOYALTY") == null; wait++) {
            Thread.sleep(100); // the click log is sent on the request queue's own thread
        }
        assertNotNull(Store.find(start.getAsJsonArray("clicks"), "item", "LOYALTY"));
    }

    @Test
    public void homeFeedItemOpensItsScreen() throws Exception {
        Backend.signIn("+255712000002");
        HomeActivity home = startToHome();
        RecyclerView banners = home.findViewById(R.id.vpBanner);
        assertEquals(Backend.server().store().list("home", "banners").size(), banners.getAdapter().getItemCount());
        JsonObject settings = null;
        for (JsonElement item : section(3).getAsJsonArray("data")) {
            if ("halotel://setting".equals(item.getAsJsonObject().get("deeplink").getAsString())) {
                settings = item.getAsJsonObject();
            }
        }
        View tile = byText(home.getWindow().getDecorView(), name(settings));
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        idle(1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // "Data bundles" of My Halotel opens the bundles list (a bare halotel://selfcare link opened nothing)
        Thread.sleep(1100);
        tile(home, name(section(9).getAsJsonArray("data").get(0).getAsJsonObject())).performClick();
        assertEquals(TabSelfCareActivity.class.getName(), AppSteps.follow(home).getClass().getName());

        // "Movies" opens the movie tab of the Relax app (halotel://halomovie, which wants a film id, opened nothing)
        Thread.sleep(1100);
        tile(home, name(section(6).getAsJsonArray("data").get(1).getAsJsonObject())).performClick();
        Intent movies = AppSteps.nextStarted(home);
        assertEquals(MainActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals(2, movies.getIntExtra("_key_index", -1));
    }

    @Test
    public void signedInStartShowsTheUsersOwnHome() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        JsonObject turns = Store.find(Backend.server().store().list("start", "turns"), "msisdn", "+255712000001");
        List<String> texts = texts(home);
        assertTrue(texts.contains(home.getString(R.string.count_turn, turns.get("turn").getAsInt())));
        RecyclerView feed = findFeed(home);
        assertEquals(sections(true), feed.getAdapter().getItemCount());
        // My Halotel, kept for signed-in users, ends the feed
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        idle(1);
        assertTrue(texts(home).contains(name(section(9))));
    }

    /** The tile showing the name, the feed scrolled until it shows. */
    private static View tile(HomeActivity home, String name) {
        RecyclerView feed = findFeed(home);
        View tile = null;
        for (int i = 0; tile == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            idle(1);
            tile = byText(home.getWindow().getDecorView(), name);
        }
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    /** From the manifest's launcher to the home screen, with the home feed loaded. */
    private static HomeActivity startToHome() throws Exception {
        HomeActivity home = AppSteps.startToHome();
        RecyclerView feed = findFeed(home);
        for (int wait = 0; wait < 50 && feed.getChildCount() == 0; wait++) {
            Thread.sleep(100);
            idle(1);
        }
        assertTrue("the home feed is empty", feed.getChildCount() > 0);
        return home;
    }

    private static RecyclerView findFeed(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.home_fragment_view_pager);
        return ((TabPagerAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.swipe_refresh_layout).findViewById(R.id.rv);
    }

    /** The home section of home.json with this id. */
    private static JsonObject section(int id) {
        return Store.find(Backend.server().store().list("home", "sections"), "id", String.valueOf(id));
    }

    /** How many sections of home.json a user sees, signed in or not. */
    private static int sections(boolean signedIn) {
        int count = 0;
        for (JsonElement section : Backend.server().store().list("home", "sections")) {
            JsonObject object = section.getAsJsonObject();
            if (signedIn || !object.has("signedIn") || !object.get("signedIn").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    /** The name the stand-in gives in the app's language. */
    private static String name(JsonObject item) {
        boolean swahili = "sw".equalsIgnoreCase(ApplicationController.getInstance().getAccountBusiness().getLanguageCode());
        return (swahili && item.has("nameSw") ? item.get("nameSw") : item.get("name")).getAsString();
    }
}
