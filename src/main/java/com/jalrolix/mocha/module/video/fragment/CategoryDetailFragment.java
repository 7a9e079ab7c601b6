/*
 * Shows one video category as a paged, pull-to-refresh list with an optional channel row on top.
 * The TabModel arrives through the arguments set by newInstance. Once onActivityCreated has
 * fetched the video API, loadVideos and loadChannels send requests. Their callbacks rewrite the
 * items list the adapter renders and then notify it. Paging moves offset forward in steps of 20
 * through onLoadMore, and the loading and requesting flags allow one video request and one channel
 * request at a time. Row clicks and option-menu codes open videos or channels, share, save, or log
 * a like.
 */
package com.jalrolix.mocha.module.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.LoadingView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback2.ItemActionListener2;
import app.database.VideoCache;
import app.model3.ItemData;
import app.model3.TabModel;

import music.MusicStateManager;

import listener.ActionListener;

import app.video.VideoListAdapter;

import app.section.SectionClickListener;

import java.util.ArrayList;

public class CategoryDetailFragment extends TabLayoutFragment implements ActionListener, SwipeRefreshLayout.OnRefreshListener,
        SectionClickListener, BaseRecyclerAdapter.LoadMoreListener,
        ItemActionListener2 {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private LinearLayoutManager layoutManager;
    /**
     * Start index of the next video page: 0 means the reply replaces the list, and each load-more
     * adds 20.
     */
    private int offset;
    /**
     * Reset to empty on every fresh load or refresh and passed along with related-video requests.
     */
    private String searchKey;

    /**
     * ItemData rows handed to the adapter in initViews; the callbacks change this list and then
     * call notifyDataSetChanged.
     */
    private ArrayList items;
    private VideoListAdapter adapter;
    /**
     * True only after a page returned at least 20 videos; loadVideos clears it before each
     * request, so load-more stays off until a full page arrives.
     */
    private boolean hasMore;
    /**
     * Set while a video request is pending and cleared in the video callback's onComplete; it
     * blocks new loads and load-more.
     */
    private boolean loading;
    /**
     * The same guard for channel requests, cleared in the channel callback's onComplete.
     */
    private boolean requesting;
    private TabModel category;
    /**
     * The current channel row (type 2), kept so a first-page reload can put it back at the top; it
     * is null after a channel reply with no channels.
     */
    private ItemData channelItem;
    /**
     * Set by pull-to-refresh, passed to the follow request, and reset in onComplete.
     */
    private boolean refreshing = false;
    /**
     * Both callbacks are created on first use and reused for every later request.
     */
    private ApiDataCallback videoCallback = null;
    private ApiDataCallback channelCallback = null;

    private VideoCallback videoApi;
    private MusicStateManager mediaManager;

    private void initChannelCallback() {
        if (channelCallback == null) {
            channelCallback = new ApiDataCallback() {

                @Override
                public void onData(String requestId, Object data) {
                    handleChannels(requestId, (ArrayList) data);
                }

                @SuppressWarnings({"unchecked"})
                public void handleChannels(String requestId, ArrayList channels) {
                    if (items == null) {
                        items = new ArrayList();
                    }
                    // Insert the channel row after a leading header, dropping a previous channel row
                    int index = 0;
                    // The scan looks at positions 0 to 2 at most. With [type 1, type 6, type 6],
                    // index becomes 1 and the loop stops at i = 2, so the channel row goes under
                    // the header. With [type 2, type 5, ...], the old channel row at 0 is removed
                    // and index stays 0.
                    for (int i = 0; i < items.size(); i++) {
                        if (((ItemData) items.get(i)).getType() == 1)
                            index = i + 1;
                        else if (((ItemData) items.get(i)).getType() == 2) {
                            items.remove(i);
                            break;
                        } else if (i >= 2) {
                            break;
                        }
                    }

                    if (ListUtils.isNotEmpty(channels)) {
                        channelItem = new ItemData();
                        channelItem.setType(2);
                        // With an empty requestId the row's link is the trending-channel string;
                        // otherwise the request id itself is stored as the link.
                        if (TextUtils.isEmpty(requestId)) {
                            if (resources != null)
                                channelItem.setLink(resources.getString(R.string.trending_channel));
                        } else channelItem.setLink(requestId);
                        channelItem.getItems().addAll(channels);
                        items.add(index, channelItem);
                    } else {
                        // When there are no channels, no row is added and channelItem is cleared,
                        // so later first-page reloads put none back.
                        channelItem = null;
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String s) {

                }

                @Override
                public void onComplete() {
                    // Clearing requesting lets the next loadChannels go ahead; the loading view is
                    // hidden only when rows exist, leaving the video path's empty or retry state
                    // in place otherwise.
                    requesting = false;
                    hidden = true;
                    if (ListUtils.isNotEmpty(items) && loadingView != null)
                        loadingView.hideAll();
                }
            };
        }
    }

    private void initVideoCallback() {
        if (videoCallback == null) {
            videoCallback = new ApiDataCallback() {

                @SuppressWarnings({"unchecked"})
                public void handleVideos(String requestId, ArrayList videos) {
                    if (recyclerView != null) {
                        // Halts any fling in progress before the whole data set changes under it.
                        recyclerView.stopScroll();
                    }

                    if (items == null)
                        items = new ArrayList();

                    boolean hasChannel = false;
                    // A first page (offset 0) rebuilds the list from scratch, keeping only the
                    // current channel row at position 0; later pages append.
                    if (offset == 0) {
                        items.clear();
                        if (channelItem != null) {
                            items.add(0, channelItem);
                            hasChannel = true;
                        }
                    }
                    if (ListUtils.isNotEmpty(videos)) {
                        // Example: with a channel row and three videos on page one, the list
                        // becomes [channel, type 5 header titled with the category, video, video,
                        // video] and hasMore is false.
                        if (hasChannel) {
                            ItemData channelHeader = new ItemData();
                            channelHeader.setType(5);
                            channelHeader.setLink(category.getTitle());
                            items.add(channelHeader);
                        }
                        for (Object object : videos) {
                            if (object != null) {
                                ItemData item = new ItemData();
                                item.setType(6);
                                item.setData(object);
                                items.add(item);
                            }
                        }
                        // Khi video tra ve item lon hon hoac bang page size thi show load more
                        hasMore = (videos.size() >= 20);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // If the list is still empty after this page, the empty state shows; otherwise
                    // the loading view is hidden.
                    if (ListUtils.isEmpty(items)) {
                        if (loadingView != null) loadingView.showEmpty();
                    } else {
                        if (loadingView != null) loadingView.hideAll();
                    }
                }

                @Override
                public void onError(String s) {
                    // A failed first page still clears old videos but keeps the channel row, while
                    // a failed later page leaves the list alone; retry is offered only when
                    // nothing is left to show.
                    if (offset == 0) {
                        if (items == null)
                            items = new ArrayList();
                        items.clear();
                        if (channelItem != null) {
                            items.add(0, channelItem);
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }

                    if (ListUtils.isEmpty(items)) {
                        if (loadingView != null) loadingView.showRetry();
                    } else {
                        if (loadingView != null) loadingView.hideAll();
                    }
                }

                @Override
                public void onComplete() {
                    // Runs after data or error. It releases the loading guard, so refresh, retry
                    // and load-more can send again, and it stops the pull spinner.
                    refreshing = false;
                    loading = false;
                    hidden = true;
                    stopRefreshing();
                }

                @Override
                public void onData(String requestId, Object data) {
                    handleVideos(requestId, (ArrayList) data);
                }
            };
        }
    }

    private void refreshData() {
        // The full-screen loading view is shown only when there is nothing on screen yet.
        loadVideos(ListUtils.isEmpty(items));
        loadChannels();
    }

    private void loadChannels() {
        // Channels are fetched only for a selected category, not while a channel request is
        // pending, and not before onActivityCreated has set videoApi.
        if (!category.isSelected() || requesting || videoApi == null) {
            return;
        }
        requesting = true;
        initChannelCallback();
        videoApi.requestVideoFeed(false, category.getId(), 0, 20, channelCallback);
    }

    private void loadVideos(boolean isShowLoadingView) {
        // A pending request or a missing videoApi makes this a no-op, so calls from
        // setUserVisibleHint that come before onActivityCreated are dropped.
        if (loading || videoApi == null) {
            return;
        }

        loading = true;
        hasMore = false;

        // Loading with the loading view is a fresh start: offset and searchKey are reset, so the
        // reply replaces the list.
        if (isShowLoadingView) {
            if (loadingView != null) loadingView.showLoading();
            offset = 0;
            searchKey = "";
        }

        initVideoCallback();

        // The category type picks the endpoint. Types 3 and 2 ask for related videos with "2" and
        // "1", type 1 asks for followed videos and passes the refreshing flag, and other types
        // send nothing.
        switch (category.getType()) {
            case 3:
                videoApi.requestVideoRelated(category.getId(), offset, 20, searchKey, "2", videoCallback);
                break;
            case 2:
                videoApi.requestVideoRelated(category.getId(), offset, 20, searchKey, "1", videoCallback);
                break;
            case 1:
                videoApi.requestVideoFollow(category.getId(), offset, 20, refreshing, videoCallback);
                break;
        }
    }

    /**
     * Stores the category under "DATA"; initViews reads it back from the arguments.
     */
    public static CategoryDetailFragment newInstance(TabModel category) {
        Bundle args = new Bundle();
        args.putSerializable("DATA", category);
        CategoryDetailFragment page = new CategoryDetailFragment();
        page.setArguments(args);
        return page;
    }

    private void playVideo(Video video) {
        // Nothing opens unless the video, activity and application are all present.
        if (video != null && activity != null && application != null) {
            application.getPushFacade().getUtils().openVideo(activity, video);
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void initViews() {
        Bundle extras = getArguments();
        if (extras != null) {
            category = (TabModel) extras.getSerializable("DATA");
        }

        // Retry reloads videos from scratch behind the loading view and asks for channels again.
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                loadVideos(true);
                loadChannels();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getSelectedTextColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        // Reuses the existing list object when the view is rebuilt, emptying it before the new
        // adapter receives it.
        if (items == null) items = new ArrayList<>();
        else items.clear();

        adapter = new VideoListAdapter(activity);
        adapter.setItems(items);
        adapter.setListener(this);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        BaseRecyclerAdapter.setupPrefetchList(
                activity,
                recyclerView,
                layoutManager,
                adapter,
                true,
                2
        );
        // Reaching the end of the list calls onLoadMore.
        BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_content_v2;
    }

    @Override
    public void onClickVideo(Object entry, int position) {
        // Accepts either an ItemData row wrapping a Video or a bare Video; any other entry is
        // ignored.
        if (entry instanceof ItemData) {
            ItemData item = (ItemData) entry;
            if (item.getData() instanceof Video)
                playVideo((Video) item.getData());
        } else if (entry instanceof Video) {
            playVideo((Video) entry);
        }
    }

    @Override
    public void onClickMoreVideo(Object entry, int position) {
        if (entry instanceof ItemData) {
            ItemData item = (ItemData) entry;
            // This fragment is passed as the dialog listener, so the chosen option comes back
            // through onItemAction.
            if (item.getData() instanceof Video)
                MoreOptionsDialogs.showVideoSaveDialog(activity, (Video) item.getData(), this);
        } else if (entry instanceof Video) {
            MoreOptionsDialogs.showVideoSaveDialog(activity, (Video) entry, this);
        }
    }

    @Override
    public void onClickChannelVideo(Object entry, int position) {
        // The channel comes from the clicked video; when there is none, nothing opens.
        Channel channel = null;
        if (entry instanceof ItemData) {
            ItemData item = (ItemData) entry;
            if (item.getData() instanceof Video)
                channel = (((Video) item.getData()).getChannel());
        } else if (entry instanceof Video) {
            channel = (((Video) entry).getChannel());
        }
        if (channel != null)
            application.getPushFacade().getUtils().openChannel(activity, channel);
    }

    @Override
    public void onClickChannel(Object entry, int position) {
        if (entry instanceof Channel)
            application.getPushFacade().getUtils().openChannel(activity, (Channel) entry);
    }

    @Override
    public void onClickMoreItem(Object entry, int menuId) {
        // Clicks are ignored once the activity is gone or finishing, or when there is no entry.
        if (activity == null || activity.isFinishing()) return;
        if (entry == null) return;
        switch (menuId) {
            // Code 192 shares any entry; the other codes act only on a Video and do nothing for
            // other types.
            case 192: {
                ShareUtils.shareObject(activity, entry);
                break;
            }
            case 670:
                if (entry instanceof Video) {
                    // Saves to the library only if the video is not there yet, then confirms with
                    // a toast.
                    VideoCache.getInstance((ApplicationController) activity.getApplication()).saveIfNotSaved((Video) entry);
                    activity.showToastResAsync(R.string.videoSavedToLibrary);
                }
                break;
            case 655:
                if (entry instanceof Video) {
                    // Converts the video to a feed model and logs a LIKE action with its URL and
                    // row id; the success toast appears only when the call returns data.
                    FeedModelOnMedia feedModelOnMedia = FeedModelOnMedia.convertVideoToFeedModelOnMedia((Video) entry);
                    WSOnMedia wsOnMedia = new WSOnMedia(application);
                    wsOnMedia.logActionApp(feedModelOnMedia.getFeedContent().getUrl(), "",
                            feedModelOnMedia.getFeedContent(),
                            FeedModelOnMedia.ActionLogApp.LIKE,
                            "", feedModelOnMedia.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo,
                            new ApiDataCallback() {
                                @Override
                                public void onData(String requestId, Object data) {
                                    showFavoriteSuccess(requestId, (String) data);
                                }

                                @Override
                                public void onError(String s) {

                                }

                                @Override
                                public void onComplete() {

                                }

                                public void showFavoriteSuccess(String requestId, String link) {
                                    if (activity != null)
                                        activity.showToastResAsync(R.string.add_favorite_success);
                                }
                            });
                }
                break;
            case 656:
                if (entry instanceof Video) {
                    // Adds the video to the watch-later store if absent and confirms with a toast.
                    VideoCache.getInstance((ApplicationController) activity.getApplication()).saveLaterIfAbsent((Video) entry);
                    activity.showToastResAsync(R.string.add_later_success);
                }
                break;
        }
    }

    @Override
    public void onClickMoreChannel(Object output, int type) {
        // The share/favorite dialog opens only for Channel outputs.
        if (output instanceof Channel)
            MoreOptionsDialogs.showShareFavoriteDialog(activity, output, this);
    }

    @Override
    public void onClickSection(ItemData entry, int id) {

    }

    public void stopRefreshing() {
        // The bound views may already be null here, because callbacks can finish after the view is
        // gone.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after a full first page, offset goes from 0 to 20 and loadVideos(false)
        // appends. The next call is accepted only after onComplete has cleared loading and that
        // page also held 20 or more videos.
        if (hasMore && !loading) {
            offset += 20;
            Logger.logVerbose(tag, "onLoadMore loadData ...");
            loadVideos(false);
        }
    }

    @Override
    public void onInternetChanged() {
        Logger.logVerbose(tag, "onInternetChanged");
        // Reloads only when connected and visible; the request guards stop duplicates.
        if (NetworkHelper.isConnected(activity) && isVisibleToUser()) {
            loadVideos(ListUtils.isEmpty(items));
            loadChannels();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers with the media manager here; onDestroyView removes the listener again.
        mediaManager = application.getCallbackHandler();
        if (mediaManager != null) mediaManager.addListener(this);

        videoApi = application.getPushFacade().getVideoApi();
        // videoApi is set first because every load returns early without it; the first fetch runs
        // 300 ms later on this thread's looper.
        new Handler().postDelayed(this::refreshData, 300L);
    }

    @Override
    public void onDestroyView() {
        if (mediaManager != null) {
            mediaManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh during a pending load just hides the spinner. Otherwise it restarts from
        // offset 0, so the reply replaces the list.
        if (loading) {
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        } else {
            refreshing = true;
            offset = 0;
            searchKey = "";
            loadVideos(ListUtils.isEmpty(items));
            loadChannels();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a load; the loading and requesting guards keep repeated
        // visibility changes from stacking requests.
        if (isVisibleToUser()) {
            loadVideos(ListUtils.isEmpty(items));
            loadChannels();
        }
    }

    @Override
    public int getSelectedTextColor() {
        // The same color tints the pull-to-refresh spinner in initViews.
        return ContextCompat.getColor(activity, R.color.home_tab_video);
    }

    /** Section rows send their ItemData here; the options dialogs send the chosen menu code. */
    @Override
    public void onItemAction(Object data, int action) {
        if (data instanceof ItemData) SectionClickListener.super.onItemAction(data, action);
        else onClickMoreItem(data, action);
    }
}
