/*
 * Shows one category's videos in a two-column grid that loads twenty items per page, refreshes on
 * pull and grows as the user scrolls. Arguments from createArguments supply the category and tab
 * index, initViews builds the adapter over the shared videos list, and onActivityCreated obtains
 * videoApi, which every request needs. All loads go through loadData, whose isLoading flag allows
 * one request at a time; its callback merges items into videos, sets hasMore and switches
 * loadingView between loading, empty, error and success. Taps open the video, sometimes behind a
 * VIP popup, and menu choices come back through onItemAction.
 */
package com.jalrolix.mocha.module.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import app.tab.adapter.MovieGridAdapter;

import app.backend.BackendReporter;

import bundle.BundleBuilder;

import app.callback2.DebouncedClickListener;
import app.callback2.ItemActionListener2;
import app.callback2.MovieDetailListener;

import app.database.VideoCache;

import java.util.ArrayList;

import listener.ActionListener;
import listener.TabReselectListener;

import app.adapter2.BaseRecyclerAdapter;

import music.MusicStateManager;

public class MoviePagerFragment extends TabLayoutFragment implements ActionListener
        , SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.LoadMoreListener, MovieDetailListener
        , ItemActionListener2, TabReselectListener {

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MusicStateManager mediaManager;
    /**
     * Stays null until onActivityCreated; loadData returns at once while it is null, so visibility
     * callbacks that arrive earlier load nothing.
     */
    private VideoCallback videoApi;
    private MovieGridAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * The one list handed to the adapter; it is created only when null and otherwise cleared and
     * refilled in place.
     */
    private ArrayList videos;
    /**
     * Paging token sent with each request; reset to an empty string whenever paging restarts from
     * offset 0.
     */
    private String nextToken;
    /**
     * True only after a page returned at least twenty items; loadData sets it false before each
     * request, so a short, empty or failed page stops onLoadMore.
     */
    private boolean hasMore;
    private boolean isLoading;
    private boolean dataLoaded;
    /**
     * Start index of the next page in steps of 20, such as 0, 20, 40; zero also tells the
     * callbacks to clear the list first.
     */
    private int offset;
    /**
     * Tab index from the arguments; -1 until initViews reads them, so onTabReselected matches no
     * tab before that.
     */
    private int position = -1;
    private String categoryId = "";

    /**
     * Packs the tab index, the selected index and the category id; initViews reads back only
     * "position" and "categoryId".
     */
    public static Bundle createArguments(int position, int selectedPosition, String categoryId) {
        return new BundleBuilder()
                .putInt("position", position)
                .putInt("CURRENT_POSITION", selectedPosition)
                .putString("categoryId", categoryId)
                .build();
    }

    /**
     * Shows the full loading view only while the list is empty; otherwise the request runs without
     * covering the items already shown.
     */
    private void loadInitialData() {
        loadData(ListUtils.isEmpty(videos));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_content_v2;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onActivityCreated this call does nothing because videoApi is null; the delayed
        // load there covers that case.
        if (isVisibleToUser())
            loadData(ListUtils.isEmpty(videos));
    }

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.home_tab_video);
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key makes getString return null, replacing the empty default.
            categoryId = args.getString("categoryId");
            position = args.getInt("position");
        }
        Logger.logDebug(tag, "onCreateView categoryId: " + categoryId + ", position: " + position);
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                loadData(true);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getSelectedTextColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        // Reuses an existing list but empties it, so the new adapter starts with no items until
        // the next load fills it.
        if (videos == null)
            videos = new java.util.ArrayList<>();
        else videos.clear();

        adapter = new MovieGridAdapter(activity);
        adapter.setItems(videos);
        adapter.setListener(this);
        layoutManager = new CustomGridLayoutManager(activity, 2);
        BaseRecyclerAdapter.setupGridList(activity, recyclerView, layoutManager, adapter,
               2, R.dimen.v5_spacing_normal, true);
        BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaManager = application.getCallbackHandler();
        if (mediaManager != null) {
            mediaManager.addListener(this);
        }
        videoApi = application.getPushFacade().getVideoApi();
        if (isVisibleToUser()) {
            // The 300 ms delay posts the first load to the main thread's queue instead of running
            // it inside onActivityCreated.
            new Handler().postDelayed(this::loadInitialData, 300);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener added in onActivityCreated so the manager stops calling into a
        // fragment whose view is gone.
        if (mediaManager != null) {
            mediaManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A request is already running, so only the spinner is stopped and the pending request is
        // left to finish.
        if (isLoading) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        } else {
            // Restarts paging: with offset 0 the success callback clears the list before adding
            // the first page, even when showLoading is false.
            offset = 0;
            nextToken = "";
            loadData(ListUtils.isEmpty(videos));
        }

    }


    private void loadData(boolean showLoading) {
        // Blocks overlapping requests and calls made before videoApi exists; both return without
        // touching the UI.
        if (isLoading || videoApi == null) return;
        isLoading = true;
        hasMore = false;
        if (showLoading) {
            if (loadingView != null)
                loadingView.showLoading();
            // A full reload always starts from the first page, however far earlier paging went.
            offset = 0;
            nextToken = "";
        }
        // Asks for 20 items from offset; the same 20 decides hasMore below and is the step used in
        // onLoadMore.
        videoApi.requestVideoComments(categoryId, offset, 20, nextToken
                , new ApiDataCallback<ArrayList<Video>>() {
                    @Override
                    public void onData(String handler, ArrayList<Video> result) {
                        if (recyclerView != null)
                            recyclerView.stopScroll();
                        if (videos == null)
                            videos = new java.util.ArrayList<>();
                        // The first page replaces the list; later pages append to it.
                        if (offset == 0)
                            videos.clear();
                        if (ListUtils.notEmpty(result)) {
                            for (Video item : result) {
                                // contains uses Video.equals, so items already listed are skipped
                                // when pages overlap; each new item takes its watch-later flag
                                // from videoApi.isVideoLiked.
                                if (!videos.contains(item)) {
                                    item.setWatchLater(videoApi.isVideoLiked(item));
                                    videos.add(item);
                                }
                            }
                            // a full page means more items may follow
                            hasMore = result.size() >= 20;
                        }
                        if (adapter != null) {
                            adapter.setItems(videos);
                            adapter.notifyDataSetChanged();
                        }
                        if (ListUtils.isEmpty(videos)) {
                            if (loadingView != null)
                                loadingView.showLoadedEmpty();
                        } else {
                            if (loadingView != null)
                                loadingView.showLoadedSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the in-flight guard and ends the spinner; loadData refuses new
                        // requests until this has run.
                        isLoading = false;
                        dataLoaded = true;
                        stopRefreshing();
                    }

                    @Override
                    public void onError(String s) {
                        // A failed first page empties the list so the error view replaces old
                        // items; a failed later page keeps what is shown and shows success.
                        if (offset == 0) {
                            if (videos == null)
                                videos = new java.util.ArrayList<>();
                            videos.clear();

                            if (adapter != null) {
                                adapter.setItems(videos);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        if (ListUtils.isEmpty(videos)) {
                            if (loadingView != null)
                                loadingView.showLoadedError();
                        } else {
                            if (loadingView != null)
                                loadingView.showLoadedSuccess();
                        }
                    }
                });
    }

    @Override
    public void onMovieClick(Object data, int position) {
        if (data instanceof Video) {
            Video video = (Video)data;
            video.setCategoryId(categoryId);
            // a film of the film page: the player screen shows it as a film (MovieDetailFragment)
            video.setMovie(true);
            // A VIP popup set for this category goes before playback: the event is reported with a
            // timestamp and the category id, and the video opens only through the popup's
            // callback.
            AdsRegisterVip adsRegisterVip = application.getAccountBusiness().getAdsRegisterVip(categoryId);
            if (adsRegisterVip != null) {
                String error = "timestamp=" + System.currentTimeMillis() + "|cateId=" + categoryId;
                BackendReporter.reportError(ApplicationController.getInstance(), "POPUP_VIP", error);
                BackendReporter.showAdsRegister(application, activity, adsRegisterVip,
                        () -> playVideo(data, null));
            }  else
                application.getPushFacade().getUtils().openVideo(activity, video);
        }
    }

    /**
     * onMovieClick passes only Video objects here, so the cast holds.
     */
    private void playVideo(Object data, Object result) {
        application.getPushFacade()
                .getUtils()
                .openVideo(activity, (Video) data);
    }

    /**
     * Also clears the layout's drawing cache and animation; all of it is skipped when the view is
     * unbound.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onItemAction(Object data, int action) {
        // Ignores actions that arrive with no data or after the activity starts finishing.
        if (activity == null || activity.isFinishing() || null == data) return;
        // every action except 654 needs a logged-in account
        if (action != 654 && ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showDialogLogin();
            return;
        }
        // Unlisted codes do nothing; the Video cases ignore other data, while 192 shares any
        // object.
        switch (action) {
            case 670:
                if (data instanceof Video) {
                    VideoCache.getInstance((ApplicationController) activity.getApplication())
                            .saveIfNotSaved((Video) data);
                    activity.showToast(R.string.videoSavedToLibrary);
                }
                break;
            case 655:
                if (data instanceof Video) {
                    Video video = (Video) data;
                    // The feed model supplies the url, content and base64 row id logged as a LIKE;
                    // only success shows a toast, errors stay silent.
                    FeedModelOnMedia mFeedModelOnMedia = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
                    WSOnMedia rest = new WSOnMedia(application);
                    rest.logActionApp(mFeedModelOnMedia.getFeedContent().getUrl(), "", mFeedModelOnMedia.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE,
                            "", mFeedModelOnMedia.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String handler, String result) {
                                    if (activity != null) {
                                        activity.showToast(R.string.add_favorite_success);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String s) {

                                }
                            });
                }
                break;
            case 656:
                if (data instanceof Video) {
                    // Adds to the watch-later store only if absent; the toast shows either way.
                    VideoCache.getInstance((ApplicationController) activity.getApplication())
                            .saveLaterIfAbsent((Video) data);
                    activity.showToast(R.string.add_later_success);
                }
                break;
            case 192:
                ShareUtils.shareObject(activity, data);
                break;
        }
    }

    @Override
    public void onMovieLongClick(Object data, int position) {

    }

    @Override
    public void onLoadMore() {
        // After a full first page, offset moves from 0 to 20 and the next request fetches items 20
        // to 39, appended without the loading view.
        if (hasMore && !isLoading) {
            offset += 20;
            Logger.logVerbose(tag, "onLoadMore loadData ...");
            loadData(false);
        }
    }

    private void scrollToTop() {
        if (layoutManager != null && recyclerView != null) {
            try {
                // Stops the current fling so it cannot override the smooth scroll to item 0; any
                // exception while scrolling is printed and ignored.
                recyclerView.stopScroll();
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onInternetChanged() {
        Logger.logVerbose(tag, "onInternetChanged");
        // Reloads only when connected and visible; the full loading view appears only if nothing
        // is shown yet.
        if (NetworkHelper.isConnectInternet(activity) && isVisibleToUser()) {
            loadData(ListUtils.isEmpty(videos));
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }



    @Override
    public void onTabReselected(int position) {
        Logger.logVerbose(tag, "onTabReselected currentPosition: " + position + ", position: " + this.position + ", isVisibleToUser: " + userVisibleHint);
        // Compares the reselected tab with the index from the arguments, so only the fragment for
        // that tab scrolls to the top.
        if (position == this.position) {
            scrollToTop();
        }
    }
    @Override
    public void onMovieAction(Object object, int pos) {
        if (object instanceof Video) {
            // Opens the save options dialog with this fragment as its listener; non-Video objects
            // are ignored.
            MoreOptionsDialogs.showVideoSaveDialog(activity, (Video) object, this);
        }
    }
}
