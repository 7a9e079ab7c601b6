/*
 * Holds one social friend entry, filled from a JSON object by fromJson, while callers set the
 * linked Contact and the source separately. fromJson copies only the keys that are present, so
 * missing keys keep their earlier values or defaults. Setting the name also stores a normalized
 * copy. toString joins most fields into one line, with the row id bytes shown through
 * getRowIdString.
 */
package app.social;

import com.google.gson.JsonObject;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;
import java.util.Arrays;

public class SocialFriendInfo implements Serializable{
    private static final String TAG = "a";
    private Contact model;
    private byte[] rowIdBytes;
    private String name;
    private String msisdn;
    private String avatar;
    /**
     * Defaults to an empty string, so getStatus returns "" rather than null when the JSON has no
     * status key.
     */
    private String status ="";
    private int isMochaUser = 0;
    private int userType = 0;
    private String rowIdRequest = null;
    private String normalizedName;

    private int requestIndex = -1;

    public Contact getModel() {
        return model;
    }

    /**
     * Stays 1 until setSource is called.
     */
    private int source = 1;

    public int getSource() {
        return source;
    }


    /**
     * Returns "" for null or empty bytes; otherwise uses the Arrays.toString form, so bytes {1, 2}
     * give "[1, 2]".
     */
    public String getRowIdString() {
        if (rowIdBytes == null || rowIdBytes.length == 0) {
            return "";
        } else {
            return Arrays.toString(rowIdBytes);
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * True only for exactly 1, so values such as 2 or -1 read as false.
     */
    public boolean isMochaUser() {
        return isMochaUser == 1;
    }

    /**
     * All reads share one try, so the first getAsString or getAsInt that throws is logged and ends
     * parsing. Fields read before it keep their new values, and later fields stay unchanged.
     */
    public void fromJson(JsonObject jsonObject) {
        try {
            if (jsonObject.has("name"))
                setNormalizedName(name = jsonObject.get("name").getAsString());

            if (jsonObject.has("msisdn"))
                msisdn = jsonObject.get("msisdn").getAsString();

            if (jsonObject.has("avatar"))
                avatar = jsonObject.get("avatar").getAsString();

            if(jsonObject.has("status"))
                status = jsonObject.get("status").getAsString();

            if(jsonObject.has("isMochaUser"))
                isMochaUser = jsonObject.get("isMochaUser").getAsInt();

            if(jsonObject.has("user_type"))
                userType = jsonObject.get("user_type").getAsInt();

            if(jsonObject.has("rowIdRequest"))
                rowIdRequest = jsonObject.get("rowIdRequest").getAsString();

        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    public void setModel(Contact model) {
        this.model = model;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Stores only the normalized form of the argument and leaves the name field as it is.
     */
    public void setNormalizedName(String name){
        normalizedName = TextHelper.getInstance()
                .normalize(name);
    }

    @Override
    public String toString() {
        return "SocialFriendInfo name: " + name +
                " number: " + msisdn +
                " avatar: " + avatar +
                " status: "+ status +
                " isMocha: " + isMochaUser +
                " userType: " + userType +
                " rowIdString: " + getRowIdString() +
        " rowIdRequest: " + rowIdRequest;
    }
}
