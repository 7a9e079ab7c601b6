package com.sollano.shortbinge.widgets.roundview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the short-drama layouts and bindings use for the app's RoundTextView. Radius and
 * stroke width are given here in px (the short-drama code passes SizeUtils.dp2px values).
 */
public class RoundTextView extends com.jalrolix.mocha.ui.roundview.RoundTextView {
    private int radius;
    private int strokeWidth;

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radiusPx) {
        this.radius = radiusPx;
        getDelegate().setCornerRadius(pxToDp(radiusPx));
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidthPx) {
        this.strokeWidth = strokeWidthPx;
        getDelegate().setStrokeWidth(pxToDp(strokeWidthPx));
    }

    private int pxToDp(int px) {
        return Math.round(px / getResources().getDisplayMetrics().density);
    }
}
