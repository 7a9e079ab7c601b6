/*
 * Runs a search across several content sources and merges each source's results into one sectioned
 * list that SearchAllAdapter shows. performSearch resets all state, then after a 500 ms debounce
 * searchBySource fires the loaders in an order that depends on the current tab position. Each
 * enabled SearchResultListener, built in setupViews, stores its results in a section field, clears
 * its loading flag and calls onSearchCompleted. That method hands the section to applyLoadedData,
 * which replaces any older section of the same class and inserts the new one at an index from
 * countMatchingItems. The loading flags, searchPending and keywordHistory, all shared, then decide
 * between empty, error and a delayed success display.
 */
package com.jalrolix.mocha.module.search.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestSearchSuggest;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.search.network.SearchResultListener;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.search.SearchAllAdapter;
import app.search.model.ContactGroupSection;
import app.search.model.CombinedSection;
import app.search.model.SimpleListSection;
import app.search.model.ListSection;
import app.search.model.ThreadContactSection;
import app.search.model.ItemListSection;
import app.search.model.HeaderItem;
import app.search.model.SearchSection;
import search.SearchUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSuggestFragment extends SearchFragment {
    /**
     * Held so applyLoadedData can scroll the list back to the top after each change.
     */
    private LinearLayoutManager layoutManager;
    private SearchAllAdapter searchAdapter;
    /**
     * Each request is passed back into its load call on the next search and is cancelled by
     * resetSearchState, so a search that is replaced cannot deliver results late.
     */
    private HttpRequest suggestRequest, videoRequest, albumRequest, movieRequest, clipRequest, programRequest;
    /**
     * Debounce handler for searchRunnable; it is created in onActivityCreated, and until then
     * performSearch calls searchBySource directly.
     */
    private Handler searchHandler;

    /**
     * One section field per source, set by the callbacks and the categories path;
     * countMatchingItems reads all of them to place a new section, and resetSearchState nulls
     * them.
     */
    private ContactGroupSection suggestItems;
    /**
     * Shared by two callbacks: the clip callback fills its contacts and the song callback fills
     * its threads.
     */
    private CombinedSection combinedItems;
    private SimpleListSection albumItems;
    private ListSection movieItems;
    /**
     * Filled by the song-or-video callback: the "song" group goes into threads and the "video"
     * group into contacts.
     */
    private ThreadContactSection musicItems;
    private ItemListSection programItems;
    /**
     * Last "no results" header added, kept so addNoResultsItem does not insert the same header
     * twice.
     */
    private HeaderItem currentHeader;

    /**
     * False until the first completion after a reset; that first completion clears whatever the
     * list held before.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Set to false by performSearch and back to true by searchBySource, so it is false only during
     * the debounce window; while false, onSearchCompleted shows no empty or error state.
     */
    private boolean searchPending = true;

    /**
     * Posted with a 500 ms delay by performSearch; removing it before each post means only the
     * last query in a burst starts the loaders.
     */
    private final Runnable searchRunnable = this::runDoSearch;

    /**
     * Posted 250 ms after a completion so that several sources finishing close together produce a
     * single success display.
     */
    private final Runnable successRunnable = this::searchAfterDelay;
    private Handler successHandler;

    private void runDoSearch() {
        Logger.logVerbose(screenName, "doSearchRunnable");
        searchBySource();
    }

    private void searchAfterDelay() {
        showLoadedSuccess(true);
    }

    /**
     * Bundle arguments are stored through setArguments, so they survive the fragment being
     * recreated.
     */
    public static SearchSuggestFragment newInstance(Bundle args) {
        SearchSuggestFragment sf = new SearchSuggestFragment();
        sf.setArguments(args);
        return sf;
    }

    /**
     * Entry point for every finished source; item may be null when that source returned nothing
     * usable.
     */
    private void onSearchCompleted(Serializable item) {
        if (item != null) {
            Logger.logVerbose(screenName, "onSearchCompleted " + item.getClass().getCanonicalName());
        } else {
            Logger.logVerbose(screenName, "onSearchCompleted serializable is null");
        }
        // Clearing is needed on the first result of a new search, so that sections from the
        // previous query do not remain, and whenever the history view was showing.
        boolean isClearData = !hasLoadedOnce || searchActivity.isShowingHistory();
        hasLoadedOnce = true;

        if (searchAdapter != null) {
            searchAdapter.setQuery(keySearch);
        }
        // keywordHistory is also the list that addNoResultsItem edits inside this call.
        applyLoadedData(searchAdapter, keywordHistory, item, isClearData, true);
        if (!searchActivity.isShowingHistory()) {
            // Counts how many of the seven loading flags are already false. For example, if four
            // sources have finished and three are still loading, totalCallback is 4, which passes
            // the "> 3" check below.
            int totalCallback = 0;
            if (!isLoadingSong) totalCallback++;
            if (!loadingResults) totalCallback++;
            if (!isLoadingMovie) totalCallback++;
            if (!loadingSubTab) totalCallback++;
            if (!loadingArtist) totalCallback++;
            if (!loadingVideoOrSong) totalCallback++;
            if (!loadingPlaylist) totalCallback++;

            // Nothing to show and nothing pending: during the debounce window this returns
            // quietly, otherwise the network state chooses between the empty and error screens.
            if (ListUtils.isEmpty(keywordHistory)
                    && !isAnyLoading()) {
                if (!searchPending) {
                    return;
                } else if (NetworkHelper.isNetworkAvailable(searchActivity)) {
                    showLoadedEmpty();
                } else {
                    showLoadedError();
                }
            } else if (totalCallback > 3
                    && ListUtils.isNotEmpty(keywordHistory)) {
                // More than three flags cleared and at least one row present: any success display
                // already queued is dropped and a new one is queued 250 ms ahead, so a run of
                // completions shows success once.
                if (successHandler == null) successHandler = new Handler();
                successHandler.removeCallbacks(successRunnable);
                successHandler.postDelayed(successRunnable, 250);
            }
        }
    }

    /**
     * Fires the four loaders for the active tab, putting that tab's own source first in most
     * cases. Each call gets the previous request and stores the one it returns.
     */
    private void searchBySource() {
        Logger.logVerbose(screenName, "searchOther source: " + position);
        // Marks the search as started, which lets onSearchCompleted and addNoResultsItem report
        // empty results from now on.
        searchPending = true;
        // Positions 268 and 240 use the same order as the default; 241 starts clips first and 239
        // starts movies first.
        switch (position) {
            case 268, 240 -> {
                suggestRequest = loadSongOrVideo(suggestRequest, 0);
                videoRequest = loadVideos(videoRequest, 0);
                movieRequest = loadMovies(movieRequest, 0);
                clipRequest = loadClips(clipRequest, 0);
            }
            case 241 -> {
                clipRequest = loadClips(clipRequest, 0);
                suggestRequest = loadSongOrVideo(suggestRequest, 0);
                videoRequest = loadVideos(videoRequest, 0);
                movieRequest = loadMovies(movieRequest, 0);
            }
            case 239 -> {
                movieRequest = loadMovies(movieRequest, 0);
                suggestRequest = loadSongOrVideo(suggestRequest, 0);
                videoRequest = loadVideos(videoRequest, 0);
                clipRequest = loadClips(clipRequest, 0);
            }
            default -> {
                suggestRequest = loadSongOrVideo(suggestRequest, 0);
                videoRequest = loadVideos(videoRequest, 0);
                movieRequest = loadMovies(movieRequest, 0);
                clipRequest = loadClips(clipRequest, 0);
            }
        }

        // If every loader finished or was skipped straight away and the list is still empty, the
        // empty or error screen is shown here, because no completion callback may come.
        if (ListUtils.isEmpty(keywordHistory) && !isAnyLoading() && searchPending) {
            if (NetworkHelper.isNetworkAvailable(searchActivity)) {
                showLoadedEmpty();
            } else {
                showLoadedError();
            }
        }
    }

    // Adds a "no results" header for the current source when its section is missing.
    private void addNoResultsItem() {
        if (app == null) {
            return;
        }
        // A header is added only after every source has stopped loading, only once the search has
        // started, only while other rows exist, and only if this header is not already in the
        // list.
        if (ListUtils.isNotEmpty(keywordHistory)
                && !isAnyLoading()
                && searchPending
                && !keywordHistory.contains(currentHeader)) {
            // Only tabs 238, 239, 241 and 247 get a header; any other position adds nothing.
            switch (position) {
                case 238: {
                    if (combinedItems == null || ListUtils.isEmpty(combinedItems.getContacts())) {
                        currentHeader = new HeaderItem(
                                app.getString(R.string.search_tab_video),
                                app.getString(R.string.no_results_found_video, keySearch), 2);
                        // Goes at index 1 when a suggestion section exists, so it sits after the
                        // suggestions, and at index 0 otherwise. The number passed last differs
                        // for each tab: 2 here, 4, 5 and 1 below.
                        keywordHistory.add(suggestItems == null ? 0 : 1, currentHeader);
                    }
                    break;
                }
                case 239: {
                    if (movieItems == null) {
                        currentHeader = new HeaderItem(
                                app.getString(R.string.search_tab_movies),
                                app.getString(R.string.no_results_found_movies, keySearch), 4);
                        keywordHistory.add(suggestItems == null ? 0 : 1, currentHeader);
                    }
                    break;
                }
                case 241: {
                    if (musicItems == null) {
                        currentHeader = new HeaderItem(
                                app.getString(R.string.search_tab_music),
                                app.getString(R.string.no_results_found_music, keySearch), 5);
                        keywordHistory.add(suggestItems == null ? 0 : 1, currentHeader);
                    }
                    break;
                }
                case 247: {
                    if (suggestItems == null) {
                        currentHeader = new HeaderItem(
                                app.getString(R.string.search_tab_chat),
                                app.getString(R.string.no_results_found_contact, keySearch), 1);
                        keywordHistory.add(0, currentHeader);
                    }
                    break;
                }
            }
        }
    }

    // Computes the index at which a newly loaded section is inserted.
    private int countMatchingItems(
            ArrayList<Serializable> items,
            Serializable suggestionItem,
            Serializable videoItems,
            Serializable articleItems,
            Serializable movieItems,
            Serializable musicItems,
            Serializable programmeItems,
            Serializable newItem) {
        // Stays 0 for a suggestion section (ContactGroupSection), so suggestions are always placed
        // first.
        int matchingCount = 0;

        if (!(newItem instanceof ContactGroupSection)) {

            if (newItem instanceof CombinedSection) {
                // When the new section belongs to the active tab (CombinedSection on 238) and that
                // tab's field is set, the section goes right after the suggestions: index 1 if a
                // suggestion section exists, else 0.
                if (videoItems != null && position == 238) {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                } else {
                    // Otherwise the index is 1 for the suggestions plus the item counts of every
                    // other section. For example, suggestions plus an album section of 2 and a
                    // music section of 3 give 1 + 2 + 3 = 6.
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                    if (articleItems instanceof SearchSection)
                        matchingCount += ((SearchSection) articleItems).getItemCount();
                    if (movieItems instanceof SearchSection)
                        matchingCount += ((SearchSection) movieItems).getItemCount();
                    if (musicItems instanceof SearchSection)
                        matchingCount += ((SearchSection) musicItems).getItemCount();
                    if (programmeItems instanceof SearchSection)
                        matchingCount += ((SearchSection) programmeItems).getItemCount();
                }
            } else if (newItem instanceof SimpleListSection) {
                // Same rule as above, with SimpleListSection belonging to tab 240.
                if (articleItems != null && position == 240) {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                } else {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                    if (videoItems instanceof SearchSection)
                        matchingCount += ((SearchSection) videoItems).getItemCount();
                    if (movieItems instanceof SearchSection)
                        matchingCount += ((SearchSection) movieItems).getItemCount();
                    if (musicItems instanceof SearchSection)
                        matchingCount += ((SearchSection) musicItems).getItemCount();
                    if (programmeItems instanceof SearchSection)
                        matchingCount += ((SearchSection) programmeItems).getItemCount();
                }
            } else if (newItem instanceof ListSection) {
                // Same rule, with ListSection belonging to tab 239.
                if (movieItems != null && position == 239) {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                } else {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                    if (videoItems instanceof SearchSection)
                        matchingCount += ((SearchSection) videoItems).getItemCount();
                    if (articleItems instanceof SearchSection)
                        matchingCount += ((SearchSection) articleItems).getItemCount();
                    if (musicItems instanceof SearchSection)
                        matchingCount += ((SearchSection) musicItems).getItemCount();
                    if (programmeItems instanceof SearchSection)
                        matchingCount += ((SearchSection) programmeItems).getItemCount();
                }
            } else if (newItem instanceof ThreadContactSection) {
                // Same rule, with ThreadContactSection belonging to tab 241.
                if (musicItems != null && position == 241) {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                } else {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                    if (videoItems instanceof SearchSection)
                        matchingCount += ((SearchSection) videoItems).getItemCount();
                    if (articleItems instanceof SearchSection)
                        matchingCount += ((SearchSection) articleItems).getItemCount();
                    if (movieItems instanceof SearchSection)
                        matchingCount += ((SearchSection) movieItems).getItemCount();
                    if (programmeItems instanceof SearchSection)
                        matchingCount += ((SearchSection) programmeItems).getItemCount();
                }
            } else if (newItem instanceof ItemListSection) {
                // Same rule, with ItemListSection belonging to tab 268.
                if (programmeItems != null && position == 268) {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                } else {
                    if (suggestionItem instanceof SearchSection)
                        matchingCount++;
                    if (videoItems instanceof SearchSection)
                        matchingCount += ((SearchSection) videoItems).getItemCount();
                    if (articleItems instanceof SearchSection)
                        matchingCount += ((SearchSection) articleItems).getItemCount();
                    if (movieItems instanceof SearchSection)
                        matchingCount += ((SearchSection) movieItems).getItemCount();
                    if (musicItems instanceof SearchSection)
                        matchingCount += ((SearchSection) musicItems).getItemCount();
                }
            } else {
                // A null newItem, or any class not listed above, yields -1; applyLoadedData treats
                // that as "no single insert".
                matchingCount = -1;
            }
        }
        // Caps the result at the list size. In the example above, 6 on a list of 3 rows becomes 3,
        // which appends the section.
        if (items != null && matchingCount > items.size()) {
            matchingCount = items.size();
        }
        return matchingCount;
    }

    /**
     * Merges one source's section into items and tells the adapter what changed. It uses a single
     * notifyItemInserted only when exactly one row was added inside the list, and a full refresh
     * otherwise.
     */
    protected void applyLoadedData(SearchAllAdapter adapter, ArrayList<Serializable> items,
                                   Serializable subItems, boolean isClearData, boolean isNotify) {
        Logger.logVerbose(screenName, "onLoadDataSuccess isClearData: " + isClearData);
        // This fallback list is local to the call, so when items is null, rows added here do not
        // reach keywordHistory.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing resets the adapter at once, so the removals below never refer to rows that are
        // gone.
        if (isClearData) {
            items.clear();
            if (adapter != null) {
                adapter.setQuery(keySearch);
                adapter.notifyDataSetChanged();
            }
        }
        boolean hasItem = true;
        if (ListUtils.isNotEmpty(items)) {
            // Removes any earlier section of the same class as the new one, so a source that
            // reports again replaces its old rows. It walks backwards so each removal does not
            // shift rows still to be checked, and each index sent to notifyItemRemoved matches the
            // list at that moment.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (subItems instanceof ContactGroupSection
                        && items.get(i) instanceof ContactGroupSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                } else if (subItems instanceof CombinedSection
                        && items.get(i) instanceof CombinedSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                } else if (subItems instanceof SimpleListSection
                        && items.get(i) instanceof SimpleListSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                } else if (subItems instanceof ListSection
                        && items.get(i) instanceof ListSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                } else if (subItems instanceof ThreadContactSection
                        && items.get(i) instanceof ThreadContactSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                } else if (subItems instanceof ItemListSection
                        && items.get(i) instanceof ItemListSection) {
                    items.remove(i);
                    if (adapter != null) adapter.notifyItemRemoved(i);
                }
            }
        }

        // Field values are passed here, not the item list contents, so the index reflects which
        // sources have results, whatever is already in the list.
        int index = countMatchingItems(items, suggestItems, combinedItems, albumItems,
                movieItems, musicItems, programItems, subItems);
        // An index of -1, or an append at the end, rules out a single-item insert notice.
        if (index >= items.size() || index < 0) hasItem = false;
        if (index > items.size()) index = items.size();
        int sizeBefore = items.size();
        // Nothing is added for a null section, nor for an object already in the list.
        if (subItems != null && !items.contains(subItems)) {
            // A CombinedSection is split into two new rows, one holding only threads and one
            // holding only contacts, both inserted at the same index. The contacts row is inserted
            // last, so it ends up first. With both lists present the list grows by 2, which forces
            // a full refresh below.
            if (subItems instanceof CombinedSection) {
                CombinedSection combined = (CombinedSection) subItems;
                if (combined.getThreads() != null) {
                    CombinedSection videoModel2 = new CombinedSection();
                    videoModel2.setThreads(combined.getThreads());
                    items.add(index, videoModel2);
                }
                if (combined.getContacts() != null) {
                    CombinedSection videoModel = new CombinedSection();
                    videoModel.setContacts(combined.getContacts());
                    items.add(index, videoModel);
                }
            } else {
                items.add(index, subItems);
            }
        }

        // Runs after the insert, so a header added here also counts toward the size change.
        addNoResultsItem();
        // For example, a new section plus a no-results header grows the list by 2, and an
        // unchanged list grows by 0; both fall back to notifyDataSetChanged.
        if (items.size() - sizeBefore != 1) hasItem = false;

        if (adapter != null) {
            adapter.setQuery(keySearch);
            if (hasItem) {
                Logger.logVerbose(screenName, "onLoadDataSuccess notifyItemInserted " + index);
                adapter.notifyItemInserted(index);
            } else {
                Logger.logVerbose(screenName, "onLoadDataSuccess notifyDataSetChanged " + index);
                adapter.notifyDataSetChanged();
            }
        }
        // Every merge scrolls back to the first row, so new top-ranked sections stay in view.
        if (layoutManager != null) layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Hiển thị lỗi.
     */
    @Override
    public void showError(Object error) {
        // Skipped while the fragment has no host activity.
        if (searchActivity != null) searchActivity.showError(error);
    }

    /**
     * Returns the fragment to its pre-search state: sections and header are nulled, requests and
     * the queued success display are cancelled, the search task is detached and cancelled, and all
     * seven loading flags are cleared.
     */
    @Override
    public void resetSearchState() {
        suggestItems = null;
        combinedItems = null;
        albumItems = null;
        movieItems = null;
        musicItems = null;
        programItems = null;
        currentHeader = null;

        if (suggestRequest != null) suggestRequest.cancel();
        if (videoRequest != null) videoRequest.cancel();
        if (albumRequest != null) albumRequest.cancel();
        if (movieRequest != null) movieRequest.cancel();
        if (clipRequest != null) clipRequest.cancel();
        if (programRequest != null) programRequest.cancel();
        if (successHandler != null) successHandler.removeCallbacks(successRunnable);

        if (searchTask != null) {
            // Detach the callback before cancelling the old task
            searchTask.setListener(null);
            searchTask.cancel(true);
            searchTask = null;
        }
        // With hasLoadedOnce false, the next completion clears the list before adding to it.
        hasLoadedOnce = false;
        isLoadingSong = false;
        loadingResults = false;
        isLoadingMovie = false;
        loadingSubTab = false;
        loadingArtist = false;
        loadingVideoOrSong = false;
        loadingPlaylist = false;

    }

    /**
     * Starts a new query in this order: leave history mode, reset, show loading, mark the search
     * as not started, start the search task, then start the source loaders after a 500 ms delay or
     * at once if there is no handler yet.
     */
    @Override
    public void performSearch() {
        needsRefreshOnVisible = false;
        Logger.logDebug(screenName, "doSearch keySearch: " + keySearch);
        if (searchActivity != null && isAdded()) {
            searchActivity.setShowingHistory(false);

        }
        // Must run before the new requests start, or results from the previous query could be
        // merged into the new list.
        resetSearchState();
        showLoading2();

        // Holds off empty and error screens until searchBySource runs after the debounce.
        searchPending = false;

        startSearchTask();
        if (searchHandler != null) {
            searchHandler.removeCallbacks(searchRunnable);
            searchHandler.postDelayed(searchRunnable, 500);
        } else {
            searchBySource();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        keywordHistory = new ArrayList<>();
        searchAdapter = new SearchAllAdapter(searchActivity);
        // The adapter is given keywordHistory; later methods change this list in place and then
        // notify the adapter.
        searchAdapter.setItems(keywordHistory);
        searchAdapter.setListener(this);
        layoutManager = new CustomLinearLayoutManager(searchActivity, RecyclerView.VERTICAL, false);
        BaseRecyclerAdapter.setupVerticalListDefault(searchActivity, recyclerView, layoutManager, searchAdapter,
                false);
        // Each source callback is created only when its feature is enabled in the business
        // settings; a disabled source leaves its callback unset here.
        if (app != null) {
            if (app.getValtelixBusiness().isVideoSearchEnabled()) {
                // Clip results are sorted against the query and, if any remain, stored as the
                // contacts of combinedItems; onComplete reports their count with code 3.
                clipCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        SearchUtils.sortVideos(keySearch, entries, true);
                        if (ListUtils.isNotEmpty(entries)) {
                            if (combinedItems == null) combinedItems = new CombinedSection();
                            combinedItems.setContacts(entries);
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        // The flag is cleared before onSearchCompleted so that the loading counts
                        // there already include this source as done.
                        isLoadingMovie = false;
                        onSearchCompleted(combinedItems);
                        updateResultCount(
                                (combinedItems != null && combinedItems.getContacts() != null) ?
                                        combinedItems.getContacts().size() : 0,
                                3
                        );
                    }

                    @Override
                    public void onError(String vsTag) {


                    }
                };
                // Channel results are sorted and stored as the threads of combinedItems, reported
                // with code 4. Both halves share one section object, which applyLoadedData later
                // splits into two rows.
                songCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        SearchUtils.sortChannels(keySearch, entries, true);
                        if (ListUtils.isNotEmpty(entries)) {
                            if (combinedItems == null) combinedItems = new CombinedSection();
                            combinedItems.setThreads(entries);
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        loadingResults = false;
                        onSearchCompleted(combinedItems);
                        updateResultCount(
                                (combinedItems != null && combinedItems.getThreads() != null) ?
                                        combinedItems.getThreads().size() : 0,
                                4
                        );
                    }

                    @Override
                    public void onError(String vsTag) {

                    }
                };
            }
            // Sub-tab results become a new SimpleListSection only when the list is not empty;
            // otherwise albumItems keeps its earlier value, which is null after a reset. The count
            // is reported with code 7.
            if (app.getValtelixBusiness().isSubTabSearchEnabled())
                subTabCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        if (ListUtils.isNotEmpty(entries)) {
                            SearchUtils.sortTitledItems(keySearch, entries, true);
                            albumItems = new SimpleListSection(entries);
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        loadingSubTab = false;
                        onSearchCompleted(albumItems);
                        updateResultCount(
                                (albumItems != null && albumItems.getItems() != null)
                                        ? albumItems.getItems().size() : 0,
                                7
                        );
                    }

                    @Override
                    public void onError(String vsTag) {
                    }
                };
            // Movie results are sorted first and wrapped in a ListSection only when some remain;
            // the count is reported with code 5.
            if (app.getValtelixBusiness().isMovieSearchEnabled())
                artistCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        SearchUtils.sortMovies(keySearch, entries, true);
                        if (ListUtils.isNotEmpty(entries)) {
                            movieItems = new ListSection(entries);
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        loadingArtist = false;
                        onSearchCompleted(movieItems);
                        updateResultCount(
                                (movieItems != null && movieItems.getItems() != null)
                                        ? movieItems.getItems().size() : 0,
                                5
                        );
                    }

                    @Override
                    public void onError(String vsTag) {
                    }
                };
            // Handles grouped results, where each group carries a group value and a doclist of
            // documents. Songs and videos fill the two halves of one ThreadContactSection.
            if (app.getValtelixBusiness().isMusicSearchEnabled())
                songOrVideoCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        // Unchecked cast: the list is assumed to hold RestSearchSuggest.Group
                        // entries.
                        ArrayList<RestSearchSuggest.Group> groups = (ArrayList<RestSearchSuggest.Group>) entries;
                        if (ListUtils.isNotEmpty(groups)) {
                            for (int i = 0; i < groups.size(); i++) {
                                if (groups.get(i) != null
                                        && groups.get(i).doclist != null
                                        && ListUtils.isNotEmpty(groups.get(i).doclist.docs)) {
                                    // Groups with any other value are ignored. Each list is
                                    // checked again after sorting, before it is stored.
                                    if ("song".equals(groups.get(i).groupValue)) {
                                        SearchUtils.sortSearchModels(keySearch, groups.get(i).doclist.docs, true, false);
                                        if (ListUtils.isNotEmpty(groups.get(i).doclist.docs)) {
                                            if (musicItems == null)
                                                musicItems = new ThreadContactSection();
                                            musicItems.setThreads(groups.get(i).doclist.docs);
                                        }
                                    } else if ("video".equals(groups.get(i).groupValue)) {
                                        SearchUtils.sortSearchModels(keySearch, groups.get(i).doclist.docs, true, false);
                                        if (ListUtils.isNotEmpty(groups.get(i).doclist.docs)) {
                                            if (musicItems == null)
                                                musicItems = new ThreadContactSection();
                                            musicItems.setContacts(groups.get(i).doclist.docs);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        loadingVideoOrSong = false;
                        onSearchCompleted(musicItems);
                        // Songs and videos are reported separately, with codes 6 and 8, though
                        // they share one section.
                        updateResultCount(
                                (musicItems != null && musicItems.getThreads() != null)
                                        ? musicItems.getThreads().size() : 0,
                                6
                        );
                        updateResultCount(
                                (musicItems != null && musicItems.getContacts() != null)
                                        ? musicItems.getContacts().size() : 0,
                                8
                        );
                    }

                    @Override
                    public void onError(String vsTag) {
                    }
                };

            // Loads contacts and builds the phone number list only when they are not ready yet,
            // before the comparators are set up.
            ContactBusiness mContactBusiness = app.getContactBusiness();
            if (!mContactBusiness.isDataLoaded()) mContactBusiness.loadAllContacts();
            // init phone number list
            if (!mContactBusiness.isSectionsReady()) mContactBusiness.initPhoneNumberList();

            initComparators();
            // Service results become a new ItemListSection, reported with code 9.
            if (app.getValtelixBusiness().isProgramSearchEnabled())
                playlistCallback = new SearchResultListener() {
                    public void onListReceived(String vsTag, ArrayList entries) {
                        if (ListUtils.isNotEmpty(entries)) {
                            SearchUtils.sortServiceItems(keySearch, entries, true);
                            programItems = new ItemListSection(entries);
                        }
                    }

                    @Override
                    public void onDataReceived(String vsTag, Object object) {
                        onListReceived(vsTag, (ArrayList) object);
                    }

                    @Override
                    public void onComplete() {
                        loadingPlaylist = false;
                        onSearchCompleted(programItems);
                        updateResultCount(
                                (programItems != null && programItems.getItems() != null)
                                        ? programItems.getItems().size() : 0, 9
                        );
                    }

                    @Override
                    public void onError(String vsTag) {

                    }
                };
        }
    }

    /**
     * Empties the result list, or creates it if missing, and redraws, so the hint view starts with
     * no rows.
     */
    @Override
    protected void showSearchHint() {
        if (keywordHistory == null) keywordHistory = new ArrayList<>();
        else keywordHistory.clear();
        if (searchAdapter != null) searchAdapter.notifyDataSetChanged();
    }

    /**
     * Receives keyword suggestions and shows them as the top ContactGroupSection.
     */
    @Override
    public void showCategories(String keySearch, ArrayList keywordHot) {
        // Cleared before the early return, so this source counts as finished even when its results
        // are dropped.
        isLoadingSong = false;
        if (searchActivity == null || !isAdded() || searchActivity.isShowingHistory()) return;
        suggestItems = null;
        // An empty or null suggestion list leaves suggestItems null. onSearchCompleted then adds
        // nothing, but it can still run the empty or success checks.
        if (ListUtils.isNotEmpty(keywordHot)) {
            suggestItems = new ContactGroupSection();
            suggestItems.setFriends(keywordHot);
        }
        onSearchCompleted(suggestItems);
        updateResultCount(
                (suggestItems != null && suggestItems.getFriends() != null) ?
                        suggestItems.getFriends().size() :
                        0,
                2
        );
    }

    /**
     * The debounce handler is created here; before this point performSearch loads without the
     * delay.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchHandler = new Handler();
    }


    /**
     * Fixed label for this screen, independent of the class name.
     */
    @Override
    public String getScreenName() {
        return "SearchAllSuggestFragment";
    }
}
