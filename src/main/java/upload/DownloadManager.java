/*
 * Runs each download on a worker thread from a fixed pool: it opens the URL, streams the body into
 * the request's file and reports by posting to the main thread. Progress is posted only when the
 * whole percent changes. On a non-200 status, a timeout or any other I/O or runtime error, the
 * file at the path is deleted and onError is posted; otherwise onSuccess is posted once the file
 * is closed.
 */
package upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on a small thread pool and reports progress, success and errors to each
 * request's listener on the main thread. A failed download leaves no partial file behind.
 */
public class DownloadManager {
    /**
     * Used for both the connect and the read timeout, so a single stalled read of 30 s also fails
     * the download.
     */
    private static final int TIMEOUT_MS = 30000;
    /** Same codes as the upload errors. */
    private static final int ERROR_CONNECTION_TIME_OUT = 1009;
    /**
     * Reported for any IOException or RuntimeException other than a socket timeout.
     */
    private static final int ERROR_UNHANDLED = 1002;

    /**
     * At most three downloads run at the same time; later requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
    }

    public void download(final DownloadRequest request) {
        // Returns at once; the result reaches the request's listener later, on the main thread.
        executor.execute(() -> run(request));
    }

    private void run(DownloadRequest request) {
        File file = new File(request.getFilePath());
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            // A failed mkdirs is not checked here; opening the output stream then throws, which is
            // reported as ERROR_UNHANDLED.
            if (parent != null && !parent.exists()) parent.mkdirs();
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // This connects and sends the request, so a connect timeout surfaces here as
            // SocketTimeoutException.
            int code = connection.getResponseCode();
            // The HTTP status itself becomes the error code, so a 404 reaches onError as code 404
            // with message "HTTP 404".
            if (code != HttpURLConnection.HTTP_OK) {
                fail(request, file, code, "HTTP " + code);
                return;
            }
            // -1 when the server sends no length, in which case every percent below is 0.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: with total 20000, the first 8192-byte chunk gives 40, the next 81,
                    // the last 100; the long product avoids int overflow on large files.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a change caps progress callbacks at 101 per download; with
                    // an unknown length only a single 0 is posted.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long doneBytes = done;
                        final int p = percent;
                        post(() -> {
                            if (request.getListener() != null) request.getListener().onProgress(request, total, doneBytes, p);
                        });
                    }
                }
            }
            // Posted after try-with-resources has closed both streams, so the file is complete
            // when onSuccess runs.
            post(() -> {
                if (request.getListener() != null) request.getListener().onSuccess(request);
            });
        } catch (SocketTimeoutException e) {
            fail(request, file, ERROR_CONNECTION_TIME_OUT, e.getMessage());
        } catch (IOException | RuntimeException e) {
            fail(request, file, ERROR_UNHANDLED, e.getMessage());
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (connection != null) connection.disconnect();
        }
    }

    private void fail(DownloadRequest request, File file, int code, String message) {
        // Removes the partial file, or any file already at the path; the delete result is ignored.
        file.delete();
        post(() -> {
            if (request.getListener() != null) request.getListener().onError(request, code, message);
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
