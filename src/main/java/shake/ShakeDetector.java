package shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registered on the accelerometer: counts shakes (a jolt stronger than SHAKE_THRESHOLD_GRAVITY,
 * at least SHAKE_SLOP_MS after the previous one) and tells the listener the count so far. The
 * count starts again after SHAKE_RESET_MS without a shake.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_MS = 500;
    private static final int SHAKE_RESET_MS = 3000;

    public interface ShakeListener {
        void onShakeEvent(int count);
    }

    private ShakeListener listener;
    private long shakeTimestamp;
    private int shakeCount;

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null || event.values.length < 3) return;
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return;
        long now = System.currentTimeMillis();
        if (shakeTimestamp + SHAKE_SLOP_MS > now) return;
        if (shakeTimestamp + SHAKE_RESET_MS < now) shakeCount = 0;
        shakeTimestamp = now;
        shakeCount++;
        listener.onShakeEvent(shakeCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
