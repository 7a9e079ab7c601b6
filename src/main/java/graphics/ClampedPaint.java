/*
 * Extends Android Paint so that alpha values outside 0..255 are clamped instead of passed on.
 * Constructors optionally set flags and a Porter-Duff transfer mode, and setting text locales has
 * no effect.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class ClampedPaint extends Paint {
    /**
     * Overridden with an empty body, so a locale list given to this paint is dropped and the paint
     * keeps its current locales.
     */
    @Override // android.graphics.Paint
    public void setTextLocales(LocaleList locales) {
    }

    public ClampedPaint() {
    }

    public ClampedPaint(int flags) {
        super(flags);
    }

    public ClampedPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override // android.graphics.Paint
    public void setAlpha(int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // older platforms: write the clamped alpha into the color's top byte
            int color = getColor();
            // Example: alpha 300 clamps to 255 and color 0x80112233 becomes 0xFF112233; the
            // 0xffffff mask keeps the RGB bits unchanged.
            setColor((color & 0xffffff) | (MathUtils.clamp(alpha, 0, 255) << 24));
            return;
        }
        // From API 30 on, the platform setter receives the clamped value; for example, -5 becomes
        // 0.
        super.setAlpha(MathUtils.clamp(alpha, 0, 255));
    }
}
