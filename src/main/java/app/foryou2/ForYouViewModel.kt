/*
 * A view model for a paged video feed: loadData asks ApiClient.getForYouList for a page at
 * offset/pageSize and publishes it through a lazily created LiveData, while dataRef, when it is a
 * ForYouNavigator, is told about loading, empty, offline, failure and success states. The
 * isLoading and hasMore flags gate requests, and the offset is re-read from the navigator's item
 * count after each success. The current movieDetail supplies the film and video ids for the like,
 * save, share and view-log requests, each passed to trackRequest. The instance registers as an
 * ActionVideoListener in init and unregisters in onCleared, so saved-list changes made on other
 * screens reach the navigator.
 */
package app.foryou2

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsEvent
import app.api.ApiClient
import app.base.BaseListViewModel
import app.foryou.ForYouFragment
import app.util.AppHelper
import app.util.AppLog
import app.util.AppKeys.ActionType
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.ActionVideoListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.ForYouNavigator

class ForYouViewModel : BaseListViewModel(), ActionVideoListener {

    var movieDetail: MovieDetailModel? = null
    private val lazyLiveData = lazy { MutableLiveData<ArrayList<MovieDetailModel>>() }
    private val items = ArrayList<MovieDetailModel>()

    init {
        this.offset = 0
        App.getInstance().listenerUtils.addActionVideoListener(this)
    }

    /**
     * Elvis binds tighter than the comparison, so this reads (count ?: 0) <= 0; with no
     * ForYouNavigator the count falls back to 0 and counts as empty.
     */
    private fun isNavigatorEmpty(): Boolean =
        (dataRef as? ForYouNavigator)?.getTotalItems() ?: 0 <= 0

    /**
     * Uses the chapter's share link unless it is null or empty, then the film's link, then an
     * empty string.
     */
    fun getShareLink(): String =
        movieDetail?.chapterStart?.linkShare.takeIf { !it.isNullOrEmpty() }
            ?: movieDetail?.filmInfo?.linkShare
            ?: ""

    /**
     * A START event is filled from movieDetail, using "" or 0 for missing fields; any other event
     * adds its watchTime to the session total. The event goes to logView even when it is null.
     */
    fun onPlaybackEvent(event: AnalyticsEvent?) {
        event?.run {
            if (eventType == "START") {
                language = movieDetail?.filmInfo?.language ?: ""
                screen = "ForYou"
                filmId = (movieDetail?.filmInfo?.filmId ?: 0L).toString()
                videoId = (movieDetail?.chapterStart?.videoId ?: 0L).toString()
                mediaUrl = movieDetail?.chapterStart?.mediaUrl ?: ""
                this.linkShare = movieDetail?.chapterStart?.linkShare ?: ""
                cateIds = movieDetail?.filmInfo?.cateIds ?: ""
                coin = (movieDetail?.chapterStart?.coin ?: 0).toString()
            } else {
                // The accumulated watch time only counts for the current day
                if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_LAST_TIME_WATCH_VIDEO"))) {
                    UserSession.getInstance().totalWatchTime = 0L
                }
                // Example: a stored total of 120 with a last watch stamp from yesterday is reset
                // to 0, so adding a watchTime of 30 leaves 30 rather than 150.
                UserSession.getInstance().totalWatchTime += watchTime
                SPUtils.getInstance("user").apply {
                    put("PREF_TOTAL_TIME_WATCH_VIDEO", UserSession.getInstance().totalWatchTime)
                    // The stamp is written after the total so the next event's isToday check
                    // compares against this update.
                    put("PREF_LAST_TIME_WATCH_VIDEO", System.currentTimeMillis())
                }
            }
        }
        trackRequest(ApiClient.logView(event, NoOpCallback()))
    }

    /**
     * The counter and label change before the request is sent, and the response is ignored.
     * Without filmInfo nothing on screen changes, but LIKE or UNLIKE is still sent with ids of 0.
     */
    fun toggleLike(flag: Boolean, likeTextView: AppCompatTextView?) {
        val actionType = if (flag) {
            movieDetail?.filmInfo?.let { filmInfo ->
                filmInfo.like()
                likeTextView?.text = AppHelper.formatCompactCount(filmInfo.totalLike)
            }
            ActionType.LIKE
        } else {
            movieDetail?.filmInfo?.let { filmInfo ->
                filmInfo.unlike()
                likeTextView?.text = AppHelper.formatCompactCount(filmInfo.totalLike)
            }
            ActionType.UNLIKE
        }
        trackRequest(
            ApiClient.userAction(
                actionType,
                movieDetail?.filmInfo?.filmId ?: 0L,
                movieDetail?.chapterStart?.videoId ?: 0L,
                NoOpCallbackWithInfo()
            )
        )
    }

    /**
     * Same local update as toggleLike, but a response with code 200 also tells the other listeners
     * about the saved-list change.
     */
    fun toggleSave(flag: Boolean, saveTextView: AppCompatTextView?) {
        val actionType = if (flag) {
            movieDetail?.filmInfo?.let { filmInfo ->
                filmInfo.save()
                saveTextView?.text = AppHelper.formatCompactCount(filmInfo.totalSave)
            }
            ActionType.SAVE
        } else {
            movieDetail?.filmInfo?.let { filmInfo ->
                filmInfo.unsave()
                saveTextView?.text = AppHelper.formatCompactCount(filmInfo.totalSave)
            }
            ActionType.UNSAVE
        }
        trackRequest(
            ApiClient.userAction(
                actionType,
                movieDetail?.filmInfo?.filmId ?: 0L,
                movieDetail?.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener {
                    override fun onLoading() {}
                    override fun onLoadedSuccess(`object`: Any?) {
                        onResponse(`object` as BaseResponse<*>?)
                    }
                    override fun onLoadedNoNetwork() {}
                    override fun onLoadedFailure(error: CommonException) {}

                    fun onResponse(response: BaseResponse<*>?) {
                        if (response != null && response.code == 200) {
                            // The MyListModel is built from movieDetail as it is when the response
                            // arrives. The add is tagged with ForYouFragment so this view model's
                            // own addToMyList ignores it.
                            if (flag) {
                                App.getInstance().listenerUtils.notifyAddToMyList(
                                    MyListModel().apply {
                                        filmInfo = movieDetail?.filmInfo
                                        chapterStart = movieDetail?.chapterStart
                                    },
                                    ForYouFragment::class.java.name
                                )
                            } else {
                                // Removal is tagged with ForYouFragment too, so this view model's
                                // own onRemoveMyList skips the notification.
                                App.getInstance().listenerUtils.notifyOnRemoveMyList(
                                    arrayListOf(MyListModel().apply {
                                        filmInfo = movieDetail?.filmInfo
                                        chapterStart = movieDetail?.chapterStart
                                    }),
                                    ForYouFragment::class.java.name
                                )
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Share is reported with a null callback, so no result is handled here.
     */
    fun share() {
        trackRequest(
            ApiClient.userAction(
                ActionType.SHARE,
                movieDetail?.filmInfo?.filmId ?: 0L,
                movieDetail?.chapterStart?.videoId ?: 0L,
                null
            )
        )
    }

    /**
     * Relays saves made on other screens to the navigator; notifications tagged ForYouFragment
     * came from toggleSave and are skipped.
     */
    override fun addToMyList(item: MyListModel, tagFragment: String?) {
        if (ForYouFragment::class.java.name != tagFragment) {
            (dataRef as? ForYouNavigator)?.updateSavedItem(arrayListOf(item), true)
        }
    }

    override fun autoOffRefresh() {
        (dataRef as? ForYouNavigator)?.autoOffWipeRefresh()
    }

    /**
     * Unregistering before super.onCleared keeps the App-wide listener list from calling into a
     * cleared view model.
     */
    override fun onCleared() {
        App.getInstance().listenerUtils.removeActionVideoListener(this)
        super.onCleared()
    }

    override fun onLoadMoreData() {
        // This stops further load-more triggers until onFetchData's response restores hasMore.
        this.hasMore = false
        (dataRef as? ForYouNavigator)?.onLoadMoreData()
        AppLog.debug("${getLogTag()} onLoadMoreData $offset")
        // loadData sets hasMore to false again and returns at once if a request is already
        // loading.
        loadData()
    }

    override fun onRemoveMyList(items: ArrayList<MyListModel>, tagFragment: String?) {
        if (ForYouFragment::class.java.name != tagFragment) {
            (dataRef as? ForYouNavigator)?.updateSavedItem(items, false)
        }
    }

    private fun callbackSuccess() {
        (dataRef as? ForYouNavigator)?.onLoadedSuccess()
    }

    /**
     * Handles a successful page. The items list is cleared and refilled rather than appended, and
     * the LiveData is handed the same list instance each time.
     */
    private fun responseFirst(itemsResponse: ArrayList<MovieDetailModel>?) {
        this.isLoading = false
        items.clear()
        itemsResponse?.let {
            items.addAll(it)
            // Example: with a pageSize of 20, a 20-item page leaves hasMore true and a 7-item page
            // sets it false. A null response leaves hasMore false, as set in loadData.
            hasMore = it.size >= pageSize
        }
        // Assigning value is LiveData's setValue, which must run on the main thread.
        getItemsLiveData().value = items
        // The navigator's success callback runs 300 ms later on the UI thread, after the LiveData
        // update has been posted.
        ThreadUtils.runOnUiThreadDelayed({ callbackSuccess() }, 300L)
        val navigator = dataRef as? ForYouNavigator
        // The next offset is the number of items the navigator reports; for example, 40 shown
        // items gives offset 40. Without a navigator it falls back to 0.
        offset = if (navigator != null) navigator.getTotalItems() else 0
    }

    override fun loadData() {
        if (this.isLoading) return
        // hasMore is cleared before each request so load-more cannot fire again while this page is
        // pending. On success, responseFirst sets it true only when a full page arrived: 20
        // items with a pageSize of 20 gives true, 7 gives false. Offline or failed requests set it
        // back to true so a later load-more can retry.
        this.hasMore = false
        // Offline, the no-network state is shown only when nothing is loaded yet; existing items
        // stay on screen.
        if (!NetworkUtils.isConnected()) {
            if (CollectionUtils.isEmpty(items)) {
                (dataRef as? ForYouNavigator)?.onLoadedNoNetwork()
            }
            this.isLoading = false
            this.hasMore = true
            return
        }
        trackRequest(
            ApiClient.getForYouList(offset, pageSize, object : CallbackApiListener {
                // isLoading is set here, not in loadData, so the early return at the top of
                // loadData depends on this callback running.
                override fun onLoading() {
                    this@ForYouViewModel.isLoading = true
                    if (isNavigatorEmpty()) {
                        (dataRef as? ForYouNavigator)?.onLoadingData()
                    }
                }

                // An empty answer clears the list only on the first page; hasMore stays false, so
                // load-more stops.
                override fun onLoadedNoInfo() {
                    this@ForYouViewModel.isLoading = false
                    if (this@ForYouViewModel.isFirstPage) {
                        items.clear()
                        getItemsLiveData().value = items
                    }
                    if (isNavigatorEmpty()) {
                        (dataRef as? ForYouNavigator)?.onLoadedNoData()
                    }
                }

                // Resets hasMore so a later load-more can retry; the error state is shown only
                // when the navigator has no items.
                override fun onLoadedNoNetwork() {
                    this@ForYouViewModel.isLoading = false
                    this@ForYouViewModel.hasMore = true
                    if (isNavigatorEmpty()) {
                        (dataRef as? ForYouNavigator)?.onLoadedNoNetwork()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    this@ForYouViewModel.isLoading = false
                    this@ForYouViewModel.hasMore = true
                    if (isNavigatorEmpty()) {
                        (dataRef as? ForYouNavigator)?.onLoadedFailure()
                    }
                }

                // The payload is cast unchecked to ArrayList<MovieDetailModel>; null is allowed
                // and handled in responseFirst.
                override fun onLoadedSuccess(`object`: Any?) {
                    responseFirst(`object` as ArrayList<MovieDetailModel>?)
                }
            }, this@ForYouViewModel)
        )
    }

    /**
     * A callback that discards every outcome; onResponse does nothing with the cast response.
     */
    class NoOpCallback : CallbackApiListener {
        override fun onLoading() {}
        override fun onLoadedSuccess(`object`: Any?) {
            onResponse(`object` as BaseResponse<*>?)
        }
        override fun onLoadedNoInfo() {}
        override fun onLoadedNoNetwork() {}
        override fun onLoadedFailure(error: CommonException) {}
        fun onResponse(response: BaseResponse<*>?) {}
    }

    /**
     * Like NoOpCallback but without an onLoadedNoInfo override; it is the callback toggleLike
     * uses.
     */
    class NoOpCallbackWithInfo : CallbackApiListener {
        override fun onLoading() {}
        override fun onLoadedSuccess(`object`: Any?) {
            onResponse(`object` as BaseResponse<*>?)
        }
        override fun onLoadedNoNetwork() {}
        override fun onLoadedFailure(error: CommonException) {}
        fun onResponse(response: BaseResponse<*>?) {}
    }

    /**
     * The LiveData is created on the first call, from either the UI or responseFirst.
     */
    fun getItemsLiveData(): MutableLiveData<ArrayList<MovieDetailModel>> {
        return lazyLiveData.value
    }

}
