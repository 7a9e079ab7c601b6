/*
 * Draws an anti-aliased, filled rounded rectangle of the given width and height, centred in the
 * view. CircleAnimation changes size, radius and color through the package-visible fields.
 */
package com.obritec.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Circle extends View {

    private final Paint paint;
    /**
     * With these defaults the shape starts as a flat 60 by 10 bar with square corners.
     */
    float width=60, height=10, radius=0;
    int color = Color.GRAY;
    private RectF bounds;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
        radius = 0f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // Centring example: in a view 200 wide, a width of 60 gives left 70 and right 130.
        bounds.left = (getWidth() - width) / 2f;
        bounds.top = (getHeight() - height) / 2f;
        bounds.right = (getWidth() + width) / 2f;
        bounds.bottom = (getHeight() + height) / 2f;
        canvas.drawRoundRect(bounds,radius, radius, paint);
    }

}
