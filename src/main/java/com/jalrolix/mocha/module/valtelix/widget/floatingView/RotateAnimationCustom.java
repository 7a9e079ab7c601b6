/*
 * Extends RotateAnimation so that a true running flag freezes it: each frame moves the start time
 * back to keep the elapsed time captured on the first flagged frame, and clearing the flag lets
 * time advance again.
 */
package com.jalrolix.mocha.module.valtelix.widget.floatingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class RotateAnimationCustom extends RotateAnimation {
    boolean running = false;
    long pausedOffset = 0L;
    public RotateAnimationCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public RotateAnimationCustom(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        this.init();
    }

    private void init() {
    }

    public void setRunning(boolean running) {
        if (running) {
            // Zeroing makes the next flagged frame capture a new offset.
            pausedOffset = 0L;
        }
        this.running = running;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // While the flag is set, the start time is shifted so the elapsed time stays fixed
        if(running && pausedOffset == 0){
            // Started at 1000 ms and flagged at 3500, the offset is 2500, so a linear 5000 ms turn
            // stays at 180 degrees.
            pausedOffset = currentTime- getStartTime();
        }
        if(running){
            setStartTime(currentTime - pausedOffset);
        }
        return super.getTransformation(currentTime, outTransformation);
    }
}
