package app.paging

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Load-more trigger of a paged list (BaseListViewModel.loadMoreTrigger): added to a RecyclerView
 * as a scroll listener, it calls [loadMore] once per list size when a downward scroll brings the
 * last visible row near the end. [reset] starts again from [startPage] (after a refresh).
 */
abstract class AuthManager(private val startPage: Int) : RecyclerView.OnScrollListener() {

    var currentPage = startPage
        private set

    private var lastTriggeredCount = -1

    abstract fun loadMore()

    fun reset() {
        currentPage = startPage
        lastTriggeredCount = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0) return
        val layoutManager = recyclerView.layoutManager ?: return
        val total = layoutManager.itemCount
        val lastVisible = when (layoutManager) {
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            else -> -1
        }
        if (lastVisible >= 0 && lastVisible >= total - VISIBLE_THRESHOLD && total != lastTriggeredCount) {
            lastTriggeredCount = total
            currentPage++
            loadMore()
        }
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 3
    }
}
