/*
 * SwipeRefreshLayout that stops intercepting once a gesture has moved sideways past the system
 * touch slop, and that can be switched off. startX is set on DOWN. isScrolling latches on the
 * first MOVE whose X distance exceeds touchSlop and stays set until the next DOWN, so the rest of
 * that gesture is never intercepted, even if the finger returns.
 */
package com.jalrolix.mocha.module.selfcare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class SmartSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var isScrolling = false
    private var swipeEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // While disabled, no event is intercepted, so children receive every touch.
        // setSwipeEnabled changes this from the next event.
        if (!swipeEnabled)
            return false
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                isScrolling = false
                // Resetting here clears the latch left by the previous gesture. super still
                // receives DOWN, so its own tracking starts normally.
                super.onInterceptTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - startX)

                // Nếu đang scroll ngang rõ ràng -> không can thiệp
                if (isScrolling || dx > touchSlop) {
                    isScrolling = true
                    false
                } else {
                    super.onInterceptTouchEvent(event) // cho SwipeRefresh xử lý
                }
            }

            else -> super.onInterceptTouchEvent(event)
        }
    }

    fun setSwipeEnabled(enabled: Boolean){
        this.swipeEnabled = enabled
    }
}
