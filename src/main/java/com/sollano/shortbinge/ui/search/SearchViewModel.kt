/*
 * Backs a search screen: it loads trending titles and explore entries, keeps a recent-search
 * history stored as JSON in SPUtils preferences, and runs paged film searches whose titles get the
 * query highlighted. Lists reach observers through LiveData via postValue, so callbacks on any
 * thread can publish them, while status events such as loading, failure, no network or no data go
 * to dataRef cast to SearchNavigator. search starts a fresh query at page 0 and keeps it in
 * currentQuery; onLoadMoreData then raises page and calls loadSearchPage with the same query.
 * resetSearch cancels the running request and blocks paging until search runs again. Each
 * request's Disposable goes to trackRequest, and the search one is also kept in searchDisposable
 * so it can be disposed and untracked when replaced.
 */
package com.sollano.shortbinge.ui.search

import android.text.Spannable
import android.text.SpannableString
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
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.SearchNavigator
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class SearchViewModel : BaseListViewModel() {

    /**
     * TypeToken subclass that keeps the generic ArrayList<String> type at runtime, so
     * GsonUtils.fromJson in loadRecentSearches yields a list of strings.
     */
    class RecentSearchListType : TypeToken<ArrayList<String>>()

    private var saveHistory: Boolean = false
    private var searchDisposable: Disposable? = null
    private var currentQuery: String? = null
    /**
     * Set true by search and loadSearchPage and false by resetSearch; onLoadMoreData asks for
     * another page only while this and hasMore both hold.
     */
    private var canLoadMore: Boolean = false

    private val _explore = MutableLiveData<ArrayList<Explore>?>()
    val explore: LiveData<ArrayList<Explore>?> get() = _explore

    private val _trending = MutableLiveData<ArrayList<SearchModel2>?>()
    val trending: LiveData<ArrayList<SearchModel2>?> get() = _trending

    private val recentSearches = MutableLiveData<ArrayList<String>?>()
    val recentSearchesData: LiveData<ArrayList<String>?> get() = recentSearches

    private val searchResults = MutableLiveData<ArrayList<SearchModel2>?>()
    val searchResultsData: LiveData<ArrayList<SearchModel2>?> get() = searchResults

    /**
     * Created on first use, which can happen inside an IO coroutine; the key pre_recent_search is
     * shared by saveRecentSearch, loadRecentSearches and clearRecentSearches.
     */
    private val preferences: SPUtils by lazy {
        createPreferences()
    }
    /**
     * Zero-based page of the current query; each request asks from offset page * pageSize, so with
     * pageSize 20, page 2 asks from 40.
     */
    var page: Int = 0
        private set

    init {
        startPage = 3
        pageSize = 20
    }

    private fun createPreferences(): SPUtils {
        return SPUtils.getInstance()
    }

    fun saveRecentSearch(content: String) {
        var history = recentSearches.value?.let { ArrayList(it) }

        if (history == null) {
            history = ArrayList()
        }

        // A copy of the list from recentSearches.value is changed here on the IO thread, so an
        // observer never sees its own instance change before postValue runs.
        viewModelScope.launch(Dispatchers.IO) {
            // A repeated query moves to the front instead of appearing twice: with history [b, a],
            // saving a removes it to give [b], then inserts it to give [a, b].
            history.remove(content)
            history.add(0, content)

            // The whole list is written back as JSON, the same form loadRecentSearches parses.
            preferences.put(
                "pre_recent_search",
                GsonUtils.toJson(history)
            )

            recentSearches.postValue(history)
        }
    }

    // Colors every case-insensitive occurrence of the current query in the film name
    private fun highlightMatches(filmInfo: MovieInfo) {
        // Empty and one-character queries are skipped, which leaves spannableName as it was.
        if (!currentQuery.isNullOrEmpty() && currentQuery?.length != 1) {
            val spannable: Spannable = SpannableString(filmInfo.filmName)
            // The match ignores case and runs on the original text, so the span offsets line up
            // with the title.
            var indexOfSearchQuery = filmInfo.filmName!!.indexOf(
                currentQuery!!, 0, true
            )
            while (indexOfSearchQuery != -1) {
                val endIndex = indexOfSearchQuery + currentQuery!!.length
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(App.getInstance(), R.color.colorPrimary)
                    ),
                    indexOfSearchQuery,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Searching again from endIndex keeps spans from overlapping: query ab in Abcab
                // gives spans 0 to 2 and 3 to 5, then indexOf returns -1 and the loop ends.
                indexOfSearchQuery = filmInfo.filmName!!.indexOf(
                    currentQuery!!,
                    endIndex,
                    true
                )
            }
            filmInfo.spannableName = spannable
        }
    }

    /**
     * setHasMore is kept false here and in the success callback, so load-more stays off while
     * trending is shown.
     */
    private fun loadTrending() {
        setHasMore(false)
        trackRequest(
            ApiClient.getSuggestionSearch(
                0,
                30,
                object : CallbackApiListener {
                    override fun onLoading() {}

                    override fun onLoadedSuccess(entity: Any?) {
                        val model = entity as SuggestionContent?
                        setLoading(false)
                        // Explore is posted even when the model or its list is null, while
                        // trending below is posted only when trendingNow is present.
                        _explore.postValue(model?.explore)
                        if (model?.trendingNow != null) {
                            val arrayList = ArrayList<SearchModel2>()
                            for (filmInfo in model.trendingNow!!) {
                                val searchModel = SearchModel2(4)
                                searchModel.setMovie(filmInfo)
                                arrayList.add(searchModel)
                            }
                            setHasMore(false)
                            _trending.postValue(arrayList)
                        }

                    }

                    override fun onLoadedFailure(error: CommonException) {
                        // A null dataRef makes each status callback a no-op.
                        val loadDataFailure = dataRef as SearchNavigator?
                        loadDataFailure?.onLoadedTrendFailure()

                    }

                    override fun onLoadedNoInfo() {
                        (dataRef as SearchNavigator?)?.noTrendingData()

                    }

                    override fun onLoadedNoNetwork() {
                        val loadNoNetwork = dataRef as SearchNavigator?
                        loadNoNetwork?.onLoadedNoNetwork()

                    }
                })
        )
    }

    /**
     * With canLoadMore false and page 0, onLoadMoreData does nothing until search starts a new
     * query.
     */
    fun resetSearch() {
        // The running search is disposed and untracked here, so its callbacks cannot post
        // results.
        searchDisposable?.dispose()
        untrackRequest(searchDisposable)
        setHasMore(false)
        canLoadMore = false
        page = 0
    }

    fun clearRecentSearches() {
        // This clears the list and posts an empty one, so observers are notified.
        recentSearches.value?.clear()
        recentSearches.postValue(ArrayList())
        // With the key removed, the next loadRecentSearches finds nothing and posts nothing.
        preferences.remove("pre_recent_search")
    }

    /**
     * Fetches the page at offset page * pageSize for currentQuery; onLoadMoreData raises page
     * first, so page 1 with pageSize 20 asks from 20. Its callbacks follow those in search, except
     * that onLoading notifies the navigator.
     */
    private fun loadSearchPage() {
        setHasMore(false)
        canLoadMore = true
        searchDisposable = ApiClient.searchFilms(
            pageSize,
            page * pageSize,
            currentQuery ?: "",
            object : CallbackApiListener {
                override fun onLoading() {
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadingData()

                }

                override fun onLoadedSuccess(entity: Any?) {
                    val movies = entity as java.util.ArrayList<MovieInfo?>?
                    if (movies != null) {
                        val results = java.util.ArrayList<SearchModel2>()
                        for (movie in movies) {
                            highlightMatches(movie!!)
                            val searchModel = SearchModel2(4)
                            searchModel.setMovie(movie)
                            results.add(searchModel)
                        }
                        // A full page enables load-more: 20 results with pageSize 20 set hasMore
                        // true, 13 set it false.
                        setHasMore(results.size >= pageSize)
                        // Only this page's items are posted.
                        searchResults.postValue(results)
                        setLoading(false)

                    }
                    // The navigator is told of success even when the list was null.
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedSuccess()

                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedFailure()
                }

                override fun onLoadedNoInfo() {
                    searchResults.postValue(null)
                }

                override fun onLoadedNoNetwork() {
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedNoNetwork()

                }
            })
        // Registered with trackRequest; search and resetSearch dispose and untrack it when it is
        // replaced or cancelled.
        trackRequest(searchDisposable!!)
    }

    private fun loadRecentSearches() {

        viewModelScope.launch(Dispatchers.IO) {
            val historyString = preferences.getString("pre_recent_search")
            // A missing or empty value leaves recentSearches untouched, so observers keep any list
            // they already have.
            if (!historyString.isNullOrEmpty()) {
                recentSearches.postValue(
                    GsonUtils.fromJson(
                        historyString, RecentSearchListType().type
                    )
                )
            }
        }
    }

    /**
     * The previous request is disposed before the new one is assigned, page returns to 0 so the
     * first request asks from offset 0, and currentQuery is set before the call so
     * highlightMatches and later loadSearchPage calls use this query.
     */
    fun search(content: String, saveHistory: Boolean) {
        loadMoreTrigger?.reset()
        setHasMore(false)
        canLoadMore = true
        setLoading(true)
        this.saveHistory = saveHistory
        page = 0

        searchDisposable?.let {
            it.dispose()
            untrackRequest(it)
        }

        // History is saved only when the caller asks, and before currentQuery changes.
        if (saveHistory) {
            saveRecentSearch(content)
        }

        currentQuery = content

        searchDisposable =
            ApiClient.searchFilms(pageSize, page * pageSize, content, object : CallbackApiListener {
                override fun onLoading() {

                }

                override fun onLoadedSuccess(entity: Any?) {
                    val movies = entity as java.util.ArrayList<MovieInfo?>?

                    if (movies != null) {
                        val results = java.util.ArrayList<SearchModel2>()

                        for (movie in movies) {
                            highlightMatches(movie!!)
                            val searchModel = SearchModel2(4)
                            searchModel.setMovie(movie)
                            results.add(searchModel)
                        }

                        setHasMore(results.size >= pageSize)
                        searchResults.postValue(results)
                        setLoading(false)

                    }
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedSuccess()
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedFailure()
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    // No-info results post null, which clears the result list for observers, and
                    // loading is stopped.
                    searchResults.postValue(null)
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    val searchNavigator = dataRef as SearchNavigator?
                    searchNavigator?.onLoadedNoNetwork()
                }
            })

        trackRequest(searchDisposable!!)

    }

    override fun onLoadMoreData() {
        // After resetSearch, canLoadMore is false, and after a short page, hasMore is false;
        // either one stops any further page request.
        if (!canLoadMore || !hasMore) return

        val searchNavigator = dataRef as SearchNavigator?
        searchNavigator?.onLoadMoreData()

        // page is raised before loadSearchPage reads it, so page 0 becomes 1 and the offset moves
        // from 0 to 20.
        page++
        loadSearchPage()
    }

    /**
     * The two loads run independently: recent searches are read from preferences in an IO
     * coroutine and trending comes from the network, and each posts its own LiveData.
     */
    override fun loadData() {
        loadRecentSearches()
        loadTrending()
    }


}
