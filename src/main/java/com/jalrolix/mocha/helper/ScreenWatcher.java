/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks. The
 * constructor builds a filter for that one action, and setListener stores the listener and creates
 * the inner receiver. setListener must therefore run before register; otherwise register and
 * unregister do nothing. The receiver reads the "reason" extra and calls the listener only for the
 * home-key or recent-apps values. Any other non-null reason is logged and then dropped.
 */
package com.jalrolix.mocha.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

public class ScreenWatcher {
    static final String TAG = "c0";
    private ScreenWatcherListener listener;
    private SystemDialogReceiver receiver;
    private Context context;
    private IntentFilter filter;

    public ScreenWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(ScreenWatcherListener listener) {
        this.listener = listener;
        this.receiver = new SystemDialogReceiver();
    }

    public void register() {
        if (receiver != null) {
            ListUtils.registerReceiver(context, receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so this must pair with an earlier register on the same context.
            context.unregisterReceiver(receiver);
        }
    }

    public interface ScreenWatcherListener {
        void onRecentAppsPressed();

        void onHomeKeyPressed();
    }

    class SystemDialogReceiver extends BroadcastReceiver {

        final String reasonKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String reason;
            // The assignment inside the condition reads the extra only for this action; a
            // broadcast without a reason skips both logging and callbacks.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    && (reason = intent.getStringExtra(reasonKey)) != null) {
                Logger.logInfo(TAG, "action:" + action + ",reason:" + reason);
                if (listener != null) {
                    if (reason.equals(homeKeyReason)) {
                        listener.onHomeKeyPressed();
                    } else if (reason.equals(recentAppsReason)) {
                        listener.onRecentAppsPressed();
                    }
                }
            }
        }
    }
}
