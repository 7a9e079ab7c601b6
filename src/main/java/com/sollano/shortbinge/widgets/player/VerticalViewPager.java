package com.sollano.shortbinge.widgets.player;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama player layouts use for the app's vertically paging ViewPager. */
public class VerticalViewPager extends com.jalrolix.mocha.ui.view.VerticalViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
