package upload;

import app.inject2.Disposable;

import com.jalrolix.mocha.common.api.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the requests a screen started, so that all of them can be stopped at once when the screen
 * goes away. Once disposed, every request added later is stopped at once.
 */
public class UploadFile implements Disposable {
    private final List<Object> items = new ArrayList<>();
    private boolean disposed;

    public void add(Object item) {
        if (item == null) {
            return;
        }
        boolean stopNow;
        synchronized (items) {
            stopNow = disposed;
            if (!stopNow) {
                items.add(item);
            }
        }
        if (stopNow) {
            stop(item);
        }
    }

    public void remove(Object item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        List<Object> toStop;
        synchronized (items) {
            disposed = true;
            toStop = new ArrayList<>(items);
            items.clear();
        }
        for (Object item : toStop) {
            stop(item);
        }
    }

    private static void stop(Object item) {
        if (item instanceof HttpRequest) {
            ((HttpRequest) item).cancel();
        } else if (item instanceof Disposable) {
            ((Disposable) item).dispose();
        }
    }
}
