package upload;

/**
 * Progress of a file download. The downloader reports onProgress, onSuccess and onError; the
 * app's media event dispatcher passes them on as onMediaProgress and onMediaUpdate. Screens that
 * only show a download implement the onDownload* methods, which the others lead to unless they
 * are overridden.
 */
public interface DownloadListener {

    default void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
        onDownloadProgress(request, downloadedBytes, totalBytes, progress);
    }

    default void onSuccess(DownloadRequest request) {
        onDownloadSuccess(request);
    }

    default void onError(DownloadRequest request, int errorCode, String message) {
        onDownloadError(request, errorCode, message);
    }

    default void onMediaProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
        onDownloadProgress(request, downloadedBytes, totalBytes, progress);
    }

    default void onMediaUpdate(DownloadRequest request) {
        onDownloadSuccess(request);
    }

    default void onDownloadProgress(DownloadRequest request, long currentBytes, long totalBytes, int progress) {
    }

    default void onDownloadSuccess(DownloadRequest request) {
    }

    default void onDownloadError(DownloadRequest request, int errorCode, String message) {
    }
}
