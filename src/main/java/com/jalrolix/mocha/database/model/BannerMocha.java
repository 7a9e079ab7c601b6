/*
 * Holds one banner, whose fields are filled either by Gson through the SerializedName keys or by
 * parserFromJSON from an org.json object. isValid checks that the banner has the text and type it
 * needs. isExpired compares the current time with the send time plus the expire span. target names
 * the tab the banner belongs to, and parsing from JSON defaults it to the chat tab.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.helper.TimeHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerMocha implements Serializable {
    private static final String TAG = BannerMocha.class.getSimpleName();

    /**
     * Fallback target that parserFromJSON uses when the object has no target key.
     */
    public static final String TARGET_TAB_CHAT = "TAB_CHAT";

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("icon")
    private String icon;

    @SerializedName("confirm")
    private String confirm;

    @SerializedName("image")
    private String image;

    @SerializedName("isImage")
    private boolean isImage;

    @SerializedName("link")
    private String link;

    /**
     * Span added to timeSend to get the expiry moment; -1 means the banner never expires.
     */
    @SerializedName("expire")
    private long expire;

    @SerializedName("timesend")
    private long timeSend;

    @SerializedName("target")
    private String target;

    public String getConfirm() {
        return confirm;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isImage() {
        return isImage;
    }

    /**
     * Requires a non-empty title, link and desc and a type from 1 to 4 inclusive; type 0, which
     * the parser uses when the key is absent, makes the banner invalid.
     */
    public boolean isValid(){
        if((!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(desc))
        && (type >= 1 && type <= 4)){
            return true;
        }
        return false;
    }

    /**
     * @return TRUE : EXPIRE
     * FALSE :  NON_EXPIRE
     */
    public boolean isExpired() {
        if (expire == -1) {
            return false; // never expired
        }

        // The banner expires once now reaches timeSend + expire: with timeSend 100 and expire 50,
        // a current time of 150 already counts as expired, and an expire of 0 expires at the send
        // time.
        long currentTimeStamp = TimeHelper.getCurrentTime();
        return currentTimeStamp >= timeSend + expire;
    }

    /**
     * Missing keys fall back to the defaults given here, so id becomes empty rather than null and
     * target becomes TARGET_TAB_CHAT.
     */
    public void parserFromJSON(JSONObject object) {
        id = object.optString("id", "");
        type = object.optInt("type", 0);
        title = object.optString("title", null);
        desc = object.optString("desc", null);
        icon = object.optString("icon", null);
        confirm = object.optString("confirm", null);
        image = object.optString("image", null);
        isImage = object.optBoolean("isImage", false);
        link = object.optString("link", null);
        timeSend = object.optLong("timesend", 0);
        expire = object.optLong("expire", 0);
        target = object.optString("target", TARGET_TAB_CHAT);
    }

    @Override
    public String toString() {
        return TAG + " id: " + id + " title: " + title + " desc: " + desc + " icon: " + icon +
                " link: " + link + " type: " + type + " image: " + image + " isImage: " + isImage + " timesend: " + timeSend + " expire: " + expire + " target: " + target;
    }

    public BannerMocha() {
        isImage = false;
    }

    /**
     * timeSend, confirm, image and target are not set here, so they stay 0 or null and isExpired
     * measures expire from a send time of 0.
     */
    public BannerMocha(String id, String title, String desc, String icon, String link, int type, boolean isImage, long expire) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.link = link;
        this.type = type;
        this.isImage = isImage;
        this.expire = expire;
    }
}
