package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Draws a group's avatar from its members' avatars: one fills the square, two stand side by
 * side, three put one on the left and two on the right, four fill the quarters. The pieces are
 * kept apart by a gap (a share of the size) and the whole is cut to a circle.
 */
public final class GroupAvatarRenderer {
    private GroupAvatarRenderer() {
    }

    public static Bitmap createGroupBitmap(Context context, int size, ArrayList<Bitmap> images, int count, float gapRatio) {
        if (size <= 0 || images == null || images.isEmpty()) {
            return null;
        }
        int pieces = Math.max(1, Math.min(Math.min(count, images.size()), 4));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float gap = size * gapRatio / 4f;
        float half = size / 2f;
        RectF[] slots;
        switch (pieces) {
            case 1:
                slots = new RectF[]{new RectF(0, 0, size, size)};
                break;
            case 2:
                slots = new RectF[]{new RectF(0, 0, half - gap, size), new RectF(half + gap, 0, size, size)};
                break;
            case 3:
                slots = new RectF[]{new RectF(0, 0, half - gap, size),
                        new RectF(half + gap, 0, size, half - gap), new RectF(half + gap, half + gap, size, size)};
                break;
            default:
                slots = new RectF[]{new RectF(0, 0, half - gap, half - gap), new RectF(half + gap, 0, size, half - gap),
                        new RectF(0, half + gap, half - gap, size), new RectF(half + gap, half + gap, size, size)};
                break;
        }
        for (int i = 0; i < slots.length; i++) {
            Bitmap image = images.get(i);
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, centerCrop(image, slots[i]), slots[i], paint);
            }
        }
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circle);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleCanvas.drawCircle(half, half, half, maskPaint);
        maskPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        circleCanvas.drawBitmap(result, 0, 0, maskPaint);
        result.recycle();
        return circle;
    }

    /** The part of the image with the slot's shape, taken from its middle. */
    private static Rect centerCrop(Bitmap image, RectF slot) {
        float slotRatio = slot.width() / Math.max(1f, slot.height());
        int w = image.getWidth();
        int h = image.getHeight();
        if ((float) w / h > slotRatio) {
            int cropW = Math.round(h * slotRatio);
            int left = (w - cropW) / 2;
            return new Rect(left, 0, left + cropW, h);
        }
        int cropH = Math.round(w / slotRatio);
        int top = (h - cropH) / 2;
        return new Rect(0, top, w, top + cropH);
    }
}
