/*
 * Holds a paging position as a page token, an offset and a limit. Offset and limit start at -1 and
 * the token at null, so an unset offset or limit reads as -1 rather than a real 0.
 */
package app.message;

public class PageCursor {
    private String pageToken = null;
    private int offset = -1;
    private int limit = -1;

    //region Getter
    public String getPageToken() {
        return pageToken;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
    //endregion

    //region Setter
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
    //endregion
}
