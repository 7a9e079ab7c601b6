/*
 * Clips the layout's drawing to its own bounds with the top-left and top-right corners rounded, by
 * a radius read from a dimension resource, and the bottom corners left square. Each onDraw builds
 * a fresh path from the current width and height and clips the canvas before the superclass draws.
 * The needCircle flag is on by default and turns the clip off when cleared. If clipPath throws,
 * the error is logged and drawing goes on without the clip.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

public class ReengRelativeLayout extends RelativeLayout {
    private static final String TAG = "ReengRelativeLayout";
    private boolean needCircle = true;

    public ReengRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ReengRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReengRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    /**
     * Each corner takes an x and a y radius in the eight-value array, in clockwise order from
     * top-left, and corners not selected stay zero, which makes them square; a radius of 8 on the
     * top two corners only gives {8,8,8,8,0,0,0,0}.
     */
    private Path createRoundRectPath(float cornerRadius, boolean clipTopLeft, boolean clipTopRight,
                                     boolean clipBottomRight, boolean clipBottomLeft) {

        Path clipPath = new Path();
        float[] corners = new float[8];

        if (clipTopLeft) {
            corners[0] = cornerRadius;
            corners[1] = cornerRadius;
        }

        if (clipTopRight) {
            corners[2] = cornerRadius;
            corners[3] = cornerRadius;
        }

        if (clipBottomRight) {
            corners[4] = cornerRadius;
            corners[5] = cornerRadius;
        }

        if (clipBottomLeft) {
            corners[6] = cornerRadius;
            corners[7] = cornerRadius;
        }

        // The path uses the size at draw time, so before layout, when width and height are zero,
        // the path is empty.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, corners, Path.Direction.CW);
        return clipPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needCircle) {
            try {
                // The clip has to be set before super.onDraw so that whatever the superclass draws
                // there is cut to the rounded shape.
                canvas.clipPath(createRoundRectPath(getContext().
                                getResources().getDimension(R.dimen.ab_home_conner), true, true,
                        false, false));
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "clipPath() not supported", e);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The new value applies from the next draw, since nothing here requests a redraw.
     */
    public void setNeedCirle(boolean needCircle) {
        this.needCircle = needCircle;
    }
}
