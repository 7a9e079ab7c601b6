/*
 * Drives a ViewPager2 of film covers with a row of dot indicators and a main-thread timer.
 * bindBanners fills the shared banners list, refreshes PageAdapter, rebuilds the dots and restarts
 * the timer. The page callback keeps the active dot in step and reports each selected page,
 * whether it was swiped or moved by the timer. startAutoScroll and stopAutoScroll are public so
 * the owner can pause the timer, and each removes pending posts first so at most one runnable is
 * queued.
 */
package home.banner

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.MovieBannerBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener

/**
 * The cover banner at the top of the home feed (type 0 rows): one full-width cover per film of the
 * section, a dot per page, and an automatic move to the next page every few seconds (it wraps to
 * the first). A tap on a cover goes to listener.onClickItem, a page change to onBannerChange.
 * viewType is kept for the adapter that created the row.
 */
class BannerViewHolder(
    private val binding: MovieBannerBinding,
    private val listener: HomeAdapterListener?,
    val viewType: Int,
) : RecyclerView.ViewHolder(binding.root) {

    private val banners = arrayListOf<MovieInfo>()
    private val pageAdapter = PageAdapter()
    /**
     * Main-looper handler, so the timer changes the pager on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoScroll = object : Runnable {
        override fun run() {
            // Reschedules itself only while more than one page exists; with 3 pages at page 2 the
            // next is (2 + 1) % 3 = 0, back to the first. A list cut to one page ends the loop.
            val count = banners.size
            if (count > 1) {
                binding.viewPagerBanner.currentItem = (binding.viewPagerBanner.currentItem + 1) % count
                handler.postDelayed(this, AUTO_SCROLL_MS)
            }
        }
    }

    init {
        binding.viewPagerBanner.adapter = pageAdapter
        binding.viewPagerBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
                // getOrNull gives null for a position outside the list rather than throwing.
                listener?.onBannerChange(position, banners.getOrNull(position))
            }
        })
    }

    /** Replaces the pages (null clears them), rebuilds the dots and restarts the auto scroll. */
    fun bindBanners(data: ArrayList<MovieInfo>?) {
        banners.clear()
        data?.let { banners.addAll(it) }
        // Notified before setCurrentItem(0) so the pager already knows the new page count; an
        // empty list leaves no dots and no timer.
        pageAdapter.notifyDataSetChanged()
        setIndicatorCount(banners.size)
        binding.viewPagerBanner.setCurrentItem(0, false)
        updateIndicators(0)
        startAutoScroll()
    }

    fun startAutoScroll() {
        handler.removeCallbacks(autoScroll)
        // Removing first keeps repeated binds from stacking runnables.
        if (banners.size > 1) handler.postDelayed(autoScroll, AUTO_SCROLL_MS)
    }

    fun stopAutoScroll() {
        handler.removeCallbacks(autoScroll)
    }

    private fun setIndicatorCount(count: Int) {
        binding.indicators.removeAllViews()
        val context = binding.root.context
        for (i in 0 until count) {
            val dot = AppCompatImageView(context)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Every dot, the first too, gets an 8dp left margin; all start inactive until
            // updateIndicators marks one.
            lp.setMargins(SizeUtils.dp2px(8f), 0, 0, 0)
            dot.layoutParams = lp
            dot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_indicator_inactive))
            binding.indicators.addView(dot)
        }
    }

    private fun updateIndicators(active: Int) {
        val context = binding.root.context
        for (i in 0 until binding.indicators.childCount) {
            // Children that are not ImageViews are skipped; an active index outside the range
            // leaves every dot inactive.
            val dot = binding.indicators.getChildAt(i) as? ImageView ?: continue
            dot.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (i == active) R.drawable.bg_indicator_active else R.drawable.bg_indicator_inactive
                )
            )
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = banners.getOrNull(position)
            val image = holder.itemView as ImageView
            // Prefers the large image; an empty or null large address falls back to filmImage.
            val url = item?.filmImageLarge?.takeIf { it.isNotEmpty() } ?: item?.filmImage
            Glide.with(image).load(url).placeholder(R.drawable.df_image_home_16_9).into(image)
            // Set on every bind so a recycled page reports the film it now shows; item is null for
            // a position past the list.
            image.setOnClickListener { listener?.onClickItem(it, item) }
        }

        override fun getItemCount(): Int = banners.size
    }

    companion object {
        private const val AUTO_SCROLL_MS = 5000L
    }
}
