/*
 * Adds pinch zoom and panning to an image view. A ScaleGestureDetector sees every touch first. On
 * the first zoom, ensureZoomMatrix copies the fitted image matrix into zoomMatrix and switches the
 * view to MATRIX scale type. Each pinch then scales that matrix around the fingers, and at 1x the
 * view goes back to FIT_CENTER. Moves while zoomed shift the matrix. While zoomed, the parent is
 * asked not to take the touches, so a drag pans the image instead of scrolling the container.
 */
package com.jalrolix.mocha.module.newdetails.SlideImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for the image slider that can be pinched to zoom (1x to 4x) and dragged while
 * zoomed; at 1x the image is fitted to the view.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Current zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * lastX and lastY are the previous touch point, used to turn each move into a pan delta.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the new zoom to the 1..4 range.
                float next = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
                // The factor is recomputed so the matrix grows only by what the clamp allows. For
                // example, at scale 3.5 a pinch factor of 1.5 gives 5.25, which is clamped to 4,
                // so the matrix is scaled by 4 / 3.5 ≈ 1.14.
                factor = next / scale;
                scale = next;
                // Must run before postScale so the scaling starts from the fitted image and not
                // from a stale matrix.
                ensureZoomMatrix();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x, FIT_CENTER drops any leftover pan. The next zoom then copies a fresh
                // matrix, because the scale type is no longer MATRIX.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    private void ensureZoomMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix is copied while the view is still in its fitted scale type, so switching
            // to MATRIX does not make the image jump.
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event, including those of a pan, so it can spot a second finger.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed and not in the middle of a pinch, so a pinch does not also
                // drag the image.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                // Updated even at 1x, so the first pan after zooming starts from the last point
                // and not from the ACTION_DOWN point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Asks only while zoomed, so at 1x the parent can still take horizontal swipes.
        if (scale > 1f) getParent().requestDisallowInterceptTouchEvent(true);
        // Every event is consumed, so touches on this view never fall through to views behind it.
        return true;
    }
}
