/*
 * Makes the banner pager as tall as its tallest child. Each child is measured at the given width
 * with no height limit, and the largest height found is passed to the base pager as an exact
 * height.
 */
package com.sollano.shortbinge.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sollano.shortbinge.data.model.MovieInfo
import com.zhpan.bannerview.BannerViewPager

/**
 * Banner ViewPager that wraps content height.
 */
class CustomBannerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BannerViewPager<MovieInfo>(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // UNSPECIFIED lets each child report its natural height instead of being held to the
            // parent's height spec.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val childHeight = child.measuredHeight
            if (childHeight > maxHeight) {
                maxHeight = childHeight
            }
        }

        // EXACTLY fixes the pager at that height, whatever height spec came in. With no children,
        // maxHeight stays 0 and the pager measures to zero height.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
