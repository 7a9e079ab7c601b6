/*
 * Runs a home-feed banner row: it fills a paging view with banner models, keeps dot indicators in
 * step with the selected page and plays video on that page. Page selection and setBanners each
 * schedule playVideoAt 300 ms later on the main thread. playVideoAt pauses the previous
 * MovieVideoHolder, finds the holder for the page in the pager's inner RecyclerView and starts it.
 * activeVideoHolder and currentPosition carry that choice, and the lifecycle hooks pause or resume
 * through them.
 */
package app.home2

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.ui.home.HomeFragment
import player.PlayerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppKeys.PlayerScene
import app.binding.BannerHolderBinding
import app.scope.AppScope

/**
 * ViewHolder for Banner ViewPager
 */
class BannerViewHolder(
    private val binding: BannerHolderBinding,
    val listener: HomeAdapterListener?,
) : BasePositionViewHolder(binding.root) {
    /**
     * Paused before a new holder is chosen; it stays set, and paused, when no match is found.
     */
    private var activeVideoHolder: MovieVideoHolder? = null
    private val banners = arrayListOf<MovieDetailModel>()
    /**
     * Set only on a match, so a failed lookup lets a later call for the same position search
     * again.
     */
    private var currentPosition = RecyclerView.NO_POSITION

    init {
        binding.viewPagerBanner.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                PlayerManager.Instance.manager()
                    .setCurrentScene(PlayerScene.HomeFlashHot)
                // With 3 banners, pager position 4 maps to banner 1 for both the listener and the
                // indicators.
                val item = banners[position % banners.size]
                listener?.onBannerChange(position, item)

                // Update indicators
                val realPosition = position % banners.size
                updateIndicators(realPosition)


                // The raw pager position, not the reduced one, is matched against each holder's
                // position().
                AppScope.instance.scope().launch(Dispatchers.Main) {
                    delay(300)
                    playVideoAt(position, false)
                    if (listener is HomeFragment) {
                        listener.setPlayingHolder(this@BannerViewHolder)
                    }

                }
            }
        })
        currentPosition = RecyclerView.NO_POSITION
    }

    /**
     * Every child is cast to AppCompatImageView, so the container must hold only dots made by
     * setIndicatorCount.
     */
    private fun updateIndicators(activePosition: Int) {
        val count = binding.indicators.childCount
        for (i in 0 until count) {
            val indicator = binding.indicators[i] as AppCompatImageView
            if (i == activePosition) {
                indicator.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.bg_indicator_active)
                )
            } else {
                indicator.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, R.drawable.bg_indicator_inactive)
                )
            }
        }
    }

    private fun playVideoAt(position: Int, force: Boolean) {
        // An unforced repeat skips the search and only resumes, and only if the scene is playing.
        // Two selections of page 2 in a row therefore resume rather than restart.
        if (!force && currentPosition == position) {
            if (PlayerManager.Instance.manager()
                    .isPlaying(PlayerScene.HomeFlashHot)
            ) activeVideoHolder?.resumeVideo()
            return
        }

        // Pause the previous video
        activeVideoHolder?.pauseOrStopVideo()

        // Find the new active video holder
        try {
            // Expects the first child to be a ViewPager2 whose first child is its RecyclerView;
            // otherwise it returns with the old holder paused.
            val child = binding.viewPagerBanner.getChildAt(0)
            if (child !is ViewPager2) return
            val recyclerView = child.getChildAt(0)
            if (recyclerView == null) return
            if (recyclerView !is RecyclerView) return

            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                // Only attached page views whose tag is a MovieVideoHolder can be picked.
                val viewHolder = recyclerView.getChildAt(i)?.tag
                if (viewHolder is MovieVideoHolder) {
                    if (position == viewHolder.position()) {
                        currentPosition = position

                        // Start playing on the new holder
                        viewHolder.setupAutoPlay(position, force)

                        activeVideoHolder = viewHolder
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed.
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds only when the count changes, and a count of 0 always clears the container. All dots
     * share one layout-params object with an 8 dp left margin.
     */
    private fun setIndicatorCount(count: Int) {
        if (binding.indicators.childCount > 0 && binding.indicators.childCount == count) return
        binding.indicators.removeAllViews()
        val lp: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(SizeUtils.dp2px(8f), 0, 0, 0)
        val indicator = arrayOfNulls<AppCompatImageView>(count)
        for (i in indicator.indices) {
            indicator[i] = AppCompatImageView(binding.root.context)
            indicator[i]!!.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_indicator_inactive)
            )

            // Apply the shared layout parameters

            indicator[i]!!.layoutParams = lp

            // Add the indicator views to the layout
            binding.indicators.addView(indicator[i])
        }
    }

    override fun onRecycle() {
        playVideoAt(binding.viewPagerBanner.currentItem, false)
    }


    /**
     * Gaining focus also pauses the scene's player view; the active holder is paused either way.
     */
    override fun onSelectionChanged(hasFocus: Boolean) {
        if (hasFocus) {
            PlayerManager.Instance.manager().getView(PlayerScene.HomeFlashHot)?.pause()
        }
        activeVideoHolder?.pauseOrStopVideo()
    }

    override fun onRefresh() {
        if (PlayerManager.Instance.manager().isPlaying(PlayerScene.HomeFlashHot))
            activeVideoHolder?.resumeVideo()
    }


    /**
     * Null data empties the list; the pager gets this class's own list.
     */
    fun setBanners(data: ArrayList<MovieDetailModel>?) {
        binding.apply {
            val adapter = viewPagerBanner
            banners.clear()
            data?.let { banners.addAll(it) }
            adapter.setData(banners)
            setIndicatorCount(banners.size)
            updateIndicators(0)
        }
        AppScope.instance.scope().launch(Dispatchers.Main) {
            delay(300)
            // Forcing skips the same-position shortcut, so a new banner set restarts page 0 even
            // if it was already active.
            playVideoAt(0, true);
            if (listener is HomeFragment) {
                listener.setPlayingHolder(this@BannerViewHolder)
            }
        }
    }
}
