package upload;

import android.text.TextUtils;

import com.jalrolix.mocha.util.Logger;

import java.util.HashMap;

/**
 * A request for a simple http multi-part form binary data upload.
 */
public class UploadRequest implements Comparable {
    private static final String LOG_TAG = UploadRequest.class.getSimpleName();

    public static final int ERROR_CONNECTION_TIME_OUT = 1009;
    public static final int ERROR_CANCELED = 1008;
    public static final int ERROR_FILE_NOT_FOUND = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_SERVER_INTERNAL = 500;
    public static final int ERROR_SERVER_UNAVAILABLE = 503;
    public static final int ERROR_REQUESTED_RANGE_INCORRECT = 416;

    public final static int FLAG_INITIALIZED = 1;
    public final static int FLAG_STARTED = 2;
    public final static int FLAG_COMPLETE = 16;
    public final static int FLAG_ERROR = 32;
    public final static int FLAG_RETRYING = 128;

    // The retry policy for this request.
    private RetryPolicy retryPolicy;

    private int flags;

    private boolean canceled = false;

    // The URL to post the file to.
    private String url;

    // The priority for this request.
    private Priority priority = Priority.HIGH;

    // Headers that will be used for the request.
    private HashMap headers;

    // The path & data to the file to upload.
    private String filePath;
    private String mimeType;
    private String fileName;
    private HashMap formData;
    private String formFieldName;
    private UploadListener listener;
    private int requestId;
    private Object tag;

    /**
     * Constructs an new Upload Request to the specified URL.
     *
     * @param url The URL to post the file to.
     */
    public UploadRequest(String url) {
        // Both null and empty strings are rejected with NullPointerException.
        if (url == null || TextUtils.isEmpty(url)) throw new NullPointerException();

        // The "https" check is covered by the "http" prefix, so any string starting with http is
        // accepted.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            Logger.logInfo(LOG_TAG, "exception");
            throw new IllegalArgumentException("Can only upload HTTP/HTTPS URIs: " + url);
        }
        this.headers = new HashMap();
        this.formData = new HashMap();
        // Flags are replaced rather than combined, so only the latest state is held.
        flags = FLAG_INITIALIZED;
        this.retryPolicy = new RetryPolicy();
        this.url = url;
    }

    /**
     * <p>Adds the passed in header and its value to the headers collection.</p>
     */
    public UploadRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * <p>Adds the passed in data & the field name to the form data collection.</p>
     */
    public UploadRequest addFormData(String key, String value) {
        this.formData.put(key, value);
        return this;
    }

    /**
     * Signals that this request has been canceled.
     */
    public void cancel() {
        this.canceled = true;
    }

    @Override
    public int compareTo(Object o) {
        return compareByPriority((UploadRequest) o);
    }

    /**
     * <p>Used to compare this request to another by priority.</p>
     */
    public int compareByPriority(UploadRequest other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        /**
         * Equal priorities are ordered by request id to provide FIFO ordering.
         */

        return left == right ?
                this.requestId - other.requestId :
                right.ordinal() - left.ordinal();
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality, so sets of requests hold each instance separately even with the same
        // contents.
        return super.equals(o);
    }

    public Object getTag() {
        return this.tag;
    }

    public UploadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public UploadRequest setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UploadRequest setFormFieldName(String formFieldName) {
        this.formFieldName = formFieldName;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public HashMap getFormData() {
        return this.formData;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFormFieldName() {
        return formFieldName;
    }

    public Priority getPriority() {
        return this.priority;
    }

    /**
     * Returns the retry policy that should be used  for this request.
     */
    public RetryPolicy getRetryPolicy() {
        // Creates a policy lazily if none is set, so callers never see null.
        if (this.retryPolicy == null) this.retryPolicy = new RetryPolicy();

        return this.retryPolicy;
    }

    /**
     * <p>Sets the sequence number of this request.  Used by {@link UploadQueue}.</p>
     */
    final void setRequestId(int requestId) {
        // Assigned when enqueued; before that it is 0.
        this.requestId = requestId;
    }

    /**
     * Returns the sequence number of this request.
     */
    public final int getRequestId() {
        return requestId;
    }

    public UploadRequest setListener(UploadListener deliveryListener) {
        this.listener = deliveryListener;
        return this;
    }

    public UploadListener getListener() {
        return this.listener;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return url;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isCanceled() {
        return this.canceled;
    }
}
