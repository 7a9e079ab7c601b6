/*
 * Mutable holder for a banner's title, subtitle, badge, caption, icon and link, filled through
 * setters; subtitle starts as an empty string, while every other field starts null until its
 * setter runs.
 */
package holder;

public class BannerInfo {

    private String title;

    private String badge;
    private String subtitle = "", caption ;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBadge() {
        return badge;
    }

    public String getUrl() {
        return url;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
