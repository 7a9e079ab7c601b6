/*
 * Clips the image to a rounded rectangle the size of the view, rebuilt on every draw from the
 * single cornerRadius. The radius starts at 8 dp and can be replaced with a value in pixels.
 */
package com.jalrolix.mocha.ui.imageview.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that shows its picture with rounded corners. */
public class RoundedImageView extends AppCompatImageView {
    private static final float DEFAULT_RADIUS_DP = 8f;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turns the dp default into pixels for this screen: at density 3 that is 24 px. Each
        // constructor calls this, so the radius is set whichever one is used.
        cornerRadius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    /** Sets the corner radius in pixels. */
    public void setCornerRadius(float radius) {
        // The value is in pixels here, not dp; invalidate redraws with the new clip.
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is saved and restored around the image's own drawing so it applies to nothing
        // drawn afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
