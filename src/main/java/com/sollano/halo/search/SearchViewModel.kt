/*
 * Backs a search screen. It loads trending titles and explore data from the API, and reads recent
 * searches from shared preferences. It also runs paged title searches and colours each occurrence
 * of the query in the returned film names. loadData starts the recent-search read and the trending
 * request. search resets paging, replaces any pending request, can save the text to history and
 * fetches the first page. onLoadMoreData then raises page and calls loadResults, which reuses the
 * stored query. Results reach observers through LiveData, and events go to the navigator, which
 * must be a SearchNavigator.
 */
package com.sollano.halo.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.base.BaseListViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.api.response.Explore
import com.sollano.shortbinge.data.api.response.SuggestionContent
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.SearchNavigator
import com.sollano.shortbinge.ui.search.SearchModel2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.disposables.Disposable as RequestHandle
import java.util.Locale

class SearchViewModel : BaseListViewModel() {

    /**
     * Zero-based page index; the request offset is page * pageSize, so page 2 with pageSize 20
     * asks from item 40.
     */
    var page: Int = 0
        private set
    private var saveToHistory: Boolean = false
    /**
     * Gates onLoadMoreData. It starts false, search and loadResults set it true, and cancelSearch
     * clears it, so no page can load before the first search.
     */
    private var canLoadMore: Boolean = false
    /**
     * Last text passed to search; loadResults and highlightQuery both read it.
     */
    private var query: String? = null

    private val exploreData = MutableLiveData<ArrayList<Explore>?>()
    val explore: LiveData<ArrayList<Explore>?> = exploreData

    private val recentSearchesData = MutableLiveData<ArrayList<String>>()
    val recentSearches: LiveData<ArrayList<String>> = recentSearchesData

    private val trendingData = MutableLiveData<ArrayList<SearchModel2>>()
    val trending: LiveData<ArrayList<SearchModel2>> = trendingData

    private val resultsData = MutableLiveData<ArrayList<SearchModel2>>()
    val results: LiveData<ArrayList<SearchModel2>> = resultsData


    /**
     * Handle of the latest search or page request, kept so the next search or cancelSearch can
     * dispose and untrack it.
     */
    private var pendingSearch: RequestHandle? = null
    /**
     * The preferences instance is fetched on first use, which happens inside the IO coroutines
     * below.
     */
    private val prefsLazy = lazy { createPrefs() }
    private val prefs get() = prefsLazy.value

    /**
     * pageSize 20 sets both the request size and the full-page test used for hasMore.
     */
    init {
        startPage = 3
        pageSize = 20
    }


    /**
     * Makes one request for 30 suggestions from offset 0. explore is posted even when null, and
     * each trending item is wrapped in a SearchModel2.
     */
    private fun loadTrending() {
        setHasMore(false)

        trackRequest(ApiClient.getSuggestionSearchYoutube(0, 30,
            object : CallbackApiListener<SuggestionContent> {
                override fun onLoading() = Unit

                override fun onLoadedSuccess(data: SuggestionContent?) {
                    setLoading(false)
                    exploreData.postValue(data?.explore)
                    data?.trendingNow?.let { trendingNow ->
                        val searchModels = ArrayList<SearchModel2>()
                        for (info in trendingNow) {
                            val model = SearchModel2(4)
                            model.setMovieInfo(info)
                            searchModels.add(model)
                        }
                        // Trending is a single fixed list, so pagination stays off.
                        setHasMore(false)
                        trendingData.postValue(searchModels)
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    // The cast throws ClassCastException if the navigator is not a
                    // SearchNavigator; every navigator call in this class relies on it.
                    getNavigator()?.let { it as SearchNavigator
                        it.onLoadedTrendFailure()
                    }
                }

                override fun onLoadedNoNetwork() {
                    getNavigator()?.let { it as SearchNavigator
                        it.onLoadedNoNetwork()
                    }
                }

                override fun onLoadedNoInfo() {
                    getNavigator()?.let { it as SearchNavigator
                        it.noTrendingData()
                    }
                }
            })
        )

    }

    private fun createPrefs(): SPUtils {
        return SPUtils.getInstance()
    }

    /**
     * If the key is missing or empty, nothing is posted and recentSearches keeps its earlier
     * value, which is null at first.
     */
    private fun loadRecentSearches() {
        viewModelScope.launch(Dispatchers.IO) {
            val preferences = prefs.getString("pre_movie_recent_search")
            if (!preferences.isNullOrEmpty()) {
                val searches = GsonUtils.fromJson<ArrayList<String>>(preferences!!, object : TypeToken<ArrayList<String>>() {}.type)

                recentSearchesData.postValue(searches)
            }
        }
    }

    fun saveSearchHistory(content: String) {
        // The list is copied on the calling thread and the copy is changed on IO, so the
        // instance that LiveData holds is never edited in place. The copy is then posted.
        val recentSearches = ArrayList<String>(recentSearchesData.value ?: java.util.ArrayList())
        viewModelScope.launch(Dispatchers.IO) {
            // Removing before inserting at index 0 moves a repeated entry to the front: ["a","b"]
            // plus "b" gives ["b","a"].
            recentSearches.remove(content)
            recentSearches.add(0, content)

            prefs.put("pre_movie_recent_search", GsonUtils.toJson(recentSearches) )
            recentSearchesData.postValue(recentSearches)
        }
    }

    /**
     * Empties the list LiveData holds in place, without posting a new value, and deletes the
     * stored key.
     */
    fun clearRecentSearches() {
        recentSearchesData.value?.clear()
        prefs.remove("pre_movie_recent_search")
    }

    fun search(content: String, save: Boolean) {
        // Resets the load-more trigger and sets page to 0, so every search starts a fresh paging
        // sequence.
        getLoadMoreTrigger().reset()
        setHasMore(false)
        canLoadMore = true
        setLoading(true)

        saveToHistory = save
        page = 0

        // Disposes and untracks the previous request so only the newest one stays tracked.
        pendingSearch?.let {
            it.dispose()
            untrackRequest(it)
        }

        if (saveToHistory) saveSearchHistory(content)

        // Set before the request so highlightQuery in the callback uses this text.
        query = content

        ApiClient.search(pageSize, page * pageSize, content,
            object : CallbackApiListener<ArrayList<MovieInfo>> {
                override fun onLoading() = Unit

                override fun onLoadedSuccess(data: ArrayList<MovieInfo>?) {
                    data?.let {
                        data.forEach { highlightQuery(it) }

                        val searchModels = ArrayList<SearchModel2>()
                        for (info in data) {
                            val model = SearchModel2(4)
                            model.setMovieInfo(info)
                            searchModels.add(model)
                        }
                        // A full page means more may follow: 20 items sets hasMore, 19 clears it.
                        setHasMore(searchModels.size >= pageSize)
                        resultsData.postValue(searchModels)
                        setLoading(false)
                    }

                    getNavigator()?.let {
                        it as SearchNavigator
                        it.onLoadedSuccess()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)

                    getNavigator()?.let {
                        it as SearchNavigator
                        it.onLoadedFailure()
                    }
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    getNavigator()?.let { it as SearchNavigator
                        it.onLoadedNoNetwork()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    // Posting null replaces any earlier results.
                    resultsData.postValue(null)
                }
            }).apply {
            // The returned handle is stored so a later search or cancelSearch can dispose it.
            pendingSearch = this

            trackRequest(this)
        }
    }

    /**
     * Stops paging and resets the page index, but keeps query.
     */
    fun cancelSearch() {
        pendingSearch?.dispose()
        untrackRequest(pendingSearch)
        setHasMore(false)
        canLoadMore = false
        page = 0
    }

    override fun loadData() {
        loadRecentSearches()
        loadTrending()
    }

    override fun onLoadMoreData() {
        // Both flags must be set. hasMore is cleared while a page is in flight, so repeated scroll
        // events return here.
        if (!canLoadMore || !hasMore) return

        getNavigator()?.let {
            it as SearchNavigator
            it.onLoadMoreData()
        }

        // Raised before the request, so page 0 becomes 1 and the offset becomes 20.
        page++
        loadResults()
    }

    /**
     * Same callbacks as search, except onLoading tells the navigator and only the failure path
     * resets loading. Each success posts only the new page.
     */
    private fun loadResults() {
        // Cleared until the response decides whether another page exists.
        setHasMore(false)
        canLoadMore = true

        ApiClient.search(pageSize, page * pageSize, query ?: "",
            object : CallbackApiListener<ArrayList<MovieInfo>> {
                override fun onLoading() {
                    getNavigator()?.let { it as SearchNavigator
                        it.onLoadingData()
                    }
                }

                override fun onLoadedSuccess(data: ArrayList<MovieInfo>?) {
                    data?.let {
                        data.forEach { highlightQuery(it) }

                        val searchModels = ArrayList<SearchModel2>()
                        for (info in data) {
                            val model = SearchModel2(4)
                            model.setMovieInfo(info)
                            searchModels.add(model)
                        }
                        setHasMore(searchModels.size >= pageSize)
                        resultsData.postValue(searchModels)

                        setLoading(false)
                    }

                    getNavigator()?.let {
                        it as SearchNavigator
                        it.onLoadedSuccess()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)

                    getNavigator()?.let {
                        it as SearchNavigator
                        it.onLoadedFailure()
                    }
                }

                override fun onLoadedNoNetwork() {
                    getNavigator()?.let { it as SearchNavigator
                        it.onLoadedNoNetwork()
                    }
                }

                override fun onLoadedNoInfo() {
                    resultsData.postValue(null)
                }
            }).apply {
            pendingSearch = this

            trackRequest(this)
        }
    }

    /**
     * Stores a coloured copy of filmName on the item. Queries that are null, empty or one
     * character long leave it unchanged.
     */
    private fun highlightQuery(data: MovieInfo) {
        if (query.isNullOrEmpty()) return

        if (query!!.length == 1) return

        // filmName must be non-null, because the !! below throws otherwise.
        val span = SpannableString(data.filmName)
        // Matching ignores case because both strings are lowercased with the default locale.
        var beginIndex = data.filmName!!.lowercase(Locale.getDefault())
            .indexOf(query!!.lowercase(Locale.getDefault()), 0)

        // Search resumes at endIndex, so matches never overlap. For "Love lovely" and query
        // "love", spans cover [0,4) and [5,9). For "aaa" and "aa", only [0,2) is coloured.
        while (beginIndex != -1) {
            val endIndex = beginIndex + query!!.length

            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        App.getInstance(),
                        R.color.colorPrimary
                    )
                ),
                beginIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            beginIndex = data.filmName!!.lowercase(Locale.getDefault())
                .indexOf(query!!.lowercase(Locale.getDefault()), endIndex)
        }
        // filmName itself stays unchanged; only spannableName carries the spans.
        data.spannableName = span
    }
}
