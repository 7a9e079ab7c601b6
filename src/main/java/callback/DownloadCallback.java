package callback;

/**
 * The end of a file download: the file's name and local path, or a failure.
 */
public interface DownloadCallback {
    void onFailure(boolean success);

    void onSuccess(String name, String data);
}
