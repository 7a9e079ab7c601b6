package app.category2

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.base.BaseListViewModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

/**
 * Pages through the films of one category tab. categoryType 1 lists the films of category
 * categoryId; any other type lists the films matching the condition categoryId. Each loaded page
 * is posted to movies on its own: the screen replaces its list on the first page and appends the
 * later ones.
 */
class CategoryMovieViewModel : BaseListViewModel() {

    var categoryType: Int = -1

    var categoryId: Long = -1L

    var navigator: RecyclerNavigator?
        @JvmName("navigatorOf") get() = getDataRef() as? RecyclerNavigator
        @JvmName("assignNavigator") set(value) = setDataRef(value)

    val movies: MutableLiveData<ArrayList<MovieInfo>> by lazy { MutableLiveData() }

    /** Asks for the next page when the list is scrolled near its end. */
    val scrollListener: RecyclerView.OnScrollListener
        get() = getLoadMoreTrigger()

    private var hasData = false

    override fun loadData() {
        if (isLoading()) return
        val listener = object : CallbackApiListener<ArrayList<MovieInfo>> {
            override fun onLoading() {
                setLoading(true)
                navigator?.loadBegin()
            }

            override fun onLoadedSuccess(response: ArrayList<MovieInfo>?) {
                setLoading(false)
                val page = response ?: ArrayList()
                // A full page means there may be more.
                setHasMore(page.size >= getPageSize())
                if (isFirstPage()) hasData = page.isNotEmpty()
                movies.value = page
                if (isFirstPage() && page.isEmpty()) navigator?.loadEmpty() else navigator?.loadFinished()
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                setHasMore(false)
                if (isFirstPage()) navigator?.loadEmpty() else navigator?.showNoLoadMore()
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
                if (hasData) navigator?.loadFinished() else navigator?.loadError()
            }

            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                if (hasData) navigator?.loadFinished() else navigator?.loadError()
            }
        }
        val request = if (categoryType == 1) {
            ApiClient.getFilmsByCateList(categoryId, getOffset(), getPageSize(), listener, this)
        } else {
            ApiClient.getFilmsByConditionList(categoryId, getOffset(), getPageSize(), listener, this)
        }
        trackRequest(request)
    }

    /** Starts again from the first page, unless a load is already running. */
    fun refreshMovies() {
        if (!isLoading()) refresh()
    }

    /** Loads the page that failed again. */
    fun retry() {
        loadData()
    }

    // The category screen's names: there the category id is the list type and the content id the
    // category (or condition) id.
    fun setCategoryId(type: Int) {
        categoryType = type
    }

    fun setContentId(id: Long) {
        categoryId = id
    }

    val moviesLiveData: MutableLiveData<ArrayList<MovieInfo>>
        get() = movies

    /** Starts paging from the first page; loadData then loads it. */
    fun start() {
        offset = 0
    }
}
