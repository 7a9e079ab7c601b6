package app.inject;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of another {@link Provider} using
 * double-checked locking.
 *
 * <p>This class is thread safe.
 */
public final class DoubleCheckProvider implements Provider {

    /**
     * Sentinel that lets a legitimately null result be cached, since null cannot mean "not yet
     * computed".
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider delegate;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheckProvider(Provider delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns {@link DoubleCheckProvider} wrapping the passed {@link Provider} instance, unless it's already
     * a {@link DoubleCheckProvider}.
     */
    public static Provider wrap(Provider delegate) {
        // FloatingViewController.checkNotNull is called on the delegate before wrapping.
        Preconditions.checkNotNull(delegate);
        // Avoids double wrapping, which would add a second lock for no benefit.
        return (delegate instanceof DoubleCheckProvider) ? delegate : new DoubleCheckProvider(delegate);
    }

    /**
     * If delegate.get() re-entered get() on the same thread and stored a value, the outer result
     * must be the same object or it throws.
     */
    private static Object checkRecursiveResult(Object oldValue, Object newValue) {
        boolean initialized = oldValue != UNINITIALIZED;
        if (initialized && oldValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + oldValue
                            + " & "
                            + newValue
                            + ". "
                            + "This is likely due to a circular dependency.");
        } else {
            return newValue;
        }
    }

    @Override
    public Object get() {
        Object result = instance;

        // Fast path reads the volatile field once without locking; the second read under the lock
        // guards against another thread initializing first.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // Get the result of delegate first, and check if there was reentry.

                    result = delegate.get();
                    instance = checkRecursiveResult(instance, result);

                    // Null out the reference to the provider. We are never going to need it again, so we
                    // can make it eligible for GC.
                    delegate = null;
                }
            }
        }

        return result;
    }
}
