/*
 * Keeps the paged watch-history list and runs the history-related server actions for its screen,
 * reporting progress through dataRef cast to WatchHistoryNavigator. loadData requests one page at
 * offset and pageSize, adds the results to a private list and publishes that same list through
 * liveData. hasMore becomes true only when a full page arrives. Deletion, save and unsave go
 * through ApiClient wrapped in trackRequest and tell the navigator whether they succeeded or
 * failed. The view model registers for video-action and auth events in init and unregisters in
 * onCleared; those callbacks only set flags and reset paging.
 */
package history

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppKeys
import app.util.AppLog
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.ActionVideoListener
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.WatchHistoryNavigator

class WatchHistoryViewModel : BaseListViewModel(), ActionVideoListener, AuthListener {
    private val liveDataLazy = lazy { MutableLiveData<ArrayList<MyListModel>>() }
    val liveData: MutableLiveData<ArrayList<MyListModel>> by liveDataLazy
    var isHistoryChanged = false
    var isLoggedIn = false
    var isLoggedOut = false

    init {
        App.instance.apply {
            listenerUtils.addActionVideoListener(this@WatchHistoryViewModel)
            listenerUtils.addAuthThenLogin(this@WatchHistoryViewModel)
        }
    }

    /**
     * Holds the rows of every page loaded so far. After the first successful load liveData.value
     * is this same object, so clearing it also empties what liveData holds.
     */
    private val items = ArrayList<MyListModel>()

    override fun loadData() {
        // This blocks overlapping page requests. isLoading is set in onLoading and cleared by each
        // result callback.
        if (isLoading) return
        // Reset before each request, so an empty reply, a failure or no network leaves paging
        // stopped until a full page arrives again.
        hasMore = false
        if (isFirstPage) {
            // Reloading the first page drops old rows instead of appending duplicates; because
            // liveData shares this list, isEmptyData then reports true and onLoading shows the
            // full loading state.
            items.clear()
        }
        ApiClient.getMyHistory(offset, pageSize, object : CallbackApiListener {
            override fun onLoading() {
                isLoading = true
                // The full loading state is shown only while nothing is displayed; otherwise the
                // existing rows stay visible.
                if (isEmptyData()) {
                    (dataRef as WatchHistoryNavigator?)?.loadBegin()
                }
            }

            override fun onLoadedNoInfo() {
                isLoading = false
                if (isEmptyData()) {
                    (dataRef as WatchHistoryNavigator?)?.loadEmpty()
                } else {
                    (dataRef as WatchHistoryNavigator?)?.loadFinished()
                }
                UserSession.instance.watchVideoEnabled = true
            }

            override fun onLoadedSuccess(data: Any?) {
                val listData = data as ArrayList<MyListModel>?
                isLoading = false
                if (listData != null) {
                    items.addAll(listData)
                    // With pageSize 20, a page of 20 rows keeps paging on, while 7 rows ends it.
                    hasMore = listData.size >= pageSize
                }
                // The same list instance is assigned each time, so observers always receive the
                // accumulated list.
                liveData.value = items
                if (isEmptyData()) {
                    (dataRef as WatchHistoryNavigator?)?.loadEmpty()
                } else {
                    (dataRef as WatchHistoryNavigator?)?.loadFinished()
                }
                UserSession.instance.watchVideoEnabled = true
            }

            override fun onLoadedFailure(error: CommonException) {
                isLoading = false
                if (isEmptyData()) {
                    (dataRef as WatchHistoryNavigator?)?.loadEmpty()
                } else {
                    (dataRef as WatchHistoryNavigator?)?.loadFinished()
                }
            }

            override fun onLoadedNoNetwork() {
                isLoading = false
                if (isEmptyData()) {
                    (dataRef as WatchHistoryNavigator?)?.loadEmpty()
                } else {
                    (dataRef as WatchHistoryNavigator?)?.loadFinished()
                }
            }
        })
    }

    fun isEmptyData(): Boolean {
        return liveData.value.isNullOrEmpty()
    }

    /**
     * Inside the callback, items means this parameter and not the loaded-history field, which it
     * shadows.
     */
    fun deleteHistoryItems(items: List<MyListModel>, isDeleteAll: Boolean) {
        trackRequest(ApiClient.sendUserActionBatchLite(items, AppKeys.ActionType.DELETE_HISTORY, isDeleteAll, object : CallbackApiListener {
            override fun onLoading() {
                (dataRef as WatchHistoryNavigator?)?.loadBegin()
            }

            override fun onLoadedSuccess(data: Any?) {
                val res = data as BaseResponse<*>?
                UserSession.instance.watchVideoEnabled = false
                if (res != null && res.code == 200) {
                    // Shrinks offset by the number of deleted entries, so 40 with 3 deleted gives
                    // 37 and the next page request starts that many rows earlier.
                    offset -= items.size
                    (dataRef as WatchHistoryNavigator?)?.removeItemsSuccess()
                } else {
                    (dataRef as WatchHistoryNavigator?)?.removeItemFailure()
                }
            }

            override fun onLoadedFailure(error: CommonException) {
                (dataRef as WatchHistoryNavigator?)?.removeItemFailure()
            }
        }))
    }

    fun removeFromMyList(item: MyListModel) {
        trackRequest(
            ApiClient.userAction(
                AppKeys.ActionType.UNSAVE,
                item.filmInfo?.filmId ?: 0L,
                item.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener {
                    override fun onLoading() {
                        (dataRef as WatchHistoryNavigator?)?.loadBegin()
                    }

                    override fun onLoadedSuccess(data: Any?) {
                        val res = data as BaseResponse<*>?
                        if (res != null && res.code == 200) {
                            (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyList(item)
                            // Other registered listeners learn of the removal, with the item
                            // wrapped in a one-element list.
                            App.instance.listenerUtils.notifyOnRemoveMyList(
                                arrayListOf(
                                    item
                                ), ""
                            )
                        } else {
                            (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyListFailure(item)
                        }
                    }

                    override fun onLoadedFailure(error: CommonException) {
                        (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyListFailure(item)
                    }
                }))
    }
    fun saveToMyList(item: MyListModel) {
        trackRequest(
            ApiClient.userAction(
                AppKeys.ActionType.SAVE,
                item.filmInfo?.filmId ?: 0L,
                item.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener {
                    override fun onLoading() {
                        (dataRef as WatchHistoryNavigator?)?.loadBegin()
                    }

                    override fun onLoadedSuccess(data: Any?) {
                        val res = data as BaseResponse<*>?
                        if (res != null && res.code == 200) {
                            (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyList(item)
                            App.instance.listenerUtils.notifyAddToMyList(item, "")
                        } else {
                            (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyListFailure(item)
                        }
                    }

                    override fun onLoadedFailure(error: CommonException) {
                        (dataRef as WatchHistoryNavigator?)?.addOrRemoveFromMyListFailure(item)
                    }
                }))
    }

    /**
     * This only records that history changed; nothing is reloaded here.
     */
    override fun changeHistory() {
        isHistoryChanged = true
    }

    /**
     * A login or logout resets the load-more trigger and offset to 0, so paging starts over for
     * the new account state.
     */
    override fun onLogin() {
        loadMoreTrigger?.reset()
        offset = 0
        isLoggedIn = true
        isLoggedOut = false
    }

    override fun onLogout() {
        loadMoreTrigger?.reset()
        offset = 0
        isLoggedIn = false
        isLoggedOut = true
    }

    /**
     * Unregistering here stops App's listener registry from calling this view model after it has
     * been cleared.
     */
    override fun onCleared() {
        App.instance.apply {
            listenerUtils.removeActionVideoListener(this@WatchHistoryViewModel)
            listenerUtils.removeAuthListener(this@WatchHistoryViewModel)
        }
        super.onCleared()
    }

    override fun onLoadMoreData() {
        AppLog.debug("WatchHistoryViewModel onLoadMoreData $offset")
        (dataRef as WatchHistoryNavigator?)?.showLoadMore()
        // If a request is already running, loadData returns at once, even though showLoadMore has
        // already been called.
        loadData()
    }

    /** Starts the screen from a clean state: no pending history change and no auth change seen. */
    override fun initialize() {
        super.initialize()
        isHistoryChanged = false
        isLoggedIn = false
        isLoggedOut = false
    }
}
