// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// The settings an axis of a chart shares: its range start, label step and count, grid and line.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected Float axisMinimum;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int gridColor = Color.LTGRAY;
    protected float gridLineWidth = 1f;
    protected ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, count);
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    /** Width of the grid lines in dp. */
    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** Null when no minimum was set. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public float getGranularity() {
        return granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
