/*
 * Drives the home screen by filling homeLiveData with home sections, featuredLiveData with banner
 * movies, recommendLiveData with paged recommendation rows and continueLiveData with
 * continue-watching state. loadData first shows the sections cached in preferences, then requests
 * fresh ones. On success it trims and shuffles sections and caches them. If no home sections came
 * back, it loads recommendations at once; otherwise it leaves them to onLoadMoreData.
 * Recommendations page through reloadMovies, whose offset grows with movieItems. The model listens
 * for login and logout from construction and schedules at most one delayed refresh per app session
 * through a main-thread handler.
 */
package com.sollano.shortbinge.ui.home

import com.sollano.shortbinge.data.api.response.result
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppKeys
import app.util.AppLog
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.api.response.ListMoviesForYouResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import kotlin.random.Random

class HomeViewModel : BaseListViewModel(), AuthListener {

    /**
     * Factories for the lazily created holders below; each returns a new holder with no value set.
     */
    companion object {
        private fun createHomeLiveData(): MutableLiveData<ArrayList<TabHomeModel>> {
            return MutableLiveData<ArrayList<TabHomeModel>>()
        }

        private fun createRecommendLiveData(): MutableLiveData<ArrayList<TabHomeModel>> {
            return MutableLiveData<ArrayList<TabHomeModel>>()
        }

        private fun createFeaturedLiveData(): MutableLiveData<ArrayList<MovieInfo>> {
            return MutableLiveData<ArrayList<MovieInfo>>()
        }

        private fun createContinueLiveData(): MutableLiveData<ContinueData> {
            return MutableLiveData<ContinueData>()
        }
    }

    val homeLiveData by lazy {
        createHomeLiveData()
    }
    val featuredLiveData by lazy {
        createFeaturedLiveData()
    }
    /**
     * Kept private so only this model writes continue-watching state; views observe the same
     * object through continueLiveDataView, typed read-only.
     */
    private val continueLiveData by lazy {
        createContinueLiveData()
    }
    val continueLiveDataView: LiveData<ContinueData> by lazy {
        continueLiveData
    }
    val recommendLiveData by lazy {
        createRecommendLiveData()
    }
    /**
     * This is the very list handed to homeLiveData, so clearing it at the start of a home response
     * also empties the value observers hold until setValue runs again.
     */
    private val homeItems = arrayListOf<TabHomeModel>()
    /**
     * Every recommendation movie loaded since the first page; its size becomes the offset of the
     * next page request.
     */
    private val movieItems = arrayListOf<MovieInfo>()
    /**
     * Bound to the main looper, so the auto-reload runs on the UI thread, where the setValue calls
     * it leads to are allowed.
     */
    private val autoReloadHandler = Handler(Looper.getMainLooper())
    /**
     * The pending auto-reload, or null when none is scheduled or it has already run; onCleared
     * uses it to cancel.
     */
    private var autoReloadTask: Runnable? = null

    init {
        // Registers for login and logout callbacks; onCleared and dispose unregister it, so the
        // app-wide registry stops calling a cleared model.
        App.getInstance().listenerUtils.addAuthThenLogin(this)
    }


    /**
     * Sends a SAVE user action for the film and its starting episode, with 0 for any missing id.
     * Only a response with code 200 becomes a MyListModel broadcast; failures and no-network
     * results are ignored.
     */
    fun addToMyList(item: MovieDetailModel?) {
        val callback: CallbackApiListener = object : CallbackApiListener {
            override fun onLoading() {

            }

            override fun onLoadedSuccess(rsp: Any?) {
                val response = rsp as BaseResponse<*>?
                if (response != null && response.code == 200) {
                    val utils = App.getInstance().listenerUtils
                    val myItem = MyListModel()
                    myItem.filmInfo = item?.filmInfo
                    myItem.chapterStart = item?.chapterStart
                    // The broadcast is tagged with HomeFragment's class name as its source.
                    utils.notifyAddToMyList(myItem, HomeFragment::class.java.name)
                }
            }

            override fun onLoadedFailure(error: CommonException) {

            }

            override fun onLoadedNoNetwork() {
            }
        }
        trackRequest(
            ApiClient.userAction(
                AppKeys.ActionType.SAVE,
                item?.filmInfo?.filmId ?: 0,
                item?.chapterStart?.videoId ?: 0,
                callback
            )
        )
    }

    fun resetContinueData() {
        // setValue needs the main thread; index 0 with a null section means no continue-watching
        // row.
        continueLiveData.setValue(ContinueData(0, null))
    }

    fun isEmptyData(): Boolean {
        // A null value counts as empty, so before anything loads both sides are empty and this
        // returns true.
        return (homeLiveData.value?.isEmpty() ?: true) && (recommendLiveData.value?.isEmpty() ?: true)
    }

    override fun onCleared() {
        // The session flag is cleared only while a reload is still pending, so a later model can
        // schedule its own; once the task has run, the flag stays set for the session.
        autoReloadTask?.let {
            autoReloadHandler.removeCallbacks(it)
            App.getInstance().isSessionActive = false
            autoReloadTask = null
        }
        App.getInstance().listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    /**
     * The home view is gone: login and logout no longer reach it (onLogin would reload into a
     * screen that no longer shows, and update its coin label).
     */
    fun dispose() {
        App.getInstance().listenerUtils.removeAuthListener(this)
    }

    /**
     * Calls made while any request is in flight are dropped; otherwise the footer appears and the
     * next recommendation page is fetched at the current offset.
     */
    override fun onLoadMoreData() {
        if (isLoading()) {
            return
        }
        (dataRef as RecyclerNavigator?)?.showLoadMore()
        AppLog.debug("${getLogTag()} onLoadMoreData $offset")
        reloadMovies()
    }

    override fun onLogin() {
        // postValue allows the login callback to arrive off the main thread; the continue-watching
        // row is cleared before the reload for the new user.
        continueLiveData.postValue(ContinueData(0, null))
        (dataRef as? HomeFragment)?.updateCoinsLabel(true)
        refresh()
    }

    /**
     * Clears continue watching and refreshes the coin label, but unlike onLogin it does not reload
     * the home sections.
     */
    override fun onLogout() {
        continueLiveData.postValue(ContinueData(0, null))
        (dataRef as? HomeFragment)?.updateCoinsLabel(true)
    }

    override fun loadData() {
        if (isLoading()) {
            return
        }
        loadMoreTrigger.reset()
        // Shows the sections cached by the last successful load first, so the screen has content
        // before the network answers; an unreadable cache is only logged.
        val sp = SPUtils.getInstance("user")
        val jsonHome = sp.getString("PREF_DATA_HOME", "")
        if (!TextUtils.isEmpty(jsonHome)) {
            try {
                val home = GsonUtils.fromJson<ArrayList<TabHomeModel>>(
                    jsonHome,
                    object : TypeToken<ArrayList<TabHomeModel?>?>() {}.type
                )
                if (CollectionUtils.isNotEmpty(home)) {
                    setHasMore(true)
                    homeLiveData.setValue(home)
                    (dataRef as RecyclerNavigator?)?.loadFinished()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val callback: CallbackApiListener = object : CallbackApiListener {
            // The full-screen loading state shows only when nothing, cached or loaded, is on
            // screen yet.
            override fun onLoading() {
                setLoading(true)
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadBegin()
                }
            }

            override fun onLoadedSuccess(rsp: Any?) {
                setLoading(false)
                val list = rsp as ArrayList<TabHomeModel>?
                homeItems.clear()
                var posContinueWatching = -1
                val dailyTitle = ""
                list?.let {
                    setHasMore(true)
                    // On a refresh, type 2 sections are shuffled and type 3 sections are left
                    // alone. Type 1 sections are shuffled, then cut to six. Otherwise type 1 keeps
                    // its first six in server order: 10 movies become 6, while 4 stay 4.
                    if (refreshing) {
                        for (home in it) {
                            if (2 == home.type) {
                                home.listContent?.shuffle(Random)
                                continue
                            }
                            if (3 == home.type) {
                                continue
                            }
                            if (1 == home.type) {
                                if (CollectionUtils.isNotEmpty(home.listContent)) {
                                    home.listContent!!.shuffle(Random)
                                    val movies = arrayListOf<MovieInfo>()
                                    val count = home.listContent!!.size.coerceAtMost(6)
                                    movies.addAll(home.listContent!!.subList(0, count))
                                    home.listContent = movies
                                }
                            }
                        }
                        // Cleared here, so only the first response after a refresh gets the
                        // shuffled order.
                        refreshing = false
                    } else {
                        for (home in it) {
                            if (CollectionUtils.isNotEmpty(home.listContent) && 1 == home.type) {
                                val movies = arrayListOf<MovieInfo>()
                                val count = home.listContent!!.size.coerceAtMost(6)
                                movies.addAll(home.listContent!!.subList(0, count))
                                home.listContent = movies
                            }
                        }
                    }
                    if (posContinueWatching >= 0) {
                        if (continueLiveData.value != null && continueLiveData.value?.data != null) {
                            val newItem = it[posContinueWatching]
                            newItem.listWatching = continueLiveData.value?.data?.listWatching
                        } else {
                            it.removeAt(posContinueWatching)
                        }
                    }
                    homeItems.addAll(it)
                }

                //Find continue watching
                var continueWatching: TabHomeModel? = null
                // The first type 0 section counts as continue watching; it feeds both the auto-add
                // step and the featured fallback.
                for (home in homeItems) {
                    if (0 == home.type) {
                        continueWatching = home
                        break
                    }
                }
                //Logic add list
                val sp = SPUtils.getInstance()
                // Keyed by user id, so each account gets the auto-add once on this device.
                val keyAddMyList = "PREF_AUTO_ADD_MY_LIST" + UserSession.getInstance().userIdString

                //Auto add to list
                if (!sp.getBoolean(keyAddMyList) && CollectionUtils.isNotEmpty(continueWatching?.listWatching)) {
                    var index = -1
                    for (item in continueWatching!!.listWatching!!) {
                        index += 1
                        if (index < 3) {
                            addToMyList(item)
                        }
                    }
                    sp.put(keyAddMyList, true)
                }

                //Get list featured
                val recommendTop = arrayListOf<MovieInfo>()

                var recommendHome: TabHomeModel? = null
                // The featured banner uses the first type 4 section, falls back to
                // continue-watching content, and stays empty when neither has items.
                for (home in homeItems) {
                    if (4 == home.type) {
                        recommendHome = home
                        break
                    }
                }
                if (CollectionUtils.isNotEmpty(recommendHome?.listContent)) {
                    recommendTop.addAll(recommendHome!!.listContent!!)
                } else if (CollectionUtils.isNotEmpty(continueWatching?.listContent)) {
                    recommendTop.addAll(continueWatching!!.listContent!!)
                }

                //Save Home
                when {
                    homeItems.isEmpty() -> {
                        SPUtils.getInstance("user").remove("PREF_DATA_HOME")
                    }
                    // The cache is rewritten only when the list differs from the one cached, which
                    // saves a preferences write when nothing changed.
                    SPUtils.getInstance("user").getString("PREF_DATA_HOME", "") != GsonUtils.toJson(homeItems) -> {
                        SPUtils.getInstance("user").put("PREF_DATA_HOME", GsonUtils.toJson(homeItems))
                    }
                }
                // Home must be published before the emptiness check further down, which reads
                // homeLiveData.
                homeLiveData.setValue(homeItems)

                featuredLiveData.setValue(recommendTop)

                if (posContinueWatching >= 0) { //ContinueWatching
                    trackRequest(ApiClient.getContinueWatching(object : CallbackApiListener {
                        override fun onLoading() {

                        }

                        override fun onLoadedSuccess(rsp: Any?) {
                            val listMovie = rsp as ListMoviesForYouResponse?
                            if (listMovie != null) {
                                val data = listMovie.result
                                if (data?.isNotEmpty() == true) {
                                    val tab = TabHomeModel()
                                    tab.type = 3
                                    tab.listWatching = data
                                    tab.title = dailyTitle
                                    continueLiveData.value = ContinueData(posContinueWatching, tab)
                                } else {
                                    continueLiveData.value = ContinueData(posContinueWatching, null)
                                }
                            }
                        }

                        override fun onLoadedFailure(error: CommonException) {
                            continueLiveData.value = ContinueData(posContinueWatching, null)
                        }
                    }))
                } else {
                    continueLiveData.value = ContinueData(posContinueWatching, null)
                }

                //Related
                recommendLiveData.value = null
                if (isEmptyData()) {
                    setOffset(0)
                    reloadMovies()
                } else {
                    ThreadUtils.runOnUiThreadDelayed({
                        (dataRef as RecyclerNavigator?)?.loadFinished()
                    }, 300)
                }
                //Schedule a single automatic reload per session
                val app = App.getInstance()
                // isSessionActive lives on the App object, so only one model in the process
                // schedules the reload; a remote time of 0 or less turns it off.
                if (!app.isSessionActive) {
                    val timeReload =
                        RemoteConfigHelper.getInstance().autoReloadHomeTime
                    if (timeReload > 0) {
                        app.isSessionActive = true
                        // The task clears its own reference before refreshing, so onCleared
                        // neither cancels a task that already ran nor resets the session flag.
                        val task = Runnable {
                            autoReloadTask = null
                            refresh()
                        }
                        autoReloadTask = task
                        // postDelayed takes timeReload as milliseconds.
                        autoReloadHandler.postDelayed(task, timeReload)
                    }
                }
            }

            // A failure keeps whatever is on screen, cache included, and shows the error state
            // only when nothing is.
            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadError()
                }
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
                if (isEmptyData()) {
                    (dataRef as RecyclerNavigator?)?.loadError()
                }
            }

            // A no-info answer drops the home sections, their cache and the recommendations, then
            // restarts recommendations from offset 0.
            override fun onLoadedNoInfo() {
                setLoading(false)
                homeItems.clear()
                homeLiveData.setValue(null)
                recommendLiveData.setValue(null)
                setOffset(0)
                val sp1 = SPUtils.getInstance("user")
                sp1.remove("PREF_DATA_HOME")
                reloadMovies()
            }
        }
        trackRequest(ApiClient.getHome(callback, this))
    }

    /**
     * The no-more footer is shown after the base class handles the end of data.
     */
    override fun onNoMoreData() {
        super.onNoMoreData()
        (dataRef as RecyclerNavigator?)?.showNoLoadMore()
    }

    /**
     * Requests one recommendation page at offset with pageSize items. hasMore stays off while the
     * request runs, so load-more cannot fire twice. A first-page request empties movieItems first.
     */
    private fun reloadMovies() {
        setLoading(true)
        setHasMore(false)
        if (isFirstPage()) {
            movieItems.clear()
        }
        val callbackApiMoviesListener: CallbackApiListener = object : CallbackApiListener {
            override fun onLoading() {
                setLoading(true)
                if (isEmptyData()) {
                    // Class.cast returns null for a null dataRef, so no navigator call is made
                    // then.
                    RecyclerNavigator::class.java.cast(dataRef)?.loadBegin()
                }
            }

            override fun onLoadedSuccess(rsp: Any?) {
                onLoadedList(rsp as ArrayList<MovieInfo>?)
            }

            // After a failure the rows already shown stay, and only an empty screen shows the
            // error.
            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                if (isEmptyData()) {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadError()
                } else {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadFinished()
                }
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
                if (isEmptyData()) {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadError()
                } else {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadFinished()
                }
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                if (isEmptyData()) {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadEmpty()
                } else {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadFinished()
                }
            }

            private fun onLoadedList(list: ArrayList<MovieInfo>?) {
                setLoading(false)
                // A null list leaves the rows and hasMore untouched, but the offset and load state
                // below are still updated.
                list?.let {
                    movieItems.addAll(list)
                    // A full page means more may follow: with a pageSize of 20, a page of 20
                    // allows another request and a page of 15 does not.
                    setHasMore(it.size >= pageSize)
                    val homes = arrayListOf<TabHomeModel>()
                    // Movies go three to a row as type -2 sections, so 10 movies give rows of 3,
                    // 3, 3 and 1.
                    val groups = it.chunked(3)
                    var position = -1
                    for (movies in groups) {
                        position += 1
                        val home = TabHomeModel()
                        // offset still holds this request's value here, so only the first row of
                        // the first page gets the heading.
                        if (position == 0 && offset == 0) {
                            home.title = App.getInstance().getString(R.string.more_recommended)
                        }
                        home.type = -2
                        home.listContent = ArrayList(movies)
                        homes.add(home)
                    }
                    // The new value holds only this page's rows, not those of earlier pages.
                    recommendLiveData.value = homes
                }
                // The next offset is the total loaded so far, so two pages of 20 give 40.
                setOffset(movieItems.size)
                if (isEmptyData()) {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadEmpty()
                } else {
                    RecyclerNavigator::class.java.cast(dataRef)?.loadFinished()
                }
            }
        }
        trackRequest(ApiClient.getRecommendations(offset, pageSize, callbackApiMoviesListener, this))
    }
}
