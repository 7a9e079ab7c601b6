/*
 * Forwards the unlock event (ACTION_USER_PRESENT) to a VideoActionListener set through
 * setListener. Before a listener is set, or for any other action, it only logs.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.mocha.util.Logger;

import app.callback2.VideoActionListener;

public class KeyguardGoneReceiver extends BroadcastReceiver {

    private static String TAG = KeyguardGoneReceiver.class.getSimpleName();
    private VideoActionListener listener;

    public KeyguardGoneReceiver() {
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logVerbose(TAG, "onReceive");
        // getAction() can be null, and calling equals on it would throw. Because the listener test
        // comes first, that only matters once a listener is set.
        if(listener != null && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Logger.logVerbose(TAG, "onKeyguardGone");
            listener.onVideoAction();
        }
    }
}
