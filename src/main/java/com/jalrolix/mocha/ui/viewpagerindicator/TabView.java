package com.jalrolix.mocha.ui.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of a page indicator: a title that knows the index of the page it opens.
 */
public class TabView extends AppCompatTextView {
    private int index;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
