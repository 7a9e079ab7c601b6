/*
 * Shows the videos of followed channels as one list, with a row of channels as its header, and
 * handles taps and item actions on them. A TabVideoView presenter, assigned from outside, does the
 * loading and answers through the VideoListView and ChannelListView callbacks, which rebuild the
 * shared items list and hand it to SubscribeChannelAdapter. Loads start from refreshRunnable
 * (posted on first setup, when the page becomes visible, or on retry), from pull-to-refresh, or
 * from the scroll listener's load-more. The loading flag is set when refreshRunnable or load-more
 * starts a load and cleared by either load-complete callback, and both return early while it is
 * set. initView must run before the list callbacks arrive, because showChannels uses items and
 * adapter without null checks.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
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
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.tabvideo.holder.ChannelHeaderHolder;
import com.jalrolix.mocha.ui.tabvideo.holder.VideoNormalHolder;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import bundle.BundleBuilder;
import app.callback2.ItemActionListener2;
import app.database.VideoCache;
import headerfooter.EndlessScrollListener;
import music.MusicStateManager;
import listener.TabReselectListener;
import ui.adapter.BaseFragment2;
import ui.adapter.BaseItemAdapter;
import video.tab.ChannelListView;
import video.tab.TabVideoView;
import video.tab.VideoListView;

import java.util.ArrayList;

public class SubscribeChannelFragment extends BaseFragment2
        implements VideoListView, ChannelListView, TabReselectListener, ItemActionListener2 {

    /**
     * Argument key written by createArguments and read back in onCreate.
     */
    private static final String POSITION = "position";

    private int position;
    /**
     * Package-private so SubscribeChannelFragmentHelper can assign it from outside the fragment.
     */
    TabVideoView presenter;
    private SubscribeChannelAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows in display order: the channel header at index 0 when present, then one row per video or
     * a single EMPTY row, then loadMoreItem when another page exists.
     */
    private ArrayList items;
    /**
     * onCreate sets a placeholder with an empty channel list, so the header slot exists before
     * showChannels replaces it with real channels.
     */
    private BaseItemAdapter.ItemObject headerItem = null;
    /**
     * One footer object reused for every page, so showVideos can remove it and add it again by
     * identity.
     */
    private BaseItemAdapter.ItemObject loadMoreItem;
    private Unbinder unbinder;
    /**
     * Copied from the last showVideos call; load-more does nothing while it is false.
     */
    private boolean hasMore = false;
    private boolean isTabVideo;

    /**
     * Builds the arguments for a page of the video tab; is_tab_video is always true here, and
     * onCreate uses it to set both isTabVideo and fragmentRequested.
     */
    public static Bundle createArguments(int position, int selectePosition, String channelCategory) {
        return new BundleBuilder()
                .putInt(POSITION, position)
                .putInt("CURRENT_POSITION", selectePosition)
                .putString("categoryId", channelCategory)
                .putBoolean("is_tab_video", true)
                .build();
    }

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.channel_subscribe_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.channel_subscribe_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;

    @BindView(R.id.tvEmptyDesc)
    TextView tvEmptyDes;

    @BindView(R.id.imgType)
    AppCompatImageView imgType;

    @BindView(R.id.empty_retry_text2)
    TextView tvEmptyNetwork;

    @BindView(R.id.empty_retry_button)
    AppCompatImageView btnEmptyRetryData;

    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.layout_action_bar)
    View viewActionBar;

    private MusicStateManager subscriptionManager;
    /**
     * Set by refreshRunnable and by load-more when they start a load, cleared by
     * onVideosLoadComplete or onChannelsLoadComplete.
     */
    private boolean loading = false;
    /**
     * When true, refreshRunnable shows the spinner; the load-complete callbacks reset it.
     */
    private boolean refreshOnShow = false;

    /**
     * Runs later on the UI thread through swipeRefreshLayout.post. Posts can pile up from
     * initView, setUserVisibleHint and retry, so the loading check turns every run after the first
     * into a no-op until a load completes. Pull-to-refresh is disabled for the load and enabled
     * again by showVideos, onChannelsLoaded or onLoadVideosError.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) return;
            loading = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            if (refreshOnShow && swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (presenter != null) {
                presenter.loadVideos();
            }
            if (presenter != null) {
                presenter.loadChannels();
            }
        }
    };

    /**
     * The pull gesture already shows the spinner, so this only disables further pulls and asks the
     * presenter to refresh videos and reload channels; it neither checks nor sets loading.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            if (presenter != null) {
                presenter.refresh();
            }
            if (presenter != null) {
                presenter.loadChannels();
            }
        }
    };

    private EndlessScrollListener scrollListener = new EndlessScrollListener(3) {
        private int lastScrollState;

        // Requests the next page only when no load is running and the last showVideos reported
        // more; showVideos also calls this directly when the first page is short.
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            if (loading) {
                return;
            }
            if (hasMore) {
                loading = true;
                if (presenter != null) {
                    presenter.retryLoadVideos();
                }
            }
        }

        // Load-more in the adapter is switched on only when a drag starts from rest and switched
        // off once the list settles; on settling, images are loaded for the rows then on screen.
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (adapter != null && layoutManager != null) {
                if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.enableLoadMore();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.disableLoadMore();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Clamps to the last adapter index, so with a reported last visible position
                    // of 12 and 10 items the loop stops at 9.
                    lastVisible = Math.min(lastVisible, adapter.getItemCount() - 1);
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        bindHolderImages(i);
                    }
                }
                // Updated only while adapter and layoutManager exist, so the drag-from-idle check
                // compares against the last state seen with them present.
                lastScrollState = newState;
            }
        }

        // Only VideoNormalHolder rows get their video and channel images loaded; other holder
        // types and positions with no bound holder are skipped.
        private void bindHolderImages(int position) {
            if (recyclerView != null) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof VideoNormalHolder) {
                    VideoNormalHolder videoHolder = (VideoNormalHolder) holder;
                    videoHolder.loadVideoImage();
                    videoHolder.loadChannelImage();
                }
            }
        }
    };

    /**
     * Forwards taps from adapter rows to the presenter together with the host activity; these
     * calls rely on presenter having been set.
     */
    private SubscribeChannelAdapter.ChannelDetailCallbacks adapterListener = new SubscribeChannelAdapter.ChannelDetailCallbacks() {

        @Override
        public void onChannelClick(Channel channel) {
            presenter.openChannel(activity, channel);
        }

        @Override
        public void onShareVideo(Video video) {
            presenter.shareVideo(activity, video);
        }

        @Override
        public void onFollowChannel(Video video) {
            presenter.followChannel(activity, video);
        }

        // Inside SubscribeChannelActivity the management fragment is added to the current
        // activity; from any other host that activity is started with the value 236.
        @Override
        public void onSeeAllClicked() {
            if (activity instanceof SubscribeChannelActivity) {
                ((SubscribeChannelActivity) activity).addManagementFragment();
            } else {
                SubscribeChannelActivity.start(activity, 236);
            }
        }

        @Override
        public void onVideoDetail(Video video) {
            presenter.showVideoDetail(activity, video);
        }

        @Override
        public void onWatchLater(Video video) {
            presenter.toggleWatchLater(activity, video);
        }

        @Override
        public void onVideoClick(Video video) {
            presenter.openVideo(activity, video);
        }
    };

    /**
     * Runs from onActivityCreated, after onCreateView has bound the views, and starts the first
     * load only when canLoadData() allows it.
     */
    private void initView() {
        // The fragment's own action bar, which holds the back button, is shown only when hosted by
        // SubscribeChannelActivity.
        if (activity instanceof SubscribeChannelActivity) {
            viewActionBar.setVisibility(View.VISIBLE);
        } else {
            viewActionBar.setVisibility(View.GONE);
        }
        items = new ArrayList<>();
        adapter = new SubscribeChannelAdapter(activity);
        // isTabVideo comes from the arguments and is true for pages built by createArguments.
        adapter.setHighlighted(isTabVideo);
        adapter.setListener(adapterListener);
        layoutManager = new LinearLayoutManager(application);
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
        // These texts are set now but only become visible when onChannelsLoaded shows the empty
        // layout.
        tvEmptyTitle.setText(getString(R.string.no_followed_channel));
        tvEmptyDes.setText(getString(R.string.no_followed_channel_des));

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        if (canLoadData()) {
            // Makes refreshRunnable show the spinner for this first load.
            refreshOnShow = true;
            swipeRefreshLayout.post(refreshRunnable);
        }
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Ends a load started by refreshRunnable or load-more so the next one can start, and stops the
     * next refreshRunnable from showing the spinner unless it is asked for again.
     */
    @Override
    public void onVideosLoadComplete() {
        loading = false;
        refreshOnShow = false;
    }

    /**
     * Rebuilds items from scratch for each result: header first if any, then one row per video
     * carrying its index, or one EMPTY row when the list is empty, then the footer when hasMore is
     * true. It then enables pull-to-refresh, stops the spinner and hides the empty layout.
     */
    @Override
    public void showVideos(ArrayList videoItems, boolean hasMore) {
        this.hasMore = hasMore;
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }

        if (headerItem != null) {
            items.add(headerItem);
        }

        if (ListUtils.isNotEmpty(videoItems)) {
            for (int i = 0; i < videoItems.size(); i++) {
                Video video = (Video) videoItems.get(i);
                items.add(VideoNormalHolder.VideoObject.createItem(video, i, activity));
            }
        } else {
            BaseItemAdapter.ItemObject emptyObj = new BaseItemAdapter.ItemObject();
            emptyObj.setType(BaseItemAdapter.ItemType.EMPTY);
            items.add(emptyObj);
        }

        // Removing before the optional add keeps the footer at most once and always last.
        items.remove(loadMoreItem);
        if (hasMore) {
            items.add(loadMoreItem);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            adapter.setItems(items);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        // initial size is small => auto call loadMore
        if (this.hasMore && items != null && items.size() < 20) {
            // For example, header plus 8 videos plus footer is 10 items, under 20, so the next
            // page is asked for at once; onLoadMore only proceeds if loading is already false by
            // then.
            if (scrollListener != null && recyclerView != null) {
                scrollListener.onLoadMore(recyclerView);
            }
        }
    }

    /**
     * Clears the same flags as onVideosLoadComplete, so whichever load finishes first lets a new
     * refreshRunnable or load-more start.
     */
    @Override
    public void onChannelsLoadComplete() {
        loading = false;
        refreshOnShow = false;
    }

    /**
     * Shows the no-followed-channel state, with the texts set in initView and the empty-channel
     * image, and enables pull-to-refresh; a later showVideos hides the empty layout again.
     */
    @Override
    public void onChannelsLoaded() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (tvEmptyTitle != null) {
            tvEmptyTitle.setVisibility(View.VISIBLE);
        }
        if (tvEmptyDes != null) {
            tvEmptyDes.setVisibility(View.VISIBLE);
        }
        if (imgType != null) {
            imgType.setVisibility(View.VISIBLE);
            imgType.setImageResource(R.drawable.ic_empty_channel);
        }
    }

    /**
     * Shows the empty layout with the network text and the retry button; retry goes through
     * onViewClicked, which posts refreshRunnable again.
     */
    @Override
    public void onLoadVideosError() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (tvEmptyNetwork != null) {
            tvEmptyNetwork.setVisibility(View.VISIBLE);
        }
        if (btnEmptyRetryData != null) {
            btnEmptyRetryData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the old header for one built from the new channels at index 0, pushes the list to the
     * adapter, then scrolls to the top so the channel row is in view.
     */
    @Override
    public void showChannels(ArrayList channels) {
        items.remove(headerItem);
        headerItem = ChannelHeaderHolder.ChannelListObject.createChannelsItem(channels);
        items.add(0, headerItem);
        adapter.setItems(items);
        if (layoutManager != null && recyclerView != null) {
            // A scroll failure is only printed, so the list update above stays in place.
            try {
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the selected channel's new-video flag onto the header channel with the same id, then
     * passes items to the adapter again so the header redraws. Nothing changes when there is no
     * header; with no matching id the flags stay as they were.
     */
    @Override
    public void onChannelSelected(Channel selectedChannel) {
        if (headerItem != null) {
            final BaseItemAdapter.ItemInfo itemInfo = headerItem.getInfo();
            if (itemInfo instanceof ChannelHeaderHolder.ChannelListObject) {
                final ArrayList<Channel> channels = ((ChannelHeaderHolder.ChannelListObject) itemInfo).getChannels();
                if (ListUtils.isNotEmpty(channels)) {
                    for (Channel channel : channels) {
                        if (channel.getId().equals(selectedChannel.getId())) {
                            channel.setHaveNewVideo(selectedChannel.isHaveNewVideo());
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.setItems(items);
            }
        }
    }

    /**
     * Handing the fragment out sets fragmentRequested, which onCreate otherwise sets from
     * is_tab_video.
     */
    @Override
    public Fragment getFragment() {
        fragmentRequested = true;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Injects dependencies through component, prepares the placeholder header and the shared
     * footer, reads the arguments and registers with the music module's cache. Views do not exist
     * yet, so list setup waits for initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        component.injectSubscribeDetail(this);
        headerItem = ChannelHeaderHolder.ChannelListObject.createChannelsItem(new ArrayList<>());
        loadMoreItem = new BaseItemAdapter.ItemObject();
        loadMoreItem.setId(String.valueOf(System.currentTimeMillis()));
        loadMoreItem.setInfo(new BaseItemAdapter.EmptyItemInfo());
        loadMoreItem.setType(BaseItemAdapter.ItemType.LOAD_MORE);

        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            isTabVideo = getArguments().getBoolean("is_tab_video");
            // a page of the video tab's pager (createArguments) is requested by that pager
            fragmentRequested = isTabVideo;
        }

        subscriptionManager = application.getMusicModule().getCache();
        subscriptionManager.register(this);
    }

    /**
     * ButterKnife.bind fills the bound fields and click handlers; the Unbinder is kept so
     * onDestroyView can release them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe_channel, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels any refreshRunnable still queued on swipeRefreshLayout before unbinding, because
     * removeCallbacks needs that view reference; then unregisters from the cache and disposes the
     * presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeRefreshLayout != null && refreshRunnable != null) {
            swipeRefreshLayout.removeCallbacks(refreshRunnable);
        }
        if (subscriptionManager != null) {
            subscriptionManager.unregister(this);
        }
        if (presenter != null) {
            presenter.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
    }

    /**
     * Answers a video update by opening the save dialog for that video, passing this fragment
     * along.
     */
    @Override
    public void updateVideo(Video video) {
        MoreOptionsDialogs.showVideoSaveDialog(activity, video, this);
    }

    /**
     * Acts on an object according to tagId. It returns early when the activity is gone or
     * finishing or object is null, and anonymous users get the login popup for every tag except
     * 654.
     */
    @Override
    public void onItemAction(Object object, int tagId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (object == null) {
            return;
        }
        if (tagId != 654 && ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showLoginPopup();
            return;
        }
        switch (tagId) {
            // Shares any object type; the other handled tags act only on a Video and ignore
            // anything else.
            case 192:
                ShareUtils.shareObject(activity, object);
                break;
            // Converts the video to a feed model and logs a LIKE action for its content URL; only
            // success shows a toast, while errors are just logged.
            case 655:
                if (object instanceof Video) {
                    Video video = (Video) object;
                    FeedModelOnMedia feed = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
                    new WSOnMedia(application).logActionApp(feed.getFeedContent().getUrl(), "",
                            feed.getFeedContent(),
                            FeedModelOnMedia.ActionLogApp.LIKE, "",
                            feed.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback() {
                                public void onSuccess(String msg, String result) {
                                    // The activity may be gone by the time the response arrives.
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.showToastResAsync(R.string.add_favorite_success);
                                }

                                @Override
                                public void onData(String msg, Object object) {
                                    onSuccess(msg, (String) object);
                                }

                                @Override
                                public void onError(String s) {
                                    Logger.logInfo(TAG, s);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
                break;

            // Saves the video to the library cache unless it is already there, and shows the toast
            // in both cases.
            case 670:
                if (object instanceof Video) {
                    Video video = (Video) object;
                    VideoCache.getInstance((ApplicationController) activity.getApplication()).saveIfNotSaved(video);
                    activity.showToastResAsync(R.string.videoSavedToLibrary);
                }
                break;

            // Adds the video to the watch-later cache if absent, again with the toast in both
            // cases.
            case 656:
                if (object instanceof Video) {
                    Video video = (Video) object;
                    VideoCache.getInstance((ApplicationController) activity.getApplication()).saveLaterIfAbsent(video);
                    activity.showToastResAsync(R.string.add_later_success);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts the load when the page becomes visible and canLoadData() allows it; the
     * swipeRefreshLayout check skips calls that arrive before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (canLoadData()) {
            if (swipeRefreshLayout != null) {
                refreshOnShow = true;
                swipeRefreshLayout.post(refreshRunnable);
            }
        }
    }

    /**
     * Retry posts refreshRunnable with the spinner shown; back hands over to the activity's back
     * handling.
     */
    @OnClick({R.id.iv_back, R.id.empty_retry_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_retry_button:
                if (swipeRefreshLayout != null && refreshRunnable != null) {
                    refreshOnShow = true;
                    swipeRefreshLayout.post(refreshRunnable);
                }
                break;

            case R.id.iv_back:
                activity.onBackPressed();
                break;

            default:
                break;
        }
    }

    private static final String TAG = "SubscribeChannelFragment";
}
