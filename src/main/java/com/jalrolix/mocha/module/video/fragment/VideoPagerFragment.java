/*
 * Builds one vertical feed for a video category tab: a banner slider, suggestion, channel,
 * new-video and box-header rows above paged video rows, all held in the shared items list that
 * VideoListAdapter draws. Each kind of row comes from its own asynchronous request, guarded by its
 * own in-flight flag so that overlapping calls are dropped. Each callback splices its row into the
 * top of items by scanning the first few rows, then calls notifyDataSetChanged. Loads start
 * together from the delayed first load, from a visibility change, from a connectivity change, from
 * retry and from pull-to-refresh, and the suggestion and new-video requests run only on the hot
 * tab. Taps on rows lead to dialogs, channel screens or playback, and the dialogs send their menu
 * codes back to onMenuAction.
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
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.model.tab_video.VideoBannerItem;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.LoadingView;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import app.database.VideoCache;

import app.adapter2.BaseRecyclerAdapter;

import app.model3.ItemData;
import app.model3.TabModel;

import music.MusicStateManager;

import app.video.VideoListAdapter;

import java.util.ArrayList;
import java.util.Collections;

import listener.ActionListener;
import listener.TabReselectListener;

import app.callback2.ItemActionListener2;
import app.callback2.DebouncedClickListener;

import app.backend.BackendReporter;

import bundle.BundleBuilder;

import app.section.SectionClickListener;

public class VideoPagerFragment extends TabLayoutFragment implements ActionListener, SwipeRefreshLayout.OnRefreshListener, SectionClickListener, BaseRecyclerAdapter.LoadMoreListener,
        ItemActionListener2, TabReselectListener {

    /**
     * Used both as the request size and as the offset step in onLoadMore; a page that returns at
     * least this many objects sets hasMore.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoCallback videoApi;
    /**
     * Paging cursor sent with each request; a fresh load resets it to "" together with pageOffset.
     */
    private String nextPageToken;
    /**
     * Offset of the current video page; 0 tells the video callbacks to rebuild items from scratch
     * rather than append.
     */
    private int pageOffset;
    private boolean hasMore;
    /**
     * Rows shown by the adapter, which receives this list in initViews; callbacks change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<ItemData> items;
    private VideoListAdapter adapter;
    /**
     * Each loaded flag is cleared when its load starts and set again in that request's onComplete.
     */
    private boolean videosLoaded;
    private boolean suggestionsLoaded;
    private boolean newVideosLoaded;
    private boolean channelsLoaded;
    /**
     * In-flight flags: while one is true, the matching load method returns without sending a
     * second request, and onComplete clears it.
     */
    private boolean loadingVideos;
    private boolean loadingSections;
    private boolean loadingNewVideos;
    private boolean loadingSuggestions;
    private MusicStateManager syncManager;
    private int position = -1;
    private String categoryId = "";
    /**
     * Section rows are kept here across loads so that a first-page rebuild in loadVideos can put
     * them back in a fixed order without fetching them again.
     */
    private ItemData bannerSection;
    private ItemData channelSection;
    private ItemData suggestSection;
    private ItemData newVideosSection;
    private ItemData boxSection;
    private ItemData extraSection;
    private boolean isHotTab = false;
    private boolean isRefreshing = false;
    /**
     * videoCount counts the video rows appended so far; a load that shows the spinner resets it
     * and extraCount to 0.
     */
    int videoCount = 0, extraCount = 0;

    /**
     * Packs tab arguments. initViews reads "categoryId", "position" and "TYPE", and a "TYPE" value
     * of "hot" turns the tab into the hot tab; "CURRENT_POSITION" is not read in this class.
     */
    public static Bundle newArguments(int position, int isFollowing, String categoryId, String channelId) {
        BundleBuilder builder = new BundleBuilder();
        return builder.putInt("position", position)
                .putInt("CURRENT_POSITION", isFollowing)
                .putString("categoryId", categoryId)
                .putString("TYPE", channelId)
                .build();
    }

    /**
     * Shows the spinner and restarts paging only when the list is empty, so a reload keeps the
     * rows already on screen.
     */
    private void reloadAll() {
        loadVideos(ActivityUtils2.isEmpty(items));
        loadChannels();
        if (isHotTab) {
            loadSuggestions();
            loadNewVideos();
            loadAds();
        }
    }

    private void openVideo(Video video, Object o) {
        application.getPushFacade().getUtils().openVideo(activity, video);
    }

    /**
     * Fetches channels for the category and places them as a single row of type 2.
     */
    private void loadChannels() {
        channelsLoaded = false;
        // channelsLoaded has already been cleared at this point, even when the call is dropped.
        if (loadingSections || videoApi == null) return;

        loadingSections = true;

        videoApi.requestVideoFeed(isHotTab, categoryId, 0, 20, new ApiDataCallback<ArrayList<Channel>>() {


            @Override
            public void onData(String title, ArrayList<Channel> channels) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                // index becomes the insert position: it counts banner (7) and suggestion (1) rows.
                // An old channel row (2) is removed so that the new one replaces it, and the scan
                // stops after row 5. For example, with rows [7,1,2,6], i=0 and i=1 raise index to
                // 2, i=2 removes the old channel row, and the new row goes back in at 2.
                int index = 0;

                // the channel box goes after the banner and suggestion boxes at the top
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 7
                            || items.get(i).getType() == 1) {
                        index = index + 1;
                    } else {
                        if (items.get(i).getType() == 2) {
                            items.remove(i);
                            break;
                        }
                        if (i > 4) break;
                    }
                }

                // The box header is repositioned only on a non-hot tab, after videos have loaded,
                // when a box row exists and the list has more than one row.
                boolean needToAddBoxSection =
                        !isHotTab
                        && items != null && items.size() > 1
                        && videosLoaded && boxSection != null;

                // An empty or failed channel result still removes the old channel row in the scan
                // above and leaves channelSection null, so a later rebuild omits it.
                if (ActivityUtils2.isNotEmpty(channels)) {
                    channelSection = new ItemData();
                    channelSection.setName(categoryId);
                    channelSection.setType(2);
                    if (TextUtils.isEmpty(title)) {
                        if (resources != null) {
                            channelSection.setLink(resources.getString(R.string.trending_channel));
                        }
                    } else {
                        channelSection.setLink(title);
                    }
                    channelSection.getItems().addAll(channels);
                    items.add(index, channelSection);

                    if (needToAddBoxSection) {
                        int postionAdd = 0;
                        // Places the box header after the banner and channel rows and removes the
                        // old one first. For example, with [2,5,6], i=0 gives postionAdd 1, i=1
                        // removes the box, and the box is re-added at 1.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == 7
                                    || items.get(i).getType() == 2) {
                                postionAdd = postionAdd + 1;
                            } else {
                                if (items.get(i).getType() == 5) {
                                    items.remove(i);
                                    break;
                                }
                                if (i > 4) break;
                            }
                        }
                        items.add(postionAdd, boxSection);
                    }

                } else {
                    channelSection = null;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onComplete() {
                channelsLoaded = true;
                loadingSections = false;
                hidden = true;
                // Hides the loading view only when rows exist, so an empty list keeps the empty or
                // retry state that loadVideos chose.
                if (ActivityUtils2.isNotEmpty(items)) {
                    if (loadingView != null) loadingView.hideAll();
                }
            }

        });

    }

    /**
     * Loads one page of videos. showLoading also acts as the reset switch; when it is false,
     * pageOffset and nextPageToken keep the values set by onLoadMore or onRefresh.
     */
    private void loadVideos(boolean showLoading) {
        videosLoaded = false;
        if (loadingVideos) return;
        if (videoApi == null) return;
        loadingVideos = true;
        hasMore = false;

        if (showLoading) {
            if (loadingView != null) {
                loadingView.showLoading();
            }
            pageOffset = 0;
            nextPageToken = "";
            videoCount = 0;
            extraCount = 0;
        }

        // The hot tab asks the related endpoint for type "1"; loadNewVideos uses the same endpoint
        // with "2".
        String type = isHotTab ? "1" : "";
        videoApi.requestVideoRelated(categoryId, pageOffset, PAGE_SIZE, nextPageToken, type, new ApiDataCallback<ArrayList<Object>>() {

            @Override
            public void onData(String title, ArrayList<Object> objects) {
                if (recyclerView != null) {
                    // Halts any running scroll before the rows under it are replaced.
                    recyclerView.stopScroll();
                }
                if (items == null) {
                    items = new ArrayList<>();
                }

                boolean needToAddBoxSection = false;
                // On the first page, items is rebuilt from the cached sections. The hot tab order
                // is banner, suggestions, channels, new videos, extra, then the box header. Other
                // tabs get the box header only when a channel row exists.
                if (pageOffset == 0) {
                    items.clear();
                    if (isHotTab) {
                        if (bannerSection != null) {
                            items.add(bannerSection);
                        }
                        if (suggestSection != null) {
                            items.add(suggestSection);
                        }
                        if (channelSection != null) {
                            items.add(channelSection);
                        }
                        if (newVideosSection != null) {
                            items.add(newVideosSection);
                        }
                        if (extraSection != null) {
                            items.add(extraSection);
                        }
                        needToAddBoxSection = true;
                    } else {
                        if (channelSection != null) {
                            items.add(channelSection);
                            needToAddBoxSection = true;
                        }
                    }
                    // A new box header is made on every first page; its title comes from the
                    // server or, when the title is empty, from a string resource chosen by tab
                    // type.
                    boxSection = new ItemData();
                    boxSection.setName(categoryId);
                    boxSection.setType(5);
                    if (TextUtils.isEmpty(title)) {
                        if (resources != null) {
                            boxSection.setLink(resources.getString(isHotTab ? R.string.box_hot_video : R.string.box_new_video));
                        }
                    } else {
                        boxSection.setLink(title);
                    }
                }

                if (ActivityUtils2.isNotEmpty(objects)) {
                    // The box header is added only when the page returned objects, so an empty
                    // first page shows no header.
                    if (needToAddBoxSection) {
                        items.add(boxSection);
                    }
                    for (Object obj : objects) {
                        // A banner object replaces a banner already at index 0, which keeps
                        // exactly one slider at the top, and it is cached for later rebuilds.
                        // Every other non-null object is appended as a type 6 video row.
                        if (obj instanceof VideoBannerItem) {
                            // keep a single banner slider at the top of the list
                            if (ActivityUtils2.isNotEmpty(items) && items.get(0) != null && items.get(0).getType() == 7) {
                                items.remove(0);
                            }
                            bannerSection = new ItemData();
                            bannerSection.setType(7);
                            bannerSection.setData(obj);
                            items.add(0, bannerSection);
                        } else {
                            if (obj != null) {
                                ItemData data = new ItemData();
                                data.setType(6);
                                data.setData(obj);
                                items.add(data);
                                videoCount++;
                            }
                        }
                    }
                    // For example, 20 objects set hasMore to true and 19 set it to false. An empty
                    // page leaves the false value set at the start.
                    hasMore = objects.size() >= PAGE_SIZE;
                }

                if (adapter != null) adapter.notifyDataSetChanged();

                if (ActivityUtils2.isEmpty(items)) {
                    if (loadingView != null) loadingView.showEmpty();
                    return;
                }
                if (loadingView != null) loadingView.hideAll();
            }

            // On a first-page failure the list keeps only the cached sections, so rows from the
            // other requests survive. The retry view appears only when nothing at all is left.
            @Override
            public void onError(String s) {
                if (pageOffset == 0) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.clear();
                    if (isHotTab) {
                        if (bannerSection != null) {
                            items.add(bannerSection);
                        }
                        if (suggestSection != null) {
                            items.add(suggestSection);
                        }
                        if (channelSection != null) {
                            items.add(channelSection);
                        }
                        if (newVideosSection != null) {
                            items.add(newVideosSection);
                        }
                        if (extraSection != null) {
                            items.add(extraSection);
                        }
                    } else {
                        if (channelSection != null) {
                            items.add(0, channelSection);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (ActivityUtils2.isEmpty(items)) {
                    if (loadingView != null) loadingView.showRetry();
                    return;
                }
                if (loadingView != null) loadingView.hideAll();
            }

            @Override
            public void onComplete() {
                // Ends a pull-to-refresh cycle: isRefreshing is cleared only here, after it was
                // passed to any suggestion request started in the same refresh.
                isRefreshing = false;
                videosLoaded = true;
                loadingVideos = false;
                hidden = true;
                stopRefresh();
            }
        });
    }


    private void loadAds() {
    }


    /**
     * Fetches the highlighted new-video row (type 3) from the related endpoint with type "2",
     * reusing the current pageOffset and nextPageToken.
     */
    private void loadNewVideos() {
        newVideosLoaded = false;
        if (loadingNewVideos || videoApi == null) return;

        loadingNewVideos = true;
        String type = isHotTab ? "2" : "";
        videoApi.requestVideoRelated(categoryId, pageOffset, PAGE_SIZE, nextPageToken, type, new ApiDataCallback<ArrayList<Object>>() {
            @Override
            public void onData(String title, ArrayList<Object> objects) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                int index = 0;
                // The insert point comes after banner, suggestion and channel rows; an old
                // new-video row is removed so that it is replaced, and the scan stops after row 5.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 7
                            || items.get(i).getType() == 1
                            || items.get(i).getType() == 2) {
                        index = index + 1;
                    } else {
                        if (items.get(i).getType() == 3) {
                            items.remove(i);
                            break;
                        }

                        if (i > 4) break;
                    }
                }

                if (ActivityUtils2.isNotEmpty(objects)) {
                    newVideosSection = new ItemData();
                    newVideosSection.setName(categoryId);
                    newVideosSection.setType(3);
                    if (TextUtils.isEmpty(title)) {
                        if (resources != null) {
                            newVideosSection.setLink(resources.getString(R.string.box_new_video));
                        }
                    } else {
                        newVideosSection.setLink(title);
                    }
                    newVideosSection.getItems().addAll(objects);
                    newVideosSection.setHighlighted(true);
                    items.add(index, newVideosSection);
                } else {
                    // An empty result also drops the cached banner, so the next first-page rebuild
                    // has no slider until a video page brings a banner again.
                    newVideosSection = null;
                    bannerSection = null;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onComplete() {
                newVideosLoaded = true;
                loadingNewVideos = false;
                hidden = true;
                if (ActivityUtils2.isNotEmpty(items)) {
                    if (loadingView != null) loadingView.hideAll();
                }
            }
        });
    }


    /**
     * Fetches the suggestion row (type 1) from the follow endpoint; isRefreshing tells that
     * request whether it is part of a pull-to-refresh.
     */
    private void loadSuggestions() {
        suggestionsLoaded = false;
        if (loadingSuggestions || videoApi == null) return;
        loadingSuggestions = true;
        videoApi.requestVideoFollow(categoryId, 0, 20, isRefreshing, new ApiDataCallback<ArrayList<Object>>() {
            @Override
            public void onData(String title, ArrayList<Object> objects) {
                if (items == null) {
                    items = new ArrayList<>();
                }

                int index = 0;
                // Suggestions go directly after any banner row; an old suggestion row is removed
                // first, and the scan stops after row 5.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 7) {
                        index = index + 1;
                    } else {
                        if (items.get(i).getType() == 1) {
                            items.remove(i);
                            break;
                        }
                        if (i > 4) break;
                    }
                }

                if (ActivityUtils2.isNotEmpty(objects)) {
                    suggestSection = new ItemData();
                    suggestSection.setName(categoryId);
                    suggestSection.setType(1);
                    if (TextUtils.isEmpty(title)) {
                        if (resources != null) {
                            suggestSection.setLink(resources.getString(R.string.suggest_for_you));
                        }
                    } else {
                        suggestSection.setLink(title);
                    }
                    // The order of the suggestions is shuffled on each load before they are shown.
                    Collections.shuffle(objects);
                    suggestSection.getItems().addAll(objects);
                    suggestSection.setHighlighted(true);
                    items.add(index, suggestSection);
                } else {
                    suggestSection = null;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onComplete() {
                suggestionsLoaded = true;
                loadingSuggestions = false;
                hidden = true;
                if (ActivityUtils2.isNotEmpty(items)) {
                    if (loadingView != null) loadingView.hideAll();
                }
            }
        });
    }

    private void playVideo(Video video) {
        if (video == null || activity == null || application == null) return;
        // For category "1001", the played ids are stored in preferences under "CACHE_IDS". An id
        // already in the list is neither added again nor moved. With 50 stored ids, a new id makes
        // 51 and the oldest, at index 0, is dropped to return to 50.
        if (ActivityUtils2.isEqual(categoryId, "1001")) {
            // remember the last 50 played ids of this category
            ArrayList<String> cacheIds = (ArrayList<String>) AppPreferences.getInstance().getObject("CACHE_IDS", new TypeToken<ArrayList<String>>() {
            }.getType());
            String id = video.getId();
            if (ActivityUtils2.isEmpty(cacheIds)) {
                cacheIds = new ArrayList<>();
            }
            if (ActivityUtils2.hasText(id)) {
                if (!cacheIds.contains(id)) {
                    cacheIds.add(id);
                    if (cacheIds.size() > 50) {
                        cacheIds.remove(0);
                    }
                    AppPreferences.getInstance().putObject("CACHE_IDS", cacheIds);
                }
            }

        }

        video.setCategoryId(categoryId);
        // When an ads-register entry exists for the category, the popup is reported and shown, and
        // the video opens from its callback; otherwise the video opens at once.
        AdsRegisterVip advip = application.getAccountBusiness().getAdsRegisterVip(categoryId);
        if (advip != null) {
            String content = "timestamp=" + System.currentTimeMillis() + "|cateId=" + categoryId;
            BackendReporter.reportError(ApplicationController.getInstance(), "POPUP_VIP", content);
            BackendReporter.showAdsRegister(application, activity, advip, () -> openVideo(video, null));
        } else {
            application.getPushFacade().getUtils().openVideo(activity, video);
        }
    }

    private void scrollToTop() {
        if (layoutManager == null || recyclerView == null) return;
        // Any exception from stopping or scrolling is printed and ignored.
        try {
            recyclerView.stopScroll();
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChannelOpen(Object object, int position) {
        if (object instanceof Channel) {
            application.getPushFacade().getUtils().openChannel(activity, (Channel) object);
        }
    }

    /**
     * Shows the share and favorite dialog, with this fragment as the receiver of the chosen menu
     * code.
     */
    @Override
    public void onChannelFollow(Object object, int position) {
        if (object instanceof Channel) {
            MoreOptionsDialogs.showShareFavoriteDialog(activity, object, this);
        }
    }

    @Override
    public void onChannelMore(Object object, int position) {
        // Accepts either a wrapped row or a bare Video and opens the video's channel when it has
        // one.
        if (object instanceof ItemData) {
            ItemData itemData = (ItemData) object;
            if (itemData.getData() instanceof Video) {
                Channel channel = ((Video) itemData.getData()).getChannel();
                if (channel != null) {
                    application.getPushFacade().getUtils().openChannel(activity, channel);
                }
            }
        } else if (object instanceof Video) {
            Video video = (Video) object;
            Channel channel = video.getChannel();
            if (channel != null) {
                application.getPushFacade().getUtils().openChannel(activity, channel);
            }
        }
    }

    @Override
    public void onVideoClick(Object object, int position) {
        // A tap on a video row opens the save options dialog, whose choice comes back through
        // onMenuAction.
        if (object instanceof ItemData) {
            ItemData item = (ItemData) object;
            if (item.getData() instanceof Video) {
                MoreOptionsDialogs.showVideoSaveDialog(activity, (Video) item.getData(), this);
            }
        } else if (object instanceof Video) {
            MoreOptionsDialogs.showVideoSaveDialog(activity, (Video) object, this);
        }
    }

    @Override
    public void onVideoMenu(Object object, int position) {
        // The video menu callback starts playback by way of playVideo.
        if (object instanceof ItemData) {
            ItemData item = (ItemData) object;
            if (item.getData() instanceof Video) {
                playVideo((Video) item.getData());
            }
        } else if (object instanceof Video) {
            playVideo((Video) object);
        }
    }

    @Override
    public void onMenuAction(Object data, int idMenu) {
        if (activity == null || activity.isFinishing() || data == null) return;
        // every menu action except 654 needs a logged-in account
        if (idMenu != 654) {
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                activity.showDialogLogin();
                return;
            }
        }
        // Menu codes handled here: 656 adds to watch-later, 655 logs a like, 192 shares, and 670
        // saves to the library. Other codes do nothing.
        switch (idMenu) {
            case 656:
                if (data instanceof Video) {
                    VideoCache cache = VideoCache.getInstance((ApplicationController) activity.getApplication());
                    Video video = (Video) data;
                    cache.saveLaterIfAbsent(video);
                    activity.showToast(R.string.add_later_success);
                }
                break;
            case 655:
                if (data instanceof Video) {
                    Video video = (Video) data;
                    FeedModelOnMedia feedModelOnMedia = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
                    WSOnMedia wsOnMedia = new WSOnMedia(application);
                    // Only a data response shows the success toast; errors and completion are
                    // ignored.
                    wsOnMedia.logActionApp(feedModelOnMedia.getFeedContent().getUrl(), "", feedModelOnMedia.getFeedContent(),
                            FeedModelOnMedia.ActionLogApp.LIKE, "", feedModelOnMedia.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String networkTag, String responseData) {
                                    handleSuccess(networkTag, responseData);
                                }

                                public void handleSuccess(String networkTag, String responseData) {
                                    if (activity != null) {
                                        activity.showToast(R.string.add_favorite_success);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String errorMessage) {

                                }
                            });
                }
                break;
            case 192:
                ShareUtils.shareObject(activity, data);
                break;
            case 670:
                if (data instanceof Video) {
                    VideoCache cache = VideoCache.getInstance((ApplicationController) activity.getApplication());
                    Video video = (Video) data;
                    cache.saveIfNotSaved(video);
                    activity.showToast(R.string.videoSavedToLibrary);
                }
            default:
                break;
        }
    }

    /**
     * Advances the offset by one page, 0 to 20 to 40, without the spinner. It is blocked while a
     * video request is in flight or after a short page.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore || loadingVideos) return;
        pageOffset += PAGE_SIZE;
        Logger.logVerbose(tag, "onLoadMore loadData ...");
        loadVideos(false);
    }

    @Override
    public void onInternetChanged() {
        Logger.logVerbose(tag, "onInternetChanged");
        // Reloads only when a connection is present and the tab is visible.
        if (!NetworkHelper.isConnected(activity) || !isVisibleToUser()) return;
        loadVideos(ActivityUtils2.isEmpty(items));
        loadChannels();
        if (isHotTab) {
            loadSuggestions();
            loadNewVideos();
            loadAds();
        }
    }

    @Override
    public void trackSection(ItemData sectionData, int section) {
        TabModel tabModel = null;
        // Maps a section row to a category screen: type 1 to tab type 1, type 3 to 3, and the box
        // header (5) to 2. Banner and channel rows open nothing.
        switch (sectionData.getType()) {
            case 1:
                tabModel = new TabModel(sectionData.getName(), 1, sectionData.getLink());
                break;
            case 3:
                tabModel = new TabModel(sectionData.getName(), 3, sectionData.getLink());
                break;
            case 5:
                tabModel = new TabModel(sectionData.getName(), 2, sectionData.getLink());
                break;
        }
        if (tabModel != null) {
            AppNavigator.openVideoCategory(activity, tabModel);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for callbacks that are removed again in onDestroyView.
        syncManager = application.getCallbackHandler();
        if (syncManager != null) {
            syncManager.addListener(this);
        }
        // videoApi is set only here, so every load that runs earlier, such as one from
        // setUserVisibleHint, returns without a request.
        videoApi = application.getPushFacade().getVideoApi();

        if (isVisibleToUser()) {
            // The first load for a visible tab runs 300 ms after the activity is created.
            new Handler().postDelayed(this::reloadAll, 300);
        }
    }

    @Override
    public void onDestroyView() {
        if (syncManager != null) {
            syncManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void initViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, and that null then becomes
            // categoryId.
            categoryId = bundle.getString("categoryId");
            position = bundle.getInt("position");
            isHotTab = "hot".equals(bundle.getString("TYPE"));
        }

        Logger.logDebug(tag, "onCreateView isTabHot: " + isHotTab + ", categoryId: " + categoryId + ", position: " + position);

        // Retry always shows the spinner and restarts paging, whatever rows are present.
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                loadVideos(true);
                loadChannels();
                if (isHotTab) {
                    loadSuggestions();
                    loadNewVideos();
                    loadAds();
                }
            }
        });

        int color = getSelectedTextColor();
        swipeRefreshLayout.setColorSchemeColors(color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The list is emptied when the view is built again, but the cached section fields stay, so
        // the next first-page rebuild restores them.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        adapter = new VideoListAdapter(activity);
        adapter.setItems(items);
        adapter.setListener(this);
        layoutManager = new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        // The hot tab prefetches 3 rows ahead and other tabs prefetch 2.
        int prefetchItemCount = isHotTab ? 3 : 2;
        BaseRecyclerAdapter.setupPrefetchList(activity, recyclerView, (CustomLinearLayoutManager) layoutManager, adapter, true, prefetchItemCount);
        BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
    }

    public void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // While a video request is in flight, the gesture only turns the spinner off.
        if (loadingVideos) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        isRefreshing = true;
        // The paging reset is done here because loadVideos resets paging only when it shows the
        // spinner, which happens only for an empty list.
        pageOffset = 0;
        nextPageToken = "";
        loadVideos(ActivityUtils2.isEmpty(items));
        loadChannels();
        if (isHotTab) {
            loadSuggestions();
            loadNewVideos();
            loadAds();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Triggers the same loads as the other entry points; before onActivityCreated, videoApi is
        // null and they return without a request.
        if (isVisibleToUser()) {
            loadVideos(ActivityUtils2.isEmpty(items));
            loadChannels();
            if (isHotTab) {
                loadSuggestions();
                loadNewVideos();
                loadAds();
            }
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void onTabReselected(int currentPosition) {
        Logger.logVerbose(tag, "onTabReselected" +
                " currentPosition: " + currentPosition +
                ", position: " + position +
                ", isVisibleToUser: " + userVisibleHint);
        // Scrolls back to the top only when the reselected tab index matches the position from
        // this fragment's arguments.
        if (currentPosition == position) {
            scrollToTop();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_content_v2;
    }

    @Override
    public int getSelectedTextColor(){
        return ContextCompat.getColor(activity, R.color.home_tab_video);
    }

    /** Section rows send their ItemData here; the options dialogs send the chosen menu code. */
    @Override
    public void onItemAction(Object data, int action) {
        // Both interfaces declare a default onItemAction, so the class must override it; ItemData
        // goes to the section default and anything else to the item-action default.
        if (data instanceof ItemData) SectionClickListener.super.onItemAction(data, action);
        else ItemActionListener2.super.onItemAction(data, action);
    }
}
