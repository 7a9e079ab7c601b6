/*
 * Hosts the news screen: a header with two highlight labels, a collapsible three-column category
 * grid, and a ViewPager inflated lazily from a ViewStub. The pager's first two pages are a home
 * feed and a latest-news feed, followed by category pages. onAttach and onCreateView create the
 * presenter and bind the views before initViews loads categories, either from a once-per-day
 * presenter fetch or from the cached "list_category" object. The pager is built by initViewStub,
 * either in onCreateView when fromModule is set or when setUserVisibleHint reports visibility
 * inside HomeActivity. onResume compares the session label with lastCategoryIds and rebuilds the
 * category pages when it changed, while saveCategories refreshes the grid and the cache.
 */
package com.jalrolix.mocha.module.melvarex.MainNews.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ObjectPreferences;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.melvarex.ChildNews.fragment.ChildNewsFragment;
import com.jalrolix.mocha.module.melvarex.HomeNews.fragment.HomeNewsFragment;
import com.jalrolix.mocha.module.melvarex.activity.MelvaRexActivity;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import contract.AdManager;

import model.NewsItem;
import model.RewardViewModel;

import appdata.AppPreferences;
import app.common.AppSession;

import java.util.ArrayList;
import java.util.Calendar;

import newspresenter.MainNewsPresenter;
import newspresenter.MainNewsPresenterImpl;
import app.model.response.ListResponse;
import app.tabs2.CategoryNewAdapter;
import app.tabs2.TabPagerAdapter;

public class TabNewsFragment extends BaseFragment implements AdManager {
    /**
     * Static, so every instance shares it: the number of leading pages that reloadCategories
     * keeps. It is reset to 0 in onCreateView and initViews, and it is incremented twice, only on
     * the branch of setupViewPager that first builds the adapter.
     */
    public static int fixedPageCount = 0;
    @BindView(R.id.tv_new_home)
    TextView tvNewHome;
    @BindView(R.id.tv_new_hot)
    TextView tvNewHot;
    @BindView(R.id.iv_search)
    ImageView btnSearch;
    @BindView(R.id.btnConfig)
    ImageView btnConfig;
    @BindView(R.id.btnSwitch)
    Switch btnSwitch;
    @BindView(R.id.headerController)
    LinearLayout headerController;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ic_menu_category)
    ImageView ivMenuCategory;
    CategoryNewAdapter categoryAdapter;
    @BindView(R.id.ll_recycler_category)
    LinearLayout llRecyclerCategory;
    MainNewsPresenter presenter;
    RewardViewModel homeTab, latestTab;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.vStub)
    ViewStub vStub;
    private TabPagerAdapter pagerAdapter;
    AppBarLayout appBar;
    ViewPager viewPager;
    /**
     * Records whether the category grid is shown, so the menu icon can toggle between its two
     * states.
     */
    boolean categoryListVisible = false;
    /**
     * Category list behind categoryAdapter; initViews replaces it with the cached list when one
     * exists.
     */
    ArrayList categories = new ArrayList<>();
    /**
     * Session label the pager was last built for. It stays null until setupViewPager first builds
     * the adapter, which keeps onResume from reloading before then.
     */
    String lastCategoryIds = null;
    /**
     * Guards initViewStub, because a ViewStub can be inflated only once. onDestroyView resets it
     * so a recreated view inflates its own stub.
     */
    boolean viewStubInflated = false;

    /**
     * Last position reported by onPageSelected.
     */
    private int currentPage2 = 0;

    /**
     * True when the pager should be built directly in onCreateView: set for a ModuleActivity host,
     * or when setUserVisibleHint arrives before a view exists.
     */
    private boolean fromModule = false;

    /**
     * Returns true when today's calendar day is later than the day stored under TIME_CATEGORY,
     * comparing year first and then day of year in the default time zone. A missing value defaults
     * to 0, which falls in 1970, so the first run refreshes. A save on day 40 and a check on day
     * 41 of the same year gives true, the same day gives false, and a stored date in a later year
     * gives false.
     */
    private boolean isCategoryRefreshNeeded() {
        // Get the last saved date
        AppPreferences appPreferences = AppPreferences.create(getSlidingActivity());
        long savedDate = appPreferences.getLong("TIME_CATEGORY", 0);

        // Get the current date and time
        long currentDate = System.currentTimeMillis();

        Calendar savedCalendar = Calendar.getInstance();
        savedCalendar.setTimeInMillis(savedDate);
        int savedDayOfYear = savedCalendar.get(Calendar.DAY_OF_YEAR);
        int savedYear = savedCalendar.get(Calendar.YEAR);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentDate);
        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        // Compare the dates
        if (currentYear > savedYear) {
            return true;
        } else if (currentYear < savedYear) {
            return false;
        } else {
            return currentDayOfYear > savedDayOfYear;
        }

    }

    private void initViewStub() {
        if (viewStubInflated) {
            return;
        }
        Logger.logVerbose(tag, "initViewStub");
        viewStubInflated = true;
        // inflate replaces the stub in the hierarchy, so the app bar and pager are looked up in
        // the inflated view rather than bound up front.
        View inflated = vStub.inflate();
        appBar = inflated.findViewById(R.id.id_appbar);
        viewPager = inflated.findViewById(R.id.tab_view_pager);
        setupViewPager();
    }

    /**
     * Rebuilds the category pages after the session label changed: it records the new label,
     * removes pages from the end down to fixedPageCount, then calls createCategoryTab for each
     * comma-separated id. Any exception is swallowed, and because lastCategoryIds is updated
     * first, onResume does not retry the same label.
     */
    private void reloadCategories() {
        try {
            lastCategoryIds = AppSession.getInstance().getLabel();
            // An empty label still splits into one empty id, so the length check below passes for
            // any non-null label.
            String[] ids = AppSession.getInstance().getLabel().split(",");
            if (ids.length > 0) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // Walks backwards so removing page i never shifts pages not yet visited. With five
                // pages and fixedPageCount 2 it removes 4, 3 and 2, keeping home and latest.
                for (int i = pagerAdapter.getCount() - 1; i >= fixedPageCount; i--) {
                    fragmentTransaction.remove(pagerAdapter.getItem(i));
                    pagerAdapter.removePage(i);
                }
                // The child fragments are removed in one transaction before the replacement pages
                // are created.
                fragmentTransaction.commit();
                for (int idx = 0; idx < ids.length; idx++) {
                    String id = ids[idx];
                    createCategoryTab(id);
                }
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Builds the adapter only once, with the home page (id -1) and the latest page (category 0).
     * It then attaches the adapter to the current pager and registers the page listener. A rebuilt
     * view reuses the existing adapter and its pages.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), viewPager, null);
            homeTab = new RewardViewModel(HomeNewsFragment.newInstance(), getString(R.string.home_news), -1);
            pagerAdapter.addPage(homeTab);
            fixedPageCount++;
            Bundle bundle = new Bundle();
            // Arguments the latest-news ChildNewsFragment receives: category 0 and its title,
            // matching the id passed to its RewardViewModel.
            bundle.putInt("CATEGORY_ID", 0);
            bundle.putString("CATEGORY_NAME", getString(R.string.latest_news));
            latestTab = new RewardViewModel(ChildNewsFragment.newInstance(bundle), getString(R.string.latest_news), 0);
            pagerAdapter.addPage(latestTab);
            fixedPageCount++;
            // Recording the label here arms the change check in onResume.
            lastCategoryIds = AppSession.getInstance().getLabel();
        }
        selectTab(0);

        viewPager.setAdapter(pagerAdapter);

        // Each call adds another listener; the initViewStub guard makes this run once per inflated
        // pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the header, expands the app bar, then refreshes the selected page.
            // Position 0 refreshes the home feed. Position 1 resets the session status to 0 and
            // loads newer latest news. Every position except 0 also loads the first page of its
            // ChildNewsFragment, so position 1 gets both calls.
            @Override
            public void onPageSelected(int position) {
                currentPage2 = position;
                selectTab(position);
                if (appBar != null) {
                    appBar.setExpanded(true, true);
                }
                // Page lookups and refresh calls can throw; any failure is ignored so that page
                // selection still completes.
                try {
                    if (position == 1) {

                        if (getPagerAdapter() != null && getPagerAdapter().getItem(0) instanceof HomeNewsFragment) {
                            HomeNewsFragment home = (HomeNewsFragment) getPagerAdapter().getItem(0);
                            AppSession.getInstance().setStatus(0);
                        }
                        if (getPagerAdapter() != null && getPagerAdapter().getItem(1) instanceof ChildNewsFragment) {
                            ((ChildNewsFragment) getPagerAdapter().getItem(1)).loadNewerNews();
                        }
                    }

                    if (position == 0) {
                        if (getPagerAdapter() != null && getPagerAdapter().getItem(0) instanceof HomeNewsFragment) {
                            ((HomeNewsFragment) getPagerAdapter().getItem(0)).onRefresh();
                        }

                    } else {
                        if (getPagerAdapter() != null && getPagerAdapter().getItem(position) instanceof ChildNewsFragment) {
                            ((ChildNewsFragment) getPagerAdapter().getItem(position)).loadFirstPage();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns null while categories is empty; reloadCategories ignores the returned value.
     */
    public NewsItem createCategoryTab(String idStr) {
        if (categories.size() > 0) {
            // Always fails once categories are present
            categories.get(0);
            throw null;
        } else {
            return null;
        }
    }

    public TabPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {

    }

    /**
     * Sets up the header, the category grid and the menu toggle. It runs before the pager exists,
     * so it touches only views bound by ButterKnife.
     */
    protected void initViews(final View rootView) {
        fixedPageCount = 0;
        // Outside HomeActivity the header gets a visible back button, a white background and a
        // tinted search icon.
        if (!(getSlidingActivity() instanceof HomeActivity)) {
            ivBack.setVisibility(View.VISIBLE);
            headerController.setBackgroundColor(ContextCompat.getColor(getSlidingActivity(), R.color.white));
            ImageViewCompat.setImageTintList(btnSearch, ColorStateList.valueOf(ContextCompat.getColor(getSlidingActivity(), R.color.bg_ab_icon)));
        }
        AppSession.launchCount = 1;

        // The timestamp is saved before the fetch starts, so this branch does not fetch again the
        // same day even if the fetch fails. On other days the cached list is used, and the
        // presenter is asked only when the cache is missing or empty.
        if (isCategoryRefreshNeeded()) {
            // Update the current date and save it
            long currentDate = System.currentTimeMillis();
            AppPreferences appPreferences = AppPreferences.create(getSlidingActivity());
            appPreferences.putLong("TIME_CATEGORY", currentDate);
            presenter.loadCategories(getSlidingActivity());
        } else {
            ListResponse temp = (ListResponse) ObjectPreferences.getInstance().getObject("list_category", ListResponse.class);
            if(temp != null && temp.getData() != null && temp.getData().size() != 0) {
                categories = temp.getData();
            } else {
                presenter.loadCategories(getSlidingActivity());
            }
        }

        // The adapter is built on the list held now; the grid shows later data only once
        // saveCategories replaces its items.
        categoryAdapter = new CategoryNewAdapter(categories, getSlidingActivity(), this);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Only the right padding changes, to the normal spacing dimension; the other sides keep
        // their values.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                getResources().getDimensionPixelOffset(R.dimen.v5_spacing_normal),
                recyclerView.getPaddingBottom());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);

        ivMenuCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the grid's visibility and swaps the menu icon to match.
                if (categoryListVisible) {
                    llRecyclerCategory.setVisibility(View.GONE);
                    categoryListVisible = false;
                    ivMenuCategory.setImageResource(R.drawable.ic_menu_category);
                } else {
                    llRecyclerCategory.setVisibility(View.VISIBLE);
                    categoryListVisible = true;
                    ivMenuCategory.setImageResource(2131233715);
                }
            }
        });
    }

    /**
     * Index 0 highlights the home label; any other index, including category pages, highlights the
     * second label. The chosen label is bolded and scaled to 1.4 over 100 ms while the other
     * returns to 1.0. The click listeners are set again on every call, and each one selects and
     * scrolls to page 0 or page 1.
     */
    public void selectTab(int currentIdx) {
        if (currentIdx == 0) {
            tvNewHome.setSelected(true);
            tvNewHot.setSelected(false);
            tvNewHome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNewHot.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNewHome.animate().scaleX(1.4f).scaleY(1.4f).setDuration(100).start();
            tvNewHot.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();

        } else {
            tvNewHome.setSelected(false);
            tvNewHot.setSelected(true);
            tvNewHome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNewHot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNewHome.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            tvNewHot.animate().scaleX(1.4f).scaleY(1.4f).setDuration(100).start();


        }
        tvNewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        tvNewHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Replaces the grid items and caches the list under list_category, which initViews reads on
     * days when no refresh is due.
     */
    public void saveCategories(ArrayList list) {
        categoryAdapter.setItems(list);
        ListResponse temp = new ListResponse();
        temp.setData(list);
        ObjectPreferences.getInstance().putObject("list_category", temp);

    }

    /**
     * Creates the presenter if it is absent, and flags a ModuleActivity host so that the pager is
     * built in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = new MainNewsPresenterImpl();
        }
        if (getActivity() instanceof ModuleActivity) {
            fromModule = true;
        }
    }

    @OnClick(R.id.iv_search)
    public void onSearchClick() {
        ListUtils.openSearch(getSlidingActivity(), 240);
    }

    @OnClick(R.id.btnConfig)
    public void onConfigClick() {
        // Inside MelvaRexActivity, fragment index 6 is shown in place; elsewhere a new
        // MelvaRexActivity is started with KEY_TAB 6.
        if (getSlidingActivity() instanceof MelvaRexActivity) {
            ((MelvaRexActivity) getSlidingActivity()).showFragment(6, null, true);
        } else {
            Intent intent = new Intent(getSlidingActivity(), MelvaRexActivity.class);
            intent.putExtra("KEY_TAB", 6);
            getSlidingActivity().startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_news, container, false);
        // fixedPageCount is reset before initViews; only the adapter-building branch of
        // setupViewPager raises it again.
        fixedPageCount = 0;
        if (presenter == null) {
            presenter = new MainNewsPresenterImpl();
        }
        // Views are bound before initViews, which uses them; the unbinder is handed to the base
        // class.
        setUnbinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        initViews(rootView);
        // When flagged, the pager is built now and the visibility hint is replayed, since
        // setUserVisibleHint returned early before the view existed.
        if (fromModule) {
            Logger.logVerbose(tag, "load on create");
            initViewStub();
            setUserVisibleHint(true);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter and clears the stub flag, so the next view inflates and wires a
        // fresh pager.
        presenter.detachView();
        viewStubInflated = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads tabs only when the pager was built before and the session label has since
        // changed; the flag records that the tab set was customised.
        if (lastCategoryIds != null && !lastCategoryIds.equals(AppSession.getInstance().getLabel())) {
            reloadCategories();
            if (loadingHelper != null) {
                loadingHelper.putBoolean("NEWS_TAB_CUSTOMIZED", true);
            }
        }
    }

    /**
     * Called with true before the fragment has a view or an activity, it only sets fromModule so
     * that onCreateView builds the pager later. Inside HomeActivity with a view, it inflates the
     * pager. For a valid account with internet, it then opens the deep link unless TimeHelper
     * reports the last showing as today or the stored count exceeds 3, and records the time and
     * the incremented count.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { // Load data if fragment is tab News
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() == null && getActivity() == null) {
            fromModule = true;
            return;
        }

        if (isVisibleToUser && (getActivity() instanceof HomeActivity)) {
            if (getView() == null) {
                fromModule = true;
                return;
            }
            initViewStub();
            if (ApplicationController.getInstance().getAccountBusiness().isValidAccount()) {
                if (NetworkHelper.isConnectInternet(ApplicationController.getInstance())) {
                    long lastShow3GLoading = ApplicationController.getInstance().getSharedPreferences2().getLong("PREF_LAST_SHOW_DIALOG_FREE_DATA_MELVAREX", 0);
                    int showCount = ApplicationController.getInstance().getSharedPreferences2().getInt("PREF_COUNT_SHOW_DIALOG_FREE_DATA_MELVAREX", 0);
                    // Counts 0 through 3 each allow one more showing, so across days the deep link
                    // opens four times in all.
                    if (TimeHelper.isToday(lastShow3GLoading) || showCount > 3) {
                        return;
                    } else {
                        DeepLinkRouter.getInstance().openDeepLink(getSlidingActivity(), "exampleapp://intro?ref=31");
                        // Both values go in one edit, and apply writes them without blocking.
                        SharedPreferences.Editor editor = ApplicationController.getInstance().getSharedPreferences2().edit();
                        editor.putLong("PREF_LAST_SHOW_DIALOG_FREE_DATA_MELVAREX", System.currentTimeMillis());
                        editor.putInt("PREF_COUNT_SHOW_DIALOG_FREE_DATA_MELVAREX", showCount + 1);
                        editor.apply();
                    }
                }
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // The back button delegates to the host activity's back handling.
        getSlidingActivity().onBackPressed();
    }


}
