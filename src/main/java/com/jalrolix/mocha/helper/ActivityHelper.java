package com.jalrolix.mocha.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Tells whether one of the app's own activities is open in one of its tasks, as the top or the
 * root activity, by class name.
 */
public class ActivityHelper {
    private static ActivityHelper instance;

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public boolean isActivityRunning(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || activityName == null) return false;
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) return false;
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info;
            try {
                info = task.getTaskInfo();
            } catch (IllegalArgumentException e) {
                // the task went away meanwhile
                continue;
            }
            if (matches(info.topActivity, activityName) || matches(info.baseActivity, activityName)) {
                return true;
            }
        }
        return false;
    }

    /** The same question as {@link #isActivityRunning}. */
    public boolean hasActivity(Context context, String activityName) {
        return isActivityRunning(context, activityName);
    }

    private static boolean matches(ComponentName component, String activityName) {
        return component != null && activityName.equals(component.getClassName());
    }
}
