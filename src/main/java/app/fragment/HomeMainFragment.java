/*
 * Runs the main home screen: a ViewPager of tab pages kept in step with a bottom navigation bar,
 * plus red text badges on several tabs. When the view is created, the tabs are built at once if
 * configuration is ready; otherwise a loading dialog is shown, and onTabsReady later dismisses it
 * and builds them. A tap on the bar moves the pager through onTabSelected, and the pager's
 * onPageSelected then syncs the bar and the host activity and runs the per-tab action, so taps and
 * swipes share one path. The hot, video, movie and security badges depend on timestamps kept in
 * shared preferences, and the chat badge follows the unread message count. A static field holds
 * the instance that is currently resumed or visible.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.backend.BackendReporter;
import callback.HomeTabListener;
import callback.InviteMessage;
import app.callback2.TransferReadyListener;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationTabs;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.sollano.shortbinge.ui.MainActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.RewardTabFragment;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ConfigBusiness;
import com.jalrolix.mocha.business.TabConfigHelper;
import com.jalrolix.mocha.fragment.home.WapHomeFragment;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.fragment.musickeeng.TabStrangerFragment;
import com.jalrolix.mocha.business.ListenerHelper;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.module.selfcare.new_home.SelfCareHomeFragment2;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.AnalyticsHelper;
import com.blankj.utilcode.util.LogUtils;
import com.jalrolix.mocha.util.TrackingHelper;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;

import events.EventHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import crash.CrashReporter;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

import com.bumptech.glide.request.RequestOptions;

import app.contacts.HomeTabManager;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Acts as the listener for bar taps, tab readiness, configuration changes, data readiness and
 * badge updates, so every change reaches the same pager, bar and badge fields.
 */
public class HomeMainFragment extends Fragment
        implements BottomNavigationBar.OnTabSelectedListener, HomeTabListener,
        ConfigBusiness.ConfigChangeListener, TransferReadyListener, InviteMessage {


    private static final String TAG = "c";
    /**
     * Set in onResume and when the fragment becomes visible to the user; cleared in onPause or
     * when it is hidden. Other screens reach the live home screen through it.
     */
    private static HomeMainFragment current;
    /**
     * Cast from the attached activity in onAttach, so hosting this fragment in any activity that
     * is not a HomeActivity throws ClassCastException there.
     */
    private HomeActivity activity;
    private ApplicationController app;

    private ViewPager viewPager;
    private FrameLayout adsLayout;

    private BottomNavigationBar bottomNavigationBar;
    private TextBadgeItem homeBadge;
    private TextBadgeItem chatBadge;
    private TextBadgeItem selfcareBadge;
    private TextBadgeItem hotBadge;
    private TextBadgeItem videoBadge;
    private TextBadgeItem movieBadge;
    private TextBadgeItem musicBadge;
    private TextBadgeItem newsBadge;
    private TextBadgeItem securityBadge;
    private TextBadgeItem rewardBadge;
    private TextBadgeItem relaxBadge;
    private TextBadgeItem tiinBadge;
    /**
     * Holds one ConfigTabHomeItem per pager page, in the same order as the pager items and the bar
     * items, so index i in all three means the same tab; onPageSelected reads the tab type by
     * position.
     */
    private ArrayList tabItems;
    private TabPagerAdapter pagerAdapter;
    /**
     * Last page the pager settled on; onPageScrolled updates it once the scroll offset reaches
     * zero.
     */
    private int selectedTab = 0;
    /**
     * Set true right after a bar tap moves the pager and cleared when the pager settles on a page.
     */
    private boolean ignoreNextSelect = false;
    /**
     * Cached total of unread messages that updateChatBadge shows; refreshed when data is ready, on
     * resume, and from the badge listener callback.
     */
    private int unreadMessages = 0;
    private Resources resources;
    /**
     * Only stored and returned here; nothing in this class reads it to change behaviour.
     */
    private boolean waiting = false;

    /**
     * refreshStrangerTab acts only when this is greater than zero, so the starting value of -1
     * makes that method do nothing.
     */
    private int strangerTabPosition = -1;

    /**
     * Returns null between onPause and the next onResume, and while the fragment is not visible to
     * the user.
     */
    public static HomeMainFragment getCurrent() {
        return current;
    }

    /** The name the tab screens use for getCurrent(); null when no home screen is showing. */
    public static HomeMainFragment getInstance() {
        return getCurrent();
    }

    /** Set by a tab while it is in multi-select mode (the tab hides the bottom bar meanwhile). */
    private boolean selectMode;

    /** The bottom tab bar; null before the view exists. */
    public BottomNavigationBar getBottomBar() {
        return bottomNavigationBar;
    }

    /**
     * Only records the flag; hiding or showing the bottom bar is left to the caller.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Static so any activity can use it. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect, and once the bar is transparent, the window background
     * drawable set below shows through behind it.
     */
    public static void setTransparentStatusBar(Activity activity, Drawable drawable) {
        Window window = activity.getWindow();

        // Let the window draw the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Set the status bar color to transparent.
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
    }

    /**
     * initTabs must run first, because it creates pagerAdapter and fills the bar; only then can
     * the adapter be attached and the saved tab restored to both the pager and the bar.
     */
    private void setupViewPager() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        initTabs();
        bottomNavigationBar.setTabSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Pages up to three positions away from the current one stay created, so swiping between
        // nearby tabs does not destroy and rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // The activity keeps the tab position, so a re-created fragment reopens the tab the user
        // last had.
        selectedTab = activity.getCurrentTabPosition();
        viewPager.setCurrentItem(selectedTab);
        LogUtils.i(TAG, "-----------mViewPager.setCurrentItem: " + selectedTab);
        bottomNavigationBar.selectTab(selectedTab);

        updateStatusBar(selectedTab, false);
        // Writes back the pager's real item rather than the saved one, because ViewPager clamps
        // setCurrentItem to the page range. For example, a saved position of 6 with four pages
        // shows page 3, and 3 is stored.
        activity.setCurrentTabPosition(viewPager.getCurrentItem());

        // Swipes reach the bar and the per-tab logic only through this listener; bar taps also end
        // up here, because onTabSelected moves the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float scrollPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.i("Animation: state", state + "");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of exactly zero means the pager is resting on a page, not between two,
                // so this is the moment to accept the page as selected and clear the tap flag.
                if (Float.compare(positionOffset, 0.0f) == 0) {
                    ignoreNextSelect = false;
                    selectedTab = position;
                }
                // Continuous position across pages; for example, 1.25 means a quarter of the way
                // from page 1 to page 2.
                scrollPosition = position + positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bar highlight and the activity's stored position in line with swipes,
                // not only with taps.
                bottomNavigationBar.selectTab(position);
                activity.setCurrentTabPosition(position);
                // The adapter may not have created the page yet, so a null result skips the WAP
                // click log.
                Fragment fragment = pagerAdapter.getPage(position);
                if (fragment != null) {
                    if (fragment instanceof WapHomeFragment) {
                        ((WapHomeFragment) fragment).logTabClick();
                    }
                }

                // Fires for the reward tab, wherever it sits, before the tab-type dispatch.
                if (((ConfigTabHomeItem) tabItems.get(position)).getHomeTab() == HomeTabManager.TabType.tab_reward) {
                    WSOnMedia rest = new WSOnMedia(app);
                    rest.logClick("LOYALTY");
                }
                // The branches compare the position with the position HomeTabManager gives for
                // each tab type, in a fixed order, and the first match wins. If two types resolve
                // to the same position, only the earlier branch runs.
                if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_home, null)) {
                    onHomeTabSelected();
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_chat, null)) {
                    openMobileTab();
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_hot, null) && app.getValtelixBusiness().isHotTabEnabled()) {
                    onHotTabSelected();
                    TrackingHelper.logTabClick(app, activity, "social", "");
                    AnalyticsHelper.logEvent(app, "social_click", null);
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_video, null)) {
                    onVideoTabSelected();
                    TrackingHelper.logTabClick(app, activity, "videos", "");
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_movie, null)) {
                    onMovieTabSelected();
                    TrackingHelper.logTabClick(app, activity, "movies", "");
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_music, null)) {
                    onMusicTabSelected();
                    TrackingHelper.logTabClick(app, activity, "music", "");
                    AnalyticsHelper.logEvent(app, "music_click", null);
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_news, null)) {
                    onNewsTabSelected();
                    TrackingHelper.logTabClick(app, activity, "news", "");
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_security, null)) {
                    onSecurityTabSelected();
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_stranger, null)) {
                    onDatingTabSelected();
                    TrackingHelper.logTabClick(app, activity, "dating", "");
                } else if (position == HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_tiins, null)) {
                    TrackingHelper.logTabClick(app, activity, "tiin", "");
                    onTiinTabSelected();
                } else if (position != HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_selfcare, null)
                        && position != HomeTabManager.getInstance(app).getTabPosition(HomeTabManager.TabType.tab_kore_kliyan, null)
                        && tabItems != null && tabItems.size() > position && position >= 0) {
                    ConfigTabHomeItem mTabItem = (ConfigTabHomeItem) tabItems.get(position);
                    if (mTabItem != null && mTabItem.getHomeTab() == HomeTabManager.TabType.tab_wap) {
                        onWapTabSelected(mTabItem);
                        TrackingHelper.logTabClick(app, activity, "wap", mTabItem.getId());
                        // The analytics event carries the WAP tab's display name under the key
                        // tab_wap_name.
                        Map param = new HashMap<>();
                        param.put("tab_wap_name", mTabItem.getName());
                        AnalyticsHelper.logEvent(app, "tab_wap_click", param);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigTabChanged() {
        LogUtils.i(TAG, "onConfigTabChange");
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean isWaiting() {
        return waiting;
    }

    @Override
    public void onTabSelected(final int position) {
        viewPager.setCurrentItem(position);
        ignoreNextSelect = true;
    }

    @Override
    public void onUnreadMessageChanged(final int unreadMessage) {
        this.unreadMessages = unreadMessage;
        LogUtils.i(TAG, "onChangeUnreadMessage unreadMsg: " + unreadMessages);
        updateChatBadge();
    }

    /**
     * Returns the same bar as getBottomBar.
     */
    public BottomNavigationBar getBottomNavigationBar() {
        return bottomNavigationBar;
    }

    /**
     * Replaces the inactive or active icon of the bar item at the given position with the bitmap
     * and redraws that tab on the UI thread. A position at or past the number of tab views is
     * ignored, and the same index is used for the item list.
     */
    private void applyTabIcon(Bitmap myBitmap, int position, boolean isActive) {
        ArrayList<View> tabList = BottomNavigationTabs.getTabs(bottomNavigationBar);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position < tabList.size()) {
                    View tab = tabList.get(position);
                    BottomNavigationItem item = BottomNavigationTabs.getItems(bottomNavigationBar).get(position);
                    Drawable drawable = new BitmapDrawable(resources, myBitmap);
                    if (isActive) {
                        BottomNavigationTabs.setActiveIcon(item, drawable);
                    } else {
                        item.setInactiveIcon(drawable);
                    }
                    BottomNavigationTabs.refreshTab(bottomNavigationBar, tab, item);
                    int currentTab = selectedTab;
                }
            }
        });


    }

    /**
     * Posts an UnreadMessageEvent on every call, even when the chat badge does not exist yet, so
     * other subscribers can refresh their own count. The badge shows counts above 5 as "+5", so 3
     * shows "3" and 12 shows "+5"; zero or less hides it and resets the text to "0".
     */
    private void updateChatBadge() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TabHomeFragmentV2.UnreadMessageEvent event = new TabHomeFragmentV2.UnreadMessageEvent();
                EventHub.getDefault().post(event);
                if (chatBadge != null) {
                    if (unreadMessages > 0) {
                        LogUtils.i(TAG, "showBadgeChat");
                        String text;
                        if (unreadMessages > 5) {
                            text = "+5";
                        } else {
                            text = String.valueOf(unreadMessages);
                        }
                        chatBadge.setText(text);
                        chatBadge.show(false);
                    } else {
                        LogUtils.i(TAG, "hideBadgeChat");
                        chatBadge.setText("0");
                        chatBadge.hide(false);
                    }
                }
            }
        });
    }

    /**
     * Shows the "N" marker on the hot tab unless TimeHelper.isAfterOneDay returns true for the
     * time stored under PREF_LAST_SHOW_ALERT_TAB_HOT. That time is written by onHotTabSelected,
     * and it defaults to 0 when nothing has been saved.
     */
    private void updateHotBadge() {
        if (hotBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long lastPreference = app.getSharedPreferences2().getLong("PREF_LAST_SHOW_ALERT_TAB_HOT", 0);
                    boolean isAfterOneDay = TimeHelper.isAfterOneDay(lastPreference);
                    if (isAfterOneDay) {
                        hotBadge.hide(false);
                    } else {
                        hotBadge.show(false);
                    }
                }
            });
        }
    }

    /**
     * Uses the same rule as the hot badge, with the movie timestamp that onMovieTabSelected saves.
     */
    private void updateMovieBadge() {
        if (movieBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long lastPreference = app.getSharedPreferences2().getLong("PREF_LAST_SHOW_ALERT_TAB_MOVIE", 0);
                    boolean isAfterOneDay = TimeHelper.isAfterOneDay(lastPreference);
                    if (isAfterOneDay) {
                        movieBadge.hide(false);
                    } else {
                        movieBadge.show(false);
                    }
                }
            });
        }
    }

    /**
     * Hides the music badge on every call, whatever time is stored.
     */
    private void updateMusicBadge() {
        if (musicBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    musicBadge.hide(false);
                }
            });
        }
    }

    /**
     * Hides the news badge on every call, whatever time is stored.
     */
    private void updateNewsBadge() {
        if (newsBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newsBadge.hide(false);
                }
            });
        }
    }

    /**
     * Uses the same rule as the hot badge, with the security timestamp that onSecurityTabSelected
     * saves.
     */
    private void updateSecurityBadge() {
        if (securityBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long lastPreference = app.getSharedPreferences2().getLong(
                            "PREF_LAST_SHOW_ALERT_TAB_SECURITY", 0);
                    boolean isAfterOneDay = TimeHelper.isAfterOneDay(
                            lastPreference);
                    if (isAfterOneDay) {
                        securityBadge.hide(false);
                    } else {
                        securityBadge.show(false);
                    }
                }
            });
        }
    }

    /**
     * Uses the same rule as the hot badge, reading PREF_LAST_SHOW_ALERT_TAB_VIDEO; no method in
     * this class writes that key.
     */
    private void updateVideoBadge() {
        if (videoBadge != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long lastPreference = app.getSharedPreferences2().getLong("PREF_LAST_SHOW_ALERT_TAB_VIDEO", 0);
                    boolean isAfterOneDay = TimeHelper.isAfterOneDay(lastPreference);
                    if (isAfterOneDay) {
                        videoBadge.hide(false);
                    } else {
                        videoBadge.show(false);
                    }
                }
            });
        }
    }

    /**
     * Applies the transparent status bar with one fixed background drawable, whatever the position
     * or the init flag.
     */
    private void updateStatusBar(int position, boolean isInit) {
        setTransparentStatusBar(activity, activity.getResources().getDrawable(R.drawable.bg_status_bar_selfcare));
    }

    /**
     * Builds three parallel sequences in one order: pager items, tabItems and bar items. The order
     * is home, selfcare (only when enabled), mobile/chat, relax and reward. With selfcare enabled,
     * chat sits at 2 and reward at 4; without it, chat sits at 1 and reward at 3.
     */
    private void initTabs() {
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Clears the bar first, because setupViewPager can run more than once and would otherwise
        // append a second set of items.
        bottomNavigationBar.clearAll();

        // Every call builds the badges anew and hides them. Badges whose text is "0" carry counts,
        // and those whose text is "N" mark new content; setHideOnSelect(false) keeps a badge
        // visible when its tab is selected.
        homeBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("0").setHideOnSelect(false);
        homeBadge.hide(false);
        chatBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("0").setHideOnSelect(false);
        chatBadge.hide(false);
        selfcareBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("0").setHideOnSelect(false);
        selfcareBadge.hide(false);
        hotBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        hotBadge.hide(false);
        videoBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        videoBadge.hide(false);
        movieBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        movieBadge.hide(false);
        musicBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        musicBadge.hide(false);
        newsBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        newsBadge.hide(false);
        tiinBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        tiinBadge.hide(false);
        securityBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        securityBadge.hide(false);
        rewardBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("N").setHideOnSelect(false);
        rewardBadge.hide(false);
        // The same list is reused across calls, so positions are rebuilt from zero each time.
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        } else {
            tabItems.clear();
        }

        PagerBuilder.PagerItemsBuilder pageItems = new PagerBuilder.PagerItemsBuilder(activity);

        // Loads the manager's tabs before the pages are assembled; onPageSelected later asks the
        // same manager for each tab type's position.
        HomeTabManager.getInstance(app).loadTabs();

        pageItems.add(PagerItem.of(resources.getString(R.string.tab_home),
                TabHomeFragmentV2.class));
        tabItems.add(new ConfigTabHomeItem(HomeTabManager.TabType.tab_home, 1));
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_home_halo, resources.getString(R.string.tab_home))
                        .setActiveColorResource(R.color.home_tab_home).setBadgeItem(homeBadge));

        if (app.getValtelixBusiness().isSelfCareEnabled()) {
            pageItems.add(PagerItem.of(resources.getString(R.string.sc_tab_name),
                    SelfCareHomeFragment2.class));
            tabItems.add(new ConfigTabHomeItem(HomeTabManager.TabType.tab_selfcare, 1));
            bottomNavigationBar
                    .addItem(new BottomNavigationItem(R.drawable.ic_tab_myhalotel,
                            resources.getString(R.string.sc_tab_name))
                            .setActiveColorResource(R.color.sc_primary));
        }

        pageItems.add(PagerItem.of(resources.getString(R.string.tab_mobile),
                TabMobileFragment.class));
        tabItems.add(new ConfigTabHomeItem(HomeTabManager.TabType.tab_chat, 1));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_tab_chat_v1,
                resources.getString(R.string.tab_mobile))
                .setActiveColorResource(R.color.home_tab_chat).setBadgeItem(chatBadge));

        // This badge is created with "+5" and, unlike the other badges, is not hidden here.
        relaxBadge = new TextBadgeItem().setBorderWidth(1).setBackgroundColorResource(R.color.red).setText("+5");

        // This page is a plain Fragment. tabItems marks it as tab_video, the type whose branch in
        // onPageSelected opens a separate activity and then returns the bar to the first tab.
        pageItems.add(PagerItem.of(resources.getString(R.string.tab_relax),
                Fragment.class));
        tabItems.add(new ConfigTabHomeItem(HomeTabManager.TabType.tab_video, 1));
        bottomNavigationBar.addItem(new BottomNavigationItem(2131234669,
                resources.getString(R.string.tab_relax))
                .setBadgeItem(relaxBadge)
                .setInactiveIconResource(2131234669));

        pageItems.add(PagerItem.of(resources.getString(R.string.sc_tab_name), RewardTabFragment.class));
        tabItems.add(new ConfigTabHomeItem(HomeTabManager.TabType.tab_reward, 1));
        bottomNavigationBar
                .addItem(new BottomNavigationItem(2131234016,
                        resources.getString(R.string.reward))
                        .setInactiveIconResource(2131234016));

        // Maps bar positions to items whose icons are loaded remotely; both icon loaders receive
        // this map and skip their work when it is empty.
        HashMap<Integer, ConfigTabHomeItem> mTabItemLoadList = new HashMap<>();

        // The adapter is built only after every page has been added, because build() fixes the
        // page list the adapter serves.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pageItems.build());

        // Badge values depend on loaded message data. If it is not ready yet, onTransferReady runs
        // the same refresh once it is.
        if (app.isDataReady()) {

            unreadMessages = app.getMessageBusiness().getTotalUnreadMessages();
            LogUtils.i(TAG, "initItemHomeAdapter unreadMsg: " + unreadMessages);
            updateChatBadge();
            updateHotBadge();
            updateVideoBadge();
            updateMovieBadge();
            updateMusicBadge();
            updateNewsBadge();
            updateSecurityBadge();
        }
        // The bar draws its items only when initialise is called, so every addItem must come
        // before this line.
        bottomNavigationBar.initialise();
        // Icon loading starts after initialise, because applyTabIcon looks up the tab views that
        // the bar creates there.
        loadTabIcons(mTabItemLoadList);
        loadTabActiveIcons(mTabItemLoadList);
    }

    public static HomeMainFragment newInstance() {
        // The arguments bundle is empty; the fragment takes everything it needs from the host
        // activity and the application.
        HomeMainFragment fragment = new HomeMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (HomeActivity) activity;
        app = (ApplicationController) activity.getApplicationContext();
        resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that the home fragment exists; onCreateView makes the same call again on
        // a fresh start.
        activity.onHomeFragmentCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start time for the log line that reports how long view creation took.
        long start = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.home_fragment_view_pager);
        adsLayout = view.findViewById(R.id.ads);

        bottomNavigationBar =
                (BottomNavigationBar) view.findViewById(R.id.home_fragment_bottom_navigation_bar);

        // Hands the pager and the bar to the host activity, so it can drive tab selection itself.
        activity.setHomeViews(viewPager, bottomNavigationBar);

        // Without a ready configuration the tabs cannot be built. The loading dialog shown instead
        // is dismissed in onTabsReady, which then calls setupViewPager.
        if (app.getValtelixBusiness().isConfigReady()) {
            setupViewPager();
        } else {
            activity.showLoadingDialog("", R.string.loadding_data);
            ListenerHelper.getInstance().addConfigReadyListener(this);
            CrashReporter.getInstance().log("Draw item home pager init config bussiness not ready");
            // The not-ready case is reported both to the crash log and to the backend under the
            // TAB_CONFIG key.
            BackendReporter.reportError(app, "TAB_CONFIG", "Draw item home pager init config bussiness not ready");
        }

        // These registrations are undone in onDestroyView, so each view lifetime holds exactly one
        // registration.
        AppEventDispatcher.getInstance().addConfigListener(this);
        app.setBadgeListener(this);
        AppEventDispatcher.getInstance().addLoadListener(this);
        LogUtils.d(TAG, "[perform] onCreateView: " + (System.currentTimeMillis() - start));
        // A null bundle means a fresh start rather than a restore, so the host is notified a
        // second time only in that case.
        if (savedInstanceState == null) {
            activity.onHomeFragmentCreated();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListenerHelper.getInstance().removeConfigReadyListener(this);
        AppEventDispatcher.getInstance().removeConfigListener(this);
        AppEventDispatcher.getInstance().removeLoadListener(this);
        app.setBadgeListener(null);
    }

    /**
     * Returns the selection to the first tab in the bar and in the activity's stored position. It
     * checks the bar and the activity for null because it can run outside the normal view
     * lifetime.
     */
    private void resetTab() {
        ignoreNextSelect = false;
        selectedTab = 0;
        if (bottomNavigationBar != null) {
            bottomNavigationBar.selectTab(0);
        }
        if (activity != null) {
            activity.setCurrentTabPosition(0);
        }
    }

    /**
     * Sends a reselect event for the chat page, whether it is being opened or opened again.
     */
    private void openMobileTab() {
        TabMobileFragment.TabStateEvent tabStateEvent = new TabMobileFragment.TabStateEvent();
        tabStateEvent.setReselect(true);
        EventHub.getDefault().post(tabStateEvent);
    }

    private void onHomeTabSelected() {
        LogUtils.d(TAG, "onTabHomeSelected");
    }

    /**
     * Only a visible badge leads to a write: the current time is saved as the dismissal time, and
     * then the badge is hidden. updateHotBadge compares against this saved time, so visits while
     * the badge is hidden leave it unchanged.
     */
    private void onHotTabSelected() {
        if (hotBadge != null) {
            if (!hotBadge.isHidden()) {
                LogUtils.i(TAG, "save time: " + System.currentTimeMillis());
                app.getSharedPreferences2().edit()
                        .putLong("PREF_LAST_SHOW_ALERT_TAB_HOT", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hotBadge.hide(false);
                    }
                });
            }
        }
    }

    /**
     * Same dismissal rule as the hot tab, followed by a content-view log for the movie section.
     */
    private void onMovieTabSelected() {
        if (movieBadge != null) {
            if (!movieBadge.isHidden()) {
                LogUtils.i(TAG, "save time: " + System.currentTimeMillis());
                app.getSharedPreferences2().edit()
                        .putLong("PREF_LAST_SHOW_ALERT_TAB_MOVIE", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        movieBadge.hide(false);
                    }
                });
            }
        }
        app.logViewContentEvent(activity.getString(R.string.c_5dmax));
    }

    /**
     * Saves a music timestamp and hides the badge if it was visible, then logs a content view for
     * the music section.
     */
    private void onMusicTabSelected() {
        if (musicBadge != null) {
            if (!musicBadge.isHidden()) {
                LogUtils.i(TAG, "save time: " + System.currentTimeMillis());
                app.getSharedPreferences2().edit()
                        .putLong("PREF_LAST_SHOW_ALERT_TAB_MUSIC", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        musicBadge.hide(false);
                    }
                });
            }
        }
        app.logViewContentEvent(activity.getString(R.string.c_nhac));
    }

    /**
     * Same dismissal rule, followed by a tracking event for the news tab.
     */
    private void onNewsTabSelected() {
        if (newsBadge != null) {
            if (!newsBadge.isHidden()) {
                LogUtils.i(TAG, "save time: " + System.currentTimeMillis());
                app.getSharedPreferences2().edit()
                        .putLong("PREF_LAST_SHOW_ALERT_TAB_NEWS", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newsBadge.hide(false);
                    }
                });
            }
        }
        activity.trackEvent(R.string.click_tab_new, R.string.action_tab_new, "");
    }

    /**
     * Same dismissal rule for the security badge; no logging follows.
     */
    private void onSecurityTabSelected() {
        if (securityBadge != null) {
            if (!securityBadge.isHidden()) {
                LogUtils.i(TAG, "save time: " + System.currentTimeMillis());
                app.getSharedPreferences2().edit()
                        .putLong("PREF_LAST_SHOW_ALERT_TAB_SECURITY", System.currentTimeMillis()).apply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        securityBadge.hide(false);
                    }
                });
            }
        }
    }

    private void onDatingTabSelected() {
        app.logViewContentEvent(activity.getString(R.string.c_lamquen));
    }

    private void onVideoTabSelected() {
        // Opens MainActivity as a separate screen and then selects the first tab, so the user
        // comes back to home instead of the empty relax page.
        ActivityUtils.startActivity(MainActivity.class);
        resetTab();
        app.logViewContentEvent(activity.getString(R.string.c_video));
    }

    private void onTiinTabSelected() {
        activity.trackEvent(R.string.click_tab_tiin, R.string.action_tab_tiin, "");
    }

    private void onWapTabSelected(ConfigTabHomeItem entry) {
        // Logs a content view for only two WAP tabs: id "1" whose name matches the comic string,
        // and id "2" named "Horasas", compared case-insensitively. Any other entry logs nothing.
        if (entry.getId().equals("1") && entry.getName().equalsIgnoreCase(activity.getString(R.string.c_comic))) {
            app.logViewContentEvent(activity.getString(R.string.c_comic));
        } else if (entry.getId().equals("2") && entry.getName().equalsIgnoreCase("Horasas")) {
            app.logViewContentEvent(activity.getString(R.string.c_xemboi));
        }
    }

    @Override
    public void onTransferReady() {
        unreadMessages = app.getMessageBusiness().getTotalUnreadMessages();
        LogUtils.i(TAG, "onDataReady unreadMsg: " + unreadMessages);
        updateChatBadge();
        updateHotBadge();
        updateVideoBadge();
        updateMovieBadge();
        updateMusicBadge();
        updateNewsBadge();
        updateSecurityBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the field here means getCurrent returns null while another screen is in front.
        current = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
        if (app.isDataReady()) {
            // Only updates the cached count; the chat badge shows it on the next updateChatBadge
            // call.
            unreadMessages = app.getMessageBusiness().getTotalUnreadMessages();
            LogUtils.i(TAG, "onResume unreadMsg: " + unreadMessages);
        }
    }

    @Override
    public void onTabReselected(int position) {
        LogUtils.d(TAG, "onTabReselected: " + position);
        activity.onHomeTabReselected(position);
    }

    @Override
    public void onTabUnselected(int position) {
        LogUtils.d(TAG, "onTabUnselected: " + position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        current = isVisibleToUser ? this : null;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewPager != null) {
            activity.setCurrentTabPosition(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onTabsShown() {
    }

    @Override
    public void onTabsReady() {
        // Skipped when the fragment is detached. Otherwise it dismisses the loading dialog from
        // onCreateView and builds the tabs on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoadingDialog();
                    setupViewPager();
                }
            });
        }
    }

    @Override
    public void onTabsHidden() {

    }

    @Override
    public void onTabConfigUpdated() {
        TabConfigHelper.handleConfigUpdated(this);
    }

    /**
     * Requests each mapped item's getImg image from Glide as a 200 by 200 pixel bitmap and applies
     * it as the inactive icon at the mapped position. A failure is only logged and changes no
     * icon, and an empty map sends no requests.
     */
    private void loadTabIcons(HashMap<Integer, ConfigTabHomeItem> mTabItemLoadList) {
        if (!mTabItemLoadList.isEmpty()) {
            for (Map.Entry<Integer, ConfigTabHomeItem> entry : mTabItemLoadList.entrySet()) {
                int position = entry.getKey();
                ConfigTabHomeItem value = entry.getValue();
                LogUtils.i(TAG, "load " + position + " data" + value.toString());
                Glide.with(app).asBitmap().load(value.getImg()).apply(new RequestOptions()
                                .error(R.drawable.ic_home_more_default)
                                .placeholder(R.drawable.ic_home_more_default))
                        .into(new SimpleTarget(200, 200) {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                onBitmapLoaded((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                LogUtils.e(TAG, "onLoadFailed: " + position);
                            }

                            // Applies the icon only when a bitmap arrived and the bar already has
                            // tab views; otherwise the result is dropped.
                            public void onBitmapLoaded(Bitmap resource, Transition transition) {
                                LogUtils.i(TAG, "----------load done: " + position);
                                ArrayList<View> tabList =
                                        BottomNavigationTabs.getTabs(bottomNavigationBar);
                                if (resource != null && tabList != null && !tabList.isEmpty()) {
                                    applyTabIcon(resource, position, false);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Same as loadTabIcons, except that it loads getImgAct and sets the active icon, which is
     * shown while the tab is selected.
     */
    private void loadTabActiveIcons(HashMap<Integer, ConfigTabHomeItem> mTabItemLoadList) {
        if (!mTabItemLoadList.isEmpty()) {
            for (Map.Entry<Integer, ConfigTabHomeItem> entry : mTabItemLoadList.entrySet()) {
                int position = entry.getKey();
                ConfigTabHomeItem value = entry.getValue();
                LogUtils.i(TAG, "load " + position + " data" + value.toString());
                Glide.with(app).asBitmap().load(value.getImgAct()).apply(new RequestOptions()
                                .error(R.drawable.ic_home_more_default)
                                .placeholder(R.drawable.ic_home_more_default))
                        .into(new SimpleTarget(200, 200) {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                onBitmapLoaded((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                LogUtils.e(TAG, "onLoadFailed: " + position);
                            }

                            // Applies the icon only when a bitmap arrived and the bar already has
                            // tab views.
                            public void onBitmapLoaded(Bitmap resource, Transition transition) {
                                LogUtils.i(TAG, "----------load done: " + position);
                                ArrayList<View> tabList =
                                        BottomNavigationTabs.getTabs(bottomNavigationBar);
                                if (resource != null && tabList != null && !tabList.isEmpty()) {
                                    applyTabIcon(resource, position, true);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Passes an unread count to the stranger page, found by index in the child FragmentManager's
     * fragment list. The fragment at that index receives the count only if it is a
     * TabStrangerFragment.
     */
    public void refreshStrangerTab(int unreadMessage) {
        if (strangerTabPosition > 0) {
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            Fragment fragment = fragmentList.get(strangerTabPosition);
            if (fragment != null && fragment instanceof TabStrangerFragment) {
                ((TabStrangerFragment) fragment).setUnreadMessage(unreadMessage);
            }
        }
    }
}
