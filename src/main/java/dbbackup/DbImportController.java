/*
 * Static entry points that forward cancel, status and start calls to the shared DbImporter
 * instance, run FeedbackAndBackupApi.fetchAll with the caller's callback, and hold a restoring
 * flag that callers set and read themselves.
 */
package dbbackup;

import com.jalrolix.mocha.common.api.FeedbackAndBackupApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;

public abstract class DbImportController {
    /**
     * Plain static flag; nothing in this class ties it to the state of the importer's tasks.
     */
    private static boolean restoring = false;

    public static void cancelImport() {
        DbImporter.getInstance().cancelTasks();
    }

    public static boolean isImportRunning() {
        return DbImporter.getInstance().isRunning();
    }

    public static void setRestoring(boolean isRestoring) {
        restoring = isRestoring;
    }

    public static boolean isRestoring() {
        return restoring;
    }

    public static void executeRequest(HttpCallback callBack) {
        FeedbackAndBackupApi apiService = new FeedbackAndBackupApi();
        apiService.fetchAll(callBack);
    }

    public static void startImport(DbImporter.RestoreListener listener, String linkDownload) {
        DbImporter.getInstance().startDownload(listener, linkDownload);
    }
}
