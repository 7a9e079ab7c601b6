/*
 * Turns wired and Bluetooth headset broadcasts into one state number and reports plug events to
 * the friend business. Each of the three actions carries its state under a different extra key, so
 * the matching branch reads its own key and any other action keeps -1. State 0 means unplugged and
 * also resumes a running session; states 1 and 2 both report plugged.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

/**
 * broadcast receiver for headset states
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = HeadsetPlugReceiver.class.getSimpleName();
    /**
     * onReceive matches actions by index, so the order here matters. getActions returns this same
     * array, so a caller that changes it also changes what onReceive recognises.
     */
    protected final static String[] HEADSET_ACTIONS = {Intent.ACTION_HEADSET_PLUG,
            "android.bluetooth.headset.action.STATE_CHANGED",
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"};
    private ApplicationController application;

    public HeadsetPlugReceiver() {
    }

    public static String[] getActions() {
        return HEADSET_ACTIONS;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        application = (ApplicationController) context.getApplicationContext();
        // -1 falls through to default, so an unknown action or a missing extra only logs.
        int state = -1;

        if (action.equals(HEADSET_ACTIONS[0])) {
            state = intent.getIntExtra("state", state);
        } else if (action.equals(HEADSET_ACTIONS[1])) {
            state = intent.getIntExtra("android.bluetooth.headset.extra.STATE", state);
        } else if (action.equals(HEADSET_ACTIONS[2])) {
            state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", state);
        }

        // For the Bluetooth profile action the extra holds BluetoothProfile states, where 1 is
        // connecting and 2 connected. A connecting headset therefore takes the wired branch, and 3
        // (disconnecting) only logs.
        switch (state) {
            case 0:
                Logger.logDebug(TAG, "Headset is unplugged");
                if (application.getSessionManager() != null &&
                        application.getSessionManager().isRunning()) {
                    application.getSessionManager().resume();
                }
                application.getFriendBusiness().onHeadsetPlug(false);
                break;
            case 1:
                Logger.logDebug(TAG, "Headset is plugged wire");
                application.getFriendBusiness().onHeadsetPlug(true);
                break;
            case 2:
                Logger.logDebug(TAG, "Headset is plugged bluetooth");
                application.getFriendBusiness().onHeadsetPlug(true);
                break;
            default:
                Logger.logDebug(TAG, "I have no idea what the Headset state is");
        }
    }
}
