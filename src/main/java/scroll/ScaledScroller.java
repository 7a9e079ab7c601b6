/*
 * A Scroller whose five-argument startScroll multiplies each requested duration by a settable
 * factor, which defaults to 1.0.
 */
package scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double scale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: 250 ms at scale 2.0 gives 500, and 333 at 0.5 gives
        // 166.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
