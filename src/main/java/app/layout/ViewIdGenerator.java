package app.layout;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/** Generates unique view ids, backed by {@link View#generateViewId()}. */
public abstract class ViewIdGenerator {
    /**
     * This counter is never read; ids come from the platform call below.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    public static int newViewId() {
        return View.generateViewId();
    }
}
