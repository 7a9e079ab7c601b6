/*
 * Runs one search-results tab whose searchType, from 2 to 9, decides the list layout, the result
 * callback and which loader performSearch calls. setupViews must run first, because it creates the
 * adapter over keywordHistory and installs the callback for the type. Each callback sorts the
 * incoming batch against keySearch, passes it to showResults, and on completion clears its loading
 * flag and reports the list size. showResults replaces the list on a fresh search or page 0 and
 * appends otherwise, and onLoadMore asks for the next page only while the last batch held more
 * than ten items.
 */
package com.jalrolix.mocha.module.search.fragment;

import android.os.Bundle;

import app.adapter2.BaseRecyclerAdapter;
import app.search.SearchDetailAdapter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.module.search.network.SearchResultListener;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import search.SearchUtils;

import java.util.ArrayList;

public class SearchAllSubmitFragment extends SearchFragment implements BaseRecyclerAdapter.LoadMoreListener {
    /**
     * Created in setupViews and null before that, which is why later uses check it.
     */
    private SearchDetailAdapter detailAdapter;
    /**
     * Page index passed to each loader; a reload resets it to 0, or to 1 for types 7 and 9.
     */
    int currentPage;
    /**
     * Set by showResults from the size of the last batch and cleared at the start of each
     * performSearch, so scrolling cannot request another page while one is still loading.
     */
    private boolean canLoadMore = false;
    /**
     * Request handle that each loader returns and is handed back on the next call;
     * resetSearchState cancels it.
     */
    private HttpRequest apiClient;

    public static SearchAllSubmitFragment newInstance(Bundle args) {
        SearchAllSubmitFragment fragment = new SearchAllSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when the fragment has no search activity.
     */
    @Override
    public void showError(Object clip) {
        if (searchActivity != null) searchActivity.showError(clip);
    }

    /**
     * Updates the follow state and follower count of every Channel item whose id equals the given
     * channel's. Items of other kinds are skipped, and the adapter is refreshed only when at least
     * one item matched.
     */
    @Override
    public void onChannelSubscribeChanged(Channel channel) {
        if (ListUtils.isNotEmpty(keywordHistory)) {
            boolean flag = false;
            for (Object item : keywordHistory) {
                if (item instanceof Channel) {
                    Channel model = (Channel) item;
                    if (model.getId().equals(channel.getId())) {
                        model.setFollow(channel.isFollow());
                        model.setNumFollow(channel.getNumfollow());
                        flag = true;
                    }
                }
            }
            if (flag && detailAdapter != null) {
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops any pending HTTP request and search task, then clears every loading flag so that the
     * next search can start from a clean state.
     */
    @Override
    public void resetSearchState() {
        if (apiClient != null) {
            apiClient.cancel();
        }
        if (searchTask != null) {
            // The listener is detached before cancelling, so a task that still finishes cannot
            // deliver results to this fragment.
            searchTask.setListener(null);
            searchTask.cancel(true);
            searchTask = null;
        }
        isLoadingSong = false;
        loadingResults = false;
        isLoadingMovie = false;
        loadingSubTab = false;
        loadingArtist = false;
        loadingVideoOrSong = false;
        loadingPlaylist = false;
    }

    @Override
    public void performSearch() {
        Logger.logDebug(screenName, "doSearch currentTabId: " + searchType + " - keySearch: " + keySearch);
        // A search is running now, so no refresh is needed when the tab becomes visible.
        needsRefreshOnVisible = false;
        canLoadMore = false;
        if (searchActivity != null && isAdded()) {
            searchActivity.setShowingHistory(false);
        }
        // A reload shows the spinner and restarts from the first page; a load-more call keeps the
        // page that onLoadMore advanced.
        if (shouldReload) {
            showLoading2();
            currentPage = 0;
        }
        // Type 2 runs the search task, while types 3 to 9 call a loader with the current page; any
        // other type starts no request.
        switch (searchType) {
            case 2:
                startSearchTask();
                break;
            case 3:
                apiClient = loadClips(apiClient, currentPage);
                break;
            case 4:
                apiClient = loadChannels(apiClient, currentPage);
                break;
            case 5:
                apiClient = loadMovies(apiClient, currentPage);
                break;
            case 6:
                apiClient = loadSongs(apiClient, currentPage);
                break;
            case 7:
                // Example: a reload for type 7 first sets currentPage to 0 and then to 1, so the
                // first request asks for page 1 and the next load-more asks for page 2.
                if (shouldReload) {
                    currentPage = 1;
                }
                apiClient = loadNews(apiClient, currentPage);
                break;
            case 8:
                apiClient = loadVideos(apiClient, currentPage);
                break;
            case 9:
                if (shouldReload) {
                    currentPage = 1;
                }
                apiClient = loadTiin(apiClient, currentPage);
                break;
        }
    }

    /**
     * Builds the adapter over a new empty list, then picks the layout for the type. Types 3 to 9
     * add the load-more listener and a callback; type 2 starts loading at once, and neither type 2
     * nor the default case pages.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        keywordHistory = new ArrayList<>();
        detailAdapter = new SearchDetailAdapter(searchActivity);
        detailAdapter.setMode(248);
        detailAdapter.setItems(keywordHistory);
        detailAdapter.setListener(this);
        switch (searchType) {
            case 2:
                BaseRecyclerAdapter.setupVerticalListDefault(searchActivity, recyclerView, null, detailAdapter, false);
                initComparators();
                startLoading();
                break;
            case 3:
                BaseRecyclerAdapter.setupVerticalList(searchActivity, recyclerView, null, detailAdapter, R.drawable.divider_default);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                // Like the callbacks below, onError shows the error state only when nothing has
                // loaded yet, through showSearchError.
                clipCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortVideos(keySearch, results, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        isLoadingMovie = false;
                        // The count is the size of the whole accumulated list, not of this batch:
                        // after pages of 12 and then 5 items it reports 17.
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 3);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;

            case 4:
                BaseRecyclerAdapter.setupVerticalListDefault(searchActivity, recyclerView, null, detailAdapter, true);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                songCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortChannels(keySearch, results, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        loadingResults = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 4);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            case 5:
                // Type 5 shows its results as a two-column grid instead of a divided list.
                BaseRecyclerAdapter.setupGridList(searchActivity, recyclerView, null, detailAdapter, 2, R.dimen.padding_16, true);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                artistCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortMovies(keySearch, results, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        loadingArtist = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 5);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            case 6:
                BaseRecyclerAdapter.setupVerticalList(searchActivity, recyclerView, null, detailAdapter, R.drawable.divider_default);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                songOnlyCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortSearchModels(keySearch, results, false, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        // Types 6 and 8 share the loadingVideoOrSong flag, so completing either
                        // clears it.
                        loadingVideoOrSong = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 6);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            case 7:
                BaseRecyclerAdapter.setupVerticalList(searchActivity, recyclerView, null, detailAdapter, R.drawable.divider_default);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                subTabCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortTitledItems(keySearch, results, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        loadingSubTab = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 7);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            case 8:
                BaseRecyclerAdapter.setupVerticalList(searchActivity, recyclerView, null, detailAdapter, R.drawable.divider_default);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);
                videoCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortSearchModels(keySearch, results, false, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        loadingVideoOrSong = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 8);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            case 9:
                BaseRecyclerAdapter.setupVerticalList(searchActivity, recyclerView, null, detailAdapter, R.drawable.divider_default);
                BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this);

                playlistCallback = new SearchResultListener() {
                    @Override
                    public void onDataReceived(String keyword, Object results) {
                        handleResults(keyword, (ArrayList) results);
                    }

                    public void handleResults(String keyword, ArrayList results) {
                        SearchUtils.sortServiceItems(keySearch, results, false);
                        showResults(results);
                    }

                    @Override
                    public void onComplete() {
                        loadingPlaylist = false;
                        updateResultCount(keywordHistory != null ? keywordHistory.size() : 0, 9);
                    }

                    @Override
                    public void onError(String keyword) {
                        showSearchError();
                    }
                };
                break;
            // Other types get a plain list with no callback and no paging.
            default:
                BaseRecyclerAdapter.setupVerticalListDefault(searchActivity, recyclerView, null, detailAdapter, false);
                break;
        }
    }

    /**
     * Empties the list, creating it if it is missing, and redraws the adapter.
     */
    @Override
    protected void showSearchHint() {
        if (keywordHistory == null) {
            keywordHistory = new ArrayList<>();
        } else {
            keywordHistory.clear();
        }
        if (detailAdapter != null) detailAdapter.notifyDataSetChanged();
    }

    /**
     * Example: on page 0 with a last batch of 15 items canLoadMore is true, so currentPage becomes
     * 1 and performSearch runs; because shouldReload is false, the new results are appended.
     */
    @Override
    public void onLoadMore() {
        Logger.logDebug(screenName, "onLoadMore canLoadMore: " + canLoadMore + ", currentPage: " + currentPage);
        if (canLoadMore) {
            currentPage++;
            performSearch();
        }
    }

    /**
     * Result path for type 2. isLoadingSong is cleared even when the results are dropped, which
     * happens when the fragment is detached or the activity is showing history.
     */
    @Override
    public void showCategories(String keyword, ArrayList results) {
        isLoadingSong = false;
        if (searchActivity == null || !isAdded() || searchActivity.isShowingHistory()) return;
        showResults(results);
        // A null result list counts as 0, and a count of 0 tells updateRecentVisibility that the
        // results are empty.
        final int count = results == null ? 0 : results.size();
        updateResultCount(count, 2);
        updateRecentVisibility(count == 0);
    }

    /**
     * A page that fails after earlier pages loaded leaves those results visible; the error state
     * appears only when the list is empty.
     */
    protected void showSearchError() {
        if (ListUtils.isEmpty(keywordHistory)) showLoadedError();
    }

    protected void showResults(ArrayList results) {
        // Clearing shouldReload here makes later pages for the same search append instead of
        // replacing the list.
        if (shouldReload || currentPage == 0) {
            shouldReload = false;
            if (keywordHistory == null) {
                keywordHistory = new ArrayList<>();
            } else {
                keywordHistory.clear();
            }
        }
        if (ListUtils.isNotEmpty(results)) {
            // Example: a batch of 10 leaves canLoadMore false and one of 11 sets it true. An empty
            // batch leaves it false, as performSearch set it.
            canLoadMore = results.size() > 10;
            keywordHistory.addAll(results);
        }
        if (detailAdapter != null) {
            detailAdapter.setQuery(keySearch);
            detailAdapter.notifyDataSetChanged();
        }
        // The state follows the whole list, so an empty later page still shows success when
        // earlier pages had items.
        if (ListUtils.isEmpty(keywordHistory)) {
            showLoadedEmpty();
        } else {
            showLoadedSuccess(false);
        }
    }

    @Override
    public String getScreenName() {
        return "SearchAllSubmitFragment";
    }

}
