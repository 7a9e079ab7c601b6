package com.jalrolix.mocha.ui.CropImageNew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers of the crop screen: rotating a bitmap, closing a stream quietly, the screen's rotation,
 * and running the save in the background behind a progress dialog.
 */
public class AdManager {

    private AdManager() {
    }

    /** The bitmap turned by degrees (negative turns left); the same bitmap for 0 or null. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to do with a stream that will not close
        }
    }

    /** The screen's rotation: 0, 90, 180 or 270. */
    public static int getOrientationInDegrees(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Runs job on a new thread while a progress dialog shows; the dialog goes when the job ends
     * (posted through handler) or when the activity is destroyed first.
     */
    public static void startBackgroundJob(MonitoredActivity activity, String title, String message,
                                          Runnable job, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    private static class BackgroundJob implements Runnable, MonitoredActivity.LifeCycleListener {
        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;
        private final Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(BackgroundJob.this);
                if (dialog.getWindow() != null && dialog.isShowing()) dialog.dismiss();
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
            activity.addLifeCycleListener(this);
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                handler.post(cleanup);
            }
        }

        @Override
        public void onActivityCreated(MonitoredActivity activity) {
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            cleanup.run();
            handler.removeCallbacks(cleanup);
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            dialog.show();
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            dialog.hide();
        }
    }
}
