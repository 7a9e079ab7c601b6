/*
 * RecyclerView that leaves vertical drags unhandled. In both onInterceptTouchEvent and
 * onTouchEvent, a MOVE whose Y changed by more than 10 pixels across its batched samples returns
 * false without reaching RecyclerView's own logic. On down, up and cancel it calls
 * parent.requestDisallowInterceptTouchEvent(false), so ancestors may intercept again.
 */
package com.jalrolix.mocha.module.selfcare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HorizontalConflictRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var startX = 0f
    private var startY = 0f
    private val touchSlop: Int
    private var isIntercepting = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                isIntercepting = false
                // Clears any disallow request left from an earlier gesture, so each new gesture
                // starts with ancestors free to intercept.
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - startX)
                val dy = abs(e.y - startY)

                // Nếu vuốt dọc rõ ràng
                if (e.historySize > 0) {
                    // getHistoricalY(0) is the oldest sample batched into this MOVE, so deltaY
                    // covers this batch only, not the drag since startY. For example, going from
                    // 100 to 112 gives 12, and the method returns false.
                    val deltaY = e.y - e.getHistoricalY(0)
                    if (abs(deltaY) > 10) {
                        return false
                    }
                }

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isIntercepting = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Small moves and moves with no batched history fall through to RecyclerView's normal
        // interception.
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                // Nếu vuốt rõ ràng theo chiều dọc → không xử lý
                if (e.historySize > 0) {
                    // This is the same per-batch test as in interception. Returning false skips
                    // RecyclerView's scrolling for this event.
                    val deltaY = e.y - e.getHistoricalY(0)
                    if (abs(deltaY) > 10) {
                        return false
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(e)
    }
}
