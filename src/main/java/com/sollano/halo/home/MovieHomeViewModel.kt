/*
 * Drives the home tab: it loads the tab's rows, first from a JSON cache in preferences and then
 * from the server, and falls back to paged recommended movies when the server has no rows.
 * handleHome reshapes the rows and fills three LiveData outputs: home rows, the watching list and
 * the continue-watching state. It may also start a continue-watching request whose answer arrives
 * through ForYouCallback. Recommendation pages are split into rows of three and collected in
 * movies, whose size becomes the next offset. Login and logout reset the continue-watching state,
 * and a delay from remote config can schedule a later refresh.
 */
package com.sollano.halo.home

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.ListMoviesForYouResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.home.HomeFragment
import kotlin.math.min
import kotlin.random.Random
import app.util.AppKeys
import app.util.AppLog

class MovieHomeViewModel : BaseListViewModel(), AuthListener {
    /**
     * Tab index sent with the tab-content request. setPageIndex must set it before loadData runs.
     */
    private var pageIndex = 0
    private val homeList = newHomeLiveData()
    private val watchingList = newWatchingLiveData()

    private val stateLiveData = newStateLiveData()
    /**
     * Same LiveData object as stateLiveData, fetched through getStateLiveDataOf and exposed
     * read-only by getWatchingState. It must stay after stateLiveData's initializer, because
     * property initializers run in order and that field would still be null before it.
     */
    private val watchingState = getStateLiveDataOf(this)

    private val rowList = newRowLiveData()
    /**
     * Rows from the latest tab-content answer. They are cleared at the start of each handleHome
     * and in onLoadedNoInfo.
     */
    private val items = ArrayList<TabHomeModel>()
    /**
     * Every recommended movie loaded so far across pages. Its size becomes the next offset, and it
     * is cleared when a first page is requested.
     */
    private val movies = ArrayList<MovieInfo>()
    /**
     * Runs the auto-reload task on the main thread. autoReloadTask holds the pending task so that
     * onCleared can cancel it.
     */
    private val autoReloadHandler = Handler(Looper.getMainLooper())
    private var autoReloadTask: Runnable? = null



    init {
        // Registers this view model as an AuthListener. onCleared removes it again.
        App.getInstance().getListenerUtils().addAuthThenLogin(this)
    }


    private fun getStateLiveData(): MutableLiveData<ContinueData> {
        return stateLiveData
    }

    /**
     * Sends a save action with the start chapter's video id, or 0 when there is no chapter, and
     * AddToMyListCallback handles the answer. A null movie sends nothing.
     */
    private fun addMovieToMyList(info: MovieInfo?, it: ChapterModel?) {
        if (null == info) {
            return
        }
        trackRequest(
            ApiClient.userAction(
                AppKeys.ActionType.SAVE,
                info.filmId,
                it?.videoId ?: 0L,
                AddToMyListCallback(info, it)
            )
        )
    }

    /**
     * Loads more through the recommendations request from the current offset, not through tab
     * content. It is ignored while a request is in flight.
     */
    override fun onLoadMoreData() {
        if (isLoading()) {
            return
        }
        val dataRef = getDataRef() as RecyclerNavigator?
        dataRef?.showLoadMore()

        AppLog.debug("${getLogTag()} onLoadMoreData $offset")
        requestListInstance()
    }

    /**
     * After login the continue-watching state is posted as index 0 with no row, the coin label is
     * refreshed and the tab reloads. onLogout does the same but without the reload.
     */
    override fun onLogin() {
        getStateLiveData().postValue(
            ContinueData(0, null)
        )

        val dataRef = getDataRef()
        if (dataRef is HomeFragment) {
            dataRef.updateCoinsLabel(true)
        }
        refresh()
    }

    override fun onLogout() {
        getStateLiveData().postValue(
            ContinueData(0, null)
        )

        val dataRef = getDataRef()
        if (dataRef is HomeFragment) {
            dataRef.updateCoinsLabel(true)
        }
    }

    override fun onNoMoreData() {
        super.onNoMoreData()
        val dataRef = getDataRef()
        (dataRef as RecyclerNavigator?)?.showNoLoadMore()
    }

    /**
     * A pending auto-reload is cancelled. Only in that case is the app-wide session flag cleared,
     * which lets a later home load schedule a new reload.
     */
    override fun onCleared() {
        autoReloadTask?.let {
            autoReloadHandler.removeCallbacks(it)
            App.getInstance().isSessionActive = false
            autoReloadTask = null
        }
        App.getInstance().getListenerUtils().removeAuthListener(this)
        super.onCleared()
    }


    /**
     * Fetches pageSize recommendations starting at offset. hasMore is cleared here and set again
     * only by handleMovies.
     */
    private fun requestListInstance() {
        setLoading(true)
        hasMore = false
        if (isFirstPage()) {
            movies.clear()
        }
        trackRequest(ApiClient.getRecommendations(offset, pageSize, object : CallbackApiListener {
            override fun onLoadedSuccess(data: Any?) {
                handleMovies(data as ArrayList<MovieInfo>?)
            }

            // No info, no network and failure all stop loading. The screen shows an empty or error
            // state only when nothing is displayed yet; otherwise it just finishes loading.
            override fun onLoadedNoInfo() {
                setLoading(false)
                val dataRef = getDataRef()
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadEmpty()
                } else {
                    (dataRef as RecyclerNavigator?)?.loadFinished()
                }
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
                val dataRef = getDataRef()
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadError()
                } else {
                    (dataRef as RecyclerNavigator?)?.loadFinished()
                }
            }

            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                val dataRef = getDataRef()
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadError()
                } else {
                    (dataRef as RecyclerNavigator?)?.loadFinished()
                }
            }

            override fun onLoading() {
                setLoading(true)
                val dataRef = getDataRef()
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadBegin()
                }
            }

            // Appends the page to movies, splits it into rows of three for rowList, moves offset
            // forward and then tells the screen whether anything is shown.
            private fun handleMovies(data: ArrayList<MovieInfo>?) {
                val rowList = ArrayList<TabHomeModel>()
                setLoading(false)
                if (data != null) {
                    movies.addAll(data)
                    // A full page means more may follow. With a pageSize of 20, a page of 20 sets
                    // hasMore and a page of 12 does not.
                    val hasMore = data.size >= pageSize
                    this@MovieHomeViewModel.hasMore = hasMore

                    // Recommended movies are shown in rows of three
                    data.chunked(3).forEachIndexed { index, list ->
                        val model = TabHomeModel()
                        // offset still holds the value sent with the request, so 0 marks the first
                        // page and only its first row gets the title. For example, 7 movies give
                        // rows of 3, 3 and 1.
                        if (index == 0 && offset == 0) {
                            model.title = App.getInstance().getString(R.string.more_recommended)
                        }
                        model.type = -2
                        model.listContent = ArrayList(list)
                        rowList.add(model)
                    }
                    // Only this page's rows are set, without the rows of earlier pages.
                    this@MovieHomeViewModel.getRowList().value = rowList
                }
                // The next page starts after every movie loaded so far, for example 20 and then
                // 40.
                offset = movies.size
                val dataRef = getDataRef()
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadEmpty()
                } else {
                    (dataRef as RecyclerNavigator?)?.loadFinished()
                }
            }

        }, this)
        )
    }


    /**
     * Saves the detail's film with its start chapter. Either may be null, and a null film sends
     * nothing.
     */
    fun addToMyList(movie: MovieDetailModel?) {
        addMovieToMyList(movie?.filmInfo, movie?.chapterStart)
    }


    fun getHomeList(): MutableLiveData<ArrayList<TabHomeModel>> {
        return homeList
    }

    fun getRowList(): MutableLiveData<ArrayList<TabHomeModel>> {
        return rowList
    }

    fun getWatchingList(): MutableLiveData<ArrayList<MovieInfo>> {
        return watchingList
    }

    fun getWatchingState(): LiveData<ContinueData> {
        return watchingState
    }

    /**
     * Uses setValue, so it must run on the main thread, whereas onLogin and onLogout post their
     * value.
     */
    fun resetState() {
        getStateLiveData().value = ContinueData(0, null)
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * True only when both the home rows and the recommendation rows are null or empty.
     */
    fun isEmptyData(): Boolean {
        return getHomeList().value.isNullOrEmpty() && getRowList().value.isNullOrEmpty()
    }


    override fun loadData() {
        if (isLoading()) {
            return
        }
        loadMoreTrigger.reset()
        // Cached rows are shown at once, before the network answer arrives. Unreadable JSON is
        // printed and ignored.
        var home = SPUtils.getInstance("user").getString("PREF_DATA_MOVIE_HOME", "")
        if (!TextUtils.isEmpty(home)) {
            try {
                val homeData = GsonUtils.fromJson<ArrayList<TabHomeModel>>(
                    home,
                    TabHomeListType().type
                )
                if (CollectionUtils.isNotEmpty(homeData)) {
                    hasMore = true
                    getHomeList().value = homeData
                    (getDataRef() as RecyclerNavigator?)?.loadFinished()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // pageIndex selects the tab. The answer goes to handleHome or to one of the handlers
        // below.
        trackRequest(
            ApiClient.getTabContent(
                pageIndex,
                object : CallbackApiListener {
                    override fun onLoadedSuccess(data: Any?) {
                        handleHome(data as ArrayList<TabHomeModel>?)
                    }

                    override fun onLoadedFailure(error: CommonException) {
                        setLoading(false)
                        if (isEmptyData()) {
                            (getDataRef() as RecyclerNavigator?)?.loadError()
                        }
                    }

                    // With no rows from the server, rows, lists, offset and the cached entry are
                    // cleared, and recommendations are shown from the start instead.
                    override fun onLoadedNoInfo() {
                        setLoading(false)
                        this@MovieHomeViewModel.items.clear()
                        this@MovieHomeViewModel.getHomeList().value = null
                        this@MovieHomeViewModel.getRowList().value = null
                        offset = 0
                        UserSession.getUserPrefs().remove("PREF_DATA_MOVIE_HOME")
                        requestListInstance()
                    }

                    override fun onLoadedNoNetwork() {
                        setLoading(false)
                        if (isEmptyData()) {
                            (getDataRef() as RecyclerNavigator?)?.loadError()
                        }
                    }

                    override fun onLoading() {
                        setLoading(true)
                        if (isEmptyData()) {
                            (getDataRef() as RecyclerNavigator?)?.loadBegin()
                        }
                    }

                    // Reshapes the server rows, handles the type 0 row, fills homeList and the
                    // watching list, updates the cache, then decides between a continue-watching
                    // request and the recommendation fallback.
                    private fun handleHome(data: ArrayList<TabHomeModel>?) {
                        setLoading(false)
                        this@MovieHomeViewModel.items.clear()
                        // index and title locate the type 0 row. Only the branch outside a refresh
                        // sets them, so during a refresh index stays -1.
                        var index = -1
                        var title = ""
                        if (data != null) {
                            hasMore = true
                            // On refresh, rows of type 2 and 23 are shuffled in place, and rows of
                            // type 1 and 22 that have content are shuffled and cut to at most 6,
                            // so 10 items give 6 random ones. refreshing is then cleared, so the
                            // next load keeps server order.
                            if (this@MovieHomeViewModel.refreshing) {
                                data.forEachIndexed { index, it ->
                                    if (2 == it.type || 23 == it.type) {
                                        it.listContent?.shuffle(Random)
                                    } else if (3 != it.type && (1 == it.type || 22 == it.type) && CollectionUtils.isNotEmpty(
                                            it.listContent
                                        )
                                    ) {
                                        it.listContent!!.shuffle(Random)
                                        val shuffleList =
                                            ArrayList<MovieInfo>().apply {
                                                addAll(
                                                    it.listContent!!.subList(
                                                        0,
                                                        min(it.listContent!!.size, 6)
                                                    )
                                                )
                                            }
                                        it.listContent = shuffleList
                                    }
                                }
                                this@MovieHomeViewModel.refreshing = false
                            } else {
                                // Outside a refresh, type 1 rows keep their first 6 items in
                                // server order. When several rows have type 0, the last one sets
                                // index and title.
                                data.forEachIndexed { _index, it ->
                                    if (CollectionUtils.isNotEmpty(it.listContent)
                                        && 1 == it.type
                                    ) {
                                        val sortList =
                                            ArrayList<MovieInfo>().apply {
                                                addAll(
                                                    it.listContent!!.subList(
                                                        0,
                                                        min(it.listContent!!.size, 6)
                                                    )
                                                )
                                            }
                                        it.listContent = sortList
                                    } else if (0 == it.type) {
                                        index = _index
                                        title = it.title ?: ""
                                    }
                                }
                            }
                            // When an earlier continue-watching row exists, its list is copied
                            // into the type 0 row; otherwise the row is removed. In both cases
                            // index keeps the row's position in the server list and is passed on
                            // unchanged below.
                            if (index >= 0) {
                                if (getStateLiveData().value != null && getStateLiveData().value?.data != null) {
                                    data[index].listWatching =
                                        getWatchingState().value?.data?.listWatching
                                } else {
                                    data.removeAt(index)
                                }
                            }
                            this@MovieHomeViewModel.items.addAll(data)
                        }
                        // Once the type 0 row has been removed there is none left, so watchLate
                        // can be null.
                        var watchLate = this@MovieHomeViewModel.items.find {
                            it.type == 0
                        }
                        val sharedPreferenceKey =
                            "PREF_AUTO_ADD_MY_LIST${UserSession.getInstance().getUserIdString()}"
                        // Once per user, the first three watched movies are added to the user's list
                        if (!SPUtils.getInstance()
                                .getBoolean(sharedPreferenceKey) && CollectionUtils.isNotEmpty(
                                watchLate?.listWatching
                            )
                        ) {
                            // With five watched movies, only the first three are added. The flag
                            // below is set once the requests are sent, whatever their outcome.
                            watchLate?.listWatching!!
                                .forEachIndexed { index, movieInfo ->
                                    if (index < 3) {
                                        addToMyList(movieInfo)
                                    }
                                }
                            SPUtils.getInstance().put(sharedPreferenceKey, true)
                        }
                        // The watching list comes from the type 4 row. When that row is missing or
                        // empty, it uses the type 0 row's content, and otherwise it stays empty.
                        val watchList = arrayListOf<MovieInfo>().apply {
                            val watching = this@MovieHomeViewModel.items.find {
                                it.type == 4
                            }
                            if (CollectionUtils.isNotEmpty(watching?.listContent)) {
                                addAll(watching!!.listContent!!)
                            } else if (CollectionUtils.isNotEmpty(watchLate?.listContent)) {
                                addAll(watchLate!!.listContent!!)
                            }
                        }
                        // An empty result removes the cache. Otherwise the cache is written only
                        // when the items differ from what is already cached.
                        if (this@MovieHomeViewModel.items.isEmpty()) {
                            SPUtils.getInstance("user").remove("PREF_DATA_MOVIE_HOME")
                        } else if (SPUtils.getInstance("user").getString("PREF_DATA_MOVIE_HOME", "") != GsonUtils.toJson(this@MovieHomeViewModel.items)) {
                            SPUtils.getInstance("user").put(
                                "PREF_DATA_MOVIE_HOME",
                                GsonUtils.toJson(this@MovieHomeViewModel.items)
                            )
                        }
                        // homeList receives the items list itself, so later clears of items change
                        // the same list its observers hold.
                        this@MovieHomeViewModel.getHomeList().value = this@MovieHomeViewModel.items
                        getWatchingList().value = watchList

                        // When there is a type 0 row, the continue-watching list is requested and
                        // ForYouCallback sets the state. Otherwise the state is set to index -1
                        // with no row.
                        if (index >= 0) {
                            trackRequest(
                                ApiClient.getContinueWatching(
                                    ForYouCallback(this@MovieHomeViewModel, index, title)
                                )
                            )
                        } else {
                            getStateLiveData().value = ContinueData(index, null)
                        }
                        // Recommendation rows are dropped here, so isEmptyData depends only on the
                        // home rows: when there are none, recommendations load from offset 0.
                        this@MovieHomeViewModel.getRowList().value = null
                        if (isEmptyData()) {
                            offset = 0
                            requestListInstance()
                        } else {
                            // When rows exist, loading is finished 300 ms later on the UI thread.
                            ThreadUtils.runOnUiThreadDelayed({
                                (getDataRef() as RecyclerNavigator?)?.loadFinished()
                            }, 300)
                        }

                        // A new reload is scheduled only while the app-wide flag is unset. The
                        // delay comes from remote config and is used in milliseconds by
                        // postDelayed; a value of 0 or less schedules nothing.
                        if (!App.getInstance().isSessionActive) {
                            val autoReloadHomeTime =
                                RemoteConfigHelper.getInstance().autoReloadHomeTime
                            if (autoReloadHomeTime > 0) {
                                App.getInstance().isSessionActive = true
                                val task = Runnable {
                                    // The task clears its own reference before it refreshes, so
                                    // once it has run, onCleared finds nothing to cancel and
                                    // leaves the flag set.
                                    autoReloadTask = null
                                    refresh()
                                }
                                autoReloadTask = task
                                autoReloadHandler.postDelayed(task, autoReloadHomeTime)
                            }
                        }
                    }
                }, this)
        )
    }

    /**
     * Turns the continue-watching answer into state for selectedIndex. A non-empty result becomes
     * a type 3 row titled tabTitle, while an empty result or a failure sets no row. A null
     * response sets nothing at all.
     */
    private class ForYouCallback(
        val viewModel: MovieHomeViewModel,
        val selectedIndex: Int,
        val tabTitle: String
    ) : CallbackApiListener {
        override fun onLoadedSuccess(data: Any?) {
            handleResponse(data as ListMoviesForYouResponse?)
        }

        override fun onLoadedFailure(error: CommonException) {
            viewModel.getStateLiveData().value = ContinueData(selectedIndex, null)
        }

        override fun onLoading() {}

        private fun handleResponse(response: ListMoviesForYouResponse?) {
            if (response != null) {
                val result = response?.getResult()
                if (result?.isNotEmpty() == true) {
                    val tabHomeModel = TabHomeModel().apply {
                        type = 3
                        listWatching = result
                        title = tabTitle
                    }
                    viewModel.getStateLiveData().value = ContinueData(selectedIndex, tabHomeModel)
                } else {
                    viewModel.getStateLiveData().value = ContinueData(selectedIndex, null)
                }
            }
        }
    }

    /**
     * Fetches the user's balance and subscriptions again and hands them to the session, which
     * tells the screens (UpdateVipInfoEvent) when the subscription state changed. No answer from
     * the server counts as an empty balance; a failure keeps the last one.
     */
    fun refreshUserData() {
        trackRequest(ApiClient.getBalance(object : CallbackApiListener {
            override fun onLoading() {}

            override fun onLoadedNoNetwork() {}

            override fun onLoadedSuccess(data: Any?) {
                UserSession.getInstance().updateBalance(data as BalanceModel?)
            }

            override fun onLoadedFailure(error: CommonException) {}

            override fun onLoadedNoInfo() {
                UserSession.getInstance().updateBalance(BalanceModel())
            }
        }, this))
    }

    companion object {
        private fun newRowLiveData() = MutableLiveData<ArrayList<TabHomeModel>>()

        private fun newWatchingLiveData() =
            MutableLiveData<ArrayList<MovieInfo>>()

        private fun newHomeLiveData() =
            MutableLiveData<ArrayList<TabHomeModel>>()

        private fun newStateLiveData() = MutableLiveData<ContinueData>()

        /**
         * Returns the view model's own state LiveData rather than a new one.
         */
        private fun getStateLiveDataOf(viewModel: MovieHomeViewModel) = viewModel.getStateLiveData()
    }
}
