package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.sollano.halo.ranking.users.RankingUserActivity;

import org.junit.Test;

import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Halo movies (the Relax screen's Movie tab): its tabs of films, a film's page, the users' ranking. */
@RunWith(RobolectricTestRunner.class)
public class HaloMovieTest {

    @Test
    public void aFilmOpensItsPageAndTheRankingListsTheUsers() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(2);
        AppSteps.idle(3);
        AppSteps.tapText(relax, "Serengeti Run");
        Activity film = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.idle(2);
        WebView page = AppSteps.find(film.getWindow().getDecorView(), WebView.class);
        assertEquals("http://shortdrama.service.example/halo/film/201", shadowOf(page).getLastLoadedUrl());
        assertEquals("Bearer tok-amina-7f3a9c", shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));

        relax.findViewById(R.id.ivRating).performClick();
        Activity ranking = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.waitForText(ranking, "712000001");
        // users ranked by the halo films they watched: Baraka 5, Amina 3
        // the top three each show their name over their count
        assertEquals(Arrays.asList("Most films watched", "712000002", "5", "712000001", "3"), AppSteps.texts(ranking));
        View name = ranking.findViewById(R.id.tvName1);
        View count = ranking.findViewById(R.id.tvScore1);
        assertTrue(count.getLeft() >= name.getLeft() && count.getRight() <= name.getRight());
        assertEquals(name.getBottom(), count.getTop());
    }

    @Test
    public void theRankingRecreatedShowsTheNewCountsOnce() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(2);
        AppSteps.idle(3);
        relax.findViewById(R.id.ivRating).performClick();
        ActivityController<RankingUserActivity> ranking = Robolectric.buildActivity(RankingUserActivity.class, AppSteps.nextStarted(relax)).setup();
        assertTrue(AppSteps.waitForText(ranking.get(), "712000001"));
        // Amina watches Serengeti Run four times more, then the screen is recreated (a rotation) and loads again
        Backend.server().store().file("drama").getAsJsonObject("accounts").getAsJsonObject("712000001")
                .getAsJsonArray("history").get(1).getAsJsonObject().addProperty("views", 7);
        ranking.recreate();
        AppSteps.waitForText(ranking.get(), "7");
        AppSteps.idle(2);
        // the new ranking alone (the old page stayed first, the new one was added after it)
        assertEquals(Arrays.asList("Most films watched", "712000001", "7", "712000002", "5"), AppSteps.texts(ranking.get()));
        ranking.pause().stop().destroy();
    }

    @Test
    public void aTabOfFilmsOpensItsCategory() throws Exception {
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(2);
        AppSteps.idle(3);
        // the movie home's notices bell opens the notice list
        AppSteps.find(AppSteps.screen(relax), v -> v.getId() == R.id.ivNotify && v.isShown()).performClick();
        assertTrue(AppSteps.nextStarted(relax).getComponent().getClassName().endsWith(".NotificationActivity"));
        AppSteps.list(relax, "HomeAdapter", 1).getChildAt(0).findViewById(R.id.layout_title).performClick();
        AppSteps.idle(1);
        Activity category = AppSteps.open(AppSteps.nextStarted(relax));
        AppSteps.waitForText(category, "Night Bus to Mwanza");
        // the first film's name lies within its cell (a background View pushed it out)
        View cell = AppSteps.list(category, "CategoryAdapter", 0).getChildAt(0);
        assertTrue(cell.findViewById(R.id.txtName).getBottom() <= cell.getHeight());
        // the category's title stands above its films
        assertEquals(Arrays.asList("Action", "12.0k", "Serengeti Run", "6.3k", "Night Bus to Mwanza"), AppSteps.texts(category));
        assertTrue(category.findViewById(R.id.viewHeader).getBottom() <= category.findViewById(R.id.swipe_refresh).getTop());
        // a film tapped opens its page
        AppSteps.tapText(category, "Night Bus to Mwanza");
        Activity film = AppSteps.open(AppSteps.nextStarted(category));
        assertEquals("http://shortdrama.service.example/halo/film/203", shadowOf(AppSteps.find(film.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aSignedInUsersMenuOpensTheWatchHistory() throws Exception {
        Backend.signIn("+255712000001");
        App.signInDrama("+255712000001");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        ((BottomNavigationView) relax.findViewById(R.id.nav_view)).setSelectedItemId(2);
        AppSteps.idle(3);
        // the movie home's menu button (the other tabs' pages stand beside it, off the screen)
        AppSteps.find(AppSteps.screen(relax), v -> v.getId() == R.id.ivSetting && v.getGlobalVisibleRect(new Rect())).performClick();
        AppSteps.idle(1);
        // the menu's History opens Amina's watch history, not a login prompt
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            View item = ((android.app.Dialog) dialog).findViewById(R.id.btnHistory);
            if (item != null) item.performClick();
        }
        Activity history = AppSteps.follow(relax);
        // Harbour Lights, watched to its second of three episodes
        assertTrue(AppSteps.waitForText(history, "Episode 2 of 3"));
    }
}
