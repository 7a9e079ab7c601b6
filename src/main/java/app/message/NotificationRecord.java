/*
 * Holds one notification's title, subtitle, image and action links, button label, numeric type,
 * thread id and creation time, each set and read through its own accessor. The five text fields
 * start as empty strings instead of null, though the setters store whatever they are given, null
 * included. Thread id, type and creation time start at 0.
 */
package app.message;

import java.io.Serializable;

public class NotificationRecord implements Serializable {
    private static final String TAG = ShareInfo.class.getSimpleName();
    private long createdAt;
    private long threadId;
    private String title = "";
    private String subtitle = "";
    private String imageUrl = "";
    private String actionUrl = "";
    private String buttonText = "";
    private int type;

    public NotificationRecord() {}

    public String getActionUrl() {
        return actionUrl;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public long getCreatedAt() { return createdAt; }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
}
