package uithread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The executor that runs work on the main (UI) thread.
 */
public final class MainScheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = MAIN::post;

    private MainScheduler() {
    }

    public static Executor get() {
        return EXECUTOR;
    }

    public static Executor mainThread() {
        return EXECUTOR;
    }
}
