/*
 * Acts as the view model behind the film player detail screen. loadData fetches a film's details
 * and sorts its chapters into unlocked and locked lists. It builds a playlist from them and
 * publishes it through listData, then tells the screen's navigator 300 ms later. The two unlock
 * callbacks change the same shared lists, the selected chapter and the offset, and then post the
 * playlist again. Like, save, share, view reports, related films, task lists and the balance each
 * go out as separate ApiClient requests, all passed through trackRequest. movie must be set before
 * loadData, or the navigator is told there is no data.
 */
package playerdetail

import com.sollano.shortbinge.data.api.response.result
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppHelper
import app.util.AppKeys
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.api.response.UnlockChapterResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.ActionVideoListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.PlayerDetailNavigator
import com.sollano.shortbinge.interfaces.listener.UnlockChapterListener
import com.sollano.shortbinge.ui.player.detail.PlayerDetailActivity
import analytics.AnalyticsEvent

/**
 * Registers itself as an app-wide ActionVideoListener when it is built and unregisters in
 * onCleared. The two my-list notifications it receives that way have empty bodies, so they change
 * nothing here.
 */
class PlayerDetailPresenter : BaseListViewModel(), ActionVideoListener {

    override fun addToMyList(item: MyListModel, screenName: String?) {
    }

    override fun onRemoveMyList(items: ArrayList<MyListModel>, screenName: String?) {
    }

    /**
     * Created on first access. Each post hands over the same playlist ArrayList instance rather
     * than a new list. The JvmName keeps the generated getter from clashing with the explicit
     * getListData() near the end of the class.
     */
    @get:JvmName("listDataOf")
    val listData: MutableLiveData<ArrayList<ChapterModel>> by lazy { createLiveData() }

    /**
     * The film being shown. Each successful loadData replaces it with the response's filmInfo,
     * which may be null. The getter and setter are renamed so that getMovie() and setMovie() below
     * do not clash on the JVM.
     */
    @get:JvmName("movieOf") @set:JvmName("assignMovie")
    var movie: MovieInfo? = null

    /**
     * The selected chapter. After a successful load it points at the matching playlist object, or
     * becomes null if no playlist item has its videoId.
     */
    @get:JvmName("chapterOf") @set:JvmName("assignChapter")
    var chapter: ChapterModel? = null
    /**
     * Java-style accessors for the same fields. The JvmName renames above leave these names free.
     */
    fun getMovie() = movie
    fun setMovie(value: MovieInfo?) { movie = value }
    fun getChapter() = chapter
    /**
     * Holds every unlocked chapter followed by at most one locked chapter. loadData and both
     * unlock callbacks rebuild it. The nested callback classes can reach it although it is
     * private, because Kotlin lets nested classes access the outer class's private members.
     */
    private val playlist = ArrayList<ChapterModel>()

    /**
     * Set to true when the selected chapter is matched again after a load or replaced by an
     * unlock. Only setChapterChanged sets it back.
     */
    @set:JvmName("assignChapterChanged")
    var chapterChanged = false

    /**
     * Read only by reportAnalyticsEvent, which turns "ForYou" into "ForYouDetail" and passes any
     * other value through.
     */
    @set:JvmName("assignSourceTab")
    var sourceTab: String? = null

    @set:JvmName("assignAutoPlayEnabled")
    var autoPlayEnabled = false

    /**
     * Set to true after a coin unlock. Set to false when a balance fetch returns data or no info;
     * a failed fetch leaves it as it is.
     */
    var balanceLoading = false
    /**
     * Holds all unlocked chapters, then all locked ones. This differs from playlist, which keeps
     * only the first locked chapter.
     */
    @get:JvmName("visibleChaptersOf")
    val visibleChapters = ArrayList<ChapterModel>()
    /**
     * Subscribed users get every chapter here, whatever its own lock flag says.
     */
    val unlockedChapters = ArrayList<ChapterModel>()
    val lockedChapters = ArrayList<ChapterModel>()
    /**
     * Replaced on each successful related-films response and cleared on no info. A failure or lack
     * of network leaves the old entries in place.
     */
    val relatedMovies = ArrayList<MovieDetailModel>()

    init {
        App.instance.listenerUtils.addActionVideoListener(this)
    }

    private fun createLiveData(): MutableLiveData<ArrayList<ChapterModel>> = MutableLiveData()

    override fun onCleared() {
        // Removing the listener here stops the app-wide listener utility from keeping a reference
        // to this cleared view model.
        App.instance.listenerUtils.removeActionVideoListener(this)
        super.onCleared()
    }

    /**
     * Refreshes the user balance in the background.
     */
    fun refreshBalance() {
        // On success, the possibly null model goes to UserSession. On no info, an empty
        // BalanceModel is stored instead. No network and failure leave both the stored balance and
        // balanceLoading untouched.
        trackRequest(ApiClient.getBalance(object : CallbackApiListener {
            override fun onLoading() {}

            override fun onLoadedNoNetwork() {}

            override fun onLoadedSuccess(data: Any?) {
                val model = data as BalanceModel?
                balanceLoading = false
                UserSession.instance.updateBalance(model)
            }

            override fun onLoadedFailure(error: CommonException) {}

            override fun onLoadedNoInfo() {
                balanceLoading = false
                UserSession.instance.updateBalance(BalanceModel())
            }
        }, this))
    }

    /**
     * Uses the chapter's link when it is non-empty, otherwise the film's, otherwise "". For
     * example, a chapter link of "" and a film link "x" give "x".
     */
    fun getLinkShare(): String = (chapter?.linkShare.takeUnless { it.isNullOrEmpty() } ?: movie?.linkShare) ?: ""

    /**
     * Sends movie?.filmId as it stands, so a null film id is passed to the request when no film is
     * set.
     */
    fun loadRelatedMovies() {
        trackRequest(
            ApiClient.getRelatedFilmsByFilm(movie?.filmId,
                object : CallbackApiListener {
                    override fun onLoading() {}

                    override fun onLoadedNoNetwork() {}

                    override fun onLoadedSuccess(data: Any?) {
                        // An unchecked cast. A null list still clears the previous related films.
                        val films = data as ArrayList<MovieDetailModel>?
                        relatedMovies.clear()
                        if (films != null) {
                            relatedMovies.addAll(films)
                        }
                    }

                    override fun onLoadedFailure(error: CommonException) {}

                    override fun onLoadedNoInfo() {
                        relatedMovies.clear()
                    }
                },
                this
            )
        )
    }

    /**
     * The response lands in TaskRewardManager through TaskListCallback, not in this view model.
     */
    fun loadTaskList() {
        trackRequest(
            ApiClient.getUnlockAdsInfo(TaskListCallback(), this)
        )
    }

    /**
     * A START event is filled from the current film and chapter, with "" or 0 where either is
     * missing. Any other action adds its watchDuration to a daily total kept in the "user"
     * preferences. logView is sent in every case, even when event is null.
     */
    fun reportAnalyticsEvent(event: AnalyticsEvent?) {
        if (event != null) {
            if ("START" == event.action) {
                event.language = movie?.language ?: ""
                event.screenName = if ("ForYou" == sourceTab) {
                    "ForYouDetail"
                } else sourceTab ?: ""
                event.filmId = (movie?.filmId ?: 0L).toString()
                event.videoId = (chapter?.videoId ?: 0L).toString()
                event.mediaUrl = chapter?.mediaUrl ?: ""
                event.linkShare = chapter?.linkShare ?: ""
                event.cateIds = movie?.cateIds ?: ""
                event.coin = (chapter?.coin ?: 0).toString()
            } else {
                // The total restarts when the last saved watch time is not today. For example, a
                // total of 120 left from yesterday plus a watchDuration of 30 today stores 30,
                // then the current time is saved.
                if (!TimeUtils.isToday(
                        SPUtils.getInstance("user").getLong("PREF_LAST_TIME_WATCH_VIDEO")
                    )
                ) {
                    UserSession.instance.totalWatchTime = 0
                }
                UserSession.instance.totalWatchTime += event.watchDuration
                SPUtils.getInstance("user").apply {
                    put(
                        "PREF_TOTAL_TIME_WATCH_VIDEO",
                        UserSession.instance.totalWatchTime
                    )
                    put(
                        "PREF_LAST_TIME_WATCH_VIDEO", System.currentTimeMillis()
                    )
                }
            }
        }

        trackRequest(ApiClient.logView(event, WatchReportCallback()))
    }

    /**
     * With no film, the navigator is told there is no data. A call made while a load is running is
     * dropped. setHasMore(false) marks the detail as a single page.
     */
    override fun loadData() {
        if (null == movie) {
            (getDataRef() as PlayerDetailNavigator?)?.onLoadedNoData()
            return
        } else if (isLoading) return

        setHasMore(false)
        trackRequest(
            ApiClient.getFilmDetail(
                movie?.filmId ?: 0L,
                object : CallbackApiListener {
                    override fun onLoading() {
                        isLoading = true
                        // The loading state is shown only when nothing is on screen yet, so a
                        // reload over existing chapters does not blank the list.
                        if (CollectionUtils.isEmpty(playlist)) {
                            (getDataRef() as PlayerDetailNavigator?)?.onLoadingData()
                        }
                    }

                    // Clears the playlist and visible chapters but keeps the unlocked and locked
                    // lists. It then posts the empty playlist.
                    override fun onLoadedNoNetwork() {
                        isLoading = false
                        playlist.clear()
                        visibleChapters.clear()
                        listData.value = playlist
                        (getDataRef() as PlayerDetailNavigator?)?.onLoadedNoNetwork()
                    }

                    override fun onLoadedFailure(error: CommonException) {
                        isLoading = false
                        // The offset is reset and the screen told only on the first page.
                        // Otherwise the current lists stay as they are.
                        if (isFirstPage) {
                            setOffset(1)
                            (getDataRef() as PlayerDetailNavigator?)?.onLoadedFailure()
                        }
                    }

                    // Unlike the no-network case, all four chapter lists are cleared here.
                    override fun onLoadedNoInfo() {
                        isLoading = false
                        playlist.clear()
                        visibleChapters.clear()
                        unlockedChapters.clear()
                        lockedChapters.clear()
                        listData.value = playlist
                        (getDataRef() as PlayerDetailNavigator?)?.onLoadedNoData()
                    }

                    override fun onLoadedSuccess(data: Any?) {
                        isLoading = false
                        val model = data as MovieDetailModel?
                        playlist.clear()
                        unlockedChapters.clear()
                        lockedChapters.clear()
                        movie = model?.filmInfo
                        val items = model?.chapters
                        if (null != items) {
                            // Reads the subscription state held in the session now, before any
                            // refresh this response may trigger below.
                            if (UserSession.instance.isSubscribed()) {
                                unlockedChapters.addAll(items)
                            } else {
                                for (item in items) {
                                    if (item.isLocked()) {
                                        lockedChapters.add(item)
                                    } else {
                                        unlockedChapters.add(item)
                                    }
                                }
                            }
                        }
                        // The server's chapterStart is used only when the screen has not already
                        // picked a chapter.
                        if (null == chapter) {
                            chapter = model?.chapterStart
                        }
                        // The playlist holds every unlocked chapter followed by the first locked one.
                        playlist.addAll(unlockedChapters)
                        if (lockedChapters.isNotEmpty()) {
                            playlist.add(lockedChapters[0])
                        }

                        // Finds the chosen chapter again by videoId among the new playlist
                        // objects, so chapter refers to the list's own item. A saved play position
                        // is carried over when the new item has none. The loop does not stop at
                        // the first match, so with duplicate ids the last one wins. With no match,
                        // chapter stays null and chapterChanged is left unchanged.
                        if (chapter != null) {
                            val playingId = chapter!!.videoId
                            val playTime = chapter!!.timePlay
                            chapter = null
                            for (item in playlist) {
                                if (playingId == item.videoId) {
                                    chapter = item
                                    if (item.timePlay <= 0) {
                                        chapter?.timePlay = playTime
                                    }
                                    chapterChanged = true
                                }
                            }
                            // A chapter watched to its end starts again from the beginning.
                            val item = chapter
                            // For example, a duration of 60000 and a timePlay of 59500 differ by
                            // 500, which is under 1000, so timePlay becomes 0.
                            if (item != null
                                && Math.abs(item.duration - item.timePlay) < 1000
                            ) {
                                item.timePlay = 0
                            }
                        }
                        listData.value = playlist
                        visibleChapters.clear()
                        visibleChapters.addAll(unlockedChapters)
                        visibleChapters.addAll(lockedChapters)
                        // The navigator is told on the UI thread 300 ms after listData has been
                        // posted.
                        ThreadUtils.runOnUiThreadDelayed({
                            (getDataRef() as PlayerDetailNavigator?)?.onLoadedSuccess()
                        }, 300L)

                        val oldSub = UserSession.instance.isSubscribed()
                        val mustReload = model?.mustReloadBalance ?: false
                        val newSub = model?.isSub ?: false
                        // The balance is fetched again when the server's subscription flag differs
                        // from the session's, or when the server asks for it.
                        if (oldSub != newSub || mustReload) {
                            refreshBalance()
                        }
                    }
                },
                this
            )
        )
    }

    /**
     * The coin unlock response is handled by UnlockAdsCallback, which also deducts coins and marks
     * balanceLoading.
     */
    fun unlockWithCoins(chapterID: Int, listener: UnlockChapterListener?) {
        trackRequest(
            ApiClient.unlockNextChapter(
                movie?.filmId,
                chapterID,
                UnlockAdsCallback(listener, this),
                this
            )
        )
    }

    /**
     * The task unlock response is handled by UnlockCoinCallback, which leaves the balance
     * untouched. The literal 2 is passed through as given.
     */
    fun unlockWithTask(taskId: String?, number: Int, listener: UnlockChapterListener?) {
        trackRequest(
            ApiClient.unlockNextByAds(
                movie?.filmId ?: 0L,
                number,
                taskId,
                2,
                UnlockCoinCallback(listener, this),
                this
            )
        )
    }

    /**
     * The film's like count and the label change before the request is sent. LikeActionCallback
     * ignores the reply, so the local count stays changed whatever the server answers.
     */
    fun toggleLike(like: Boolean, tvCount: AppCompatTextView?) {
        val action: AppKeys.ActionType = if (like) {
            movie?.let {
                it.like()
                tvCount?.text = AppHelper.formatCompactCount(it.totalLike)
            }
            AppKeys.ActionType.LIKE
        } else {
            movie?.let {
                it.unlike()
                tvCount?.text = AppHelper.formatCompactCount(it.totalLike)
            }
            AppKeys.ActionType.UNLIKE
        }

        trackRequest(
            ApiClient.userAction(
                action, movie?.filmId ?: 0L,
                chapter?.videoId ?: 0L,
                LikeActionCallback()
            )
        )
    }

    /**
     * Nothing happens when model is null. The counter shown comes from this view model's movie,
     * while the request carries model's film id and the chapter's videoId. The my-list broadcast
     * waits for the server's reply in MyListToggleCallback.
     */
    fun toggleSave(model: MovieInfo?, item: ChapterModel?, save: Boolean, tvCount: AppCompatTextView?) {
        model ?: return

        val action: AppKeys.ActionType = if (save) {
            movie?.let {
                it.save()
                tvCount?.text = AppHelper.formatCompactCount(it.totalSave)
            }
            AppKeys.ActionType.SAVE
        } else {
            movie?.let {
                it.unsave()
                tvCount?.text = AppHelper.formatCompactCount(it.totalSave)
            }
            AppKeys.ActionType.UNSAVE
        }
        trackRequest(
            ApiClient.userAction(
                action,
                model.filmId, item?.videoId ?: 0L,
                MyListToggleCallback(save, tvCount, model, item)
            )
        )
    }

    /**
     * Sent with a null callback, so the reply is not handled here.
     */
    fun share() {
        trackRequest(
            ApiClient.userAction(
                AppKeys.ActionType.SHARE, movie?.filmId ?: 0L,
                chapter?.videoId ?: 0L, null
            )
        )
    }

    /**
     * Goes through the overridden refresh, so the next isReloadData call returns true.
     */
    fun retryLoad() {
        refresh()
    }

    // ══════════════════════════════════════
    // Callbacks
    // ══════════════════════════════════════

    class TaskListCallback : CallbackApiListener {
        override fun onLoading() {
        }

        override fun onLoadedNoNetwork() {
        }

        /**
         * Only the two known task codes are stored; other codes are ignored. On success, a slot
         * whose code is absent from the list keeps its earlier task. Failure and no info clear
         * both slots.
         */
        override fun onLoadedSuccess(data: Any?) {
            val list = data as ArrayList<TaskModel>?
            if (list != null) {
                for (task in list) {
                    if ("UNLOCK_ADS" == task.taskCode) {
                        TaskRewardManager.getInstance().inviteTask = task
                    } else if ("FORCE_UNLOCK_ADS" == task.taskCode) {
                        TaskRewardManager.getInstance().watchTask = task
                    }
                }
            }
        }

        override fun onLoadedFailure(error: CommonException) {
            TaskRewardManager.getInstance().inviteTask = null
            TaskRewardManager.getInstance().watchTask = null
        }

        override fun onLoadedNoInfo() {
            TaskRewardManager.getInstance().inviteTask = null
            TaskRewardManager.getInstance().watchTask = null
        }
    }

    /**
     * Every outcome of the view report is ignored.
     */
    class WatchReportCallback : CallbackApiListener {
        override fun onLoading() {}
        override fun onLoadedNoNetwork() {}
        override fun onLoadedSuccess(data: Any?) {
        }

        override fun onLoadedFailure(error: CommonException) {}
        override fun onLoadedNoInfo() {}
    }

    /**
     * On a successful unlock, it removes the unlocked chapters from lockedChapters and selects the
     * first of them. It then rebuilds playlist and visibleChapters, bumps the offset, reposts
     * listData, and tells the listener 300 ms later. Finally it passes coinRemain to deductCoins.
     */
    class UnlockAdsCallback(
        private val listener: UnlockChapterListener?,
        private val presenter: PlayerDetailPresenter
    ) : CallbackApiListener {

        override fun onLoading() {
            listener?.onUnlocking()
        }

        override fun onLoadedSuccess(data: Any?) {
            val response = data as UnlockChapterResponse?
            if (response != null) {
                val result = response.result
                if (response.isSuccess && CollectionUtils.isNotEmpty(result?.chapters)) {
                    UserSession.instance.balanceLoaded = false
                    val deb = presenter

                    val chapters = result!!.chapters!!
                    val count = deb.lockedChapters.size
                    if (count > 0) {
                        // Walks backward so that removeAt does not shift the indexes still to be
                        // visited. For example, locked [A, B, C] with the response [B]: i=2 keeps
                        // C and i=1 removes B, leaving [A, C]. The playlist then becomes the
                        // unlocked chapters plus A.
                        for (i in count - 1 downTo 0) {
                            for (j in chapters.indices) {
                                if (chapters[j].videoId == deb.lockedChapters[i].videoId) {
                                    try {
                                        deb.lockedChapters.removeAt(i)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    break
                                }
                            }
                        }
                    }

                    deb.chapter = chapters[0]
                    deb.chapterChanged = true
                    for (item in chapters) {
                        AnalyticsTracker.getInstance().trackUnlockVideo(
                            deb.movie,
                            item
                        )
                        // The duplicate check uses ChapterModel equality. UnlockCoinCallback
                        // compares videoId instead.
                        if (!deb.unlockedChapters.contains(item)) {
                            deb.unlockedChapters.add(item)
                        }
                    }

                    deb.playlist.clear()
                    deb.playlist.addAll(deb.unlockedChapters)
                    if (deb.lockedChapters.isNotEmpty()) {
                        deb.playlist.add(deb.lockedChapters[0])
                    }
                    // Moves the offset forward once per successful unlock, whatever the number of
                    // chapters unlocked.
                    deb.setOffset(deb.getOffset() + 1)
                    deb.listData.value = deb.playlist
                    deb.visibleChapters.clear()
                    deb.visibleChapters.addAll(deb.unlockedChapters)
                    deb.visibleChapters.addAll(deb.lockedChapters)
                    ThreadUtils.runOnUiThreadDelayed({
                        listener?.onUnlockSuccess(result.chapters!!)
                    }, 300L)

                    UserSession.instance.deductCoins(result.coinRemain)
                    deb.balanceLoading = true
                } else {
                    listener?.onUnlockFailure(
                        response.code, response.desc
                    )
                }
            } else {
                // A null response is reported with code -1 and the common error text.
                listener?.onUnlockFailure(
                    -1, App.instance.getString(R.string.msg_error_common)
                )
            }
        }

        override fun onLoadedNoNetwork() {
            listener?.onUnlockFailure(
                -1,
                App.instance.getString(R.string.error_internet_disconnect)
            )
        }

        override fun onLoadedFailure(error: CommonException) {
            listener?.onUnlockFailure(error.code, error.message)
        }
    }

    /**
     * Follows the same flow as UnlockAdsCallback, with three differences. Duplicates are found by
     * videoId, unlock analytics are sent only when there were locked chapters, and the balance is
     * not changed.
     */
    class UnlockCoinCallback(
        private val listener: UnlockChapterListener?,
        private val presenter: PlayerDetailPresenter
    ) : CallbackApiListener {

        override fun onLoading() {
            listener?.onUnlocking()
        }

        override fun onLoadedSuccess(data: Any?) {
            val response = data as UnlockChapterResponse?
            if (response != null) {
                val result = response.result
                if (response.isSuccess && CollectionUtils.isNotEmpty(result?.chapters)) {
                    val deb = presenter

                    val chapters = result!!.chapters!!
                    val count = deb.lockedChapters.size
                    if (count > 0) {
                        for (i in count - 1 downTo 0) {
                            for (j in chapters.indices) {
                                if (chapters[j].videoId == deb.lockedChapters[i].videoId) {
                                    try {
                                        deb.lockedChapters.removeAt(i)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    break
                                }
                            }
                        }

                        // This tracking sits inside the count > 0 block, so no event is sent when
                        // lockedChapters was already empty.
                        for (item in chapters) {
                            AnalyticsTracker.getInstance().trackUnlockVideoByAds(
                                deb.movie,
                                item
                            )
                        }
                    }

                    deb.chapter = chapters[0]
                    deb.chapterChanged = true
                    for (item in chapters) {
                        // Compares by videoId, so an unlocked chapter arriving as a new object is
                        // not added twice.
                        if (deb.unlockedChapters.none { it.videoId == item.videoId }) {
                            deb.unlockedChapters.add(item)
                        }
                    }
                    deb.playlist.clear()
                    deb.playlist.addAll(deb.unlockedChapters)
                    if (deb.lockedChapters.isNotEmpty()) {
                        deb.playlist.add(deb.lockedChapters[0])
                    }
                    deb.setOffset(deb.getOffset() + 1)
                    deb.listData.value = deb.playlist
                    deb.visibleChapters.clear()
                    deb.visibleChapters.addAll(deb.unlockedChapters)
                    deb.visibleChapters.addAll(deb.lockedChapters)
                    ThreadUtils.runOnUiThreadDelayed({
                        listener?.onUnlockSuccess(result.chapters!!)
                    }, 300L)
                } else {
                    listener?.onUnlockFailure(
                        response.code,
                        response.desc
                    )
                }
            } else {
                listener?.onUnlockFailure(
                    -1,
                    App.instance.getString(R.string.msg_error_common)
                )
            }
        }

        override fun onLoadedNoNetwork() {
            listener?.onUnlockFailure(
                -1,
                App.instance.getString(R.string.error_internet_disconnect)
            )
        }

        override fun onLoadedFailure(error: CommonException) {
            listener?.onUnlockFailure(error.code, error.message)
        }
    }

    /**
     * Every outcome of the like or unlike request is ignored.
     */
    class LikeActionCallback : CallbackApiListener {

        override fun onLoading() {}
        override fun onLoadedNoNetwork() {}
        override fun onLoadedFailure(error: CommonException) {}

        override fun onLoadedSuccess(data: Any?) {
        }
    }

    /**
     * Acts only on a reply code of 200. It broadcasts the added or removed film and chapter as a
     * MyListModel, with PlayerDetailActivity's class name as the screen name. Other codes,
     * failures and lack of network do nothing.
     */
    class MyListToggleCallback(
        private val adding: Boolean,
        private val tvCount: AppCompatTextView?,
        private val model: MovieInfo,
        private val item: ChapterModel?
    ) : CallbackApiListener {

        override fun onLoading() {}

        override fun onLoadedNoNetwork() {}

        override fun onLoadedSuccess(data: Any?) {
            val response = data as BaseResponse<*>?
            if (response?.code == 200) {
                if (adding) {
                    if (tvCount != null) {
                        // The toast is shown only when a count label was passed in.
                        ToastUtils.showShort(R.string.added_to_my_list)
                    }
                    App.instance.listenerUtils.notifyAddToMyList(
                        MyListModel().apply {
                            filmInfo = model
                            chapterStart = item
                        },
                        PlayerDetailActivity::class.java.name
                    )
                } else {
                    App.instance.listenerUtils.notifyOnRemoveMyList(
                        arrayListOf(MyListModel().apply {
                            filmInfo = model
                            chapterStart = item
                        }),
                        PlayerDetailActivity::class.java.name
                    )
                }
            }
        }

        override fun onLoadedFailure(error: CommonException) {}
    }

    // Java-form accessors the detail screen calls.
    fun getListData() = listData
    fun setChapter(value: ChapterModel?) { chapter = value }
    fun isChapterChanged() = chapterChanged
    fun setChapterChanged(changed: Boolean) { chapterChanged = changed }
    fun setSourceTab(tab: String?) { sourceTab = tab }
    fun isAutoPlayEnabled() = autoPlayEnabled
    fun setAutoPlayEnabled(enabled: Boolean) { autoPlayEnabled = enabled }
    fun getVisibleChapters() = visibleChapters

    // Set for the first load and when the chapter list is loaded again (refresh, retry, VIP
    // purchase), so the screen takes the film's info and resets its pages; reading it clears it.
    private var reloadData = true

    /**
     * The flag is set before the base refresh, so the next isReloadData call sees it.
     */
    override fun refresh() {
        reloadData = true
        super.refresh()
    }

    /**
     * A read-once flag. The first call after a refresh returns true and clears it; later calls
     * return false until the next refresh.
     */
    fun isReloadData(): Boolean = reloadData.also { reloadData = false }

    /** After a VIP purchase every chapter is open: the balance and the chapter list are reloaded. */
    fun onVipPurchased() {
        // The balance request and the chapter reload run independently of each other.
        refreshBalance()
        refresh()
    }
}
