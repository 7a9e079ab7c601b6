package newsmodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A news article of the news module: its ids (article, category and sub-category, event), title,
 * summary, pictures, category, source, dates and link, the blocks of its body once loaded, and the
 * user's like. Lists of articles and article details come from the news API as JSON.
 */
public class NewsItem2 implements Serializable {
    private int id;
    private int newsId;
    private int pid;
    private int cid;
    private int eventId;
    private String eventName;
    private int type;
    private String idFilter;
    private String title;
    private int titleIcon;
    @SerializedName(value = "sapo", alternate = {"description"})
    private String sapo;
    private String image;
    private String thumbnail;
    private String url;
    private String mediaUrl;
    private String category;
    private String categoryName;
    private String categoryLabel;
    private String categoryIcon;
    private String categoryKey;
    private String sourceName;
    private int sourceId;
    private String sourceUrl;
    private String source;
    private String tab;
    @SerializedName(value = "datePub", alternate = {"date", "dateText", "dateHtml"})
    private String datePub;
    @SerializedName(value = "timeStamp", alternate = {"timestamp", "time", "publishTime"})
    private long timeStamp;
    private boolean recentNews;
    private boolean liked;
    private boolean first;
    private int viewType;
    private ArrayList<NewsData> body;
    private ArrayList<NewsData> contents;

    public int getId() {
        return id;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getType() {
        return type;
    }

    public String getIdFilter() {
        return idFilter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    /** The article's lead, shown under its title. */
    public String getSapo() {
        return sapo;
    }

    public String getDescription() {
        return sapo;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** Whether the article can be listened to. */
    public boolean hasAudio() {
        return !TextUtils.isEmpty(mediaUrl);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /** The category to show when the article names no category of its own. */
    public String getDefaultCategoryName() {
        return category;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public boolean hasCategoryLabel() {
        return !TextUtils.isEmpty(categoryLabel);
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTab() {
        return tab;
    }

    /** The publication date as the server formats it (may hold HTML). */
    public String getDatePub() {
        return datePub;
    }

    public String getDate() {
        return datePub;
    }

    public void setDatePub(String datePub) {
        this.datePub = datePub;
    }

    public String getDateText() {
        return datePub;
    }

    public String getDateHtml() {
        return datePub;
    }

    /** When the article was published; 0 when unknown. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public long getTimestamp() {
        return timeStamp;
    }

    public long getTime() {
        return timeStamp;
    }

    public long getPublishTime() {
        return timeStamp;
    }

    public boolean isRecentNews() {
        return recentNews;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** The blocks of the article's body, in order. */
    public ArrayList<NewsData> getBody() {
        if (body == null) body = new ArrayList<>();
        return body;
    }

    /** The blocks that the article screen shows, in order. */
    public ArrayList<NewsData> getContents() {
        if (contents == null) contents = getBody();
        return contents;
    }

    /** The news source's id (444: a partner site whose articles open as web pages). */
    public int getSourceId() {
        return sourceId;
    }

    public void setSapo(String sapo) {
        this.sapo = sapo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
