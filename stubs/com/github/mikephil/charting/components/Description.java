// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// The description of a chart (the bar chart draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
