/*
 * A Glide transformation that draws the source through a clamped bitmap shader onto a pooled
 * ARGB_8888 bitmap of the same size. Only a rounded rectangle, inset by margin on every side, is
 * filled, so the area outside it is not painted. Position chooses which corners get the radius.
 * equals, hashCode and the disk cache key are all built from radius, margin and position, so
 * instances with the same three values share Glide's cached results.
 */
package cm;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of an image with the given radius, inset by the given margin. With a
 * position only the corner(s) named are rounded; without one all four are.
 */
public class PositionedCrop extends BitmapTransformation {
    private static final String ID = "cm.PositionedCrop";

    public enum Position {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP
    }

    private final int radius;
    private final int margin;
    private final Position position;

    public PositionedCrop(int radius, int margin) {
        this(radius, margin, Position.ALL);
    }

    public PositionedCrop(int radius, int margin, Position position) {
        this.radius = radius;
        this.margin = margin;
        // A null position is stored as ALL, so position is never null and hashCode can always take
        // its ordinal.
        this.position = position == null ? Position.ALL : position;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's own size; outWidth and outHeight play no part in it.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 200x100 source with margin 8 gives the rectangle from (8,8) to (192,92).
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float tl = 0, tr = 0, br = 0, bl = 0;
        switch (position) {
            case TOP_LEFT: tl = r; break;
            case TOP_RIGHT: tr = r; break;
            case BOTTOM_LEFT: bl = r; break;
            case BOTTOM_RIGHT: br = r; break;
            case TOP: tl = r; tr = r; break;
            default: tl = r; tr = r; br = r; bl = r; break;
        }
        Path path = new Path();
        // The radii array holds x,y pairs clockwise from the top-left corner: top-left, top-right,
        // bottom-right, bottom-left. A radius of 0 leaves that corner square, and TOP rounds both
        // upper corners.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PositionedCrop)) return false;
        PositionedCrop other = (PositionedCrop) o;
        return other.radius == radius && other.margin == margin && other.position == position;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + radius * 1000 + margin * 10) * 31 + position.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string carries the same three values that equals compares, so changing the
        // radius, the margin or the position gives a separate disk cache entry.
        messageDigest.update((ID + radius + "," + margin + "," + position).getBytes(Charset.forName("UTF-8")));
    }
}
