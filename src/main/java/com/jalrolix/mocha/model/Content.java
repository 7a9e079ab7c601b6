/*
 * Holds one content item parsed from JSON through its @SerializedName keys, plus box data that
 * HomeContent.checkEmpty copies in after parsing: the parent box id, type and name, which list the
 * item came from (flash hot, play hot or channel hot) and a display position. The isBox* tests
 * compare that parent type with HomeContent's type constants. isVideo, isChannelVideo and
 * isMusicPlaylist combine those tests with the item type or the play-hot flag. Numeric getters
 * parse string fields and fall back to 0, and the list getters create an empty list on first call,
 * so callers never get null from them.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;

import newsmodel.NewsData;

import java.util.ArrayList;
import java.util.List;

public class Content {

    /**
     * Defaults to "", so getId returns "" rather than null when the key is absent, and getIdInt
     * and getIdLong then return 0.
     */
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name;
    @SerializedName("channel_title")
    private String channelName;
    @SerializedName("channel_id")
    private long channelId;
    @SerializedName("channel_avatar")
    private String channelAvatar;
    @SerializedName("item_type")
    private String itemType;
    @SerializedName("image")
    private String image;
    /**
     * Defaults to "" for the same reason as id: a missing url key leaves an empty string, not
     * null.
     */
    @SerializedName("url")
    private String url = "";
    @SerializedName("total_view")
    private long totalViews = 0;
    @SerializedName("total_chapter")
    private int totalEpisodes = 0;
    @SerializedName("description")
    private String description;
    @SerializedName("list_image")
    private ArrayList<String> listImage;
    @SerializedName("body")
    private List<NewsData> body;
    @SerializedName("duration")
    private String duration;
    @SerializedName("chapter")
    private String chapter;
    @SerializedName("is_subtitle")
    private String isSubtitle;
    @SerializedName("is_narrative")
    private String isNarrative;
    /**
     * Kept as the raw int from JSON; isLive() treats only the value 1 as live.
     */
    @SerializedName("isLive")
    private int isLive;
    @SerializedName("singer_title")
    private String singerName;
    @SerializedName("published_time")
    private long publishedTime;
    @SerializedName("timeStamp")
    private int timeStamp;
    @SerializedName("pid")
    private int pid;
    @SerializedName("cid")
    private int cid;

    /**
     * These three fields are not tied to a JSON key by annotation. HomeContent.checkEmpty sets
     * them from the box that holds this item, and every isBox* check reads parentType.
     */
    private String parentId;
    private String parentType;
    private String parentName;
    /**
     * HomeContent.checkEmpty sets exactly one of these three flags per list it processes, naming
     * the list the item came from.
     */
    private boolean isFlashHot;
    private boolean isPlayHot;
    private boolean isChannelHot;

    private int resImage;
    /**
     * HomeContent.checkEmpty sets this to a code from 4 to 16 chosen by box type and list, for
     * example 10 for a play-hot item in a music box. It stays 0 when no code applies.
     */
    private int position;

    public void setSubtitle(String subtitle) {
        isSubtitle = subtitle;
    }

    public String getChapter() {
        return chapter;
    }

    public boolean isSubtitleFilm(){return false;}

    /**
     * parseInt throws on null or on text such as "12a"; the catch turns any failure into 0, so 0
     * also stands for a missing chapter.
     */
    public int getChapterInt() {
        try {
            return Integer.parseInt(chapter);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isNarrativeFilm() {
        return "1".equals(isNarrative);
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Any failure to parse, including a null duration, returns 0.
     */
    public int getDurationInt() {
        try {
            return Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Integer division drops the remainder: duration "125" gives 2, "59" gives 0, and text that
     * does not parse also gives 0.
     */
    public int getDurationMinutes() {
        try {
            return Integer.parseInt(duration) / 60;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * An id beyond int range, such as "3000000000", makes parseInt fail and this returns 0, while
     * getIdLong returns 3000000000.
     */
    public int getIdInt() {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getIdLong() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Text item types such as "video" or "channel" do not parse and give 0 here.
     */
    public int getItemTypeInt() {
        try {
            return Integer.parseInt(itemType);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when the parent box type is video and the item's own type is "video". An item in a
     * video box whose type is "channel" matches isChannelVideo instead.
     */
    public boolean isVideo() {
        return isBoxVideo() && "video".equals(itemType);
    }

    public boolean isChannelVideo() {
        return isBoxVideo() && "channel".equals(itemType);
    }

    public boolean isMovie() {
        return isBoxMovie();
    }

    public boolean isLive() {
        return isLive == 1;
    }

    /**
     * True only for items in a music box that came from that box's play-hot list.
     */
    public boolean isMusicPlaylist() {
        return isBoxMusic() && isPlayHot;
    }

    public boolean isSlideBanner() {
        return isBoxBanner();
    }

    /**
     * parentType is null until HomeContent.checkEmpty sets it, and a constant's equals(null) is
     * false, so every isBox* check returns false before then.
     */
    public boolean isBoxVideo() {
        return HomeContent.TYPE_VIDEO.equals(parentType);
    }

    public boolean isBoxMovie() {
        return HomeContent.TYPE_MOVIE.equals(parentType);
    }

    public boolean isBoxMusic() {
        return HomeContent.TYPE_MUSIC.equals(parentType);
    }

    public boolean isBoxNews() {
        return HomeContent.TYPE_NEWS.equals(parentType);
    }

    public boolean isBoxComic() {
        return HomeContent.TYPE_COMIC.equals(parentType);
    }

    public boolean isBoxTiin() {
        return HomeContent.TYPE_TIIN.equals(parentType);
    }

    public boolean isBoxBanner() {
        return HomeContent.TYPE_BANNER.equals(parentType);
    }

    /**
     * A play-hot item shows the first entry of list_image when that list has any entries.
     * Otherwise, and for all other items, it returns the single image field, which may be null.
     */
    public String getImage() {
        if (isPlayHot && getListImage().size() > 0) {
            return getListImage().get(0);
        }
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Creates the empty list once and keeps it. Later calls return the same instance, so items
     * added through it are kept.
     */
    public ArrayList<String> getListImage() {
        if (listImage == null) {
            listImage = new ArrayList<>();
        }
        return listImage;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isFlashHot() {
        return isFlashHot;
    }

    public boolean isPlayHot() {
        return isPlayHot;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayHot(boolean playHot) {
        isPlayHot = playHot;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getSingerName() {
        return singerName;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChannelHot() {
        return isChannelHot;
    }

    public void setChannelHot(boolean channelHot) {
        isChannelHot = channelHot;
    }

    public long getTotalViews() {
        return totalViews;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannelAvatar() {
        return channelAvatar;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getParentType() {
        return parentType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public int getCid() {
        return cid;
    }

    public int getPid() {
        return pid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getResImage() {
        return resImage;
    }

    public void setResImage(int resImage) {
        this.resImage = resImage;
    }

    /**
     * Creates an empty body list the same way as getListImage; setBody(null) makes the next call
     * create a fresh one.
     */
    public List<NewsData> getBody() {
        if (body == null) {
            body = new ArrayList<>();
        }
        return body;
    }

    public void setBody(List<NewsData> body) {
        this.body = body;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlashHot(boolean isFlashHot) {
        this.isFlashHot = isFlashHot;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only some of the fields; channel, duration, chapter and body data are not shown.
     */
    @Override
    public String toString() {
        return "Content{" +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", itemType='" + itemType + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", listImage=" + listImage +
                ", parentType='" + parentType + '\'' +
                ", parentName='" + parentName + '\'' +
                ", isFlashHot=" + isFlashHot +
                ", isPlayHot=" + isPlayHot +
                ", isChannelHot=" + isChannelHot +
                ", resImage=" + resImage +
                '}';
    }
}
