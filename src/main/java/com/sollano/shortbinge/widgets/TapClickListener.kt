/*
 * Runs a callback on each single tap on a RecyclerView without taking touches away from its items.
 */
package com.sollano.shortbinge.widgets

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TapClickListener(context: Context, private val clickCallback: () -> Unit): RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Fires when the finger lifts at the end of a tap; scrolls and flings do not reach it.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clickCallback()
            return true
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        rv.findChildViewUnder(e.x, e.y)
        // Every event goes to the detector, but returning false means the RecyclerView never
        // intercepts, so children and scrolling still get touches and onTouchEvent is never
        // reached.
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
