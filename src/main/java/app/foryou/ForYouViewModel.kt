/*
 * Backs a "for you" feed of MovieDetailModel items. loadData asks ApiClient.getForYouList for a
 * page at offset, replaces the local items list with the reply, publishes it through itemsLiveData
 * and reports each load state to the screen through dataRef cast to ForYouNavigator. movieDetail
 * is the item that sharing, like, save and playback reporting act on, with ids falling back to 0
 * when it or its parts are null. The view model registers for video-action and auth events in init
 * and removes both in onCleared, so list changes made elsewhere update saved state here and a
 * login triggers refresh.
 */
package app.foryou

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppHelper
import app.util.AppLog
import app.util.AppKeys.ActionType
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.ActionVideoListener
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.ForYouNavigator
import com.sollano.shortbinge.ui.player.detail.PlayerDetailActivity
import analytics.AnalyticsEvent
import java.util.Collections

class ForYouViewModel : BaseListViewModel(), ActionVideoListener, AuthListener {
    /**
     * Read by every action method; when null, ids become 0 and getShareLink returns an empty
     * string.
     */
    var movieDetail: MovieDetailModel? = null
    /**
     * Set true when a successful reply carries data or when an empty first page arrives; nothing
     * in this class sets it back to false.
     */
    var isLoaded: Boolean = false

    init {
        // Starting at 0 makes the first getForYouList call request the first page.
        offset = 0
        // Both registrations are undone in onCleared; without that the app-wide listener utility
        // would keep calling a cleared view model.
        App.getInstance().getListenerUtils().addActionVideoListener(this)
        App.getInstance().getListenerUtils().addAuthThenLogin(this)
    }

    /**
     * Elvis binds tighter than <=, so this reads (count ?: 0) <= 0: a count of 5 gives false,
     * while a missing navigator gives 0 and so true.
     */
    private val isListEmpty: Boolean
        get() = (dataRef as ForYouNavigator?)?.getTotalItems() ?: 0 <= 0

    /**
     * Prefers the chapter's link; a null or empty chapter link falls back to the film's link, and
     * if that is null too the result is "".
     */
    fun getShareLink() : String {
        return if (movieDetail?.chapterStart?.linkShare.isNullOrEmpty()) {
            movieDetail?.filmInfo?.linkShare ?: ""
        } else {
            movieDetail?.chapterStart?.linkShare ?: ""
        }
    }

    /** Báo cáo lịch sử xem phim */
    fun reportPlayback( event: AnalyticsEvent?) {
        // A START event is filled from movieDetail before sending; any other action instead adds
        // its duration to the day's running watch total.
        event?.apply {
            if (this.action == "START") {
                this.language = movieDetail?.filmInfo?.language ?: ""
                this.screenName = "ForYou"
                this.itemId = (movieDetail?.filmInfo?.filmId ?: 0L).toString()
                this.videoId = (movieDetail?.chapterStart?.videoId ?: 0L).toString()
                this.mediaUrl = (movieDetail?.chapterStart?.mediaUrl ?: "")
                this.linkShare = (movieDetail?.chapterStart?.linkShare ?: "")
                this.categoryIds = movieDetail?.filmInfo?.cateIds ?: ""
                this.coin = (movieDetail?.chapterStart?.coin ?: 0).toString()
            } else {
                // When the stored last-watch timestamp is not from today, the total restarts at 0,
                // so a 30-unit duration after yesterday's viewing leaves a total of 30.
                if (!TimeUtils.isToday(SPUtils.getInstance("user").getLong("PREF_LAST_TIME_WATCH_VIDEO"))) {
                    UserSession.getInstance().totalWatchTime = 0
                }
                UserSession.getInstance().totalWatchTime += this.duration
                SPUtils.getInstance("user").put(
                    "PREF_TOTAL_TIME_WATCH_VIDEO",
                    UserSession.getInstance().totalWatchTime
                )
                // Written after the total so the next call's day check compares against this
                // report.
                SPUtils.getInstance("user").put(
                    "PREF_LAST_TIME_WATCH_VIDEO",
                    System.currentTimeMillis()
                )
            }
        }

        // The event is sent even when it is null, and every callback outcome is ignored, so the
        // reply never changes state here.
        trackRequest(
            ApiClient.logView(event,
                object : CallbackApiListener<BaseResponse<*>> {
                    override fun onLoadedSuccess(result: BaseResponse<*>?) {
                    }

                    override fun onLoadedFailure(error: CommonException) {
                    }

                    override fun onLoadedNoNetwork() {
                    }

                    override fun onLoading() {
                    }

                    override fun onLoadedNoInfo() {
                    }
                })
        )
    }

    /**
     * The film's like count and tvLike text are updated before the request is sent, and the server
     * reply is not used afterwards.
     */
    fun toggleLike(isToggle : Boolean, tvLike: AppCompatTextView?) {
        trackRequest(
            ApiClient.userAction(
                if (isToggle) {
                    movieDetail?.filmInfo?.let {
                        it.like()
                        // totalLike is read after like() so the text shows the value as changed by
                        // that call.
                        tvLike?.text = AppHelper.formatCompactCount(it.totalLike)
                    }
                    ActionType.LIKE
                } else {
                    movieDetail?.filmInfo?.let {
                        it.unlike()
                        tvLike?.text = AppHelper.formatCompactCount(it.totalLike)
                    }
                    ActionType.UNLIKE
                }, movieDetail?.filmInfo?.filmId ?: 0L, movieDetail?.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener<BaseResponse<*>> {
                    override fun onLoadedSuccess(result: BaseResponse<*>?) {
                    }

                    override fun onLoadedFailure(error: CommonException) {
                    }

                    override fun onLoadedNoNetwork() {
                    }

                    override fun onLoading() {
                    }
                })
        )
    }

    /**
     * Like toggleLike, the count and text change at once; unlike it, a reply with code 200 also
     * shows a toast and broadcasts the list change.
     */
    fun toggleSave(isToggle : Boolean, tvSave: AppCompatTextView?) {
        trackRequest(
            ApiClient.userAction(
                if (isToggle) {
                    movieDetail?.filmInfo?.let {
                        it.save()
                        tvSave?.text = AppHelper.formatCompactCount(it.totalSave)
                    }
                    ActionType.SAVE
                } else {
                    movieDetail?.filmInfo?.let {
                        it.unsave()
                        tvSave?.text = AppHelper.formatCompactCount(it.totalSave)
                    }
                    ActionType.UNSAVE
                }, movieDetail?.filmInfo?.filmId ?: 0L, movieDetail?.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener<BaseResponse<*>> {
                    override fun onLoadedSuccess(result: BaseResponse<*>?) {
                        if (result != null && result.code == 200) {
                            if (isToggle) {
                                ToastUtils.showShort(R.string.added_to_my_list)

                                // The fragment's class name is passed as the sender so addToMyList
                                // in this class skips the echo of its own save.
                                App.getInstance().getListenerUtils().notifyAddToMyList(
                                    MyListModel().apply {
                                        filmInfo = movieDetail?.filmInfo
                                        chapterStart = movieDetail?.chapterStart
                                    }, ForYouFragment::class.java.name)
                            } else {
                                // The removal notifier takes a list, so the single item is wrapped
                                // in one.
                                App.getInstance().getListenerUtils().notifyOnRemoveMyList(
                                    arrayListOf(MyListModel().apply {
                                        filmInfo = movieDetail?.filmInfo
                                        chapterStart = movieDetail?.chapterStart
                                    }), ForYouFragment::class.java.name)
                            }
                        }
                    }

                    override fun onLoadedFailure(error: CommonException) {

                    }

                    override fun onLoadedNoNetwork() {
                    }

                    override fun onLoading() {

                    }
                })
        )
    }

    /**
     * Reports a SHARE action with no callback, so nothing reacts to the reply.
     */
    fun share() {
        trackRequest(
            ApiClient.userAction(
                ActionType.SHARE,
                movieDetail?.filmInfo?.filmId ?: 0L, movieDetail?.chapterStart?.videoId ?: 0L, null
            )
        )
    }

    /**
     * Events sent under ForYouFragment's name come from toggleSave here and are skipped; others
     * mark the item saved on the screen.
     */
    override fun addToMyList(item: MyListModel, name: String?) {
        if (ForYouFragment::class.java.name != name) {
            (dataRef as ForYouNavigator?)?.updateSavedItem(arrayListOf(item), true)
        }
    }

    override fun autoOffRefresh() {
        (dataRef as ForYouNavigator?)?.autoOffWipeRefresh()
    }

    /**
     * Listener removal runs before super.onCleared, mirroring the two registrations made in init.
     */
    override fun onCleared() {
        App.getInstance().getListenerUtils().removeActionVideoListener(this)
        App.getInstance().getListenerUtils().removeAuthListener(this)
        super.onCleared()
    }

    override fun onLoadMoreData() {
        // hasMore stays false until a reply or the offline branch of loadData sets it again.
        hasMore = false
        (dataRef as ForYouNavigator?)?.onLoadMoreData()
        AppLog.debug("${getLogTag()} onLoadMoreData $offset")
        this.loadData()
    }

    override fun onLogin() {
        refresh()
    }

    override fun onLogout() {
    }

    /**
     * Same sender filter as addToMyList, but marks the items as no longer saved.
     */
    override fun onRemoveMyList(items: ArrayList<MyListModel>, name: String?) {
        if (ForYouFragment::class.java.name != name) {
            (dataRef as ForYouNavigator?)?.updateSavedItem(items, false)
        }
    }

    /** LiveData quản lý dữ liệu chính */
    val itemsLiveData: MutableLiveData<ArrayList<MovieDetailModel>> by lazy {
        MutableLiveData<ArrayList<MovieDetailModel>>()
    }
    /**
     * Holds only the latest page, because each successful reply clears it before adding.
     */
    private val items = ArrayList<MovieDetailModel>()
    override fun loadData() {
        // isLoading is set by the onLoading callback rather than here, so this only blocks a call
        // made while a request is already reporting progress.
        if (isLoading) {
            return
        }
        /** NO NETWORK */
        hasMore = false
        // Offline, no request is made: an empty list shows the no-network state, otherwise the
        // screen keeps its content as loaded, and hasMore is restored so loading can be tried
        // again.
        if (!NetworkUtils.isConnected()) {
            if (CollectionUtils.isEmpty(items)) {
                (dataRef as ForYouNavigator?)?.onLoadedNoNetwork()
            } else {
                (dataRef as ForYouNavigator?)?.onLoadedSuccess()
            }
            isLoading = false
            hasMore = true
            return
        }

        trackRequest(
            ApiClient.getForYouList(offset, pageSize,
                object : CallbackApiListener<ArrayList<MovieDetailModel>> {
                    override fun onLoadedSuccess(result: ArrayList<MovieDetailModel>?) {
                        isLoading = false
                        // Clearing first means a null result publishes an empty list.
                        items.clear()
                        result?.let { data ->
                            if (refreshing) {
                                // Shuffling happens only on a refresh, and the flag is cleared so
                                // later pages keep server order.
                                Collections.shuffle(data)
                                refreshing = false
                            }
                            items.addAll(data)
                            // With pageSize 10, a page of 10 keeps hasMore true while a page of 7
                            // ends paging.
                            hasMore = (data.size >= pageSize)
                            isLoaded = true
                        }
                        // setValue is used, so this callback has to run on the main thread.
                        itemsLiveData.value = items
                        // The navigator is told 300 ms later, after observers have received the
                        // new list.
                        ThreadUtils.runOnUiThreadDelayed({
                            (dataRef as ForYouNavigator?)?.onLoadedSuccess()
                        }, 300)
                        // The next offset comes from the navigator's item count read now, not from
                        // items.size; with no navigator it goes back to 0.
                        offset = (dataRef as ForYouNavigator?)?.getTotalItems() ?: 0
                    }

                    // hasMore is restored so a retry is possible; the failure state is shown only
                    // when the screen has nothing to display.
                    override fun onLoadedFailure(error: CommonException) {
                        isLoading = false
                        hasMore = true
                        if (isListEmpty) {
                            (dataRef as ForYouNavigator?)?.onLoadedFailure()
                        } else {
                            (dataRef as ForYouNavigator?)?.onLoadedSuccess()
                        }
                    }

                    override fun onLoadedNoNetwork() {
                        isLoading = false
                        hasMore = true
                        if (isListEmpty) {
                            (dataRef as ForYouNavigator?)?.onLoadedNoNetwork()
                        } else {
                            (dataRef as ForYouNavigator?)?.onLoadedSuccess()
                        }
                    }

                    // The loading indicator is requested only for an empty screen, so later pages
                    // load without it.
                    override fun onLoading() {
                        isLoading = true
                        if (isListEmpty) {
                            (dataRef as ForYouNavigator?)?.onLoadingData()
                        }
                    }

                    // hasMore is not restored here, so it keeps the false set at the start of
                    // loadData and paging stops.
                    override fun onLoadedNoInfo() {
                        isLoading = false
                        /** REFRESH DANH SÁCH NẾU NULL */
                        if (isFirstPage) {
                            // Only on the first page is the list emptied and published, so an
                            // empty later page leaves existing items in place.
                            isLoaded = true
                            items.clear()
                            itemsLiveData.value = items
                        }
                        if (isListEmpty) {
                            (dataRef as ForYouNavigator?)?.onLoadedNoData()
                        } else {
                            (dataRef as ForYouNavigator?)?.onLoadedSuccess()
                        }
                    }

                }, this))
    }
}
