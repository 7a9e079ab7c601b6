/*
 * Loads a paged list of movie items by condition, by category or as recommendations, and publishes
 * the growing list through LiveData. loadData refuses to start while a load is running. fetchData
 * then clears the list on the first page and picks one ApiClient call by loadMode. Each call's
 * callbacks append the page, set hasMore from its size and republish the same list. They also
 * switch the bound RecyclerNavigator between loading, empty, error and finished states.
 * setCategoryId and setLoadMode must be called before loadData for the request to use them.
 */
package app.category3

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class MovieListViewModel : BaseListViewModel() {

    /**
     * Created on the first getLiveData call; the same instance is returned after that.
     */
    private val liveDataHolder = lazy { MutableLiveData<ArrayList<Any>>() }

    /**
     * Holds every loaded page. This same instance is set as the LiveData value, so isEmptyData
     * sees a first-page clear at once.
     */
    private val items = arrayListOf<Any>()

    /**
     * Sent as is (-1) by the condition and category requests if setCategoryId was never called.
     */
    private var categoryId = -1L
    /**
     * The default of -1 selects the condition request.
     */
    private var loadMode = -1

    private fun fetchData() {
        // Marking loading before the request makes a second loadData return early. hasMore stays
        // false unless a full page arrives.
        setLoading(true)
        setHasMore(false)
        
        // Drops earlier pages so a reload does not append to them.
        if (isFirstPage()) {
            items.clear()
        }

        when (loadMode) {
            -1 -> fetchFilteredPage()
            1, 4, 5, 7, 8 -> fetchNextPage()
            -2 -> fetchDefaultPage()
            else -> fetchFilteredPage()
        }
    }
    private fun fetchFilteredPage() {
        val request = ApiClient.getFilmsByCondition(
            condId = categoryId,
            offset = getOffset(),
            limit = getPageSize(),
            listener = object : CallbackApiListener<ArrayList<Any>> {
                override fun onLoading() {
                    setLoading(true)
                    // Shows the loading state only when nothing is loaded yet, so paging keeps the
                    // existing rows visible.
                    if (isEmptyData()) {
                        getDataRef()?.loadBegin()
                    }
                }

                override fun onLoadedSuccess(list: ArrayList<Any>?) {
                    setLoading(false)
                    if (list != null) {
                        items.addAll(list)
                        // A full page means more may follow. With pageSize 30, 30 items give
                        // hasMore true and 12 give false. A null list leaves hasMore false but
                        // still republishes items.
                        setHasMore(list.size >= getPageSize())
                    }

                    // setValue notifies observers even though the list instance is unchanged.
                    getLiveData().value = items

                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    // An error replaces the screen only when nothing was loaded. With rows shown,
                    // the load just ends and hasMore stays false.
                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    }else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)

                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }
            },
            this
        )
        trackRequest(request)
    }

    private fun fetchNextPage() {
        // Callbacks match fetchFilteredPage; only the request differs.
        val request = ApiClient.getFilmsByCate(
            cateId = categoryId,
            offset = getOffset(),
            limit = getPageSize(),
            listener = object : CallbackApiListener<ArrayList<Any>> {
                override fun onLoading() {
                    setLoading(true)
                    if (isEmptyData()) {
                        getDataRef()?.loadBegin()
                    }
                }

                override fun onLoadedSuccess(list: ArrayList<Any>?) {
                    setLoading(false)
                    if (list != null) {
                        items.addAll(list)
                        setHasMore(list.size >= getPageSize())
                    }

                    getLiveData().value = items

                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    }else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)

                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }
            },
            this
        )

        trackRequest(request)
    }

    private fun fetchDefaultPage() {
        // Takes no id, so categoryId plays no part in this mode.
        val request = ApiClient.getRecommendations(
            offset = getOffset(),
            limit = getPageSize(),
            listener = object : CallbackApiListener<ArrayList<Any>> {
                override fun onLoading() {
                    setLoading(true)
                    if (isEmptyData()) {
                        getDataRef()?.loadBegin()
                    }
                }

                override fun onLoadedSuccess(list: ArrayList<Any>?) {
                    setLoading(false)
                    if (list != null) {
                        items.addAll(list)
                        setHasMore(list.size >= getPageSize())
                    }

                    getLiveData().value = items

                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadEmpty()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    if (isEmptyData()) {
                        getDataRef()?.loadError()
                    } else {
                        getDataRef()?.loadFinished()
                    }
                }
            },
            this
        )

        trackRequest(request)
    }

    fun getLiveData(): MutableLiveData<ArrayList<Any>> = liveDataHolder.value

    /**
     * True before any successful load sets a value, and whenever the published list is empty.
     */
    fun isEmptyData(): Boolean = getLiveData().value.isNullOrEmpty()

    fun setCategoryId(typeId: Long) {
        this.categoryId = typeId
    }

    fun setLoadMode(mode: Int) {
        this.loadMode = mode
    }

    override fun onLoadMoreData() {
        // The load-more indicator appears before the base class continues.
        getDataRef()?.showLoadMore()
        super.onLoadMoreData()
    }

    override fun loadData() {
        if (isLoading()) return

        getLoadMoreTrigger().reset()

        fetchData()
    }

    init {
        // The page size is the request limit and the full-page threshold for hasMore.
        pageSize = 30
    }

    /** The bound screen is the list's RecyclerNavigator. */
    override fun getDataRef(): RecyclerNavigator? = super.getDataRef() as? RecyclerNavigator
}
