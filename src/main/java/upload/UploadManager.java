package upload;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * A manager for binary uploads like files and images.
 */
public class UploadManager {

    // The queue of upload requests to service
    private UploadQueue uploadQueue;

    private ApplicationController application;

    /**
     * Each manager owns its own queue and therefore its own worker thread.
     */
    public UploadManager(ApplicationController application) {
        this.application = application;
        this.uploadQueue = new UploadQueue(this.application);
    }

    /**
     * Updates the requestQueue with the new upload request
     */
    public void upload(UploadRequest uploadRequest) {
        // Null is rejected here, while the queue silently ignores it.
        if (uploadRequest == null) {
            throw new IllegalArgumentException("UploadRequest cannot be null");
        }
        uploadQueue.enqueue(uploadRequest);
    }

    public void cancel(int requestId) {
        uploadQueue.cancel(requestId);
    }

    public void cancelForMessage(ChatMessage message) {
        uploadQueue.cancelForMessage(message);
    }
}
