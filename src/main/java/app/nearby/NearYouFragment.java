/*
 * Shows a paged list of nearby strangers (StrangerMusicRoom entries) loaded through the
 * StrangerAroundLoader singleton, once location permission and a usable location source are in
 * place. onAttach fetches the singletons, and onFragmentViewCreated builds the views and, when app
 * data is ready, runs checkLocationPermission, then requestLocation, then loadData, which shows
 * any cached strangers and requests the first page. Loader results come back through onRefreshed,
 * onMoreLoaded, onRefreshError and onLoadMoreError; each replaces items and either builds the
 * wrapped adapter or updates it. Scrolling slides in a pinned copy of the filter row and queues a
 * delayed load-more near the end of the list. A refused permission or a disabled network provider
 * sets pendingFinish, and the next onResume then finishes the host activity.
 */
package app.nearby;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.fragment.musickeeng.FilterFragment;
import com.jalrolix.mocha.fragment.setting.BaseSettingFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.StrangerFilter;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.Logger;

import refresh.RefreshDirection;

import app.adapter2.StrangerAdapter;
import app.backend.StrangerAroundLoader;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import app.choosenumber.StrangerProfileFragment;
import app.common.DimenUtils;
import app.ui.common.SpacingItemDecoration;

import headerfooter.HeaderFooterHelper;

import java.util.ArrayList;

import headerfooter.AdapterWrapper;

public class NearYouFragment extends BaseSettingFragment implements StrangerAroundLoader.StrangerCallback, SwipyRefreshLayout.OnRefreshListener, StrangerAdapter.StrangerListener, ClickItemListener, TransferReadyListener, PermissionHelper.PermissionResultListener, View.OnClickListener, StrangerFilter.StrangerFilterListener{
    private static String TAG = "g";
    /**
     * Package-visible so DeleteStrangerCallback can reach the loading dialog and toasts through
     * it; set in onAttach(Activity).
     */
    BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private View toolbarLayout;
    private AppCompatTextView toolbarTitle;
    private AppCompatImageView toolbarBack;
    private StrangerProfileFragment.ProfileListener settingListener;
    private Resources resources;

    private StrangerAdapter adapter;

    private ProgressLoading loadingBar;
    private View progressLayout;
    private TextView emptyNoteText;
    private SwipyRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Gates scroll-driven paging: loadData clears it, and it becomes true only after a first-page
     * result (onRefreshed) or a load-more error arrives.
     */
    private boolean loaded = false;
    /**
     * True from the moment the load-more footer is shown until hideLoadMore runs, so scrolling
     * cannot queue a second page request while one is pending.
     */
    private boolean loadingMore = false;
    private StrangerAroundLoader musicManager;
    private int pageMode;
    /**
     * Set when location permission is refused or location settings return with the network
     * provider still off; onResume consumes it and finishes the activity.
     */
    private boolean pendingFinish = false;
    private AdapterWrapper wrapperAdapter;
    /**
     * Created in onFragmentViewCreated and nulled in onDestroyView; callers check for null, so no
     * new work is posted once the view is destroyed.
     */
    private Handler handler;
    /**
     * Set by requestLocation on every path, so onResume starts the location check itself only when
     * nothing has run it yet.
     */
    private boolean permissionRequested = false;
    /**
     * Every message delivered here runs loadMore; the scroll listener sends message 100 with a
     * 1200 ms delay.
     */
    private Handler loadMoreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadMore();
        }
    };
    /**
     * Raw list of StrangerMusicRoom entries handed to the adapter; each loader response replaces
     * it whole, and loadMore casts its last entry to read the paging geohash.
     */
    private ArrayList items;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int itemCount;
    private LinearLayoutManager layoutManager;
    /**
     * Copy of the filter controls that scrolls inside the list as its header; filterBar below is a
     * second copy pinned above the list.
     */
    private View filterView;
    private View filterBar;
    private AppCompatTextView filterText;
    private AppCompatImageView filterIcon;
    private AppCompatImageView refreshIcon;
    private View footerView;
    private LinearLayout loadMoreLayout;
    private StrangerFilter sourceHelper;
    private boolean pendingRefresh;

    public NearYouFragment() {
    }

    /**
     * Continues paging from the geohash of the last loaded room, and the answer arrives in
     * onMoreLoaded or onLoadMoreError. With no items there is no anchor to page from, so the
     * footer is just hidden and loadingMore cleared.
     */
    private void loadMore() {
        Logger.logDebug(TAG, "onLoadMore");
        if (items != null && !items.isEmpty()) {
            StrangerMusicRoom room = (StrangerMusicRoom) items.get(items.size() - 1);
            musicManager.loadStrangers(room.getGeoHash(), false, true, this);
        } else {
            hideLoadMore();
        }
    }

    /**
     * Shows the empty note only when there are no items and the loading bar is not visible.
     * Example: items empty and loadingBar GONE gives bar INVISIBLE and the note shown; items empty
     * but bar VISIBLE (first load running) keeps the note hidden.
     */
    private void updateEmptyState() {
        if (loadingBar == null) {
            emptyNoteText.setVisibility(View.GONE);
        } else {
            if (items != null && !items.isEmpty()) {
                emptyNoteText.setVisibility(View.GONE);
            } else {
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    emptyNoteText.setVisibility(View.GONE);
                } else {
                    loadingBar.setVisibility(View.INVISIBLE);
                    emptyNoteText.setVisibility(View.VISIBLE);
                    emptyNoteText.setText(resources.getString(R.string.around_empty));
                }
            }
        }
    }

    /**
     * Does nothing while a refresh is already showing, so repeated taps on either refresh icon do
     * not start overlapping first-page loads; package-visible for DeleteStrangerCallback.
     */
    final void refresh() {
        if (musicManager != null && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
            musicManager.loadStrangers("-1", false, false, this);
        }
    }

    /**
     * Writes the same StrangerFilter description into both filter copies; it needs initViews to
     * have run, because that method assigns both text views.
     */
    private void updateFilterText() {
        String description = sourceHelper.getDescription(true);
        filterText.setText(description);
        headerFilterText.setText(description);
    }

    private void initViews(View rootView) {
        toolbarLayout = rootView.findViewById(R.id.layoutAppbar);
        // The toolbar is shown only when newInstance(true) set the argument; otherwise
        // toolbarTitle and toolbarBack stay null.
        if (getArguments() != null && getArguments().getBoolean("is_show_toolbar", false)) {
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarTitle = toolbarLayout.findViewById(R.id.txtTitleToolbar);
            toolbarTitle.setText(R.string.nearby_friends);
            toolbarBack = toolbarLayout.findViewById(R.id.icBackToolbar);
            toolbarBack.setOnClickListener(view -> {
                onBackClicked(view);
            });
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching to the root, because setupRecyclerView adds it to the list as
        // a header.
        filterView = inflater.inflate(
                R.layout.layout_filter_stranger_v5, (ViewGroup) rootView, false);
        headerFilterText = filterView.findViewById(R.id.tvFilter);
        headerFilterIcon = filterView.findViewById(R.id.ivFilter);
        headerRefreshIcon = filterView.findViewById(R.id.ivRefresh);

        swipeRefresh = rootView.findViewById(R.id.stranger_music_swipy_layout);
        recyclerView = rootView.findViewById(R.id.stranger_music_recycleview);
        loadingBar = rootView.findViewById(R.id.stranger_music_loading_progressbar);
        progressLayout = rootView.findViewById(R.id.layout_progress_music);
        // The progress layout is visible from the start and is hidden once loadData finds cached
        // items or the first response or error arrives.
        progressLayout.setVisibility(View.VISIBLE);
        emptyNoteText = rootView.findViewById(R.id.stranger_music_note_text);

        // Loading footer, also inflated unattached and added to the list in setupRecyclerView;
        // loadMoreLayout inside it is toggled by the scroll listener and hideLoadMore.
        footerView = getLayoutInflater().inflate(
                R.layout.item_onmedia_loading_footer, (ViewGroup) rootView, false);
        loadMoreLayout = footerView.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);

        loadingBar.setVisibility(View.GONE);
        emptyNoteText.setVisibility(View.GONE);

        // The pinned bar uses the same view ids as the header copy, so onClick handles clicks from
        // both copies the same way.
        filterBar = rootView.findViewById(R.id.layoutFilter);
        filterText = filterBar.findViewById(R.id.tvFilter);
        filterIcon = filterBar.findViewById(R.id.ivFilter);
        refreshIcon = filterBar.findViewById(R.id.ivRefresh);

        filterIcon.setOnClickListener(this);
        headerFilterIcon.setOnClickListener(this);
        headerRefreshIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
    }

    /**
     * The permission result is expected in onRequestPermissionsResult with request code 2; the
     * fragment is registered with PermissionHelper before the request is made.
     */
    private void checkLocationPermission() {
        if (!hasLocationPermission()) {
            PermissionHelper.registerListener(this);
            PermissionHelper.requestPermissionWithRationale(
                    activity, android.Manifest.permission.ACCESS_COARSE_LOCATION, 2);
        } else {
            requestLocation();
        }
    }

    /**
     * True when either coarse or fine location is not denied; checkLocationPermission requests
     * only coarse location.
     */
    private boolean hasLocationPermission() {
        // Returns true when either location permission is not denied.
        return !PermissionHelper.isPermissionDenied(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                !PermissionHelper.isPermissionDenied(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Builds the adapter around the current items list, wraps it so the filter row becomes a
     * header and the loading row a footer, and then updates the empty note. It runs from loadData
     * when cached items exist, or from updateAdapter when the first response arrives before any
     * adapter exists.
     */
    private void setupRecyclerView() {
        if (items == null) {
            // Guarantees the adapter gets a non-null list even when nothing is cached.
            items = new ArrayList();
        }
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        adapter = new StrangerAdapter(activity, items, this);
        wrapperAdapter = new AdapterWrapper(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DimenUtils.dpToPx(15), 1));
        recyclerView.setAdapter(wrapperAdapter);
        HeaderFooterHelper.addHeader(recyclerView, filterView);
        HeaderFooterHelper.addFooter(recyclerView, footerView);
        updateEmptyState();
    }

    /**
     * Shows cached strangers at once when the loader still holds some, and in every case requests
     * the first page ("-1") again. With no cache the loading bar stays up until onRefreshed or
     * onRefreshError hides it.
     */
    private void loadData() {
        // Cleared so scrolling over cached rows cannot trigger load-more before the fresh first
        // page arrives.
        loaded = false;
        ArrayList cachedItems = musicManager.getStrangers();
        this.items = cachedItems;
        if (cachedItems == null || cachedItems.isEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            setupRecyclerView();
        }
        musicManager.loadStrangers("-1", true, false, this);
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    /**
     * The flag comes from FilterFragment's listener: true shows a waiting dialog and calls
     * deleteStranger first, with DeleteStrangerCallback reloading afterwards; false reloads right
     * away. Both paths refresh the filter text first.
     */
    private void onFilterChanged(Boolean changed) {
        updateFilterText();
        if (changed) {
            activity.showLoadingRes(null, R.string.waiting);
            app.getPushBusiness().deleteStranger(new DeleteStrangerCallback(this), true);
        } else {
            refreshWithProgress();
        }
    }

    /**
     * The flag is stored in the arguments and read back by initViews to decide whether the toolbar
     * is shown.
     */
    public static NearYouFragment newInstance(boolean isShowToolbar) {
        Bundle args = new Bundle();
        args.putBoolean("is_show_toolbar", isShowToolbar);
        NearYouFragment fragment = new NearYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On the first result with no adapter yet, the list is built from scratch. Later results hand
     * the new list to the inner adapter and notify the wrapper, because the wrapper is the adapter
     * attached to the RecyclerView.
     */
    private void updateAdapter() {
        if (adapter == null) {
            setupRecyclerView();
        } else {
            if (items == null) {
                items = new ArrayList();
            }
            adapter.setItems(items);
            wrapperAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * An empty jid shows a generic error, the signed-in user's own jid opens their profile, and
     * any other jid opens the contact or stranger screen.
     */
    private void openChat(String jId, String name, String avatar, String status, String birthDay, int gender) {
        String myJid = app.getAccountBusiness().getJid();
        if (TextUtils.isEmpty(jId)) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else if (myJid.equals(jId)) {
            AppNavigator.openProfile(activity);
        } else {
            AppNavigator.openContactOrStranger(app, activity, jId, name, avatar, status, gender);
        }
    }

    /**
     * Used for star posters: opens a chat thread for the poster's jid through DeepLinkRouter, or
     * shows a generic error when the jid is empty.
     */
    private void openMusicDetail(StrangerMusicRoom room) {
        String jid = room.getPosterJid();
        if (!TextUtils.isEmpty(jid)) {
            String name = room.getPosterName();
            String avatar = room.getPosterLastAvatar();
            DeepLinkRouter.getInstance().openThreadForNumber(app, activity, jid, name, avatar);
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Checks run in this order: location service not ready shows the Play services dialog; no
     * provider enabled and no known location shows the turn-on dialog; network provider off and no
     * known location shows the improvement dialog; otherwise loadData runs. A known location
     * therefore lets the list load even with the providers off.
     */
    private void requestLocation() {
        if (GpsLocationHelper.getInstance(app).isLocationServiceReady()) {
            if (!GpsLocationHelper.getInstance(app).isAnyProviderEnabled() &&
                    !GpsLocationHelper.getInstance(app).hasLocation()) {
                GpsLocationHelper.getInstance(app).showTurnOnLocationDialog(activity, this);
            } else if (!GpsLocationHelper.getInstance(app).isNetworkProviderEnabled() &&
                    !GpsLocationHelper.getInstance(app).hasLocation()) {
                GpsLocationHelper.getInstance(app).showLocationImprovementDialog(activity, this);
            } else {
                loadData();
            }
        } else {
            GpsLocationHelper.getInstance(app).showPlayServiceDialog(activity, this);
        }
        permissionRequested = true;
    }

    /**
     * Unlike refresh, this neither checks for a running refresh nor skips it, and it requests the
     * first page with the same flags as loadData; it is used after filter or deletion changes.
     */
    final void refreshWithProgress() {
        swipeRefresh.setRefreshing(true);
        musicManager.loadStrangers("-1", true, false, this);
    }

    /**
     * Clearing loadingMore re-arms the scroll listener so the next approach to the end of the list
     * can queue another page.
     */
    private void hideLoadMore() {
        loadMoreLayout.setVisibility(View.GONE);
        loadingMore = false;
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(this);
        // The scroll listener is passed through app.createRecyclerScrollListener before it is
        // added, so what it receives depends on that wrapper.
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.logDebug(TAG, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // When the first row is no longer the topmost visible one, the pinned filter bar
                // slides in once; back at the top it is hidden again, so the two filter copies are
                // not shown together.
                if (firstVisibleItem > 0) {
                    if (filterBar.getVisibility() == View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(app, R.anim.slide_down);
                        filterBar.startAnimation( animation );
                        filterBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (filterBar.getVisibility() == View.VISIBLE) {
                        filterBar.setVisibility(View.GONE);
                    }
                }
                if (loaded) {
                    //Load more data
                    boolean loadMore = lastVisibleItem >= itemCount - 8 && firstVisibleItem > 0;
                    if (!loadingMore && loadMore) {
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        loadingMore = true;
                        // loadMore runs 1200 ms later through loadMoreHandler; the hasMessages
                        // check keeps at most one message 100 queued.
                        if (!loadMoreHandler.hasMessages(100)) {
                            loadMoreHandler.sendEmptyMessageDelayed(100, 1200L);
                        }
                    }
                }
            }
        }));
    }

    private void showFilterDialog() {
        FilterFragment dialog = FilterFragment.newAroundInstance(true);
        dialog.setListener(data -> {
            // The dialog's result is cast to Boolean and decides in onFilterChanged whether a
            // deletion comes before the reload.
            onFilterChanged((Boolean) data);
        });
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void onTransferReady() {
        // Skipped after onDestroyView has nulled the handler; otherwise the permission check is
        // posted to the handler to run after the current callback returns.
        if (handler == null) return;

        handler.post(() -> checkLocationPermission());
    }

    @Override
    public void onLoadMoreError(int errorCode) {
        // Error code -2 gets the connection-lost toast; any other code gets the generic error.
        if (errorCode == -2) {
            activity.showToastResAsync(R.string.error_internet_disconnect);
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
        // The loaded items are kept; the loading, refresh and load-more state is cleared as on a
        // refresh error (loadData and refreshWithProgress report their first page here).
        onRefreshError(errorCode);
        // Set after the shared error handling so that a failure on the first page still lets later
        // scrolling start paging.
        loaded = true;
    }

    /**
     * Views inside the list-header copy of the filter row, assigned in initViews; their clicks
     * reach onClick along with the pinned bar's.
     */
    private AppCompatTextView headerFilterText;
    private AppCompatImageView headerFilterIcon;
    private AppCompatImageView headerRefreshIcon;

    @Override
    protected void onFragmentViewCreated(View rootView) {
        this.handler = new Handler();
        initViews(rootView);
        // When app data is not ready the check is skipped here; onTransferReady, which this
        // fragment implements, also starts it, and onResume runs requestLocation if permission
        // exists and no check has run.
        if (app.isDataReady()) {
            checkLocationPermission();
        }
        // Must follow initViews, which assigns both filter text views this call writes to.
        updateFilterText();
        AppEventDispatcher.getInstance().addLoadListener(this);
        setupListeners();
        // The listener is removed in onDestroyView, matching the AppEventDispatcher registration
        // above it.
        sourceHelper.addListener(this);

        BannerPopupHelper.INSTANCE.showBanner(31, new BannerAppListener() {
            @Override
            public void onBannerAppLoaded(BannerAppResponse response) {
                // The banner can arrive after the view or context is gone; showing a dialog
                // through the child fragment manager then is avoided.
                if (getView() == null || getContext() == null) {
                    return;
                }
                BannerAppDialog appDialog = BannerAppDialog.Companion.create(response);
                appDialog.show(getChildFragmentManager(), "dialogAppBannerV2");
            }
        });
    }

    @Override
    public void onRefreshed(ArrayList response) {
        Logger.logDebug(TAG, "onRefreshDataResponse");
        activity.dismissLoadingDialog();
        this.items = response;
        loadingBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        updateAdapter();
        swipeRefresh.setRefreshing(false);
        loaded = true;
    }

    @Override
    public void onAddClick(StrangerMusicRoom room) {
        activity.setPlaybackState(R.string.ga_category_stranger_music,
                R.string.ga_action_interaction,
                R.string.ga_label_stranger_music_click_avatar);
        // Star posters open their chat thread through openMusicDetail; all others go through
        // openChat with their profile fields.
        if (room.isPosterStar()) {
            openMusicDetail(room);
        } else {
            openChat(room.getPosterJid(), room.getPosterName(), room.getPosterLastAvatar(), room.getPosterStatus(), room.getPosterBirthDay(),room.getPosterGender());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug(TAG, "onPermissionsResult: " + requestCode);
        // Any other outcome (a denial, a different request code, or a destroyed view) sets
        // pendingFinish, so the next onResume closes the activity.
        if (handler != null && requestCode == 2 && PermissionHelper.allGranted(grantResults)) {
            requestLocation();
        } else {
            pendingFinish = true;
        }
    }

    @Override
    public void onRefreshError(int errorCode) {
        Logger.logDebug(TAG, "onResponseError");
        activity.dismissLoadingDialog();
        loadingBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        updateEmptyState();
        hideLoadMore();
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        Logger.logDebug(TAG, "onRefresh: direction --> " + direction.toString());
        // Before app data is ready, a pull only stops the spinner and loads nothing.
        if (!app.isDataReady()) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // A pull from the top reloads the first page without the flag loadData passes; a pull from
        // the other end pages like the scroll trigger.
        if (direction == RefreshDirection.TOP) {
            musicManager.loadStrangers("-1", false, false, this);
        } else {
            loadMore();
        }
    }

    @Override
    public void onMoreLoaded(ArrayList response, ArrayList moreLoaded) {
        Logger.logDebug(TAG, "onLoadMoreDataResponse");
        swipeRefresh.setRefreshing(false);
        // The response is stored as the whole list rather than appended, so the adapter always
        // receives the loader's complete list.
        this.items = response;
        loadingBar.setVisibility(View.GONE);
        updateAdapter();
        hideLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, "onActivityResult");
        // 1019: returning from the location settings screen
        if (requestCode == 1019) {
            // Only the network provider is checked: when it is on, loadData is posted (if the view
            // still exists); otherwise the next onResume closes the activity.
            if (GpsLocationHelper.getInstance(app).isNetworkProviderEnabled()) {
                if (handler != null) {
                    handler.post(this::loadData);
                }
            } else {
                pendingFinish = true;
                Logger.logDebug(TAG, "onRequestActivityResult: " +
                        GpsLocationHelper.getInstance(app).isNetworkAndGpsEnabled());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // In the AndroidX Fragment this overload is invoked from the super call in
        // onAttach(Context); a host that is not a BaseSlidingFragmentActivity makes the cast throw
        // ClassCastException.
        this.activity = (BaseSlidingFragmentActivity) activity;
        this.app = (ApplicationController) activity.getApplicationContext();
        musicManager = StrangerAroundLoader.getInstance(app);
        resources = this.activity.getResources();
        sourceHelper = StrangerFilter.getInstance(app);
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Both filter copies share these ids, so the header and the pinned bar behave the same.
        if (view.getId() == R.id.ivFilter) {
            showFilterDialog();
        } else if (view.getId() == R.id.ivRefresh) {
            refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logDebug(TAG, "onConfigurationChanged");
        DialogManager.getInstance().dismissMenuPopup();
        // Rebinds the visible rows after the configuration change; no-op before the list has been
        // built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.logDebug(TAG, "onDestroyView");
        // Nulling the handler makes onTransferReady, onRequestPermissionsResult and
        // onActivityResult stop posting work for the destroyed view.
        handler = null;
        AppEventDispatcher.getInstance().removeLoadListener(this);
        if (sourceHelper != null) {
            sourceHelper.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.logDebug(TAG, "onDetach");
        // Pairs with the registration in checkLocationPermission so PermissionHelper does not keep
        // a detached fragment.
        PermissionHelper.unregisterListener(this);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refusal recorded while away closes the activity; otherwise, if permission is held but
        // no location check ran yet (for example app data was not ready at view creation), the
        // check starts now.
        if (pendingFinish) {
            pendingFinish = false;
            activity.finish();
        } else if (!permissionRequested && hasLocationPermission()) {
            requestLocation();
        }
    }

    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        // The location client is released on every stop; requestLocation asks GpsLocationHelper
        // again when it runs later.
        GpsLocationHelper.getInstance(app).disconnectClient();
        super.onStop();
    }

    @Override
    public String getScreenName() {
        return "NearYouFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_near_you;
    }

    @Override
    public void onRemoveClick(StrangerMusicRoom room) {
        // Gets or creates a chat thread for the poster and hands it to SettingActivity only when
        // that is the host; with any other host the thread is just fetched or created.
        if(app!=null&&app.getDbBusiness()!=null){
            ChatThread chatThread = app.getDbBusiness().getOrCreateThread(room.getPosterJid(),
                    room.getPosterName(), room.getPosterLastAvatar(), "mocha_stranger", true);
            if (settingListener != null) {
                settingListener.onContactSaved(chatThread);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // settingListener is set only for a SettingActivity host and stays null otherwise, which
        // onRemoveClick checks.
        if(context instanceof SettingActivity){
            settingListener=(SettingActivity)context;
        }
        pageMode=4;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logVerbose(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            // A deferred refresh is consumed once, and only when the page becomes visible.
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
                refreshWithProgress();
            }
        }
    }

    @Override
    public void onItemClick2(View view, Object entry, int action) {
        // Action codes: 142 opens the Play Store page for Google Play services; 178, 179 and 180
        // set the loader filter and reload; 189 deletes the stranger entry; 1019 opens location
        // settings with result code 1019 for onActivityResult.
        switch (action) {
            case 142:
                AppNavigator.openPlayStore(this.activity, "com.google.android.gms");
                break;
            case 178:
                this.musicManager.setFilter(178);
                refreshWithProgress();
                break;
            case 179:
                this.musicManager.setFilter(179);
                refreshWithProgress();
                break;
            case 180:
                this.musicManager.setFilter(180);
                refreshWithProgress();
                break;
            case 189:
                this.activity.showLoadingRes(null, R.string.waiting);
                // Unlike DeleteStrangerCallback, success here dismisses the dialog itself and uses
                // refresh, which does nothing if a refresh is already running.
                app.getPushBusiness().deleteStranger(new MusicManager.OnJoinListener() {
                    @Override
                    public void onError(int errorCode) {
                        NearYouFragment.this.activity.dismissLoadingDialog();
                        NearYouFragment.this.activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onSuccess() {
                        NearYouFragment.this.activity.dismissLoadingDialog();
                        NearYouFragment.this.activity.showToastResAsync(R.string.delete_stranger_success);
                        NearYouFragment.this.refresh();
                    }
                }, true);
                break;
            case 1019:
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1019);
                } catch (ActivityNotFoundException e) {
                    Logger.logInfo(TAG, "Exception" + e);
                }
                break;

        }
    }
}
