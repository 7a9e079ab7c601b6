// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// A vertical axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
