/*
 * Gson model of one news article, where each exposed field maps to the JSON key in its
 * SerializedName. It also implements Serializable and Filterable. The getters for body, shapo and
 * title replace a null with an empty value and store it, so later reads return that same object.
 * getDatetime turns the raw publish time into display text, and selected is a local flag changed
 * only through setSelected.
 */
package app.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.Filterable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import newsmodel.NewsData;

public class Article implements Serializable, Filterable {

    @Expose
    @SerializedName("MediaUrl")
    private String mediaUrl;
    @Expose
    @SerializedName("Body")
    private List<NewsData> body;
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Image")
    private String image;
    @Expose
    @SerializedName("Image169")
    private String image169;
    @Expose
    @SerializedName("Content")
    private String content;
    @Expose
    @SerializedName("Shapo")
    private String shapo;
    @Expose
    @SerializedName("DatePub")
    private long datePub;
    /**
     * The article id; getIdFilter exposes it as the Filterable key.
     */
    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Cid")
    private int cid;
    @Expose
    @SerializedName("Pid")
    private int pid;
    @Expose
    @SerializedName("Like")
    private int like;
    @Expose
    @SerializedName("Comment")
    private int comment;
    @Expose
    @SerializedName("Reads")
    private int reads;
    @Expose
    @SerializedName("BodySize")
    private int bodySize;
    @Expose
    @SerializedName("Type")
    private int type;
    @Expose
    @SerializedName("Header")
    private String header;
    @Expose
    @SerializedName("Category")
    private String category;
    @Expose
    @SerializedName("CategoryAlias")
    private String categoryAlias;
    @Expose
    @SerializedName("ParentCategory")
    private String parentCategory;
    @Expose
    @SerializedName("ParentCategoryAlias")
    private String parentCategoryAlias;
    @Expose
    @SerializedName("Quote")
    private String quote;
    @Expose
    @SerializedName("Poster")
    private String poster;
    @Expose
    @SerializedName("FanCount")
    private int fanCount;
    @Expose
    @SerializedName("StarId")
    private int starId;
    @Expose
    @SerializedName("NameStar")
    private String nameStar;
    @Expose
    @SerializedName("AuthorName")
    private String authorName;
    @Expose
    @SerializedName("SourceName")
    private String sourceName;
    @Expose
    @SerializedName("VideoId")
    private int videoId;
    @Expose
    @SerializedName("LatestTitle")
    private String latestTitle;
    @Expose
    @SerializedName("Facebook")
    private String facebook;
    @Expose
    @SerializedName("ThematicId")
    private int thematicId;
    /**
     * ThematicName, UrlOrigin, HasTagSlug and HasTagName start as "", and Gson fills fields after
     * the no-arg constructor runs, so a key absent from the JSON leaves an empty string instead of
     * null.
     */
    @Expose
    @SerializedName("ThematicName")
    private String thematicName = "";
    @Expose
    @SerializedName("unixTime")
    private long unixTime;
    @Expose
    @SerializedName("TypeIcon")
    private int typeIcon;
    @Expose
    @SerializedName("Position")
    private int position;
    @Expose
    @SerializedName("UrlOrigin")
    private String urlOrigin = "";
    @Expose
    @SerializedName("HasTagSlug")
    private String hasTagSlug = "";
    @Expose
    @SerializedName("HasTagName")
    private String hasTagName = "";
    /**
     * Carries no Gson annotations and starts false on every new instance.
     */
    private boolean selected = false;

    public List getBody() {
        // A null body, for example from JSON without a Body key, is replaced by an empty list that
        // is stored. Callers can iterate without a null check, and later calls return the same
        // list.
        List current = this.body;
        if (current == null) {
            this.body = new ArrayList();
        }
        return this.body;
    }

    public String getCategory() {
        return this.category;
    }

    public long getDatePub() {
        return this.datePub;
    }

    public String getHasTagName() {
        return this.hasTagName;
    }

    public String getHasTagSlug() {
        return this.hasTagSlug;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    @Override
    public String getIdFilter() {
        // The numeric id as text, so id 1234 gives the filter key "1234".
        return String.valueOf(getId());
    }

    public String getImage169() {
        return this.image169;
    }

    public String getLatestTitle() {
        return this.latestTitle;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public int getPid() {
        return this.pid;
    }

    public String getPoster() {
        return this.poster;
    }

    public String getQuote() {
        return this.quote;
    }

    public String getShapo() {
        // A null value becomes a stored "", so this getter never returns null.
        if (this.shapo == null) {
            this.shapo = "";
        }
        return this.shapo;
    }

    public int getThematicId() {
        return this.thematicId;
    }

    public String getTitle() {
        // Uses the same null-to-"" replacement as getShapo, so callers can call String methods on
        // the result without a null check.
        if (this.title == null) {
            this.title = "";
        }
        return this.title;
    }

    public int getTypeIcon() {
        return this.typeIcon;
    }

    /** The article's author, shown as its artist line; may be null. */
    public String getArtist() {
        return authorName;
    }

    /**
     * The publish time as "dd/MM/yyyy HH:mm" in the device's zone, or "" when the feed gave none.
     * DatePub carries no unit, so values below 10^12 are read as seconds, larger ones as
     * milliseconds.
     */
    public String getDatetime() {
        // Zero or negative values return "" instead of formatting the epoch.
        if (datePub <= 0) return "";
        // For example, 1700000000 is below 10^12, so it is read as seconds and becomes
        // 1700000000000 ms, while 1700000000000 is used as is. A new SimpleDateFormat is built per
        // call because the class keeps mutable state while formatting.
        long millis = datePub < 1000000000000L ? datePub * 1000L : datePub;
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault())
                .format(new java.util.Date(millis));
    }

    public long getUnixTime() {
        return this.unixTime;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /** The article kind ("Type"): 1 image, 2 video, 4 live; others are plain text. */
    public int getType() {
        return this.type;
    }

    /** The article's category ("Cid"). */
    public int getCategoryId() {
        return this.cid;
    }

    public String getContent() {
        return this.content;
    }
}
