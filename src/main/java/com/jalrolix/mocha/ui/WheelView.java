package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A vertical wheel of text items, the selected one in the middle with offset items shown above
 * and below it (the platform picker shows one on each side).
 */
public class WheelView extends NumberPicker {
    private int offset = 1;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        if (items == null || items.isEmpty()) return;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    /** Rows shown on each side of the selection; the platform picker always shows one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Selects the item at index (method name as the callers spell it). */
    public void setSeletion(int index) {
        if (index >= getMinValue() && index <= getMaxValue()) setValue(index);
    }

    public int getSeletedIndex() {
        return getValue();
    }
}
