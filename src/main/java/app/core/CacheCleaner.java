package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the rows of sending file and image messages by message id. A task started by the first
 * registered row drops, every few seconds, the rows whose view is gone or detached; clearCache
 * empties the registry and stops the task when the chat screen is destroyed.
 */
public final class CacheCleaner {
    private static final long PERIOD_MS = 5000;
    private static final Map<Integer, WeakReference<View>> ROWS = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable task;

    private CacheCleaner() {
    }

    public static synchronized void register(int messageId, View view) {
        ROWS.put(messageId, new WeakReference<>(view));
    }

    public static synchronized Runnable getTask() {
        return task;
    }

    public static synchronized void startTask() {
        if (task != null) return;
        task = new Runnable() {
            @Override
            public void run() {
                synchronized (CacheCleaner.class) {
                    if (task != this) return;
                    Iterator<Map.Entry<Integer, WeakReference<View>>> it = ROWS.entrySet().iterator();
                    while (it.hasNext()) {
                        View view = it.next().getValue().get();
                        if (view == null || !view.isAttachedToWindow()) it.remove();
                    }
                    HANDLER.postDelayed(this, PERIOD_MS);
                }
            }
        };
        HANDLER.postDelayed(task, PERIOD_MS);
    }

    public static synchronized void clearCache() {
        if (task != null) HANDLER.removeCallbacks(task);
        task = null;
        ROWS.clear();
    }
}
