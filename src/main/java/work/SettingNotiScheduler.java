/*
 * Schedules and cancels a single delayed SettingNotiWork run through WorkManager, finding earlier
 * requests by the worker's TAG.
 */
package work;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.workmanager.SettingNotiWork;
import com.jalrolix.mocha.util.Logger;

import java.util.concurrent.TimeUnit;

public abstract class SettingNotiScheduler {
    public static void scheduleSettingNotiWork(long delayInMillis) {
        // A negative delay is ignored and leaves any pending request in place; a zero delay runs
        // as soon as WorkManager allows.
        if (delayInMillis < 0) {
            return;
        }
        // Cancels earlier tagged work first so only the newest request stays pending.
        WorkManager.getInstance(ApplicationController.getInstance()).cancelAllWorkByTag(SettingNotiWork.TAG);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(
                SettingNotiWork.class).setInitialDelay(delayInMillis,
                TimeUnit.MILLISECONDS).addTag(SettingNotiWork.TAG).build();
        WorkManager.getInstance(ApplicationController.getInstance()).enqueue(request);
    }

    public static void cancelSettingNotiWork() {
        // Errors while cancelling are logged and swallowed, unlike in scheduleSettingNotiWork.
        try {
            WorkManager.getInstance(ApplicationController.getInstance()).cancelAllWorkByTag(SettingNotiWork.TAG);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("SettingWorkManager", "cancelSettingNotiWork", e);
        }
    }
}
