/*
 * Keeps a repeating wake-up alarm that drives connection upkeep. Each delivery schedules the next
 * alarm under the same id, then checks how long the app has been in the background, and finally
 * asks the presence manager to check its connection. The alarm id travels as an int extra and is
 * also the PendingIntent request code, which keeps alarms with different ids apart. The delay is
 * fixed for two ids; for all others it comes from ping intervals stored in shared preferences,
 * plus a margin. onReceive fills the instance fields before the helpers run.
 */
package com.jalrolix.mocha.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import response.PresenceManager;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.util.Calendar;

import utils.PowerUtils;

/**
 * broadcast receiver for schedule alarm
 */
public class AlarmReceiver extends BroadcastReceiver {

    private final static String TAG = AlarmReceiver.class.getSimpleName();

    /**
     * These fields are assigned on each broadcast, prefs inside getAlarmInterval, rather than in a
     * constructor; the helpers take what they need as parameters.
     */
    private PresenceManager connectionManager;
    private SharedPreferences prefs;
    private ApplicationController application;
    private ApplicationState backgroundStateManager;

    /**
     * check the application state to close connection if needed
     */
    private void checkBackgroundState(final ApplicationState backgroundState,
                                      final PresenceManager connection) {

        // Update background state if needed
        if (backgroundState.getBackgroundTime() == 0) {
            Logger.logVerbose(TAG, "app is on foreground or (background but not set time)");
            // A background time of zero means no start is recorded yet. The first alarm after the
            // app goes to background stamps the time, so the 30-minute window counts from that
            // alarm and not from the moment the app actually switched.
            if (backgroundState.isInBackground()) {
                // just went to background
                Logger.logVerbose(TAG, "app is went to background --> update ");
                backgroundState.setBackgroundTime(System.currentTimeMillis());
            }
        }
        // check to disconnect idle connection (30 minutes in background, 5 minutes without activity)
        else if (TimeHelper.isElapsed(backgroundState.getBackgroundTime(),
                1800000L)
                && TimeHelper.isElapsed(PresenceManager.getLastActivityTime(),
                300000L)) {
            Logger.logVerbose(TAG, "app enter background too long --> kill connection");
            // Resetting to zero before disconnecting restarts the cycle: the next background alarm
            // records a fresh start instead of disconnecting again at once. Example: stamped at t,
            // an alarm at t+31 min with the last activity 6 min ago disconnects; one at t+20 min
            // keeps the connection.
            backgroundState.setBackgroundTime(0);
            if (connection != null) {
                connection.disconnect();
            }
        } else {
            Logger.logVerbose(TAG, "app just recently entered background --> keep connection");
        }
    }

    /**
     * creates the pending intent that delivers an alarm to this receiver
     */
    private PendingIntent createAlarmIntent(final ApplicationController applicationContext, final int alarmID) {
        // PendingIntent matching ignores extras, so the request code (alarmID) is what tells
        // alarms apart; the extra only lets onReceive read the id back.
        Intent intent = new Intent(applicationContext, AlarmReceiver.class);
        intent.putExtra("mocha_alarm_id", alarmID);
        PendingIntent pintent = PendingIntent.getBroadcast(applicationContext,
                alarmID,
                intent,
                ListUtils.getPendingIntentFlags());
        return pintent;
    }

    private long getAlarmInterval(final ApplicationController applicationContext, final int alarmID) {
        // Ids 11112 and 11113 always return 30000 ms and never read preferences.
        long timeReturn = 30000;
        if (alarmID == 11112
                || alarmID == 11113) {
            Logger.logDebug(TAG, "getTimeIntervalAlarm: " + timeReturn);
            return timeReturn;
        }
        // Intervals are stored as strings. A non-numeric stored value makes Long.valueOf throw
        // NumberFormatException out of this method and out of scheduleAlarm, whose try block
        // starts after this call.
        prefs = applicationContext.getSharedPreferences(
                "com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        long pingInterval;
        long withBuffer;
        // Power mode uses a shorter default and a smaller margin, for example 10000 + 2000 = 12000
        // ms; the normal path adds 5000 instead.
        if (PowerUtils.isPowerMode(ApplicationController.getInstance())) {
            pingInterval = Long.valueOf(prefs.getString("ping.interval.power", "10000"));
            withBuffer = pingInterval + 2000;
        } else {
            pingInterval = Long.valueOf(prefs.getString("ping.interval", "60000"));
            withBuffer = pingInterval + 5000;
        }
        Logger.logDebug(TAG, "getTimeIntervalAlarm: " + withBuffer);
        timeReturn = withBuffer;

        return timeReturn;
    }

    private void scheduleAlarm(final ApplicationController applicationContext, int alarmID) {

        // Negative ids include the -1 that onReceive gets when the extra is missing, so a
        // broadcast without an id does not reschedule.
        if (alarmID <=-1 || applicationContext == null) {
            return;
        }
        final AlarmManager am = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }

        final PendingIntent alarmIntent = createAlarmIntent(applicationContext, alarmID);
        // time to next scheduled alarm
        final long now = Calendar.getInstance().getTimeInMillis();
        long withBuffer = getAlarmInterval(applicationContext, alarmID);
        // An absolute wall-clock time, for example now + 65000 ms in normal mode. RTC_WAKEUP
        // alarms wake a sleeping device to be delivered.
        long alrmInterval = now + withBuffer;
        try {
            if (DeviceHelper.isDozeModeSupported()) {
                // Allow the alarm (even on idle mode)
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alrmInterval, alarmIntent);
            } else {
                // Otherwise, set exact alarm (despite OS will batch alarm or not)
                am.setExact(AlarmManager.RTC_WAKEUP, alrmInterval, alarmIntent);
            }
        } catch (Exception e) {
            // A failure here, such as a SecurityException where exact alarms are not permitted, is
            // only printed, and nothing in this class retries, so the repeating chain ends.
            e.printStackTrace();
        }
    }

    public void cancelAlarm(final Context logConfContext, final int alarmID) {
        AlarmManager am = (AlarmManager) logConfContext
                .getSystemService(Context.ALARM_SERVICE);
        // The intent carries no id extra. That still finds the alarm's PendingIntent because
        // extras are not compared; the component and the request code alarmID do the matching.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(logConfContext,
                alarmID, new Intent(logConfContext, AlarmReceiver.class),
                ListUtils.getPendingIntentFlags());
        if (am != null) {
            Logger.logDebug(TAG, "cancelAlarm alarmId:-> " + alarmID);
            am.cancel(mPendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final int alarmID = intent.getIntExtra("mocha_alarm_id", -1);
        Logger.logWarning(TAG, "AlarmReceiver: onReceive mocha_alarm_id=> " + alarmID);

        // get managers
        application = (ApplicationController) context.getApplicationContext();
        connectionManager = application.getXmppConnection();
        backgroundStateManager = application.getPresenceBusiness();

        // Rescheduling comes before the checks below, so an exception thrown in them cannot stop
        // the next alarm from being set.
        if (DeviceHelper.isAlarmSupported()) {
            // schedule again (repeat)
            scheduleAlarm(application, alarmID);
        }
        // check background state, close connection as
        // needed
        checkBackgroundState(backgroundStateManager, connectionManager);
        if (alarmID != 13579) {
            connectionManager.checkConnection();
        } else {
            connectionManager.checkConnection();
        }
    }
}
