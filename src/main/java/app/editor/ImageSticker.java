/*
 * Draws a bitmap sticker stretched into a width × height box chosen by the caller, not taken from
 * the bitmap. While the bitmap is null, a placeholder loaded from a colour resource is drawn in
 * the same box. Two string slots travel with the sticker: text doubles as the image URL and
 * secondaryText as the local path, so each pair of accessors reads and writes one field.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ImageSticker extends StickerItem {
    private Bitmap bitmap;
    private Drawable placeholderDrawable;
    private Rect bounds;
    private Paint paint;

    private int width;
    private int height;

    private String text, secondaryText;

    public  ImageSticker(Context context, Bitmap bitmap, int width, int height){
        super(context);
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.width = width;
        this.height = height;
        this.visible = false;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.bounds = new Rect(0,0,getWidth(),getHeight());
    }

    @Override
    public void setWidth(int width) {
        // Changes only the stored width; call updateBounds before the next draw or the old box is
        // used.
        this.width = width;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getText() {
        return text;
    }

    public void setBitmap(Bitmap bitmap) {
        // Passing null switches draw back to the placeholder.
        this.bitmap = bitmap;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The uploaded image's URL, kept in the text slot; empty until the image is uploaded. */
    public String getImageUrl() {
        return text;
    }

    public void setImageUrl(String imageUrl) {
        // Same field as setText: calling either replaces the value the other set.
        this.text = imageUrl;
    }

    /** The picked image's file on the device, kept in the secondary text slot. */
    public String getLocalPath() {
        return secondaryText;
    }

    public void setLocalPath(String localPath) {
        this.secondaryText = localPath;
    }

    @Override
    public void updateBounds() {
        bounds = new Rect(0,0,getWidth(),getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);

        if(bitmap ==null){
            // no bitmap yet: draw the placeholder instead
            if(placeholderDrawable ==null){
                // Loaded on the first draw without a bitmap and reused afterwards.
                placeholderDrawable = ContextCompat.getDrawable(getContext(), com.halotel.superapp.R.color.bg_guest_book_item);
            }
            placeholderDrawable.setBounds(bounds);
            placeholderDrawable.draw(canvas);
        }else{
            // A null source rect scales the whole bitmap into bounds, so the aspect ratio is not
            // kept when it differs from width × height.
            canvas.drawBitmap(this.bitmap,null, bounds, paint);
        }

        canvas.restore();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }
}
