/*
 * Shows an album's media as a list, or as a two-column grid for video albums. The album model
 * comes from the arguments under "DATA". A 300 ms delayed task then either redisplays items
 * already held or requests the full album from the API. The response replaces the album model,
 * chooses the layout and fills the shared items list the adapter was built on. Load progress lives
 * in isLoading, isRefreshing, page and errorCount, and one failed request is retried silently
 * before the no-connection view appears. The fragment registers with the app's callback handler in
 * onActivityCreated and unregisters in onDestroyView.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base3.BaseFragment2;
import app.base3.SongItemListener;
import app.callback2.SongActionListener;
import app.detail.ui.AlbumDetailAdapter;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import music.MusicStateManager;
import app.network.RequestManager;
import app.ui.common.ToastUtil;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.ui.GridSpacingDecoration;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.util.ControllerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AlbumDetailFragment extends BaseFragment2 implements SongItemListener,
        SwipeRefreshLayout.OnRefreshListener, AllModelClickListener, SongActionListener {

    private final int pageSize = 2;
    /**
     * Next page number: raised by one after each non-empty load and reset to 1 on a refresh.
     */
    private int page = 1;
    private int errorCount = 0;
    private boolean hasData = false;
    /**
     * Starts true so the first response is handled as a refresh, which resets page and clears
     * items before new ones are added.
     */
    private boolean isRefreshing = true;
    /**
     * Blocks loadData while a request is pending; cleared in resetLoadState or just before the
     * silent retry.
     */
    private boolean isLoading = false;
    /**
     * This same list instance is handed to the adapter in onActivityCreated, so it is cleared and
     * appended in place; it is only replaced when it is null.
     */
    private List items = new ArrayList<>();
    /**
     * Seeded from the arguments, then replaced by the API model on every successful load, with
     * only the favorite flag carried over.
     */
    private AllModel album = null;
    private RecyclerView recyclerView;
    private AlbumDetailAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView countView;
    private TextView titleView;
    private LoadingView loadingView;
    private MusicStateManager playbackListener;
    private LinearLayoutManager layoutManager;
    private Toolbar albumToolbar;
    private final Handler delayedHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 300 ms after onActivityCreated and removed in onDestroyView, so it cannot run against
     * a destroyed view.
     */
    private final Runnable delayedLoad = () -> {
        onDelayedLoad();
    };

    public AlbumDetailFragment() {
    }

    /**
     * Arguments start empty; the caller must put the AllModel under "DATA" before attach, or
     * onActivityCreated finds no album and calls goBack.
     */
    public static AlbumDetailFragment newInstance() {
        Bundle args = new Bundle();
        AlbumDetailFragment fragment = new AlbumDetailFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private void updateHasData(List list) {
        hasData = !(list == null || list.isEmpty());
    }

    /**
     * Empties in place to keep the adapter's reference valid; a null list is replaced with a new
     * empty one instead.
     */
    private void clearItems() {
        if (items == null) {
            items = new ArrayList();
            return;
        }
        items.clear();
    }

    /**
     * resetLoadState runs before adding so that a refresh drops the old items first. Example: a
     * refresh with 10 items shown that returns 5 clears the 10, filters the 5, appends those that
     * remain, and moves page from 1 to 2. The adapter is notified even for an empty result, so a
     * refresh that returns nothing still clears the list.
     */
    private void onItemsLoaded(List items) {
        updateHasData(items);
        resetLoadState();
        if (items != null && !items.isEmpty()) {
            // album here is the model just received, so the filter follows the loaded album's
            // video flag.
            if (album.isVideoList()) {
                ModelConverter.filterByType(items, 8, 3);
            } else {
                ModelConverter.filterByType(items, 8, 1);
            }
            getItems().addAll(items);
            page++;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateViewState();
    }

    /**
     * Does nothing while a request is pending. The loading view is shown only when asked for;
     * refreshes and the silent retry pass false.
     */
    private void loadData(boolean loadingView) {
        if (!isLoading) {
            if (loadingView && this.loadingView != null) {
                this.loadingView.showLoading();
            }
            isLoading = true;
            if (isRefreshing) {
                page = 1;
            }
            // A request needs either a positive id or a non-empty identify; with neither, the
            // empty state is shown and no request is made.
            if (album != null && (album.getId() > 0 || !TextUtils.isEmpty(album.getIdentify()))) {
                ValtelixApi valtelixApi = new ValtelixApi();
                valtelixApi.getAlbum(album.getId(), album.getIdentify(), album.getType(), rest -> {
                    onAlbumLoaded(rest);
                }, volleyError -> {
                    onLoadFailed(volleyError);
                });
                return;
            }
            showEmpty();
        }
    }

    /**
     * Creates the list lazily, so callers never get null.
     */
    private List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * The back arrow calls goBack.
     */
    private void setupToolbar() {
        if (albumToolbar != null) {
            albumToolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_v5_back_white));
            albumToolbar.setNavigationOnClickListener(v -> {
                onNavigationClick(v);
            });
        }
    }

    /**
     * A missing response or missing data is shown as "album does not exist". The layout is chosen
     * only after the new model is in place, because the response decides isVideoList.
     * updateCountText runs after onItemsLoaded so it counts the newly added items.
     */
    private void onAlbumLoaded(RestModel rest) {
        if (rest == null || rest.getData() == null) {
            showEmpty();
            return;
        }
        // The local favorite state is kept and written onto the new model, overriding whatever the
        // response carries.
        boolean isFavorite = album.isFavorite();
        album = rest.getData();
        album.setFavorite(isFavorite);
        if (album.isVideoList()) {
            setupGridLayout(2, R.dimen.padding_16, true);
        } else {
            setupLinearLayout();
        }
        updateTitle();
        onItemsLoaded(album.getMediaList());
        updateCountText();
        // The album stops holding the media list once its items have been copied into items.
        album.setMediaList(null);
    }

    /**
     * errorCount counts consecutive failures and is reset by resetLoadState. The first failure
     * gives 1 < 2 and retries; the second gives 2 and calls loadError, which resets the count to
     * 0.
     */
    private void onLoadFailed(VolleyError volleyError) {
        ValtelixLog.logErrorResponse(screenName, volleyError);
        int errorCount = this.errorCount + 1;
        this.errorCount = errorCount;
        // retry once before showing the error state
        if (errorCount < 2) {
            // Must be cleared first, otherwise loadData would see a pending request and return
            // without retrying.
            isLoading = false;
            loadData(false);
            return;
        }
        loadError();
    }

    private void onNavigationClick(View view) {
        goBack();
    }

    private void onRetryClick(View view) {
        loadData(true);
    }

    /**
     * If items are already held, only the layout and view state are restored and no request is
     * made. Otherwise a load runs with the loading view shown.
     */
    private void onDelayedLoad() {
        updateTitle();
        updateCountText();
        if (getItems().isEmpty()) {
            loadData(true);
        } else {
            if (album.isVideoList()) {
                setupGridLayout(2, R.dimen.padding_16, true);
            } else {
                setupLinearLayout();
            }
            updateViewState();
        }
    }

    /**
     * Stops the refresh spinner, then shows the empty state and hides the list when there are no
     * items, or hides the overlays and shows the list when there are.
     */
    private void updateViewState() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (getItems().isEmpty()) {
            if (loadingView != null) {
                loadingView.showEmpty();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the album-not-exist message instead of the generic empty state.
     */
    private void showEmpty() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.showEmptyWithMessage(activity.getString(R.string.album_not_exist));
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A video album plays only the tapped item. Otherwise all items become a PlayingList built
     * with the album's type and 8, labelled with the album's name, id and singer. Shuffle ignores
     * the given index and picks a random start: with 12 items, any index from 0 to 11. Both
     * branches record an "album_play" event with the album name.
     */
    private void playAlbum(boolean isShuffle, int index) {
        if (activity == null || activity.isFinishing() || album == null || getItems().isEmpty()) {
            return;
        }
        if (album.isVideoList()) {
            activity.playVideo((AllModel) getItems().get(index));
        } else {
            PlayingList playingList = new PlayingList(getItems(), album.getType(), 8);
            playingList.setName(album.getName());
            playingList.setId(album.getId());
            playingList.setSinger(album.getSinger());

            if (isShuffle) {
                int total = getItems().size();
                if (total > 0) {
                    index = new Random().nextInt(total);
                }
            }
            // The last argument is 1 for shuffle and 0 for play in order.
            activity.playPlayingListRange(playingList, index, 0, isShuffle ? 1 : 0);
        }
        Map params = new HashMap<>();
        params.put("album_name", album.getName());
        ControllerUtil.trackScreen(ApplicationController.getInstance(), "album_play", params);
    }

    /**
     * A refresh flag also resets page and empties items, then turns itself off so later loads
     * append.
     */
    private void resetLoadState() {
        isLoading = false;
        errorCount = 0;
        if (isRefreshing) {
            isRefreshing = false;
            page = 1;
            clearItems();
        }
    }

    /**
     * Hides the label when there are no items. Otherwise it picks the video or song string,
     * singular for exactly 1 and plural otherwise: 1 video gives total_video and 7 songs give
     * music_total_songs. countView is used without a null check, so this must run after
     * onCreateView.
     */
    private void updateCountText() {
        int total = getItems().size();
        if (total == 0) {
            countView.setVisibility(View.GONE);
            countView.setText("");
            return;
        }
        if (album.isVideoList()) {
            countView.setVisibility(View.VISIBLE);
            if (total == 1) {
                countView.setText(getString(R.string.total_video, total));
            } else {
                countView.setText(getString(R.string.total_videos, total));
            }
        } else {
            countView.setVisibility(View.VISIBLE);
            if (total == 1) {
                countView.setText(getString(R.string.music_total_song, total));
            } else {
                countView.setText(getString(R.string.music_total_songs, total));
            }
        }
    }

    /**
     * A present item decoration marks the list as already set up. The layout manager and spacing
     * decoration are added only when there is none, so repeated calls do not stack spacing. The
     * adapter is reattached on every call. spacing is a dimension resource id, converted to pixels
     * here.
     */
    private void setupGridLayout(int columns, int spacing, boolean includeEdge) {
        if (recyclerView != null) {
            if (recyclerView.getItemDecorationCount() <= 0) {
                layoutManager = new CustomGridLayoutManager(activity, columns);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpacingDecoration(
                        columns,
                        activity.getResources().getDimensionPixelOffset(spacing),
                        includeEdge));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Needs an attached activity; titleView is used without a null check.
     */
    private void updateTitle() {
        if (album != null && activity != null) {
            titleView.setText(album.getName());
        }
    }

    /**
     * Uses the same decoration check as setupGridLayout, so the first layout chosen stays in
     * place. This layout manager is not stored in the layoutManager field.
     */
    private void setupLinearLayout() {
        if (recyclerView != null) {
            if (recyclerView.getItemDecorationCount() <= 0) {
                LinearLayoutManager layout = new CustomLinearLayoutManager(activity);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layout);
                recyclerView.addItemDecoration(new DrawableDividerDecoration(
                        activity,
                        R.drawable.divider_default));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * With nothing on screen, shows the no-connection state whose retry reloads with the loading
     * view. If items are already shown, they stay visible.
     */
    private void loadError() {
        resetLoadState();
        if (getItems().isEmpty()) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (loadingView != null) {
                loadingView.showNoConnection();
                loadingView.setLoadingErrorListener(v -> {
                    onRetryClick(v);
                });
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        updateViewState();
    }

    @Override
    public void onItemClick(View v, AllModel item) {
        // Opens the activity's media options, with this fragment as their listener.
        if (activity != null && !activity.isFinishing() && item != null) {
            activity.showMediaOptions(item, this);
        }
    }

    @Override
    public void onSongAction(AllModel item) {
    }

    @Override
    public void onAllModelClick(AllModel item) {
        // The network check comes before checkBeforeDownload; when offline, only a toast is shown.
        if (activity == null || adapter == null || item == null) {
            return;
        }
        if (!NetworkHelper.isConnected(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }
        activity.checkBeforeDownload(item, this);
    }

    @Override
    public void onInternetChanged() {
        // Reloads only when connected, the view exists and no album is set.
        if (NetworkHelper.isConnected(activity) && recyclerView != null && album == null) {
            onRefresh();
        }
    }

    @Override
    public String getScreenName() {
        return "AlbumDetailFragment";
    }

    @Override
    public void onItemSelected(View view, int index) {
        // Plays in order, starting from the tapped position.
        if (activity != null && !activity.isFinishing() && album != null) {
            playAlbum(false, index);
        }
    }

    /**
     * A missing or failing argument leads to goBack before any adapter, timer or listener is set
     * up. Pull-to-refresh is disabled here, so onRefresh is reached only through
     * onInternetChanged. The adapter shares the items list, and the first load waits 300 ms.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            album = (AllModel) getArguments().getSerializable("DATA");
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
        if (album == null) {
            goBack();
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        setupToolbar();
        adapter = new AlbumDetailAdapter(activity, getItems());
        adapter.setListener(this);
        delayedHandler.postDelayed(delayedLoad, 300);
        playbackListener = ApplicationController.getInstance().getCallbackHandler();
        if (playbackListener != null) {
            playbackListener.addListener(AlbumDetailFragment.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId; these views exist before
        // onActivityCreated uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        titleView = rootView.findViewById(R.id.tv_title_toolbar);
        countView = rootView.findViewById(R.id.tv_count);
        albumToolbar = rootView.findViewById(R.id.toolbar);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes onActivityCreated's delayed post and listener registration, so neither outlives
        // the view.
        delayedHandler.removeCallbacks(delayedLoad);
        if (playbackListener != null) {
            playbackListener.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cancels requests registered under the album-info path so none complete after detach.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getAlbumInfo");
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Marks a refresh so the response replaces the current items; the loading view is not
        // shown.
        isRefreshing = true;
        loadData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_detail;
    }
}
