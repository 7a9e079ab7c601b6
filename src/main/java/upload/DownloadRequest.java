/*
 * Describes one download for DownloadManager, built with chained setters; only the URL is fixed at
 * construction.
 */
package upload;

/**
 * One file download: the URL, the path to write, the object it is for (tag) and its listener.
 */
public class DownloadRequest {
    private final String url;
    private String filePath;
    private Object tag;
    private DownloadListener listener;

    public DownloadRequest(String url) {
        // A null URL, or one not starting with "http", throws at once, before anything is queued.
        if (url == null || !url.startsWith("http")) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + url);
        }
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Must be set before download; the manager writes to this path and creates missing parent
     * folders.
     */
    public DownloadRequest setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public DownloadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
