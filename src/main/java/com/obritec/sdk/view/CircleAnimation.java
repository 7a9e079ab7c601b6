package com.obritec.sdk.view;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a Circle between its size at construction and a target that depends on mode. On each
 * frame it interpolates radius, width and height linearly with the interpolated time and writes
 * them back into the circle's fields. It also sets the circle's color, then requests layout. The
 * start and end values are captured once in the constructor, so later changes to the view's size
 * are not seen by a running animation.
 */
public class CircleAnimation extends Animation {
    private Circle circle;

    private float startRadius;
    private float startWidth;
    private float startHeight;

    private float endRadius;
    private float endWidth;
    private float endHeight;

    /*
    1: grows to fill the whole view in dark grey
    2: shrinks back to the small bar in teal
    other: shrinks back to the small bar in grey
     */
    private int mode;
    public CircleAnimation(Circle circle, int mode) {
        // The starting values are the circle's current fields, so a new animation continues from
        // wherever the last one stopped.
        this.startRadius = circle.radius;
        this.startWidth = circle.width;
        this.startHeight = circle.height;

        // The end values come from the view's measured size; before the view is laid out, getWidth
        // and getHeight return 0. The end radius also uses the width.
        this.endRadius = circle.getWidth();
        this.endWidth = circle.getWidth();
        this.endHeight = circle.getHeight();

        this.circle = circle;
        this.mode = mode;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float radius;
        float width;
        float height;
        switch (mode) {
            case 1:
                // This is linear interpolation, start + (end - start) * t; for example, width 60
                // growing to 300 is 180 at t = 0.5.
                radius = startRadius + (endRadius - startRadius) * interpolatedTime;
                width = startWidth + (endWidth - startWidth) * interpolatedTime;
                height = startHeight + (endHeight - startHeight) * interpolatedTime;
                circle.color = Color.parseColor("#666666");
                break;
            case 2:
                // Modes other than 1 ignore the captured end values and head back to the defaults:
                // radius 0, width 60 and height 10.
                radius = startRadius + (0 - startRadius) * interpolatedTime;
                width = startWidth + (60 - startWidth) * interpolatedTime;
                height = startHeight + (10 - startHeight) * interpolatedTime;
                circle.color = Color.parseColor("#009688");
                break;
            default:
                radius = startRadius + (0 - startRadius) * interpolatedTime;
                width = startWidth + (60 - startWidth) * interpolatedTime;
                height = startHeight + (10 - startHeight) * interpolatedTime;
                circle.color = Color.GRAY;
        }

        // The interpolated values are written into the circle so its next draw uses them.
        circle.radius = radius;
        circle.width = width;
        circle.height = height;
        circle.requestLayout();
    }
}
