/*
 * Builds a paged news screen whose tabs come from a category list: a fixed home page and a
 * latest-news page come first, then one page per category. The list is read from a preference
 * cache unless NewsUtils reports it stale or the cache is empty. In that case NewsApiClient
 * fetches it, the response is cached under "list_category_v5" and the pager is rebuilt, with
 * CommonUtils.getCategoryNews as the fallback when nothing is loaded yet. Loading is triggered 300
 * ms after onActivityCreated, whenever the fragment becomes visible, on retry, and on reconnect
 * while the list is empty. EventBus scroll-to-top events are received only between onStart and
 * onStop.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.melvarex.ChildNews.fragment.ChildNewsFragment;
import com.jalrolix.mocha.module.melvarex.HomeNews.fragment.HomeNewsFragment;
import com.jalrolix.mocha.module.melvarex.activity.MelvaRexActivity;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.ui.LoadingView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.DebouncedClickListener;
import app.category.NewsUtils;
import app.common.AppSession;
import app.common.CommonUtils;
import app.model.response.ListResponse;
import app.news.model.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.tabs.TabPagerAdapter;

import news.api.NewsApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ContactChangeListener;

public class TabNewsFragmentV2 extends TabLayoutFragment implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, ContactChangeListener {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    View ivMore;
    /**
     * Raw list of NewsItem entries shared by the load paths and setupViewPager; null until the
     * first load, replaced by each load, and stripped of null entries in place when the pager is
     * built.
     */
    private ArrayList categories;
    /**
     * Replaced with a fresh adapter on every setupViewPager call, so callers of getPagerAdapter
     * must not keep an old reference.
     */
    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.loading_view_tab)
    LoadingView loadingView;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_tab_name)
    TextView tvTabName;
    @BindView(R.id.layout_action_bar)
    View viewActionBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_search)
    View viewSearch;
    /**
     * Last selected page; starting at -1 means the first onPageSelected call always differs and is
     * tracked.
     */
    private int currentPosition = -1;

    /**
     * Posted from onActivityCreated for a ModuleActivity host; it shows the spinner and goes
     * through loadCategories, which may still serve the cache.
     */
    private void reloadCategoriesFromModule() {
        loadCategories(true);
    }

    /**
     * Same path as the module reload, posted for any other host.
     */
    private void reloadCategoriesFromHome() {
        loadCategories(true);
    }

    /**
     * Click handler for ivMore; tab index 6 is passed either directly to showFragment or as the
     * KEY_TAB extra of the new activity.
     */
    private void openMelvaRexTab(View view) {
        if (activity == null) {
            return;
        }
        // Inside MelvaRexActivity the tab is switched in place; from any other host a new
        // MelvaRexActivity is started instead.
        if (activity instanceof MelvaRexActivity) {
            ((MelvaRexActivity) activity).showFragment(6, null, true);
        } else {
            Intent intent = new Intent((activity), MelvaRexActivity.class);
            intent.putExtra("KEY_TAB", 6);
            activity.startActivity(intent);
        }
    }

    /**
     * The request is asynchronous; its callbacks replace categories and rebuild the pager on
     * completion.
     */
    private void fetchCategories() {
        NewsApiClient apiClient = new NewsApiClient(ApplicationController.getInstance());
        apiClient.getCategory(new HttpCallback() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                hidden = true;
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // The fallback list is used only when nothing has been shown yet, so a failed
                // refresh keeps the tabs already on screen.
                if (ListUtils.isEmpty(categories)) {
                    categories = CommonUtils.getCategoryNews(activity);
                    setupViewPager(categories);
                }

                if (loadingView != null) {
                    loadingView.hideAll();
                }
            }

            @Override
            public void onSuccess(String result) {

                // If the response has no data and activity is null, the method returns below with
                // categories left cleared.
                if (categories == null) {
                    categories = new ArrayList();
                } else {
                    categories.clear();
                }

                Gson mGSon = new Gson();
                ListResponse categoryResponse = mGSon.fromJson(result, ListResponse.class);
                if (categoryResponse != null && categoryResponse.getData() != null) {
                    categories = categoryResponse.getData();
                    setupViewPager(categories);
                    // The whole response object is stored, in the form that loadCategories reads
                    // back from the cache.
                    AppPreferences.getInstance().putObject("list_category_v5", categoryResponse);
                } else {
                    if (activity == null) {
                        return;
                    }
                    categories = CommonUtils.getCategoryNews(activity);
                    setupViewPager(categories);
                }
                // The empty state is chosen from the raw response text, not from the parsed list,
                // so a non-empty body with no data still hides the loading view.
                if (ListUtils.isEmptyText(result)) {
                    if (loadingView != null) {
                        loadingView.showEmpty();
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.hideAll();
                    }
                }
            }

        });
    }

    /**
     * fetchApi only decides whether the spinner is shown; every caller in this class passes true.
     */
    private void loadCategories(boolean fetchApi) {
        if (fetchApi && loadingView != null) {
            loadingView.showLoading();
        }
        if (activity == null) {
            return;
        }
        if (NewsUtils.isCategoryStale(activity)
        ) {
            // The time is recorded before the request is sent, so it is stamped even if the
            // request later fails.
            long now = System.currentTimeMillis();
            app.common.AppPreferences.create(activity).putLong("TIME_CATEGORY", now);
            fetchCategories();
        } else {
            ListResponse categoryResponse = (ListResponse) AppPreferences.getInstance().getObject("list_category_v5", ListResponse.class);
            // An empty or missing cache falls through to a network fetch, just as a stale one
            // does.
            if (categoryResponse != null && categoryResponse.getData() != null && categoryResponse.getData().size() != 0) {
                categories = categoryResponse.getData();
                setupViewPager(categories);

                // The list can still be empty here because setupViewPager removes null entries
                // from this same list.
                if (ListUtils.isEmpty(categories)) {
                    if (loadingView != null) {
                        loadingView.showEmpty();
                    }

                } else {
                    if (loadingView != null) {
                        loadingView.hideAll();
                    }
                }
                hidden = true;
            } else {
                fetchCategories();
            }
        }
    }


    public static TabNewsFragmentV2 newInstance() {
        // Arguments are empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        TabNewsFragmentV2 fragment = new TabNewsFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the whole pager from scratch and requires the fragment to be attached. Pages are
     * home, latest, then categories, so 3 categories give 5 pages, with categories at indices 2 to
     * 4.
     */
    private void setupViewPager(ArrayList categories) {
        if (!isAdded() || categories == null) {
            return;
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // empty entries of the category list are dropped
        for (int i = categories.size() - 1; i >= 0; i--) {
            if (categories.get(i) == null) {
                categories.remove(i);
            }
        }

        pagerAdapter.addFragment(HomeNewsFragment.newInstance(), getString(R.string.home_news));
        Bundle latestArgs = new Bundle();
        // Category id 0 with no name marks the latest-news page.
        latestArgs.putInt("CATEGORY_ID", 0);
        pagerAdapter.addFragment(ChildNewsFragment.newInstance(latestArgs), getString(R.string.latest_news));

        // then one page per category, by its id and name
        for (Object item : categories) {
            // Every remaining entry must be a NewsItem, otherwise this cast throws.
            NewsItem category = (NewsItem) item;
            Bundle bundle = new Bundle();
            bundle.putInt("CATEGORY_ID", category.getId());
            bundle.putString("CATEGORY_NAME", category.getName());
            pagerAdapter.addFragment(ChildNewsFragment.newInstance(bundle), category.getName());
        }

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);

            // Listeners are re-added on every rebuild after removing the previous registration.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.addOnTabSelectedListener(this);
            }
        }


        // The count excludes the two fixed pages: 2 or 3 categories give fixed tabs (3 categories
        // give 5 fixed tabs), 4 or more make the tabs scrollable, and fewer than 2 leave app bar
        // visibility and tab mode unchanged.
        if (categories != null && categories.size() >= 2) {
            if (appBarLayout != null) {
                appBarLayout.setVisibility(View.VISIBLE);
            }
            if (categories.size() < 4) {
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
            // The whole content is hidden when there are no categories, even though the two fixed
            // pages exist.
            if (ListUtils.isEmpty(categories)) {
                coordinatorLayout.setVisibility(View.GONE);
            } else {
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_news_v2;
    }

    @Override
    public int getSelectedTextColor() {
        // Requires activity to be non-null when the color is requested.
        return ContextCompat.getColor(activity, R.color.home_tab_news);
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void initViews() {
        // Wires the clicks of the bound views, so it must run after binding; ivMore, ivBack and
        // loadingView are dereferenced without null checks.
        Logger.logInfo("Alex", "---------onCreateView---------");
        if (viewSearch != null) {
            viewSearch.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (activity == null) return;
                    ListUtils.startSearchActivity(activity, 240);
                }
            });
        }

        ivMore.setOnClickListener(this::openMelvaRexTab);
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Inside a ModuleActivity the host is closed outright; otherwise the back press
                // goes to the host.
                if (activity instanceof ModuleActivity) {
                    activity.finish();
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        // Retry always shows the spinner and reruns the cache-or-fetch decision.
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                loadCategories(true);
            }
        });
    }

    public TabPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Forwards the scroll to the page on screen: the home page scrolls to the top with the
     * position and a category page scrolls to the position. The app bar is then expanded, and any
     * exception, such as a failed cast, is swallowed.
     */
    public void scrollCurrentFragment(int position) {
        try {
            if (pagerAdapter != null && viewPager != null) {
                BaseFragment baseFragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                if (baseFragment instanceof HomeNewsFragment) {
                    ((HomeNewsFragment) baseFragment).scrollToTop(position);
                } else if (baseFragment instanceof ChildNewsFragment) {
                    ((ChildNewsFragment) baseFragment).scrollToPosition(position);
                }
            }

            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
        } catch (Exception e) {
        }
    }

    public void selectTabPosition(int position) {
        if (viewPager == null || tabLayout == null) return;
        // The tab indicator is moved before the page so both show the same index.
        tabLayout.setScrollPosition(position, 0, true);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onInternetChanged() {
        Logger.logInfo("Alex", "change network tab new");
        // Reloads only when connected and nothing is loaded yet, so reconnecting while tabs are
        // shown does nothing.
        if (NetworkHelper.isConnected(activity) && ListUtils.isEmpty(categories)) {
            loadCategories(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfo("Alex", "---------onActivityCreated---------");
        // In a ModuleActivity host the back button is shown and the title gets no left padding;
        // otherwise the back button is hidden and the title gets the normal spacing. Both branches
        // set the action bar's top padding to 0 and schedule a category load 300 ms later.
        if (activity instanceof ModuleActivity) {
            ivBack.setVisibility(View.VISIBLE);
            ListUtils.setPadding(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());
            ListUtils.setPadding(tvTabName, 0, tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            new Handler().postDelayed(this::reloadCategoriesFromModule, 300);
        } else {
            ivBack.setVisibility(View.GONE);
            ListUtils.setPadding(tvTabName, ListUtils.getDimenPx(R.dimen.v5_spacing_normal, getResources()), tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setPadding(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());
            new Handler().postDelayed(this::reloadCategoriesFromHome, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollToTopEvent event) {
        if (event.getScrollToTop()) {
            scrollCurrentFragment(0);
        }
    }

    /**
     * Event posted through EventBus to ask this fragment to scroll its current page to the top.
     */
    public static class ScrollToTopEvent {
        boolean scrollToTop;

        public ScrollToTopEvent(boolean scrollToTop) {
            this.scrollToTop = scrollToTop;
        }

        public boolean getScrollToTop() {
            return scrollToTop;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

        if (currentPosition != position) {
            String title = "";
            if (position == 0) {
                title = getString(R.string.home_news);
            } else if (position == 1) {
                title = getString(R.string.latest_news);
            }

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("melvarex_tab", title);
            ControllerUtil.trackScreen(application, "melvarex_screen_click", parameters);
        }

        currentPosition = position;
        // Opening the latest-news page resets the session status to 0, hides the home page's news
        // count and asks the latest page to load newer items; any exception is swallowed.
        if (position == 1) {
            try {
                if (getPagerAdapter() != null && getPagerAdapter().getItem(0) instanceof HomeNewsFragment) {
                    HomeNewsFragment homeNewsFragment = (HomeNewsFragment) getPagerAdapter().getItem(0);
                    if (homeNewsFragment != null) {
                        AppSession.getInstance().setStatus(0);
                        homeNewsFragment.hideNewsCount();
                        Logger.logInfo("---Alex----", "Home");
                    }
                }

                if (getPagerAdapter() != null && getPagerAdapter().getItem(1) instanceof ChildNewsFragment) {
                    ChildNewsFragment childNewsFragment = (ChildNewsFragment) getPagerAdapter().getItem(1);
                    if (childNewsFragment != null) {
                        childNewsFragment.loadNewerNews();
                        Logger.logInfo("---Alex----", "Child");
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, so events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.logInfo("--Alex---", "Tab:" + tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time isVisibleToUser() is true the categories are reloaded, going through the cache
        // or the network.
        if (isVisibleToUser()) {
            loadCategories(true);
        }

    }
}
