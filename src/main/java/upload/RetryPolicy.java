package upload;

import com.jalrolix.mocha.network.file.RetryException;

/**
 * How often an upload is tried again after a failure: each attemptRetry counts one retry and
 * throws once the maximum has been used up.
 */
public class RetryPolicy {
    public static final int DEFAULT_MAX_RETRIES = 2;

    private final int maxRetries;
    private int currentRetryCount;

    public RetryPolicy() {
        this(DEFAULT_MAX_RETRIES);
    }

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    public void attemptRetry() throws RetryException {
        currentRetryCount++;
        if (currentRetryCount > maxRetries) {
            throw new RetryException();
        }
    }
}
