/*
 * An image view whose measured height is always its measured width times ratio, whatever height
 * the layout asks for.
 */
package com.jalrolix.mocha.module.newdetails.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * News cover image whose height follows its width: height = width x ratio (0.5625, i.e. 16:9, by
 * default).
 */
public class CustomImageRatio extends AppCompatImageView {

    private float ratio = 0.5625f;

    public CustomImageRatio(Context context) {
        super(context);
    }

    public CustomImageRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        // Setting the same value again causes no new layout pass.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the normal measure pass and only the height is replaced. For
        // example, a width of 1080 gives a height of round(607.5) = 608.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * ratio));
    }
}
