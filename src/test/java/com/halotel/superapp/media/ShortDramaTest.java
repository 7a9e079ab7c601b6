/*
 * Exercises the short-drama section reached as home tab 3: the hot list, the player screen opened
 * on a film, coin-priced locked episodes, the saved list and watch history, a home row's category
 * page and the search. Most tests sign the same number into both the app backend and the drama
 * service. Results are read back from the stub server's "drama" store, whose accounts are keyed by
 * the number without "+255", and from the shared player's video view through Players.url. Layout
 * checks compare window positions given by the at helper.
 */
package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import player.PlayerManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** Short drama: the Relax tab's films, a drama's episodes in its player, my list and history. */
@RunWith(RobolectricTestRunner.class)
public class ShortDramaTest {

    @Test
    public void aFilmFromTheHotListPlaysFromTheEpisodeTheUserReached() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        // The time is taken before the section opens so the history entry written by the play can
        // be required to be no older than this.
        long start = System.currentTimeMillis();
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        // The row lookup's result is discarded; the call runs before the film's title is read off
        // the screen.
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        assertTrue(AppSteps.texts(relax).contains("Harbour Lights"));
        assertTrue(AppSteps.byText(relax, "Harbour Lights").getHeight() > 0);
        // the search, notices and settings controls stand in a bar above the list
        View page = relax.findViewById(R.id.layoutContent);
        int[] list = new int[2];
        int[] at = new int[2];
        // list[1] is the refresh list's top edge in window coordinates. Each control's bottom (its
        // y plus height) must not pass it: a control at y 150 with height 48 ends at 198, which
        // passes against a list starting at 200.
        page.findViewById(R.id.swipe_refresh).getLocationInWindow(list);
        for (int id : new int[] {R.id.layout_title, R.id.ivNotify, R.id.ivSetting}) {
            View control = page.findViewById(id);
            control.getLocationInWindow(at);
            assertTrue(control.getHeight() > 0 && at[1] + control.getHeight() <= list[1]);
        }
        // the notices bell opens the notice list, as the home screen's does
        page.findViewById(R.id.ivNotify).performClick();
        // Only the started intent is inspected, by the suffix of its class name; the notice screen
        // itself is not opened.
        assertTrue(AppSteps.nextStarted(relax).getComponent().getClassName().endsWith(".NotificationActivity"));
        // the Continue watching row: its header, then the episode the user reached
        List<String> watching = AppSteps.texts(AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Continue watching"));
        assertEquals("Continue watching", watching.get(0));
        assertTrue(watching.toString(), watching.contains("Episode 2"));

        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        AppSteps.tapText(relax, "Harbour Lights");
        // open turns the started intent into a running activity, and the idle steps let the player
        // load its episode.
        Activity player = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.idle(3);

        // PlayerManager.instance is shared across screens, so the video view read here is the one
        // the player screen drives.
        BaseVideoView<?> video = PlayerManager.instance.getVideoView();
        // Playback starts at the reached episode rather than the film's first; the other tests
        // read the same path ending in 10201 and 10203 for the pages they land on.
        assertEquals("http://media.shortdrama.example/stream/drama/102/10202.mp4", Players.url(video));
        // Store.find picks the history entry whose film_id is "102"; its "at" time must be no
        // earlier than start.
        JsonObject watched = Store.find(Backend.server().store().file("drama").getAsJsonObject("accounts")
                .getAsJsonObject("712000001").getAsJsonArray("history"), "film_id", "102");
        assertTrue("the play went into the watch history", watched.get("at").getAsLong() >= start);
        assertEquals("PlayerDetailActivity", player.getClass().getSimpleName());
        // the episode's page shows the film and where it stands among its episodes
        assertTrue(AppSteps.texts(player).toString(), AppSteps.texts(player).containsAll(Arrays.asList("Harbour Lights", "2/3")));
        assertTrue(AppSteps.byText(player, "2/3").getHeight() > 0);
    }

    @Test
    public void aLockedEpisodeOpensOnceItsCoinsAreSpentAndNotWithoutThem() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        AppSteps.tapText(relax, "Harbour Lights");
        AppCompatActivity player = (AppCompatActivity) AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.idle(3);

        // episode 3 costs 25 coins; Amina holds 40 + 10 bonus: the bonus goes first
        ((ViewPager2) player.findViewById(R.id.view_pager_player)).setCurrentItem(2);
        AppSteps.idle(3);
        // The unlock dialog is found by a tag equal to the player activity's canonical class name.
        DialogFragment confirm = (DialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag(player.getClass().getCanonicalName());
        // Confirming spends the coins. The longer idle lets the purchase and the switch to the
        // unlocked stream finish before the store is read.
        confirm.getDialog().findViewById(R.id.btn_play).performClick();
        AppSteps.idle(4);

        JsonObject account = account("712000001");
        assertEquals(25, account.get("coin_main").getAsLong());
        assertEquals(0, account.get("coin_bonus").getAsLong());
        assertEquals("http://media.shortdrama.example/stream/drama/102/10203.mp4",
                Players.url(PlayerManager.instance.getVideoView()));
    }

    @Test
    public void withTooFewCoinsTheLockedEpisodeOffersTopUpAndSpendsNothing() throws Exception {
        // The second account does not hold enough coins for episode 3, so the same page swipe
        // brings up the top-up offer instead of a purchase.
        Backend.signIn("+255712000002");
        App.signInDrama("+255712000002");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        AppSteps.tapText(relax, "Harbour Lights");
        AppCompatActivity player = (AppCompatActivity) AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.idle(3);
        ((ViewPager2) player.findViewById(R.id.view_pager_player)).setCurrentItem(2);
        AppSteps.idle(3);

        DialogFragment offer = (DialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag(player.getClass().getCanonicalName());
        // The fragment found under the same tag is the unlock dialog, here offering plans rather
        // than a direct spend.
        assertEquals("UnlockChapterDialog", offer.getClass().getSimpleName());
        // the offer lists the stand-in's plans (its rows take the list's view type from productType)
        View sheet = offer.getDialog().getWindow().getDecorView();
        AppSteps.waitForOrFail(() -> AppSteps.texts(sheet).contains("VIP week"), () -> AppSteps.texts(sheet));
        // An empty unlocked list and a player still on the first episode's stream show that
        // nothing was spent and the player did not move on.
        assertEquals(0, account("712000002").getAsJsonArray("unlocked").size());
        assertEquals("http://media.shortdrama.example/stream/drama/102/10201.mp4",
                Players.url(PlayerManager.instance.getVideoView()));
    }

    @Test
    public void myListAndHistoryKeepWhatTheUserSavedAndWatched() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        Activity home = AppSteps.startToHome();
        Activity relax = AppSteps.tab(home, 3);
        // the For you page: its save control stands beside the title, the bottom bar below the pages
        AppSteps.tapText(relax, "For you");
        AppSteps.idle(3);
        View forYou = relax.findViewById(R.id.view_pager_for_you);
        View title = forYou.findViewById(R.id.tv_title);
        // The save button's left edge must sit at or right of the title's right edge (its x plus
        // width), so the two stand side by side.
        assertTrue(at(forYou.findViewById(R.id.btn_save))[0] >= at(title)[0] + title.getWidth());
        View main = relax.findViewById(R.id.view_pager_main);
        // The bottom bar's top must be at or below the pager's bottom (its y plus height).
        assertTrue(at(relax.findViewById(R.id.nav_view))[1] >= at(main)[1] + main.getHeight());
        AppSteps.tapText(relax, "My list");
        AppSteps.waitForText(relax, "The Tea Seller's Secret");
        // listTexts gives each row's count and then its title, so one saved film yields two
        // entries.
        assertEquals(Arrays.asList("5.2k", "The Tea Seller's Secret"), AppSteps.listTexts(relax, "MyListAdapter"));
        // its back and search icons form one row above the list
        View myList = AppSteps.list(relax, "MyListAdapter", 0);
        while (myList.findViewById(R.id.ivSearch) == null) myList = (View) myList.getParent();
        // Equal y coordinates for the back and search icons put them on one row.
        assertEquals(at(myList.findViewById(R.id.ivBack))[1], at(myList.findViewById(R.id.ivSearch))[1]);

        AppSteps.tapText(relax, "Hot");
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        AppSteps.tapText(relax, "Harbour Lights");
        Activity player = AppSteps.open(AppSteps.nextStarted(relax));
        ViewPager2 pages = player.findViewById(R.id.view_pager_player);
        ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(pages.getCurrentItem())
                .itemView.findViewById(R.id.btn_save).performClick();
        AppSteps.idle(2);

        AppSteps.tapText(relax, "My list");
        relax.findViewById(R.id.ivHistory).performClick();
        Activity history = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.waitForText(history, "Harbour Lights");
        // its title stands above the list
        assertEquals("Watch history", AppSteps.texts(history).get(0));
        // Index 1 because each row gives its count first and its title second.
        assertEquals("Harbour Lights", AppSteps.listTexts(history, "MyListAdapter").get(1));

        // Going back to the section from home and reopening My list checks that the saved film is
        // kept, not just shown once.
        Activity again = AppSteps.tab(home, 3);
        AppSteps.tapText(again, "My list");
        assertTrue(AppSteps.listTexts(again, "MyListAdapter").contains("Harbour Lights"));
    }

    @Test
    public void aHomeRowOpensItsCategoryPage() throws Exception {
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "New releases");
        View title = AppSteps.byText(relax.getWindow().getDecorView(), "New releases");
        // The climb stops at the first ancestor whose parent contains a layout_title, which is the
        // header of the row holding "New releases".
        while (((View) title.getParent()).findViewById(R.id.layout_title) == null) {
            title = (View) title.getParent();
        }
        ((View) title.getParent()).findViewById(R.id.layout_title).performClick();
        AppSteps.idle(1);
        Activity category = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.waitForText(category, "My Brother's Shop");
        // the row's page lists every film of the row, the newest first
        assertEquals(Arrays.asList("2.7k", "My Brother's Shop", "3.9k", "Rain on Kilimanjaro", "8.1k", "Harbour Lights",
                "5.2k", "The Tea Seller's Secret"), AppSteps.listTexts(category, "CategoryAdapter"));
    }

    @Test
    public void theHomeSearchFindsAFilmByItsName() throws Exception {
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        // layout_title inside layoutContent is the bar's search control, so clicking it starts the
        // search screen.
        relax.findViewById(R.id.layoutContent).findViewById(R.id.layout_title).performClick();
        AppSteps.idle(1);
        Activity search = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.type(search, R.id.edtSearch, "Harbour");
        // the results list below the search box shows the film (it had no height)
        assertTrue(AppSteps.waitForText(search, "A ferry captain returns to Zanzibar to settle a debt."));
    }

    /**
     * Returns the view's window position as [x, y], the form the layout checks compare.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /**
     * Reads the live account record from the stub server's drama store by the number without
     * "+255".
     */
    private static JsonObject account(String number) {
        return Backend.server().store().file("drama").getAsJsonObject("accounts").getAsJsonObject(number);
    }
}
