/*
 * Shows a horizontal split between two bitmaps: the view's own drawable on the left and a second
 * bitmap to the right of a divider placed at a percentage of the width. setPercentage stores the
 * fraction and invalidates the view, and each onDraw rebuilds the right-hand path from it. Nothing
 * beyond the normal image is drawn until both bitmaps exist.
 */
package com.jalrolix.mocha.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RevealView extends AppCompatImageView {
    private Paint revealPaint;
    private Path revealPath;
    /**
     * Fraction of the width, 0 to 1, where the divider sits.
     */
    private float percentage;
    private Bitmap secondBitmap;

    public RevealView(Context context) {
        super(context);
        init();
    }

    public RevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setPercentage(0);
        revealPaint = new Paint();
        // DST_OVER paints behind what is already on the canvas, so the path fill shows only
        // through transparent pixels of the first bitmap.
        revealPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        revealPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable must be a BitmapDrawable, because any other drawable type makes the cast
        // throw.
        if ((BitmapDrawable) getDrawable() == null
                || ((BitmapDrawable) getDrawable()).getBitmap() == null) {
            return;
        }
        Bitmap firstBitmap= ((BitmapDrawable) getDrawable()).getBitmap();
        if (firstBitmap == null || secondBitmap == null) {
            return;
        }
        // Drawn at the origin without scaling, on top of what super.onDraw drew.
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        revealPath.reset();

        // The path runs from the divider to the right edge. For width 400 at 25 percent, the
        // divider sits at x=100 and the second bitmap covers 100 to 400.
        revealPath.moveTo(canvas.getWidth() * percentage, 0);
        revealPath.lineTo(canvas.getWidth() * percentage, canvas.getHeight());
        revealPath.lineTo(canvas.getWidth(), canvas.getHeight());
        revealPath.lineTo(canvas.getWidth(), 0);
        revealPath.close();
        canvas.drawPath(revealPath, revealPaint);
        // Clipping to the same path limits the second bitmap to the area right of the divider.
        canvas.clipPath(revealPath);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
    }
    public void setPercentage(int percentage) {
        // Values above 100 become 100, so 150 gives 1.0. Other values are divided as given.
        this.percentage = (percentage > 100 ? 100 : percentage) / 100F;
        invalidate();
    }

    public void setSecondBitmap(Bitmap secondBitmap, int width, int height) {
        // Scaled to the given width and height without filtering before being kept for onDraw.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(secondBitmap, width, height, false);
        this.secondBitmap = scaledBitmap;
    }

    public void setSecondBitmap(Bitmap secondBitmap) {
        // Kept at its own pixel size, which decides how far it reaches from the origin.
        this.secondBitmap = secondBitmap;
    }
}
