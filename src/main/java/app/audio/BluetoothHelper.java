/*
 * Keeps one process-wide helper that decides whether call audio goes over Bluetooth SCO. It
 * combines three inputs: whether a call is running, whether a wired headset is plugged in, and
 * whether a Bluetooth headset is connected. start, stop and onHeadsetPlug each update their flag
 * and then call updateRoute. updateRoute turns SCO on or off only when the current state differs
 * from the wanted one.
 */
package app.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * Sends call audio to a Bluetooth headset while a call runs: SCO is started with the call, stopped
 * with it, and left off while a wired headset is plugged in.
 */
public class BluetoothHelper {

    /**
     * Created lazily under the synchronized getInstance; every caller gets the same object and its
     * flags.
     */
    private static BluetoothHelper instance;

    private final AudioManager audioManager;
    private boolean started;
    private boolean wiredHeadsetPlugged;

    private BluetoothHelper(Context context) {
        // The application context is used, so the singleton does not keep the caller's context
        // alive.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context);
        }
        return instance;
    }

    /** True when a Bluetooth headset is connected. */
    public boolean isBluetoothConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    public void start() {
        started = true;
        updateRoute();
    }

    public void stop() {
        started = false;
        updateRoute();
    }

    public void onHeadsetPlug(boolean plugged) {
        wiredHeadsetPlugged = plugged;
        updateRoute();
    }

    private void updateRoute() {
        // Without an audio service there is nothing to route, so the flags change but no audio
        // call is made.
        if (audioManager == null) {
            return;
        }
        // Example: started, no wired headset, headset connected gives true. Plugging in a wired
        // headset makes it false, which turns SCO off.
        boolean useBluetooth = started && !wiredHeadsetPlugged && isBluetoothConnected();
        // Checking the current SCO state first means repeated calls neither restart nor re-stop
        // SCO.
        if (useBluetooth && !audioManager.isBluetoothScoOn()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (!useBluetooth && audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
