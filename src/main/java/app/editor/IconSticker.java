/*
 * Extends the drawable sticker with a filled circle at an (x, y) point, a stored mode integer and
 * forwarding of touch callbacks. drawIcon paints the circle in canvas coordinates, then the
 * drawable through the inherited matrix. Each onAction call passes its view and event unchanged to
 * the listener set by setListener, or is dropped while none is set.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.android.editor.sticker.StickerView;

import listener.FloatingViewController;

public class IconSticker extends DrawableSticker implements FloatingViewController {


    private int mode;

    /**
     * Placeholder only: the constructor overwrites it with the sticker_icon_radius dimension in
     * pixels.
     */
    private float iconRadius = 30f;



    private float iconPadding = 10f;

    /**
     * Circle centre used by drawIcon; it does not move the drawable, which follows the matrix.
     */
    private float x, y;

    private FloatingViewController listener;

    public IconSticker(Context context, Drawable drawable, int mode){
        super(context, drawable);
        this.mode = mode;
        iconRadius = context.getResources().getDimension(DimenIds.sticker_icon_radius);
        new StringBuilder().append("iconRadius: ").append(iconRadius);
    }

    public void drawIcon(Canvas canvas, Paint paint){
        canvas.drawCircle(x, y, iconRadius, paint);
        super.draw(canvas);
    }

    public float getIconRadius() {
        return iconRadius;
    }

    public int getMode() {
        return mode;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setListener(FloatingViewController listener) {
        this.listener = listener;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if(listener !=null){
            listener.onActionDown(stickerView,event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if(listener != null){
            listener.onActionMove(stickerView,event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if(listener !=null){
            listener.onActionUp(stickerView,event);
        }
    }
}
