/*
 * Shows the video home tab: a ViewPager of category pages with a TabLayout, a loading view, and an
 * action bar with back, search and a more-options sheet. After the activity is created, a delayed
 * task binds cached categories first, then requests fresh ones through categoryCallback, which
 * unpacks the response, rebuilds the pager on the UI thread and updates the loading view. The
 * isLoading flag is set by fetchCategories and cleared in onComplete, and blocks new category
 * requests while one is pending. The user's own channel is cached in AppPreferences with its fetch
 * time, and it decides what the channel and upload options open.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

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
import app.adapter2.BaseRecyclerAdapter;
import app.channel.api.ChannelApi;
import app.ui.widget.ItemEventListener;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.model.tab_video.Category;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.video.fragment.MoviePagerFragment;
import com.jalrolix.mocha.module.video.fragment.VideoPagerFragment;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.ui.dialog.ShareBottomDialog;
import com.jalrolix.mocha.ui.tabvideo.activity.videoLibrary.TabVideoLibraryActivity;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail.SubscribeChannelFragment;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import menu.MenuAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import listener.ActionListener;
import app.callback2.ContactChangeListener;

import app.callback2.DebouncedClickListener;

import video.VideoEvent;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class TabVideoFragmentV2 extends TabLayoutFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
        ActionListener, ContactChangeListener, MusicStateManager.OnChannelChangedListener {

    /**
     * Tab to select after binding when the host is not HomeActivity; initViews reads it from the
     * "POSITION" argument.
     */
    private int initialPosition;
    /**
     * Raw list of Category objects from the latest bind. It is null until the first response or
     * cache load, and each later load clears it rather than replacing it.
     */
    private ArrayList categories;
    private MusicStateManager tabVideoManager;
    /**
     * True while a category request is out; fetchCategories refuses to start another until
     * onComplete clears it.
     */
    private boolean isLoading;

    private VideoCallback videoApi;
    private ChannelApi channelApi;
    /**
     * Last page reported to onPageSelected; it starts at -1 so the first selection is always
     * tracked.
     */
    private int currentPosition = -1;

    /**
     * Receives a two-element list, ads first and categories second, both from the video API and
     * from loadCachedCategories.
     */
    private ApiDataCallback categoryCallback = new ApiDataCallback() {
        @Override
        public void onData(String code, Object data) {
            applyCategories(code, (ArrayList) data);
        }

        @Override
        public void onError(String error) {
            // On failure the error state appears only when no tabs are loaded; otherwise the
            // existing tabs stay shown.
            if (ListUtils.isListEmpty(categories)) {
                if (loadingView != null) loadingView.showLoadDataError();
            } else {
                if (loadingView != null) loadingView.showLoadDataSuccess();
            }
        }

        @Override
        public void onComplete() {
            // Clearing isLoading here lets the next fetchCategories call send a request.
            hidden = true;
            isLoading = false;
        }

        // Both elements are removed from the passed list, so the caller's list loses them. A
        // result with fewer than two elements leaves categories empty, which refreshLoadingState
        // then shows as the empty state.
        private void applyCategories(String code, ArrayList result) {
            if (categories == null) categories = new ArrayList<>();
            else categories.clear();
            if (result != null && result.size() >= 2) {
                try {
                    ArrayList<AdsRegisterVip> adsRegisterVies = (ArrayList<AdsRegisterVip>) result.remove(0);
                    ArrayList<Category> cats = (ArrayList<Category>) result.remove(0);
                    categories.addAll(cats);
                    application.getAccountBusiness().setAdsRegisterVips(adsRegisterVies);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Binding touches views, so it is posted to the UI thread, and it is skipped once the
            // activity is finishing.
            if (activity != null && !activity.isFinishing())
                activity.runOnUiThread(this::refreshLoadingState);
        }

        private void refreshLoadingState() {
            bindCategories(categories);
            if (ListUtils.isListEmpty(categories)) {
                if (loadingView != null) loadingView.showLoadDataEmpty();
            } else {
                if (loadingView != null) loadingView.showLoadDataSuccess();
            }
        }
    };


    /**
     * Options shown in the more sheet; buildMoreOptions refills this list each time the sheet
     * opens.
     */
    private ArrayList moreOptions;
    private ShareBottomDialog moreDialog;
    private Channel myChannel;
    /**
     * Stores the user's channel and the time it was fetched, which refreshMyChannel reads to
     * decide whether to ask again.
     */
    private ApiDataCallback channelCallback = new ApiDataCallback() {

        @Override
        public void onData(String code, Object data) {
            saveChannelInfo(code, (Channel) data);
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onComplete() {
        }

        public void saveChannelInfo(String code, Channel result) {
            AppPreferences.getInstance().put("TIME_GET_CHANNEL_INFO", System.currentTimeMillis());
            AppPreferences.getInstance().put("CACHE_MY_CHANNEL_INFO", result);
            myChannel = result;
        }
    };

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.loading_view_tab)
    LoadingView loadingView;
    @BindView(R.id.layout_action_bar)
    View viewActionBar;
    @BindView(R.id.iv_back)
    View btnBack;
    @BindView(R.id.tv_tab_name)
    View tvTabName;
    @BindView(R.id.iv_search)
    View btnSearch;
    @BindView(R.id.iv_more)
    View btnMore;

    private VideoActions channelActionHelper;
    /**
     * Builds the fragment with the start tab index under "POSITION", which initViews reads into
     * initialPosition.
     */
    public static TabVideoFragmentV2 newInstance(int position) {
        Bundle args = new Bundle();
        TabVideoFragmentV2 fragment = new TabVideoFragmentV2();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each category to a page by content type: "film" gives a movie page and "following" a
     * subscribed-channel page. Any other type needs a non-empty id to get a video page, and
     * categories that fail all three checks get no tab. Each page receives the category's index in
     * result and the pager's current item, read before the new adapter is set.
     */
    private PagerAdapter createPagerAdapter(ArrayList<Category> result) {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(activity);
        for (int i = 0; i < result.size(); i++) {
            Category category = result.get(i);
            String categoryId = category.getId();
            if ("film".equals(category.getContentType())) {
                builder.add(PagerItem.create(category.getName(), MoviePagerFragment.class, MoviePagerFragment.createArguments(i, viewPager.getCurrentItem(), categoryId)));
            } else if ("following".equals(category.getContentType())) {
                builder.add(PagerItem.create(category.getName(), SubscribeChannelFragment.class, SubscribeChannelFragment.createArguments(i, viewPager.getCurrentItem(), categoryId)));
            } else if (!ListUtils.isTextEmpty(categoryId)) {
                builder.add(PagerItem.create(category.getName(), VideoPagerFragment.class, VideoPagerFragment.newArguments(i, viewPager.getCurrentItem(), categoryId, category.getContentType())));
            }
        }
        return new TabPagerAdapter(getChildFragmentManager(), builder.build());
    }

    /**
     * Any open sheet is dismissed first, then a new dialog and a freshly built option list are
     * made, so config flags such as the discover switch apply on each open.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        moreDialog = new ShareBottomDialog(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView rcvMenu = view.findViewById(R.id.recycler_view);
        buildMoreOptions();

        MenuAdapter adapter = new MenuAdapter(moreOptions);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {

            }

            // Action dispatch lives in this callback, keyed by the item's getEnd() value, which
            // buildMoreOptions passes as the last constructor argument. Anonymous users are sent
            // to a deep link or the login popup instead of channel screens.
            @Override
            public void onItemLongClick(View v, int position, Object item) {
                if (item instanceof ContextMenuItem) {
                    switch (((ContextMenuItem) item).getEnd()) {
                        case 637:
                            if (application.getAccountBusiness().isAnonymous()) {
                                DeepLinkRouter.getInstance().openDeepLink(activity, "halotel://intro?ref=23");
                            } else if (myChannel != null && !ListUtils.isTextEmpty(myChannel.getId())) {
                                if (channelActionHelper != null)
                                    channelActionHelper.openChannelDetail(activity, myChannel);

                            } else {
                                if (channelActionHelper != null)
                                    channelActionHelper.openCreateChannel(activity);
                            }
                            break;
                        case 653:
                            if (application.getAccountBusiness().isAnonymous()) {
                                activity.showLoginPopup();
                            } else if (myChannel != null && !ListUtils.isTextEmpty(myChannel.getId())) {
                                MoreOptionsDialogs.startUploadVideo(activity);
                            } else {
                                if (channelActionHelper != null)
                                    channelActionHelper.openCreateChannel(activity);
                            }
                            break;
                        case 638:
                            if (application.getAccountBusiness().isAnonymous()) {
                                DeepLinkRouter.getInstance().openDeepLink(activity, "halotel://intro?ref=24");
                            } else {
                                TabVideoLibraryActivity.start(activity);
                            }
                            break;
                        case 622:
                            if (application.getAccountBusiness().isAnonymous()) {
                                DeepLinkRouter.getInstance().openDeepLink(activity, "halotel://intro?ref=22");
                            } else {
                                SubscribeChannelActivity.start(activity, 235);
                            }
                            break;
                        // Opens the discover screen only when config supports it; otherwise it
                        // shows a not-supported toast.
                        case 645:
                            if (application.getConfigBusiness().isDiscoverSupported())
                                SubscribeChannelActivity.start(activity, 237);
                            else activity.showToastResAsync(R.string.e666_not_support_function);
                            break;
                        case 633:
                            AppNavigator.openOnMedia(activity, "", 13, 0, false);
                            break;
                    }
                }
                // Runs for every item, including cancel, whose value matches no case, so cancel
                // just closes the sheet.
                moreDialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(activity, rcvMenu, null, adapter, true);
        moreDialog.setContentView(view);
        moreDialog.setOnShowListener(TabVideoFragmentV2::onMoreDialogShow);
        moreDialog.show();
    }

    private static void onMoreDialogShow(DialogInterface dialog) {
    }

    /**
     * Reuses the same list object across calls. The discover entry is added only when config
     * enables it, and cancel is always last.
     */
    private void buildMoreOptions() {
        if (moreOptions == null) {
            moreOptions = new ArrayList<>();
        } else {
            moreOptions.clear();
        }
        ContextMenuItem channelItem = new ContextMenuItem(getString(R.string.myChannel), R.drawable.ic_my_channel_option, null, 637);
        moreOptions.add(channelItem);

        ContextMenuItem uploadItem = new ContextMenuItem(getString(R.string.post_video), R.drawable.ic_upload_option, null, 653);
        moreOptions.add(uploadItem);

        ContextMenuItem videoLibraryItem = new ContextMenuItem(getString(R.string.videoLibrary), R.drawable.ic_folder_option, null, 638);
        moreOptions.add(videoLibraryItem);

        ContextMenuItem followChannelItem = new ContextMenuItem(getString(R.string.title_subscribe_channel), R.drawable.ic_channel_following_option, null, 622);
        moreOptions.add(followChannelItem);
        if (application.getConfigBusiness().isDiscoverEnabled()) {
            ContextMenuItem musicItem = new ContextMenuItem(getString(R.string.discover), R.drawable.ic_close_option, null, 633);
            moreOptions.add(musicItem);
        }
        ContextMenuItem cancelMenu = new ContextMenuItem(getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654);
        moreOptions.add(cancelMenu);
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.home_tab_video);
    }

    /**
     * Routing a new channel through channelCallback caches it with a fresh time, so the next
     * refreshMyChannel skips the network.
     */
    public void onChannelCreated(Channel channel) {
        try {
            if (channelCallback != null)
                channelCallback.onData("", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onChannelUpdated(Channel channel) {
        // not use
    }

    public void onChannelRemoved(Channel channel) {
        // not use
    }

    /**
     * On reconnect, categories are refetched without the spinner, and only when none have been
     * loaded yet.
     */
    public void onNetworkChanged() {
        if (NetworkHelper.isNetworkAvailable(activity) && ListUtils.isListEmpty(categories)) {
            fetchCategories(false);
        }
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            initialPosition = args.getInt("POSITION");
        }

        // Retry from the error state fetches with the spinner shown.
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fetchCategories(true);
            }
        });

        btnBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Inside ModuleActivity the back button closes the whole activity; elsewhere it
                // acts as a normal back press.
                if (activity instanceof ModuleActivity) {
                    activity.finish();
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        btnMore.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMoreDialog();
            }
        });
        btnSearch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (activity == null) return;
                ListUtils.openSearch(activity, 238);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered here and removed in onDestroyView, so channel changes reach
        // this fragment only while its view exists.
        tabVideoManager = application.getMusicStateManager();
        if (tabVideoManager != null) {
            tabVideoManager.addListener(this);
        }
        videoApi = application.getApiManager().getVideoApi();
        channelApi = application.getApiManager().getService();
        channelActionHelper = application.getApiManager().getUtils();
        // In HomeActivity the back button is hidden and the tab name gets a normal left margin;
        // elsewhere back shows and that margin is zero. Both paths zero the action bar's top
        // margin and load categories after a 300 ms delay.
        if (activity instanceof HomeActivity) {
            btnBack.setVisibility(View.GONE);
            ListUtils.setMargins(tvTabName, ListUtils.getDimension(R.dimen.v5_spacing_normal, resources), tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setMargins(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());
            new Handler().postDelayed(this::loadCachedCategories, 300);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            ListUtils.setMargins(tvTabName, 0, tvTabName.getTop(), tvTabName.getRight(), tvTabName.getBottom());
            ListUtils.setMargins(viewActionBar, viewActionBar.getLeft(), 0, viewActionBar.getRight(), viewActionBar.getBottom());
            new Handler().postDelayed(this::loadCachedCategories, 300);
        }
    }

    /**
     * Cached categories and ads are packed in the same two-element order as an API response and
     * fed to categoryCallback, so tabs show before the network answers. Nothing is fed when the
     * "CACHE_CATEGORIES" entry is missing or empty.
     */
    private void loadCachedCategories() {
        try {
            Type adsListType = new TypeToken<ArrayList<Category>>() {
            }.getType();
            ArrayList<Category> cachedCategories = (ArrayList<Category>) AppPreferences.getInstance().getObjectByType("CACHE_CATEGORIES", adsListType);

            if (ListUtils.isNotEmpty(cachedCategories)) {
                ArrayList result = new ArrayList();
                Type adsType2 = new TypeToken<ArrayList<AdsRegisterVip>>() {
                }.getType();
                ArrayList<AdsRegisterVip> camChannels2 = (ArrayList<AdsRegisterVip>) AppPreferences.getInstance().getObjectByType("CACHE_ADS_REGISTER_VIPS", adsType2);
                result.add(camChannels2);
                result.add(cachedCategories);
                if (categoryCallback != null) categoryCallback.onData("", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the cache read succeeded, since exceptions above are caught. The
        // spinner shows only if the cache produced no categories, for example on a first launch.
        fetchCategories(ListUtils.isListEmpty(categories));
        refreshMyChannel();
    }

    @Override
    public void onDestroyView() {
        // Matches the addListener call in onActivityCreated.
        if (tabVideoManager != null) {
            tabVideoManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoEvent event) {
        // An expand request opens the app bar and jumps to the event's page when its position is
        // zero or more. It then reports the current page to the manager as a reselect.
        if (event.isExpandRequested()) {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            if (tabVideoManager != null) {
                if (viewPager != null) {
                    if (event.getPosition() >= 0) {
                        viewPager.setCurrentItem(event.getPosition(), true);
                    }
                    tabVideoManager.notifyTabReselected(238, viewPager.getCurrentItem());
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
        // A view is tracked only when the page actually changed and the position is inside the
        // categories list. The position counts tabs, which categoryAtTab maps back to categories.
        if (currentPosition != position && categories != null && categories.size() > position && position >= 0) {
            Category category = categoryAtTab(position);
            if (category != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("videos_listing_category", category.getName());
                ControllerUtil.trackScreen(application, "videos_listing_view", map);
            }
        }
        currentPosition = position;
    }

    /**
     * Repeats createPagerAdapter's filter so a tab index maps to its category. Example: categories
     * A (id "1"), B (empty id, plain type) and C ("film") give tabs A and C; position 1 returns C,
     * and position 2 returns null.
     */
    private Category categoryAtTab(int position) {
        int tab = 0;
        for (Object o : categories) {
            Category c = (Category) o;
            if (c != null && ("film".equals(c.getContentType()) || "following".equals(c.getContentType()) || !ListUtils.isTextEmpty(c.getId()))) {
                if (tab == position) return c;
                tab++;
            }
        }
        return null;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration if onStart runs again. onStop unregisters, so
        // events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_video_v2;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks the inherited isVisibleToUser(), not the parameter, and fetches with the spinner
        // each time the tab becomes visible. A pending request turns the call into a no-op.
        if (isVisibleToUser()) {
            fetchCategories(true);
        }
    }

    /**
     * Anonymous users have no channel to load. A cached channel with an id and a recent fetch time
     * is reused; otherwise the channel list is requested and channelCallback stores the result.
     */
    private void refreshMyChannel() {
        if (application.getAccountBusiness().isAnonymous()) {
            return;
        }
        long lastGetInfoChannelTime = 0;
        try {
            lastGetInfoChannelTime = AppPreferences.getInstance().getValue("TIME_GET_CHANNEL_INFO", Long.class, 0L);
        } catch (Exception ex) {
            // keep the default time when the stored value cannot be read
        }
        myChannel = (Channel) AppPreferences.getInstance().getObject("CACHE_MY_CHANNEL_INFO", Channel.class);
        if (TimeHelper.isRecent(lastGetInfoChannelTime) && myChannel != null && ListUtils.isTextNotEmpty(myChannel.getId())) {
            return;
        }
        if (channelApi != null) {
            channelApi.getChannelList(channelCallback);
        }
    }

    private void fetchCategories(boolean showLoading) {
        // Returns early before onActivityCreated has obtained the video API, and while a request
        // is pending.
        if (isLoading || videoApi == null) return;
        // requestChannelList sends nothing and never calls back while the account is not ready,
        // so the flag is only held for a request that is sent.
        isLoading = application.getAccountBusiness().isAccountReady();
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
        if (videoApi != null) {
            videoApi.requestChannelList(categoryCallback);
        }
    }

    /**
     * result.size() counts every category, including ones with no tab. Example: one category hides
     * the app bar, three show fixed tabs spread over the width, and five make the tabs scrollable.
     * An empty list also hides the coordinator layout.
     */
    private void bindCategories(ArrayList result) {
        if (viewPager != null) {
            // A new adapter replaces the old one on every bind. The page-change listener is
            // removed before it is added again; the tab-selected listener is added on each call.
            viewPager.setAdapter(createPagerAdapter(result));
            // Keeps up to three pages on each side of the current one alive, so nearby tabs are
            // not rebuilt on swipe.
            viewPager.setOffscreenPageLimit(3);
            BaseSlidingFragmentActivity currentActivity = activity;
            // HomeActivity supplies the tab to show; other hosts use the position from the
            // fragment arguments.
            if (currentActivity instanceof HomeActivity)
                viewPager.setCurrentItem(((HomeActivity) currentActivity).getCurrentVideoTab());
            else viewPager.setCurrentItem(initialPosition);
            // Removing first keeps a single page-change listener across repeated binds.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.addOnTabSelectedListener(this);
            }
        }

        if (result.size() < 2) {
            if (appBarLayout != null) appBarLayout.setVisibility(View.GONE);
        } else {
            if (appBarLayout != null) appBarLayout.setVisibility(View.VISIBLE);
            if (result.size() < 4) { // few tabs: spread them over the full width
                if (tabLayout != null) tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                if (tabLayout != null) tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        if (coordinatorLayout != null) {
            if (ListUtils.isListEmpty(result)) coordinatorLayout.setVisibility(View.GONE);
            else coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        
    }
}
