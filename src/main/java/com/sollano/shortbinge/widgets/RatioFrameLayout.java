/*
 * Makes its height follow its width, turning the width it is offered into an exact height before
 * FrameLayout measures as usual.
 */
package com.sollano.shortbinge.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width, so a film cover keeps the poster shape (3 wide, 4 high)
 * at every column width.
 */
public class RatioFrameLayout extends FrameLayout {
    private static final float HEIGHT_TO_WIDTH = 4f / 3f;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width there is nothing to derive a height from, so normal measuring
        // decides both.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A width of 300 gives 400; a width of 100 gives 133.33, which rounds to 133.
        int height = Math.round(width * HEIGHT_TO_WIDTH);
        // Both sizes are exact, so the height the parent offered is ignored and the children are
        // measured into the derived box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
