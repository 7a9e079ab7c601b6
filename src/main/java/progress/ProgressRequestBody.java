/*
 * Wraps an OkHttp request body so each chunk written through it updates a running byte count,
 * which is reported to an UploadQueue dispatcher. Content type and length come from the wrapped
 * body. writeTo sends the wrapped body's output through a counting sink.
 */
package progress;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import upload.UploadQueue;
import upload.UploadRequest;

/**
 * Wraps an upload's request body and reports the bytes written so far to the upload dispatcher:
 * the count, the total, the percentage and the speed in bytes per second.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final UploadRequest request;
    private final UploadQueue.CallbackDispatcher dispatcher;

    public ProgressRequestBody(RequestBody body, UploadRequest request, UploadQueue.CallbackDispatcher dispatcher) {
        this.body = body;
        this.request = request;
        this.dispatcher = dispatcher;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once for each write pass; a length of 0 or -1 keeps the percentage at 0.
        final long total = contentLength();
        final long start = SystemClock.elapsedRealtime();
        Sink counting = new ForwardingSink(sink) {
            private long written;
            private int lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                // Reports only when the whole percentage changes. A 1,000,000-byte body written in
                // 8,192-byte chunks takes 123 writes but gives at most 101 reports, 0 through 100.
                if (percent != lastPercent && dispatcher != null) {
                    lastPercent = percent;
                    // At least 1 ms, so the speed never divides by zero. Speed is written * 1000 /
                    // elapsed: 500,000 bytes after 2,000 ms gives 250,000 bytes per second.
                    long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                    dispatcher.onProgress(request, written, total, percent, written * 1000 / elapsed);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so they are counted
        // and reported too.
        bufferedSink.flush();
    }
}
