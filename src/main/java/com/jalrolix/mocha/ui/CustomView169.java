/*
 * A RelativeLayout that can force its height to 16:9 of its width. The flag is read from the first
 * entry of Styleables.customImageView, defaults to false, and can be changed with setImageRatio;
 * when it is false, the height is the measure spec's size.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import chooser.Styleables;

public class CustomView169 extends RelativeLayout {
    private Context context;
    private boolean imageRatio;

    public CustomView169(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public CustomView169(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public CustomView169(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.customImageView);
            // Index 0 is the first attribute in Styleables.customImageView.
            imageRatio = attributes.getBoolean(0, false);
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the original specs first, and only this view's own measured
        // size is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down; e.g. width 1080 gives 1080 * 9 / 16 = 607.
        int height = imageRatio ? width * 9 / 16 : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Takes effect the next time this view is measured.
     */
    public void setImageRatio(boolean imageRatio) {
        this.imageRatio = imageRatio;
    }
}
