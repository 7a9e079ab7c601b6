/*
 * Shows banners in a ViewPager2 with indicator dots and moves to the next page every three
 * seconds. bindBanners copies the list into items, hands it to the adapter and resets page and
 * indicators to 0. The first bind starts a self-reposting Handler task on the main looper that
 * runs until stopAutoScroll. The page callback keeps currentPage and the selected dot in step with
 * both swipes and automatic moves.
 */
package home.holder

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.MovieBannerBinding
import app.util.ViewUtils
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import home.adapter.BannerAdapter

class BannerViewHolder(
    val binding: MovieBannerBinding,
    val listener: HomeAdapterListener?,
    private val position: Int
) : RecyclerView.ViewHolder(binding.root) {

    private val items = ArrayList<MovieInfo>()
    /**
     * Shared by the page callback and the auto-scroll task, which reads it to pick the next page.
     */
    private var currentPage = 0
    private val handler = Handler(Looper.getMainLooper())
    private var autoScrolling = false

    private var autoScrollTask: Runnable? = null
    private val bannerAdapter: BannerAdapter by lazy { createBannerAdapter() }

    init {
        binding.viewPagerBanner.apply {
            if (adapter == null) {
                adapter = bannerAdapter
            }
        }

        binding.viewPagerBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // The dot index wraps by the item count, e.g. page 7 with 5 items selects dot 2.
                val indicatorPos = position % items.size
                val item = items[indicatorPos]

                listener?.onBannerChange(position, item)
                ViewUtils.setIndicatorSelection(binding.indicators, indicatorPos)
            }
        })
    }

    private fun createBannerAdapter(): BannerAdapter {
        return BannerAdapter(listener)
    }

    fun bindBanners(mutableList: ArrayList<MovieInfo>?) {
        items.clear()
        if (mutableList != null) {
            items.addAll(mutableList)
        }
        bannerAdapter.updateItemsDirect(items)

        // Jumps without animation so a rebind starts on the first banner.
        binding.viewPagerBanner.setCurrentItem(0, false)
        currentPage = 0
        ViewUtils.setIndicatorCount(binding.indicators, items.size)
        ViewUtils.setIndicatorSelection(binding.indicators, 0)

        // The task is started only once per holder; each tick reads the current item count, so
        // later binds with a longer or shorter list wrap at the new size.
        if (!autoScrolling) {
            autoScrolling = true
            startAutoScroll(items.size)
        }
    }

    private fun startAutoScroll(itemCount: Int) {
        autoScrollTask = object : Runnable {
            override fun run() {
                // With an empty list there is no page to move to, so the tick only reposts.
                if (items.isNotEmpty()) {
                    // Example: on page 4 of 5 the next page is (4+1)%5 = 0, so the banners wrap to
                    // the start.
                    val nextPage = (currentPage + 1) % items.size
                    binding.viewPagerBanner.setCurrentItem(nextPage, true)
                }
                // Reposts every 3000 ms whether or not it moved, until stopAutoScroll removes it.
                handler.postDelayed(this, 3000)
            }
        }
        handler.postDelayed(autoScrollTask!!, 3000)
    }


    fun stopAutoScroll() {
        // Clearing the flag lets the next bindBanners start a new task.
        autoScrolling = false
        autoScrollTask?.let { handler.removeCallbacks(it) }
    }
}
