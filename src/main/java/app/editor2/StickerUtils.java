/*
 * Stateless static helpers for the sticker editor: colour conversion between ints and hex strings,
 * angle and coordinate conversion, flip-state and typeface-style codes, rounding, and the bounding
 * box of a vertex array.
 */
package app.editor2;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

public abstract class StickerUtils {

    public static String toHexColor(int color){
        // Drops the alpha byte, so 0x80FF0000 formats as "#FF0000" and the result always has six
        // hex digits.
        color &= 0x00FFFFFF;
        return String.format("#%06X", color);
    }

    // 解析颜色字符串，为空或无效时返回 0
    public static int parseColor(String hcolor){
        // Null, empty and unparseable strings all give 0, which is also the value of fully
        // transparent black.
        if(TextUtils.isEmpty(hcolor))
            return 0;

        try {
            int colorValue = Color.parseColor(hcolor);
            return colorValue;
        }catch (Exception e){
            return 0;
        }
    }

    public static float toDegrees(float rotate){
        float degrees = (float) (rotate * 180f / Math.PI);
        return degrees;
    }

    public static PointF centerToTopLeft(float centerX,float centerY,int width,int height){
        PointF p = new PointF();
        // Integer division truncates the half size: width 5 with centerX 10 gives x 8, not 7.5.
        p.x = centerX - width / 2;
        p.y = centerY - height / 2;
        return p;
    }

    public static int getFlipState(int horizontal,int vertical){
        // State : None(flipH0,flipV0),Horizontal(flipH1,flipV0),Vertical(flipH0,flipV1), Both(flipH1,flipV1)
        if(horizontal == 1){
            if(vertical == 1){
                return 3; // horizontal + vertical
            }else{
                return 1;
            }
        }
        else{
            if(vertical == 1){
                return 2;
            }
            else{
                return 0;
            }
        }
    }

    public static float roundTo(double value,int decimals) {
        if (decimals < 0) {
            throw new IllegalArgumentException();
        }
        // Scales up, rounds to the nearest long, then scales back down: 1.2345 with 2 decimals
        // becomes 123.45, rounds to 123, then gives 1.23.
        long times = (long) Math.pow(10,decimals);
        value *= times;
        return (float) Math.round(value) / times;
    }


    public static RectF boundsOf(float[] vertices){
        RectF rect = new RectF(
                Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Walks x,y pairs, and an odd trailing value is ignored. Each coordinate is rounded to one
        // decimal, so x 1.04 counts as 1.0 and y 4.06 as 4.1.
        for(int i = 1 ;i < vertices.length;i+=2){
            float x = Math.round(vertices[i - 1] * 10f) / 10f;
            float y = Math.round(vertices[i] * 10f) / 10f;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
        }
        // With an empty array the infinite start values stay in place, and sort swaps them,
        // leaving left and top at negative infinity and right and bottom at positive infinity.
        rect.sort();
        return rect;
    }

    /** Typeface style (Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC) from bold and italic flags (0 = off). */
    public static int toTypefaceStyle(int bold, int italic){
        int style = android.graphics.Typeface.NORMAL;
        if (bold != 0) style |= android.graphics.Typeface.BOLD;
        if (italic != 0) style |= android.graphics.Typeface.ITALIC;
        return style;
    }
}
