/*
 * Background job service that keeps the controller's PresenceManager connection authenticated by
 * connecting with the account's token. onHandleWork sets up notifications and receivers, then
 * reconnectIfForeground either calls connect or starts a DataLoadWaiter thread that polls until
 * the controller's data is ready. connect and connectByToken lead to connectWhenDataLoaded, which
 * checks network, revision, account and the static reconnecting flag before it starts a daemon
 * thread that calls connectWithToken. That thread then runs autoReconnect, which retries through
 * connectByToken until the connection is authenticated or the retry count reaches 6. connect,
 * connectByToken and connectWhenDataLoaded are synchronized on the service.
 */
package com.jalrolix.mocha.app;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import response.PresenceManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.broadcast.HeadsetPlugReceiver;
import com.jalrolix.mocha.broadcast.NetworkReceiver;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

/**
 * Job service that connects to the chat server and reconnects once the app data is loaded.
 */
public class IMServiceNew extends JobIntentService {
    private static IMServiceNew instance;
    long[] retryDelays = {300, 200, 100, 10};
    long[] noDelays = {0, 0, 0, 0};
    private NotificationManager notificationManager;
    private Bitmap largeIcon;
    private ApplicationController controller;
    private int smallIconRes;
    private AccountBusiness accountInfo;
    private PresenceManager connection;
    private boolean autoReconnect = true;
    private LocalBinder binder = new LocalBinder();
    private int avatarSize;
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Counts consecutive autoReconnect checks that find no authenticated connection; reset to 0 as
     * soon as one finds it authenticated.
     */
    private int retryCount = 0;
    private int lastState = -1;
    private NetworkReceiver networkReceiver;

    /**
     * Static and volatile so every instance and thread sees one flag, true from just before a
     * connect thread starts until connectWithToken returns.
     */
    private static volatile boolean reconnecting = false;
    /**
     * Holds only a running DataLoadWaiter; null means none is running, and the waiter clears it
     * itself before it connects.
     */
    private Thread reconnectThread;

    private void reconnectIfForeground() {
        // Both conditions are needed for an immediate connect; otherwise the waiter connects once
        // data is ready, without checking the background state again.
        if (!controller.getPresenceBusiness().isInBackground() && controller.isDataReady()) {
            AppLogger.printLog("IMService", "app is foreground --> call reconnect ");
            connect();
        } else {
            AppLogger.printLog("IMService", "app is background --> not reconnect: " + (controller.getPresenceBusiness().isInBackground()) + " isDataReady: " + (controller.isDataReady()));
            // The null check avoids starting a second waiter while one is still polling.
            if (reconnectThread == null) {
                reconnectThread = new DataLoadWaiter();
                reconnectThread.setDaemon(true);
                reconnectThread.start();
            }
        }
    }

    private void autoReconnect(boolean checkNetworkState) {
        // controller is set in onHandleWork or onStartCommand; before that there is nothing to
        // reconnect through.
        if (controller == null) return;
        connection = controller.getXmppConnection();
        accountInfo = controller.getAccountBusiness();
        // Connection and account are fetched from the controller again on each call, not reused
        // from the last one.
        if (connection != null && connection.isAuthenticated()) {
            retryCount = 0;
            return;
        } else {
            retryCount = retryCount + 1;
        }
        // retryCount is incremented before this test, so retries happen at counts 1 through 5, and
        // the check at count 6 stops. Only an authenticated check resets the count.
        if (accountInfo.isValidRevision() && retryCount < 6) {
            if (connection != null && !connection.isAuthenticated()) {
                try {
                    // A short pause before connecting again; an interruption is only logged and
                    // the retry still goes ahead.
                    Thread.sleep(100L);
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable("IMService", "Exception", e);

                }
                AppLogger.logConditional("IMService", "AutoReconnect reconnect : " + retryCount, true);
                connectByToken(checkNetworkState);
            }
        }
    }

    /**
     * Starts a daemon thread that connects by token when the network, revision and account are
     * valid and no reconnect is already running.
     *
     * @param checkNetworkState whether an unavailable network cancels the connection
     */
    private synchronized void connectWhenDataLoaded(final boolean checkNetworkState) {
        AppLogger.logConditional("IMService", "connectByTokenWhenDataLoaded: " + NetworkHelper.isNetworkAvailable(controller), true);
        connection = controller.getXmppConnection();
        accountInfo = controller.getAccountBusiness();

        // Each failed check only logs and returns. With checkNetworkState false, an offline device
        // still gets a connect attempt.
        if (checkNetworkState && !NetworkHelper.isNetworkAvailable(controller)) {
            AppLogger.logConditional("IMService", "network not available --> not reconnect", true);
            return;
        }
        if (!accountInfo.isValidRevision() || connection == null) {
            AppLogger.logConditional("IMService", "revision not valid --> not reconnect: " + (connection == null), true);
            return;
        } else if (!accountInfo.isValidAccount()) {
            AppLogger.logConditional("IMService", "account not valid --> not reconnect", true);
            return;
        }
        // Blocks a second connect thread while one is in flight, and skips the work once the
        // connection is authenticated.
        if (reconnecting || connection.isAuthenticated()) {
            AppLogger.logConditional("IMService", "not connectByTokenWhenDataLoaded because  isReconnectThreadRunning: " + reconnecting + " isAuthenticated: " + (connection.isAuthenticated()), true);
            return;
        }
        // This local shadows the reconnectThread field, which only ever holds a DataLoadWaiter;
        // the connect thread is not stored anywhere.
        Thread reconnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A background priority, so the connect work yields to the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                long startTime = System.currentTimeMillis();
                AppLogger.printLog("IMService", "[] Start A thread call connectByToken ");
                if (connection != null) {
                    PresenceManager.prepareConnection();
                    connection.connectWithToken(controller, accountInfo.getJidNumber(), accountInfo.getToken(),
                            accountInfo.getSecret(), accountInfo.getDeviceInfo().getDeviceId());
                    AppLogger.printLog("IMService", "[] End the thread call connectByToken take " + (System.currentTimeMillis() - startTime) + " ms");
                }
                // Cleared before autoReconnect so that its retry can pass the reconnecting check
                // in connectWhenDataLoaded.
                reconnecting = false;
                autoReconnect(checkNetworkState);
            }
        });
        reconnectThread.setDaemon(true);
        // Set before start, under the method's lock, so a later call already sees the flag while
        // the thread is starting.
        reconnecting = true;
        reconnectThread.start();
    }

    private void registerHeadsetReceiver() {
        // onHandleWork runs once per enqueued work item, so without this guard the receiver would
        // be registered again each time.
        if (headsetReceiver != null) return;
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : HeadsetPlugReceiver.getActions()) {
            filter.addAction(action);
        }
        ListUtils.registerReceiverCompat(this, headsetReceiver, filter);
    }

    private static synchronized void setInstance(IMServiceNew instance) {
        IMServiceNew.instance = instance;
    }

    private void registerNetworkReceiver() {
        // Registered only when DeviceHelper.needsNetworkReceiver says so and no receiver is held
        // yet.
        if (DeviceHelper.needsNetworkReceiver() && networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            ListUtils.registerReceiverCompat(this, networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterNetworkReceiver() {
        // Mirrors the condition in registerNetworkReceiver; the null check covers the case where
        // no work item ever registered one.
        if (!DeviceHelper.needsNetworkReceiver()) return;
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    public void cancelNotification(int id) {
        // notificationManager is set in onHandleWork, so calls made before any work, such as an
        // early onDestroy, do nothing.
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    public synchronized void connect() {
        // Always checks the network state; autoReconnect passes its own flag to connectByToken
        // instead.
        connectByToken(true);
    }


    /**
     * Connects by token when the account is valid. If the data is not loaded yet, a waiting
     * thread is started that connects once the data is ready.
     *
     * @param auto whether the network state is checked before connecting
     */
    public synchronized void connectByToken(boolean auto) {
        AppLogger.logConditional("IMService", "connectByToken", true);
        // Stored so that a DataLoadWaiter started now, or one still waiting, later connects with
        // this value.
        this.autoReconnect = auto;
        // A null AccountBusiness does not stop the call here; only an account reported invalid
        // does.
        if (controller.getAccountBusiness() != null
                && !controller.getAccountBusiness().isValidAccount()) {
            AppLogger.logConditional("IMService", "connectByToken  !isValidAccount", true);
            return;
        }
        if (!controller.isDataReady()) {
            AppLogger.logConditional("IMService", "connectByToken  !isDataReady", true);
            if (reconnectThread == null) {
                reconnectThread = new DataLoadWaiter();
                reconnectThread.setDaemon(true);
                reconnectThread.start();
            }
        } else {
            connectWhenDataLoaded(auto);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Runs on the JobIntentService worker thread for each work item, so the setup below,
        // including the icon decode, is repeated per item.
        AppLogger.logConditional("IMService", "IMService onCreate", true);
        registerNetworkReceiver();
        long startTime = System.currentTimeMillis();
        controller = (ApplicationController) getApplication();
        controller.logNotificationError("IMService onCreate");
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        cancelNotification(7472);
        // Connecting starts only after controller and notificationManager are set, because the
        // connect path and cancelNotification read them.
        reconnectIfForeground();
        largeIcon = BitmapFactory.decodeResource(controller.getResources(), R.drawable.mocha_default_avatar_threadchat);
        smallIconRes = R.drawable.ic_launcher_music;
        avatarSize = (int) controller.getResources().getDimension(R.dimen.avatar_small_size);
        registerHeadsetReceiver();
        // Set at the end of each handled work item and cleared in onDestroy.
        setInstance(this);

        AppLogger.printLog("IMService", "[] create service take " + (System.currentTimeMillis() - startTime) + " ms");
    }


    @Override
    public void onDestroy() {
        AppLogger.logConditional("IMService", "IMService onDestroy", true);
        if (controller != null) {
            controller.logNotificationError("IMService onDestroy");
        }
        // Called outside the controller check because cancelNotification handles a missing
        // notificationManager itself.
        cancelNotification(2147483646);
        cancelNotification(7472);

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        unregisterNetworkReceiver();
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

        // controller may not have been set by onHandleWork yet, so it is assigned here if needed.
        if (controller == null) {
            controller = (ApplicationController) getApplication();
        }
        controller.getSessionManager().handleNotificationAction(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
    }

    private class DataLoadWaiter extends Thread {

        @Override
        public void run() {
            AppLogger.printLog("IMService", "[] waiting for LoadData");
            // Polls every 150 ms; an interrupt is logged and the loop keeps waiting, so the thread
            // ends only once the data is ready.
            while (!controller.isDataReady()) {
                try {
                    Thread.sleep(150L);
                } catch (InterruptedException e) {
                    AppLogger.logErrorWithThrowable("IMService", "Exception", e);
                }
            }
            // Cleared first so that connectByToken or reconnectIfForeground can start a new waiter
            // after this one.
            reconnectThread = null;
            // Takes the service's lock, because connectWhenDataLoaded is synchronized on the outer
            // instance.
            connectWhenDataLoaded(autoReconnect);
        }
    }
}
