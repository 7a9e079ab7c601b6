// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// A bar chart: bars of each data set over a value axis on the left with grid lines, x labels
// from the x axis formatter, values above the bars, and a grow-in animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Unlike the library's chart, this view handles no touch, so there is no pinch zoom, dragging or
 * tap highlighting.
 */
public class BarChart extends View {
    private static final int GRID_STEPS = 5;
    private static final ValueFormatter VALUE_FORMAT = new ValueFormatter() {
    };

    /**
     * The legend, description and right axis are only held for their getters and setters and are
     * never drawn, whereas the library draws all three by default.
     */
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Description description;
    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean drawBorders;
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private boolean drawValueAboveBar = true;
    private float phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /**
     * Only stored; with no highlighting here the flag changes nothing.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // value and x ranges
        float yMin = axisMinimumOr(axisLeft, 0f);
        float yMax = yMin;
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (yMax <= yMin) yMax = yMin + 1f;
        yMax = yMin + (yMax - yMin) * 1.1f;
        xMin = Math.min(xMin, axisMinimumOr(xAxis, xMin)) - 0.5f;
        xMax = xMax + 0.5f;

        // plot area: room for value labels on the left and x labels below (or above)
        float maxXLabel = 0f;
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += Math.max(1f, xAxis.getGranularity())) {
            maxXLabel = Math.max(maxXLabel, textPaint.measureText(xAxis.getValueFormatter().getAxisLabel(x, xAxis)));
        }
        boolean upright = Math.abs(xAxis.getLabelRotationAngle()) >= 45f;
        float xLabelSpace = (upright ? maxXLabel : textPaint.getTextSize()) + 6 * density;
        float labelWidth = textPaint.measureText(axisLeft.getValueFormatter().getAxisLabel(yMax, axisLeft)) + 6 * density;
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth : 4 * density);
        float right = getWidth() - getPaddingRight() - 4 * density;
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = getPaddingTop() + textPaint.getTextSize() + 4 * density + (xAtBottom ? 0 : xLabelSpace);
        float bottom = getHeight() - getPaddingBottom() - (xAtBottom ? xLabelSpace : 4 * density);
        if (right <= left || bottom <= top) return;
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        // left axis grid and labels
        if (axisLeft.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The value axis always gets six evenly spaced labels over the padded range, where the
            // library rounds its steps to tidy numbers.
            for (int i = 0; i <= GRID_STEPS; i++) {
                float value = yMin + (yMax - yMin) * i / GRID_STEPS;
                float y = bottom - (value - yMin) * yScale;
                if (axisLeft.isDrawGridLinesEnabled() || (i == 0 && axisLeft.isDrawZeroLineEnabled())) {
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(axisLeft.getGridLineWidth() * density);
                    canvas.drawLine(left, y, right, y, paint);
                }
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(value, axisLeft), left - 3 * density,
                        y + textPaint.getTextSize() / 3, textPaint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(density);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }

        // x labels
        if (xAxis.isEnabled()) {
            float step = Math.max(Math.max(1f, xAxis.getGranularity()),
                    (float) Math.ceil((xMax - xMin) / xAxis.getLabelCount()));
            for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
                String label = xAxis.getValueFormatter().getAxisLabel(x, xAxis);
                float cx = left + (x - xMin) * xScale;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    paint.setStrokeWidth(xAxis.getGridLineWidth() * density);
                    canvas.drawLine(cx, top, cx, bottom, paint);
                }
                float ly = xAtBottom ? bottom + 3 * density : top - 3 * density;
                canvas.save();
                if (upright) {
                    canvas.rotate(xAxis.getLabelRotationAngle(), cx, ly);
                    textPaint.setTextAlign(xAtBottom == (xAxis.getLabelRotationAngle() < 0) ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label, cx, ly + textPaint.getTextSize() / 3, textPaint);
                } else {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, cx, xAtBottom ? ly + textPaint.getTextSize() : ly, textPaint);
                }
                canvas.restore();
            }
        }

        // bars and their values
        float half = data.getBarWidth() / 2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float l = left + (e.getX() - half - xMin) * xScale;
                float r = left + (e.getX() + half - xMin) * xScale;
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(l, top, r, bottom, paint);
                }
                // Values below the axis floor (zero unless a minimum is set) give no bar, whereas
                // the library draws negative bars downward from zero.
                float t = bottom - (Math.max(yMin, e.getY()) - yMin) * yScale * phaseY;
                // One colour per data set; the library colours each bar from the set's colour list
                // in turn.
                paint.setColor(set.getColor());
                canvas.drawRect(l, t, r, bottom, paint);
                // With values not above the bar nothing is printed, while the library prints them
                // inside the bar's top.
                if (drawValueAboveBar) {
                    // A default formatter is used, not the data set's own.
                    canvas.drawText(VALUE_FORMAT.getFormattedValue(e.getY()), (l + r) / 2f, t - 2 * density, textPaint);
                }
            }
        }
        if (drawBorders) {
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private int entryCount() {
        int n = 0;
        for (BarDataSet set : data.getDataSets()) n += set.getEntries().size();
        return n;
    }

    private static float axisMinimumOr(AxisBase axis, float fallback) {
        Float min = axis.getAxisMinimum();
        return min == null ? fallback : min;
    }
}
