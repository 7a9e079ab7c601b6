/*
 * Loads the signed-in user's saved films page by page and tracks an unsave action for one film.
 * loadData requests a page at the current offset and posts it to liveDataList. On the first page
 * it also reports loading, empty, error or finished to the RecyclerNavigator held as the data
 * reference, and it stores whether the user has any saved film. Later pages report only finished.
 * isLoading, offset and hasMore are shared with the base class and the scroll trigger, and logging
 * in or out resets the trigger and offset.
 */
package app.mylist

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
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class MyListViewModel : BaseListViewModel(), AuthListener {

    private var loggedOut: Boolean = false
    private var loggedIn: Boolean = false

    private val liveList by lazy { MutableLiveData<ArrayList<MyListModel>?>() }

    val liveDataList: MutableLiveData<ArrayList<MyListModel>?>
        get() = liveList

    /**
     * The instance registers for login and logout events as soon as it exists. onCleared removes
     * it again so a cleared model gets no more callbacks.
     */
    init {
        App.getInstance().getListenerUtils().addAuthThenLogin(this)
    }

    override fun onCleared() {
        App.getInstance().getListenerUtils().removeAuthListener(this)
        super.onCleared()
    }

    /**
     * The footer spinner is shown before the request starts, and loadFinished or loadEmpty hide it
     * when the page ends.
     */
    override fun onLoadMoreData() {
        AppLog.debug("${getLogTag()} onLoadMoreData $offset")
        (getDataRef() as? RecyclerNavigator)?.showLoadMore()
        loadData()
    }

    /**
     * After an account change, paging restarts from offset 0 and the trigger forgets its previous
     * state.
     */
    override fun onLogin() {
        getLoadMoreTrigger().reset()
        offset = 0
        loggedIn = true
        loggedOut = false
    }

    override fun onLogout() {
        getLoadMoreTrigger().reset()
        offset = 0
        loggedIn = false
        loggedOut = true
    }

    override fun loadData() {
        // A second call while a request is in flight is dropped rather than queued.
        if (isLoading) return
        // hasMore stays false unless a successful response with a non-null list sets it again. A
        // failed, empty or no-network page therefore leaves paging stopped.
        hasMore = false
        trackRequest(
            ApiClient.getMyList(
                offset,
                pageSize,
                object : CallbackApiListener<ArrayList<MyListModel>?> {
                    override fun onLoadedSuccess(response: ArrayList<MyListModel>?) {
                        isLoading = false
                        liveDataList.value = response

                        // The first-page checks run before offset advances below, so they still
                        // see the offset this page was requested with.
                        if (isFirstPage) {
                            SPUtils.getInstance("user")
                                .put("pref_had_a_collection", CollectionUtils.isNotEmpty(response))

                            if (CollectionUtils.isEmpty(liveDataList.value)) {
                                (getDataRef() as? RecyclerNavigator)?.loadEmpty()
                            } else {
                                (getDataRef() as? RecyclerNavigator)?.loadFinished()
                            }
                        } else {
                            (getDataRef() as? RecyclerNavigator)?.loadFinished()
                        }

                        // For example, with a page size of 20, a full page of 20 moves offset from
                        // 0 to 20 and keeps hasMore true. A page of 7 then moves it to 27 and ends
                        // paging.
                        if (response != null) {
                            offset += response.size
                            hasMore = response.size >= pageSize
                        }
                    }

                    override fun onLoadedFailure(e: CommonException) {
                        isLoading = false
                        // On a first-page failure, an empty list is posted so the fragment's
                        // observer clears the grid before the error view shows. A failed later
                        // page keeps the rows already loaded.
                        if (isFirstPage) {
                            liveDataList.value = arrayListOf()
                            (getDataRef() as? RecyclerNavigator)?.loadError()
                        } else {
                            (getDataRef() as? RecyclerNavigator)?.loadFinished()
                        }
                    }

                    override fun onLoadedNoInfo() {
                        isLoading = false
                        if (isFirstPage) {
                            // An answer without data means the user has no saved film, so the
                            // stored flag is set to false.
                            SPUtils.getInstance("user")
                                .put("pref_had_a_collection", false)

                            liveDataList.value = arrayListOf()
                            (getDataRef() as? RecyclerNavigator)?.loadEmpty()
                        } else {
                            (getDataRef() as? RecyclerNavigator)?.loadFinished()
                        }
                    }

                    override fun onLoadedNoNetwork() {
                        isLoading = false
                        if (isFirstPage) {
                            liveDataList.value = arrayListOf()
                            (getDataRef() as? RecyclerNavigator)?.loadError()
                        } else {
                            (getDataRef() as? RecyclerNavigator)?.loadFinished()
                        }
                    }

                    override fun onLoading() {
                        isLoading = true
                        // The full-screen loader is requested only for a first page with nothing
                        // shown yet, not for a later page.
                        if (isFirstPage && CollectionUtils.isEmpty(liveDataList.value)) {
                            (getDataRef() as? RecyclerNavigator)?.loadBegin()
                        }
                    }
                }
            )
        )
    }

    /**
     * A missing film id or chapter video id is sent as 0. onLoading is empty, so an unsave never
     * sets isLoading and never blocks page loads.
     */
    fun removeFavorite(item: MyListModel) {
        trackRequest(
            ApiClient.userActionWithTitle(
                AppKeys.ActionType.UNSAVE,
                item.filmInfo?.filmId ?: 0L,
                item.chapterStart?.videoId ?: 0L,
                object : CallbackApiListener<BaseResponse<*>?> {
                    override fun onLoadedFailure(e: CommonException) {
                        (getDataRef() as? RecyclerNavigator)?.loadError()
                    }

                    override fun onLoadedSuccess(response: BaseResponse<*>?) {
                        // Only a response code of 200 counts as success; any other code, or a null
                        // response, reports an error.
                        if (response?.code == 200) {
                            (getDataRef() as? RecyclerNavigator)?.loadFinished()
                        } else {
                            (getDataRef() as? RecyclerNavigator)?.loadError()
                        }
                    }

                    override fun onLoading() {}
                }
            )
        )
    }

    /** Pages through the list 20 entries at a time. */
    fun setup() {
        // The fragment calls this before the first refresh, so every request uses this size.
        pageSize = 20
    }
}
