/*
 * Relays screen-off and screen-on broadcasts to a TransitionListener set through setListener. With
 * no listener, or for any other action, it does nothing.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback2.TransitionListener;

public class ScreenStateReceiver extends BroadcastReceiver {

    private TransitionListener listener;
    public ScreenStateReceiver() {
    }

    public void setListener(TransitionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            // getAction() is dereferenced directly, so a broadcast without an action throws here
            // once a listener is set.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                listener.onScreenOff();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                listener.onScreenOn();
            }
        }
    }
}
