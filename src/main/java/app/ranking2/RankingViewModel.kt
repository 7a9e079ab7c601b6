/*
 * Loads a ranking list from one of two sources, chosen by page, and publishes it through liveData
 * while driving the loading flag and the navigator's begin, empty or finished states. Call setPage
 * before loadData to pick the source: 0 uses one request, 1 uses the other, and any other value,
 * including null, starts no request. Both callbacks share the items list, which is replaced on
 * each non-null success and then posted, so observers always receive that same list instance. The
 * empty checks read the posted value, not items.
 */
package app.ranking2

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import com.sollano.halo.model.RankingModel
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class RankingViewModel : BaseListViewModel() {
    /**
     * Created on first access. Its value stays null until the first successful load, and
     * isEmptyData treats null as empty.
     */
    val liveData: MutableLiveData<ArrayList<RankingModel>> by lazy {
        createLiveData()
    }

    private fun createLiveData(): MutableLiveData<ArrayList<RankingModel>> {
        return MutableLiveData()
    }

    /**
     * Holds the latest list received; each non-null result replaces the previous entries.
     */
    private val items = arrayListOf<RankingModel>()

    /**
     * Defaults to 0, so loadData uses the first source if setPage is never called.
     */
    private var page: Int? = 0

    fun setPage(page: Int?) {
        this.page = page
    }

    fun isEmptyData(): Boolean {
        val items = liveData.value
        return items == null || items.isEmpty()
    }

    override fun loadData() {
        if (page == 0) {
            ApiClient.getRankingYoutube(object : CallbackApiListener {
                override fun onLoading() {
                    setLoading(true)
                    // The begin state is signalled only when nothing has been posted yet. A reload
                    // over existing data keeps the list on screen.
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadBegin()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }

                    // Unlike the other outcomes, a no-info result also turns on the session's
                    // watch-video flag.
                    UserSession.getInstance().setWatchVideoEnabled(true)
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }

                override fun onLoadedSuccess(`object`: Any?) {
                    // The result is expected to be an ArrayList of RankingModel; the unchecked
                    // cast does not check the element type.
                    handleList(`object` as ArrayList<RankingModel>?)
                }

                // The error itself is not used. The navigator state depends only on whether data
                // was already posted, so earlier results stay visible.
                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }

                private fun handleList(list: ArrayList<RankingModel>?) {
                    setLoading(false)
                    // A null list keeps the previous entries. The current items are posted either
                    // way, so observers are notified even when nothing changed.
                    if (list != null) {
                        items.clear()
                        items.addAll(list)
                    }
                    // Posting before the empty check matters because isEmptyData reads liveData,
                    // so the check sees this result. For example, an empty list leads to
                    // loadEmpty, while three entries lead to loadFinished.
                    liveData.value = items
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }
            })
        } else if (page == 1) {
            // Handled the same way as the first source, but against the other ranking request.
            ApiClient.getRankings(object : CallbackApiListener {
                override fun onLoading() {
                    setLoading(true)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadBegin()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }

                    UserSession.getInstance().setWatchVideoEnabled(true)
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }

                override fun onLoadedSuccess(`object`: Any?) {
                    handleList(`object` as ArrayList<RankingModel>?)
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }

                private fun handleList(list: ArrayList<RankingModel>?) {
                    setLoading(false)
                    if (list != null) {
                        items.clear()
                        items.addAll(list)
                    }
                    liveData.value = items
                    if (isEmptyData()) {
                        (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                    } else {
                        (getNavigator() as RecyclerNavigator?)?.loadFinished()
                    }
                }
            })
        }
    }
}
