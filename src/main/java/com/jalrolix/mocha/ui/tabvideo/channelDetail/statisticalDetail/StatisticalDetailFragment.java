/*
 * Shows a channel's revenue list page by page in a pull-to-refresh RecyclerView, and shows an
 * empty or retry panel when a first load fails. initView builds the adapter and posts refreshTask,
 * which calls loadRevenue; the video API then answers through onData, onError and onComplete on
 * this same object. The loading, offset, pageReceived and reloadPending fields are shared by these
 * callbacks: onComplete must end each request to clear loading, and a refresh asked for during a
 * request waits until then. Reaching the end of the list asks for the next page of 20 through the
 * adapter's load-more listener, and a network change can restart a failed empty load.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.statisticalDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.VideoRevenue;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.tabvideo.adapter.RevenueAdapter;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.ChannelDetailActivity;
import com.jalrolix.mocha.util.ListUtils;

import music.MusicStateManager;
import listener.ActionListener;
import listener.ContactChangeListener;
import ui.adapter.BaseFragment2;
import ui.adapter.StaggeredListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the listener for its own swipe gesture, for API replies and for the cache manager's
 * change events, so all load state lives in fields of this one instance.
 */
public class StatisticalDetailFragment extends BaseFragment2
        implements SwipeRefreshLayout.OnRefreshListener, ApiDataCallback, ActionListener, ContactChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.empty_progress)
    ProgressLoading emptyProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_retry_text1)
    TextView emptyRetryText1;
    @BindView(R.id.empty_retry_text2)
    TextView emptyRetryText2;
    @BindView(R.id.empty_retry_button)
    ImageView emptyRetryButton;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.frame_empty)
    LinearLayout frameEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private Unbinder unbinder;

    private RevenueAdapter adapter;
    private Channel channel;
    private VideoCallback videoApi;
    /**
     * Raw list handed to the adapter: emptyMarker at the head when the list started empty, then
     * revenue rows without duplicates, and loadMoreMarker last while more pages are expected.
     */
    private ArrayList items;
    // Marker rows kept in the adapter list next to the revenue items
    private Object loadMoreMarker;
    private Object emptyMarker;
    private MusicStateManager dataManager;
    /**
     * Start index of the page being requested; it moves by 20 per page and onError moves it back
     * when that page failed.
     */
    private int offset = 0;
    /**
     * Sent with each request; reload resets it to empty and onData replaces it with its first
     * argument.
     */
    private String keyword = "";
    private boolean loading = false;
    /**
     * Set when the last page held 20 or more rows.
     */
    private boolean hasMore = false;
    /**
     * Cleared by onError; onInternetChanged retries only while it is false.
     */
    private boolean loaded = true;
    /**
     * Tells onError whether the current request already delivered data, so offset is moved back at
     * most once per request.
     */
    private boolean pageReceived = false;
    private boolean reloadPending = false;

    public static StatisticalDetailFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        StatisticalDetailFragment fragment = new StatisticalDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain Object instances equal only themselves, so items.remove(loadMoreMarker) removes
        // exactly that row.
        loadMoreMarker = new Object();
        emptyMarker = new Object();
        Bundle bundle = getArguments();
        // When no channel argument was given, channel stays null and loadRevenue does nothing.
        channel = (Channel) (bundle != null ? bundle.getSerializable("channel") : null);
        dataManager = application.getAppComponent().getCache();
        videoApi = application.getAppComponent().getVideoApi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistical_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered with each view and removed in onDestroyView.
        dataManager.addListener(this);
        // An empty click listener makes the root view clickable, so taps on blank areas are
        // consumed here instead of reaching views behind the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataManager.removeListener(this);
        unbinder.unbind();
    }

    private void initView() {
        hideFrameEmpty();
        adapter = new RevenueAdapter(activity);
        adapter.setLoadMoreListener(loadMoreListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(ListUtils.dpToPx(4, getResources()), 0, ListUtils.dpToPx(4, getResources()), 0);
        // Removing a queued refreshTask first keeps repeated initView calls, from retry or
        // reconnect, from posting two loads.
        refreshLayout.removeCallbacks(refreshTask);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.post(refreshTask);
    }

    private void loadNextPage() {
        // Example: offset 0 becomes 20, so the request asks for 20 rows starting at index 20.
        offset += 20;
        loadRevenue();
    }

    private void loadRevenue() {
        // Both guards return before loading is set, so a skipped call leaves no request
        // outstanding.
        if (loading) return;
        if (channel == null) return;
        loading = true;
        pageReceived = false;
        // The page size of 20 matches the step in loadNextPage and onError and the hasMore test in
        // showRevenues.
        videoApi.requestChannelVideos(channel.getId(), "", offset, 20, keyword, this);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after onDestroyView has unbound the views.
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(true);
            loadRevenue();
        }
    };
    private StaggeredListAdapter.OnLoadMoreListener loadMoreListener = new StaggeredListAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (loading) return;
            if (!hasMore) return;
            loadNextPage();
        }
    };

    public void showRevenues(String misService, ArrayList revenues) {
        // A reply that arrives after the view is destroyed is dropped.
        if (recyclerView == null || adapter == null) {
            return;
        }
        loaded = true;
        keyword = misService;
        if (items == null) items = new ArrayList();
        if (offset == 0) items.clear();
        if (items.isEmpty()) items.add(emptyMarker);
        // Example: 20 rows returned gives hasMore true and a trailing loadMoreMarker; 13 rows
        // gives false and no marker.
        hasMore = !(revenues.size() < 20);
        // The marker is removed before appending and added back after, so it stays the last row.
        items.remove(loadMoreMarker);
        if (ListUtils.isNotEmpty(revenues)) {
            Iterator<VideoRevenue> iterator = revenues.iterator();
            while (iterator.hasNext()) {
                VideoRevenue video = iterator.next();
                // Rows already present by equals are skipped, so overlapping pages do not show
                // twice.
                if (items.contains(video)) continue;
                items.add(video);
            }
        }
        if (hasMore) items.add(loadMoreMarker);

        //UI
        recyclerView.stopScroll();
        adapter.replaceItems(items);
        if (ListUtils.isNotEmpty(items)) {
            hideFrameEmpty();
        } else {
            onError("");
        }
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        // Rebuilds the adapter and posts a new load; offset and keyword keep their current values.
        initView();
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.iv_search)
    public void onIvSearchClicked() {
        ((ChannelDetailActivity) activity).openSearch();
    }

    private void hideFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.GONE);
    }

    private void hideEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.GONE);
    }

    private void hideRetryButtons() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.GONE);
        emptyRetryText2.setVisibility(View.GONE);
    }

    private void showFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.VISIBLE);
    }

    private void showEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showRetryButtons() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.VISIBLE);
        emptyRetryText2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    private void reload() {
        // A refresh during a request is remembered, not dropped; onComplete replays it.
        if (loading) {
            reloadPending = true;
            return;
        }
        // Offset 0 makes showRevenues clear the list when the first page arrives.
        offset = 0;
        keyword = "";
        loadRevenue();
    }

    @Override
    public void onError(String s) {
        loaded = false;
        // Example: a failed load-more at offset 40 moves back to 20, so the next scroll to the end
        // requests that page again. Because onData sets pageReceived first, an onError raised from
        // showRevenues keeps the offset.
        if (!pageReceived && offset > 0) {
            offset -= 20;
            pageReceived = true;
        }
        // The panel appears only when there is nothing to show: retry controls without a network,
        // the plain empty text otherwise.
        if (!ListUtils.isNotEmpty(items) && recyclerView != null) {
            showFrameEmpty();
            if (!ChatHelper.isNetworkAvailable(activity)) {
                showRetryButtons();
                hideEmptyText();
            } else {
                showEmptyText();
                hideRetryButtons();
            }
        }
    }

    @Override
    public void onData(String msisdn, Object data) {
        pageReceived = true;
        showRevenues(msisdn, (ArrayList) data);
    }

    @Override
    public void onComplete() {
        // Clearing loading first lets the deferred reload start its own request; the spinner is
        // then left on.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            reload();
            return;
        }
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onInternetChanged() {
        boolean connected = ChatHelper.isNetworkAvailable(activity);
        // Retries only a failed load that left the list empty; setting loaded first keeps later
        // network events from starting more loads.
        if (connected && !loaded && !ListUtils.isNotEmpty(items) && recyclerView != null) {
            loaded = true;
            initView();
        }
    }
}
