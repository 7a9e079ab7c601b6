/*
 * ViewPager that refuses a MOVE event whose Y changed by more than 10 pixels from the oldest
 * sample batched into it. It does this both when intercepting and in its own touch handling, so
 * such drags never reach the paging logic. Every other event, including a MOVE with no history,
 * goes to ViewPager unchanged.
 */
package com.jalrolix.mocha.module.selfcare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The only constructor needs a non-null AttributeSet, so the view cannot be built in code from a
 * Context alone.
 */
class NoVerticalScrollViewPager   constructor(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (event.historySize > 0) {
                val deltaY = event.y - event.getHistoricalY(0)
                if (abs(deltaY) > 10) {
                    // Nếu là vuốt dọc -> không cho ViewPager lấy touch
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (event.historySize > 0) {
                val deltaY = event.y - event.getHistoricalY(0)
                if (abs(deltaY) > 10) {
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
