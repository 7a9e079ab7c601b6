/*
 * Shows the videos of a single channel in a two-column grid, with paged loading, pull-to-refresh
 * and an empty or retry panel. onCreate reads the channel from the arguments and gets the event
 * hub and video API. onViewReady binds the views, registers with the hub and calls initView, which
 * builds a fresh adapter and posts refreshTask to load the first page. Pages of 21 are requested
 * through requestVideoSearch with this fragment as callback. onData merges a page into items,
 * onComplete clears the loading flag and replays a deferred reload, and onError rolls back the
 * offset and decides which panel to show. The loading flag keeps at most one request in flight.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import java.util.ArrayList;

import ui.adapter.BaseFragment2;

import ui.adapter.StaggeredListAdapter;

import app.callback2.ItemActionListener2;
import app.callback2.MovieDetailListener;

import app.movie.MovieChannelAdapter;

import listener.ActionListener;
import listener.ContactChangeListener;

public class MovieChannelFragment extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener,
        ApiDataCallback,
        ContactChangeListener,
        MusicStateManager.OnChannelChangedListener, ActionListener,
        MovieDetailListener,
        ItemActionListener2 {

    /**
     * Key under which newInstance stores the channel and onCreate reads it back.
     */
    private static final String ARG_CHANNEL = "channel";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.frame_empty)
    LinearLayout frameEmpty;
    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDes)
    TextView tvEmptyDes;
    @BindView(R.id.icEmpty)
    ImageView icEmpty;
    @BindView(R.id.btnUpload)
    RoundTextView btnUpload;
    @BindView(R.id.empty_retry_text1)
    TextView emptyRetryText1;
    @BindView(R.id.empty_retry_text2)
    TextView emptyRetryText2;
    @BindView(R.id.empty_retry_button)
    ImageView emptyRetryButton;
    @BindView(R.id.empty_progress)
    ProgressLoading emptyProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;

    /**
     * Returned by ButterKnife.bind in onViewReady and released in onDestroyView.
     */
    Unbinder unbinder;


    private Channel channel;
    private MovieChannelAdapter adapter;
    private VideoCallback videoApi;
    /**
     * Raw list mixing Video items, the Integer placeholders -2 and -1, and loadMoreMarker. The
     * same list is handed to the adapter and read by spanSizeLookup, so its positions must match
     * the adapter's.
     */
    private ArrayList items;
    /**
     * A private Object instance, so remove(loadMoreMarker) can only match this entry and never a
     * video or placeholder.
     */
    private Object loadMoreMarker;

    /**
     * Start index of the last requested page, always a multiple of 21. reload sets it to 0,
     * loadNextPage adds 21 and onError takes 21 back.
     */
    private int offset = 0;
    /**
     * Search key returned with the last loaded page and sent with the next request; reload resets
     * it to empty.
     */
    private String query = "";
    /**
     * True from requestPage until onComplete. While set, new page requests are dropped and reloads
     * are deferred.
     */
    private boolean loading = false;
    private boolean hasMore = false;
    /**
     * Whether onData arrived for the current request. It stops onError from rolling back the
     * offset for a page that did arrive, or rolling it back twice.
     */
    private boolean pageReceived = false;
    /**
     * Records a refresh asked for while a request was in flight; onComplete runs it once that
     * request ends.
     */
    private boolean reloadPending = false;
    /**
     * Cleared by onError and set again when a page loads. onInternetChanged rebuilds only while it
     * is false.
     */
    private boolean needsRefresh = true;

    private MusicStateManager eventHub;

    private void hideFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.GONE);
    }

    /**
     * If the title is unbound the method returns before touching the description.
     */
    private void hideEmptyTexts() {
        if (tvEmptyTitle == null) return;
        tvEmptyTitle.setVisibility(View.GONE);

        if (tvEmptyDes == null) return;
        tvEmptyDes.setVisibility(View.GONE);
    }

    /**
     * Both views are hidden together, and only when both are bound.
     */
    private void hideRetryViews() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.GONE);
        emptyRetryText2.setVisibility(View.GONE);
    }

    // -2 and -1 are the header and footer placeholders of the list
    private boolean isOnlyPlaceholders() {
        if (ListUtils.isEmpty(items)) {
            return true;
        }

        if (items.size() == 1
                && items.contains(-2)) {
            return true;
        }

        if (items.size() == 2
                && items.contains(-2)
                && items.contains(-1)) {
            return true;
        }

        return false;
    }

    /**
     * Called by the adapter's load-more hook. It asks for more only when no request is running and
     * the last page was full.
     */
    private void tryLoadNextPage() {
        if (loading) {
            return;
        }

        if (!hasMore) {
            return;
        }

        loadNextPage();
    }

    /**
     * Does nothing when the channel or API is missing, leaving loading false. Otherwise it marks a
     * request as running and asks for 21 items from offset.
     */
    private void requestPage() {
        if (loading) {
            return;
        }

        if (channel != null && videoApi != null) {
            loading = true;
            pageReceived = false;
            videoApi.requestVideoSearch(
                    channel.getId(),
                    offset,
                    21,
                    query,
                    this
            );
        }

    }

    /**
     * The offset moves before the request. If the request fails without data, onError moves it
     * back. For example, 21 becomes 42, and a failure returns it to 21 so the next attempt asks
     * for 42 again.
     */
    private void loadNextPage() {
        offset += 21;
        requestPage();
    }

    public MovieChannelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param channel Channel.
     * @return A new instance of fragment MovieChannelFragment.
     */
    public static MovieChannelFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHANNEL, channel);

        MovieChannelFragment fragment = new MovieChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no channel the result is empty. For the user's own channel every entry is kept,
     * including nulls. For other channels, null items and items without a film group are dropped.
     */
    private ArrayList filterVideos(ArrayList data) {
        ArrayList<Video> filtered = new ArrayList<>();
        if (channel == null) {
            return filtered;
        }

        if (channel.isMyChannel()) {
            filtered.addAll(data);

        } else {
            for (Video item : (ArrayList<Video>) data) {
                if (item == null || item.getFilmGroup() == null) {
                    continue;
                }

                filtered.add(item);
            }

        }

        return filtered;
    }

    /**
     * During a running request the reload is only flagged, and onComplete replays it. Otherwise it
     * restarts at offset 0, so the next onVideosLoaded clears items.
     */
    private void reload() {
        if (loading) {
            reloadPending = true;
            return;
        }
        offset = 0;
        query = "";
        requestPage();
    }

    private void showFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Needs both text views bound. The user's own channel gets a title, a description and the
     * upload button; any other channel gets only the title, and the description is hidden.
     */
    private void showEmptyMessage() {
        if (tvEmptyTitle == null || tvEmptyDes == null) return;
        tvEmptyTitle.setVisibility(View.VISIBLE);
        if (icEmpty != null)
            icEmpty.setVisibility(View.VISIBLE);

        if (channel != null && channel.isMyChannel()) {
            tvEmptyTitle.setText(getString(R.string.no_channel_video));
            tvEmptyDes.setVisibility(View.VISIBLE);
            tvEmptyDes.setText(getString(R.string.no_channel_video_des));
            if (btnUpload != null)
                btnUpload.setVisibility(View.VISIBLE);
        } else {
            tvEmptyTitle.setText(getString(R.string.no_channel_contain_video));
            tvEmptyDes.setVisibility(View.GONE);
        }
    }

    private void showRetryViews() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.VISIBLE);
        emptyRetryText2.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnUpload)
    public void onBtnUploadClicked() {
        MoreOptionsDialogs.startUploadVideo(activity);
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        initView();
    }

    /**
     * Creates a new adapter each call but keeps items, which the next page refills. Callbacks are
     * removed before posting, so at most one refreshTask is queued.
     */
    private void initView() {
        hideFrameEmpty();

        adapter = new MovieChannelAdapter(activity);
        adapter.setListener(this);
        adapter.setLoadMoreListener(eventCallback);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        refreshLayout.removeCallbacks(refreshTask);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.post(refreshTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_video;
    }

    @Override
    protected void onViewReady(View root, Bundle savedInstanceState) {
        // Binding must come before initView, which uses recyclerView and refreshLayout. The
        // listener added here is removed in onDestroyView, so each view registers once.
        unbinder = ButterKnife.bind(this, root);
        // Registered with each view and removed in onDestroyView.
        eventHub.addListener(this);
        initView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so the marker in items stays the same instance across pages
        // and views.
        loadMoreMarker = new Object();

        Bundle args = getArguments();
        channel = (Channel) (args != null ? args.getSerializable(ARG_CHANNEL) : null);

        // Both are fetched before the view exists. onViewReady and requestPage rely on them being
        // set here.
        eventHub = application.getAppComponent().getCache();
        videoApi = application.getAppComponent().getVideoApi();
    }

    @Override
    public void onDestroyView() {
        // The listener and any queued refreshTask are removed before unbinding, since refreshTask
        // uses refreshLayout without a null check.
        if (eventHub != null) {
            eventHub.removeListener(this);
        }
        if (refreshLayout != null) {
            refreshLayout.removeCallbacks(refreshTask);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onData(String msg, Object data) {
        // Set before the page is processed, so an onError raised while merging it does not roll
        // back the offset.
        pageReceived = true;
        onVideosLoaded(msg, (ArrayList) data);
    }

    /**
     * When a reload was deferred, the spinner is left on because that reload starts a new request
     * at once.
     */
    @Override
    public void onComplete() {
        loading = false;

        if (reloadPending) {
            reloadPending = false;
            reload();
            return;
        }

        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    /**
     * needsRefresh is cleared so a later regained connection can rebuild the list. If the list
     * already shows real videos, it is kept and no panel appears. Otherwise, no connection shows
     * the retry views and a working connection shows the empty message.
     */
    @Override
    public void onError(String error) {
        needsRefresh = false;
        if (!pageReceived && offset > 0) {
            offset -= 21;
            pageReceived = true;
        }

        if (!isOnlyPlaceholders()) {
            return;
        }

        showFrameEmpty();

        if (!NetworkHelper.isConnectInternet(activity)) {
            showRetryViews();
            hideEmptyTexts();

        } else {
            showEmptyMessage();
            hideRetryViews();

        }
    }

    /**
     * Returns if the view or adapter is gone. For example, a first page of 21 videos gives [-2,
     * v1..v21, marker]. A next page of 5 then removes the marker, appends the new videos and adds
     * -1. hasMore uses the raw page size before filtering, so filtered-out items do not end
     * paging. Duplicates are skipped through contains, which relies on Video equality.
     */
    public void onVideosLoaded(String keySearch, ArrayList data) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        needsRefresh = true;
        query = keySearch;

        ArrayList<Video> results = filterVideos(data);

        if (items == null) {
            items = new ArrayList();
        }

        if (offset == 0) {
            items.clear();
        }

        // The -2 header is added only to an empty list, so it stays first.
        if (ListUtils.isEmpty(items)) {
            items.add(-2);
        }

        hasMore = !(data.size() < 21);
        // The marker is taken out before new videos are appended, and then added back or replaced
        // by -1, so it is always last.
        items.remove(loadMoreMarker);

        if (ListUtils.notEmpty(results)) {
            for (Video item : results) {
                if (items.contains(item)) continue;
                items.add(item);
            }
        }

        if (hasMore) {
            items.add(loadMoreMarker);
        } else {
            items.add(-1);
        }

        recyclerView.stopScroll();
        adapter.replaceItems(items);

        // A page that leaves only placeholders is handled as an error, which shows the empty or
        // retry panel.
        if (!isOnlyPlaceholders())
            hideFrameEmpty();
        else onError("");
    }

    private StaggeredListAdapter.OnLoadMoreListener eventCallback = () -> tryLoadNextPage();

    /**
     * A Video takes one of the two columns. The header, the end marker, the load-more marker and
     * any other entry span both columns.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            Object item = items.get(position);

            if (item instanceof Video) {
                return 1;

            } else if (ListUtils.isEqual(item, -2)) {
                return 2;

            } else if (ListUtils.isEqual(item, -1)) {
                return 2;

            }

            return 2;
        }
    };

    @Override
    public void onMovieClick(Object data, int position) {
        if (data instanceof Video) {
            // A movie channel's item opens as a movie.
            activity.playMovie(Video.video2Movie((Video) data));

        }
    }

    @Override
    public void onVideoSaveChanged(Video video) {

    }

    @Override
    public void onChannelUpdated(Channel channel) {

    }

    @Override
    public void onVideoLikeChanged(Video video) {

    }

    @Override
    public void onVideoShareChanged(Video video) {

    }

    @Override
    public void onChannelCreated(Channel channel) {

    }

    @Override
    public void onChannelSubscribeChanged(Channel channel) {

    }

    @Override
    public void onVideoWatchLaterChanged(Video video) {

    }

    /**
     * Acts only when the connection is back, the last load failed and items is empty or null. A
     * list holding only placeholders counts as not empty, so this rebuild fires only before any
     * page has been merged.
     */
    @Override
    public void onInternetChanged() {
        if (NetworkHelper.isConnectInternet(activity)) {
            if (needsRefresh) {
                return;
            }

            if (ListUtils.notEmpty(items)) {
                return;
            }

            needsRefresh = true;
            initView();
        }
    }

    @Override
    public void onMovieLongClick(Object data, int position) {
        // The dialog reports the chosen action back through onItemAction, with the converted Movie
        // as data.
        if (data instanceof Video) {
            Movie movie = Video.video2Movie(((Video) data));
            MoreOptionsDialogs.showMovieShareDialog(activity, movie, this);
        }
    }

    @Override
    public void onItemAction(Object data, int type) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        // Anonymous users are sent to login for every type except 654.
        if (type != 654 && ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showDialogLogin();
            return;
        }
        switch (type) {
            case 192:
                ShareUtils.shareObject(activity, data);
                break;
            case 655:
                if (data instanceof Movie) {
                    Movie movie = (Movie) data;
                    // The movie is converted to a feed model and logged as a LIKE. A toast appears
                    // only when data comes back, and errors are ignored.
                    FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia(movie);
                    WSOnMedia wsOnMedia = new WSOnMedia(application);
                    wsOnMedia.logActionApp(feed.getFeedContent().getUrl(),
                            "", feed.getFeedContent(),
                            FeedModelOnMedia.ActionLogApp.LIKE, "",
                            feed.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback() {
                                @Override
                                public void onData(String msg, Object data) {
                                    showSuccess(msg, (String) data);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String error) {

                                }

                                public void showSuccess(String msisdn, String result) {
                                    if (activity != null)
                                        activity.showToast(R.string.add_favorite_success);
                                }
                            });
                }
                break;
            case 656:
                if (data instanceof Movie) {
                    Movie movie = (Movie) data;
                    // Adds the movie to watch later, with the same toast-on-data and silent-error
                    // handling as the like case.
                    new MovieApi().insertWatchLater(movie, new ApiDataCallback() {
                        @Override
                        public void onData(String msg, Object data) {
                            showSuccess(msg, (String) data);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String error) {

                        }

                        public void showSuccess(String msisdn, String result) {
                            if (activity != null)
                                activity.showToast(R.string.add_later_success);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onMovieAction(Object data, int type) {

    }

    /**
     * Posted to refreshLayout, so it runs after the layout pass. It turns on the spinner and
     * requests the page at the current offset and query.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
            requestPage();
        }
    };
}
