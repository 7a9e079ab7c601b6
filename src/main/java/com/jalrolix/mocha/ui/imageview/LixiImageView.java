/*
 * Fills the view with a rounded-corner bitmap made by repeating a drawable texture to the size of
 * the parent layout. Each measure pass posts a lookup of the parent, and that lookup posts a size
 * check. A background task starts only when the parent size is nonzero and differs from the last
 * one. The task tiles the texture, masks the corners and passes the result back on the main
 * thread. There the bitmap is set as the image only if the view is still marked attached.
 */
package com.jalrolix.mocha.ui.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.AppLogger;

public class LixiImageView extends AppCompatImageView {

    private static final String TAG = "LixiImageView";
    /**
     * Parent size of the last render that was started. updateBackground compares against it so
     * repeated measure passes don't render the same size again.
     */
    private int lastHeight;
    private int lastWidth;
    /**
     * Filled by getParentLayout before updateBackground reads it.
     */
    private ViewGroup parentLayout;
    /**
     * Set true at construction and false in finalize. The task checks it before applying its
     * bitmap.
     */
    private boolean attached;
    /**
     * Shared by every instance. Each construction overwrites it from the same dimension resource,
     * and the background task reads it when rounding.
     */
    public static int cornerRadius;

    public LixiImageView(Context context) {
        super(context);
        init(context);
    }


    public LixiImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LixiImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    static String getLogTag() {
        return TAG;
    }

    private void init(Context context) {
        attached = true;
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_bubble_chat);
    }


    private void updateBackground() {
        try {
            int height = parentLayout.getHeight();
            int width = parentLayout.getWidth();
            // A parent that has not been laid out yet reports 0, so nothing renders until a later
            // pass sees a real size.
            if (height <= 0 || width <= 0) {
                return;
            }
            // Regenerate when either dimension differs from the last rendered size
            if (height != lastHeight || width != lastWidth) {
                // Stored before the task runs. A second call with the same size, say 300x200,
                // while the first render is still running starts no duplicate.
                lastHeight = height;
                lastWidth = width;
                // Height comes before width here, matching the order of the task constructor's
                // parameters.
                new TiledRoundBitmapTask(this.getResources(), lastHeight, lastWidth).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getParentLayout() {
        try {
            // Throws if the parent is absent or isn't a ViewGroup. The catch prints the error and
            // no render starts.
            parentLayout = (ViewGroup) getParent();
            // Posting defers the size read until messages already queued, such as the pending
            // layout, have run.
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateBackground();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        attached = false;
        super.finalize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLogger.logDebug(TAG, "onMeasure");
        // Runs after this measure pass. Every measure re-checks the parent, but updateBackground
        // skips sizes that haven't changed.
        post(new Runnable() {
            @Override
            public void run() {
                getParentLayout();
            }
        });
    }

    /**
     * Renders off the main thread and delivers the bitmap back through onPostExecute.
     */
    private class TiledRoundBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        private Resources resources;
        private int height;
        private int width;

        TiledRoundBitmapTask(Resources res, int height, int width) {
            this.resources = res;
            this.height = height;
            this.width = width;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return createTiledBitmap(voids);
        }

        protected Bitmap createTiledBitmap(Void... params) {
            try {
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                Bitmap texture = BitmapFactory.decodeResource(resources, R.drawable.bg_repeat_lixi_new);
                int textureWidth = texture.getWidth();
                int textureHeight = texture.getHeight();
                // Each count adds one so a partial tile covers the far edge. For example, width
                // 500 with a texture 120 wide gives 5 horizontal tiles, and the fifth is clipped
                // at the bitmap edge.
                int nbRows = ((width) / textureWidth + 1);
                int nbCols = (height / textureHeight + 1);
                Paint mPaint = new Paint();
                mPaint.setColor(Color.RED);
                // Tile the texture over the whole bitmap
                for (int y = 0; y < nbRows; y++) {
                    for (int x = 0; x < nbCols; x++) {
                        // The outer index, whose count comes from width, sets the horizontal
                        // offset. The inner index sets the vertical offset.
                        canvas.drawBitmap(texture, (y * textureWidth), (x * textureHeight), mPaint);
                    }
                }
                // The texture is no longer needed once it has been drawn into bmp.
                texture.recycle();
               return roundCorners(bmp, cornerRadius);
            } catch (Exception e) {
                // Any failure, such as a texture that can't be decoded, ends here and yields null,
                // which applyBitmap ignores.
                AppLogger.logErrorWithThrowable(getLogTag(), "Exception", e);
            }
            return null;
        }

       Bitmap roundCorners(Bitmap source, int cornerRadius) {
            Bitmap outBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            Paint paint = new Paint();

            Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);

            // Starts from a fully transparent canvas so pixels outside the rounded rectangle stay
            // clear.
            canvas.drawARGB(0, 0, 0, 0);
            // The mask color only needs to be opaque, because SRC_IN keeps the source's own
            // colors.
            paint.setColor(Color.RED);

            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // SRC_IN keeps source pixels only where the rounded mask was drawn, which leaves the
            // corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);

            return outBitmap;
        }

        protected void applyBitmap(Bitmap result) {
            super.onPostExecute(result);
            try {
                // Skips the result when finalize has marked the view detached or when rendering
                // returned null. Exceptions from setting the image are ignored.
                if (attached) {
                    if (result != null) {
                        LixiImageView.this.setImageBitmap(result);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyBitmap(result);
        }
    }
}
