package model;

/**
 * One page of an intro popup: an optional title, a text and an image (a URL, or a drawable
 * resource when no URL is given).
 */
public class PopupIntroItem {
    private String title;
    private String description;
    private String imageUrl;
    private int imageRes;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setText(String text) {
        this.description = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The drawable shown when there is no image URL. */
    public int getDefaultImageUrl() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
