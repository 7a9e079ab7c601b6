package viewid;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers which message row view currently shows which message id, so a player can find the row
 * of its message and check that the row was not recycled for another message. Views are held
 * weakly.
 */
public final class ViewRegistry {
    private static final Map<Integer, WeakReference<View>> VIEWS = new HashMap<>();
    private static final Map<View, Integer> IDS = new WeakHashMap<>();

    private ViewRegistry() {
    }

    public static synchronized void register(int id, View view) {
        if (view == null) return;
        Integer old = IDS.put(view, id);
        if (old != null && old != id) {
            WeakReference<View> ref = VIEWS.get(old);
            if (ref != null && ref.get() == view) VIEWS.remove(old);
        }
        VIEWS.put(id, new WeakReference<>(view));
    }

    public static synchronized View findView(int id) {
        WeakReference<View> ref = VIEWS.get(id);
        return ref == null ? null : ref.get();
    }

    /** The message id the view was last registered for, or -1. */
    public static synchronized int findId(View view) {
        Integer id = view == null ? null : IDS.get(view);
        return id == null ? -1 : id;
    }
}
