/*
 * Keeps two matrices and combines them into the one the image view draws with: baseMatrix fits and
 * centres the drawable in the view, and zoomMatrix holds pinch, double-tap and drag changes in
 * view coordinates on top of it. fit() rebuilds the base and clears the zoom whenever the drawable
 * or the view size changes. zoomBy and scrolling change only the zoom matrix, and apply() pushes
 * the combined result. Tap reporting maps the drawable's bounds through the last drawn matrix.
 */
package com.jalrolix.mocha.ui.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for full-screen photos: the photo is fitted to the view, can be zoomed with two
 * fingers (1x to 4x) or a double tap, and dragged while zoomed. Single taps are reported to the
 * OnPhotoTapListener, inside or outside the photo.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener tapListener;
    private float zoom = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to be the matrix used in drawing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                reportTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1x, the factor 1/zoom brings the zoom back to exactly 1, which resets it;
                // at 1x the zoom doubles around the tap point.
                zoomBy(zoom > 1f ? 1f / zoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is nothing to pan, and returning false leaves the drag unhandled.
                if (zoom <= 1f) return false;
                // The distances are the previous position minus the current one, so they are
                // negated to move the photo with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        tapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this method before this class's fields are set, for
        // an image given in the layout. The null check skips fitting then, and onSizeChanged fits
        // later.
        if (baseMatrix != null) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, parents may not intercept, so drags pan the photo; at 1x a parent can take
        // the swipe.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Always consuming the event keeps the rest of each gesture coming here.
        return true;
    }

    private void fit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        zoom = 1f;
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float x, float y) {
        // Clamps the resulting zoom to 1..4 and rescales the factor to what is left: at zoom 3, a
        // factor of 2 becomes 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        factor = target / zoom;
        zoom = target;
        zoomMatrix.postScale(factor, factor, x, y);
        // Back at 1x, any leftover pan is dropped so the photo sits where fit() put it.
        if (zoom == 1f) zoomMatrix.reset();
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private void reportTap(float x, float y) {
        if (tapListener == null) return;
        Drawable d = getDrawable();
        if (d != null) {
            RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(shown);
            if (shown.contains(x, y)) {
                // Coordinates are fractions of the shown rect: with the photo shown from x 100 to
                // 1100, a tap at 350 gives 0.25.
                tapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
                return;
            }
        }
        tapListener.onOutsidePhotoTap();
    }
}
