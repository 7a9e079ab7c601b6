// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// The project only looks the pie chart view up and hands it on, so it is a plain view here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
