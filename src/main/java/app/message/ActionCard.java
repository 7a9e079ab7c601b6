/*
 * Holds a card's title, image, numeric type, target and content, and moves them to and from a JSON
 * string. parseJson fills those five fields from the keys title, img, type, target and content.
 * toJson writes the same five keys back, but only when both title and target are non-empty.
 * Priority and expire time are kept only through their setters; neither JSON method reads or
 * writes them. Both JSON methods log a failure instead of throwing it, and toJson then returns an
 * empty string.
 */
package app.message;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.jalrolix.mocha.util.Logger;

public class ActionCard implements Serializable {
    private static final String TAG = "i";
    private String title;
    private String img;
    private long type;
    private String target;
    private String content;
    private int priority;
    private long expireTime;

    public ActionCard() {}

    /**
     * Null or empty data leaves every field as it was. Missing keys read as an empty string for
     * the text fields and 0 for type. So a successful parse overwrites all five fields, even with
     * blanks, while a malformed string fails in the JSONObject constructor before any setter runs.
     */
    public void parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            setTitle(jsonObject.optString("title"));
            setImg(jsonObject.optString("img"));
            setType(jsonObject.optInt("type"));
            setTarget(jsonObject.optString("target"));
            setContent(jsonObject.optString("content"));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Each constant carries its number in VALUE; this class stores type as a plain number and
     * never maps it to one of these constants.
     */
    public enum ActionType {
        TYPE_DEEPLINK(0),
        TYPE_MESSAGE(1),
        TYPE_SPECIAL_THREAD(2),
        TYPE_VOTE(3);

        public int VALUE;

        ActionType(int value) {
            this.VALUE = value;
        }
    }

    /**
     * Thread kinds numbered from 1 upward, each carrying its number in VALUE.
     */
    public enum ThreadType {
        THREAD_CONTACT(1),
        THREAD_STRANGER(2),
        THREAD_GROUP(3);

        public int VALUE;

        ThreadType(int value) {
            this.VALUE = value;
        }
    }

    public String getContent() {
        return content;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getImg() {
        return img;
    }

    public String getTarget() {
        return target;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public long getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes an int although the field is a long; parseJson reads type with optInt, so a type from
     * JSON always fits in int range.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * ACTION_PIN carries 1 and ACTION_UNPIN carries 0 in VALUE.
     */
    public enum PinAction {
        ACTION_PIN(1),
        ACTION_UNPIN(0);

        public int VALUE;

        PinAction(int value) {
            this.VALUE = value;
        }
    }

    /**
     * Returns an empty string, not null, when title or target is null or empty, or when a put
     * fails. For example, a card with title "Hi" and an empty target yields "". A null img or
     * content is left out of the output, because JSONObject.put removes a key given null.
     */
    public String toJson() {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(target)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", title);
                jsonObject.put("img", img);
                jsonObject.put("type", type);
                jsonObject.put("target", target);
                jsonObject.put("content", content);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                return "";
            }
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Fills the five JSON fields directly; priority and expire time stay 0.
     */
    public ActionCard(long type, String content, String title, String img, String target) {
        this.type = type;
        this.content = content;
        this.title = title;
        this.img = img;
        this.target = target;
    }
}
