/*
 * Measures like a plain image view, then, when a positive aspect is set, keeps the measured width
 * and replaces the height with width divided by aspect; setAspect asks for the new measure.
 */
package com.jalrolix.mocha.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose height follows its width by an aspect ratio (width / height). */
public class AspectImageView extends AppCompatImageView {
    private float aspect;

    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspect(float aspect) {
        // The same value needs no relayout.
        if (this.aspect == aspect) return;
        this.aspect = aspect;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Aspect starts at 0, so until it is set (or for zero or negative values) the normal
        // measure stands. Example: width 300 and aspect 1.5 give height 200, whatever the height
        // spec asked for.
        if (aspect > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / aspect));
        }
    }
}
