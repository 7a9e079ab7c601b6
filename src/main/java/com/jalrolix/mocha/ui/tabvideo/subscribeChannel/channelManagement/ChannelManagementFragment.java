/*
 * Lists channels with pull-to-refresh and paged loading, acting as the view that
 * ChannelManagementPresenter fills. Three triggers ask the presenter for data: loadRunnable once
 * the view is attached, the swipe refresh listener, and the scroll listener's onLoadMore. Each
 * sets the shared loading flag first. showChannels, the presenter's answer, clears it, rebuilds
 * the rows, appends a load-more marker while more pages exist and hands the rows to the adapter.
 * When scrolling stops, visible channel rows reload their avatars.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.tabvideo.holder.ChannelNormalHolder;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.util.ListUtils;

import ui.adapter.BaseFragment2;
import ui.adapter.BaseItemAdapter;
import headerfooter.EndlessScrollListener;
import managechannel.ChannelListCallback;
import channelmanage.ChannelManagementPresenter;
import channelmanage.ChannelManagementView;

import java.util.ArrayList;

public class ChannelManagementFragment extends BaseFragment2 implements ChannelListCallback, ChannelManagementView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_channels_title)
    TextView tvChannel;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList items;
    private ChannelManagementAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Guards against overlapping requests: the first load, a refresh and a load-more each set it,
     * and only showChannels clears it, so while a request is open the other triggers are ignored.
     */
    private boolean loading = false;
    /**
     * Last hasMore given to showChannels; load-more requests are made only while it is true.
     */
    private boolean hasMore = false;

    ChannelManagementPresenter presenter;
    /**
     * One marker row, built once in onCreate and reused by every showChannels, so the list holds
     * at most one.
     */
    private BaseItemAdapter.ItemObject loadMoreItem;
    Unbinder unbinder;

    /**
     * The first load shows the refresh spinner itself, since no swipe started it.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) return;
            loading = true;
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
            if (presenter != null) presenter.loadData();
        }
    };

    /**
     * The swipe gesture shows its own spinner, so only the flag and the presenter call are needed;
     * a pull during a load is ignored, and the spinner runs until showChannels stops it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (loading) return;
            loading = true;
            if (presenter != null) presenter.refreshData();
        }
    };

    private EndlessScrollListener scrollListener = new EndlessScrollListener(3) {

        private int lastScrollState;

        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            if (loading) return;
            if (hasMore) {
                loading = true;
                // Swipe refresh is off during a page load so a refresh can't start over it;
                // showChannels turns it back on.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(false);
                if (presenter != null) presenter.loadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (adapter == null || layoutManager == null) return;
            // Load-more is enabled on the adapter when a drag starts from rest, and disabled again
            // once scrolling stops.
            if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (adapter != null) adapter.enableLoadMore();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter != null) adapter.disableLoadMore();

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Clamps to the last adapter row: if the layout reports 10 while the adapter holds
                // 8 items, the loop stops at 7.
                lastVisibleItem = Math.min(lastVisibleItem, adapter.getItemCount() - 1);

                for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                    refreshVisibleHolder(position);
                }
            }
            lastScrollState = newState;

        }

        // Only ChannelNormalHolder rows reload avatars; the load-more row and positions with no
        // bound holder are skipped.
        private void refreshVisibleHolder(int position) {
            if (recyclerView == null) return;

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

            if (viewHolder instanceof ChannelNormalHolder) {
                ChannelNormalHolder channelNormalHolder = (ChannelNormalHolder) viewHolder;
                channelNormalHolder.loadAvatar();
            }
        }
    };

    private ChannelManagementAdapter.ChannelNormalCallbacks itemListener = new ChannelManagementAdapter.ChannelNormalCallbacks() {
        @Override
        public void onSubscribeChannelClick(Channel channel) {
            // Anonymous accounts get the login dialog instead of a follow request.
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymous()) {
                activity.showLoginDialog();
            } else {
                presenter.followChannel(activity, channel);
            }
        }

        @Override
        public void onFollowChanged(Channel channel) {
        }

        @Override
        public void onChannelClicked(Channel channel) {
            // The host is told first when it is a SubscribeChannelActivity, then the presenter
            // opens the channel; other hosts get only the open.
            if (activity instanceof SubscribeChannelActivity) {
                ((SubscribeChannelActivity) activity).updateChannel(channel);
            }
            presenter.openChannel(activity, channel);
        }
    };

    private void initView() {
        items = new ArrayList<>();
        // Adapter and layout manager are fields because the scroll listener and showChannels use
        // them later.
        adapter = new ChannelManagementAdapter(activity);
        adapter.setListener(itemListener);

        layoutManager = new LinearLayoutManager(context);

        layoutManager.setInitialPrefetchItemCount(5);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Items never change the RecyclerView's own size, and the null animators let setItems swap
        // the whole list without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);

        recyclerView.setItemViewCacheSize(5);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.addOnScrollListener(scrollListener);

        // Posted so the first load runs once the view is attached, after onCreateView returns.
        swipeRefreshLayout.post(loadRunnable);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be injected here, before onCreateView posts the first load that calls
        // it.
        component.injectChannelManagement(this);
        loadMoreItem = new BaseItemAdapter.ItemObject();
        // The marker's id comes from the creation time in milliseconds.
        loadMoreItem.setId(String.valueOf(System.currentTimeMillis()));
        loadMoreItem.setInfo(new BaseItemAdapter.EmptyItemInfo());
        loadMoreItem.setType(BaseItemAdapter.ItemType.LOAD_MORE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_management, container, false);
        // Views are bound before initView, which uses recyclerView and swipeRefreshLayout without
        // null checks; the unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Consumes clicks on the root so they don't reach views underneath
        view.setOnClickListener(ChannelManagementFragment::doNothing);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the runnables and showChannels check them
        // for null first.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        activity.onBackPressed();
    }

    private static void doNothing(android.view.View view) {
    }

    @Override
    public Fragment getFragment() {
        // Returns itself after setting the flag, so the activity can add it in a transaction.
        fragmentRequested = true;
        return this;
    }

    @Override
    public void showChannels(ArrayList channels, boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        int totalFollowed = 0;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (ListUtils.notEmpty(channels)) {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = (Channel) channels.get(i);
                // Counts followed channels for the heading while building the rows; i becomes the
                // row's index for createItem.
                if (channel.isFollow()) totalFollowed++;
                items.add(ChannelNormalHolder.ChannelHolderFactory.createItem(channel, i, activity));
            }
        }
        // Drops any marker in the list, then appends it only when more pages exist, so at most one
        // remains and it sits last.
        items.remove(loadMoreItem);
        if (hasMore)
            items.add(loadMoreItem);

        // Re-enables swipe refresh turned off by onLoadMore, and stops the spinner from any of the
        // loads.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (adapter != null) adapter.setItems(items);

        // The heading is set and shown only when rows exist; an empty result leaves it as it was.
        if (tvChannel != null && items != null && !items.isEmpty()) {
            tvChannel.setText(getString(R.string.channel_follow_count, totalFollowed));
            tvChannel.setVisibility(View.VISIBLE);
        }
        // A short page chains another request: with 12 channels and hasMore, items holds 13 rows
        // counting the marker, under 20, so onLoadMore runs and, with loading now false, asks the
        // presenter for more.
        if (hasMore && items != null && items.size() < 20) {
            if (scrollListener != null && recyclerView != null)
                scrollListener.onLoadMore(recyclerView);
        }
    }

}
