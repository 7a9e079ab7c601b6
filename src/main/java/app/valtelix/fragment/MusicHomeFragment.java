/*
 * Shows the music home feed as a list that is inflated from a ViewStub the first time it is
 * needed, either when the fragment becomes visible inside MainActivity or at view creation once a
 * pending load was flagged. fetchHome first fills the shared list from a JSON copy cached in the
 * "user" preferences, then requests fresh data; success replaces the list and the cache, failure
 * removes the cache, retries once after 3 seconds, then shows a retry view if nothing is on
 * screen. Adapter callbacks route clicks to TabValtelixActivity by numeric type code, or to the
 * host activity for playback, downloads and options. A scroll-to-top event is received over
 * EventBus between onStart and onStop.
 */
package app.valtelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valtelix.home.adapter.HomeAdapter;

import ads3.AdsHelper;

import app.ads.BannerAdManager;

import app.valtelix.api.ValtelixApi;

import app.base3.BaseFragment2;

import app.callback2.DebouncedClickListener;
import app.callback2.SongActionListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.sollano.halo.ranking.users.RankingUserActivity;
import com.sollano.shortbinge.ui.MainActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.model.RewardHaloCoinResponse;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.valtelix.MyDownloadActivity;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.MusicHomeModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.RankModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestMusicHome;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;

import app.image2.ValtelixLog;
import app.image2.ModelConverter;

import app.event.EventBusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.valtelix.callback.AllModelClickListener;
import app.valtelix.callback.ValtelixItemListener;

import music.MusicStateManager;

import app.network.RequestManager;

import org.greenrobot.eventbus.ThreadMode;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.Subscribe;

import app.ui.common.ToastUtil;

/**
 * Passed as the listener into HomeAdapter and into host activity calls, so adapter and host
 * callbacks land on the methods below.
 */
public class MusicHomeFragment extends BaseFragment2
        implements SwipeRefreshLayout.OnRefreshListener,
        ValtelixItemListener,
        AllModelClickListener,
        SongActionListener {

    // Views
    private ViewStub viewStub;
    /**
     * These three views come from the inflated stub and stay null until initContentView runs,
     * which is why every display helper checks them for null.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Bound in onCreateView from the base layout; onActivityCreated relies on them being non-null
     * when it attaches listeners and adjusts margins.
     */
    private View actionBarLayout, backButton, tabNameView, searchButton, rankingButton, downloadButton;

    // Adapter & data
    private HomeAdapter adapter;
    /**
     * The same list instance is handed to HomeAdapter, and loads clear and refill it in place, so
     * the reference the adapter holds keeps showing the current data.
     */
    private List homeItems;
    private LinearLayoutManager layoutManager;

    // Services
    private ApplicationController appController;
    /**
     * Registered with this fragment in onCreateView and removed in onDestroyView.
     */
    private MusicStateManager dataHolder;
    /**
     * Used only for the Halo coin reward status request that goes out with each home load.
     */
    private SelfCareApi requestManager;
    /**
     * Created on every stub inflation and destroyed in onDestroyView.
     */
    private BannerAdManager adManager;

    // State
    private boolean isLoading;
    /**
     * Counts automatic retries after a failed home request; only one is allowed, and it resets to
     * 0 on success or after the final failure.
     */
    private int retryCount = 0;
    /**
     * Resets to false in onDestroyView, so a recreated view inflates its own stub again.
     */
    boolean viewInflated = false;
    /**
     * Records that content was requested before a view existed; onCreateView inflates immediately
     * when it is set.
     */
    private boolean loadPending = false;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MusicHomeFragment newInstance() {
        Bundle args = new Bundle();
        MusicHomeFragment fragment = new MusicHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every section screen opens through TabValtelixActivity, keyed by the TYPE code with DATA as its
     * payload. DATA may be null, and a non-null value must be Serializable or the cast throws.
     * Does nothing once the fragment is detached.
     */
    private void openTabValtelix(int type, Object data) {
        if (activity != null) {
            Intent intent = new Intent(activity, TabValtelixActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("DATA", (Serializable) data);
            activity.startActivity(intent);
        }
    }

    /**
     * Skips the request while isLoading is true; fetchHome sets the flag and both result handlers
     * clear it, so repeated refreshes do not stack requests.
     */
    private void loadHomeIfIdle() {
        if (!isLoading) {
            fetchHome();
        }
    }

    private void initContentView() {
        // ViewStub.inflate can succeed only once because the stub leaves its parent, so this guard
        // keeps a second call from throwing.
        if (viewInflated) return;

        AppLogger.logVerbose(screenName, "initViewStub");
        View rootView = viewStub.inflate();

        // Views
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);

        // Data
        if (homeItems == null) homeItems = new ArrayList();

        // Swipe refresh
        swipeRefresh.setColorSchemeColors(activity.getResources().getColor(R.color.colorPrimary));
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefresh.setOnRefreshListener(this);

        // RecyclerView
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Prefetches and caches 11 rows off screen to cut rebinding while the home sections
        // scroll.
        layoutManager.setInitialPrefetchItemCount(11);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(11);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads homeItems directly, so later changes only appear after a
        // notifyDataSetChanged call.
        adapter = new HomeAdapter(activity, homeItems, this);
        recyclerView.setAdapter(adapter);

        // Banner ad
        adManager = new BannerAdManager(activity);
        // The banner is set up only when ads are enabled; its unit id comes from the remote config
        // key, and once the ad is ready the whole list is redrawn so the adapter can place it.
        if (AdsHelper.isAdsEnabled()) {
            String adId = FirebaseRemoteConfig.getInstance().getString("AD_PLAYER_MUSIC");
            adManager.init(adId, AdSize.MEDIUM_RECTANGLE, new BannerAdManager.AdReadyCallback() {
                @Override
                public void onAdReady(AdView adView) {
                    adapter.notifyDataSetChanged();
                }
            });
            // The adapter gets the ad manager only when ads are enabled, so with ads off it has
            // none to show.
            adapter.setAdManager(adManager);
        }

        hidden = true;
        // The first load runs 300 ms later on the current thread's looper and goes through
        // loadHomeIfIdle, so a load already in flight is not duplicated.
        new Handler().postDelayed(() -> {
            loadHomeIfIdle();
        }, 300);

        // Set only after setup finishes, so the early return above always sees a fully built view.
        viewInflated = true;
    }

    /**
     * Caches the whole response as JSON so the next fetchHome can draw it before the network
     * answers, and resets the retry counter.
     */
    private void onHomeLoaded(long startTime, RestMusicHome response) {
        long endTime = System.currentTimeMillis();
        SPUtils.getInstance("user").put("PREF_DATA_MUSIC_HOME", GsonUtils.toJson(response));
        isLoading = false;
        retryCount = 0;

        if (homeItems == null) {
            homeItems = new ArrayList();
        } else {
            homeItems.clear();
        }

        // Null entries and entries whose isEmpty is true are dropped; for example data [A, null,
        // empty B, C] leaves homeItems as [A, C].
        List<MusicHomeModel> items = response.getData();
        for (int i = 0; i < items.size(); i++) {
            MusicHomeModel item = items.get(i);
            if (item == null || item.isEmpty()) continue;
            homeItems.add(item);
        }

        stopRefreshing();
        adapter.notifyDataSetChanged();

        // An empty result after filtering shows the empty view; otherwise the loading and error
        // overlays are hidden.
        if (homeItems.isEmpty()) {
            updateLoadingState();
        } else {
            showContent();
        }

        // The log entry carries the duration in milliseconds as a string, the start time, and the
        // success code.
        LogUploader.getInstance(ApplicationController.getInstance()).
                createLogEntry("MUSIC_GET_HOME",
                        endTime - startTime + "",
                        startTime + "",
                        ResultCode.SUCCESS.getCode());
    }

    /**
     * Shows the loading indicator again, since hideLoading calls showLoading, and then reloads
     * unless a request is already running.
     */
    private void onRetryClick(View v) {
        hideLoading();
        loadHomeIfIdle();
    }

    /**
     * The cached response is removed on every failure, so the next fetchHome with no success in
     * between starts with no cached content.
     */
    private void onHomeLoadError(long startTime, VolleyError error) {
        long endTime = System.currentTimeMillis();
        SPUtils.getInstance("user").remove("PREF_DATA_MUSIC_HOME");
        isLoading = false;

        // On the first failure retryCount goes from 0 to 1 and fetchHome runs directly after 3
        // seconds; a second failure finds 1, falls through and resets to 0, so the error view
        // appears only after two failed requests.
        if (retryCount < 1) {
            retryCount++;
            new Handler().postDelayed(() -> {
                fetchHome();
            }, 3000);
            return;
        }

        stopRefreshing();
        isLoading = false;
        retryCount = 0;

        // The error view is shown only when there is nothing to display; content already filled
        // from the cache stays on screen.
        if (homeItems == null || homeItems.isEmpty()) {
            showError(v -> onRetryClick(v));
        }

        // Every final failure is logged with the timeout code, whatever the VolleyError was.
        LogUploader.getInstance(ApplicationController.getInstance()).
                createLogEntry("MUSIC_GET_HOME",
                        endTime - startTime + "",
                        startTime + "",
                        ResultCode.ERROR_TIMEOUT.getCode());
    }

    private void fetchHome() {
        isLoading = true;
        // Cancels requests registered under the home endpoint path before a new one starts, so an
        // older response cannot arrive after this one.
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getHomeV5");

        // An empty string means no cached copy exists.
        String cached = SPUtils.getInstance("user").getString("PREF_DATA_MUSIC_HOME", "");

        // With a cached copy the list is filled at once and the network response replaces it
        // later, so the user sees the last known home immediately.
        if (!TextUtils.isEmpty(cached)) {
            // Parse cached data
            if (homeItems == null) {
                homeItems = new ArrayList();
            } else {
                homeItems.clear();
            }

            // Applies the same null and isEmpty filter as onHomeLoaded, so cached and fresh data
            // are shown alike.
            List<MusicHomeModel> items = GsonUtils.fromJson(cached, RestMusicHome.class).getData();
            for (int i = 0; i < items.size(); i++) {
                MusicHomeModel item = items.get(i);
                if (item == null || item.isEmpty()) continue;
                homeItems.add(item);
            }

            stopRefreshing();
            adapter.notifyDataSetChanged();
        } else {
            // With no cache the loading indicator is shown, since hideLoading calls showLoading on
            // the loading view.
            hideLoading();
        }

        // One start time is captured here and shared by both callbacks, so the logged duration
        // covers the whole request.
        long startTime = System.currentTimeMillis();
        new ValtelixApi().getHotMusic(
                (response) -> onHomeLoaded(startTime, response),
                (error) -> onHomeLoadError(startTime, error)
        );

        // Load reward coin
        requestManager.loadHaloCoinRewardStatus(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the result when the fragment has lost its context or view before the
                // response arrived.
                if (getContext() == null || getView() == null) return;
                try {
                    JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                    // Expects a JSON object with an integer code; only 200 updates the balance,
                    // and any parse failure is printed and leaves the balance unchanged.
                    int code = root.get("code").getAsInt();

                    if (code == 200) {
                        String dataString = root.get("data").toString();
                        RewardHaloCoinResponse rewardResponse = appController.getGson()
                                .fromJson(dataString, RewardHaloCoinResponse.class);

                        if (rewardResponse != null) {
                            appController.getAccountBusiness().setHaloCoinBalance(rewardResponse.getKeyBalance().intValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error sets the stored balance to -1.
                appController.getAccountBusiness().setHaloCoinBalance(-1L);
            }
        });
    }

    /**
     * Dispatches on the item's type code, and any exception thrown while opening a screen is
     * logged instead of propagating.
     */
    @Override
    public void onAllItemClick(AllModel item) {
        try {
            if (item == null || activity == null) return;

            // Codes 1 play an album, 3 a video, 5 open the item URL as an in-app link, 20 and 100
            // open screen 117 with a converted playlist, 2 and 101 open screen 171 with the item
            // itself, 911 does nothing, and every other code opens the URL in a web view.
            switch (item.getType()) {
                case 1:
                    activity.playAlbum(item, false);
                    break;

                case 3:
                    activity.playVideo(item);
                    break;

                case 5:
                    DeepLinkRouter.getInstance().openHaloLink(activity, item.getUrl());
                    break;

                case 20:
                    openTabValtelix(117, ModelConverter.toPlayList(item));
                    break;

                case 911:
                    break;

                case 100:
                    openTabValtelix(117, ModelConverter.toPlayList(item));
                    break;

                case 2:
                    openTabValtelix(171, item);
                    break;

                case 101:
                    openTabValtelix(171, item);
                    break;

                default:
                    WebHelper.getInstance(activity);
                    WebHelper.openWebView((ApplicationController) activity.getApplication(), activity, item.getUrl());
                    break;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    /**
     * Song actions from this screen have no effect.
     */
    @Override
    public void onSongAction(AllModel item) {
    }

    /**
     * Maps a section type string to the same numeric tab code; only the eleven listed strings open
     * a screen, with null data. For example "168" opens TYPE 168, while "999" leaves tabType at 0
     * and returns. A null type throws, since a switch on a null String raises
     * NullPointerException.
     */
    @Override
    public void onMoreClick(View v, String type) {

        int tabType = 0;
        switch (type) {
            case "191":
                tabType = 191;
                break;
            case "159":
                tabType = 159;
                break;
            case "168":
                tabType = 168;
                break;
            case "172":
                tabType = 172;
                break;
            case "193":
                tabType = 193;
                break;
            case "194":
                tabType = 194;
                break;
            case "160":
                tabType = 160;
                break;
            case "173":
                tabType = 173;
                break;
            case "161":
                tabType = 161;
                break;
            case "162":
                tabType = 162;
                break;
            case "205":
                tabType = 205;
                break;
            default:
                break;
        }

        // Unknown section types open nothing
        if (tabType == 0) {
            return;
        }
        openTabValtelix(tabType, null);
    }
    /**
     * Without a network connection only a toast is shown; otherwise the host activity checks the
     * item before downloading it and reports back to this fragment.
     */
    @Override
    public void onAllModelClick(AllModel item) {
        if (item == null || activity == null) return;

        if (!NetworkHelper.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }

        activity.checkBeforeDownload(item, this);
    }

    /**
     * Opens screen 141 with the topic as its payload.
     */
    @Override
    public void onTopicMore(Topic topic) {
        if (topic != null && activity != null)
            openTabValtelix(141, topic);
    }

    /**
     * Opens screen 168 with the rank as payload; a null rank is passed through as null data.
     */
    @Override
    public void onRankMore(RankModel rank) {
        openTabValtelix(168, rank);
    }

    /**
     * Builds a playing list whose id and playing type both take the rank's type, with the rank's
     * songs and title, and starts playback at the tapped position.
     */
    @Override
    public void onRankItemClick(RankModel rank, int position) {
        if (rank == null || activity == null) return;

        PlayingList playingList = new PlayingList();
        playingList.setId(rank.getType());
        playingList.setSongList(rank.getListSong());
        playingList.setTypePlaying(rank.getType());
        playingList.setName(rank.getTitle());

        activity.playPlayingList(playingList, position);
    }

    /**
     * Opens screen 118 with the topic.
     */
    @Override
    public void onTopicClick(Topic topic) {
        if (topic != null && activity != null)
            openTabValtelix(118, topic);
    }

    /**
     * Opens screen 192 with the topic.
     */
    @Override
    public void onTopicPlay(Topic topic) {
        if (topic != null && activity != null)
            openTabValtelix(192, topic);
    }

    /**
     * Opens screen 117 with the playlist.
     */
    @Override
    public void onPlaylistClick(PlayListModel playlist) {
        if (playlist != null && activity != null)
            openTabValtelix(117, playlist);
    }

    /**
     * A Topic has the given type written into it before screen 195 opens with it; any other item
     * opens 193 when type is -1 and 194 otherwise, both with null data. For example onItemClick(x,
     * -1), where x is not a Topic, opens screen 193.
     */
    @Override
    public void onItemClick(Object item, int type) {
        PlayListModel playlist = new PlayListModel();
        if (item instanceof Topic) {
            Topic topic = (Topic) item;
            topic.setType(type);
            openTabValtelix(195, item);
        } else {
            openTabValtelix(type == -1 ? 193 : 194, null);
        }
    }

    /**
     * Delegates to the host activity without a null check, so it must only be called while
     * attached.
     */
    @Override
    public void onAllItemSelected(AllModel item) {
        activity.showMediaOptions(item, this);
    }

    /**
     * Acts only inside MainActivity; before a view exists it sets loadPending so onCreateView
     * inflates the content later.
     */
    public void prepareIfMainTab() {
        if (getActivity() instanceof MainActivity) {
            if (getView() == null) {
                loadPending = true;
            } else {
                initContentView();
            }
        }
    }

    /**
     * Calls showLoading on the loading view, so the loading indicator appears.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Stops the refresh spinner, then shows the empty view when there are no items and hides all
     * overlays otherwise.
     */
    public void updateLoadingState() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (homeItems == null || homeItems.isEmpty()) {
            if (loadingView != null) loadingView.showEmpty();
        } else {
            if (loadingView != null) loadingView.hideAll();
        }
    }

    /**
     * Shows the no-connection view and makes the listener its retry action.
     */
    public void showError(View.OnClickListener listener) {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (loadingView != null) {
            loadingView.showNoConnection();
            loadingView.setLoadingErrorListener(listener);
        }
    }

    /**
     * A non-null recyclerView means initContentView has run, so homeItems is non-null; a refresh
     * starts only when the network is back and the list is still empty.
     */
    @Override
    public void onInternetChanged() {
        if (!NetworkHelper.isNetworkAvailable(activity)) return;
        if (recyclerView == null) return;
        if (homeItems.size() == 0) {
            onRefresh();
        }
    }

    /**
     * Stops the refresh spinner and hides every overlay, leaving the list visible.
     */
    public void showContent() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
    }

    /**
     * Depends on the action bar views bound in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Inside a ModuleActivity the activity is closed outright; in any other host back
                // handling is delegated to it.
                if (activity instanceof ModuleActivity) {
                    activity.finish();
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ActivityUtils.startActivity(SearchAllActivity.class);
            }
        });

        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Anonymous users get the host's dialog instead of the downloads screen.
                if (appController.getAccountBusiness().isAnonymousLogin()) {
                    activity.showDialogWithFlag(true);
                } else {
                    Intent intent = new Intent(activity, MyDownloadActivity.class);
                    startActivity(intent);
                }
            }
        });

        rankingButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (appController.getAccountBusiness().isAnonymousLogin()) {
                    activity.showDialogWithFlag(true);
                } else {
                    Intent intent = new Intent(activity, RankingUserActivity.class);
                    // The ranking screen receives the value 1 under "_key_data".
                    intent.putExtra("_key_data", 1);
                    startActivity(intent);
                }
            }
        });

        // As a MainActivity tab the back button is hidden and dimension-based margins are applied;
        // elsewhere the left and top margins are zeroed and a screen tracking event is sent. The
        // remaining margin arguments reuse the views' current position values.
        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
            ListUtils.setMargins(tabNameView,
                    ListUtils.getDimenPixels(R.dimen.v5_spacing_normal, getResources()),
                    tabNameView.getTop(),
                    tabNameView.getRight(),
                    tabNameView.getBottom());

            ListUtils.setMargins(actionBarLayout,
                    actionBarLayout.getLeft(),
                    ListUtils.getDimenPixels(R.dimen.v5_margin_top_action_bar_home, getResources()),
                    actionBarLayout.getRight(),
                    actionBarLayout.getBottom());
        } else {
            backButton.setVisibility(View.VISIBLE);
            ListUtils.setMargins(tabNameView, 0, tabNameView.getTop(), tabNameView.getRight(), tabNameView.getBottom());
            ListUtils.setMargins(actionBarLayout, actionBarLayout.getLeft(), 0, actionBarLayout.getRight(), actionBarLayout.getBottom());

            ControllerUtil.trackScreen(ApplicationController.getInstance(), "music_click", null);
        }
    }

    /**
     * A ModuleActivity host gets no tab visibility hint, so the load is flagged here to run as
     * soon as the view is created.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof ModuleActivity) {
            loadPending = true;
        }
    }

    /**
     * The base class inflates the layout from getLayoutId; this method binds the action bar and
     * stub, then inflates the content at once if a load is pending.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Bind views
        viewStub = (ViewStub) view.findViewById(R.id.vStub);
        actionBarLayout = view.findViewById(R.id.layout_action_bar);
        backButton = view.findViewById(R.id.iv_back);
        tabNameView = view.findViewById(R.id.tv_tab_name);
        searchButton = view.findViewById(R.id.iv_search);
        rankingButton = view.findViewById(R.id.iv_ranking);
        downloadButton = view.findViewById(R.id.iv_download);

        // Setup services
        dataHolder = ApplicationController.getInstance().getCallbackHandler();
        if (dataHolder != null) {
            dataHolder.addListener(this);
        }
        appController = ApplicationController.getInstance();
        requestManager = new SelfCareApi(activity);

        // Marks the fragment visible and inflates the content immediately for a load requested
        // before the view existed.
        if (loadPending) {
            AppLogger.logVerbose(screenName, "load on create");
            setUserVisibleHint(true);
            initContentView();
        }

        // Logs how many milliseconds view creation took.
        AppLogger.logDebug(screenName, "[perform] onCreateView: " + (System.currentTimeMillis() - startTime));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the listener and releases the banner, and clears viewInflated so the next view
     * inflates its own stub.
     */
    @Override
    public void onDestroyView() {
        if (dataHolder != null) {
            dataHolder.removeListener(this);
        }
        if (adManager != null) {
            adManager.destroy();
        }
        viewInflated = false;
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "MusicHomeFragment";
    }

    /**
     * Scrolls only when the flag is true and the list is set up; stopScroll ends any fling first
     * so the smooth scroll to position 0 is not cut short.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicHomeFragment.ScrollToTopEvent event) {
        if (event.scrollToTop) {
            if (layoutManager != null && recyclerView != null) {
                recyclerView.stopScroll();
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            }
        }
    }

    /**
     * Waits 1 second before loading, and skips the load if one is already running; the spinner is
     * stopped by the result handlers.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            loadHomeIfIdle();
        }, 1000);
    }

    /**
     * Events are received only between this call and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.getEventBus().unregister(this);
        super.onStop();
    }

    /**
     * Called by the pager, possibly before the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ValtelixLog.logTrace(screenName, "isVisibleToUser = " + isVisibleToUser);

        // Before the fragment has a view or an activity, the request is only recorded and handled
        // later in onCreateView.
        if (isVisibleToUser && getView() == null && getActivity() == null) {
            loadPending = true;
            return;
        }

        // As a visible MainActivity tab the content is inflated now if the view exists, or
        // deferred until onCreateView.
        if (isVisibleToUser && getActivity() instanceof MainActivity) {
            if (getView() == null) {
                loadPending = true;
            } else {
                initContentView();
            }
        }
    }

    /**
     * Gives the base class the layout that holds the action bar and the content stub.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_home;
    }

    /**
     * Also clears the layout's drawing cache and animation, and does nothing before the content is
     * inflated.
     */
    @Override
    protected void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    /**
     * Posted over EventBus; only an event built with true scrolls the list to the top.
     */
    public static class ScrollToTopEvent {
        boolean scrollToTop;

        public ScrollToTopEvent(boolean scrollToTop) {
            this.scrollToTop = scrollToTop;
        }
    }
}
