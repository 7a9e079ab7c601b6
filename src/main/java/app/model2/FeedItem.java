/*
 * Serializable feed entry carrying owner details, timestamps, tags, an optional original item and
 * display flags, mostly filled in through setters. Two static factories build instances: create
 * fills owner data from the current account and stamps the creation time, while copy duplicates
 * only a chosen subset of fields. Tags are held both as raw JSON and as a list. parseTags rebuilds
 * a list from the JSON on each call, and copy stores that fresh list rather than the source's own
 * list. getCreatedTime stamps the current time the first time it is read unset.
 */
package app.model2;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedItem implements Serializable {

    private String title;
    private String contentId;
    private String ownerAccount;
    private String ownerName;
    private String ownerMsisdn;
    private String ownerAvatar;
    /**
     * Another item this one refers to; copy and create store the reference itself, not a duplicate
     * of it.
     */
    private FeedItem original;
    private Contact entity;

    private long sortTime;
    private long createdTime;

    private String mediaUrl;
    private String tagsJson;
    /**
     * Starts empty and is only ever replaced whole by setTags; nothing here keeps it in step with
     * tagsJson.
     */
    private ArrayList tags = new ArrayList<>();

    /**
     * Only the value 1 counts as special in isSpecialMode.
     */
    private int mode;
    private int type;
    /**
     * Read only through getLayoutType, which reduces it to 1 or 2.
     */
    private int imageCount;
    private Video video;

    private boolean liked;
    /**
     * Commenting, visibility and comment display start switched on, while liked starts false.
     */
    private boolean commentable = true;
    private boolean visible = true;
    private boolean showComments = true;

    private long lastUpdate;


    //tạo object mới với key và chỉ các field này copy đc sang
    public static FeedItem copy(FeedItem source) {
        // Entity, video, liked and the three display flags are not copied, so the new item has a
        // null entity and video, liked false and every flag back at true.
        FeedItem i = new FeedItem();
        i.setTitle(source.getTitle());
        i.setType(source.getType());
        i.setContentId(source.getContentId());
        i.setOwnerAccount(source.getOwnerAccount());
        i.setOwnerName(source.getOwnerName());
        i.setOwnerMsisdn(source.getOwnerMsisdn());
        i.setOriginal(source.getOriginal());
        i.setOwnerAvatar(source.getOwnerAvatar());
        // Reading the source's time through getCreatedTime stamps the source with the current time
        // if it had none, so both items then hold that same time.
        i.setCreatedTime(source.getCreatedTime());
        i.setSortTime(source.getSortTime());
        i.setMode(source.mode);
        i.setLastUpdate(source.getLastUpdate());
        i.setTagsJson(source.getTagsJson());
        // Parses the source's tag JSON again instead of sharing its list. A source whose list was
        // set directly but whose JSON is empty or invalid therefore gives the copy an empty list.
        i.setTags(source.parseTags());
        // Passes the layout type, not the raw count. A source with 5 images gives the copy
        // imageCount 2, and 0 or 1 images give 1, so getLayoutType still returns the same value on
        // both.
        i.setImageCount(source.getLayoutType());
        i.setMediaUrl(source.getMediaUrl());
        return i;
    }

    public static FeedItem create(int type, String content, String ownerAcc, FeedItem original, ApplicationController app) {
        FeedItem item = new FeedItem();
        item.setType(type);
        item.setContentId(NumberParser.getInstance().convertText(content));
        item.setOwnerAccount(ownerAcc);
        // Name, number and avatar come from the current account, while the account id is whatever
        // the caller passed.
        item.setOwnerName(app.getAccountBusiness().getUserName());
        item.setOwnerMsisdn(app.getAccountBusiness().getMsisdn());
        item.setOriginal(original);
        item.setOwnerAvatar(app.getAccountBusiness().getAvatarPath());
        item.setCreatedTime(System.currentTimeMillis());
        return item;
    }

    /**
     * Expects an object with a tags array whose entries carry tag_name, name and msisdn; optString
     * turns a missing field into an empty string. Any exception, including one caused by a missing
     * tags array, ends parsing and returns the tags added so far. Invalid JSON therefore yields an
     * empty or partial list rather than an error.
     */
    private static ArrayList parseTagList(String tagJson) {
        ArrayList list = new ArrayList();
        if (ActivityUtils2.isValidString(tagJson)) {
            try {
                JSONObject response = new JSONObject(tagJson);
                JSONArray data = response.optJSONArray("tags");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject tag = data.optJSONObject(i);
                    // Array entries that are not objects are skipped.
                    if (tag != null) {
                        String tagName = tag.optString("tag_name");
                        String fullName = tag.optString("name");
                        String msisdn = tag.optString("msisdn");
                        list.add(new TagMocha(tagName, fullName, msisdn));
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCommentable(boolean commentable) {
        this.commentable = commentable;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOwnerMsisdn(String ownerMsisdn) {
        this.ownerMsisdn = ownerMsisdn;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setEntity(Contact entity) {
        this.entity = entity;
    }

    public void setOriginal(FeedItem original) {
        this.original = original;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setTagsJson(String tagsJson) {
        this.tagsJson = tagsJson;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public Video getVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }

    public String getOwnerMsisdn() {
        return ownerMsisdn;
    }

    /**
     * More than one image gives 2; one, zero or a negative count gives 1.
     */
    public int getLayoutType() {
        if (imageCount > 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Builds a new list from tagsJson on every call and neither reads nor updates the tags field.
     */
    public ArrayList parseTags() {
        return parseTagList(tagsJson);
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }


    public Contact getEntity() {
        return entity;
    }

    public FeedItem getOriginal() {
        return original;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getTagsJson() {
        return tagsJson;
    }

    public long getSortTime() {
        return sortTime;
    }

    public long getCreatedTime() {
        // Zero is treated as unset and replaced by the current time, which is stored, so the first
        // read fixes the value for later reads.
        if (createdTime == 0) {
            createdTime = System.currentTimeMillis();
        }

        return createdTime;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCommentable() {
        return commentable;
    }

    public boolean isShowComments() {
        return showComments;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isSpecialMode() {
        return mode == 1;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
