/*
 * Shows one movie subtab as a vertical list of rows, loading its sections from MovieApi and, on
 * the home subtab, adding a watched-movies row at index 1. Loads start when the page becomes
 * visible, 300 ms after activity creation, when the network returns, on pull-to-refresh or from
 * the retry button, and all of them go through loadMovies, whose isLoading flag drops overlapping
 * requests. The items list is handed to HomeTabAdapter, and every change to it is followed by
 * notifyDataSetChanged. Item clicks play a movie, and menu actions share, like, save for later or
 * remove a watched entry, asking anonymous users to log in first. EventBus events received between
 * onStart and onStop can trigger a reload of the watched row.
 */
package com.jalrolix.mocha.module.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import music.MusicStateManager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieKind;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.LoadingView;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;
import app.tab.adapter.HomeTabAdapter;
import tabmovie.TabData;
import app.adapter2.BaseRecyclerAdapter;
import app.ads.AdLoaderManager;
import ads3.AdManager;
import ads3.AdsHelper;
import app.event.EventBusHelper;
import app.tabmovie.state.TabMovieUpdateState;
import app.callback2.ItemActionListener2;
import app.callback2.DebouncedClickListener;
import callback.ItemActionListener;
import listener.ActionListener;
import listener.TabReselectListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are TabData objects whose position value marks the row kind: this class builds rows marked
 * 2, 3 (with children 6 and 7), 4, 5 and 10.
 */
public class MoviePagerFragment extends TabLayoutFragment implements
        ActionListener, SwipeRefreshLayout.OnRefreshListener,
        ItemActionListener, ItemActionListener2, TabReselectListener {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.loading_view) LoadingView loadingView;

    /**
     * Passed to the adapter in initViews; rows are edited in place, and each edit is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TabData> items;
    /**
     * Cached watched history for the home subtab. Null means no watched row is wanted; non-null
     * means a watched row may sit near the top and must be removed before a new one is inserted.
     */
    private ArrayList<MovieWatched> watchedMovies;
    private LinearLayoutManager linearLayoutManager;
    private HomeTabAdapter adapter;
    private SubtabInfo subtabInfo = null;
    /**
     * Stays -1 when no arguments are given, so onTabReselected then matches only a reselected
     * index of -1.
     */
    private int position = -1;
    private MovieApi movieApi;
    private MusicStateManager dataObserver;

    //tab home
    private boolean isHomeTab;
    /**
     * Set while a watched-history request is pending and cleared in its onComplete.
     */
    private boolean isWatchedLoading;
    /**
     * Set while the main sections request is pending; it is cleared in onComplete, or at once when
     * there is no subtab to load.
     */
    private boolean isLoading;

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.home_tab_movie);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_content_v2;
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
            // The value stored under POSITION replaces the one read under position, and a missing
            // key yields 0.
            position = arguments.getInt("POSITION");
            Serializable data = arguments.getSerializable("DATA");
            if (data instanceof SubtabInfo) {
                subtabInfo = (SubtabInfo) data;
            }
        }
        // Only a home subtab fetches and shows the watched row.
        isHomeTab = subtabInfo != null && subtabInfo.isTabHome();
        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                loadMovies(true);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getSelectedTextColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        // items outlives the view as a field, so it is cleared rather than reallocated, and the
        // new adapter starts empty.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        adapter = new HomeTabAdapter(activity);
        adapter.setItems(items);
        adapter.setListener(this);
        linearLayoutManager = new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        BaseRecyclerAdapter.setupPrefetchList(activity, recyclerView, linearLayoutManager, adapter, true, 3);
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item instanceof Movie) {
            activity.playMovie((Movie) item);
        } else if (item instanceof TabData) {
            TabData newTabData = (TabData) item;
            if (newTabData.getData() instanceof Movie) {
                Movie object = (Movie) newTabData.getData();
                activity.playMovie(object);
            }
        } else if (item instanceof MovieWatched) {
            activity.playMovie(MovieWatched.convertToMovie((MovieWatched) item));
        }
    }

    @Override
    public void onItemAction(Object item, int position) {
        if (item instanceof SubtabInfo) {
            AppNavigator.openMovieCategory(activity, (SubtabInfo) item);
        } else onMenuAction(item, position);
    }

    @Override
    public void onItemLongClick(Object item, int position) {

    }

    @Override
    public void onMenuAction(Object item, int menuId) {
        // Each branch shows dialogs or toasts on the activity, so nothing runs while it is missing
        // or finishing.
        if (activity == null || activity.isFinishing() || item == null) {
            return;
        }

        // anonymous users may only use option 654
        if(menuId != 654
           && ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showDialogLogin();
            return;
        }
        // Ids with no case below are ignored.
        switch (menuId) {
            case 192:
                ShareUtils.shareObject(activity, item);
                break;
            case 658:
                // Any watched row already near the top is removed first, so the rebuilt row does
                // not appear twice.
                if (watchedMovies != null) {
                    // the watched row is kept among the first rows
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getPosition() == 5) {
                            items.remove(i);
                            break;
                        } else if (i >= 2) {
                            break;
                        }
                    }
                    watchedMovies.remove(item);
                }
                // If movies remain, a fresh watched row holding them goes back to index 1. If the
                // last one was removed, watchedMovies becomes null so later loads skip the row.
                if (ListUtils.isNotEmpty(watchedMovies)) {
                    // add(1, …) on an empty ArrayList throws IndexOutOfBoundsException, so the row
                    // is only added when other rows exist.
                    if (items.size() > 0) {
                        TabData tabData = new TabData();
                        tabData.setPosition(5);
                        tabData.setTitle(resources.getString(R.string.film_watched));
                        SubtabInfo subtabInfo = new SubtabInfo();
                        subtabInfo.setType(0);
                        subtabInfo.setCategoryId("-4");
                        subtabInfo.setCategoryName(tabData.getTitle());
                        tabData.setSubtab(subtabInfo);
                        tabData.getItems().addAll(watchedMovies);
                        items.add(1, tabData);
                    }
                } else {
                    watchedMovies = null;
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                // The loading view follows the list after the removal: the empty state when
                // nothing is left, otherwise hidden.
                if (ListUtils.isEmpty(items)) {
                    if (loadingView != null) loadingView.showEmpty();
                } else {
                    if (loadingView != null) loadingView.hideAll();
                }

                // The watch log entry is deleted through MovieApi after the screen has already
                // been updated, with no callback to wait on.
                if (item instanceof Movie) {
                    getMovieApi().deleteLogWatched(false, (Movie) item, null);
                } else if (item instanceof MovieWatched) {
                    getMovieApi().deleteLogWatched(false, MovieWatched.convertToMovie((MovieWatched) item), null);
                }
                break;
            case 655:
                // Logs a LIKE action through WSOnMedia, using a FeedModelOnMedia converted from
                // the movie. Only onData shows a toast; onComplete and onError do nothing.
                if (item instanceof Movie) {
                    FeedModelOnMedia feedModelVideo = FeedModelOnMedia.convertMovieToFeedModelOnMedia((Movie) item);
                    new WSOnMedia(application).logActionApp(feedModelVideo.getFeedContent().getUrl(), "",
                            feedModelVideo.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE, "",
                            feedModelVideo.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String key, @Nullable String data) {
                                    // The reply comes back through a callback, so activity is
                                    // checked again before the toast.
                                    if (activity != null) {
                                        activity.showToast(R.string.add_favorite_success);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String message) {

                                }
                            });

                } else if (item instanceof MovieWatched) {
                    // Same flow as the Movie branch, after converting the watched entry to a
                    // Movie.
                    FeedModelOnMedia feedModelVideo = FeedModelOnMedia.convertMovieToFeedModelOnMedia(MovieWatched.convertToMovie((MovieWatched) item));
                    new WSOnMedia(application).logActionApp(feedModelVideo.getFeedContent().getUrl(), "",
                            feedModelVideo.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE, "",
                            feedModelVideo.getBase64RowId(),"", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String key, @Nullable String data) {
                                    if (activity != null) {
                                        activity.showToast(R.string.add_favorite_success);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String message) {

                                }
                            });
                }
                break;
            case 656:
                // Adds the movie to watch later through MovieApi; only onData gives feedback, as a
                // toast.
                if (item instanceof Movie) {
                    getMovieApi().insertWatchLater((Movie) item, new ApiDataCallback<String>() {
                        @Override
                        public void onData(String key, @Nullable String data) {
                            if (activity != null) {
                                activity.showToast(R.string.add_later_success);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                } else if (item instanceof MovieWatched) {
                    getMovieApi().insertWatchLater(MovieWatched.convertToMovie((MovieWatched) item), new ApiDataCallback<String>() {
                        @Override
                        public void onData(String key, @Nullable String data) {
                            if (activity != null) {
                                activity.showToast(R.string.add_later_success);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }

                break;
        }

    }

    @Override
    public void onClickMovieItem(Object item, int position) {
        if (item instanceof Movie) {
            activity.playMovie((Movie) item);
        } else if (item instanceof TabData) {
            TabData newTabData = (TabData) item;
            if (newTabData.getData() instanceof Movie) {
                Movie object = (Movie) newTabData.getData();
                activity.playMovie(object);
            }
        }
    }

    public void onInternetChanged() {
        Logger.logVerbose(tag, "onInternetChanged");
        // Reloads only when a connection is present and this page is visible; the full loading
        // view appears only when no rows exist yet.
        if (NetworkHelper.isConnected(activity) && isVisibleToUser()) {
            loadMovies(ListUtils.isEmpty(items));
        }
    }

    /**
     * The flag is true when items are empty, and it asks loadMovies to show
     * the full loading view.
     */
    private void loadInitialMovies() {
        boolean isEmpty = ListUtils.isEmpty(items);
        loadMovies(isEmpty);
    }


    /**
     * Created on first use and reused by every later request from this fragment.
     */
    public MovieApi getMovieApi() {
        if (movieApi == null) {
            movieApi = new MovieApi();
        }
        return movieApi;
    }

    /**
     * Requests the subtab's sections and rebuilds items from them. isShowLoading set to true shows
     * the full loading view; a refresh over existing rows leaves them visible until the reply
     * arrives.
     */
    private void loadMovies(boolean isShowLoading) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isShowLoading) {
            if (loadingView != null) loadingView.showLoading();
        }
        if (subtabInfo != null) {
            getMovieApi().getHome(subtabInfo, new ApiDataCallback<ArrayList<MovieKind>>() {
                @Override
                public void onData(String key, @Nullable ArrayList<MovieKind> list) {
                    // Scrolling is stopped before the rows are cleared, so the list does not keep
                    // moving while its contents are replaced.
                    if (recyclerView != null) recyclerView.stopScroll();
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    if (ListUtils.isNotEmpty(list)) {

                        for (MovieKind movieKind : list) {
                            // Kinds that are null or have no movies are skipped, and types not
                            // listed in the switch add no row.
                            if (movieKind != null && movieKind.getMovies().size() > 0) {
                                switch (movieKind.getType()) {
                                    // Type 1 becomes a single row marked 2 holding all of its
                                    // movies.
                                    case 1:
                                        TabData tabData = new TabData();
                                        tabData.setPosition(2);
                                        tabData.getItems().addAll(movieKind.getMovies());
                                        items.add(tabData);
                                        break;
                                    case 2:
                                    case 4:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        // Example: a kind with movies [m1, m2, m3] yields a
                                        // section marked 3 holding a row marked 6 with m1 and a
                                        // row marked 7 with m2 and m3. With only [m1], the row
                                        // marked 7 is left out. remove(0) changes the MovieKind's
                                        // own movie list.
                                        TabData tab = new TabData();
                                        tab.setPosition(3);
                                        tab.setTitle(movieKind.getTitle());
                                        tab.setSubtab(new SubtabInfo(movieKind));
                                        Movie movie = movieKind.getMovies().remove(0);
                                        if (movie != null) {
                                            TabData tabItem = new TabData();
                                            tabItem.setPosition(6);
                                            tabItem.setData(movie);
                                            tab.getItems().add(tabItem);
                                        }
                                        if (movieKind.getMovies().size() > 0) {
                                            TabData tabItem = new TabData();
                                            tabItem.setPosition(7);
                                            tabItem.getItems().addAll(movieKind.getMovies());
                                            tab.getItems().add(tabItem);
                                        }

                                        items.add(tab);
                                        break;
                                    case 10:
                                        // Type 10 keeps all of its movies in one row marked 4,
                                        // with its title and a link to its category.
                                        TabData tabDoubleRow = new TabData();
                                        tabDoubleRow.setPosition(4);
                                        tabDoubleRow.setTitle(movieKind.getTitle());
                                        tabDoubleRow.setSubtab(new SubtabInfo(movieKind));
                                        tabDoubleRow.getItems().addAll(movieKind.getMovies());
                                        items.add(tabDoubleRow);
                                        break;
                                }
                            }
                        }
                        // Ad rows marked 10 are added only when there are more than three rows.
                        // Example: 4 rows get an ad at index 2, which makes 5, so there is no
                        // second ad. 6 rows become 7 after the first insert, so a second ad goes
                        // at index 5. The same TabData object fills both slots.
                        if (AdsHelper.isAdsEnabled() && AdLoaderManager.getInstance().hasAds() && items.size() > 3) {
                            TabData tabData = new TabData();
                            tabData.setPosition(10);
                            items.add(2, tabData);
                            if (items.size() > 6) {
                                items.add(5, tabData);
                            }
                        }
                    }
                    // items was just cleared, so watched movies cached from the last fetch are put
                    // back at index 1 right away, and any ads shift down by one.
                    // loadWatchedMovies, called from onComplete, then replaces this row with fresh
                    // data.
                    if (isHomeTab && items.size() > 0 && ListUtils.isNotEmpty(watchedMovies)) {
                        TabData tabData = new TabData();
                        tabData.setPosition(5);
                        tabData.setTitle(resources.getString(R.string.film_watched));
                        SubtabInfo subtabInfo = new SubtabInfo();
                        subtabInfo.setType(0);
                        subtabInfo.setCategoryId("-4");
                        subtabInfo.setCategoryName(tabData.getTitle());
                        tabData.setSubtab(subtabInfo);
                        tabData.getItems().addAll(watchedMovies);
                        items.add(1, tabData);
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(items)) {
                        if (loadingView != null) loadingView.showEmpty();
                    } else {
                        if (loadingView != null) loadingView.hideAll();
                    }
                }

                @Override
                public void onComplete() {
                    // Releases the guard and ends the refresh spinner. On the home subtab it then
                    // fetches the watched list, which needs the rows just loaded.
                    isLoading = false;
                    hidden = true;
                    stopRefreshing();
                    if (isHomeTab) {
                        loadWatchedMovies();
                    }

                }

                @Override
                public void onError(String message) {
                    // Existing rows are kept on error; the retry button appears only when there is
                    // nothing to show.
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(items)) {
                        if (loadingView != null) loadingView.showRetry();
                    } else {
                        if (loadingView != null) loadingView.hideAll();
                    }
                }
            });
        } else {
            // Without subtab info nothing can be requested, so the guard is released and the empty
            // state is shown at once.
            isLoading = false;
            if (loadingView != null) loadingView.showEmpty();
            stopRefreshing();
        }
    }

    /**
     * Fetches watched history and replaces the watched row at index 1. It does nothing for
     * anonymous users or while items is empty, so it must run after the main list has loaded;
     * loadMovies therefore calls it from onComplete. isWatchedLoading drops overlapping calls.
     */
    private void loadWatchedMovies() {
        if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()
                || !ListUtils.isNotEmpty(items)) {
            return;
        }
        if (subtabInfo != null && subtabInfo.isTabHome()) {
            if (isWatchedLoading) {
                return;
            }
            isWatchedLoading = true;
            getMovieApi().getLogWatched(30, 0, new ApiDataCallback<ArrayList<MovieWatched>>() {
                @Override
                public void onData(String key, @Nullable ArrayList<MovieWatched> list) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // An earlier fetch may have inserted a watched row, so a watched row found
                    // within the first three rows is removed before the new one is added.
                    if (watchedMovies != null) {
                        // the watched row is kept among the first rows
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getPosition() == 5) {
                                items.remove(i);
                                break;
                            } else if (i >= 2) {
                                break;
                            }
                        }
                    }
                    // On a null or empty result the cache becomes null, so the next loadMovies
                    // does not bring the row back.
                    if (ListUtils.isNotEmpty(list)) {
                        if (watchedMovies == null) {
                            watchedMovies = new ArrayList<>();
                        } else {
                            watchedMovies.clear();
                        }
                        watchedMovies.addAll(list);

                        if (items.size() > 0) {
                            TabData tabData = new TabData();
                            tabData.setPosition(5);
                            tabData.setTitle(resources.getString(R.string.film_watched));
                            SubtabInfo subtabInfo = new SubtabInfo();
                            subtabInfo.setType(0);
                            subtabInfo.setCategoryId("-4");
                            subtabInfo.setCategoryName(tabData.getTitle());
                            tabData.setSubtab(subtabInfo);
                            tabData.getItems().addAll(watchedMovies);
                            items.add(1, tabData);
                        }
                    } else {
                        watchedMovies = null;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onComplete() {
                    isWatchedLoading = false;
                    // The loading view is hidden only when there are rows to show.
                    if (ListUtils.isNotEmpty(items)) {
                        if (loadingView != null) loadingView.hideAll();
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * The views are null-checked because this can run from a request callback after unbind has
     * cleared them.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onItemMenu(Object item, int position) {
        if (item instanceof TabData) {
            TabData newTabData = (TabData) item;
            if (newTabData.getData() instanceof MovieWatched) {
                MoreOptionsDialogs.showRemoveWatchedDialog(activity, newTabData.getData(), this);
            } else if (newTabData.getData() instanceof Movie) {
                MoreOptionsDialogs.showMovieOptionsDialog(activity, (Movie) newTabData.getData(), this);
            }
        } else if (item instanceof MovieWatched) {
            MoreOptionsDialogs.showRemoveWatchedDialog(activity, item, this);
        } else if (item instanceof Movie) {
            MoreOptionsDialogs.showMovieOptionsDialog(activity, (Movie) item, this);
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser()) {
            loadMovies(ListUtils.isEmpty(items));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataObserver = application.getMusicStateManager();
        if (dataObserver != null) {
            dataObserver.addListener(this);
        }
        if (isVisibleToUser()) {
            new Handler().postDelayed(() -> loadInitialMovies(), 300);
        }
    }

    @Override
    public void onDestroyView() {
        if (dataObserver != null) {
            dataObserver.removeListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Sticky events are delivered again on every register in onStart, so the event is removed
     * once it has been handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TabMovieUpdateState updateState) {
        Logger.logVerbose(tag, "onEvent UpdateWatchedEvent: " + updateState);
        // Only a home subtab reloads its watched row, and only when the event carries an update.
        if (subtabInfo != null && subtabInfo.isTabHome() && updateState.isUpdate()) {
            loadWatchedMovies();
        }
        EventBusHelper.post(updateState);
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            loadMovies(ListUtils.isEmpty(items));
            AdManager.getInstance().reset();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events are received only while the fragment
        // is started; sticky events are delivered again on the next register.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabReselected(int currentPosition) {
        Logger.logVerbose(tag, "onTabReselected currentPosition: " + currentPosition
                + ", position: " + position
                + ", isVisibleToUser: " + userVisibleHint);
        if (currentPosition == position) {
            scrollToTop();
        }
    }

    /**
     * Stops any fling first so it does not override the smooth scroll to index 0; any exception is
     * caught and printed.
     */
    private void scrollToTop() {
        if (linearLayoutManager != null && recyclerView != null) {
            try {
                recyclerView.stopScroll();
                linearLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
