/*
 * Answers questions about the first task reported by ActivityManager.getRunningTasks and keeps a
 * per-path record of uploads. The three activity checks each ask for up to 10 tasks, look only at
 * index 0, and return false if any step throws, such as when the list is empty. Upload state lives
 * in two concurrent collections of the single shared instance: addTask, completeTask and
 * removeTask move a path between them, so a path is never in both at once.
 */
package com.jalrolix.mocha.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.jalrolix.mocha.util.Logger;

import java.util.List;

public class MediaBusiness {
	private static final String TAG = "d";
	private static MediaBusiness instance = null;

	public static synchronized MediaBusiness getInstance() {
		if (instance == null)
			instance = new MediaBusiness();
		return instance;
	}

	/**
	 * True only when the first task holds exactly one activity and that activity's class name
	 * equals activityName.
	 */
	public boolean isLastActivity(Context context, String activityName) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
					.getRunningTasks(10);
			Logger.logVerbose(TAG, "last activity in stack = "
					+ taskInfo.get(0).topActivity.getClassName());
			if (taskInfo.get(0).numActivities == 1
					&& taskInfo.get(0).topActivity.getClassName()
							.equals(activityName)) {
				Logger.logVerbose(TAG, "this is last activity in the stack");
				return true;
			} else
				Logger.logVerbose(TAG,
						"this is not last activity in the stack");
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
		return false;
	}

	/**
	 * Compares against the task's base (bottom) activity rather than its top one, so it stays true
	 * while other activities are stacked above.
	 */
	public boolean isBaseActivity(Context context, String activityName) {
		boolean isBaseActivity = false;
		try {
			Logger.logVerbose(TAG, "activityName: " + activityName);
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
					.getRunningTasks(10);
			if (taskInfo.get(0).baseActivity.getClassName().equals(activityName)) {
				isBaseActivity = true;
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
		return isBaseActivity;
	}

	public boolean isTopActivityRunning(Context context, String activityName) {
		try {
			Logger.logVerbose(TAG, "activityName: " + activityName);
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
					.getRunningTasks(10);
			// Besides a top-activity match, the task may report at most 2 running activities.
			if (taskInfo.get(0).topActivity.getClassName()
					.equals(activityName) && taskInfo.get(0).numRunning <= 2) {
				return true;
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
		return false;
	}

	/** The uploads in progress, by file path: the object handed in with each (may be null). */
	private final java.util.Map<String, Object> tasks = new java.util.concurrent.ConcurrentHashMap<>();
	/** The paths whose upload has finished. */
	private final java.util.Set<String> completedTasks = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Marks an upload of the file at the path as started. */
	public void addTask(String path, Object task) {
		if (path == null) return;
		completedTasks.remove(path);
		// ConcurrentHashMap rejects null values, so a null task is stored as the path itself.
		tasks.put(path, task != null ? task : path);
	}

	/** Marks the upload of the file at the path as finished. */
	public void completeTask(String path) {
		if (path == null) return;
		tasks.remove(path);
		// Completion moves the path from the running map into the finished set.
		completedTasks.add(path);
	}

	/** Forgets the upload of the file at the path, running or finished. */
	public void removeTask(String path) {
		if (path == null) return;
		tasks.remove(path);
		completedTasks.remove(path);
	}
}
