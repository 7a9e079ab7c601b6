/*
 * Loads the user's watch history page by page from ApiClient into one growing list published
 * through liveData, and reports each load state to dataRef when it is a WatchHistoryNavigator. The
 * view model registers itself for video-action and auth events when built and removes both
 * listeners in onCleared. Login and logout reset offset and set the loggedIn and loggedOut flags.
 * It also sends save, unsave and delete-history actions, passes each returned request to
 * trackRequest, and reports the result to the navigator.
 */
package app.mylist2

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
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.WatchHistoryNavigator

class WatchHistoryViewModel : BaseListViewModel(), ActionVideoListener, AuthListener {
    /**
     * Holds every row fetched since the last first-page load; handleItems assigns this same list
     * object to liveData, so later appends change the published value.
     */
    private val items: ArrayList<Any> = ArrayList()
    val liveData: MutableLiveData<ArrayList<Any>> by lazy { MutableLiveData() }
    /**
     * Set only by changeHistory; nothing in this class clears it.
     */
    var historyChanged = false
    var loggedIn = false
    var loggedOut = false

    /**
     * Each registration here is paired with a removal in onCleared, so the shared listenerUtils
     * does not keep calling a cleared view model.
     */
    init {
        App.instance.listenerUtils.addActionVideoListener(this)
        App.instance.listenerUtils.addAuthThenLogin(this)
    }

    override fun onCleared() {
        App.instance.listenerUtils.removeActionVideoListener(this)
        App.instance.listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    override fun onLoadMoreData() {
        AppLog.debug(logTag + " onLoadMoreData " + offset)
        (dataRef as? WatchHistoryNavigator)?.showLoadMore()
        loadData()
    }

    /**
     * Offset goes back to 0 so the next getMyHistoryWithDefaults call asks for history from the
     * start under the new account.
     */
    override fun onLogin() {
        loadMoreTrigger?.clear()
        offset = 0
        loggedIn = true
        loggedOut = false
    }

    override fun onLogout() {
        loadMoreTrigger?.clear()
        offset = 0
        loggedIn = false
        loggedOut = true
    }

    /**
     * The isLoading check drops overlapping calls. setHasMore(false) stops further load-more
     * requests while this one runs, and only handleItems turns it back on.
     */
    override fun loadData() {
        if (isLoading) return
        setHasMore(false)
        if (isFirstPage) {
            items.clear()
        }
        val callback = object : CallbackApiListener<ArrayList<Any>> {
            override fun onLoading() {
                loading = true
                if (isEmptyData()) {
                    (dataRef as? WatchHistoryNavigator)?.loadBegin()
                }
            }

            override fun onLoadedSuccess(data: ArrayList<Any>?) {
                handleItems(data)
            }

            // Failure, no-network and no-info callbacks all clear loading and pick between empty
            // and finished from what liveData already holds, so rows from earlier pages stay
            // visible when a later page fails.
            override fun onLoadedFailure(exception: CommonException) {
                loading = false
                if (isEmptyData()) {
                    (dataRef as? WatchHistoryNavigator)?.loadEmpty()
                } else {
                    (dataRef as? WatchHistoryNavigator)?.loadFinished()
                }
            }

            override fun onLoadedNoNetwork() {
                loading = false
                if (isEmptyData()) {
                    (dataRef as? WatchHistoryNavigator)?.loadEmpty()
                } else {
                    (dataRef as? WatchHistoryNavigator)?.loadFinished()
                }
            }

            override fun onLoadedNoInfo() {
                loading = false
                if (isEmptyData()) {
                    (dataRef as? WatchHistoryNavigator)?.loadEmpty()
                } else {
                    (dataRef as? WatchHistoryNavigator)?.loadFinished()
                }
                // Of the load callbacks, only this one and the success path through handleItems
                // set watchVideoEnabled.
                UserSession.instance.watchVideoEnabled = true
            }
        }
        ApiClient.getMyHistoryWithDefaults(offset, pageSize, callback)
    }

    override fun changeHistory() {
        historyChanged = true
    }

    override fun addToMyList(item: MyListModel, screenLog: String) {
        super.addToMyList(item, screenLog)
    }

    override fun onRemoveMyList(list: ArrayList<MyListModel>, screenLog: String) {
        super.onRemoveMyList(list, screenLog)
    }

    fun saveToMyList(item: MyListModel) {
        // A missing film or start chapter is sent as id 0.
        ApiClient.userAction(
            AppKeys.ActionType.SAVE,
            item.filmInfo?.filmId ?: 0,
            item.chapterStart?.videoId ?: 0,
            object : CallbackApiListener<BaseResponse> {
                override fun onLoading() {
                    (dataRef as? WatchHistoryNavigator)?.loadBegin()
                }

                override fun onLoadedSuccess(data: BaseResponse?) {
                    // Only a response code of 200 counts as saved; a null response or any other
                    // code is reported as a failure.
                    if (data?.code == 200) {
                        (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyList(item)
                        App.instance.listenerUtils.notifyAddToMyList(item, "")
                    } else {
                        (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyListFailure(item)
                    }
                }

                override fun onLoadedFailure(exception: CommonException) {
                    (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyListFailure(item)
                }
            }).apply {
            trackRequest(this)
        }
    }

    /**
     * Uses callbackApi, which matches saveToMyList's callback except that it notifies a removal
     * rather than an add.
     */
    fun removeFromMyList(item: MyListModel) {
        ApiClient.userAction(
            AppKeys.ActionType.UNSAVE,
            item.filmInfo?.filmId ?: 0,
            item.chapterStart?.videoId ?: 0,
            callbackApi(item)
        ).apply {
            trackRequest(this)
        }
    }

    fun deleteHistory(items: List<MyListModel>, isRemoveAll: Boolean) {
        ApiClient.sendUserActionBatch(
            items, AppKeys.ActionType.DELETE_HISTORY, isRemoveAll,
            object : CallbackApiListener<BaseResponse> {
                override fun onLoading() {
                    (dataRef as? WatchHistoryNavigator)?.loadBegin()
                }

                override fun onLoadedSuccess(data: BaseResponse?) {
                    // Cleared on every response that reaches success, including ones whose code is
                    // not 200.
                    UserSession.instance.watchVideoEnabled = false
                    if (data?.code == 200) {
                        // Here items is the parameter holding the deleted rows, not the private
                        // field. Pulling offset back accounts for rows removed from the server
                        // list, e.g. offset 40 with 3 deleted gives 37.
                        offset -= items.size
                        (dataRef as? WatchHistoryNavigator)?.removeItemsSuccess()
                    } else {
                        (dataRef as? WatchHistoryNavigator)?.removeItemFailure()
                    }
                }

                override fun onLoadedFailure(exception: CommonException) {
                    (dataRef as? WatchHistoryNavigator)?.removeItemFailure()
                }
            }).apply {
            trackRequest(this)
        }
    }

    fun isEmptyData(): Boolean {
        // True when liveData has no value yet or holds an empty list.
        return !(liveData.value != null && liveData.value!!.isNotEmpty())
    }

    private fun callbackApi(item: MyListModel): CallbackApiListener<BaseResponse> {
        return object : CallbackApiListener<BaseResponse> {
            override fun onLoading() {
                (dataRef as? WatchHistoryNavigator)?.loadBegin()
            }

            override fun onLoadedSuccess(data: BaseResponse?) {
                if (data?.code == 200) {
                    (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyList(item)
                    App.instance.listenerUtils.notifyOnRemoveMyList(
                        arrayListOf(item), ""
                    )
                } else {
                    (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyListFailure(item)
                }
            }

            override fun onLoadedFailure(exception: CommonException) {
                (dataRef as? WatchHistoryNavigator)?.addOrRemoveFromMyListFailure(item)
            }
        }
    }

    /**
     * Appends a successful page, recomputes hasMore and republishes the list. When props is null,
     * hasMore stays false from loadData.
     */
    private fun handleItems(props: ArrayList<Any>?) {
        loading = false
        if (props != null) {
            items.addAll(props)
            // Only a full page suggests more remain: with pageSize 20, a page of 20 gives true and
            // a page of 12 gives false.
            setHasMore(props.size >= pageSize)
        }
        // Assigned even when props is null, so observers and the empty check below see the current
        // list.
        liveData.value = items
        if (isEmptyData()) {
            (dataRef as? WatchHistoryNavigator)?.loadEmpty()
        } else {
            (dataRef as? WatchHistoryNavigator)?.loadFinished()
        }
        UserSession.instance.watchVideoEnabled = true
    }
}
