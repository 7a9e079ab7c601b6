/*
 * Clears the message notification thread whose id arrives in the "id" extra, but only once the
 * application reports its data ready. A missing id (-1) ends the broadcast early.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.MessageNotifier;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

/**
 * broadcast receiver to remove specific notifications
 */
public class DeleteNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = DeleteNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null for an intent with no extras at all, which throws here before
        // the -1 check is reached.
        int notifyID = intent.getExtras().getInt("id", -1);
        Logger.logDebug(TAG, "onReceive: " + notifyID);
        if (notifyID == -1) {
            return;
        }
        ApplicationController applicationContext = (ApplicationController) context.getApplicationContext();
        // If data is not ready, the request is dropped, not queued for later.
        if (applicationContext.isDataReady()) {
            MessageNotifier.getInstance(applicationContext).clearThreadById(notifyID);
        }
    }

}
