/*
 * Decides on each autoBackup call whether a scheduled chat backup is due, and forwards manual
 * start, cancel, cleanup and status calls to the BackupExporter singleton. autoBackup compares
 * today's calendar date with the stored BackupLastTime, which a successful upload writes.
 * BackupAutoType picks the interval: a new year or month starts a backup for every non-zero type,
 * a new week for types 1 and 2, and a new day for type 1 only.
 */
package backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.AppLogger;

import java.util.Calendar;

public abstract class BackupScheduler {

    public static final String TAG = "a";

    public static void autoBackup(Context context) {
        if (context == null) return;
        try {
            // Nothing is scheduled or retried when offline; the check simply runs again on the
            // next autoBackup call.
            if (!NetworkHelper.isConnected(context)) return;
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.jalrolix.reeng.app",
                    Context.MODE_PRIVATE);
            if (sharedPreferences == null) return;
            // Without a stored value, type 1 is used, so a backup runs on each new day.
            int backupAutoType = sharedPreferences.getInt("BackupAutoType", 1);
            // type 0: no automatic backup
            if (backupAutoType == 0) {
                return;
            }

            // A missing value is 0, a time in 1970, so the year check starts a backup at once.
            long backupLastTime = sharedPreferences.getLong("BackupLastTime", 0);
            if (backupLastTime >= System.currentTimeMillis()) { // last backup time lies in the future
                return;
            }

            Calendar calendar = Calendar.getInstance();
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentYear = calendar.get(Calendar.YEAR);

            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(backupLastTime);
            int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);
            int lastWeek = lastCalendar.get(Calendar.WEEK_OF_YEAR);
            int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
            int lastYear = lastCalendar.get(Calendar.YEAR);

            // Example with type 2: last backup Monday and now Wednesday of the same week gives
            // equal year, month and week, so nothing starts. With type 1, the later day of year
            // starts one.
            if (currentYear > lastYear) {
                startBackupIfAllowed(context, sharedPreferences);
            } else if (currentMonth > lastMonth) {
                startBackupIfAllowed(context, sharedPreferences);
            } else if (currentWeek != lastWeek && ((backupAutoType == 2) ||
                    (backupAutoType == 1))) {
                startBackupIfAllowed(context, sharedPreferences);
            } else if (currentDay > lastDay && backupAutoType == 1) {
                startBackupIfAllowed(context, sharedPreferences);
            }
        } catch (Exception ex) {
            AppLogger.logErrorWithThrowable(TAG, "autoBackupMessage: Exception! ", ex);
        }
    }

    /**
     * Stop backup message
     */
    public static void cancelBackup() {
        BackupExporter.getInstance().cancelExport();
    }

    /**
     * Clear backup files
     */
    public static void clearBackupData() {
        BackupExporter.clearExportFiles();
    }

    /**
     * Scheduled backups pass no listener and backup type 0. When the WiFi-only setting is on and
     * getConnectedType returns 0, nothing starts.
     */
    private static void startBackupIfAllowed(Context context, SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) return;
        boolean isBackupOnlyWifi = sharedPreferences.getBoolean("BackupOnlyWiFi", false);
        // Kiểm tra nếu setting là Yes "Backup chỉ qua Wifi" thì phải kiểm tra điều kiện này không
        if (isBackupOnlyWifi && NetworkHelper.getConnectedType(context) == 0) {
            return;
        }
        BackupExporter.getInstance().startExport(null, 0);
    }

    /**
     * Do backup message
     *
     * @param listener       callback
     * @param backupType     backup type
     */
    public static void startBackup(BackupExporter.BackupListener listener, int backupType) {
        // Ignored while an export or its upload is still running, in which case the listener is
        // never called.
        BackupExporter.getInstance().startExport(listener, backupType);
    }

    public static boolean isBackupRunning() {
        return BackupExporter.getInstance().isExporting();
    }
}
