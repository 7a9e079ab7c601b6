/*
 * Shows a channel list fed by a presenter, with pull-to-refresh and endless paging, and switches
 * between list, empty and error views. The presenter answers through onListLoaded, which rebuilds
 * the adapter's items, and onLoadFinished, which picks the view state. One loading flag is shared
 * by the initial load, pull-to-refresh and load-more, so only one request runs at a time; only
 * those two callbacks clear it. The lifecycle sets the call order: onCreate builds the load-more
 * marker, onCreateView binds the views, onActivityCreated builds the adapter and may post the
 * first load, and onDestroyView unbinds.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.ui.tabvideo.holder.TopMoneyUploadHeaderHolder;
import com.jalrolix.mocha.ui.tabvideo.holder.TopMoneyUploadHolder;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import ui.adapter.BaseFragment2;
import ui.adapter.BaseItemAdapter;

import java.util.ArrayList;

import topmoney.TopMoneyView;
import topmoney.TopMoneyPresenter;
import topmoney.SubscribedChannelFragment;
import headerfooter.EndlessScrollListener;

public class TopMoneyUploadFragment extends BaseFragment2 implements TopMoneyView, SubscribedChannelFragment {
    @BindView(R.id.empty_progress)
    @Nullable
    View progressEmpty;
    @BindView(R.id.empty_text)
    @Nullable
    TextView tvEmpty;
    @BindView(R.id.empty_retry_text1)
    @Nullable
    TextView tvEmptyRetry1;
    @BindView(R.id.empty_retry_text2)
    @Nullable
    TextView tvEmptyRetry2;
    @BindView(R.id.empty_retry_button)
    @Nullable
    ImageView btnEmptyRetry;
    @BindView(R.id.empty_layout)
    @Nullable
    View viewEmpty;

    @BindView(R.id.progress_loading)
    @Nullable
    View progressLoading;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    @Nullable
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Package-private so PresenterBinder in this package can assign it. When it is null, no
     * request is sent and onLoadFinished changes no view.
     */
    TopMoneyPresenter presenter;

    private Unbinder unbinder;
    /**
     * The list handed to the adapter: wrapped channel entries, followed by loadMoreItem when more
     * pages exist.
     */
    private ArrayList items;
    private TopMoneyUploadAdapter adapter;
    /**
     * Set before each presenter request and cleared only in onListLoaded or onLoadFinished. While
     * it is true, the initial load, pull-to-refresh and load-more all return early.
     */
    private boolean loading = false;
    /**
     * The last loadMore flag reported in onListLoaded; load-more requests are sent only while it
     * is true.
     */
    private boolean hasMore = false;
    private LinearLayoutManager layoutManager;
    /**
     * One footer marker reused across loads, so each load can remove it and append it again.
     */
    private BaseItemAdapter.ItemObject loadMoreItem;


    /**
     * Initial load: shows the refresh spinner and asks the presenter for the first data set,
     * unless a request is already running.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                return;
            }
            loading = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (presenter != null) {
                presenter.loadData();
            }
        }
    };

    /**
     * The swipe layout shows its own spinner on a user pull, so this only marks loading and calls
     * refreshData.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            if (loading) {
                return;
            }
            loading = true;
            if (presenter != null) {
                presenter.refreshData();
            }
        }
    };

    /**
     * Drives paging and the holders' placeholder mode; onListLoaded also calls onLoadMore directly
     * to fill a short list.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener(3) {
        // Starts at 0, which is SCROLL_STATE_IDLE, so the very first drag counts as a start from
        // rest.
        private int lastScrollState;

        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);

            if (loading) {
                return;
            }

            // Asks for the next page only while more exist. Pull-to-refresh, turned off below,
            // comes back on only in onListLoaded.
            if (hasMore) {
                loading = true;
                if (swipeRefreshLayout != null) {
                    // disable pull to refresh when load more
                    swipeRefreshLayout.setEnabled(false);
                }
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (adapter == null || layoutManager == null) {
                return;
            }

            // Placeholders go on for every holder when a drag starts from rest and off when
            // scrolling stops. After scrolling stops, the visible holders reload their avatars.
            if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // xảy ra khi bắt đầu scroll
                adapter.enableLoadMore();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // xảy ra khi kết thúc scroll
                adapter.disableLoadMore();

                int minPos = layoutManager.findFirstVisibleItemPosition();
                // Clamped to the adapter's count so a position past the last row is not visited.
                int maxPos = Math.min(layoutManager.findLastVisibleItemPosition(), adapter.getItemCount() - 1);
                for (int i = minPos; i <= maxPos; i++) {
                    // Lấy view tương ứng với posotion
                    refreshHolderAt(i);
                }
            }

            lastScrollState = newState;
        }

        // Asks the bound holder at an adapter position to reload its avatars; a position with no
        // attached holder, or with another holder type, is ignored.
        private void refreshHolderAt(int i) {
            if (recyclerView != null) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof TopMoneyUploadHolder) {
                    ((TopMoneyUploadHolder) holder).refreshAvatar();
                } else if (holder instanceof TopMoneyUploadHeaderHolder) {
                    ((TopMoneyUploadHeaderHolder) holder).refreshAvatars();
                }
            }
        }

    };

    /**
     * Installed as the adapter's load-more listener, which the adapter casts and gives to its
     * holders, so channel clicks arrive here. A SubscribeChannelActivity host is updated before
     * the presenter handles the selection.
     */
    private TopMoneyUploadAdapter.ChannelSelectListener channelListener = new TopMoneyUploadAdapter.ChannelSelectListener() {
        @Override
        public void onChannelClick(Channel channel) {
            if (activity instanceof SubscribeChannelActivity) {
                ((SubscribeChannelActivity) activity).updateChannel(channel);
            }
            if (presenter != null) {
                presenter.selectChannel(activity, channel);
            }
        }
    };

    public TopMoneyUploadFragment() {
    }

    /**
     * Needs the bound views, since it uses recyclerView. It recreates items and the adapter, so
     * the list stays empty until onListLoaded fills it.
     */
    private void initView() {
        items = new ArrayList();

        adapter = new TopMoneyUploadAdapter(activity);
        adapter.setLoadMoreListener(channelListener);

        layoutManager = new CustomLinearLayoutManager(context);
        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.addOnScrollListener(scrollListener);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * No data and no error: hides the list, spinners and retry controls, and shows the no-data
     * text.
     */
    protected void showEmptyState() {
        Logger.logVerbose(TAG, "showLoadedEmpty");

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_data);
        }
        if (progressEmpty != null) {
            progressEmpty.setVisibility(View.GONE);
        }
        if (tvEmptyRetry1 != null) {
            tvEmptyRetry1.setVisibility(View.GONE);
        }
        if (tvEmptyRetry2 != null) {
            tvEmptyRetry2.setVisibility(View.GONE);
        }
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setVisibility(View.GONE);
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * No data with an error: shows the retry button and picks a retry text by network state, text
     * 1 when the network is available and text 2 when it is not.
     */
    protected void showErrorState() {
        Logger.logVerbose(TAG, "showLoadedError");

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }
        if (progressEmpty != null) {
            progressEmpty.setVisibility(View.GONE);
        }
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.GONE);
        }
        if (NetworkHelper.isNetworkAvailable(activity)) {
            if (tvEmptyRetry1 != null) {
                tvEmptyRetry1.setVisibility(View.VISIBLE);
            }
            if (tvEmptyRetry2 != null) {
                tvEmptyRetry2.setVisibility(View.GONE);
            }
        } else {
            if (tvEmptyRetry1 != null) {
                tvEmptyRetry1.setVisibility(View.GONE);
            }
            if (tvEmptyRetry2 != null) {
                tvEmptyRetry2.setVisibility(View.VISIBLE);
            }
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the list and hides the empty layout; the empty text and retry views inside it keep
     * whatever visibility they had.
     */
    protected void showContentState() {
        Logger.logVerbose(TAG, "showLoadedSuccess");

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.GONE);
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Clears loading and picks a view state from items. Items counts loadMoreItem too, so a list
     * holding only the footer still shows content rather than the empty or error view.
     */
    @Override
    public void onLoadFinished() {
        loading = false;
        if (ListUtils.isNotEmpty(items)) {
            showContentState();
        } else {
            if (presenter != null) {
                if (presenter.hasError()) {
                    showErrorState();
                } else {
                    showEmptyState();
                }
            }
        }
    }

    @Override
    public void onListLoaded(ArrayList channels, boolean loadMore) {

        this.hasMore = loadMore;

        loading = false;
        // Tạo list chứa item load xong
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }

        if (ListUtils.isNotEmpty(channels)) {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = (Channel) channels.get(i);
                if (channel != null) {
                    items.add(TopMoneyUploadHolder.ChannelObject.wrapItem(channel, i, activity));
                }
            }
        }

        /* remove loading item*/
        items.remove(loadMoreItem);
        // The footer goes last, and only when the presenter reports more pages.
        if (loadMore) {
            items.add(loadMoreItem);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            adapter.setItems(items);
        }

        // Fills short lists. With more pages and fewer than 20 entries (footer included), it calls
        // onLoadMore at once, which goes ahead because loading was cleared above. Each new page
        // repeats this until there are 20 entries or hasMore is false.
        if (hasMore && items != null && items.size() < 20 && scrollListener != null && recyclerView != null) {
            scrollListener.onLoadMore(recyclerView);
        }


    }

    /**
     * Marks the fragment as shown each time the host asks for it.
     */
    @Override
    public Fragment getFragment() {
        shown = true;
        return this;
    }

    /**
     * The first load is posted to the swipe layout's message queue rather than run inside this
     * callback. With no swipe layout, no initial load starts here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        if (shouldAutoRefresh()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.post(refreshRunnable);
            }
        }
    }

    /**
     * The load-more marker is built here, before any view exists, so every onListLoaded call works
     * with the same instance; its id comes from the current time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        component.injectTopMoneyUpload(this);

        loadMoreItem = new BaseItemAdapter.ItemObject();
        loadMoreItem.setId(String.valueOf(System.currentTimeMillis()));
        loadMoreItem.setInfo(new BaseItemAdapter.EmptyItemInfo());
        loadMoreItem.setType(BaseItemAdapter.ItemType.LOAD_MORE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_money_upload, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A root listener that does nothing makes the root consume taps on empty areas, so they do
        // not reach views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    /**
     * Clears the bound view fields. The unbinder throws if its bindings were already cleared, so
     * each onCreateView must be paired with exactly one call here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The back arrow defers to the activity's own back handling.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        activity.onBackPressed();

    }

    private static final String TAG = "TopMoneyUploadFragment";
}
