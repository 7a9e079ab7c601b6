/*
 * Android service that, while alive, keeps a headset-plug receiver registered and records itself
 * in a static field that isRunning reads. onCreate gets the ApplicationController, logs, cancels a
 * notification and registers the receiver, and only then sets the instance. onDestroy cancels
 * notifications, unregisters the receiver and clears the instance. Start commands pass their
 * intent to the session manager, and binding returns an empty LocalBinder.
 */
package com.jalrolix.mocha.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.jalrolix.mocha.broadcast.HeadsetPlugReceiver;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

public class IMService extends Service {
    private static IMService instance;
    private LocalBinder binder = new LocalBinder();
    private ApplicationController controller;
    private HeadsetPlugReceiver headsetReceiver;

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter takes every action HeadsetPlugReceiver.getActions returns, so one
        // registration covers them all.
        for (String action : HeadsetPlugReceiver.getActions()) {
            filter.addAction(action);
        }
        ListUtils.registerReceiverCompat(this, headsetReceiver, filter);
    }

    private static synchronized void setInstance(IMService instance) {
        IMService.instance = instance;
    }

    /**
     * True from the end of onCreate until onDestroy sets the field back to null.
     */
    public static boolean isRunning() {
        return instance != null;
    }

    public static void stop(Context context) {
        // A null context is ignored rather than throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logConditional("IMService", "IMService onCreate", true);
        // The cast assumes the application object is an ApplicationController; onDestroy and
        // onLowMemory null-check this field because it is set only here.
        controller = (ApplicationController) getApplication();
        long startTime = System.currentTimeMillis();

        controller.logNotificationError("IMService onCreate");
        controller.cancelNotification(7472);

        registerHeadsetReceiver();

        setInstance(this);

        AppLogger.printLog("IMService", "[] create service take " + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public void onDestroy() {
        AppLogger.logConditional("IMService", "IMService onDestroy", true);
        if (controller != null) {
            controller.logNotificationError("IMService onDestroy");
            controller.cancelNotification(2147483646);
            controller.cancelNotification(7472);
        }
        // Guarded so unregisterReceiver is called only for a receiver that onCreate registered.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        setInstance(null);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        AppLogger.logConditional("IMService", "IMService onLowMemory", true);
        if (controller != null) {
            controller.logNotificationError("IMService onLowMemory");
        }
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.printLog("IMService", "IMService onStartCommand");
        controller.getSessionManager().handleNotificationAction(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
    }
}
