/*
 * A WorkManager worker that enables the notification setting from the background. doWork queues a
 * task on the main thread; the task calls setNotiOn(true, -1) on the NotificationSettings
 * singleton and then posts a NotiEvent(true) on the default EventBus. The worker returns success
 * as soon as the task is queued, before it has run. Any exception thrown inside the task is caught
 * and dropped.
 */
package com.jalrolix.mocha.helper.workmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.fragment.setting.SettingNotificationFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executor;

public class SettingNotiWork extends Worker {
    public static final String TAG = "SettingNotiWork";

    public SettingNotiWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The work is posted rather than run inline, so it runs on the UI thread no matter which
        // background thread WorkManager uses for doWork.
        new MainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationSettings.getInstance(ApplicationController.getInstance()).setNotiOn(true, -1);
                    EventBus.getDefault().post(new SettingNotificationFragment.NotiEvent(true));
                } catch (Exception e) {
                }
            }
        });
        return ListenableWorker.Result.success();
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * This Handler is bound to the main looper, so every posted Runnable runs on the UI
         * thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            if (mainHandler != null) {
                mainHandler.post(command);
            }
        }
    }
}
