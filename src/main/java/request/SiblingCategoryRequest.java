package request;

/**
 * Parameters of a Tiin news request: page and num (page size), the category or item id, the
 * article id (contentId), the parent and child category ids of the most-viewed and latest lists
 * (pid, cid) and the time of the newest item already shown (unixTime).
 */
public class SiblingCategoryRequest {
    private int page;
    private int num;
    private int id;
    private int contentId;
    private int pid;
    private int cid;
    private long unixTime;

    public SiblingCategoryRequest() {
    }

    /** Request about one article: its related articles or its detail. */
    public SiblingCategoryRequest(int contentId) {
        this.contentId = contentId;
    }

    /** Page of a category's feed. */
    public SiblingCategoryRequest(int page, int cid) {
        this.page = page;
        this.cid = cid;
    }

    /** Page of num items of the category or item with the given id. */
    public SiblingCategoryRequest(int page, int num, int id) {
        this.page = page;
        this.num = num;
        this.id = id;
    }

    /** Page of the most viewed list: pid is the list type, cid the category. */
    public SiblingCategoryRequest(int page, int pid, int num, int cid) {
        this.page = page;
        this.pid = pid;
        this.num = num;
        this.cid = cid;
    }

    public void setCategory(int category) {
        this.id = category;
        this.cid = category;
    }

    public void setId(int id) {
        this.id = id;
        this.contentId = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.num = size;
    }

    public void setCount(int count) {
        this.num = count;
    }

    public void setTimestamp(long timestamp) {
        this.unixTime = timestamp;
    }

    public int getPage() {
        return page;
    }

    public int getNum() {
        return num;
    }

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getPid() {
        return pid;
    }

    public int getCid() {
        return cid;
    }

    public long getUnixTime() {
        return unixTime;
    }
}
