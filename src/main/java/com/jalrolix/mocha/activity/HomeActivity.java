/*
 * The home screen hosts HomeMainFragment in a bare FrameLayout and records which tab, mobile
 * sub-tab and video sub-tab should be shown, taking them from launch or new intents, from other
 * screens and from HomeMainFragment itself. A tab choice is first stored in currentTabPosition and
 * applied to the pager only once HomeMainFragment has passed its views in through setHomeViews, so
 * moves requested before that are kept until onHomeFragmentCreated. Inner positions reach other
 * tabs as sticky EventBus posts. The class also keeps a list of StrangerMusicFragment listeners
 * for tab reselection and list updates, and it forwards tracking calls to the base activity.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.fragment.musickeeng.StrangerMusicFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.contacts.HomeTabManager;
import app.fragment.HomeMainFragment;

/**
 * The home screen. Its content is HomeMainFragment (pager and bottom bar); this activity keeps
 * the selected tab and sub-tabs and moves between them for deep links and other screens.
 */
public class HomeActivity extends BaseSlidingFragmentActivity {

    /** Posted (sticky) when a tab is opened at a given inner position. */
    public static class TabEvent {
        /**
         * Inner index read back by the subscriber that receives this event.
         */
        private final int position;

        public TabEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private ViewPager viewPager;
    private BottomNavigationBar bottomNavigationBar;
    private int currentTabPosition;
    private int currentSubTab;
    private int currentVideoTab;
    /**
     * Registered fragments; duplicates are refused on add, and the same list receives list
     * updates.
     */
    private final List<StrangerMusicFragment> tabReselectListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container uses android.R.id.tabcontent as its id, so the fragment transaction below
        // can target it.
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.tabcontent);
        setContentView(content);
        Intent startIntent = getIntent();
        // On recreation the extras are read from a copy without from_chooser_target, so
        // readTabExtras does not open the chat detail a second time; the activity's own intent is
        // left unchanged.
        if (savedInstanceState != null && startIntent != null) {
            startIntent = new Intent(startIntent);
            startIntent.removeExtra("from_chooser_target");
        }
        readTabExtras(startIntent);
        // Only on first creation are the fragment added and the link opened; after recreation the
        // fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), HomeMainFragment.newInstance())
                    .commit();
            openLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this intent rather than the launch intent.
        setIntent(intent);
        readTabExtras(intent);
        // The pager is null until HomeMainFragment calls setHomeViews; in that case only
        // currentTabPosition changes.
        if (viewPager != null) viewPager.setCurrentItem(currentTabPosition);
        openLink(intent);
    }

    /** A halotel:// or mcinsider:// link (this screen's link filters): the router opens its screen. */
    private void openLink(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            DeepLinkRouter.getInstance().openHaloLink(this, intent.getData().toString());
        }
    }

    /** Picks the starting tab from the extras that other screens and deep links put. */
    private void readTabExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // A null intent or an intent without extras leaves all tab state as it was.
        if (extras == null) return;
        String tabName = extras.getString("HOME_TAB_ENUM");
        if (!TextUtils.isEmpty(tabName)) {
            HomeTabManager.TabType type = HomeTabManager.TabType.fromName(tabName);
            // A missing INDEX_SUB_TAB_VIDEO gives -1, and selectTab treats that as no inner
            // position.
            selectTab(type, extras.getString("ID_TAB_WAP"), extras.getInt("INDEX_SUB_TAB_VIDEO", -1));
        }
        // Only the value 1 opens contacts; a missing key defaults to 0.
        if (extras.getInt("HOME_TAB_CONTACT", 0) == 1) {
            openContactTab();
        }
        if (extras.getBoolean("from_chooser_target", false)) {
            int threadId = extras.getInt("chooser_target_thread_id", -1);
            // A missing thread id gives -1, and then no chat is opened.
            if (threadId != -1) AppNavigator.openChatDetail(this, threadId, 0);
        }
    }

    private void selectTab(HomeTabManager.TabType type, String id, int index) {
        // HomeTabManager converts the tab type and the optional id into the pager index.
        currentTabPosition = HomeTabManager.getInstance(ApplicationController.getInstance())
                .getTabPosition(type, id);
        // For example, (tab_video, null, 3) stores 3 as the video sub-tab and posts nothing, while
        // any other type with index 1 posts a sticky TabEvent(1); a negative index only changes
        // the tab.
        if (type == HomeTabManager.TabType.tab_video && index >= 0) {
            currentVideoTab = index;
        } else if (index >= 0) {
            // The event is sticky, so a subscriber that registers after this call still receives
            // the last TabEvent.
            EventBus.getDefault().postSticky(new TabEvent(index));
        }
    }

    /** The contact picker's new group, broadcast or chat (requests 21, 31, 39): its thread opens. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null
                && (requestCode == 21 || requestCode == 31 || requestCode == 39)) {
            // A missing thread_id gives -1 and a missing thread_type gives 1; both go to
            // openChatDetail unchanged.
            AppNavigator.openChatDetail(this, data.getIntExtra("thread_id", -1), data.getIntExtra("thread_type", 1));
        }
    }

    /** Back in the Mobile tab's selection mode (its Cancel, or after a footer action) leaves that mode. */
    @Override
    public void onBackPressed() {
        if (HomeMainFragment.getInstance() != null && HomeMainFragment.getInstance().isSelectMode()) {
            // The event is posted in place of the default back handling, so the activity stays
            // open.
            EventBus.getDefault().post(new TabMobileFragment.BackPressEvent(false, true));
        } else {
            super.onBackPressed();
        }
    }

    // ---- called by HomeMainFragment ----

    public void setHomeViews(ViewPager viewPager, BottomNavigationBar bottomNavigationBar) {
        this.viewPager = viewPager;
        this.bottomNavigationBar = bottomNavigationBar;
    }

    /**
     * This applies a tab that was chosen before the pager or its adapter existed.
     */
    public void onHomeFragmentCreated() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(currentTabPosition);
        }
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public void setCurrentTabPosition(int position) {
        currentTabPosition = position;
    }

    /**
     * Returns the same field as getCurrentTabPosition.
     */
    public int getCurrentTab() {
        return currentTabPosition;
    }

    public int getCurrentSubTab() {
        return currentSubTab;
    }

    public int getCurrentVideoTab() {
        return currentVideoTab;
    }

    /** The page of the home pager that is on screen. */
    public Fragment getCurrentFragment() {
        if (viewPager == null) return null;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return null;
        // Asks the adapter for the item at the current index; any result that is not a Fragment
        // gives null.
        Object page = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        return page instanceof Fragment ? (Fragment) page : null;
    }

    public void onHomeTabReselected(int position) {
        // The loop runs over a copy, so a listener can remove itself during scrollToTop without
        // breaking the iteration; every registered listener is scrolled, whatever the position.
        for (StrangerMusicFragment listener : new ArrayList<>(tabReselectListeners)) {
            listener.scrollToTop();
        }
    }

    public void addOnTabReselectListener(StrangerMusicFragment listener) {
        if (!tabReselectListeners.contains(listener)) tabReselectListeners.add(listener);
    }

    public void removeOnTabReselectListener(StrangerMusicFragment listener) {
        tabReselectListeners.remove(listener);
    }

    public void updateStrangerList(ArrayList list, boolean isRefresh) {
        // The loop runs over the live list, and each registered fragment receives the same list
        // object.
        for (StrangerMusicFragment fragment : tabReselectListeners) {
            fragment.setMusicList(list);
        }
    }

    // ---- moving between tabs ----

    public void switchTab(HomeTabManager.TabType type, String id, int index) {
        selectTab(type, id, index);
        if (viewPager != null) viewPager.setCurrentItem(currentTabPosition);
    }

    public void openLoyaltyTab() {
        switchTab(HomeTabManager.TabType.tab_vuna_pointi, null, -1);
    }

    /** Opens the contacts page of the mobile tab. */
    public void openContactTab() {
        // The sub-tab is set before the switch, so getCurrentSubTab already returns 2 when the
        // pager moves.
        currentSubTab = 2;
        switchTab(HomeTabManager.TabType.tab_chat, null, -1);
    }

    /** A guest taps a home feature: ask to log in first. */
    public void openHomeFeature() {
        showLoginPopup();
    }

    public void onTabExpanded() {
        // This undoes the hiding done by setFullscreenMode(true) for the bottom bar only; the
        // system bars are not touched.
        if (bottomNavigationBar != null) bottomNavigationBar.setVisibility(View.VISIBLE);
    }

    /** Full screen hides the bottom bar and the system bars. */
    public void setFullscreenMode(boolean fullscreen) {
        if (bottomNavigationBar != null) {
            bottomNavigationBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
        if (fullscreen) hideSystemUi();
        else showSystemUi();
    }

    // ---- tracking ----

    public void trackEvent(int categoryRes, int actionRes, String label) {
        // Both resource ids are resolved to strings here, and the label is passed on as given.
        trackingEvent(getString(categoryRes), getString(actionRes), label);
    }

    public void trackEvent(int categoryRes, int actionRes, int labelRes) {
        // All three resource ids are passed to the base class without being resolved.
        trackingEventRes(categoryRes, actionRes, labelRes);
    }

    public void showDialog(String category, String action, String label) {
        // The three strings are forwarded unchanged to trackingEvent.
        trackingEvent(category, action, label);
    }
}
