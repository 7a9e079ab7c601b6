/*
 * Keeps every piece of a video in one mutable object: backend data, the user's actions on it and
 * the player's progress are all plain fields behind setters with no checks. The derived getters
 * getCategoryId, getChannelName, getCategoryName, getDurationMinutes and getFilmGroupIdInt return
 * a value rather than null or an exception, falling back to "" or 0 for missing or unreadable
 * data. Two static converters move data across model types, one from a news-feed post and one to a
 * Movie, and each copies only the fields it lists. Because equality and hashing use the id alone,
 * a video whose player or like state has changed still matches its earlier copy in sets and lists.
 */
package com.jalrolix.mocha.model.tab_video;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.model.tabMovie.Movie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A video or a film episode as the video screens and the player use it: what the backend sends
 * (see VideoApiImpl.parseVideo), the user's own state on it (liked, shared, saved, watch later)
 * and the player's state (playing, paused, chosen quality, position). Cached as JSON by
 * VideoCache. Two videos are equal when their ids are.
 */
public class Video implements Serializable, Cloneable {

    private String id;
    private String title;
    private String description;
    private String sourceName;
    /**
     * Free text. getDurationMinutes accepts plain seconds or colon-separated parts here and yields
     * 0 for anything else.
     */
    private String duration;
    private String originalPath;
    private int originalPathId;
    private String link;
    private String sourceType;
    /**
     * isVideoLandscape reads 1 or more, and also 0 or less, as landscape. Only values strictly
     * between 0 and 1 read as portrait, for example 0.5625.
     */
    private double aspectRatio;
    private String imagePath;
    private String image_path_small;
    private String image_path_thump;
    private String posterPath;
    private long totalLike;
    private long totalComment;
    private long totalShare;
    /**
     * convertFeedContentToVideo clamps a negative feed count to 0 before storing it here.
     */
    private long totalView;
    private boolean isLike;
    private boolean isShare;
    private boolean isSave;
    private boolean isWatchLater;
    private int itemStatus;
    private String videoType;
    private String chapter;
    private String urlAds;
    private String urlAdsEnd;
    private String campaign;
    private int isPrivate;
    private String recommendType;
    private String queryRecommendation;
    private boolean isLive;
    private long startLiveTime;
    private long endLiveTime;
    private boolean isMovie;
    /**
     * When set, video2Movie copies its group id and getFilmGroupIdInt parses that id as a number.
     */
    private FilmGroup filmGroup;
    private Channel channel;
    /**
     * May be null; isHasListResolution treats null and empty alike. getListResolution hands back
     * this same list, so a caller's edits change this video.
     */
    private ArrayList<Resolution> listResolution;
    private ArrayList<AdSense> listAds;
    private int totalEpisodes;
    private int showAds;
    private String logo;
    private int logoPosition;
    private Category category;
    /**
     * Takes priority over the category's own id in getCategoryId, but only when non-empty.
     */
    private String categoryId;
    /**
     * Fallback for getCategoryName when category is null or has an empty name.
     * convertFeedContentToVideo fills it from the post's category.
     */
    private String categoryText;
    /**
     * Returned by both getPublishTime and getTimeCreate.
     */
    private long publishTime;
    /**
     * imdb, country and decryptVideoPath5dMax have no getters. video2Movie reads these fields
     * directly.
     */
    private String imdb;
    /**
     * setInfo and getInfo pass the same map object in and out, with no copy made.
     */
    private Map<String, String> info;
    private String subTitleUrl;
    private String country;
    private String timeWatched;
    private boolean convertFromMovieWatched;
    private boolean decryptVideoPath5dMax;
    private String lastId;
    private String fromSource;
    private int indexQuality;
    private boolean isPlaying;
    private boolean isPause;
    /**
     * Starts true, so a new video, including one built by the converters, is collapsed until
     * setCollapse(false) is called.
     */
    private boolean isCollapse = true;
    /**
     * Starts at -1, unlike the other player numbers, which start at 0.
     */
    private int resumeWindow = -1;
    private long timeCurrent;
    private long timeDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setOriginalPathId(int originalPathId) {
        this.originalPathId = originalPathId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImage_path_small(String image_path_small) {
        this.image_path_small = image_path_small;
    }

    public void setImage_path_thump(String image_path_thump) {
        this.image_path_thump = image_path_thump;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public long getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(long totalLike) {
        this.totalLike = totalLike;
    }

    public long getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(long totalComment) {
        this.totalComment = totalComment;
    }

    public long getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(long totalShare) {
        this.totalShare = totalShare;
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        this.isLike = like;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        this.isShare = share;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        this.isSave = save;
    }

    public boolean isWatchLater() {
        return isWatchLater;
    }

    public void setWatchLater(boolean watchLater) {
        this.isWatchLater = watchLater;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getUrlAds() {
        return urlAds;
    }

    public void setUrlAds(String urlAds) {
        this.urlAds = urlAds;
    }

    public String getUrlAdsEnd() {
        return urlAdsEnd;
    }

    public void setUrlAdsEnd(String urlAdsEnd) {
        this.urlAdsEnd = urlAdsEnd;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setQueryRecommendation(String queryRecommendation) {
        this.queryRecommendation = queryRecommendation;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public void setStartLiveTime(long startLiveTime) {
        this.startLiveTime = startLiveTime;
    }

    public void setEndLiveTime(long endLiveTime) {
        this.endLiveTime = endLiveTime;
    }

    public boolean isMovie() {
        return isMovie;
    }

    public void setMovie(boolean movie) {
        this.isMovie = movie;
    }

    public FilmGroup getFilmGroup() {
        return filmGroup;
    }

    public void setFilmGroup(FilmGroup filmGroup) {
        this.filmGroup = filmGroup;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public ArrayList<Resolution> getListResolution() {
        return listResolution;
    }

    public void setListResolution(ArrayList<Resolution> listResolution) {
        this.listResolution = listResolution;
    }

    public void setListAds(ArrayList<AdSense> listAds) {
        this.listAds = listAds;
    }

    public void setShowAds(int showAds) {
        this.showAds = showAds;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** The category the video was opened from, else its own category; "" when neither is known. */
    public String getCategoryId() {
        // Example: a categoryId of "" with a category whose id is "7" gives "7". A categoryId of
        // "3" gives "3" whatever the category holds.
        if (!TextUtils.isEmpty(categoryId)) return categoryId;
        return category != null && category.getId() != null ? category.getId() : "";
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public void setSubTitleUrl(String subTitleUrl) {
        this.subTitleUrl = subTitleUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeWatched() {
        return timeWatched;
    }

    public void setTimeWatched(String timeWatched) {
        this.timeWatched = timeWatched;
    }

    public boolean isConvertFromMovieWatched() {
        return convertFromMovieWatched;
    }

    public void setConvertFromMovieWatched(boolean convertFromMovieWatched) {
        this.convertFromMovieWatched = convertFromMovieWatched;
    }

    public void setDecryptVideoPath5dMax(boolean decryptVideoPath5dMax) {
        this.decryptVideoPath5dMax = decryptVideoPath5dMax;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public int getIndexQuality() {
        return indexQuality;
    }

    public void setIndexQuality(int indexQuality) {
        this.indexQuality = indexQuality;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    public boolean isCollapse() {
        return isCollapse;
    }

    public void setCollapse(boolean collapse) {
        this.isCollapse = collapse;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(int resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public long getTimeCurrent() {
        return timeCurrent;
    }

    public void setTimeCurrent(long timeCurrent) {
        this.timeCurrent = timeCurrent;
    }

    public long getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(long timeDuration) {
        this.timeDuration = timeDuration;
    }
    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    /** The channel's name, "" when the video has no channel. */
    public String getChannelName() {
        return channel != null && channel.getName() != null ? channel.getName() : "";
    }

    /** The category's name, else the category text, else "". */
    public String getCategoryName() {
        // A category with an empty name falls through to categoryText, so name "" and text "Music"
        // give "Music". An empty categoryText is returned as it is.
        if (category != null && !TextUtils.isEmpty(category.getName())) return category.getName();
        return categoryText != null ? categoryText : "";
    }

    /** When the video was made public; the time its channel last published when it is the newest. */
    public long getTimeCreate() {
        return publishTime;
    }

    /** Duration in whole minutes from the duration text, which is seconds or "[hh:]mm:ss"; 0 if unreadable. */
    public int getDurationMinutes() {
        if (TextUtils.isEmpty(duration)) return 0;
        try {
            int seconds = 0;
            // Each colon part shifts the running total by one base-60 place. "1:02:30" gives
            // (1*60+2)*60+30 = 3750 seconds, which is 62 minutes. "95" gives 95 seconds, which is
            // 1 minute.
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
            // Integer division drops the leftover seconds, so any duration under 60 seconds
            // returns 0.
            return seconds / 60;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The film group's id as a number; 0 when the video is in no group or the id is not numeric. */
    public int getFilmGroupIdInt() {
        if (filmGroup == null) return 0;
        try {
            // "12" gives 12. A null, empty or non-numeric group id such as "12a" makes parseInt
            // throw NumberFormatException, which is caught below as 0.
            return Integer.parseInt(filmGroup.getGroupId());
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isVideoLandscape() {
        // 1 counts as landscape, so a square video does too. A 16:9 video (1.78) is landscape and
        // a 9:16 one (0.5625) is not.
        return aspectRatio <= 0 || aspectRatio >= 1;
    }

    public boolean isHasListResolution() {
        return listResolution != null && !listResolution.isEmpty();
    }

    /** The channel logo is drawn over the player only when the backend sends one. */
    public boolean canShowLogo() {
        return !TextUtils.isEmpty(logo);
    }

    public boolean isSubtitleFilm() {
        return false;
    }

    public boolean isNarrativeFilm() {
        return false;
    }

    /** A video opened from a news-feed post: the post's item, link, images, counts and privacy. */
    public static Video convertFeedContentToVideo(FeedContent feed) {
        Video video = new Video();
        // A null feed yields a blank video rather than null, with every field at its default.
        if (feed == null) return video;
        video.setId(feed.getItemId());
        video.setTitle(feed.getItemName());
        video.setDescription(feed.getDescription());
        video.setLink(feed.getLink());
        video.setImagePath(feed.getImageUrl());
        video.setPosterPath(feed.getPosterUrl());
        video.setOriginalPath(feed.getMediaUrl());
        video.setCategoryText(feed.getCategory());
        video.setSourceName(feed.getSourceName());
        // Calling equals on the constant keeps a null item type from throwing; in that case
        // isMovie is simply false.
        video.setMovie(FeedContent.ITEM_TYPE_FILM.equals(feed.getItemType()));
        video.setTotalLike(feed.getCountLike());
        video.setTotalComment(feed.getCountComment());
        video.setTotalShare(feed.getCountShare());
        // Negative view counts become 0, so -1 is stored as 0.
        video.setTotalView(Math.max(0, feed.getCountView()));
        video.setIsPrivate(feed.getIsPrivate());
        return video;
    }

    /** The film a video of a film group stands for, for the film screens (inverse of Movie.movie2Video). */
    public static Movie video2Movie(Video video) {
        Movie movie = new Movie();
        movie.setId(video.getId());
        movie.setName(video.getTitle());
        movie.setDescription(video.getDescription());
        movie.setLinkWap(video.getLink());
        movie.setChapter(video.getChapter());
        movie.setImagePath(video.getImagePath());
        movie.setPosterPath(video.getPosterPath());
        movie.setIsView((int) video.getTotalView());
        movie.setTotalLike((int) video.getTotalLike());
        movie.setTotalShare((int) video.getTotalShare());
        movie.setTotalComment((int) video.getTotalComment());
        movie.setLike(video.isLike());
        movie.setShare(video.isShare());
        movie.setImdb(video.imdb);
        movie.setCountry(video.country);
        movie.setTimeWatched(video.getTimeWatched());
        movie.setDecryptVideoPath5dMax(video.decryptVideoPath5dMax);
        // Without a film group, the Movie's group id is left unset.
        if (video.getFilmGroup() != null) movie.setIdGroup(video.getFilmGroup().getGroupId());
        return movie;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        // A video with a null id equals only itself (caught by the reference check above), never
        // another video with a null id.
        return id != null && id.equals(((Video) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0. This stays consistent with equals because such videos equal only
        // themselves.
        return id != null ? id.hashCode() : 0;
    }

    /** A shallow copy: lists, channel and film group stay shared with the original. */
    @Override
    public Video clone() throws CloneNotSupportedException {
        // The player fields are primitives and are copied too, so a clone starts with the same
        // position, quality index and playing state.
        return (Video) super.clone();
    }
}
