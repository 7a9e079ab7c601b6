/*
 * Wraps a single Bundle created with the builder. Each put method writes into it and returns this
 * for chaining, and build returns that same Bundle, so later puts still change it.
 */
package bundle;

import android.os.Bundle;

/**
 * Fluent builder for fragment arguments.
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
