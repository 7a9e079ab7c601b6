/*
 * Builds and runs a home tab screen whose content comes from TabHomeApi. Each response reaches
 * homeCallback, whose onData hands it to the app executor. buildHomeList turns the response's
 * content sections into sorted HomeModel rows off the main thread, then posts to the view, where
 * homeItems is refilled and applyBanners rebuilds the app bar MotionLayout scene, the banner
 * carousel and the list adapter. A main-looper Handler drives banner auto-scroll with message 1
 * every 3500 ms and queues reloads of features and contacts. onAttach, onCreate, initViews and
 * onActivityCreated set up prefs, APIs, adapters, listeners and the lucky-box data in that order,
 * and onDestroyView removes the registrations.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listener.ActionListener;

import app.adapter2.BaseRecyclerAdapter;

import ads.AdsManager;

import butterknife.BindView;

import app.callback2.ChatCallback;
import app.callback2.ClickCallback;
import app.callback2.ConfirmListener;
import app.callback2.OnAvatarChangeListener;
import app.callback2.DebouncedClickListener;
import callbacks.HomeItemListener;
import app.callback2.ItemActionListener2;
import callbacks.PageListener;
import app.callback2.TransferReadyListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.telsalor.apptool.BaseAdsApp;
import com.sollano.shortbinge.ui.MainActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.jalrolix.mocha.v5.widget.RecyclerDotsPager;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.NotificationActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.StickerTextInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.AccountInfoHomeModel;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.ItemMoreWrapper;
import com.jalrolix.mocha.model.MediaHomeModel;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.model.TurnElreRexResponse;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.dailyquest.DailyQuestDialog;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBanner;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.tab_home.network.TabHomeApi;
import com.jalrolix.mocha.module.tab_home.utils.SpeedyLinearLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog3;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.v5.ChatBotActivity;

import action.HomeActionListener;

import app.content.ContentMapper;
import app.content.TabHomeUtils;

import events.NotificationEvent;

import homelist.HomeAdapter;

import app.ui.common.SpacingItemDecoration;
import app.home.ui.ItemsBottomSheetFragment;

import callback.AdCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.elrerex.ElreRexDialog;
import app.elrerex.ElreRexRulesDialog;

import music.MusicStateManager;

import newsmodel.NewsItem2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selfcare.dialog.PackageConfirmDialog;

import selfcare.SelfCareApi;

import app.database.NoticeSqlStore;
import app.database.VideoCache;

import app.common.ToastHelper;

import vas.BannerListener;
import events.SelfCareEvent;

import viewholders.ContentViewHolder;

/**
 * One object implements all these listener interfaces, so the list adapter, message business,
 * account business, event dispatcher and self-care views all call back here. Registrations made in
 * initViews and onActivityCreated are paired with removals in onDestroyView, so a new view never
 * receives callbacks twice through the same registration.
 */
public class TabHomeFragmentV2 extends TabLayoutFragment implements ActionListener, SwipeRefreshLayout.OnRefreshListener,
        HomeActionListener, TransferReadyListener, ChatListener.Listener2, ChatCallback, PageListener,
        OnMediaFeedManager.NotifyCountListener, ItemActionListener2, HomeItemListener, BannerListener, OnAvatarChangeListener {
    private static final String TAG = "TabHomeFragmentV2";
    /**
     * Preference key for the last load time. autoLoadData reads it to decide whether
     * AUTO_LOAD_DATA_INTERVAL has passed.
     */
    private static final String PREF_LAST_TIME_DATA_TAB_HOME = "PREF_LAST_TIME_DATA_TAB_HOME";
    /**
     * 5 * 60 * 1000 = 300000 ms. autoLoadData reloads only when more time than this has passed
     * since the stored timestamp.
     */
    private static final long AUTO_LOAD_DATA_INTERVAL = 5 * 60 * 1000L;
    /**
     * Key handed to AdsManager for the one native ad slot on this screen. It is shown in
     * onAdSlotChanged, paused in onPause and on tab hide, resumed in onResume and on tab show, and
     * disposed in onDestroyView, each only while nativeAdShown is set.
     */
    private static final String AD_NATIVE_TAB_HOME_KEY = "And_Tab_Home_Native";

    /**
     * Interstitial key shown after the daily quest dialog is dismissed.
     */
    private static final String AD_DAILY_QUEST_KEY = "And_Daily_Quest_Interstitial";
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.motionLayout)
    MotionLayout motionLayout;
    @BindView(R.id.indicator)
    DotsIndicator indicator;
    @BindView(R.id.tv_contact_avatar)
    TextView tvContactAvatar;
    @BindView(R.id.iv_profile_avatar)
    CircleImageView ivProfileAvatar;
    @BindView(R.id.btnLogin)
    RoundTextView btnLogin;
    @BindView(R.id.iv_menu)
    @Nullable
    AppCompatImageView btnMenu;
    @BindView(R.id.iv_search)
    @Nullable
    View viewSearch;
    @BindView(R.id.tv_hint_search)
    @Nullable
    TextView tvHintSearch;
    @BindView(R.id.iv_notify)
    @Nullable
    AppCompatImageView ivNotify;
    @BindView(R.id.tvNoData)
    @Nullable
    AppCompatTextView tvNoData;
    @BindView(R.id.progressLoading)
    @Nullable
    ProgressLoading loadingView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.vpBanner)
    RecyclerView rvbanner;
    /**
     * Floating buttons sized in showFloatingButtons and slid sideways by the list scroll listener
     * installed in initViews.
     */
    @BindView(R.id.icCustomeCare)
    View icCustomeCare;
    @BindView(R.id.icDailyQuest)
    View iicDailyQuest;
    /**
     * Background view behind the app bar. onAppBarOffsetChanged recolors it only when the target
     * color differs from bgAppBarColor.
     */
    @BindView(R.id.viewBgAppBar)
    View viewBgAppBar;

    /**
     * Adapter for the main list. initViews gives it the same homeItems instance, so any change to
     * homeItems must be followed by a notify call on the UI thread.
     */
    private HomeAdapter homeAdapter;
    private BaseRecyclerAdapter bannerAdapter;
    private LinearLayoutManager listLayoutManager;
    private SpeedyLinearLayoutManager bannerLayoutManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Raw list of HomeModel rows shared with homeAdapter. It is cleared and refilled in place,
     * never replaced, because the adapter keeps the reference it was given in initViews.
     */
    private ArrayList homeItems;
    /**
     * Sections built by loadFeaturesData and loadContactsData; each is set to null when its source
     * list is empty.
     */
    private TabHomeModel featuresSection, contactsSection, topSection;
    private int vasPosition = 0;
    private SCServiceGroup serviceGroup;
    private HomeModel promoModel;
    private ConfirmDialog3 updateDialog;
    private MusicStateManager badgeManager;
    private AccountInfoHomeModel accountInfo;
    /**
     * Latest lucky-box response. buildHomeList copies it into a new type 34 row when it is already
     * known, and updateElreRexItem patches an existing row when it arrives later.
     */
    private TurnElreRexResponse elreRexResponse;
    private SelfCareApi vasApi;
    private boolean pendingRefresh = false;
    private SharedPreferences prefs;
    /**
     * loading blocks overlapping home requests. bannerReversed holds the current auto-scroll
     * direction. nativeAdShown records that the native ad was requested. scrolledDown holds the
     * sign of the last vertical scroll step.
     */
    private boolean loading, bannerReversed, nativeAdShown, scrolledDown;
    /**
     * Last color applied to viewBgAppBar, so the offset listener skips setBackgroundColor when
     * nothing changed.
     */
    private int bgAppBarColor;
    /**
     * Main-looper handler created in onActivityCreated. Callers check it for null because events
     * can arrive before it exists.
     */
    private Handler handler;
    /**
     * Kept as one Runnable instance so onChange can remove a queued copy before posting again,
     * folding a burst of config callbacks into a single features reload.
     */
    private Runnable loadFeaturesTask = () -> runLoadFeatures();
    private TabHomeApi.TabHomeResponse lastResponse;
    /**
     * Receives home payloads from both the network and the cached copy replayed in
     * onActivityCreated. onData moves the heavy list building to the executor, and buildHomeList
     * posts the UI work back to the view.
     */
    private ApiDataCallback homeCallback = new ApiDataCallback() {

        // Orders rows by index, then by type. Example: a content row with index 2 and type 20
        // against the promo row with index 2 and type 35 gives 20 - 35 = -15, so the content row
        // comes first.
        private static int compareModels(HomeModel m1, HomeModel m2) {
            if (m1.index == m2.index) {
                return m1.type - m2.type;
            } else
                return m1.index - m2.index;
        }

        // Runs after the scene rebuild has been laid out at WRAP_CONTENT. It pins the MotionLayout
        // to the height it measured, so collapse and expand work from a fixed size.
        private void syncMotionLayoutHeight(AppBarLayout.LayoutParams params) {
            if (motionLayout == null) return;
            int height = motionLayout.getHeight();
            params.height = height;
            motionLayout.setLayoutParams(params);
        }

        // Runs on the UI thread, posted by buildHomeList after homeItems has been refilled. It
        // switches the banner area on or off in both motion states, fills or clears the carousel,
        // then refreshes the main list and its empty or content state.
        private void applyBanners(TabHomeApi.TabHomeResponse response) {
            if (motionLayout == null) return;
            // A null banner list and an empty one are both treated as no banners, which hides the
            // banner view and the dots in both scene states.
            boolean hasBanners = response.getListBanners() != null && !response.getListBanners().isEmpty();

            // Toggle viewBanner + indicator visibility via motion layout scene
            ConstraintSet startSet = motionLayout.getConstraintSet(R.id.start);
            ConstraintSet endSet   = motionLayout.getConstraintSet(R.id.end);
            startSet.setVisibility(R.id.viewBanner,  hasBanners ? View.VISIBLE : View.GONE);
            startSet.setVisibility(R.id.indicator, hasBanners ? View.VISIBLE : View.GONE);
            endSet.setVisibility(R.id.indicator,   hasBanners ? View.VISIBLE : View.GONE);
            endSet.setVisibility(R.id.viewBanner,  hasBanners ? View.VISIBLE : View.GONE);

            // Both constraint sets must be updated and the scene rebuilt, or the motion transition
            // keeps the old visibility in one of its end states.
            motionLayout.updateState(R.id.start, startSet);
            motionLayout.updateState(R.id.end,   endSet);
            motionLayout.rebuildScene();
            if (hasBanners) {
                // The carousel is built once per view. initViews resets bannerAdapter to null, so
                // a new view builds its own carousel on the first response that has banners.
                if (bannerAdapter == null) {
                    setupBannerList();
                    CoordinatorLayout.LayoutParams lpi = (CoordinatorLayout.LayoutParams) rvbanner.getLayoutParams();
                    int w = rvbanner.getWidth();
                    // Banner height keeps a 248:414 ratio to the width. Example: width 1080 gives
                    // 1080 * 248 / 414 = 646.96, which is truncated to 646 px.
                    lpi.height = (int) (w * 248f / 414f);
                    rvbanner.setLayoutParams(lpi);
                }
                bannerAdapter.setItems(response.getListBanners());
                bannerAdapter.notifyDataSetChanged();
                appBarLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
                // Any queued tick is removed before a new one is scheduled, so repeated loads
                // restart one auto-scroll chain with a fresh 3500 ms delay instead of stacking
                // several chains.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 3500);
            } else {
                // The adapter only exists after a response that had banners, so the old banners
                // are cleared only in that case.
                if (bannerAdapter != null) {
                    bannerAdapter.setItems(null);
                    bannerAdapter.notifyDataSetChanged();
                }
                // Without banners, the app bar gets the solid main color in place of the
                // transparent one used over the carousel.
                appBarLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.v5_main_color));
            }

            // The adapter is refreshed here on the UI thread, right after homeItems was refilled
            // with the rows buildHomeList built in the background.
            homeAdapter.setItems(homeItems);
            homeAdapter.notifyDataSetChanged();
            stopRefreshing();

            // An empty row list after a successful load shows the no-data text; otherwise the list
            // is made visible.
            if (ListUtils.isEmpty(homeItems)) {
                showEmptyState();
            } else {
                showContentState();
            }

            // Recalculate the motion layout height after the scene rebuild
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) motionLayout.getLayoutParams();
            // Reset to WRAP_CONTENT so the rebuilt scene can measure itself. 100 ms later
            // syncMotionLayoutHeight copies the measured height back into the same params object.
            params.height = AppBarLayout.LayoutParams.WRAP_CONTENT;
            motionLayout.setLayoutParams(params);
            motionLayout.postDelayed(() -> syncMotionLayoutHeight(params), 100);
        }

        // Runs on an executor thread. It returns early when the response has no content sections
        // or the fragment has no view or is detached; in that case the current rows stay on screen
        // and loading has already been cleared by onData.
        private void buildHomeList(TabHomeApi.TabHomeResponse response) {
            if (response.getListContents() == null
                    || response.getListContents().isEmpty()
                    || getView() == null || !isAdded()) return;

            // The first two sections sharing the same order are merged into one group row
            Map<Integer, DataHome> map = new HashMap<>();
            ArrayList<HomeModel> items = new ArrayList<>();
            for (DataHome item : response.getListContents()) {
                if (!map.containsKey(item.order)) {
                    map.put(item.order, item);
                } else {
                    HomeModel homeModel = new HomeModel(item.order - 1);
                    homeModel.datas = new ArrayList<>();
                    homeModel.type = 32;
                    homeModel.datas.add(map.get(item.order));
                    homeModel.datas.add(item);
                    items.add(homeModel);
                    response.getListContents().remove(item);
                    response.getListContents().remove(map.get(item.order));
                    break;
                }
            }
            // The span count is (short side - 2 * dp26 + dp26) / dp76 in integer pixels. Example:
            // a 1080 px short side, where dpToPx gives 78 for 26 and 228 for 76, yields (1080 -
            // 156 + 78) / 228 = 1002 / 228 = 4.
            final int spanCount = (application.getScreenShortSide() - 2 * ListUtils.dpToPx(26) + ListUtils.dpToPx(26)) / ListUtils.dpToPx(76);
            for (DataHome item : response.getListContents()) {
                // Each remaining section becomes one row at index order - 1. Its id picks the row
                // type, and ids without their own case get the generic type 20 layout.
                HomeModel homeModel = new HomeModel(item.order - 1);
                homeModel.id = item.id;
                switch (item.id) {
                    // Id 28 becomes the chat row, type 30. Its unread count is a snapshot taken
                    // now; changeUnreadMessage later updates every type 30 row in place.
                    case 28:
                        homeModel.type = 30;

                        // Current number of unread messages
                        homeModel.countUnreadMessage = application.getMessageBusiness().getUnreadCount();

                        // The daily-quest badge comes from a stored flag that defaults to false
                        // when missing.
                        if (application.getSharedPreferences2().getBoolean("has_daily_quest", false)) {
                            homeModel.isNewDaily = true;
                        }

                        homeModel.datas = new ArrayList<>();
                        homeModel.datas.add(getString(R.string.call_chat_free));
                        break;
                    case 16:
                        // Id 16 becomes the lucky-box row, type 34.
                        homeModel.type = 34;
                        // The lucky-box row may be built before the lucky-box fetch returns.
                        // updateElreRexItem fills data in later.
                        if (elreRexResponse != null) {
                            homeModel.data = elreRexResponse;
                        }
                        break;
                    case 19:
                        homeModel.type = 21;
                        homeModel.data = item;
                        break;
                    case 25:
                        homeModel.type = 25;
                        homeModel.data = item;
                        break;
                    default:
                        homeModel.data = item;
                        // datas is recreated on each build, so replaying the cached response and
                        // then the network response does not add items twice to the same section
                        // object.
                        item.datas = new ArrayList<>();

                        homeModel.type = 20;

                        // Sections with more than four items show the first four plus one
                        // ItemMoreWrapper holding the rest. Example: 7 items give four entries and
                        // a wrapper with count 3 holding items 4 to 6. subList returns views
                        // backed by item.data, not copies.
                        if (item.data.size() > 4) {
                            // Take the first 4 items, the rest go into a "more" wrapper
                            item.datas.addAll(item.data.subList(0, 4));

                            ItemMoreWrapper moreData = new ItemMoreWrapper();
                            moreData.count = item.data.size() - 4;
                            moreData.items = item.data.subList(4, item.data.size());

                            item.datas.add(moreData);
                        } else {
                            item.datas.addAll(item.data);
                        }
                        break;
                }
                items.add(homeModel);
                // Id 4 gets an extra promo row, type 35, at the same index. compareModels places
                // it right after the type 20 row that id 4 produces.
                if (item.id == 4) {
                    promoModel = new HomeModel();
                    promoModel.type = 35;
                    promoModel.index = item.order - 1;
                    items.add(promoModel);
                }
            }
            // Sorted here so the UI thread only needs to swap the list contents.
            Collections.sort(items, (a, b) -> compareModels(a, b));
            // homeItems is the adapter's list. It is refilled in place on the UI thread, and the
            // adapter is notified right after inside applyBanners.
            // Post to UI thread
            if (getView() != null && motionLayout != null) {
                getView().post(() -> {
                    // The clear and addAll happen on the UI thread right before applyBanners
                    // notifies the adapter, so the adapter never binds from a half-filled list.
                    homeItems.clear();
                    homeItems.addAll(items);
                    applyBanners(response);
                });
            }
        }

        @Override
        public void onData(String filePath, Object o) {
            // The cast assumes getHome and the cache both deliver a TabHomeApi.TabHomeResponse.
            TabHomeApi.TabHomeResponse response = (TabHomeApi.TabHomeResponse) o;
            lastResponse = response;
            hidden = true;
            // loading is cleared before the list is built, so a new loadData can start while the
            // rows of this response are still being prepared.
            loading = false;
            application.getExecutorService().execute(() -> buildHomeList(response));
        }

        @Override
        public void onComplete() {
            Logger.logDebug(TAG, "Load Data: ");
        }

        // On a failed load the current rows stay visible; the error state is shown only when the
        // list has nothing in it.
        @Override
        public void onError(String error) {
            loading = false;
            stopRefreshing();
            if (ListUtils.isEmpty(homeItems)) {
                if (ListUtils.isEmpty(homeItems)) {
                    showErrorState();
                } else {
                    showContentState();
                }
            }
        }
    };

    public TabHomeFragmentV2() {
    }

    /**
     * A count of 0 shows the plain bell icon; any other count, negative included, shows the
     * variant with the new-items mark.
     */
    private void updateNotifyIcon(int count) {
        if (ivNotify == null) return;
        if (count == 0) {
            ivNotify.setImageResource(R.drawable.ic_notifications_home_v2);
        } else {
            ivNotify.setImageResource(R.drawable.ic_notifications_home_v2_new);
        }
    }

    /**
     * The notice count is read from the database on the caller's thread (the executor, through
     * updateUnreadCounts), and the icon change is posted to the view. When there is no view,
     * nothing is posted.
     */
    private void refreshNotifyBadge() {
        final int count = new NoticeSqlStore(application.getDatabase()).getNoticeCount();
        if (getView() != null) {
            getView().post(() -> updateNotifyIcon(count));
        }
    }

    private void runLoadFeatures() {
        Logger.logDebug(TAG, "runnableLoadFeatures");
        loadFeaturesData();
    }

    /**
     * Collapse progress is -verticalOffset / totalScrollRange, kept at 0 when the range is 0 or
     * the offset is not negative. Example: range 300 and offset -150 give 0.5. Pull-to-refresh is
     * enabled only at progress 0, and the background switches to bg_mocha only at full collapse
     * (progress 1).
     */
    private void onAppBarOffsetChanged(final AppBarLayout appBar, AppBarLayout abl, int verticalOffset) {
        float progress = appBar.getTotalScrollRange() != 0 && verticalOffset < 0
                ? ((float) -verticalOffset) / appBar.getTotalScrollRange()
                : 0f;
        if (progress != 0) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
        int color = ContextCompat.getColor(requireContext(),
                progress >= 1f ? R.color.bg_mocha : R.color.bg_appbar_home);
        if (color != bgAppBarColor) {
            viewBgAppBar.setBackgroundColor(color);
            bgAppBarColor = color;
        }
        motionLayout.setProgress(progress);

    }

    /**
     * The spinner is shown only when there are no rows yet; otherwise the reload happens silently
     * behind the current content.
     */
    private void reloadData() {
        boolean showLoading = ListUtils.isEmpty(homeItems);
        loadData(showLoading);
    }

    private void startDailyQuestAnimation(Animation animation) {
        if (iicDailyQuest != null ) {
            iicDailyQuest.startAnimation(animation);
        }
    }
    /**
     * Both buttons are sized to one fifth of the list width, and the daily-quest button sits above
     * the care button. Example: width 1080 gives 216 px buttons, and the daily-quest bottom margin
     * is 216 + 72 = 288 px. initViews posts this call so the list already has a width.
     */
    private void showFloatingButtons() {
        if (icCustomeCare == null || getContext() == null) return;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) icCustomeCare.getLayoutParams();
        lp.width = recyclerView.getWidth() / 5;
        lp.height = recyclerView.getWidth() / 5;
        icCustomeCare.setLayoutParams(lp);
        CoordinatorLayout.LayoutParams lp1 = (CoordinatorLayout.LayoutParams) iicDailyQuest.getLayoutParams();
        lp1.width = recyclerView.getWidth() / 5;
        lp1.height = recyclerView.getWidth() / 5;
        lp1.bottomMargin = (recyclerView.getWidth() / 5)  + recyclerView.getWidth() / 15;
        iicDailyQuest.setLayoutParams(lp1);
        icCustomeCare.setVisibility(View.VISIBLE);
        iicDailyQuest.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_pulse);
        icCustomeCare.startAnimation(animation);
        Animation animation_deal = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_pulse);
        // The second pulse starts 150 ms later, so the two buttons do not pulse in sync.
        iicDailyQuest.postDelayed(() -> startDailyQuestAnimation(animation_deal), 150);
    }

    /**
     * synchronized because it can be called from several handler posts and events. It builds the
     * quick-contact section at position 4 with type 4, or sets contactsSection to null when there
     * are no contacts.
     */
    private synchronized void loadContactsData() {
        Logger.logVerbose(TAG, "loadContactsData");
        final ArrayList<TabHomeModel> contacts = TabHomeUtils.getQuickContacts();
        if (ListUtils.isNotEmpty(contacts)) {
            contactsSection = new TabHomeModel();
            contactsSection.position = 4;
            if (resources != null) {
                contactsSection.setTitle(resources.getString(R.string.tab_home_quick_contact));
            }
            contactsSection.setType(4);
            contactsSection.getList().addAll(contacts);
        } else {
            contactsSection = null;
        }
        // The content state is shown only when the main list already has rows, so an empty screen
        // keeps its loading or no-data view.
        if (ListUtils.isNotEmpty(homeItems)) {
            showContentState();
        }

    }

    /**
     * Only one home request runs at a time. loading stays true until homeCallback's onData or
     * onError clears it, and calls made in the meantime are dropped, spinner included.
     */
    private void loadData(boolean showLoading) {
        Logger.logVerbose(TAG, "loadData isLoading: " + loading + ", showLoading: " + showLoading);
        if (loading) return;
        loading = true;
        if (showLoading) {
            showLoading();
        }
        TabHomeApi api = new TabHomeApi();
        api.getHome(homeCallback);
    }


    /**
     * Tab items come first and more items are appended after them. The combined list becomes
     * featuresSection at position 1 with type 3, or null when both sources are empty.
     */
    private synchronized void loadFeaturesData() {
        Logger.logVerbose(TAG, "loadFeaturesData");
        final ArrayList<TabHomeModel> features = new ArrayList<>();

        features.addAll(TabHomeUtils.buildTabItems(activity));
        features.addAll(TabHomeUtils.buildMoreItems(activity));

        if (ListUtils.isNotEmpty(features)) {
            featuresSection = new TabHomeModel();
            featuresSection.position = 1;
            if (resources != null) {
                featuresSection.setTitle(resources.getString(R.string.featured));
            }
            featuresSection.setType(3);
            featuresSection.getList().addAll(features);
        } else {
            featuresSection = null;
        }

        if (ListUtils.isNotEmpty(homeItems)) {
            showContentState();
        }

    }

    private void clearPendingLoads() {
    }

    /**
     * Moves the carousel back and forth, one page per tick. Example with 3 banners: 0 to 1 to 2;
     * at 2 the direction flips and it goes to 1, then 0; at 0 it flips again and goes to 1. With
     * fewer than two banners it does nothing.
     */
    private void scrollBannerNext() {
        if (bannerAdapter.getItemCount() < 2) return;
        int nextPosition;
        if (bannerReversed) {
            if (findFirstVisiblePosition() != 0) {
                nextPosition = findFirstVisiblePosition() - 1;
            } else {
                bannerReversed = false;
                nextPosition = findFirstVisiblePosition() + 1;
            }
        } else {
            if (findFirstVisiblePosition() == bannerAdapter.getItemCount() - 1) {
                bannerReversed = true;
                nextPosition = bannerAdapter.getItemCount() - 2;
            } else {
                nextPosition = findFirstVisiblePosition() + 1;
            }
        }

        // The smooth scroll uses the slowed speed set on bannerLayoutManager in setupBannerList.
        bannerLayoutManager.smoothScrollToPosition(rvbanner, new RecyclerView.State(), nextPosition);
    }

    /**
     * Hides the list and shows the no-data text. tvNoData is changed only when loadingView exists
     * in the layout.
     */
    private void showEmptyState() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (loadingView != null) {
            tvNoData.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other states, this does not touch the swipe indicator; its caller onError already
     * calls stopRefreshing.
     */
    private void showErrorState() {
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (loadingView != null) {
            tvNoData.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showContentState() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            tvNoData.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first type 34 row is updated and notified. With no such row this does nothing, and
     * buildHomeList picks elreRexResponse up on the next build.
     */
    private void updateElreRexItem() {
        for (int i = 0; i < homeItems.size(); i++) {
            Object item = homeItems.get(i);
            if (item instanceof HomeModel && ((HomeModel) item).type == 34) {
                ((HomeModel) item).data = elreRexResponse;
                homeAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Does nothing until the application reports its data ready. Math.abs keeps the gap positive
     * when the clock moved backward. Example: stored 10:00:00 and now 10:06:00 give 360000 ms,
     * which is over 300000, so a silent reload starts and, for signed-in users, a contacts reload
     * is posted.
     */
    private void autoLoadData() {
        Logger.logDebug(TAG, "autoLoadData");
        if (application == null || !application.isDataReady()) {
            return;
        }

        final long lastTimeLoadData = (Long) AppPreferences.getInstance().getObject(PREF_LAST_TIME_DATA_TAB_HOME, Long.class);
        long time = Math.abs(System.currentTimeMillis() - lastTimeLoadData);

        if (time > AUTO_LOAD_DATA_INTERVAL) {
            Logger.logDebug(TAG, "autoLoadData start");
            loadData(false);

            if (!application.getAccountBusiness().isGuest()) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            clearPendingLoads();
                            loadContactsData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets up the horizontal carousel: slowed smooth scrolling, the shared view pool, one page per
     * fling through PagerSnapHelper, and dots bound to the list. Every banner uses view type 28,
     * matching the pool limit of 10 set in initViews.
     */
    private void setupBannerList() {
        ListUtils.disableItemAnimator(rvbanner);

        bannerLayoutManager = new SpeedyLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        bannerLayoutManager.setSpeed(70);
        rvbanner.setLayoutManager(bannerLayoutManager);
        rvbanner.setNestedScrollingEnabled(true);
        rvbanner.setRecycledViewPool(recycledViewPool);

        bannerAdapter = new BaseRecyclerAdapter(activity) {
            @Override
            public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ContentViewHolder(inflater.inflate(R.layout.item_element_content_home_v3, parent, false),
                        new ClickCallback() {
                            @Override
                            public void onClick(Object item) {
                                // Carousel clicks always pass position 0; onBannerClick uses only
                                // the item.
                                TabHomeFragmentV2.this.onBannerClick(item, 0);
                            }
                        });
            }

            @Override
            public int getItemViewType(int position) {
                return 28;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindContentHolder((ContentViewHolder) holder, position);
            }

            public void bindContentHolder(ContentViewHolder holder, final int position) {
                holder.bind(getItem(position), true);
            }
        };
        rvbanner.setAdapter(bannerAdapter);
        rvbanner.setNestedScrollingEnabled(true);
        RecyclerDotsPager.attach(indicator, rvbanner);

        // Add PagerSnapHelper for banner carousel
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvbanner);

        rvbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    // Self care methods
    private void buyVasDirectly(SCVasModel vas) {
        activity.showLoading("", getString(R.string.waiting));
        vasApi.registerAirTime(vas.getCode(), new Response.Listener<AbsResultData>() {
            @Override
            public void onResponse(AbsResultData response) {
                activity.dismissLoadingDialog();
                if ("0".equals(response.getErrorCode())) {
                    if (TextUtils.isEmpty(response.getUserMsg())) {
                        showSuccessToast(getString(R.string.title_succes_service_selfcare));
                    } else {
                        showSuccessToast(response.getUserMsg());
                    }
                    EventBus.getDefault().post(new SelfCareEvent(0x004));
                } else {
                    showFailToast(response.getUserMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissLoadingDialog();
                showFailToast(getString(R.string.e601_error_but_undefined));
            }
        });
    }

    /**
     * Asks for a PIN, closes the dialog, then sends the registration with that PIN. The response
     * is handled the same way as in buyVasDirectly.
     */
    private void buyVasWithPin(SCVasModel vas) {
        final OtpIshareDialog dialog = new OtpIshareDialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onCloseRequested() {
                dialog.closeDialog();
            }

            @Override
            public void onSubmitted(String pin) {
                dialog.closeDialog();
                activity.showLoading("", getString(R.string.waiting));
                vasApi.registerHalopesa(vas.getCode(), pin, new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData response) {
                        activity.dismissLoadingDialog();
                        if ("0".equals(response.getErrorCode())) {
                            if (TextUtils.isEmpty(response.getUserMsg())) {
                                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                            } else {
                                showSuccessToast(response.getUserMsg());
                            }
                            EventBus.getDefault().post(new SelfCareEvent(0x004));
                        } else {
                            showFailToast(response.getUserMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissLoadingDialog();
                        showFailToast(getString(R.string.e601_error_but_undefined));
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Maps the layout manager's -1 (no visible item) to 0, so scrollBannerNext always works from a
     * real index.
     */
    private int findFirstVisiblePosition() {
        return bannerLayoutManager.findFirstVisibleItemPosition() >= 0
                ? bannerLayoutManager.findFirstVisibleItemPosition() : 0;
    }

    @Override
    public void onSelfCareEmpty() {
    }

    @Override
    public void onSelfCareBannerClick(SCBanner banner) {
    }

    /**
     * Action 0x001 opens the package detail screen, 0x002 opens the purchase confirmation, and any
     * other action opens the service-group screen, but only when activity and serviceGroup are
     * both set.
     */
    @Override
    public void onItemAction(Object object, int vasId, int actionType) {
        if (actionType == 0x001) {
            // Package item clicked
            final SCVasModel vas = (SCVasModel) object;
            Intent intent = new Intent(activity, TabSelfCareActivity.class);
            intent.putExtra("TYPE", 20);
            SCBundle bundle = new SCBundle(1, vasPosition, vas.getId());
            intent.putExtra("DATA", bundle);
            activity.startActivity(intent);
        } else if (actionType == 0x002) {
            // Purchase item clicked
            final SCVasModel vas = (SCVasModel) object;
            vas.setMsisdnGift("");
            final PackageConfirmDialog dialog = new PackageConfirmDialog(activity, vas, PackageConfirmDialog.TYPE_DATA);
            dialog.setListener(new PackageConfirmDialog.PackageConfirmListener() {
                @Override
                public void onConfirm(int type, int channel) {
                    // Only TYPE_DATA confirmations act. The airtime channel buys directly, and any
                    // other channel goes through the PIN flow.
                    if (type == PackageConfirmDialog.TYPE_DATA) {
                        if (channel == PackageConfirmDialog.TYPE_AIRTIME) {
                            buyVasDirectly(vas);
                        } else {
                            buyVasWithPin(vas);
                        }
                    }
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "DialogConfirmBuyPackage");
        } else {
            // Move to next screen
            if (activity != null && serviceGroup != null) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", serviceGroup.getGroupCode());
                bundle.putString("TITLE", serviceGroup.getGroupName());
                Intent intent = new Intent(activity, TabSelfCareActivity.class);
                intent.putExtra("TYPE", 32);
                intent.putExtra("DATA", bundle);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * One specific link, compared ignoring case, opens the default dialog instead of being routed.
     * Any other non-empty link goes to the router, and an empty link shows a coming-soon toast.
     */
    @Override
    public void onMediaClick(MediaHomeModel data) {
        if (!TextUtils.isEmpty(data.deeplink)) {
            if (data.deeplink.equalsIgnoreCase("halotel://home/stranger")) {
                activity.showDefaultDialog();
            } else {
                DeepLinkRouter.getInstance().openHaloLink(activity, data.deeplink);
            }
        } else {
            ToastHelper.showToastWithDuration(requireContext(), getString(R.string.coming_soon), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The list hands over either a Content or a TabHomeModel wrapping one, so each click handler
     * here unwraps the wrapper first and ignores anything that is not Content.
     */
    @Override
    public void onChannelClick(Object object, int position) {
        if (object instanceof Content) {
            final Channel video = ContentMapper.toChannel((Content) object);
            MoreOptionsDialogs.showShareFavoriteDialog(activity, video, this);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                Channel video = ContentMapper.toChannel((Content) content);
                MoreOptionsDialogs.showShareFavoriteDialog(activity, video, this);
            }
        }
    }

    @Override
    public void onTextAction(String text, String sms, int typeAction) {
    }

    @Override
    public void onVideoMoreClick(Object object, int position) {
        if (object instanceof Content) {
            final Video video = ContentMapper.toVideo((Content) object);
            MoreOptionsDialogs.showVideoSaveDialog(activity, video, this);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                final Video video = ContentMapper.toVideo((Content) content);
                MoreOptionsDialogs.showVideoSaveDialog(activity, video, this);
            }
        }
    }

    @Override
    public void onMovieContentClick(Object object, int position) {
        if (object instanceof Content) {
            // A click event is logged before playback starts, the same pattern used for video
            // clicks.
            application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) object, ApiClient.ContentType.MOVIE), null);
            Movie movie = ContentMapper.toMovie((Content) object);
            activity.playMovie(movie);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) content, ApiClient.ContentType.MOVIE), null);
                Movie movie = ContentMapper.toMovie((Content) content);
                activity.playMovie(movie);
            }
        }
    }

    @Override
    public void onVideoDetailOpen(Object object, int position) {
        if (object instanceof Content) {
            application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) object, ApiClient.ContentType.VIDEO), null);
            Video video = ContentMapper.toVideo((Content) object);
            application.getPushFacade().getUtils().openVideo(activity, video);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) content, ApiClient.ContentType.VIDEO), null);
                Video video = ContentMapper.toVideo((Content) content);
                application.getPushFacade().getUtils().openVideo(activity, video);
            }
        }
    }

    /**
     * Opens the channel of the video built from the content, and does nothing when that video has
     * no channel.
     */
    @Override
    public void onChannelOpen(Object object, int position) {
        if (object instanceof Content) {
            Video video = ContentMapper.toVideo((Content) object);
            Channel channel = video.getChannel();
            if (channel != null) {
                application.getPushFacade().getUtils().openChannel(activity, channel);
            }
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                Video video = ContentMapper.toVideo((Content) content);
                Channel channel = video.getChannel();
                if (channel != null) {
                    application.getPushFacade().getUtils().openChannel(activity, channel);
                }
            }
        }
    }

    /**
     * Converts the content to a Channel and opens it, after logging the click as video content.
     */
    @Override
    public void onVideoClick(Object object, int position) {
        if (object instanceof Content) {
            application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) object, ApiClient.ContentType.VIDEO), null);
            Channel video = ContentMapper.toChannel((Content) object);
            application.getPushFacade().getUtils().openChannel(activity, video);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                application.getApiClient().logEvent(ApiClient.EventType.CLICK_CONTENT, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) content, ApiClient.ContentType.VIDEO), null);
                Channel video = ContentMapper.toChannel((Content) content);
                application.getPushFacade().getUtils().openChannel(activity, video);
            }
        }
    }

    /**
     * Ignored when the activity is gone or finishing, or the object is null. Every handled action
     * asks guests to log in first. 656 adds to watch later (a video locally, a movie through
     * MovieApi), 655 sends a like log, 670 saves a video to the library, and 192 shares. Other ids
     * do nothing.
     */
    @Override
    public void onFeedAction(Object object, int actionId) {
        if (activity == null || activity.isFinishing() || object == null) return;

        switch (actionId) {
            case 656:
                if (ApplicationController.getInstance().getAccountBusiness().isGuest()) {
                    activity.showLoginPopup();
                } else {
                    if (object instanceof Video) {
                        VideoCache.getInstance((ApplicationController) activity.getApplication()).saveLaterIfAbsent((Video) object);
                        activity.showToastResAsync(R.string.add_later_success);
                    }
                    if (object instanceof Movie) {
                        final MovieApi movieApi = new MovieApi();
                        // The success toast is shown only from onData; errors pass silently.
                        movieApi.insertWatchLater((Movie) object, new ApiDataCallback() {
                            @Override
                            public void onData(String filePath, Object data) {
                                if (activity != null) {
                                    activity.showToastResAsync(R.string.add_later_success);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                }
                break;
            case 655:
                if (ApplicationController.getInstance().getAccountBusiness().isGuest()) {
                    activity.showLoginPopup();
                } else {
                    FeedModelOnMedia feed = null;
                    if (object instanceof Movie) {
                        feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia((Movie) object);
                    } else if (object instanceof Video) {
                        feed = FeedModelOnMedia.convertVideoToFeedModelOnMedia((Video) object);
                    } else if (object instanceof AllModel) {
                        feed = FeedModelOnMedia.convertMediaToFeedModelOnMedia((AllModel) object);
                    } else if (object instanceof NewsItem2) {
                        feed = FeedModelOnMedia.convertNewsToFeedModelOnMedia((NewsItem2) object);
                    }
                    // feed stays null for object types not listed above, and then no like is sent.
                    if (feed != null) {
                        WSOnMedia rest = new WSOnMedia(application);
                        rest.logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE,
                                "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback() {
                                    @Override
                                    public void onData(String filePath, Object data) {
                                        if (activity != null) {
                                            activity.showToastResAsync(R.string.add_favorite_success);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(String error) {
                                    }
                                });
                    }
                }
                break;
            case 670:
                if (ApplicationController.getInstance().getAccountBusiness().isGuest()) {
                    activity.showLoginPopup();
                } else {
                    if (object instanceof Video) {
                        VideoCache.getInstance((ApplicationController) activity.getApplication()).saveIfNotSaved((Video) object);
                        activity.showToastResAsync(R.string.videoSavedToLibrary);
                    }
                }
                break;
            case 192:
                if (ApplicationController.getInstance().getAccountBusiness().isGuest()) {
                    activity.showLoginPopup();
                } else {
                    ShareUtils.shareObject(activity, object);
                }
                break;
        }
    }

    @Override
    public void onPromoClick2(Object object, int position) {
    }

    /**
     * Logs a banner click, then sends items whose type is "deeplink" to the in-app router and
     * everything else to openUrl.
     */
    @Override
    public void onBannerClick(Object item, int position) {
        if (item instanceof Content) {
            final Content ads = (Content) item;
            application.getApiClient().logEvent(ApiClient.EventType.CLICK_BANNER, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson(ads, ApiClient.ContentType.BANNER), null);
            if ("deeplink".equals(ads.getItemType())) {
                DeepLinkRouter.getInstance().openHaloLink(activity, ads.getUrl());
            } else {
                ListUtils.openUrl(application, activity, ads.getUrl());
            }
        } else if (item instanceof TabHomeModel) {
            final Object ads = ((TabHomeModel) item).getObject();
            if (ads instanceof Content) {
                application.getApiClient().logEvent(ApiClient.EventType.CLICK_BANNER, ApiClient.Screen.TAB_HOME, ContentMapper.toTabJson((Content) ads, ApiClient.ContentType.BANNER), null);
                if ("deeplink".equals(((Content) ads).getItemType())) {
                    DeepLinkRouter.getInstance().openHaloLink(activity, ((Content) ads).getUrl());
                } else {
                    ListUtils.openUrl(application, activity, ((Content) ads).getUrl());
                }
            }
        }
    }

    @Override
    public TabLayout getTabLayout() {
        // This tab has no TabLayout of its own.
        return null;
    }

    /**
     * Returns the account's guest flag.
     */
    public boolean isGuest() {
        return application.getAccountBusiness().isGuest();
    }

    /**
     * Registers for message callbacks once the transfer is ready, and skips this when the
     * application is not yet set.
     */
    @Override
    public void onTransferReady() {
        Logger.logVerbose(TAG, "onDataReady");
        if (application == null) return;
        application.getMessageBusiness().addListener(this);
    }

    /**
     * Moves the notice-count query onto the executor, since refreshNotifyBadge reads the database.
     */
    private void updateUnreadCounts() {
        if (application == null) return;
        application.getExecutorService().execute(() -> {
            refreshNotifyBadge();
        });
    }

    /**
     * A user-info change runs the update-dialog check again.
     */
    @Override
    public void onUserInfoChanged() {
        checkAppUpdate();
    }

    /**
     * Guests get the login button and a hidden avatar. Signed-in users without an avatar URL get
     * the default icon, and those with one go through setMenuAvatar. The search hint uses the
     * "home.search.hint" config value unless it is empty or "-", in which case the default string
     * is used.
     */
    private void updateProfileUi() {
        if (application == null) return;
        if (application.getAccountBusiness().isGuest()) {
            if (ivProfileAvatar != null) {
                ivProfileAvatar.setVisibility(View.GONE);
                ivProfileAvatar.setImageResource(R.drawable.ic_account_circle_home);
            }
            if (tvContactAvatar != null) {
                tvContactAvatar.setVisibility(View.GONE);
            }
            if (btnLogin != null) {
                btnLogin.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnLogin != null) {
                btnLogin.setVisibility(View.GONE);
            }
            UserInfo2 user = application.getAccountBusiness().getUser();
            if (user != null) {
                if (TextUtils.isEmpty(user.getAvatarUrl())) {
                    if (ivProfileAvatar != null) {
                        ivProfileAvatar.setVisibility(View.VISIBLE);
                        ivProfileAvatar.setImageResource(R.drawable.ic_account_circle_home);
                    }
                    if (tvContactAvatar != null) {
                        tvContactAvatar.setVisibility(View.GONE);
                    }
                } else {
                    application.getGroupFacade().setMenuAvatar(ivProfileAvatar, tvContactAvatar, null, user, null);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
        //update hint search
        if (tvHintSearch != null) {
            String valueConfig = application.getValtelixBusiness().getConfigValue("home.search.hint");
            if (!TextUtils.isEmpty(valueConfig) && !valueConfig.equals("-")) {
                tvHintSearch.setText(valueConfig);
            } else {
                tvHintSearch.setText(R.string.home_hint_search);
            }
        }
    }

    /**
     * Picks the settings icon with the new-item mark when the config reports new settings.
     */
    private void updateSettingIcon() {
        if (application == null || btnMenu == null) return;
        if (application.getValtelixBusiness().hasNewSetting()) {
            btnMenu.setImageResource(R.drawable.ic_header_tab_home_setting_new);
        } else {
            btnMenu.setImageResource(R.drawable.ic_header_tab_home_setting);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_home_v3;
    }

    /**
     * Can run again for a new view. It reuses the homeItems instance, resets the cached sections
     * and bannerAdapter, and gives a fresh view pool with limits for view types 26, 25 and 28 to
     * both lists.
     */
    @Override
    public void initViews() {
        swipeRefreshLayout.setColorSchemeColors(getSelectedTextColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        // Initialize data lists
        if (homeItems == null) {
            homeItems = new ArrayList<>();
        } else {
            homeItems.clear();
        }

        topSection = null;
        featuresSection = null;
        contactsSection = null;
        // a new view gets its own banner carousel (applyBanners builds it on the first banners)
        bannerAdapter = null;

        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(26, 5);
        recycledViewPool.setMaxRecycledViews(25, 4);
        recycledViewPool.setMaxRecycledViews(28, 10);

        homeAdapter = new HomeAdapter(activity, this);
        homeAdapter.setRecycledViewPool(recycledViewPool);
        homeAdapter.setItems(homeItems);
        homeAdapter.setItemListener(this);

        // The floating buttons slide right while the list scrolls down and come back while it
        // scrolls up. When scrolling settles they snap fully out or fully back, based on the sign
        // of the last step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                icCustomeCare.animate()
                        .translationX(scrolledDown
                                ? (icCustomeCare.getLayoutParams().width + ListUtils.dpToPx(17))
                                : 0)
                        .setDuration(100)
                        .start();
                iicDailyQuest.animate()
                        .translationX(scrolledDown
                                ? (icCustomeCare.getLayoutParams().width + ListUtils.dpToPx(17))
                                : 0)
                        .setDuration(100)
                        .start();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset adds dy and is clamped to 0..width+17dp. Example: width 216 px and
                // 17dp = 51 px give a cap of 267; from 0, a step with dy 40 moves the buttons to
                // 40.
                float newTranslation = icCustomeCare.getTranslationX() + dy;
                Logger.logDebug("HomeFab", "recyclerView = dy = " + dy);
                if (newTranslation < 0) {
                    newTranslation = 0;
                } else if (newTranslation > icCustomeCare.getLayoutParams().width + ListUtils.dpToPx(17)) {
                    newTranslation = icCustomeCare.getLayoutParams().width + ListUtils.dpToPx(17);
                }
                icCustomeCare.animate()
                        .translationX(newTranslation)
                        .setDuration(1)
                        .start();
                iicDailyQuest.animate()
                        .translationX(newTranslation)
                        .setDuration(1)
                        .start();
                // Only the latest step counts, so a final small upward step brings the buttons
                // back when scrolling settles.
                scrolledDown = (dy > 0);
            }
        });

        listLayoutManager = new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ListUtils.dpToPx(8)));

        if (btnMenu != null) {
            btnMenu.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (activity == null) return;
                    AppNavigator.openSetting(activity, -1);
                }
            });
        }

        if (viewSearch != null) {
            viewSearch.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (activity == null) return;
                    ListUtils.openSearch(activity, 246);
                }
            });
        }

        if (ivNotify != null) {
            ivNotify.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (application == null || activity == null) return;
                    Intent intent = new Intent(activity, NotificationActivity.class);
                    startActivity(intent);
                }
            });
        }

        if (ivProfileAvatar != null) {
            ivProfileAvatar.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (application == null || activity == null) return;
                    if (application.getAccountBusiness().isGuest()) {
                        activity.showLoginPrompt();
                    } else {
                        AppNavigator.openProfile(activity);
                    }
                }
            });
        }
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (application == null || activity == null) return;
                    activity.showLoginPrompt();
                }
            });
        }
        // Posted so showFloatingButtons runs after layout, once recyclerView has a width to size
        // the buttons from.
        icCustomeCare.post(() -> showFloatingButtons());
        icCustomeCare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onHelpClicked();
            }
        });
        iicDailyQuest.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onDailyQuestClicked();
            }
        });

        // The popup banner is shown only if the fragment is visible to the user and attached, and
        // the application is set, when the result arrives.
        BannerPopupHelper.INSTANCE.showBanner(4, new BannerAppListener() {
            @Override
            public void onBannerAppLoaded(@Nullable BannerAppResponse bannerAppResponse) {
                if(TabHomeFragmentV2.this.userVisibleHint && TabHomeFragmentV2.this.isAdded() && application!= null) {
                    BannerAppDialog bannerAppDialog = BannerAppDialog.Companion.create(bannerAppResponse);
                    bannerAppDialog.show(getChildFragmentManager(),"dialogAppBannerV2");
                }
            }
        });

        // Register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Stops the pull indicator first, so only one progress view shows at a time.
     */
    private void showLoading() {
        stopRefreshing();
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.bg_mocha);
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * While a request is running, the pull indicator is simply hidden; otherwise features and
     * contacts are rebuilt. loadData is called in both cases, and its own loading guard drops it
     * if a request is still running.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            loadFeaturesData();
            loadContactsData();
        }

        loadData(false);
        clearPendingLoads();
    }

    @Override
    public void onPageRequested(int pageId) {

    }

    @Override
    public void onPageClosed() {

    }

    /**
     * Opens the movie options dialog for Content, directly or inside a TabHomeModel wrapper.
     */
    @Override
    public void onMovieSelected(Object object, int position) {
        if (object instanceof Content) {
            final Movie movie = ContentMapper.toMovie((Content) object);
            MoreOptionsDialogs.showMovieOptionsDialog(activity, movie, this);
        } else if (object instanceof TabHomeModel) {
            final Object content = ((TabHomeModel) object).getObject();
            if (content instanceof Content) {
                final Movie movie = ContentMapper.toMovie((Content) content);
                MoreOptionsDialogs.showMovieOptionsDialog(activity, movie, this);
            }
        }
    }

    /**
     * A non-empty deeplink always takes priority and returns early. For guests, one specific link
     * shows the default dialog instead. Without a link, ids 64, 61, 55 and 58 open fixed screens,
     * and other ids do nothing.
     */
    @Override
    public void onItemMoreClick(ItemMoreHome item) {
        if (!TextUtils.isEmpty(item.getDeeplink())) {
            if (isGuest()) {
                if (item.getDeeplink().equalsIgnoreCase("halotel://home/stranger")) {
                    activity.showDefaultDialog();
                } else {
                    DeepLinkRouter.getInstance().openHaloLink(activity, item.getDeeplink());
                }
            } else {
                DeepLinkRouter.getInstance().openHaloLink(activity, item.getDeeplink());
            }
            return;
        }
        switch (item.id) {
            case 64:
                TabHomeUtils.openNewsTab(activity);
                break;
            case 61:
                TabHomeUtils.openMusicTab(activity);
                break;
            case 55:
                ActivityUtils.startActivity(MainActivity.class);
                break;
            case 58:
                TabHomeUtils.openVideoTab(activity);
                break;
        }
    }

    @Override
    public void onPublicChatClicked() {
        // Guests get the default dialog; signed-in users have the activity cast to HomeActivity to
        // open the feature.
        if (isGuest()) {
            activity.showDefaultDialog();
        } else {
            ((HomeActivity) activity).openHomeFeature();
        }
    }

    /**
     * Guests get the default dialog. For signed-in users the interstitial is requested when the
     * quest dialog is dismissed, however it was closed.
     */
    @Override
    public void onDailyQuestClicked() {
        if (isGuest()) {
            activity.showDefaultDialog();
        } else {
            Dialog dialog = new DailyQuestDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    BaseAdsApp.requireInstance().showInterstitialAd(activity, AD_DAILY_QUEST_KEY, false, new AdCallback() {});
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onHelpClicked() {
        if (isGuest()) {
            activity.showDefaultDialog();
        } else {
            startActivity(new Intent(activity, ChatBotActivity.class));
        }
    }

    /**
     * The ad is requested once: either for state 0 when the holder is at adapter position 4 or
     * less, or for state 1, and only while nativeAdShown is false. State 4 clears the flag so a
     * later trigger can request it again.
     */
    @Override
    public void onAdSlotChanged(int state, RecyclerView.ViewHolder holder) {
        if ((state == 0 && holder.getBindingAdapterPosition() <= 4 || state == 1) && !nativeAdShown) {
            nativeAdShown = true;
            AdsManager.showSmallNativeAd(activity, AD_NATIVE_TAB_HOME_KEY, holder.itemView.getId(), R.layout.custom_native_admob_small);
        } else if (state == 4) {
            nativeAdShown = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AppBarLayout appBar = (AppBarLayout) getView().findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                onAppBarOffsetChanged(appBar, appBarLayout, verticalOffset));

        updateProfileUi();
        updateUnreadCounts();
        updateSettingIcon();
        checkAppUpdate();

        // Message 1 drives banner auto-scroll. Each handled tick schedules the next one 3500 ms
        // later, so the chain runs until removeMessages(1) in onDestroyView or a restart in
        // applyBanners. It stops on its own when rvbanner is null.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (rvbanner == null) return;
                    scrollBannerNext();
                    sendEmptyMessageDelayed(1, 3500);
                }
            }
        };

        badgeManager = application.getCallbackHandler();
        if (badgeManager != null) {
            badgeManager.addListener(this);
        }
        AppEventDispatcher.getInstance().addConfigListener(this);
        AppEventDispatcher.getInstance().addProfileListener(this);
        application.getStickerBusiness().setListener(this);
        application.getMessageBusiness().addListener(this);
        application.getAccountBusiness().addListener(this);

        // Load cached tab home data
        TabHomeApi.TabHomeResponse cached = (TabHomeApi.TabHomeResponse) AppPreferences.getInstance()
                .getObject("PREF_DATA_TAB_HOME_NEW", TabHomeApi.TabHomeResponse.class);
        if (cached != null && homeCallback != null) {
            try {
                homeCallback.onData("", cached);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Features are built here only once the account session is ready; onChange and
        // onMoreConfigChange rebuild them later.
        if (application.getAccountBusiness().isSessionReady()) {
            loadFeaturesData();
            if (!application.getAccountBusiness().isGuest()) {
                clearPendingLoads();
            }
        }
        // The first network load is delayed 300 ms on the main thread, and shows the spinner only
        // if the cached replay produced no rows.
        new Handler().postDelayed(() -> reloadData(), 300);
        // The lucky-box response is fetched once per process and kept on
        // ApplicationController.elreRex. Later views reuse it and patch the type 34 row directly;
        // on a fresh fetch the fetch time is also stored under "info_lucky_box".
        if (ApplicationController.getInstance().elreRex == null) {
            CommonApi.getInstance().getTurn(new ApiDataCallback<TurnElreRexResponse>() {
                @Override
                public void onData(String s, TurnElreRexResponse turnElreRexResponse) {
                    application.getSharedPreferences2().edit().putLong("info_lucky_box", System.currentTimeMillis()).apply();
                    elreRexResponse = turnElreRexResponse;
                    ApplicationController.getInstance().elreRex = turnElreRexResponse;
                    application.getSharedPreferences2().getString("highlight_lucky_box", application.getGson().toJson(turnElreRexResponse.getHighlight()));
                    updateElreRexItem();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String s) {

                }
            });
        } else {
            elreRexResponse = ApplicationController.getInstance().elreRex;
            application.getSharedPreferences2().getString("highlight_lucky_box", application.getGson().toJson(elreRexResponse.getHighlight()));
            updateElreRexItem();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // prefs must be set before checkAppUpdate runs, which first happens in onActivityCreated,
        // after onAttach.
        prefs = activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    private void onUpdateSkipped() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vasApi serves both purchase flows, buyVasDirectly and buyVasWithPin.
        vasApi = new SelfCareApi(activity);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // stops the banner auto-scroll of this view; onActivityCreated starts a new one
        if (handler != null) {
            handler.removeMessages(1);
        }

        if (homeAdapter != null) {
            homeAdapter.setItemListener(null);
        }
        if (badgeManager != null) badgeManager.removeListener(this);
        AppEventDispatcher.getInstance().removeConfigListener(this);
        AppEventDispatcher.getInstance().removeProfileListener(this);
        if (application != null) {
            application.getStickerBusiness().setListener(null);
            application.getMessageBusiness().removeListener(this);
            application.getAccountBusiness().removeListener(this);
        }
        if (accountInfo != null) {
            accountInfo = null;
        }

        super.onDestroyView();

        // Dispose Ad native
        if (nativeAdShown) {
            AdsManager.disposeNative(AD_NATIVE_TAB_HOME_KEY);
        }
    }

    /**
     * Posted through the handler after removing any queued copy, so several config changes in a
     * row produce one features reload, and only while the account session is ready.
     */
    @Override
    public void onChange() {
        Logger.logVerbose(TAG, "onChange LoadFeatures");
        if (application != null && application.getAccountBusiness().isSessionReady()) {
            if (handler != null) {
                handler.removeCallbacks(loadFeaturesTask);
                handler.post(loadFeaturesTask);
            }
        }
    }

    /**
     * Same coalesced features reload as onChange, for the second config callback.
     */
    @Override
    public void onMoreConfigChange() {
        Logger.logVerbose(TAG, "onMoreConfigChange LoadFeatures");
        if (application != null && application.getAccountBusiness().isSessionReady()) {
            if (handler != null) {
                handler.removeCallbacks(loadFeaturesTask);
                handler.post(loadFeaturesTask);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (application != null && application.isDataReady()) {
            updateSettingIcon();
            if (!application.getAccountBusiness().isGuest()) {
                updateProfileUi();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadContactsData();
                        }
                    });
                }
            }
        }
        onAwardPopup(null);
        if (nativeAdShown) {
            AdsManager.resumeNative(AD_NATIVE_TAB_HOME_KEY);
        }
    }

    @Override
    public void onAwardPopup(final DataAwardPopup data) {
    }

    @Override
    public void onResetHome() {
    }

    @Override
    public void onHomeReady() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationEvent event) {
        Logger.logVerbose(TAG, "onMessageEvent event: " + event);

        if (event.shouldScrollToTop() && listLayoutManager != null && recyclerView != null) {
            recyclerView.stopScroll();
            listLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
        if (event.shouldClearPendingLoads() && application != null && !application.getAccountBusiness().isGuest()) {
            clearPendingLoads();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAdShown) {
            AdsManager.stopNative(AD_NATIVE_TAB_HOME_KEY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Becoming visible triggers a load (with a spinner only when there are no rows) and the timed
     * auto-load check, and the native ad follows visibility when it has been requested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser()) {
            loadData(ListUtils.isEmpty(homeItems));
        }
        if (isVisibleToUser && isAdded() && application != null) {
            autoLoadData();
        }
        if (nativeAdShown) {
            if (isVisibleToUser) {
                AdsManager.resumeNative(AD_NATIVE_TAB_HOME_KEY);
            } else {
                AdsManager.stopNative(AD_NATIVE_TAB_HOME_KEY);
            }
        }
    }

    /**
     * Guests tapping a link outside the allowed router prefixes get the default dialog; everything
     * else goes to the shared more-item handler.
     */
    @Override
    public void onItemTitleClick(ItemMoreHome item) {
        String deeplink = item.getDeeplink();
        Logger.logInfo(TAG, "Deeplink: " + deeplink);
        if (isExternalDeeplink(deeplink)) {
            activity.showDefaultDialog();
            return;
        }
        TabHomeUtils.onMoreItemClick(activity, item);
    }

    /**
     * Returns true only for non-empty links when isGuest() is true and the link starts with
     * none of the listed router prefixes. Callers then show the default dialog instead of opening
     * the link.
     */
    public boolean isExternalDeeplink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        // Each startsWith check compares against a prefix from DeepLinkRouter. Example: a guest
        // link starting with the movie prefix makes this false, so the link is opened.
        return isGuest()
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getBrowserLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getWebGameLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getWebGameV2Link())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getWebGameTokenLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getShortDramaLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getMovieLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getHaloMusicLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getArtistLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getGenresLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getPlaylistLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getAlbumLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getTopicLink())
                && !deeplink.startsWith(DeepLinkRouter.getInstance().getTophitLink());
    }

    @Override
    public void onLocalMessage(ChatMessage message, ChatThread thread) {
    }

    @Override
    public void onMessageNone(String from, ChatThread thread) {
    }

    /**
     * A new incoming message rebuilds the quick-contacts section on the main thread.
     */
    @Override
    public void onNewIncomingMessage(ChatMessage message, ChatThread thread) {
        Logger.logVerbose(TAG, "notifyNewIncomingMessage");
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadContactsData();
                }
            });
        }
    }

    /**
     * A refreshed thread also rebuilds the quick-contacts section through the handler.
     */
    @Override
    public void onRefreshMessage(int threadId) {
        Logger.logVerbose(TAG, "onRefreshMessage");
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadContactsData();
                }
            });
        }
    }

    /**
     * On reconnect, and only while the tab is visible, reloads data, showing the spinner only when
     * no rows exist yet.
     */
    @Override
    public void onNetworkChanged() {
        Logger.logVerbose(TAG, "onInternetChanged");
        if (NetworkHelper.isConnected(activity) && isVisibleToUser()) {
            boolean forceReload = ListUtils.isEmpty(homeItems);
            loadData(forceReload);
        }
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * Sticky, so a pending count is applied right after registration. Every type 30 row gets the
     * current unread count and is notified on its own, without rebuilding the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeUnreadMessage(UnreadMessageEvent event) {
        // Cập nhật message của list chat
        if (application == null || !application.getAccountBusiness().isSessionReady()) return;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int unreadChat = application.getMessageBusiness().getUnreadCount();
                    for (int i = 0; i < homeItems.size(); i++) {
                        Object object = homeItems.get(i);
                        if (object instanceof HomeModel && ((HomeModel) object).type == 30) {
                            ((HomeModel) object).countUnreadMessage = unreadChat;
                            homeAdapter.notifyItemChanged(i);
                        }
                    }
                }
            });
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileEvent(ProfileEvent event) {
    }

    /**
     * Any NotifyCountEvent refreshes the notification bell through the executor query.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeUnReadMessage(NotifyCountEvent event) {
        updateUnreadCounts();
    }

    @Override
    public void onBadgeCount(int totalBadge) {
    }

    /**
     * A new avatar redraws the whole header through updateProfileUi.
     */
    @Override
    public void onAvatarChanged(String avatarPath) {
        Logger.logVerbose(TAG, "onAvatarChange avatarPath: " + avatarPath);
        updateProfileUi();
    }

    @Override
    public void onNotifyCountChanged(int totalNotify) {
        Logger.logVerbose(TAG, "onUpdateNotifyFeed totalNotify: " + totalNotify);
        updateUnreadCounts();
    }

    @Override
    public void onSearchHint(String hint) {
    }

    @Override
    public void onBackgroundConfigChanged() {
        Logger.logVerbose(TAG, "onConfigBackgroundHeaderHomeChange");
    }

    @Override
    public void onFilterChanged(int filter) {
    }

    @Override
    public void onSearchText(String text) {
    }

    /**
     * Reads an update config stored as JSON under "updateConfigKey" and uses its fields as: source
     * for the target version, status for the window start, version for the window end, label for
     * the maximum number of showings, and link for the force flag. Missing or unparsable numbers
     * fall back to the defaults given. Nothing is shown unless the built version code is below the
     * target.
     */
    private void checkAppUpdate() {
        String updateConfig = prefs.getString("updateConfigKey", "");
        StickerTextInfo config = new Gson().fromJson(updateConfig, StickerTextInfo.class);
        // When the stored text gives no object, an empty config is used, and all its fields then
        // fall back to defaults.
        if (config == null) {
            config = new StickerTextInfo();
        }
        int numberRepeat = prefs.getInt("updateConfigCountNumberRepeat", 0);
        int latestVersion = Integer.parseInt(AppConstants.LATEST_VERSION_CODE);
        int targetVersion = NumberParser.parseIntOrDefault(config.getSource(), latestVersion);
        long startTime = NumberParser.parseLongOrDefault(config.getStatus(), 0);//time bat dau
        long endTime = NumberParser.parseLongOrDefault(config.getVersion(), 0);//time ket thuc
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int add = NumberParser.parseIntOrDefault(config.getLabel(), 0);
        int isForce = NumberParser.parseIntOrDefault(config.getLink(), -1);
        if (latestVersion < targetVersion) {
            // Force flag 1 shows a dialog whose confirm opens the app's store page, with no
            // showing limit and no time window.
            if (isForce == 1) {
                updateDialog = new ConfirmDialog3(requireActivity(), false, config.getSummary(), config.getTitle(), getString(R.string.update));
                updateDialog.setConfirmListener(new ConfirmListener<Boolean>() {
                    @Override
                    public void onConfirm(Boolean window) {
                        AppNavigator.openPlayStore(activity, "com.halotel.superapp");
                    }
                });
                updateDialog.show();
            } else {
                // An end time of -1 means no window; otherwise the current time must lie strictly
                // between start and end. Example: start 1000, end 5000, now 3000 is inside.
                if (endTime == -1 || (currentTime < endTime && currentTime > startTime)) {
                    // Example: a limit of 3 with 2 showings recorded still shows the dialog; after
                    // the next confirm the count is 3 and the dialog stops.
                    if (numberRepeat >= add) {
                        onUpdateSkipped();
                    } else {
                        try {
                            // The label is parsed again here, and a parse failure lands in the
                            // catch. The dialog is shown at most once per day, based on the stored
                            // "show_dialog_update" time.
                            if (Integer.parseInt(config.getLabel()) > 0) {
                                long lastShow = application.getSharedPreferences2().getLong("show_dialog_update", 0);
                                if (!TimeHelper.isSameDay(lastShow)) {
                                    updateDialog = new ConfirmDialog3(requireActivity(), true, config.getSummary(), config.getTitle(), getString(R.string.update));
                                    updateDialog.setConfirmListener(new ConfirmListener<Boolean>() {
                                        @Override
                                        public void onConfirm(Boolean window) {
                                            if (window) {
                                                AppNavigator.openPlayStore(activity, "com.halotel.superapp");
                                            } else {
                                                onUpdateSkipped();
                                            }
                                            // Every confirm callback, accept or decline, adds one
                                            // to the stored count of showings.
                                            prefs.edit().putInt("updateConfigCountNumberRepeat", numberRepeat + 1).apply();
                                        }
                                    });
                                    updateDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            onUpdateSkipped();
                        }
                    }
                } else {
                    onUpdateSkipped();
                }
            }
        } else {
            // Once the app is up to date, any update dialog this fragment created earlier is
            // dismissed.
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            onUpdateSkipped();
        }
    }

    @Override
    public void onDialogResult(int id, ChatMessage message, boolean confirm, String text) {
    }

    /**
     * Id 0 opens the lucky box, or the default dialog for guests. Any other id opens the rules
     * dialog, sized to full width and the screen's long side.
     */
    @Override
    public void onElreRexAction(int id) {
        if (id == 0) {
            if (isGuest()) {
                activity.showDefaultDialog();
            } else {
                ElreRexDialog dialog1 = new ElreRexDialog(activity);
                dialog1.show();
            }
        } else {
            ElreRexRulesDialog dialog = new ElreRexRulesDialog(activity);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, application.getScreenLongSide());
            dialog.show();
        }
    }

    /**
     * Sticky, so the latest response is applied even if it was posted before registration. A null
     * event or response leaves the row unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeTurnElreRex(TabHomeFragmentV2.ElreRexEvent event) {
        // Update the lucky box item
        if (event != null && event.response != null) {
            elreRexResponse = event.response;
            updateElreRexItem();
        }
    }

    /**
     * Sticky handler: queues a features rebuild when asked and the session is ready, and flags
     * pendingRefresh on login by a signed-in user. It removes the sticky event at the end so a
     * later registration does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent event) {
        Logger.logVerbose(TAG, "onEvent event: " + event);
        if (event.shouldReloadFeatures() && application != null && application.getAccountBusiness().isSessionReady()) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadFeaturesData();
                    }
                });
            }
        }
        if (event.isLoginEvent() && !application.getAccountBusiness().isGuest()) {
            pendingRefresh = true;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Opens the bottom sheet for one section. Item taps follow the same guest link check as
     * onItemTitleClick before going to the shared more-item handler.
     */
    @Override
    public void showHomeItemDialog(DataHome item) {
        ItemsBottomSheetFragment dialog = ItemsBottomSheetFragment.newInstance(true);
        dialog.setItemListener(new ClickCallback() {
            @Override
            public void onClick(Object o) {
                ItemMoreHome item = (ItemMoreHome) o;
                String deeplink = item.getDeeplink();
                Logger.logInfo(TAG, "Deeplink: " + deeplink);
                if (isExternalDeeplink(deeplink)) {
                    activity.showDefaultDialog();
                    return;
                }
                TabHomeUtils.onMoreItemClick(activity, item);
            }
        });
        dialog.setData(item);
        dialog.show(activity.getSupportFragmentManager(), "ItemHomeDialog");
    }

    /**
     * EventBus payload carrying a new lucky-box response. It is delivered sticky to
     * changeTurnElreRex, and a null response is ignored.
     */
    public static class ElreRexEvent {
        public TurnElreRexResponse response;
        public boolean cached;

        public ElreRexEvent(TurnElreRexResponse response, boolean cached) {
            this.response = response;
            this.cached = cached;
        }
    }

    /**
     * Signal-only event; changeUnReadMessage refreshes the bell from the database and does not
     * read the message field.
     */
    public static class NotifyCountEvent {
        public String message = "";

        public NotifyCountEvent() {
        }

    }

    /**
     * Marker event with no data; changeUnreadMessage reads the current unread count itself when it
     * arrives.
     */
    public static class UnreadMessageEvent {
        public UnreadMessageEvent() {
        }
    }

    /**
     * Marker event received by onProfileEvent.
     */
    public static class ProfileEvent {
        public ProfileEvent() {
        }
    }
}
