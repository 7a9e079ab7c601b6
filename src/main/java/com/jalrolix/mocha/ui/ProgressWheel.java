package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a thin contour circle with a bar drawn over it clockwise from the
 * top. The progress is an angle, 0 to 360 degrees.
 */
public class ProgressWheel extends View {
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(density);
        contourPaint.setColor(Color.GRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(Color.BLUE);
    }

    /** Sets the bar's angle in degrees, kept within 0..360, and redraws. */
    public void setProgress(int angle) {
        progress = Math.max(0, Math.min(360, angle));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Redraws with the current progress; callable from any thread. */
    public void refreshProgress() {
        postInvalidate();
    }

    public void setContourColor(int color) {
        contourPaint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, contourPaint);
        if (progress > 0) {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
