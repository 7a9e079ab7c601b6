/*
 * Holds one hot-news item as Gson reads it from the server: identifiers, category, title,
 * counters, publish and alarm dates, image and media addresses, and two lists of
 * NewsHotDetailModel blocks that make up a short form and the full body. Every field is
 * Expose-annotated and mapped to an exact JSON key, so renaming a field does not change what is
 * read but editing an annotation does. Numeric fields are boxed Integers that stay null when a key
 * is missing, so callers must check them before unboxing.
 */
package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsHotModel implements Serializable {

    /**
     * Fixed so that Java-serialized items stay readable across rebuilds while the field set
     * remains compatible.
     */
    private static final long serialVersionUID = -1901301058722164937L;
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("Cid")
    private Integer cid;
    @Expose
    @SerializedName("Category")
    private String category;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Comment")
    private Integer comment;
    @Expose
    @SerializedName("Reads")
    private Integer reads;
    /**
     * Both dates arrive as strings and are kept unparsed, so any formatting or comparison is left
     * to callers.
     */
    @Expose
    @SerializedName("DateAlarm")
    private String dateAlarm;
    @Expose
    @SerializedName("DatePub")
    private String datePub;
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("Image")
    private String image;
    @Expose
    @SerializedName("idStory")
    private Integer idStory;
    /**
     * Read from lowercase type, unlike the capitalised keys around it, and typeIcon likewise; Gson
     * matches keys case-sensitively, so the case must match the server exactly.
     */
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("typeIcon")
    private Integer typeIcon;
    @Expose
    @SerializedName("Shapo")
    private String shapo;
    @Expose
    @SerializedName("Content")
    private String content;
    /**
     * Filled from the _body key and has no setter, so only Gson or a caller editing the returned
     * list changes it; the initial empty list remains when the key is absent, so getShortContent
     * does not return null in that case.
     */
    @Expose
    @SerializedName("_body")
    private ArrayList<NewsHotDetailModel> shortContent = new ArrayList<NewsHotDetailModel>();
    /**
     * Full article blocks from Body; starts empty, and setBody replaces the whole list rather than
     * adding to it.
     */
    @Expose
    @SerializedName("Body")
    private ArrayList<NewsHotDetailModel> body = new ArrayList<NewsHotDetailModel>();
    @Expose
    @SerializedName("Pid")
    private Integer pid;
    @Expose
    @SerializedName("Like")
    private Integer like;
    @Expose
    @SerializedName("cateevent")
    private Integer cateevent;
    @Expose
    @SerializedName("Image169")
    private String image169;
    @Expose
    @SerializedName("Media_url")
    private String mediaUrl;
    /**
     * Kept as a boxed Integer so an item without the isRead key can be told apart from one sent as
     * 0.
     */
    @Expose
    @SerializedName("isRead")
    private Integer isRead;

    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The cid
     */
    public Integer getCid() {
        return cid;
    }

    /**
     * @param cid The Cid
     */
    public void setCid(Integer cid) {
        this.cid = cid;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category The Category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The comment
     */
    public Integer getComment() {
        return comment;
    }

    /**
     * @param comment The Comment
     */
    public void setComment(Integer comment) {
        this.comment = comment;
    }

    /**
     * @return The reads
     */
    public Integer getReads() {
        return reads;
    }

    /**
     * @param reads The Reads
     */
    public void setReads(Integer reads) {
        this.reads = reads;
    }

    /**
     * @return The dateAlarm
     */
    public String getDateAlarm() {
        return dateAlarm;
    }

    /**
     * @param dateAlarm The DateAlarm
     */
    public void setDateAlarm(String dateAlarm) {
        this.dateAlarm = dateAlarm;
    }

    /**
     * @return The datePub
     */
    public String getDatePub() {
        return datePub;
    }

    /**
     * @param datePub The DatePub
     */
    public void setDatePub(String datePub) {
        this.datePub = datePub;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image The Image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return The idStory
     */
    public Integer getIdStory() {
        return idStory;
    }

    /**
     * @param idStory The idStory
     */
    public void setIdStory(Integer idStory) {
        this.idStory = idStory;
    }

    /**
     * @return The type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return The typeIcon
     */
    public Integer getTypeIcon() {
        return typeIcon;
    }

    /**
     * @param typeIcon The typeIcon
     */
    public void setTypeIcon(Integer typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * @return The shapo
     */
    public String getShapo() {
        return shapo;
    }

    /**
     * @param Shapo The Shapo
     */
    public void setShapo(String Shapo) {
        this.shapo = Shapo;
    }


    /**
     * @return The content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content The Content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return The shortContent
     */
    public ArrayList<NewsHotDetailModel> getShortContent() {
        // Returns the live list, not a copy, so changes made by the caller show up in this model.
        return shortContent;
    }

    /**
     * @return The body
     */
    public ArrayList<NewsHotDetailModel> getBody() {
        return body;
    }

    /**
     * @param body The Body
     */
    public void setBody(ArrayList<NewsHotDetailModel> body) {
        this.body = body;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getCateevent() {
        return cateevent;
    }

    public void setCateevent(Integer cateevent) {
        this.cateevent = cateevent;
    }

    public String getImage169() {
        return image169;
    }

    public void setImage169(String image169) {
        this.image169 = image169;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "";
    }

}
