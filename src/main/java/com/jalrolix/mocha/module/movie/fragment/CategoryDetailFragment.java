/*
 * Shows one movie subtab as a two-column paged grid with pull-to-refresh, fetching 30 movies per
 * request through MovieApi and rendering them with MovieGridAdapter. The SubtabInfo from the
 * arguments drives most behaviour: its type and category id pick which item menu appears, which
 * delete confirmation text is built and which server delete call runs. Loads start on visibility,
 * refresh, scroll-to-end, retry and network return, and all go through loadMovies, which shares
 * the isLoading, hasMore and offset paging state. Delete results come back through the
 * package-level Remove*Callback classes, which call onMovieRemoved to update the list.
 */
package com.jalrolix.mocha.module.movie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;
import com.jalrolix.mocha.v5.widget.LoadingViewV5;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;
import app.callback2.ItemActionListener2;

import app.tab.adapter.MovieGridAdapter;
import app.tabmovie.state.SubtabState;
import tabmovie.TabData;

import music.MusicStateManager;

import callback.ItemActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import listener.ActionListener;
import listener.TabReselectListener;

public class CategoryDetailFragment extends TabLayoutFragment implements ActionListener, SwipeRefreshLayout.OnRefreshListener, ItemActionListener, BaseRecyclerAdapter.LoadMoreListener, ItemActionListener2, TabReselectListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LoadingViewV5 loadingView;


    /**
     * Backing items for the grid, handed to the adapter in initViews; item handlers test for
     * Movie, TabData and MovieWatched before casting, and changes to it are followed by
     * notifyDataSetChanged.
     */
    private ArrayList movies;
    private GridLayoutManager layoutManager;
    private MovieGridAdapter adapter;
    /**
     * Index of this page in its tab host, read from the arguments; it stays -1 when there are
     * none, so onTabReselected then never matches.
     */
    private int position = -1;
    private MusicStateManager movieEvents;
    private MovieApi movieApi;

    private SubtabInfo subtabInfo = null;
    /**
     * True while a getSubtabMovies request is in flight; loadMovies, onRefresh and onLoadMore
     * refuse to start another, and only onComplete or the no-subtab path clears it.
     */
    private boolean isLoading;
    /**
     * Cleared at the start of each load and set true only when the last page returned at least 30
     * movies.
     */
    private boolean hasMore;
    /**
     * Server offset of the next page in steps of 30: 0 on first load and on refresh, then 30, 60
     * and so on from onLoadMore.
     */
    private int offset = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_detail;
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void onTabReselected(int index) {
        Logger.logVerbose(tag, "onTabReselected currentPosition: " + index + ", position: " + position + ", isVisibleToUser: " + userVisibleHint);
        if (index == position) {
            scrollToTop();
        }
    }

    @Override
    public void initViews() {
        // Arguments are read before the adapter is built because setSubtab needs subtabInfo; a
        // payload that is not a SubtabInfo leaves it null, which later makes loadMovies show the
        // empty state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            position = bundle.getInt("POSITION");
            Serializable serializable = bundle.getSerializable("DATA");
            if (serializable instanceof SubtabInfo) {
                subtabInfo = (SubtabInfo) serializable;
            }
        }

        loadingView.setOnClickRetryListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Retry always shows the loading view and requests again from the current offset.
                loadMovies(true);
            }
        });
        if(loadingView != null && subtabInfo != null) {
            loadingView.setCategoryId(subtabInfo.getCategoryId());
        }

        swipeRefreshLayout.setColorSchemeColors(getSelectedTextColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        // Reusing the list after the view is recreated starts the grid empty until the next load
        // fills it.
        if (movies == null) {
            movies = new ArrayList();
        } else {
            movies.clear();
        }
        adapter = new MovieGridAdapter(activity);
        adapter.setSubtab(subtabInfo);
        adapter.setItems(movies);
        adapter.setListener(this);

        // Two columns, with this fragment registered as the list's load-more listener so paging
        // goes through onLoadMore.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity, 2);
        layoutManager = gridLayoutManager;
        BaseRecyclerAdapter.setupGridList(activity, recyclerView, gridLayoutManager, adapter, 2, R.dimen.v5_spacing_normal, true);
        BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
    }

    /**
     * Opens detail for the three item shapes the grid handles: TabData only when it wraps a Movie,
     * and MovieWatched after conversion to a Movie; any other type is ignored.
     */
    @Override
    public void onItemClick(Object item, int position) {
        if (item instanceof Movie) {
            activity.openMovieDetail((Movie) item);
        } else if (item instanceof TabData) {
            TabData data = (TabData) item;
            if (data.getData() instanceof Movie) {
                activity.openMovieDetail((Movie) data.getData());
            }
        } else if (item instanceof MovieWatched) {
            activity.openMovieDetail(MovieWatched.convertToMovie((MovieWatched) item));
        }
    }

    /**
     * For type 0 subtabs with category -4, -5/-7/-8 or -6 a removal dialog replaces the usual
     * options; any other subtab shows the options dialog only for Movie items, with this fragment
     * as the listener for the chosen action.
     */
    @Override
    public void onItemMenu(Object item, int position) {
        if (subtabInfo == null) {
            return;
        }
        if (subtabInfo.getType() == 0) {
            if ("-4".equals(subtabInfo.getCategoryId())) {
                MoreOptionsDialogs.showRemoveWatchedDialog(activity, item, this);
                return;
            } else if ("-5".equals(subtabInfo.getCategoryId())
                    || "-8".equals(subtabInfo.getCategoryId())
                    || "-7".equals(subtabInfo.getCategoryId())) {
                MoreOptionsDialogs.showRemoveLikedDialog(activity, item, this);
                return;
            } else if ("-6".equals(subtabInfo.getCategoryId())) {
                MoreOptionsDialogs.showRemoveLaterDialog(activity, item, this);
                return;
            }
        }

        if (item instanceof Movie) {
            MoreOptionsDialogs.showMovieOptionsDialog(activity, (Movie) item, this);
        }
    }


    @Override
    public void onItemLongClick(Object item, int position) {

    }

    @Override
    public void onMenuAction(Object item, int action) {
        // Nothing happens for a null item or a missing or finishing activity, since most branches
        // toast, open dialogs or build requests on it.
        if (activity == null || activity.isFinishing() || item == null) {
            return;
        }

        switch (action) {
            // Action 192 hands the item to ShareUtils.
            case 192:
                ShareUtils.shareObject(activity, item);
                break;
            // Action 656 adds a Movie to watch later on the server and toasts on success; errors
            // and completion are ignored.
            case 656:
                if (item instanceof Movie) {
                    getMovieApi().insertWatchLater((Movie) item, new ApiDataCallback<String>() {

                        @Override
                        public void onData(String message, String data) {
                            if (activity != null) {
                                activity.showToast(R.string.add_later_success);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
                break;
            // Action 655 logs a LIKE for the item; a MovieWatched is first converted to a Movie so
            // both cases build the same FeedModelOnMedia payload.
            case 655:
                if (item instanceof Movie) {
                    FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia((Movie) item);
                    WSOnMedia rest = new WSOnMedia(application);
                    rest.logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE,
                            "", feed.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String action, String data) {
                                    if (activity != null)
                                        activity.showToast(R.string.add_favorite_success);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                } else if (item instanceof MovieWatched) {
                    FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia(MovieWatched.convertToMovie((MovieWatched) item));
                    WSOnMedia rest = new WSOnMedia(application);
                    rest.logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE,
                            "", feed.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                @Override
                                public void onData(String action, String data) {
                                    if (activity != null)
                                        activity.showToast(R.string.add_favorite_success);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                }
                break;
            // Action 657 only opens the single-item confirmation; the deletion runs after the user
            // confirms.
            case 657:
                if (item instanceof Movie) {
                    showDeleteDialog(false, (Movie) item);
                }
                break;
            // Action 658 removes the item from the local list at once, but only inside category
            // -4, then deletes the watch log on the server with a null callback, so no result
            // reaches the screen.
            case 658:
                if (subtabInfo != null && "-4".equals(subtabInfo.getCategoryId())) {
                    if (movies != null) {
                        movies.remove(item);
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(movies)) {
                        if (loadingView != null) {
                            loadingView.showNoData();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.hideAll();
                        }
                    }
                }

                //Remove from server
                if (item instanceof Movie) {
                    getMovieApi().deleteLogWatched(false, (Movie) item, null);
                } else if (item instanceof MovieWatched) {
                    getMovieApi().deleteLogWatched(false, MovieWatched.convertToMovie((MovieWatched) item), null);
                }
                break;
            // Action 659 opens the single-item confirmation and, without waiting for the answer,
            // sends an UNLIKE log for the movie with no callback.
            case 659:
                if (subtabInfo != null && !"-5".equals(subtabInfo.getCategoryId()) && !"-8".equals(subtabInfo.getCategoryId())) {
                    "-7".equals(subtabInfo.getCategoryId());
                }
                if (item instanceof Movie) {
                    Movie movie = (Movie) item;
                    showDeleteDialog(false, movie);
                    FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia(movie);
                    WSOnMedia rest = new WSOnMedia(application);
                    rest.logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.UNLIKE,
                            "", feed.getBase64RowId(), "",
                            FeedModelOnMedia.ActionFrom.mochavideo, (ApiDataCallback) null);
                }
                break;
        }
    }

    /**
     * Same flow as action 659, but logs through logAppV6 and routes the server reply to
     * logResponse and logError.
     */
    @Override
    public void onClickLikeMovieItem(Object entry, int position) {
        if (entry instanceof Movie) {
            Movie movie = (Movie) entry;
            showDeleteDialog(false, movie);
            FeedModelOnMedia feed = FeedModelOnMedia.convertMovieToFeedModelOnMedia(movie);
            WSOnMedia rest = new WSOnMedia(application);
            rest.logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.UNLIKE,
                    "", feed.getBase64RowId(), "",
                    FeedModelOnMedia.ActionFrom.mochavideo, this::logResponse, this::logError);
        }
    }


    /**
     * show dialog delete
     *
     * @param all   true neu xoa het, false: xoa 1 item
     */
    private void showDeleteDialog(boolean all, Movie movie) {
        // No dialog without a subtab or when nothing is listed, so a delete-all event on an empty
        // grid does nothing.
        if (subtabInfo == null || ListUtils.isEmpty(movies)) {
            return;
        }

        // msg stays empty for any subtab that is not type 0 with a category from -4 to -8, which
        // suppresses the dialog. Example: category -5 with a single movie named X formats
        // delete_movie_from_category with X and film_liked.
        String msg = "";
        if (subtabInfo.getType() == 0 && "-4".equals(subtabInfo.getCategoryId())) {
            if (all) {
                msg = String.format(getString(R.string.delete_all_movie_from_category), getString(R.string.film_watched));
            } else if (movie != null) {
                msg = String.format(getString(R.string.delete_movie_from_category), movie.getName(), getString(R.string.film_watched));
            }
        } else if (subtabInfo.getType() == 0 && "-5".equals(subtabInfo.getCategoryId())) {
            if (all) {
                msg = String.format(getString(R.string.delete_all_movie_from_category), getString(R.string.film_liked));
            } else if (movie != null) {
                msg = String.format(getString(R.string.delete_movie_from_category), movie.getName(), getString(R.string.film_liked));
            }
        } else if (subtabInfo.getType() == 0 && "-7".equals(subtabInfo.getCategoryId())) {
            if (all) {
                msg = String.format(getString(R.string.delete_all_movie_from_category), getString(R.string.film_liked));
            } else if (movie != null) {
                msg = String.format(getString(R.string.delete_movie_from_category), movie.getName(), getString(R.string.film_liked));
            }
        } else if (subtabInfo.getType() == 0 && "-8".equals(subtabInfo.getCategoryId())) {
            if (all) {
                msg = String.format(getString(R.string.delete_all_movie_from_category), getString(R.string.film_liked));
            } else if (movie != null) {
                msg = String.format(getString(R.string.delete_movie_from_category), movie.getName(), getString(R.string.film_liked));
            }
        } else if (subtabInfo.getType() == 0 && "-6".equals(subtabInfo.getCategoryId())) {
            if (all) {
                msg = String.format(getString(R.string.delete_all_movie_from_category), getString(R.string.movie_watch_later));
            } else if (movie != null) {
                msg = String.format(getString(R.string.delete_movie_from_category), movie.getName(), getString(R.string.movie_watch_later));
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
            confirmDialog.setCancelableDialog(true);
            confirmDialog.setMessage(msg);
            confirmDialog.setPositiveButton(getString(R.string.delete));
            confirmDialog.setNegativeButton(getString(R.string.cancel));
            // The lambda captures all and movie so deleteMovie acts on the same target the message
            // named.
            confirmDialog.setOnPositiveClick(o -> deleteMovie(all, movie, o));
            confirmDialog.show();
        }
    }

    /**
     * Dispatches deletion by category. Each branch shows a loading dialog that its callback hides
     * in onComplete. For watch later the server call and the callback receive the same "all" flag.
     */
    private void deleteMovie(boolean all, Movie movie, Object o) {
        // Categories -5 and -7/-8 make the same deleteFilmUserLike call but pass different
        // callback classes, whose shown code behaves the same.
        if (subtabInfo != null && subtabInfo.getType() == 0 && "-4".equals(subtabInfo.getCategoryId())) {
            activity.showLoadingDialog("", R.string.loading);
            getMovieApi().deleteLogWatched(all, movie, new RemoveMovieCallback(this, all, movie));
        } else if (subtabInfo != null && subtabInfo.getType() == 0 && "-5".equals(subtabInfo.getCategoryId())) {
            activity.showLoadingDialog("", R.string.loading);
            getMovieApi().deleteFilmUserLike(all, movie, new RemoveLikedMovieCallback(this, all, movie));
        } else if (subtabInfo != null && subtabInfo.getType() == 0 && ("-7".equals(subtabInfo.getCategoryId()) || "-8".equals(subtabInfo.getCategoryId()))) {
            activity.showLoadingDialog("", R.string.loading);
            getMovieApi().deleteFilmUserLike(all, movie, new RemoveFavoriteMovieCallback(this, all, movie));
        } else if (subtabInfo != null && subtabInfo.getType() == 0 && "-6".equals(subtabInfo.getCategoryId())) {
            activity.showLoadingDialog("", R.string.loading);
            getMovieApi().deleteWatchLater(all, movie, new RemoveLaterMovieCallback(this, all, movie));
        }
    }

    /**
     * Shows the full loading view only when nothing is on screen yet.
     */
    private void loadInitialData() {
        loadMovies(ListUtils.isEmpty(movies));
    }

    private void loadMovies(boolean showLoading) {
        // Overlapping calls are dropped; hasMore is cleared up front and only a full page restores
        // it.
        if (isLoading) return;
        isLoading = true;
        hasMore = false;
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
        if (subtabInfo != null) {
            // Requests 30 movies starting at offset.
            getMovieApi().getSubtabMovies(subtabInfo, offset, 30, new ApiDataCallback<ArrayList<Movie>>() {
                @Override
                public void onData(String action, ArrayList<Movie> data) {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();
                    }
                    if (movies == null) {
                        movies = new ArrayList<>();
                    }
                    // Offset 0 means a first load or a refresh, so the page replaces the list; any
                    // other offset appends to it.
                    if (offset == 0) {
                        movies.clear();
                    }
                    if (ListUtils.isNotEmpty(data)) {
                        // Example: 30 returned items keep paging on; 12 items, or an empty page,
                        // leave hasMore false and paging ends.
                        hasMore = data.size() >= 30; // loại trường hợp trả về số lượng < 30
                        movies.addAll(data);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (ListUtils.isEmpty(movies)) {
                        if (loadingView != null) {
                            loadingView.showNoData();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.hideAll();
                        }
                    }

                }

                @Override
                public void onComplete() {
                    // isLoading is released only here, so the next loadMovies waits for this
                    // callback.
                    isLoading = false;
                    hidden = true;
                    stopRefreshing();
                }

                @Override
                public void onError(String error) {
                    // On failure with nothing shown the retry view appears; items already shown
                    // are kept and the error is not displayed.
                    if (movies == null) {
                        movies = new ArrayList<>();
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(movies)) {
                        if (loadingView != null) {
                            loadingView.showRetry();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.hideAll();
                        }
                    }

                }
            });
        } else {
            // Without a subtab nothing is fetched: the loading flag is released at once, the empty
            // view is shown and the spinner stopped.
            isLoading = false;
            if (loadingView != null) {
                loadingView.showNoData();
            }
            stopRefreshing();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registers with the app's MusicStateManager and, if already visible, posts the first load
        // 300 ms later on a Handler for the current thread.
        super.onActivityCreated(savedInstanceState);
        movieEvents = application.getMusicStateManager();
        if (movieEvents != null) movieEvents.register(this);

        if (isVisibleToUser()) {
            new Handler().postDelayed(() -> loadInitialData(), 300);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the same manager that onActivityCreated registered with.
        if (movieEvents != null) movieEvents.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubtabState event) {
        Logger.logVerbose(tag, "onMessageEvent CategoryDetailEvent: " + event);
        // Events for other subtabs are ignored; for this one a selected state asks to delete
        // everything and a loaded state jumps to the top without animation.
        if (event.getSubtabInfo() == null || !ListUtils.isSameSubtab(subtabInfo, event.getSubtabInfo())) {
            return;
        }
        if (event.isSelected()) {
            showDeleteDialog(true, null);
        } else if (event.isLoaded()) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load just hides the spinner; otherwise paging restarts from offset 0,
        // showing the loading view only if the grid is empty.
        if (isLoading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            offset = 0;
            loadMovies(ListUtils.isEmpty(movies));
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after a full first page, offset goes from 0 to 30 and the next page is appended
        // without the loading view.
        if (hasMore && !isLoading) {
            offset += 30;
            Logger.logVerbose(tag, "onLoadMore loadData ...");
            loadMovies(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check; registration
        // spans onStart to onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onInternetChanged() {
        Logger.logVerbose(tag, "onInternetChanged");
        // Reloads on reconnect only while visible, reusing the current offset.
        if (NetworkHelper.isNetworkAvailable(activity) && isVisibleToUser()) {
            loadMovies(ListUtils.isEmpty(movies));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A load is attempted each time the page becomes visible; isLoading drops it if one is
        // already running.
        if (isVisibleToUser()) {
            loadMovies(ListUtils.isEmpty(movies));
        }
    }

    @Override
    public void onItemAction(Object item, int action) {
        // Subtab items open their category page; all others fall through to onMenuAction with the
        // same action code.
        if (item instanceof SubtabInfo) {
            AppNavigator.openMovieCategory(activity, ((SubtabInfo) item));
        } else onMenuAction(item, action);
    }

    public MovieApi getMovieApi() {
        // Created on first use and reused for every request from this fragment and its menus.
        if (movieApi == null) {
            movieApi = new MovieApi();
        }
        return movieApi;
    }

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.home_tab_movie);
    }

    public void stopRefreshing() {
        // Null-checked so callbacks arriving without a bound layout are ignored; besides hiding
        // the spinner it clears the layout's drawing cache and animation.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    private void scrollToTop() {
        // Used by onTabReselected; the fling is stopped first so the smooth scroll to position 0
        // starts from rest, and any exception from the layout manager is only printed.
        if (layoutManager != null && recyclerView != null) {
            try {
                recyclerView.stopScroll();
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

     /**
      * Called by the Remove*Callback classes on success. Delete-all clears the list, shows no data
      * and finishes the activity; a single delete removes the first element equal to movie, and
      * nothing changes if it is no longer listed.
      */
     final void onMovieRemoved(boolean all, Movie movie) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showToast(R.string.deleted_successfully);

        if (all) {
            if (movies != null) {
                movies.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (loadingView != null) {
                loadingView.showNoData();
            }

            activity.finish();
        } else {
            if (movies != null) {
                int location = movies.indexOf(movie);
                if (location >= 0) {
                    movies.remove(location);
                    if (adapter != null) adapter.notifyDataSetChanged();

                    if (ListUtils.isEmpty(movies)) {
                        if (loadingView != null) {
                            loadingView.showNoData();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.hideAll();
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed as a method reference to logAppV6 to log the raw reply.
     */
    private void logResponse(String response) {
        Logger.logVerbose(this.tag, "onResponse: " + response);
    }


    /**
     * Error handler for logAppV6; the error's details are not logged.
     */
    private void logError(VolleyError error) {
        Logger.logInfo(this.tag, "onErrorResponse: ");
    }
}
