/*
 * Displays one bitmap under a fixed crop window and lets the user pan and pinch it. The bitmap's
 * placement is two numbers: a scale (view pixels per picture pixel) and the screen position of its
 * top-left corner. Every change goes through applyMatrix, which clamps that position and rebuilds
 * the drawing matrix. A new bitmap, ratio or view size calls resetPosition, which recentres the
 * picture at the smallest scale that still covers the window. crop() reuses the same scale and
 * position to copy the windowed region out at picture resolution.
 */
package com.jalrolix.mocha.ui.CropImageNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The crop screen's picture: a bitmap that a finger drags and two fingers zoom under a fixed
 * window (the viewport, of the given width/height ratio, round when oval). crop() returns the part
 * of the picture inside the window. The picture always covers the window.
 */
public class CropView extends View {
    /**
     * Zoom is capped at eight times minScale, the scale at which the picture just covers the
     * window.
     */
    private static final float MAX_ZOOM = 8f;

    private Bitmap bitmap;
    private float viewportRatio = 1f;
    private boolean oval;
    private final RectF viewport = new RectF();
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float minScale = 1f;
    /**
     * View coordinates of the picture's top-left corner.
     */
    private float translateX;
    private float translateY;
    /**
     * Previous pointer position, used to turn move events into drag distances.
     */
    private float lastX;
    private float lastY;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final Loader loader = new Loader();

    /** Puts a picture in the view, from a bitmap or a file path ("file://" allowed). */
    public class Loader {
        public void load(Bitmap source) {
            setImageBitmap(source);
        }

        public void load(String path) {
            if (path == null) return;
            // The scheme is stripped so decodeFile gets a plain path. A failed decode gives null,
            // which leaves the view empty.
            if (path.startsWith("file://")) path = path.substring("file://".length());
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 160 of 255 darkens, without hiding, the picture outside the window.
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public Loader getLoader() {
        return loader;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetPosition();
    }

    public void setViewportRatio(float ratio) {
        // A non-positive ratio is ignored, but the window is still recomputed. Before layout the
        // width is 0, so onSizeChanged sizes it later.
        if (ratio > 0) viewportRatio = ratio;
        updateViewport(getWidth(), getHeight());
        resetPosition();
    }

    public void setIsOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    /** The part of the picture inside the window, at the picture's own resolution. */
    public Bitmap crop() {
        if (bitmap == null || viewport.isEmpty()) return null;
        // Example: with a window 600 wide at scale 0.5, the output is 1200 picture pixels wide.
        // The floor of 1 avoids a zero-sized bitmap.
        int outWidth = Math.max(1, Math.round(viewport.width() / scale));
        int outHeight = Math.max(1, Math.round(viewport.height() / scale));
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix cropMatrix = new Matrix();
        // Shifts the picture so the window's corner becomes the output's origin. Example:
        // translateX -200, window left 40, scale 0.5 gives -480, so picture column 480 lands at x
        // 0.
        cropMatrix.postTranslate((translateX - viewport.left) / scale, (translateY - viewport.top) / scale);
        canvas.drawBitmap(bitmap, cropMatrix, bitmapPaint);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport(w, h);
        resetPosition();
    }

    private void updateViewport(int width, int height) {
        if (width == 0 || height == 0) return;
        // Leaves a 16dp margin on each side. The window first takes the full width; if the
        // resulting height is too tall, it is fitted to the height instead.
        float margin = 16 * getResources().getDisplayMetrics().density;
        float availableWidth = width - 2 * margin;
        float availableHeight = height - 2 * margin;
        float viewportWidth = availableWidth;
        float viewportHeight = viewportWidth / viewportRatio;
        // Example: a 1080x1920 view at density 3 has 984x1824 available. Ratio 1 gives 984x984.
        // Ratio 0.5 wants a height of 1968, too tall, so the window becomes 912x1824.
        if (viewportHeight > availableHeight) {
            viewportHeight = availableHeight;
            viewportWidth = viewportHeight * viewportRatio;
        }
        float left = (width - viewportWidth) / 2f;
        float top = (height - viewportHeight) / 2f;
        viewport.set(left, top, left + viewportWidth, top + viewportHeight);
    }

    private void resetPosition() {
        if (bitmap == null || viewport.isEmpty()) {
            invalidate();
            return;
        }
        // The larger of the two ratios is taken so both sides cover the window. Example: a
        // 2000x1000 picture in a 984 window gives max(0.492, 0.984) = 0.984, so the picture is
        // 1968 wide and overhangs both sides.
        minScale = Math.max(viewport.width() / bitmap.getWidth(), viewport.height() / bitmap.getHeight());
        scale = minScale;
        translateX = viewport.centerX() - bitmap.getWidth() * scale / 2f;
        translateY = viewport.centerY() - bitmap.getHeight() * scale / 2f;
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) return;
        float newScale = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        float applied = newScale / scale;
        // Keeps the picture point under the pinch focus still. Example: focus 500, translateX 100,
        // applied 2 gives 500 - 400*2 = -300.
        translateX = focusX - (focusX - translateX) * applied;
        translateY = focusY - (focusY - translateY) * applied;
        scale = newScale;
        applyMatrix();
    }

    /** Keeps the window covered: the picture's edges may not come inside it. */
    private void applyMatrix() {
        if (bitmap != null) {
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            // Clamped so the left edge stays at or left of the window's left and the right edge at
            // or right of its right. This is possible because scale never drops below minScale.
            translateX = Math.min(viewport.left, Math.max(viewport.right - width, translateX));
            translateY = Math.min(viewport.top, Math.max(viewport.bottom - height, translateY));
        }
        matrix.reset();
        // Scale first, then translate: a picture point p is drawn at p*scale + translate, matching
        // crop().
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so isInProgress below is current.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on down is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch under way; the last position is still
                // updated so the next drag starts without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    translateX += event.getX() - lastX;
                    translateY += event.getY() - lastY;
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues from a finger that stays down: index 1 when the first finger lifts,
                // otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (viewport.isEmpty()) return;
        Path outside = new Path();
        // With EVEN_ODD, the region inside both the full rectangle and the window is left
        // unfilled, so only the outside is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (oval) outside.addOval(viewport, Path.Direction.CW);
        else outside.addRect(viewport, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        if (oval) canvas.drawOval(viewport, framePaint);
        else canvas.drawRect(viewport, framePaint);
    }
}
