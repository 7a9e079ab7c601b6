package app.res2;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {

    // Backing store for ID → controller mappings
    private Map entries = new HashMap();

    // Singleton instance
    private static final ComponentRegistry instance = new ComponentRegistry();

    private ComponentRegistry() {
    }

    // Returns the singleton registry instance
    public static ComponentRegistry getInstance() {
        return instance;
    }

    // Associates a controller instance with a unique string identifier
    public void register(String id, FloatingViewController controller) {
        // A repeated id replaces the earlier controller. HashMap also accepts a null id.
        entries.put(id, controller);
    }

    // Reads the entry stored under the ID; always returns null.
    public FloatingViewController lookup(String id) {
        Object value = entries.get(id);
        android.support.v4.media.a_2.a(value);
        return null;
    }

    // Removes an entry from the registry by its ID.
    public void unregister(String id) {
        // Removing an id that was never registered does nothing.
        entries.remove(id);
    }
}
