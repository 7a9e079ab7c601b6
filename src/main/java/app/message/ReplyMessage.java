/*
 * Describes the message a reply quotes (its subtype, member, body, link, file path and message id)
 * and converts it to and from JSON. parseJson reads those six keys; toJson writes all six and
 * toJsonWithoutFilePath writes all but filePath. mentionsAll and expanded live only in memory,
 * since no JSON method reads or writes them. The has methods report which quoted parts are
 * present.
 */
package app.message;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.jalrolix.mocha.util.Logger;

import bonuspoint.IncomingMessageEvent;

public class ReplyMessage implements Serializable {

    private static final String TAG = "k";

    private String member;
    private IncomingMessageEvent.LinkPreviewType subType;
    private String body;
    private String link;
    private String filePath;
    private String msgId;
    private boolean mentionsAll;

    public ReplyMessage() {}

    /**
     * Unlike ActionCard.parseJson, this has no empty check. Null or blank data makes the
     * JSONObject constructor throw, which is logged and leaves every field unchanged. An absent
     * key gives null for the five text fields because of the null fallback, while a missing
     * subtype reaches setSubTypeName as an empty string.
     */
    public void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            setSubTypeName(jsonObject.optString("subtype"));
            setMember(jsonObject.optString("member", null));
            setBody(jsonObject.optString("body", null));
            setLink(jsonObject.optString("link", null));
            setFilePath(jsonObject.optString("filePath", null));
            setMsgId(jsonObject.optString("msgId", null));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    public String getBody() {
        return body;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLink() {
        return link;
    }

    public String getMember() {
        return member;
    }

    public String getMsgId() {
        return msgId;
    }

    public IncomingMessageEvent.LinkPreviewType getSubType() {
        return subType;
    }

    public boolean isMentionsAll() {
        return mentionsAll;
    }

    /**
     * True only when member and link are both non-null and non-empty; hasMemberAndBody applies the
     * same test to member and body.
     */
    public boolean hasMemberAndLink() {
        return !TextUtils.isEmpty(member) && !TextUtils.isEmpty(link);
    }

    public boolean hasMemberAndBody() {
        return !TextUtils.isEmpty(member) && !TextUtils.isEmpty(body);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMentionsAll(boolean mentionsAll) {
        this.mentionsAll = mentionsAll;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSubType(IncomingMessageEvent.LinkPreviewType subType) {
        this.subType = subType;
    }

    /**
     * Maps the name through LinkPreviewType.fromValue, while setSubType stores a constant
     * directly.
     */
    public void setSubTypeName(String subType) {
        this.subType = IncomingMessageEvent.LinkPreviewType.fromValue(subType);
    }

    /**
     * A null subType throws inside the try, which is logged and makes this return null instead of
     * JSON. A null member, body, link, file path or message id is dropped from the output, because
     * JSONObject.put removes a key given null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subtype", subType.toString());
            jsonObject.put("member", member);
            jsonObject.put("body", body);
            jsonObject.put("link", link);
            jsonObject.put("filePath", filePath);
            jsonObject.put("msgId", msgId);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Produces the same output as toJson minus the filePath key, and returns the same null when
     * subType is null.
     */
    public String toJsonWithoutFilePath() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subtype", subType.toString());
            jsonObject.put("member", member);
            jsonObject.put("body", body);
            jsonObject.put("link", link);
            jsonObject.put("msgId", msgId);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Prints the link under the label imglink and leaves out filePath, mentionsAll and expanded.
     */
    @Override
    public String toString() {
        return "ReplyMessage" + " member: " + member + " subType: " + subType + " body: " + body
                + " imglink: " + link + " msgId: " + msgId;
    }

    /** Whether the replied-to message had text to quote. */
    public boolean hasText() {
        // Unlike hasMemberAndBody, this ignores member.
        return body != null && !body.isEmpty();
    }

    /** Whether the replied-to message had an image to show. */
    public boolean hasImage() {
        // Looks only at filePath, so a reply that has just a link reports false.
        return filePath != null && !filePath.isEmpty();
    }
    /** Whether the reply's caption is shown in full; a display state, not part of the JSON. */
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
