/*
 * Shows the movie tab as a ViewPager of category pages under a TabLayout strip, built from a list
 * of SubtabInfo entries. After the activity is created it waits 300 ms, fills the pager from a
 * list cached in preferences, then asks MovieApi for a fresh list. Both paths end in
 * movieCallback, which refills the shared subtabInfos list and rebuilds the pager through
 * setupViewPager. The isLoading flag lets one request run at a time until onComplete clears it.
 * Retry, login, visibility, network and home-reselect events all funnel into loadSubtabs, and the
 * overflow button opens a bottom sheet of shortcut categories.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import music.MusicStateManager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.movie.fragment.CategoryDetailFragment;
import com.jalrolix.mocha.module.movie.fragment.MoviePagerFragment;
import com.jalrolix.mocha.ui.LoadingView;
import com.jalrolix.mocha.ui.dialog.ShareBottomDialog;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import listener.ActionListener;
import app.callback2.DebouncedClickListener;
import app.callback2.LoginHideListener;
import menu.MenuAdapter;
import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;
import app.adapter2.BaseRecyclerAdapter;
import app.tabmovie.state.TabMovieReselectedEvent;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own page-change, tab-selection, music-state and login listener, so the registrations
 * made in onActivityCreated and setupViewPager all point at this instance and must be undone
 * against it.
 */
public class TabMovieFragmentV2 extends TabLayoutFragment
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
        ActionListener, LoginHideListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.loading_view_tab)
    LoadingView loadingView;
    @BindView(R.id.layout_action_bar)
    View viewActionBar;
    @BindView(R.id.iv_back)
    View btnBack;
    @BindView(R.id.tv_tab_name)
    TextView tvTabName;
    @BindView(R.id.iv_search)
    View btnSearch;
    @BindView(R.id.iv_more)
    View btnMore;

    /**
     * Bottom sheet from the most recent showMoreMenu call; a new one replaces it on every call.
     */
    private ShareBottomDialog moreDialog;
    /**
     * Rows for the more menu, refilled in place by buildMenuItems before each showing.
     */
    private ArrayList<TextSpan> menuItems;
    /**
     * Category list shared by movieCallback, the pager and onPageSelected; createPagerAdapter
     * removes unusable entries from it in place, so an index here matches the same pager position.
     */
    private ArrayList<SubtabInfo> subtabInfos;
    /**
     * Taken from the application in onActivityCreated and may be null, so each use below checks it
     * first.
     */
    private MusicStateManager musicStateManager;
    /**
     * Set at the start of loadSubtabs and cleared only in movieCallback.onComplete; while set,
     * further loadSubtabs calls return at once.
     */
    private boolean isLoading;

    private ApiDataCallback<ArrayList<SubtabInfo>> movieCallback = new ApiDataCallback<ArrayList<SubtabInfo>>() {
        // Refills the existing list object instead of replacing it; a null or empty result leaves
        // the list empty, which later hides the pager area and shows the empty state.
        public void onListLoaded(String key, ArrayList<SubtabInfo> list) {
            if (subtabInfos == null) {
                subtabInfos = new ArrayList<>();
            } else {
                subtabInfos.clear();
            }
            if (ListUtils.isNotEmpty(list)) {
                subtabInfos.addAll(list);
            }

            // Runs even for an empty list, so pages from an earlier load are always replaced by
            // the new result.
            setupViewPager(subtabInfos);
            //set trang thai loading
            if (ListUtils.isEmpty(subtabInfos)) {
                if (loadingView != null) {
                    loadingView.showEmpty();
                }
            } else {
                if (loadingView != null) {
                    loadingView.hideAll();
                }
            }
        }

        @Override
        public void onData(String key, ArrayList<SubtabInfo> data) {
            // Cached data from loadCachedSubtabs and network data both land here, so each delivery
            // fully replaces what is on screen.
            onListLoaded(key, data);
        }

        @Override
        public void onComplete() {
            hidden = true;
            // Clearing the flag lets the next loadSubtabs call send a request again.
            isLoading = false;
        }

        @Override
        public void onError(String error) {
            // A failed refresh keeps categories already shown, for example from the cache, and
            // offers retry only when nothing is on screen.
            if (ListUtils.isEmpty(subtabInfos)) {
                if (loadingView != null) {
                    loadingView.showRetry();
                }
            } else {
                if (loadingView != null) {
                    loadingView.hideAll();
                }
            }
        }
    };

    public static TabMovieFragmentV2 newInstance() {

        // The argument Bundle is attached empty.
        Bundle args = new Bundle();

        TabMovieFragmentV2 fragment = new TabMovieFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Page last seen by onPageSelected; starting at -1 means the first selection always differs
     * and is tracked.
     */
    private int lastSelectedPosition = -1;

    @Override
    public void initViews() {
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Passing true shows the spinner again while the request runs.
                loadSubtabs(true);
            }
        });

        btnBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Inside a ModuleActivity the whole activity is finished; any other non-null host
                // gets its normal back handling instead.
                BaseSlidingFragmentActivity activity1 = activity;
                if (activity1 instanceof ModuleActivity) {
                    activity.finish();
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        btnMore.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMoreMenu();
            }
        });
        btnSearch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (activity == null) return;
                // Passes the same 239 value that onMessageEvent sends to the music state manager.
                ListUtils.openSearch(activity, 239);
            }
        });
    }

    @Override
    public void onLoginHidden() {
        // The spinner shows only when no categories are loaded, so a reload started here does not
        // cover pages already visible.
        loadSubtabs(ListUtils.isEmpty(subtabInfos));
    }

    /**
     * Called from onMessageEvent; fetches only when the network is up and nothing has loaded yet,
     * and never shows the spinner.
     */
    public void onInternetChanged() {
        if (ChatHelper.isNetworkAvailable(activity)) {
            if (ListUtils.isEmpty(subtabInfos)) {
                loadSubtabs(false);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_movie_v2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener added here and the login listener below are both removed in onDestroyView,
        // keeping the pairs balanced.
        musicStateManager = application.g0();
        if (musicStateManager != null) {
            musicStateManager.addListener(this);
        }
        AppEventDispatcher.getInstance().addLoginAnonymousListener(this);
        // Title text depends on an account setting read at this point.
        tvTabName.setText(application.getAccountBusiness().isFiveDmaxEnabled() ? R.string.tab_5dmax : R.string.tab_movie);
        // Under HomeActivity the back button is hidden and the title gets the normal spacing
        // margin; any other host shows the back button with a zero margin. Both branches zero the
        // action bar's top margin and schedule the cache load.
        if (activity instanceof HomeActivity) {
            btnBack.setVisibility(View.GONE);
            int margin = ListUtils.getDimension(R.dimen.v5_spacing_normal, resources);
            ListUtils.setMargins(tvTabName, margin, tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setMargins(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());

            // The Handler is bound to the creating thread's looper, so the cache load and the
            // request it starts run there 300 ms after the view is set up.
            new Handler().postDelayed(() -> loadCachedSubtabs(), 300);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            int margin = 0;
            ListUtils.setMargins(tvTabName, margin, tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());

            new Handler().postDelayed(() -> loadCachedSubtabs(), 300);

            ListUtils.setMargins(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());
        }
    }

    /**
     * The three TabLayout callbacks are empty; page changes are acted on in onPageSelected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onActivityCreated before the view is torn down.
        if (musicStateManager != null) {
            musicStateManager.removeListener(this);
        }
        AppEventDispatcher.getInstance().removeLoginAnonymousListener(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while the bus registration
     * is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabMovieReselectedEvent event) {
        Logger.logVerbose(tag, "onMessageEvent " + event);
        // On a home reselect: reload if no categories are loaded, expand the app bar, and report
        // the current page to the music state manager.
        if (event.isReselectedHome()) {
            onInternetChanged();
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            if (musicStateManager != null && viewPager != null) {
                musicStateManager.notifyTabReselected(239, viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (appBarLayout != null) {
            // Expanding on every page change brings the tab strip back if the previous page had
            // scrolled it away.
            appBarLayout.setExpanded(true);
        }
        //report category
        if (lastSelectedPosition != position) {
            // The bounds check skips positions outside the list, such as a position from before a
            // rebuild shrank it.
            if (subtabInfos != null && subtabInfos.size() > position && position >= 0) {
                SubtabInfo selectedSubtabInfo = subtabInfos.get(position);
                if (selectedSubtabInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("movies_listing_category", selectedSubtabInfo.getCategoryName());
                    ControllerUtil.trackScreen(application, "movies_listing_view", params);
                }
            }
        }
        // Updated even when nothing was reported, so a repeated selection of the same page stays
        // quiet.
        lastSelectedPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so reselect events are not delivered while the fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads with the spinner whenever the fragment reports itself visible; a load already
        // running makes this a no-op.
        if (isVisibleToUser()) {
            loadSubtabs(true);
        }
    }

    /**
     * Builds one pager page per usable category and mutates the caller's list while doing so.
     */
    private PagerAdapter createPagerAdapter(ArrayList<SubtabInfo> subtabInfos) {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(activity);
        // Walking backwards keeps indexes not yet visited stable while removing, e.g. [A, null, B]
        // checks B, removes index 1, keeps A, leaving [A, B].
        for (int i = subtabInfos.size() - 1; i >= 0; i--) {
            if (subtabInfos.get(i) == null || TextUtils.isEmpty(subtabInfos.get(i).getCategoryName())) {
                subtabInfos.remove(i);
            }
        }
        for (int i = 0; i < subtabInfos.size(); i++) {
            SubtabInfo subtabInfo = subtabInfos.get(i);
            // Only the first remaining category is flagged as the home tab; every other entry is
            // cleared.
            subtabInfo.setTabHome(i == 0);
            Bundle argument = new Bundle();
            argument.putInt("POSITION", i);
            argument.putSerializable("DATA", subtabInfo);
            // Each entry picks a category detail page or a movie pager page; both receive its
            // POSITION and the SubtabInfo as DATA.
            if (subtabInfo.isShowCategoryDetail()) {
                builder.add(PagerItem.create(subtabInfo.getCategoryName(), CategoryDetailFragment.class, argument));
            } else {
                builder.add(PagerItem.create(subtabInfo.getCategoryName(), MoviePagerFragment.class, argument));
            }
        }
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
        return new TabPagerAdapter(getChildFragmentManager(), builder.build());
    }

    private void setupViewPager(ArrayList<SubtabInfo> subtabInfos) {
        if (viewPager != null) {
            // A fresh adapter on every call discards all pages from the previous list.
            viewPager.setAdapter(createPagerAdapter(subtabInfos));
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            // Each rebuild returns to the first category.
            viewPager.setCurrentItem(0);
            // The page-change listener is removed before it is added again, so repeated loads
            // register this fragment once.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.addOnTabSelectedListener(this);
            }
        }
        // Tab strip by count: zero or one category hides the app bar, two or three use fixed tabs
        // sharing the width, four or more scroll, e.g. five categories give a scrollable strip.
        if (subtabInfos.size() < 2) {
            if (appBarLayout != null) {
                appBarLayout.setVisibility(View.GONE);
            }

        } else {
            if (appBarLayout != null) {
                appBarLayout.setVisibility(View.VISIBLE);
            }
            if (subtabInfos.size() < 4) {
                if (tabLayout != null) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }

            } else {
                if (tabLayout != null) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        }
        if (coordinatorLayout != null) {
            // An empty list hides the whole pager area; the loading view then shows the empty or
            // retry state.
            if (ListUtils.isEmpty(subtabInfos)) {
                coordinatorLayout.setVisibility(View.GONE);
            } else {
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * loadEnd only decides whether the spinner shows; the request is sent either way unless one is
     * already running.
     */
    private void loadSubtabs(boolean loadEnd) {
        if (isLoading) {
            return;
        }
        // The flag stays set until onComplete, so concurrent calls are dropped while a load is
        // in flight.
        isLoading = true;
        if (loadEnd) {
            if (loadingView != null) {
                loadingView.showLoading();
            }
        }
        // The result or error comes back through movieCallback, whose onComplete releases the
        // isLoading guard.
        new MovieApi().getCategory(null, movieCallback);
    }

    /**
     * Shows the cached list first, then always asks for a fresh one.
     */
    private void loadCachedSubtabs() {
        try {
            ArrayList<SubtabInfo> tabInfos = AppPreferences.getInstance().getObject(
                    "PREF_MOVIES_SUBTAB_HOME_LIST",
                    new TypeToken<ArrayList<SubtabInfo>>() {
                    }.getType());
            // A missing or empty cache leaves the screen unchanged at this step.
            if (ListUtils.isNotEmpty(tabInfos) && movieCallback != null) {
                movieCallback.onData("", tabInfos);
            }
        } catch (Exception e) {
            // Any failure reading or parsing the cache is printed and ignored, so the network load
            // below still runs.
            e.printStackTrace();
        }
        // The spinner shows only when the cache produced no categories.
        loadSubtabs(ListUtils.isEmpty(subtabInfos));
    }


    private void showMoreMenu() {
        // Dismisses an open sheet first so only one is on screen at a time.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        moreDialog = new ShareBottomDialog(activity);
        View moreMenuView = getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView recyclerView = moreMenuView.findViewById(R.id.recycler_view);

        // Rebuilt on every opening, so the account-dependent rows reflect the current account
        // state.
        buildMenuItems();

        MenuAdapter adapter = new MenuAdapter(menuItems);
        adapter.setItemListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int pos, Object item) {
            }

            @Override
            public void onItemLongClick(View v, int pos, Object item) {
                // MenuAdapter hands a tapped row here; the TextSpan end value is the action
                // code set in buildMenuItems.
                if (item instanceof TextSpan) {
                    // Action codes: 649 opens liked films (category -5), 650 watched films (-4),
                    // 651 watch later (-6), each sent to an intro deep link instead for anonymous
                    // accounts; 652 launches another app by package name; 654 and any other code
                    // fall to default.
                    switch (((TextSpan) item).getEnd()) {
                        case 652:
                            ListUtils.openApp(activity, "com.vttm.valtelix");
                            break;
                        case 649:
                            if (application.getAccountBusiness().isAnonymousLogin()) {
                                DeepLinkRouter.getInstance().openHaloLink(activity, "exampleapp://intro?ref=41");
                            } else {
                                SubtabInfo likeInfo = new SubtabInfo();
                                likeInfo.setType(0);
                                likeInfo.setCategoryId("-5");
                                likeInfo.setCategoryName(activity.getString(R.string.film_liked));
                                likeInfo.setSubtab(true);
                                AppNavigator.openMovieCategory(activity, likeInfo);
                            }
                            break;
                        case 650:
                            if (application.getAccountBusiness().isAnonymousLogin()) {
                                DeepLinkRouter.getInstance().openHaloLink(activity, "exampleapp://intro?ref=41");
                            } else {
                                SubtabInfo watchedInfo = new SubtabInfo();
                                watchedInfo.setType(0);
                                watchedInfo.setCategoryId("-4");
                                watchedInfo.setCategoryName(activity.getString(R.string.film_watched));
                                watchedInfo.setSubtab(true);
                                AppNavigator.openMovieCategory(activity, watchedInfo);
                            }
                            break;
                        case 651:
                            if (application.getAccountBusiness().isAnonymousLogin()) {
                                DeepLinkRouter.getInstance().openHaloLink(activity, "exampleapp://intro?ref=41");
                            } else {
                                SubtabInfo watchLaterInfo = new SubtabInfo();
                                watchLaterInfo.setType(0);
                                watchLaterInfo.setCategoryId("-6");
                                watchLaterInfo.setCategoryName(activity.getString(R.string.movie_watch_later));
                                watchLaterInfo.setSubtab(true);
                                AppNavigator.openMovieCategory(activity, watchLaterInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Every row, the cancel row included, closes the sheet after its action.
                moreDialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(activity, recyclerView, null, adapter, true);

        moreDialog.setContentView(moreMenuView);
        moreDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        moreDialog.show();
    }

    /**
     * With the account check true the rows are liked, watch later, watched, open app, cancel;
     * otherwise only watched and cancel. The last TextSpan argument is the code that getEnd
     * returns in showMoreMenu.
     */
    private void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        if (application.getAccountBusiness().isViettel()) {
            TextSpan liked = new TextSpan(getString(R.string.film_liked), R.drawable.ic_movie_liked_option, null, 649);
            menuItems.add(liked);
            TextSpan watchLater = new TextSpan(getString(R.string.movie_watch_later), R.drawable.ic_movie_later_option, null, 651);
            menuItems.add(watchLater);
        }
        TextSpan watched = new TextSpan(getString(R.string.film_watched), R.drawable.ic_movie_watched_option, null, 650);
        menuItems.add(watched);
        if (application.getAccountBusiness().isViettel()) {
            TextSpan openValtelix = new TextSpan(getString(R.string.open_app_valtelix), R.drawable.ic_open_valtelix_option, null, 652);
            menuItems.add(openValtelix);
        }
        TextSpan cancel = new TextSpan(getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654);
        menuItems.add(cancel);
    }

    @Override
    public int getSelectedTextColor() {
        // Resolved against the hosting activity on each call, so the activity must be attached.
        return ContextCompat.getColor(activity, R.color.home_tab_movie);
    }
}
