package utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The device's power state, for choosing how often the connection is pinged.
 */
public final class PowerUtils {

    private PowerUtils() {
    }

    /** True while the device is plugged in (charging from AC, USB or wireless). */
    public static boolean isPowerMode(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return false;
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return plugged != 0;
    }
}
