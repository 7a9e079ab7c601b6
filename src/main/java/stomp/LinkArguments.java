package stomp;

import android.os.Bundle;

/**
 * The arguments an opened link carries, read by name: a link's query parameters, or the extras
 * of the intent that brought it. DestinationMatcher implementations decide from them which
 * screen the link points at.
 */
public final class LinkArguments {
    private final Bundle values;

    public LinkArguments(Bundle values) {
        this.values = values != null ? values : new Bundle();
    }

    /** The value under this name as text, or null when the link has none. */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
