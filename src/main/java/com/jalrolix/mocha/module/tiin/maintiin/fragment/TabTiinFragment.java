/*
 * Hosts a tabbed pager of Tiin news with two fixed pages, the home feed and the latest news,
 * followed by one ChildTiinFragment per chosen category. The pager sits in a ViewStub that
 * initViewStub inflates lazily, either in onCreateView when isInModule is set or when the fragment
 * becomes visible inside HomeActivity. Categories and the chosen ids come from CategoryCache,
 * where the ids are kept as a comma-separated string that reloadCategories and onCategoryChanged
 * split and pass to addCategoryTab. The presenter is asked for categories while the pager is set
 * up, and resetCategories and applyCategories append tabs from a category list. Reselecting a tab
 * posts a ResultState, which onMessageEvent receives between onStart and onStop.
 */
package com.jalrolix.mocha.module.tiin.maintiin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.category.CategoryCache;
import app.category.NewsUtils;
import app.home.model.SerializableBase;
import app.pager.TitledFragmentAdapter;
import app.result.ResultState;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinActivity;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.childtiin.fragment.ChildTiinFragment;
import com.jalrolix.mocha.module.tiin.hometiin.fragment.HomeTiinFragment;
import com.jalrolix.mocha.module.tiin.maintiin.presenter.TabTiinPresenter;
import com.jalrolix.mocha.module.tiin.maintiin.presenter.TabTiinPresenterImpl;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import events.EventDispatcher;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class TabTiinFragment extends BaseFragment {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_tab_name)
    TextView tvTabName;
    @BindView(R.id.headerController)
    RelativeLayout headerController;
    @BindView(R.id.vStub)
    ViewStub vStub;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    /**
     * Holds the comma-separated ids last applied here; onResume compares it with CategoryCache's
     * current value to decide whether to rebuild the tabs.
     */
    private String categoryId = "";
    private TitledFragmentAdapter pagerAdapter;
    /**
     * onPageSelected reads the item at position - 2 as the tracked tab name.
     */
    private ArrayList categories;
    /**
     * Updated on page changes and by selectTab, which ignores a request for the page already
     * shown.
     */
    private int currentPosition = 0;
    /**
     * Starts at -1 so the first page selection is always tracked.
     */
    private int lastPosition = -1;
    /**
     * When true, onCreateView inflates the pager at once instead of waiting for a visibility hint.
     */
    private boolean isInModule = false;
    Unbinder unbinder;
    private TabTiinPresenter presenter;

    public TabTiinFragment() {
    }

    private void initViewStub() {
        // A ViewStub can be inflated only once, since inflating replaces it in its parent;
        // onDestroyView clears this flag for the next view's fresh stub.
        if (viewStubInflated) {
            return;
        }
        Logger.logVerbose(TAG, "initViewStub");

        viewStubInflated = true;
        View view = vStub.inflate();
        appBarLayout = view.findViewById(R.id.id_appbar);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.tab_view_pager);
        setupViewPager();
    }

    public static TabTiinFragment newInstance() {
        TabTiinFragment fragment = new TabTiinFragment();
        return fragment;
    }

    /**
     * Rebuilds the category tabs from the comma-separated ids the tab setup saved, keeping the two
     * fixed tabs at positions 0 and 1.
     */
    private void reloadCategories() {
        try {
            // Any exception below, such as the tabs not existing yet because the stub was not
            // inflated, is caught and only logged.
            categories = CategoryCache.getInstance().getCategories();
            categoryId = CategoryCache.getInstance().getCurrentTitle();
            String currentTitles = CategoryCache.getInstance().getCurrentTitle();
            // Example: "3, 7" splits into "3" and " 7", which addCategoryTab trims and matches to
            // tabs 2 and 3; an empty string still gives one empty element, while "," gives an
            // empty array and skips the rebuild.
            String[] arrSelect = currentTitles.split(",");
            if (arrSelect.length > 0) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Removing from the last tab down to index 2 keeps the indexes of the tabs still
                // to be removed unchanged.
                for (int i = tabLayout.getTabCount() - 1; i >= 2; i--) {
                    if (tabLayout.getChildCount() > 0) {
                        tabLayout.removeTabAt(i);
                    }
                }
                // Each category page is removed from the child fragment manager as well as from
                // the adapter, in the same reverse order.
                for (int i = pagerAdapter.getCount() - 1; i >= 2; i--) {
                    transaction.remove(pagerAdapter.getItem(i));
                    pagerAdapter.removeFragment(i);
                }
                transaction.commit();

                // Ids that match no category add no tab, so the tab count may be lower than the
                // number of ids.
                for (String name : arrSelect) {
                    addCategoryTab(name);
                }


                pagerAdapter.notifyDataSetChanged();
                // After a rebuild the pager returns to the home page.
                viewPager.setCurrentItem(0);
            }
        } catch (Exception ex) {
            Logger.logInfo(TAG, ex.getMessage());
        }
    }

    private void setupViewPager() {
        // The adapter is built once and reused when the view is recreated, so its pages survive;
        // only the view wiring below runs each time.
        if (pagerAdapter == null) {
            pagerAdapter = new TitledFragmentAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(HomeTiinFragment.newInstance(), getBaseActivity().getResources().getString(R.string.home_tiin));
            pagerAdapter.addFragment(ChildTiinFragment.newInstance(0), getBaseActivity().getResources().getString(R.string.new_tiin));
            categories = CategoryCache.getInstance().getCategories();
            // With nothing cached, the bundled category list is used and stored before the
            // presenter is asked for fresh categories.
            if (categories == null || categories.size() == 0) {
                categories = NewsUtils.loadCategories(getBaseActivity());
                CategoryCache.getInstance().setCategories(categories);
                presenter.loadCategories(settings);
            } else {
                // The adapter holds exactly the two fixed pages at this point, so this branch also
                // asks the presenter for categories.
                int currentPosition = pagerAdapter.getCount();
                if (currentPosition <= 2) {
                    presenter.loadCategories(settings);
                }
            }

        }
        // The adapter is attached on every call because each call works on a newly inflated pager.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true, true);
                }
                // Returning to the first page refreshes the home feed each time.
                if (position == 0) {
                    if (getPagerAdapter() != null && getPagerAdapter().getItem(0) instanceof HomeTiinFragment) {
                        ((HomeTiinFragment) getPagerAdapter().getItem(0)).onRefresh();
                    }
                }

                if (lastPosition != position) {
                    String action = "";
                    if (position == 0) {
                        action = getString(R.string.home_tiin);
                    } else if (position == 1) {
                        action = getString(R.string.new_tiin);
                    } else {
                        // Fixed pages and positions past the category list are tracked with an
                        // empty name.
                        if (categories == null || categories.size() <= position - 2 || position - 2 < 0) {
                            action = "";
                        } else {
                            // The tracked name is the category object's string form.
                            action = categories.get(position - 2) + "";
                        }
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("tiin_tab", action);
                    ControllerUtil.trackScreen(ApplicationController.getInstance(), "tiin_screen_click", params);
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The tab's position goes into the posted ResultState; this fragment's own handler
                // acts on its enabled flag.
                EventDispatcher.getInstance().post(new ResultState(tab.getPosition()));

            }
        });
        // CategoryCache.mode is set to 1 once the pager is set up.
        CategoryCache.mode = 1;

    }

    public void onCategoryChanged(String title) {
        categoryId = title;
        CategoryCache.getInstance().setCurrentTitle(title);
        // An empty title clears the selection and keeps the existing tabs, only refreshing the
        // adapter.
        if (TextUtils.isEmpty(title)) {
            for (Object obj : categories) {
                SerializableBase base = (SerializableBase) obj;
            }

            categoryId = "";
            CategoryCache.getInstance().setCurrentTitle("");
            pagerAdapter.notifyDataSetChanged();
        } else {
            // Category tabs are added only when just the two fixed pages exist, so calling this
            // again with other ids does not add more tabs.
            if (pagerAdapter.getCount() == 2) {
                String currentTitles = CategoryCache.getInstance().getCurrentTitle();
                String[] arrSelect = currentTitles.split(",");
                if (arrSelect.length > 0) {
                    for (String name : arrSelect) {
                        addCategoryTab(name);

                    }
                }
                // Writes the new ids back to the cache as the current title.
                CategoryCache.getInstance().setCurrentTitle(categoryId);
            }
            pagerAdapter.notifyDataSetChanged();
        }
        // The chosen ids are also saved under "idCategory" in settings.
        settings.put("idCategory", categoryId);
    }

    /**
     * Adds the tab of the category with this id (as the tab setup saves it, surrounding spaces
     * ignored); returns the matched category, or null when none matches or the list is empty.
     */
    public SerializableBase addCategoryTab(String id) {
        // Only the first category whose id matches gets a tab, and each call adds at most one.
        if (categories.size() <= 0) {
            return null;
        }
        for (Object obj : categories) {
            SerializableBase base = (SerializableBase) obj;
            // The id is compared in its string form with the trimmed input, so "7" and " 7" both
            // match id 7.
            if (String.valueOf(base.getId()).equals(id.trim())) {
                pagerAdapter.addFragment(ChildTiinFragment.newInstance(base.getId()), base.getTitle());
                return base;
            }
        }
        return null;
    }

    public TitledFragmentAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    boolean viewStubInflated = false;

    public void resetCategories(boolean success) {
        // A successful result changes nothing; on failure the bundled categories are stored and
        // appended as tabs.
        if (success) {
            return;
        }
        categories = NewsUtils.loadCategories(getBaseActivity());
        CategoryCache.getInstance().setCategories(categories);
        applyCategories(categories);

    }

    public void refreshTab(int position) {
        Logger.logInfo("---Alex----", "TabTiinFragment");
        try {
            // The page is picked by the pager's current item, while position is only passed on to
            // that page's scroll method.
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof HomeTiinFragment) {
                ((HomeTiinFragment) fragment).scrollToPosition(position);

            } else if (fragment instanceof ChildTiinFragment) {
                ((ChildTiinFragment) fragment).scrollToTop(position);
            }
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
            }
        } catch (Exception ex) {
            Logger.logInfo(TAG, ex.getMessage());
        }
    }

    public void selectTab(int position) {
        // Asking for the tab already current does nothing, not even a refresh.
        if (position == currentPosition) {
            return;
        }
        // Before the stub is inflated the pager is null, so only the refresh and the stored
        // position happen.
        if (viewPager != null) {
            tabLayout.setScrollPosition(position, 0, true);
            viewPager.setCurrentItem(position);
        }
        refreshTab(position);
        currentPosition = position;

    }

    public void applyCategories(ArrayList updatedCategories) {
        categories = updatedCategories;
        // one tab per category after the two fixed ones
        for (Object obj : categories) {
            SerializableBase base = (SerializableBase) obj;
            pagerAdapter.addFragment(ChildTiinFragment.newInstance(base.getId()), base.getTitle());
        }

        // Applying a full list clears the saved selection, in this field, in CategoryCache and in
        // settings.
        categoryId = "";
        CategoryCache.getInstance().setCurrentTitle("");
        CategoryCache.getInstance().setCategories(categories);
        settings.put("idCategory", categoryId);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Being hosted in ModuleActivity makes onCreateView inflate the pager right away.
        if (getActivity() instanceof ModuleActivity) {
            isInModule = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_main_tiin, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created once per fragment and attached again to each new view.
        if (presenter == null) {
            presenter = new TabTiinPresenterImpl();
        }
        presenter.attachView(this);
        if (isInModule) {
            Logger.logVerbose(TAG, "load on create");

            setUserVisibleHint(true);
            initViewStub();
        }
        // Inside HomeActivity the back button is hidden and the title gets the normal left
        // spacing; elsewhere the back button shows and the title's left margin is 0. The header's
        // top margin is 0 in both cases.
        if (getBaseActivity() instanceof HomeActivity) {
            ivBack.setVisibility(View.GONE);
            ListUtils.setMargins(tvTabName, ListUtils.getDimensionPixelSize(R.dimen.v5_spacing_normal, getResources()), tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setMargins(headerController, headerController.getLeft(), 0, headerController.getRight(), headerController.getBottom());

        } else {
            ivBack.setVisibility(View.VISIBLE);
            ListUtils.setMargins(tvTabName, 0, tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setMargins(headerController, headerController.getLeft(), 0, headerController.getRight(), headerController.getBottom());
        }

        Logger.logDebug(TAG, "[perform] onCreateView: " + (System.currentTimeMillis() - startTime));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next view's new stub can be inflated.
        viewStubInflated = false;
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the equals call below.
        if (categoryId == null) {
            categoryId = "";
        }
        // The tabs are rebuilt only when the cache is marked loaded and its ids differ from those
        // applied here; clearing the loaded flag afterwards makes this happen once.
        if (CategoryCache.getInstance().isLoaded() && !categoryId.equals(CategoryCache.getInstance().getCurrentTitle())) {
            reloadCategories();
            CategoryCache.getInstance().setLoaded(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check keeps the fragment from registering twice when onStart runs again.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultState readNotificationUpdate) {
        // Runs on the main thread and refreshes through the current page only when the event's
        // enabled flag is set.
        if (readNotificationUpdate.getEnabled()) {
            refreshTab(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment has an activity or a view only sets isInModule,
        // so onCreateView inflates the pager later.
        if (isVisibleToUser && getView() == null && getActivity() == null) {
            isInModule = true;
        } else if (isVisibleToUser && getActivity() instanceof HomeActivity) {
            // Inside HomeActivity the pager is inflated now if the view exists; otherwise the flag
            // defers it to onCreateView.
            if (getView() == null) {
                isInModule = true;
            } else {
                initViewStub();
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.btnConfig)
    public void onClickConfig() {
        Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
        // Opens TiinActivity with "key" set to 2.
        intent.putExtra("key", 2);
        getBaseActivity().startActivity(intent);

    }

    @OnClick(R.id.iv_search)
    public void onClickSearch() {
        ListUtils.openSearch(getBaseActivity(), 268);
    }
}
