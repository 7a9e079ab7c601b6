/*
 * Base click listener that filters out rapid repeats before handing a click to onDebouncedClick.
 */
package app.callback2;

import android.os.SystemClock;
import android.view.View;

/** Drops clicks that come within 800 ms of the previous click. */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long diff = now - lastClickTime;
        // The time is stored before the check, so dropped clicks also restart the window: taps at
        // 0, 500 and 1000 ms deliver only the first.
        lastClickTime = now;
        if (diff < 800) {
            return;
        }
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
