/*
 * Carries the parameters of one request as a Serializable object, filled either by the
 * five-argument constructor or by individual setters. Numeric fields left unset stay 0 and strings
 * stay null. The chat video-send accessors share storage with the search fields, so both meanings
 * cannot live in one instance.
 */
package app.session;

import java.io.Serializable;

public class SessionRequest implements Serializable {
    private int retryCount;
    private int pageIndex;
    private int pageSize;
    private String userName;
    private String title;
    private int duration;
    private int offset;
    private String token;

    public SessionRequest() {

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    /**
     * The position argument is stored in offset. retryCount, pageIndex and pageSize keep their
     * default 0.
     */
    public SessionRequest(String userName, String title, int duration, int position, String token) {
        this.userName = userName;
        this.title = title;
        this.duration = duration;
        this.offset = position;
        // The token can only be set through this constructor.
        this.token = token;
    }

    // ---- the video-send request of a chat message, in the same slots the search screen fills:
    // pageIndex holds the thread id, pageSize the thread type, userName the source file and title
    // the output (compressed) file.

    public int getThreadId() {
        return pageIndex;
    }

    public void setThreadId(int threadId) {
        // This writes pageIndex, so setting a thread id replaces any page index set before, and
        // the reverse.
        this.pageIndex = threadId;
    }

    public int getThreadType() {
        return pageSize;
    }

    public void setThreadType(int threadType) {
        // This shares pageSize; for example, setPageSize(20) followed by setThreadType(1) leaves
        // getThreadType() and the page size both at 1.
        this.pageSize = threadType;
    }

    public String getFilePath() {
        return userName;
    }

    public void setFilePath(String filePath) {
        // Setting the file path overwrites userName, and setOutputPath likewise overwrites title.
        this.userName = filePath;
    }

    public String getOutputPath() {
        return title;
    }

    public void setOutputPath(String outputPath) {
        this.title = outputPath;
    }
}
