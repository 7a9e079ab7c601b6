/*
 * Draws a Drawable as a sticker whose size starts at the drawable's intrinsic size and can be
 * changed through setters. The draw method uses the cached bounds rather than the current size, so
 * updateBounds must run after a size change.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class DrawableSticker extends StickerItem {
    private Drawable drawable;
    private int intrinsicHeight;
    private int intrinsicWidth;
    private Rect bounds;

    public  DrawableSticker(Context context, Drawable drawable){
        super(context);
        this.drawable = drawable;
        this.matrix = new Matrix();
        this.intrinsicWidth = drawable.getIntrinsicWidth();
        this.intrinsicHeight = drawable.getIntrinsicHeight();
        this.visible = false;
        // Built last because it reads the width and height just set; an intrinsic size of -1
        // yields an inverted rect.
        this.bounds = new Rect(0,0,getWidth(),getHeight());
    }



    @Override
    public void setWidth(int width) {
        // Changes only the stored width; bounds keep the old size until updateBounds.
        this.intrinsicWidth = width;
    }

    @Override
    public void updateBounds() {
        bounds = new Rect(0,0,getWidth(),getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.setBounds(bounds);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setHeight(int height) {
        intrinsicHeight = height;
    }
}
