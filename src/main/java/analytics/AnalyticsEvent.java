/*
 * Holds one record as plain fields with accessors, where several accessor names read or write the
 * same field. String fields start empty, not null, volume starts null, and the two longs start at
 * 0. Some fields have only getters, so read through this class they keep their defaults. Others
 * have only setters and cannot be read back here.
 */
package analytics;

/**
 * One playback log record of the short-drama player (START when a chapter starts, then its watch
 * statistics), sent by ApiClient.logView. Screens fill it under several names that mean the same
 * field: eventType/action/state, screen/screenName, watchTime/watchDuration, filmId/itemId,
 * mediaUrl/mediaLink, linkShare/pageLink, cateIds/cateId/categoryIds, language/filmLanguage,
 * sourceType/source, playStats/playArr, errorMessage/errorDesc.
 */
public class AnalyticsEvent {
    /**
     * Backing field of getState, getEventType and getAction; only setEventType writes it.
     */
    private String state = "";
    /**
     * Written by both setScreen and setScreenName.
     */
    private String screen = "";
    /**
     * setSourceType writes it and getSource reads it.
     */
    private String source = "";
    /**
     * channel, cdr and userAgent have getters but no setter here, so they read as empty.
     */
    private String channel = "";
    private String cdr = "";
    private String userAgent = "";
    /**
     * Shared by the filmId and itemId accessors, so whichever setter runs last wins.
     */
    private String filmId = "";
    private String videoId = "";
    /**
     * Has a setter but no getter.
     */
    private String chapterId = "";
    /**
     * Read by both getMediaUrl and getMediaLink.
     */
    private String mediaUrl = "";
    /**
     * Read by both getLinkShare and getPageLink.
     */
    private String linkShare = "";
    private String urlDetail = "";
    /**
     * setCateIds and setCategoryIds both write it, and getCateIds, getCategoryIds and getCateId
     * all return it.
     */
    private String cateIds = "";
    private String language = "";
    private String coin = "";
    private String price = "";
    /**
     * Unlike the string fields it has no default, and no setter here writes it.
     */
    private Object volume;
    private String domain = "";
    private String timeLog = "";
    private String lagArr = "";
    private String playArr = "";
    private String bandwidthArr = "";
    private String networkArr = "";
    private String errorCode = "";
    private String errorMessage = "";
    private String adsInfo = "";
    private String recommendType = "";
    private String uuid = "";
    private String extraData = "";
    private String deviceInfo = "";
    /**
     * Holds milliseconds and is read by both getWatchTime and getWatchDuration; it has a long
     * setter and a text setter.
     */
    private long watchTime;
    private long duration;

    public String getState() {
        return state;
    }

    public String getEventType() {
        return state;
    }

    public void setEventType(String eventType) {
        this.state = eventType;
    }

    public String getAction() {
        return state;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenName() {
        return screen;
    }

    public void setScreenName(String screenName) {
        this.screen = screenName;
    }

    public String getSource() {
        return source;
    }

    public void setSourceType(String sourceType) {
        this.source = sourceType;
    }

    public String getChannel() {
        return channel;
    }

    public String getCdr() {
        return cdr;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public String getItemId() {
        return filmId;
    }

    public void setItemId(String itemId) {
        this.filmId = itemId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaLink() {
        return mediaUrl;
    }

    public String getLinkShare() {
        return linkShare;
    }

    public void setLinkShare(String linkShare) {
        this.linkShare = linkShare;
    }

    public String getPageLink() {
        return linkShare;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    public String getCateIds() {
        return cateIds;
    }

    public void setCateIds(String cateIds) {
        this.cateIds = cateIds;
    }

    public String getCategoryIds() {
        return cateIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.cateIds = categoryIds;
    }

    public String getCateId() {
        return cateIds;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFilmLanguage() {
        return language;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPrice() {
        return price;
    }

    public Object getVolume() {
        return volume;
    }

    public String getDomain() {
        return domain;
    }

    public String getTimeLog() {
        return timeLog;
    }

    public String getLagArr() {
        return lagArr;
    }

    public String getPlayArr() {
        return playArr;
    }

    public void setPlayStats(String playStats) {
        this.playArr = playStats;
    }

    public String getBandwidthArr() {
        return bandwidthArr;
    }

    public String getNetworkArr() {
        return networkArr;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns what setErrorMessage stored.
     */
    public String getErrorDesc() {
        return errorMessage;
    }

    public String getAdsInfo() {
        return adsInfo;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** Watched time in ms. */
    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    /** The watched time given as text; anything that is not a number counts as 0. */
    public void setWatchTime(String watchTime) {
        try {
            // The text is trimmed first, so " 1500 " gives 1500. "12.5" or "abc" throws
            // NumberFormatException and null throws NullPointerException; both are
            // RuntimeExceptions, so the value becomes 0.
            this.watchTime = Long.parseLong(watchTime.trim());
        } catch (RuntimeException e) {
            this.watchTime = 0L;
        }
    }

    public long getWatchDuration() {
        // Same field as getWatchTime.
        return watchTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
