/*
 * Loads the user's saved list page by page through ApiClient and deletes entries on the server. It
 * also keeps a local copy in step with additions and removals announced by other screens. It
 * registers with the app-wide listener utilities when constructed and unregisters in onCleared.
 * Loaded pages go to dataLiveData, while load and removal outcomes go to dataRef whenever it is a
 * MyListNavigator. offset counts the items the server has delivered: it grows by each page's size,
 * shrinks by each successful removal, and resets to 0 on login and logout.
 */
package app.mylist3

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppKeys
import app.util.AppLog
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.ActionVideoListener
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.MyListNavigator

class MyListViewModel : BaseListViewModel(), ActionVideoListener,
    AuthListener {

    /**
     * These are set by onLogin and onLogout, which always leave exactly one of the two true. Both
     * stay false until one of those methods runs.
     */
    var loggedOut = false
    var loggedIn = false
    var pageIndex = 0
    /**
     * Holds items reported removed by other screens that matched no entry in myListItems. This
     * class only ever appends to it.
     */
    var pendingRemovals: ArrayList<MyListModel?>? = null
        private set
    /**
     * Holds entries added from other screens, newest first. It stays null until the first such
     * addition.
     */
    var myListItems: ArrayList<MyListModel?>? = null
        private set
    /**
     * This is set by any outside addition or removal and stays set until resetChanged is called.
     */
    var changed: Boolean = false
        private set

    val dataLiveData: MutableLiveData<ArrayList<MyListModel?>?> by lazy {
        createDataLiveData()
    }

    private fun createDataLiveData(): MutableLiveData<ArrayList<MyListModel?>?> {
        return MutableLiveData<ArrayList<MyListModel?>?>()
    }

    /**
     * A fresh object is posted on each outside addition, so observers get a new value even though
     * it carries no data.
     */
    val changeLiveData: MutableLiveData<Any?> by lazy {
        createChangeLiveData()
    }

    private fun createChangeLiveData(): MutableLiveData<Any?> {
        return MutableLiveData<Any?>()
    }


    /**
     * Callbacks can arrive for the whole life of the view model from here on. pageSize 30 is both
     * the page length loadData requests and the threshold for hasMore.
     */
    init {
        App.getInstance().listenerUtils.addActionVideoListener(this)
        App.getInstance().listenerUtils.addAuthThenLogin(this)
        pageSize = 30
    }

    /**
     * The items are copied first, so the callbacks work on a fixed list even if the caller's list
     * changes later.
     */
    fun removeItems(datas: ArrayList<MyListModel?>, forceSync: Boolean) {
        val removeItems = ArrayList<MyListModel?>()
        removeItems.addAll(datas)
        // A single item goes through userAction with UNSAVE and its film and video ids, each 0
        // when the nested info is missing. Any other count, including zero, goes through
        // sendUserActionBatch with DELETE_MYLIST and forceSync.
        if (removeItems.size == 1) {
            ApiClient.userAction(
                AppKeys.ActionType.UNSAVE,
                if (removeItems[0]!!.filmInfo != null) removeItems[0]!!.filmInfo!!.filmId else 0,
                if (removeItems[0]!!.chapterStart != null) removeItems[0]!!.chapterStart!!.videoId else 0,
                object : CallbackApiListener {
                    override fun onLoading() {
                    }

                    override fun onLoadedSuccess(data: Any?) {
                        val baseResponse = data as BaseResponse?
                        if (baseResponse != null && baseResponse.code == 200) {
                            // Removed items no longer count toward the server offset. For example,
                            // after one removal an offset of 30 becomes 29.
                            offset -= removeItems.size
                            val listener =
                                dataRef as? MyListNavigator
                            listener?.removeItemsSuccess()
                            // The source name marks the broadcast as coming from MyListFragment,
                            // so this view model's own onRemoveMyList and addToMyList checks
                            // ignore it.
                            App.getInstance().listenerUtils.notifyOnRemoveMyList(
                                removeItems,
                                MyListFragment::class.java.name
                            )
                        } else {
                            val listener =
                                dataRef as? MyListNavigator
                            listener?.removeItemFailure()
                        }
                    }

                    override fun onLoadedFailure(ex: CommonException) {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.removeItemFailure()
                    }
                })
        } else {
            ApiClient.sendUserActionBatch(
                removeItems,
                AppKeys.ActionType.DELETE_MYLIST,
                forceSync,
                object : CallbackApiListener {
                    override fun onLoading() {
                    }

                    override fun onLoadedSuccess(data: Any?) {
                        val baseResponse = data as BaseResponse?
                        if (baseResponse != null && baseResponse.code == 200) {
                            // This is the same bookkeeping as the single-item path, but here the
                            // other listeners are notified before the navigator.
                            offset -= removeItems.size
                            App.getInstance().listenerUtils.notifyOnRemoveMyList(
                                removeItems,
                                MyListFragment::class.java.name
                            )
                            val listener =
                                dataRef as? MyListNavigator
                            listener?.removeItemsSuccess()
                        } else {
                            val listener =
                                dataRef as? MyListNavigator
                            listener?.removeItemFailure()
                        }
                    }

                    override fun onLoadedFailure(ex: CommonException) {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.removeItemFailure()
                    }
                })
        }
    }

    fun resetChanged() {
        changed = false
    }

    /**
     * Changes whose source is MyListFragment are ignored. Any other addition is put at the front
     * of myListItems.
     */
    override fun addToMyList(dataInfo: MyListModel, sourceName: String?) {
        if (sourceName != MyListFragment::class.java.name) {
            changed = true
            if (myListItems == null) myListItems = ArrayList()
            myListItems!!.add(0, dataInfo)
            changeLiveData.postValue(Any())
        }
    }

    /**
     * For each item, taken from the end of dataInfo, this removes the last entry in myListItems
     * with the same film id and drops the item from dataInfo. Whatever remains had no match and is
     * added to pendingRemovals. For example, films [A,B,C] with dataInfo [B,D] leave myListItems
     * as [A,C] and pendingRemovals as [D]. The caller's dataInfo list is changed in place.
     */
    override fun onRemoveMyList(dataInfo: ArrayList<MyListModel?>, sourceName: String?) {
        if (sourceName != MyListFragment::class.java.name) {
            changed = true
            if (myListItems != null && myListItems!!.size > 0) {
                // Counting down means removeAt(i) never shifts items that have not been visited
                // yet.
                var i = dataInfo.size - 1
                while (i >= 0) {
                    for (j in myListItems!!.indices.reversed()) {
                        if (myListItems!!.get(j)!!.filmInfo?.filmId == dataInfo[i]!!.filmInfo?.filmId) {
                            dataInfo.removeAt(i)
                            myListItems!!.removeAt(j)
                            break
                        }
                    }
                    i--
                }
            }
            if (dataInfo.isNotEmpty()) {
                if (pendingRemovals == null) pendingRemovals = ArrayList()
                pendingRemovals!!.addAll(dataInfo)
            }
        }
    }

    /**
     * Both login and logout clear the session and restart paging from offset 0.
     */
    override fun onLogin() {
        authThenLogin?.clearSession()
        this.offset = 0
        loggedOut = false
        loggedIn = true
    }

    override fun onLogout() {
        authThenLogin?.clearSession()
        this.offset = 0
        loggedOut = true
        loggedIn = false
    }

    override fun loadData() {
        // Only one request runs at a time, and a call made while loading is dropped.
        if (getIsLoading()) {
            return
        }

        // hasMore stays false unless a page with data sets it, so it remains false after a
        // failure, no network, or an empty response.
        setHasMore(false)
        val clientTrack = ApiClient.getForYouListWithDefaults(
            this.offset,
            this.getPageSize(),
            object : CallbackApiListener {
                override fun onLoading() {
                    setLoading(true)
                    // loadBegin is reported only for the first page while nothing is loaded yet,
                    // so reloading over existing data skips it.
                    if (isFirstPage && CollectionUtils.isEmpty(dataLiveData.getValue())) {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadBegin()
                    }
                }

                override fun onLoadedSuccess(data: Any?) {
                    setLoading(false)
                    // Each page replaces dataLiveData's value rather than being appended, so
                    // observers receive one page at a time.
                    val datas = data as ArrayList<MyListModel?>?
                    pageIndex++
                    dataLiveData.value = datas

                    if (isFirstPage) {
                        // The first page stores in the user preferences whether it had any item.
                        // onLoadedNoInfo stores false.
                        SPUtils.getInstance("user").put(
                            "pref_had_a_collection",
                            CollectionUtils.isNotEmpty(datas)
                        )

                        if (CollectionUtils.isEmpty(dataLiveData.getValue())) {
                            var listener =
                                dataRef as? MyListNavigator
                            listener?.loadEmpty()
                        } else {
                            var listener =
                                dataRef as? MyListNavigator
                            listener?.loadFinished()
                        }
                    } else {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadFinished()
                    }

                    // hasMore holds only for a full page. For example, 30 items with pageSize 30
                    // means more may follow, while 12 means the end. A null page leaves offset
                    // unchanged and hasMore false.
                    if (datas != null) {
                        offset += datas.size
                        setHasMore(datas.size >= getPageSize())
                    }
                }

                override fun onLoadedFailure(ex: CommonException) {
                    setLoading(false)
                    // On the first page an empty list is posted together with loadError. Later
                    // pages report only loadFinished and keep the current LiveData value.
                    if (isFirstPage) {
                        dataLiveData.value = ArrayList()
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadError()
                    } else {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadFinished()
                    }
                }

                // An empty server result is treated as an empty list, not as an error.
                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isFirstPage) {
                        SPUtils.getInstance("user").put("pref_had_a_collection", false)
                        dataLiveData.value = ArrayList()
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadEmpty()
                    } else {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadFinished()
                    }
                }

                // This handles a missing network the same way onLoadedFailure handles a failure.
                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    if (isFirstPage) {
                        dataLiveData.value = ArrayList()
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadError()
                    } else {
                        val listener =
                            dataRef as? MyListNavigator
                        listener?.loadFinished()
                    }
                }
            })
        trackRequest(clientTrack)
    }

    /**
     * Removes the listener registrations made in init before the base cleanup runs.
     */
    override fun onCleared() {
        App.getInstance().listenerUtils.removeActionVideoListener(this)
        App.getInstance().listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    /**
     * Reports showLoadMore to the navigator, then requests the next page at the current offset.
     */
    override fun onLoadMoreData() {
        val listener =
            dataRef as? MyListNavigator
        listener?.showLoadMore()
        AppLog.debug(logTag + " onLoadMoreData " + offset)
        loadData()
    }

    /**
     * pageIndex restarts at 0 after the base refresh runs.
     */
    override fun refresh() {
        super.refresh()
        pageIndex = 0
    }
}
