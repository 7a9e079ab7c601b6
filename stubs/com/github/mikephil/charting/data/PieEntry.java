// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// One slice of a pie: its value.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
