package com.sollano.shortbinge.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter

/**
 * The home banner pager (layout holder_banner): a BannerViewPager whose settings carry readable
 * names for the home adapter and the banner holder.
 */
class BannerViewPagerKT @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BannerViewPager<Any?>(context, attrs) {

    fun setAdapter(adapter: BaseBannerAdapter<*>?) {
        if (adapter != null) A(adapter)
    }

    fun setData(list: List<Any?>?) = e(list ?: emptyList())

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        y(callback)
    }

    fun setPageMargin(margin: Int) {
        E(margin)
    }

    /** How much of the neighbouring pages shows at the left and right. */
    fun setHorizontalPadding(padding: Int) {
        G(padding)
    }

    /** Padding above and below the pages, applied to the inner pager. */
    fun setVerticalPadding(padding: Int) {
        val pager = getChildAt(0) ?: return
        pager.setPadding(pager.paddingLeft, padding, pager.paddingRight, padding)
    }

    fun setScrollDuration(duration: Int) {
        I(duration)
    }

    fun setPageTransform(style: Int, scale: Float) {
        F(style, scale)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        B(autoPlay)
    }

    fun setLoopEnabled(loop: Boolean) {
        C(loop)
    }
}
