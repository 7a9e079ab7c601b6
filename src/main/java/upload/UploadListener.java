package upload;

/**
 * A callback that receives updates while an upload request is in flight and after it has completed.
 */
public interface UploadListener {
    /**
     * Callback method thats invoked when the upload request has been started.
     */
    void onStart(UploadRequest uploadRequest);

    /**
     * <p>Callback method that is called when an error occurs.</p>
     *
     * @param msg <p>Message describing the error</p>
     */
    void onError(UploadRequest uploadRequest, int error, final String msg);

    /**
     * Callback method thats called on success.
     */
    void onSuccess(UploadRequest uploadRequest, String response);

    /**
     * Callback invoked to update the client with the progress of the file upload.
     */
    void onProgress(UploadRequest request, long uploadedBytes, long totalBytes, int progress,
                    long speed);
}
