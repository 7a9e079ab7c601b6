package com.jalrolix.mocha.database.model.onmedia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user tagged ("@name") in a message, post or comment: the tag text as written, the tagged
 * user's name and number. Sent and received in the "tags" JSON array (tag_name, name, msisdn);
 * the name of the matching phone contact is kept only on this device.
 */
public class TagMocha implements Serializable {

    /** Told when the user taps a tag, with the tagged user's number and name. */
    public interface OnClickTag {
        void OnClickUser(String msisdn, String name);
    }

    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("name")
    private String name;
    @SerializedName("msisdn")
    private String msisdn;
    private transient String contactName;

    public TagMocha(String tagName, String name, String msisdn) {
        this.tagName = tagName;
        this.name = name;
        this.msisdn = msisdn;
    }

    public String getTagName() {
        return tagName;
    }

    public String getName() {
        return name;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
