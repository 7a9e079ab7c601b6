// Stand-in for android-image-cropper (com.theartofdev.edmodo.cropper), which no registry here
// serves: a view that shows an image, draws a crop window over it that a finger drags, and crops
// the bitmap to that window. Only the members the project calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The view here is an ImageView subclass, so ImageView methods act on it directly, whereas the
 * library's view is a FrameLayout holding its own image and overlay views.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped bitmap, or the error that stopped it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF window = new RectF();      // crop window, in view coordinates
    private final RectF imageBounds = new RectF(); // where the bitmap is drawn, in view coordinates
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;
    private int minCropWidth;
    private int minCropHeight;
    private int maxZoom = 4;
    private float lastX;
    private float lastY;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /** The smallest crop result, in bitmap pixels. */
    public void setMinCropResultSize(int minWidth, int minHeight) {
        this.minCropWidth = minWidth;
        this.minCropHeight = minHeight;
    }

    /** How far a fitted image may be magnified; the crop window never gets smaller than the image over this. */
    public void setMaxZoom(int maxZoom) {
        this.maxZoom = Math.max(1, maxZoom);
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /**
     * Setting the ratio does not turn the fixed ratio on in this stub, unlike the library, where
     * this call also makes the ratio fixed.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        resetWindow();
    }

    /** Decodes the image off the main thread, shows it, then reports to the listener. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            // The whole image is decoded at full size and its EXIF orientation is not applied,
            // unlike the library, which samples large images down and rotates them.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
                if (decoded == null) error = new IllegalArgumentException("Cannot decode image: " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            MAIN.post(() -> {
                if (result != null) {
                    bitmap = result;
                    setImageBitmap(result);
                    resetWindow();
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /** Crops the bitmap to the window off the main thread; the result goes to the listener. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF crop = windowInBitmap();
        new Thread(() -> {
            CropResult result;
            if (source == null || crop == null) {
                result = new CropResult(null, new IllegalStateException("No image to crop"));
            } else {
                try {
                    int left = Math.max(0, Math.round(crop.left));
                    int top = Math.max(0, Math.round(crop.top));
                    int width = Math.min(source.getWidth() - left, Math.max(1, Math.round(crop.width())));
                    int height = Math.min(source.getHeight() - top, Math.max(1, Math.round(crop.height())));
                    result = new CropResult(Bitmap.createBitmap(source, left, top, width, height), null);
                } catch (Exception e) {
                    result = new CropResult(null, e);
                }
            }
            final CropResult done = result;
            MAIN.post(() -> {
                if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, done);
            });
        }).start();
    }

    /** The image matrix is set during layout, so the window is placed after it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || window.isEmpty()) resetWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || window.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        if (cropShape == CropShape.OVAL) canvas.drawOval(window, framePaint);
        else canvas.drawRect(window, framePaint);
    }

    /** A drag moves the crop window inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag only moves the window. Its edges and corners cannot be dragged to resize it, as
        // they can in the library.
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                dx = Math.max(imageBounds.left - window.left, Math.min(imageBounds.right - window.right, dx));
                dy = Math.max(imageBounds.top - window.top, Math.min(imageBounds.bottom - window.bottom, dy));
                window.offset(dx, dy);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Centres a window of 80% of the shown image, in the aspect ratio when it is fixed. */
    private void resetWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            window.setEmpty();
            return;
        }
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        float w = imageBounds.width() * 0.8f;
        float h = imageBounds.height() * 0.8f;
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        float scale = imageBounds.width() / bitmap.getWidth();
        float minW = Math.max(minCropWidth * scale, imageBounds.width() / maxZoom);
        float minH = Math.max(minCropHeight * scale, imageBounds.height() / maxZoom);
        w = Math.min(imageBounds.width(), Math.max(w, minW));
        h = Math.min(imageBounds.height(), Math.max(h, minH));
        float cx = imageBounds.centerX();
        float cy = imageBounds.centerY();
        window.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    /** The crop window mapped back onto the bitmap's pixels. */
    private RectF windowInBitmap() {
        if (bitmap == null || window.isEmpty()) {
            return bitmap == null ? null : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Matrix inverse = new Matrix();
        Matrix shown = new Matrix(getImageMatrix());
        shown.postTranslate(getPaddingLeft(), getPaddingTop());
        if (!shown.invert(inverse)) return null;
        RectF out = new RectF(window);
        inverse.mapRect(out);
        return out;
    }
}
