/*
 * Holds the string fields of one guideline entry as a Serializable object, filled through setters
 * and read through getters; no field is validated or derived except the count default.
 */
package model.item;

import android.text.TextUtils;

import java.io.Serializable;

public class GuidelineItem implements Serializable {
    /**
     * All fields start null; every getter except getCount returns its field unchanged, so callers
     * must handle null.
     */
    private String count, tag, code, label, description, url, icon, startTime, endTime;

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns "0" when count is null or empty, so display code always gets some string; any other
     * value, even a non-numeric one, is returned as stored.
     */
    public String getCount() {
        if(TextUtils.isEmpty(count)){
            return "0";
        }
        return count;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCount(String count) {
        this.count = count;
    }

    // A scanned user's U-point item (QRCodeActivity) also carries these.
    private String balId;
    /**
     * Like balId and status, this field has a setter but no getter in this class.
     */
    private String birthday;
    private String status;

    public void setBalId(String balId) {
        this.balId = balId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
