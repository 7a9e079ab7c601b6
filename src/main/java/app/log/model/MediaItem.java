/*
 * Plain record of one page visit: referrer, title, URL, start and end times, and user agent, all
 * filled by setters. Fields are package-private, and referrer, pageTitle and userAgent have no
 * getters, so only code in app.log.model can read them back.
 */
package app.log.model;

public class MediaItem {
    String referrer;
    String pageTitle;
    String pageUrl;
    long startTime;
    long endTime;
    String userAgent;  // 浏览器标识

    public long getStartTime() {
        return startTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
