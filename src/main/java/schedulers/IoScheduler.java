package schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor for background input and output work: a shared pool that grows as needed.
 */
public final class IoScheduler {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private IoScheduler() {
    }

    public static Executor get() {
        return POOL;
    }

    public static Executor io() {
        return POOL;
    }
}
