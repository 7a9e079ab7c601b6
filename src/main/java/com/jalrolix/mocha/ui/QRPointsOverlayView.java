/*
 * A transparent view that draws a filled yellow dot at each point given to setPoints and draws
 * nothing after clearPoints. Each change calls invalidate, so onDraw repaints from the stored
 * array.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the QR reader's camera preview and marks the points of the code that was read
 * (the finder patterns the reader reports, already in view coordinates).
 */
public class QRPointsOverlayView extends View {
    private PointF[] points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRPointsOverlayView(Context context) {
        this(context, null);
    }

    public QRPointsOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRPointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }

    public void clearPoints() {
        points = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null array means there is nothing to mark, so only the background is drawn.
        if (points == null) return;
        // The radius is 6 dp in pixels, for example 18 px at density 3.
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (PointF point : points) {
            // Null entries are skipped, so a partial result still shows its other points.
            if (point != null) canvas.drawCircle(point.x, point.y, radius, paint);
        }
    }
}
