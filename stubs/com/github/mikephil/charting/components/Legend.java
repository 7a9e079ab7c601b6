// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// The legend of a chart (the bar chart draws none; it only keeps the switch).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
