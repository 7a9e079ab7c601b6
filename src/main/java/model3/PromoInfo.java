/*
 * Holds a promotion's title and message, plus an optional image URL, target URL and priority, all
 * read through getters. No setters are shown, so values come only from the constructors.
 */
package model3;

public class PromoInfo {
    private String title;
    private String message;
    private String imageUrl;
    private String targetUrl;
    /**
     * Boxed so it can be null when no priority is given, as the two-argument constructor does.
     */
    private Integer priority;


    public PromoInfo(String title, String message) {
        this(title, message, null, null, null);
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPriority() {
        return priority;
    }

    public PromoInfo(String title, String message, String imageUrl, String targetUrl, Integer priority) {
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.priority = priority;
    }
}
