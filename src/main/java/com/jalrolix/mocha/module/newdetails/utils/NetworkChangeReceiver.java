package com.jalrolix.mocha.module.newdetails.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * Tells a news or video detail screen when the connection comes or goes. It registers itself for
 * connectivity changes when made, and stays registered until unregister().
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }

    /** The same callback under the name the MelvaRex screen uses. */
    public interface NetworkCallback extends NetworkChangeListener {
    }

    /** The same callback under the name the news screen uses. */
    public interface OnNetworkChangeListener extends NetworkChangeListener {
    }

    private final Context context;
    private NetworkChangeListener listener;
    private Boolean lastConnected;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
        this.context = ApplicationController.getInstance();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected(context);
        // The sticky broadcast delivered on registration repeats the current state; only a change
        // is reported.
        if (lastConnected != null && lastConnected == connected) return;
        boolean first = lastConnected == null;
        lastConnected = connected;
        if (!first && listener != null) {
            listener.onNetworkChanged(connected);
        }
    }

    public void unregister() {
        listener = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
