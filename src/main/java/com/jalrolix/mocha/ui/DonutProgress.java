/*
 * Draws a light gray full ring and then, over it, a blue arc whose sweep is progress/100 of a full
 * turn, starting at the top; setProgress clamps the value and schedules a redraw.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) of an upload or download.
 */
public class DonutProgress extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three density-independent pixels turned into pixels, e.g. 9 px on a density-3 screen.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so insetting by half its width keeps the ring inside
        // the largest centered square; a 200x100 view with a 9 px stroke gives size 100 and bounds
        // 54.5,4.5 to 145.5,95.5.
        float inset = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, ringPaint);
        // -90 degrees is the top of the circle; progress 25 sweeps 90 degrees, ending at the
        // right.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
    }
}
