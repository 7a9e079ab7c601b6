package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.signIn;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;
import com.jalrolix.mocha.module.search.fragment.SearchFragment;
import com.jalrolix.mocha.module.search.fragment.SearchSuggestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.contacts.HomeTabManager;
import app.search.SearchPagerAdapter;
import stubserver.Store;

/** A keyword gives results in the search tabs, from the stand-in and the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aKeywordFillsTheTabsFromTheStandInAndTheContacts() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Neema", "0712000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_search).performClick();
        Activity search = follow(home);
        assertTrue(search instanceof SearchAllActivity);

        // before a keyword the result tabs and the clear control are not shown
        assertFalse(search.findViewById(R.id.tab_layout).isShown() || search.findViewById(R.id.button_clear).isShown());
        ((EditText) search.findViewById(R.id.edit_search)).setText("ba");
        int videos = Store.search(Backend.server().store().list("search", "videos"), "ba", "name", "description").size();
        int channels = Store.search(Backend.server().store().list("search", "channels"), "ba", "name", "description").size();
        String videoTab = search.getString(R.string.search_tab_video_result, String.valueOf(videos));
        String channelTab = search.getString(R.string.search_tab_channel_result, String.valueOf(channels));
        String chatTab = search.getString(R.string.search_tab_chat_result, "1");
        waitForOrFail(() -> texts(search).containsAll(java.util.List.of(videoTab, channelTab, chatTab)), () -> texts(search));
        // the songs, films, news and Tiin articles the keyword finds
        int songs = Store.filter(Store.search(Backend.server().store().list("search", "music"), "ba", "full_name", "full_singer"), "type", "song").size();
        int films = Store.search(Backend.server().store().list("search", "movies"), "ba", "name", "description").size();
        int news = Store.search(Backend.server().store().list("news", "articles"), "ba", "title", "sapo").size();
        int tiin = Store.search(Backend.server().store().list("search", "tiin"), "ba", "Title", "Shapo").size();
        java.util.List<String> tabs = java.util.List.of(search.getString(R.string.search_tab_music_result, String.valueOf(songs)),
                search.getString(R.string.search_tab_movies_result, String.valueOf(films)),
                search.getString(R.string.search_tab_news_result, String.valueOf(news)),
                search.getString(R.string.search_tab_tiin_result, String.valueOf(tiin)));
        assertTrue(tabs.toString(), songs > 0 && films > 0 && news > 0 && tiin > 0);
        waitForOrFail(() -> texts(search).containsAll(tabs), () -> texts(search));
        // the All tab's boxes show their rows
        ViewGroup all = ((FragmentActivity) search).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchSuggestFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        java.util.List<Integer> heights = new java.util.ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            View rows = all.getChildAt(i).findViewById(R.id.recycler_view);
            heights.add(rows == null ? -1 : rows.getHeight());
        }
        assertTrue(heights.toString(), heights.stream().anyMatch(h -> h > 0));
        // the chat box's contact row shows its initials (the empty group-avatar View took the rest of the row)
        assertTrue(all.getChildAt(0).findViewById(R.id.contact_avatar_text).getHeight() > 0);
        // and its invite control has a word
        assertTrue(AppSteps.byText(all.getChildAt(0), search.getString(R.string.invite)).getHeight() > 0);
        // a song's row in the results is readable (its root View took the row)
        String song = Store.filter(Store.search(Backend.server().store().list("search", "music"), "ba", "full_name", "full_singer"), "type", "song")
                .get(0).getAsJsonObject().get("full_name").getAsString();
        assertTrue(AppSteps.byText(search, song) != null && AppSteps.find(search.getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && song.contentEquals(((android.widget.TextView) v).getText()) && v.getHeight() == 0) == null);
        // a news result and a Tiin result open their article screens (the taps did nothing)
        AppSteps.tapText(search, Store.search(Backend.server().store().list("news", "articles"), "ba", "title", "sapo").get(0).getAsJsonObject().get("title").getAsString());
        android.content.Intent next = AppSteps.nextStarted(search);
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith(".NewsDetailActivity"));
        AppSteps.tapText(search, Store.search(Backend.server().store().list("search", "tiin"), "ba", "Title", "Shapo").get(0).getAsJsonObject().get("Title").getAsString());
        next = AppSteps.nextStarted(search);
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith(".TiinDetailActivity"));
    }

    /** The search screen closed lets go of the app's callback list (it kept the search pages after they were closed). */
    @Test
    public void theSearchScreenClosedLeavesTheAppsCallbacks() throws Exception {
        signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_search).performClick();
        follow(home);
        java.lang.reflect.Field field = music.MusicStateManagerImpl.class.getDeclaredField("listeners");
        field.setAccessible(true);
        java.util.Set<?> listeners = (java.util.Set<?>) field.get(ApplicationController.getInstance().getCallbackHandler());
        assertTrue(listeners.stream().anyMatch(l -> l instanceof SearchFragment));
        AppSteps.closeAll();
        assertFalse(listeners.stream().anyMatch(l -> l instanceof SearchFragment));
    }

    @Test
    public void theVideoModulesSearchOffersTheVideosTabWhenNoVideoIsFound() throws Exception {
        signIn("+255712000001");
        HomeActivity home = startToHome();
        DeepLinkRouter.getInstance().startModuleTab(home, HomeTabManager.TabType.tab_video, "", -1);
        Activity videos = AppSteps.open(AppSteps.nextStarted(home));
        AppSteps.waitForText(videos, "Following");
        videos.findViewById(R.id.iv_search).performClick();
        Activity search = follow(videos);
        // a film and a Tiin article but no video: the All tab says so under the Videos title, whose tap
        // opens the Videos tab (no header came, its title had no tap target, and the tap opened Channels)
        ((EditText) search.findViewById(R.id.edit_search)).setText("rains");
        String none = search.getString(R.string.no_results_found_video, "rains");
        AppSteps.waitForText(search, none);
        AppSteps.tapText((View) AppSteps.byText(search, none).getParent(), search.getString(R.string.search_tab_video));
        ViewPager pager = search.findViewById(R.id.view_pager);
        assertEquals(3, ((SearchPagerAdapter) pager.getAdapter()).getIdAt(pager.getCurrentItem()));
    }

    @Test
    public void aNewKeywordDropsTheAnswersStillComingForTheOldOne() throws Exception {
        signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_search).performClick();
        Activity search = follow(home);
        EditText box = search.findViewById(R.id.edit_search);
        // the stand-in answers nothing while its store is held: the All tab's searches for "ba" go out
        // (half a second after the last key) and are still on their way when the next word is typed
        synchronized (Backend.server().store()) {
            box.setText("ba");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            box.setText("zzqx");
        }
        // nothing matches the new word, so the All tab says so (the old word's late answers, handled after
        // the reset, left it blank: no rows and no "No results")
        View all = ((FragmentActivity) search).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchSuggestFragment).findFirst().get().getView();
        waitForOrFail(() -> texts(all).contains(search.getString(R.string.not_find)), () -> texts(all));
        AppSteps.idle(2);
        assertTrue(texts(all).toString(), texts(all).contains(search.getString(R.string.not_find)));
    }
}
