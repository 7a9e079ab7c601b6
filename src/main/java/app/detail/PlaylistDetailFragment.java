/*
 * Shows one playlist's header and its media items on a collapsing-header screen, loads the items
 * from the network and starts playback from them. The playlist comes in through the "DATA"
 * argument. Once the activity exists the views are wired, and 300 ms later the header is bound and
 * a load starts if no items are held yet. loadPlaylist allows one request at a time through the
 * loading flag. onPlaylistLoaded swaps in the server's playlist, picks a grid or list layout, and
 * appends filtered media to the items list the adapter renders. A failed request is retried once
 * before an error with a retry action is shown. Play, shuffle and item taps pass the items to the
 * activity, and app-bar scrolling fades the header.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;

import app.menu.BottomSheetMenu;
import app.menu.CategoryAdapter;
import app.menu.CategoryMenus;

import app.ui.common.ToastUtil;
import app.network.RequestManager;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import app.base3.BaseFragment2;
import app.base3.CategoryListener;
import app.base3.AllModelItemListener;
import app.callback2.SongActionListener;
import app.detail.ui.PlaylistDetailAdapter;
import music.MusicStateManager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.helper.LuckyWheelConstants.PanelState;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestPlaylist;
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

public class PlaylistDetailFragment extends BaseFragment2
        implements AllModelItemListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener, CategoryListener, AllModelClickListener, SongActionListener {

    /**
     * Column count for the video grid, passed to setGridLayout when a video playlist loads.
     */
    private final int gridSpan = 2;
    private RecyclerView recyclerView;
    /**
     * Page counter: it grows by one after each non-empty batch and returns to 1 on refresh.
     */
    private int page = 1;
    private PlaylistDetailAdapter adapter;
    private LoadingView loadingView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    /**
     * Failures of the current load in a row; resetLoadState sets it back to zero.
     */
    private int errorCount = 0;
    private PlayListModel playlist;
    /**
     * True when the last media list received was non-null and non-empty, checked before filtering.
     */
    private boolean hasData = false;
    /**
     * When true, the next successful load or final error clears the items and resets page. It
     * starts true, so the first result replaces rather than appends.
     */
    private boolean needsRefresh = true;
    /**
     * Blocks overlapping requests in loadPlaylist. It is cleared by resetLoadState, or directly
     * before the single retry in onLoadError.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter in onActivityCreated, so it is cleared and
     * appended in place and never reassigned while the adapter uses it.
     */
    private List items = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private MusicStateManager musicStateManager;
    private BottomSheetMenu optionsDialog;
    private TextView tvTitleToolbar;
    private ImageView ivCover, ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvListenNo;
    private TextView tvCount;
    private View rightLayout;
    private View buttonPlay, buttonShuffle;
    private View buttonOption;
    private View layoutImage;
    /**
     * Last header state seen by onOffsetChanged, so the one-time visibility switches run only when
     * the state changes.
     */
    private PanelState appBarState = PanelState.IDLE;
    /**
     * Posts the delayed first bind; onDestroyView drops its pending callbacks.
     */
    private Handler handler;

    public PlaylistDetailFragment() {
    }

    private void updateHasData(List listIn) {
        this.hasData = listIn != null && !listIn.isEmpty();
    }

    /**
     * Clears in place so the adapter keeps a valid reference; a new list is made only if the field
     * is null.
     */
    private void clearItems() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
    }

    /**
     * resetLoadState runs before appending, so a refresh empties the old items first. Example: a
     * refresh returning 20 entries sets page to 1 and clears the list, then appends the entries
     * after filterByType, and page becomes 2. A null or empty list appends nothing, but the
     * loading view still switches to its empty or success state.
     */
    private void handleMediaList(List list) {
        updateHasData(list);
        resetLoadState();

        if (list != null && !list.isEmpty()) {
            if (playlist.isVideoList()) {
                ModelConverter.filterByType(list, 9, 3);
            } else {
                ModelConverter.filterByType(list, 9, 1);
            }

            getItems().addAll(list);
            page++;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateLoadingState();
    }

    /**
     * Recreates the list if it is null, so callers can use size() and get() without checks.
     */
    private List getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Needs the views looked up in onCreateView, as the three buttons are used without null
     * checks. Clicks land in onClick. The collapsing title is blanked because tvTitleToolbar shows
     * the name. The offset listener drives onOffsetChanged.
     */
    private void setupViews() {
        buttonShuffle.setOnClickListener(this);
        buttonPlay.setOnClickListener(this);
        buttonOption.setOnClickListener(this);

        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(" ");
            collapsingToolbar.setTitleEnabled(false);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_v5_back_white));
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Arguments start empty; the caller must add a serializable playlist under "DATA", or
     * onActivityCreated finds none and goes back.
     */
    public static PlaylistDetailFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isRefresh only decides whether the full-screen loading view appears. The playlist needs a
     * positive id or a non-empty identify, otherwise the deleted message is shown and no request
     * is sent. Success goes to onPlaylistLoaded and failure to onLoadError.
     */
    private void loadPlaylist(boolean isRefresh) {
        if (loading) {
            return;
        }
        if (isRefresh && loadingView != null) {
            loadingView.showLoading();
        }
        loading = true;
        if (needsRefresh) {
            page = 1;
        }
        if (playlist == null || (playlist.getId() <= 0 && TextUtils.isEmpty(playlist.getIdentify()))) {
            showDeleted();
            return;
        }
        ValtelixApi valtelixApi = new ValtelixApi();
        valtelixApi.getPlaylist(playlist.getId(), playlist.getIdentify(), playlist.getType(),
                response -> onPlaylistLoaded(response), this::onLoadError);
    }

    /**
     * For a video list only the item at pos is played. Otherwise every item goes into a
     * PlayingList. With shuffle the start is drawn uniformly from the held items, e.g. 12 items
     * give nextInt(12), a start of 0 to 11, and the last argument becomes 1. Both paths log a play
     * event carrying the playlist name.
     */
    private void playSong(boolean isShuffle, int pos) {
        if (activity == null || activity.isFinishing() || playlist == null || getItems().isEmpty()) {
            return;
        }
        int position = pos;
        if (playlist.isVideoList()) {
            activity.playVideo((AllModel) getItems().get(position));
        } else {
            PlayingList playingList = new PlayingList(getItems(), playlist.getType(), 9);
            playingList.setName(playlist.getName());
            playingList.setId(playlist.getId());
            playingList.setSinger(playlist.getSinger());

            if (isShuffle) {
                int total = getItems().size();
                if (total > 0) {
                    Random rand = new Random();
                    position = rand.nextInt(total);
                }
            }
            activity.playPlayingListRange(playingList, position, 0, isShuffle ? 1 : 0);
        }
        Map<String, String> map = new HashMap<>();
        map.put("playlist_name", playlist.getName());
        ControllerUtil.trackScreen(ApplicationController.getInstance(), "playlist_play", map);
    }

    /**
     * Runs on every finished load, whether it succeeded or finally failed. Only a pending refresh
     * also resets the page and empties the items.
     */
    private void resetLoadState() {
        loading = false;
        errorCount = 0;
        if (needsRefresh) {
            needsRefresh = false;
            page = 1;
            clearItems();
        }
    }

    /**
     * checkCache is passed straight to getListAvatar: false for the early bind from the passed-in
     * model, true after server data arrives. Without a playlist the mosaic falls back to a single
     * default avatar in the top-left slot.
     */
    private void bindPlaylistImages(boolean checkCache) {
        if (playlist != null) {
            List<String> list = playlist.getListAvatar(checkCache);
            ImageBusiness.displayPlaylistCovers(list, ivTopLeft, ivTopRight, ivBottomRight, ivBottomLeft, rightLayout);
            ImageBusiness.displaySlideWithDefault(ivCover, playlist.getCoverUrl(), (int) playlist.getId());
        } else {
            rightLayout.setVisibility(View.GONE);
            ivTopLeft.setVisibility(View.VISIBLE);
            ivTopRight.setVisibility(View.GONE);
            ivBottomLeft.setVisibility(View.GONE);
            ivBottomRight.setVisibility(View.GONE);
            ImageBusiness.displayDefaultAvatar(ivTopLeft);
            ImageBusiness.displayRounded(ivCover, 200);
        }
    }

    /**
     * Chooses singular or plural text by exact count. Example: 1 video uses total_video, 5 use
     * total_videos, and 0 items hide the label. playlist must be non-null whenever items exist.
     */
    private void updateCountText() {
        int total = getItems().size();
        if (total == 0) {
            tvCount.setVisibility(View.GONE);
            tvCount.setText("");
        } else if (playlist.isVideoList()) {
            tvCount.setVisibility(View.VISIBLE);
            if (total == 1) {
                tvCount.setText(getString(R.string.total_video, total));
            } else {
                tvCount.setText(getString(R.string.total_videos, total));
            }
        } else {
            tvCount.setVisibility(View.VISIBLE);
            if (total == 1) {
                tvCount.setText(getString(R.string.music_total_song, total));
            } else {
                tvCount.setText(getString(R.string.music_total_songs, total));
            }
        }
    }

    /**
     * The creator line is hidden when the creator name is empty. A listen count below 1 is hidden,
     * exactly 1 uses the singular string with a literal "1", and larger counts use the plural
     * string with getListenNo.
     */
    private void bindPlaylistInfo() {
        if (playlist == null || activity == null) {
            return;
        }
        tvTitle.setText(playlist.getName());
        tvTitleToolbar.setText(playlist.getName());
        String create = playlist.getNameUser();
        if (TextUtils.isEmpty(create)) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(activity.getString(R.string.create_by, create));
        }

        if (playlist.getListened() < 1) {
            tvListenNo.setVisibility(View.GONE);
            tvListenNo.setText("");
        } else if (playlist.getListened() == 1) {
            if (playlist.isVideoList()) {
                tvListenNo.setVisibility(View.VISIBLE);
                tvListenNo.setText(getString(R.string.m_view_no, "1"));
            } else {
                tvListenNo.setVisibility(View.VISIBLE);
                tvListenNo.setText(getString(R.string.m_listen_no, "1"));
            }
        } else {
            if (playlist.isVideoList()) {
                tvListenNo.setVisibility(View.VISIBLE);
                tvListenNo.setText(getString(R.string.m_views_no, playlist.getListenNo()));
            } else {
                tvListenNo.setVisibility(View.VISIBLE);
                tvListenNo.setText(getString(R.string.m_listens_no, playlist.getListenNo()));
            }
        }
    }

    /**
     * An existing item decoration marks the list as already set up, so later loads neither stack
     * dividers nor replace the layout manager. The adapter is reattached every time.
     */
    private void setLinearLayout() {
        if (recyclerView != null) {
            if (recyclerView.getItemDecorationCount() <= 0) {
                layoutManager = new CustomLinearLayoutManager(activity);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_default));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The spacing resource is turned into pixels here. With gridSpan 2 and padding_16, two columns
     * are spaced by that amount, outer edges included.
     */
    private void setGridLayout(final int spanCount, int spacingDimen, boolean includeEdge) {
        if (recyclerView != null) {
            if (recyclerView.getItemDecorationCount() <= 0) {
                layoutManager = new CustomGridLayoutManager(activity, spanCount);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                int spacing = activity.getResources().getDimensionPixelOffset(spacingDimen);
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Both branches open the activity's media options for the tapped item, with this fragment as
     * the callback.
     */
    @Override
    public void onItemClick(View v, AllModel item) {
        if (activity == null || activity.isFinishing() || item == null || playlist == null) {
            return;
        }
        if (playlist.getUser().isMyUser(activity)) {
            playlist.getListened();
        }
        if (playlist.isVideoList()) {
            ArrayList<CategoryModel> categoryModels = (ArrayList<CategoryModel>) CategoryMenus.mediaMenu(item);
            activity.showMediaOptions(item, this);
        } else {
            activity.showMediaOptions(item, this);
        }
    }

    private void onBackClick(View v) {
        goBack();
    }

    /**
     * Set as the error view's retry action by loadError; it reloads with the full loading view
     * shown.
     */
    private void onRetryClick(View view) {
        loadPlaylist(true);
    }

    /**
     * Runs 300 ms after creation. It fills the header from the passed-in playlist before any
     * server data, and requests only while no items are held.
     */
    private void onDelayedRefresh() {
        bindPlaylistInfo();
        bindPlaylistImages(false);
        updateCountText();
        if (getItems().isEmpty()) {
            loadPlaylist(true);
        }
    }

    /**
     * Stops the swipe spinner, shows the empty or success state by item count, and makes play and
     * shuffle visible again after showDeleted may have hidden them.
     */
    private void updateLoadingState() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (getItems().isEmpty()) {
            if (loadingView != null) {
                loadingView.showLoadedEmpty();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.showLoadedSuccess();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (buttonShuffle != null) {
            buttonShuffle.setVisibility(View.VISIBLE);
        }
        if (buttonPlay != null) {
            buttonPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no items the error state and its retry action are shown. Items already on screen are
     * kept and shown normally instead.
     */
    private void loadError() {
        resetLoadState();
        if (getItems().isEmpty()) {
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (loadingView != null) {
                loadingView.showLoadedError();
                loadingView.setLoadingErrorListener(this::onRetryClick);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            updateLoadingState();
        }
    }

    /**
     * Hides play and shuffle because there is nothing to play. The refresh spinner stops but the
     * loading flag is left as it is.
     */
    private void showDeleted() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.showMessage(activity.getString(R.string.playlist_was_deleted));
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (buttonShuffle != null) {
            buttonShuffle.setVisibility(View.GONE);
        }
        if (buttonPlay != null) {
            buttonPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Example: the first failure makes errorCount 1, clears loading and re-requests without the
     * loading view. A second failure makes it 2 and calls loadError, whose resetLoadState sets it
     * back to 0.
     */
    private void onLoadError(VolleyError error) {
        ValtelixLog.logErrorResponse(screenName, error);

        errorCount++;
        if (errorCount < 2) {
            loading = false;
            loadPlaylist(false);
        } else {
            loadError();
        }
    }

    /**
     * Dismisses any earlier sheet so only one is shown. Its header repeats the playlist mosaic,
     * name and singer, and a tap on a menu entry comes back through onCategoryClick.
     */
    private void showOptionsDialog(PlayListModel playlistModel) {
        if (playlistModel == null) {
            return;
        }
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        optionsDialog = new BottomSheetMenu(activity);

        View dialogView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_playlist, null);
        dialogView.findViewById(R.id.layout_title).setVisibility(View.GONE);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvDescription = dialogView.findViewById(R.id.tv_description);
        ImageView ivTopLeft = dialogView.findViewById(R.id.iv_top_left);
        ImageView ivTopRight = dialogView.findViewById(R.id.iv_top_right);
        ImageView ivBottomLeft = dialogView.findViewById(R.id.iv_bottom_left);
        ImageView ivBottomRight = dialogView.findViewById(R.id.iv_bottom_right);
        View rightLayout = dialogView.findViewById(R.id.right_layout);

        ImageBusiness.displayPlaylistCovers(playlistModel.getListAvatar(false), ivTopLeft, ivTopRight, ivBottomRight, ivBottomLeft, rightLayout);

        tvTitle.setText(playlistModel.getName());
        tvDescription.setText(playlistModel.getSinger());

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));

        CategoryAdapter categoryAdapter = new CategoryAdapter(activity, CategoryMenus.playlistMenu(playlistModel), screenName, this);
        recyclerView.setAdapter(categoryAdapter);

        optionsDialog.setContentView(dialogView);
        optionsDialog.show();
    }

    /**
     * The server copy replaces the local model, so type and favorite are copied over from the old
     * one first. The layout is chosen after the swap, because isVideoList reads the new model. The
     * count is updated after handleMediaList so it covers the new items. The media list is then
     * nulled on the model, since its entries now live in items.
     */
    private void onPlaylistLoaded(RestPlaylist response) {
        if (response == null || response.getData() == null) {
            showDeleted();
            return;
        }
        boolean isFavorite = playlist.isFavorite();
        int type = playlist.getType();
        playlist = response.getData();
        playlist.setType(type);
        playlist.setFavorite(isFavorite);
        if (playlist.isVideoList()) {
            setGridLayout(gridSpan, R.dimen.padding_16, true);
        } else {
            setLinearLayout();
        }

        bindPlaylistInfo();
        handleMediaList(playlist.getMediaList());
        bindPlaylistImages(true);
        updateCountText();
        playlist.setMediaList(null);
    }

    /**
     * Without a connection only a toast is shown; otherwise the item goes to the activity's
     * download check with this fragment as callback.
     */
    @Override
    public void onAllModelClick(AllModel item) {
        if (item == null || activity == null)
            return;
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }
        activity.checkBeforeDownload(item, this);
    }

    /**
     * Refreshes on reconnect only when the view exists but no playlist is set.
     */
    @Override
    public void onInternetChanged() {
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null && playlist == null) {
            onRefresh();
        }
    }

    /**
     * Any open options sheet is closed first. Only type 4 is acted on: anonymous users get the
     * login popup, others share the item's playlist.
     */
    @Override
    public void onCategoryClick(CategoryModel item) {
        if (activity == null || activity.isFinishing() || item == null || playlist == null) {
            return;
        }

        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        if (item.getType() == 4) {
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                activity.showLoginPopup();
            } else {
                ShareUtils.shareObject(activity, item.getPlaylist());
            }
        }
    }

    /**
     * Adapter selection plays from the tapped position without shuffle.
     */
    @Override
    public void onItemSelected(View view, int position) {
        if (activity != null && !activity.isFinishing() && playlist != null) {
            playSong(false, position);
        }
    }

    @Override
    public void onSongAction(AllModel allModel) {

    }

    /**
     * Runs after onCreateView, so the views setupViews uses already exist. Pull-to-refresh is
     * turned off, which leaves onRefresh reachable only through onInternetChanged. The adapter
     * gets the shared items list.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        try {
            // Missing arguments or a wrong type throw here; the exception is logged and playlist
            // stays null, which sends the user back.
            playlist = (PlayListModel) getArguments().getSerializable("DATA");
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }

        if (playlist == null) {
            goBack();
            return;
        }

        if (swipeRefresh != null) swipeRefresh.setEnabled(false);

        setupViews();

        adapter = new PlaylistDetailAdapter(activity, getItems());
        adapter.setListener(this);

        handler = new Handler();
        handler.postDelayed(this::onDelayedRefresh, 300);

        ApplicationController mApplication = ApplicationController.getInstance();
        // Registered as a listener here and removed in onDestroyView.
        musicStateManager = mApplication.getCallbackHandler();
        if (musicStateManager != null)
            musicStateManager.addListener(this);
    }

    /**
     * Play and shuffle both pass position 0; with shuffle playSong replaces it with a random
     * start.
     */
    @Override
    public void onClick(View view) {
        if (activity == null || activity.isFinishing() || playlist == null)
            return;
        switch (view.getId()) {
            case R.id.button_option:
                showOptionsDialog(playlist);
                break;
            case R.id.button_shuffle:
                playSong(true, 0);
                break;
            case R.id.button_play:
                playSong(false, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Every view used later is looked up here from the base class's view, so the other methods
     * assume this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.refresh_view);
        loadingView = view.findViewById(R.id.loading_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        ivCover = view.findViewById(R.id.iv_cover);
        ivTopLeft = view.findViewById(R.id.iv_top_left);
        ivTopRight = view.findViewById(R.id.iv_top_right);
        ivBottomLeft = view.findViewById(R.id.iv_bottom_left);
        ivBottomRight = view.findViewById(R.id.iv_bottom_right);
        layoutImage = view.findViewById(R.id.layout_image);
        rightLayout = view.findViewById(R.id.right_layout);
        tvTitleToolbar = view.findViewById(R.id.tv_title_toolbar);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        tvListenNo = view.findViewById(R.id.tv_listen_no);
        tvCount = view.findViewById(R.id.tv_count);
        buttonOption = view.findViewById(R.id.button_option);
        buttonPlay = view.findViewById(R.id.button_play);
        buttonShuffle = view.findViewById(R.id.button_shuffle);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        toolbar = view.findViewById(R.id.toolbar);
        return view;
    }

    /**
     * Drops the pending delayed bind so onDelayedRefresh cannot touch views after they are
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        if (musicStateManager != null)
            musicStateManager.removeListener(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Cancels pending requests registered under the playlist-info endpoint path, so none complete
     * after detach.
     */
    @Override
    public void onDetach() {
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getPlaylistInfoV1");
        super.onDetach();
    }

    @Override
    public String getScreenName() {
        return "PlaylistDetailFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist_detail;
    }

    /**
     * Offset 0 means expanded; an offset whose size reaches the full scroll range means collapsed;
     * anything between is idle. State changes only switch the play button and toolbar title. The
     * closing block then sets the four header alphas on every call, e.g. range 300 and offset -150
     * give percent -0.5 and alpha 0.5.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (appBarState != PanelState.EXPANDED) {
                layoutImage.setAlpha(1f);
                tvTitle.setAlpha(1f);
                tvDescription.setAlpha(1f);
                tvListenNo.setAlpha(1f);

                buttonPlay.setVisibility(View.VISIBLE);

                tvTitleToolbar.setAlpha(0f);
            }
            appBarState = PanelState.EXPANDED;

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (appBarState != PanelState.COLLAPSED && playlist != null) {
                layoutImage.setAlpha(0f);
                tvTitle.setAlpha(0f);
                tvDescription.setAlpha(0f);
                tvListenNo.setAlpha(0f);

                buttonPlay.setVisibility(View.GONE);

                tvTitleToolbar.setAlpha(1f);
            }
            appBarState = PanelState.COLLAPSED;

        } else {
            if (appBarState != PanelState.IDLE) {
                layoutImage.setAlpha(1f);
                tvTitle.setAlpha(1f);
                tvDescription.setAlpha(1f);
                tvListenNo.setAlpha(1f);

                buttonPlay.setVisibility(View.GONE);

                tvTitleToolbar.setAlpha(0f);
            }
            appBarState = PanelState.IDLE;
        }

        if (appBarLayout != null) {
            float percent = (float) verticalOffset / appBarLayout.getTotalScrollRange();
            float alpha = 1f - Math.abs(percent);
            layoutImage.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvDescription.setAlpha(alpha);
            tvListenNo.setAlpha(alpha);
        }
    }

    /**
     * Marks the next result as a replacement and loads without the full-screen loading view.
     */
    @Override
    public void onRefresh() {
        needsRefresh = true;
        loadPlaylist(false);
    }


}
