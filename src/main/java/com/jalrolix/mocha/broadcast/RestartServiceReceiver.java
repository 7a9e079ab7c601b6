/*
 * Reacts to any broadcast it receives by asking the application to reconnect if needed; the action
 * and extras are not looked at.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

public class RestartServiceReceiver extends BroadcastReceiver {

    private static final String TAG = RestartServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logWarning(TAG, "onReceive");
        ApplicationController application = (ApplicationController) context.getApplicationContext();
        // A null application context stays null through the cast and is skipped here instead of
        // being dereferenced.
        if (application != null) {
            application.reconnectIfNeeded();
        }
    }
}
