/*
 * Linear layout manager whose smooth scrolls run at an adjustable pace. The custom scroller turns
 * speed into milliseconds per pixel by dividing by the screen density, so speed acts as
 * milliseconds per inch and a larger value scrolls more slowly. For example, the default 70 at 420
 * dpi gives about 0.167 ms per pixel, so a 1000 px scroll takes roughly 167 ms.
 */
package com.jalrolix.mocha.module.tab_home.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of travel for smooth scrolls; read when each scroller computes its
     * pace.
     */
    private float speed = 70f ;

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Applies to smooth scrolls started after the call; a scroll already running keeps its pace.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller= new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        };


        // Validate the position to scroll to.
        if (position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
            // The range check needs a non-null adapter; positions outside 0 to itemCount-1 start
            // no scroll at all.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
