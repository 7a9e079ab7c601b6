/*
 * Runs upload requests one at a time on a single daemon worker thread and posts their callbacks to
 * the main thread. enqueue numbers a request, records it as active and puts it on a bounded queue.
 * The worker loop takes requests off that queue and hands each to one shared FileUploadTask.
 * cancel and cancelForMessage only flag an active request, which the upload task notices and
 * reports. The active set is used from caller threads and the main thread, so every access locks
 * on it.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;

import com.jalrolix.mocha.util.AppLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queue that handles the lifecycle of upload request processing. The callbacks are posted
 * back to the main thread.
 */
public class UploadQueue {

    private final static String LOG_TAG = UploadQueue.class.getSimpleName();

    // The thread running the upload queue
    private Thread workerThread;

    /**
     * Fair ArrayBlockingQueue of capacity 1000; it is also the monitor the worker waits on and
     * enqueue notifies.
     */
    private final BlockingQueue queue;

    /**
     * Requests that can still be cancelled; added by enqueue, removed by cancel or by the success
     * and error callbacks.
     */
    private final Set<UploadRequest> activeRequests = new HashSet<UploadRequest>();

    /**
     * Starts at 0 and is incremented first, so the first request id is 1.
     */
    private AtomicInteger requestIdSequence =
            new AtomicInteger();

    // Flag indicating if we are still running
    private boolean stopped;

    private CallbackDispatcher dispatcher;

    private FileUploadTask uploader;

    private ApplicationController application;

    public UploadQueue(ApplicationController application) {
        this.application = application;
        this.queue = new ArrayBlockingQueue(1000, true);
        init();
    }

    /**
     * Gets a sequence number.
     */
    private int nextRequestId() {
        return requestIdSequence.incrementAndGet();
    }

    /**
     * Returns the next request in the queue to process, blocking.
     */
    private UploadRequest takeNextRequest() {
        // Returns null only once stopped is set.
        UploadRequest uploadRequest = null;
        while (!stopped) {
            // poll does not block; waiting happens below under the queue's monitor.
            uploadRequest = (UploadRequest) queue.poll();
            if (uploadRequest != null) {
                break;
            } else {
                // An interrupt only sends the loop back to check stopped.
                try {
                    // wait until a request is added
                    synchronized (queue) {
                        // Checking emptiness under the same monitor enqueue holds for put and
                        // notifyAll means a request added after the poll is seen here, not missed
                        // while waiting.
                        if (queue.isEmpty()) {
                            queue.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // try stop task
                }
            }
        }
        return uploadRequest;
    }

    private void runQueueLoop(Thread workerThread) {
        try {
            // The identity check lets only the thread created by the latest init keep looping; a
            // thread replaced by another init call leaves on its next pass.
            while (!stopped && this.workerThread != null && this.workerThread == workerThread) {
                UploadRequest uploadRequest = takeNextRequest();
                if (uploadRequest == null) {
                    continue;
                }
                // start returns only after the upload, its retries and its result report, so
                // requests are processed strictly in turn.
                synchronized (uploader) {
                    uploader.start(uploadRequest);
                }
            }
            AppLogger.i(LOG_TAG, "upload thread is died");
            queue.clear();
        } catch (Exception ex) {
            // The catch is outside the loop, so an exception reaching it ends the worker thread.
            AppLogger.e(LOG_TAG, "Exception", ex);
        }
    }

    /**
     * Add a request to the queue.
     */
    public void enqueue(UploadRequest uploadRequest) {
        if (uploadRequest == null) {
            return;
        }

        // Once stopped, new requests are dropped without any callback.
        if (stopped) return;
        try {
            uploadRequest.setRequestId(nextRequestId());

            // Registered as active before it is queued, so it can be cancelled before the worker
            // takes it.
            synchronized (activeRequests) {
                activeRequests.add(uploadRequest);
            }

            synchronized (queue) {
                // put blocks while 1000 requests are waiting.
                queue.put(uploadRequest);
                queue.notifyAll();
            }
        } catch (Exception ex) {
            AppLogger.e(LOG_TAG, "Exception", ex);
        }
    }

    public void cancel(int requestId) {
        synchronized (activeRequests) {
            Iterator<UploadRequest> iterator = activeRequests.iterator();
            while (iterator.hasNext()) {
                UploadRequest uploadRequest = iterator.next();
                if (uploadRequest.getRequestId() == requestId) {
                    // Removing straight from the set works only because the loop breaks at once;
                    // advancing the iterator afterwards would throw
                    // ConcurrentModificationException.
                    uploadRequest.cancel();
                    activeRequests.remove(uploadRequest);
                    break;
                }
            }
        }
    }

    public void cancelForMessage(ChatMessage message) {
        synchronized (activeRequests) {
            Iterator<UploadRequest> iterator = activeRequests.iterator();
            while (iterator.hasNext()) {
                UploadRequest uploadRequest = iterator.next();
                if (uploadRequest.getTag() instanceof ChatMessage) {
                    ChatMessage uploadMessage = (ChatMessage) uploadRequest.getTag();
                    // Only the first request whose ChatMessage tag has the same id is cancelled.
                    if (uploadMessage.getId() == message.getId()) {
                        uploadRequest.cancel();
                        activeRequests.remove(uploadRequest);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Initializes the worker thread
     */
    protected void init() {
        this.stopped = false;
        // Both are built before the worker starts, since the loop uses uploader from its first
        // request.
        dispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
        uploader = new FileUploadTask(application, dispatcher);
        this.workerThread = new Thread() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                runQueueLoop(this);
            }
        };
        this.workerThread.setName("Upload queue");
        // A daemon thread does not keep the process alive; background priority is set inside run
        // because it applies to the calling thread.
        this.workerThread.setDaemon(true);
        //Start queue process
        startWorker();
    }

    /**
     * Starts the worker thread unless it is already alive
     */
    public void startWorker() {
        // isAlive is also false after the thread has ended, and starting a finished Thread again
        // throws IllegalThreadStateException.
        if (workerThread.isAlive()) {
            AppLogger.i(LOG_TAG, "Return by writeThread existed");
            return;
        }
        workerThread.start();
    }

    /**
     * <p>This is responsible for delivering the upload callbacks back to the
     * UploadListener on the main thread.</p>
     */
    public class CallbackDispatcher {
        // The thread the callbacks will be delivered on.
        private final Executor mainExecutor;

        public CallbackDispatcher(final Handler handler) {
            // Set up the executor to post to the main thread using the provided Handler
            this.mainExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }

        /**
         * Posts an onProgress event on the main thread.
         */
        public void onProgress(final UploadRequest uploadRequest,
                               final long uploadedBytes,
                               final long totalBytes,
                               final int progress,
                               final long speed) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A request with no listener gets no callback.
                    if (uploadRequest.getListener() != null) {
                        uploadRequest.getListener()
                                .onProgress(uploadRequest, uploadedBytes, totalBytes, progress, speed);
                    }
                }
            });
        }

        /**
         * Posts the onSuccess event on the main thread.
         */
        public void onSuccess(final UploadRequest uploadRequest,
                              final String response) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread just before the listener is told; it does nothing
                    // for a request that cancel already removed.
                    synchronized (activeRequests) {
                        activeRequests.remove(uploadRequest);
                    }

                    if (uploadRequest.getListener() != null) {
                        uploadRequest.getListener().onSuccess(uploadRequest, response);
                    }
                }
            });
        }

        /**
         * <p>Posts the onError event on the main thread.</p>
         */
        public void onError(final UploadRequest uploadRequest,
                            final int error,
                            final String message) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    synchronized (activeRequests) {
                        activeRequests.remove(uploadRequest);
                    }

                    if (uploadRequest.getListener() != null) {
                        uploadRequest.getListener().onError(uploadRequest, error, message);
                    }
                }
            });
        }

        /**
         * Posts the onStart event on the main thread
         */
        public void onStart(final UploadRequest uploadRequest) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (uploadRequest.getListener() != null) {
                        uploadRequest.getListener().onStart(uploadRequest);
                    }
                }
            });
        }
    }
}
