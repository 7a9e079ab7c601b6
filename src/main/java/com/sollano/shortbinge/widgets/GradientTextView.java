/*
 * Paints the text with a horizontal gradient as wide as the view, rebuilding it when the size
 * changes so it always spans edge to edge.
 */
package com.sollano.shortbinge.widgets;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn with a left-to-right gold gradient, for coin counts, membership and offer titles.
 */
public class GradientTextView extends AppCompatTextView {
    private static final int START_COLOR = 0xFFFFD54F;
    private static final int END_COLOR = 0xFFFF8F00;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At zero width there is no span for the gradient, so the paint is left unchanged.
        if (w > 0) {
            // The shader is set on the paint, so it covers all the text; CLAMP keeps the end
            // colours past either edge.
            getPaint().setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
            invalidate();
        }
    }
}
