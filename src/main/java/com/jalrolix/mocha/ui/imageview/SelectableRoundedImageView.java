/*
 * Clips its drawing to a rectangle of the view's current size with per-corner radii, rebuilt on
 * each onDraw from the radii array that setCornerRadiiDP fills. Until that call every radius is 0,
 * so the corners stay square.
 */
package com.jalrolix.mocha.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose four corners can each be rounded by its own radius.
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    // top-left, top-right, bottom-right, bottom-left; x and y radius each, in pixels
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the corner radii in dp.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // Parameters come in left-top, right-top, left-bottom, right-bottom order, but the array
        // goes clockwise, so rightBottom fills slots 4-5 and leftBottom fills 6-7. At density 2,
        // leftTop 4 puts 8 px in slots 0 and 1.
        radii[0] = radii[1] = leftTop * density;
        radii[2] = radii[3] = rightTop * density;
        radii[4] = radii[5] = rightBottom * density;
        radii[6] = radii[7] = leftBottom * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Restoring to the saved count drops the clip once the image is drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
