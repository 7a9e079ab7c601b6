/*
 * Movie is a Gson-mapped record for one film entry read from JSON. It holds metadata, counters,
 * price and free-data strings as text, and nested lists of playable paths, categories, directors
 * and actors. The static converters turn it into a Video for the player. They build a resolution
 * list that puts an "auto" entry first, and they decrypt stream paths through CryptoHelper with a
 * fixed key string. A few fields kept as plain fields (typeMovie, timeWatched, the decrypt and
 * watched-conversion flags) have defaults set in code, and equality and hashing depend on id
 * alone.
 */
package com.jalrolix.mocha.model.tabMovie;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.tab_video.FilmGroup;
import com.jalrolix.mocha.model.tab_video.Resolution;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import crypto.CryptoHelper;

/**
 * Implements Serializable so whole instances, including the nested lists, can go through Java
 * serialization. Two Movies compare equal when their ids match, whatever their other fields hold.
 */
public class Movie implements Serializable {

    /**
     * Kind of entry a Movie stands for in a list. typeMovie stores a plain int, and VALUE gives
     * the int for each constant, for example WATCHED is 3 and CATEGORY is 4.
     */
    public enum Type {
        FILM(0),
        BANNER_SMALL(1),
        BANNER_BIG(2),
        WATCHED(3),
        CATEGORY(4);

        public int VALUE;

        Type(int value) {
            this.VALUE = value;
        }
    }

    @SerializedName("episodes")
    private String episodes;
    @SerializedName("total")
    private int totalEpisodes;
    @SerializedName("current_film")
    private int currentEpisode;
    @SerializedName("chapter")
    private String chapter;
    /**
     * Gson accepts either "id" or "id_phim" for this field. If a payload carries both keys, the
     * one parsed last wins.
     */
    @SerializedName(value = "id", alternate = "id_phim")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("year")
    private String year;
    @SerializedName("country")
    private String country;
    @SerializedName("is_free")
    private String isFree;
    @SerializedName("is_narrative")
    private String isNarrative; // 1 la ke chuyen
    @SerializedName("is_subtitle")
    private String isSubtitle;
    /**
     * Kept as text. getDurationInt and getDurationMinutes parse it on each call, and both return 0
     * for null or non-numeric text.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("sd_price")
    private String sdPrice;
    @SerializedName("hd_price")
    private String hdPrice;
    @SerializedName("productInfo")
    private String productInfo;
    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("poster_path")
    private String posterPath;
    /**
     * Not exposed by its own getter. getPosterPath falls back to it when posterPath is empty.
     */
    @SerializedName("image_banner")
    private String bannerPath;
    @SerializedName("link_wap")
    private String linkWap;
    @SerializedName("intro_Path")
    private String introPath;
    @SerializedName("total_like")
    private int totalLike;
    @SerializedName("total_unlike")
    private int totalUnlike;
    @SerializedName("userlogin")
    private String userlogin;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("description")
    private String description;
    @SerializedName("trailer_url")
    private String trailerUrl;
    @SerializedName("trailer_image")
    private String trailerImage;
    @SerializedName("type_film")
    private String typeFilm;
    @SerializedName("total_comment")
    private int totalComment;
    @SerializedName("total_share")
    private int totalShare;
    @SerializedName("drm_content_id")
    private String drmContentId;
    @SerializedName("filmPrize")
    private String filmPrize;
    /**
     * movie2Video copies this value into the Video's total view count.
     */
    @SerializedName("isView")
    private int isView;
    /**
     * Group id as text. getMovieGroupIdInt parses it, and a positive result makes isSerial true.
     */
    @SerializedName("id_group")
    private String idGroup;
    @SerializedName("imdb")
    private String imdb;
    @SerializedName("label_txt")
    private String labelTxt;
    @SerializedName("label_url")
    private String labelUrl;
    @SerializedName("hd_price_FreeData")
    private String hdPriceFreeData;
    @SerializedName("sd_price_FreeData")
    private String sdPriceFreeData;
    @SerializedName("isFreeData")
    private String isFreeData;
    @SerializedName("isGroupFreeData")
    private String isGroupFreeData;
    @SerializedName("isFreeContent")
    private String isFreeContent;
    /**
     * A value of exactly 1 also makes isSerial true, even when idGroup is missing.
     */
    @SerializedName("isFilmGroups")
    private int isFilmGroups;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Public but read through getSearchInfo, which trims it and never returns null.
     */
    @SerializedName("search_info")
    public String searchInfo;
    @SerializedName("score")
    private double score;
    /**
     * Stream sources. Both converters read only the first element and ignore the rest.
     */
    @SerializedName("original_path")
    private List<OriginalPath> originalPath = null;
    @SerializedName("categories")
    private List<Category> categories = null;
    @SerializedName("director")
    private List<Director> director = null;
    @SerializedName("actor")
    private List<Actor> actor = null;

    /**
     * isLike and isShare have no annotation, so Gson matches them by field name if the JSON has
     * those keys. Both are copied straight into the Video by movie2Video.
     */
    private boolean isLike;
    private boolean isShare;

    /**
     * Fills an existing Video with playable links and returns that same object. Unlike
     * movie2Video, this decrypts every path unconditionally, whatever isDecryptEnabled says. When
     * the movie has no original path, an empty list still replaces the Video's resolution list,
     * and the original path and decrypt flag are left unchanged.
     */
    public static Video copyLinkFromMovie(Video object, Movie movie) {
        ArrayList<Resolution> listResolution = new ArrayList<>();
        if (ListUtils.isNotEmpty(movie.getOriginalPath())) {
            OriginalPath originalPathObj = movie.getOriginalPath().get(0);
            List<ListResolution> listResolutionObj = originalPathObj.getListResolution();
            // Each source entry keeps its key and title, but its video path is decrypted with the
            // fixed key before it is stored.
            for (ListResolution item : listResolutionObj) {
                Resolution resolution = new Resolution();
                resolution.setKey(item.getKey());
                resolution.setTitle(item.getTitle());
                String link = CryptoHelper.decrypt(item.getVideoPath(), "YOUR_VIDEO_DECRYPT_KEY");
                resolution.setVideoPath(link);
                listResolution.add(resolution);
            }
            // The auto entry is prepended only when at least one resolution exists. It plays the
            // decrypted full original path and uses the auto_speed_video string for both of its
            // first two constructor arguments. For example, sources 360p and 720p give the list
            // auto, 360p, 720p.
            if (ListUtils.isNotEmpty(listResolution)) {
                Resources res = ApplicationController.getInstance().getResources();
                String originPath = CryptoHelper.decrypt(originalPathObj.getVideoPath(), "YOUR_VIDEO_DECRYPT_KEY");
                listResolution.add(0, new Resolution(res.getString(R.string.auto_speed_video), res.getString(R.string.auto_speed_video), originPath));
            }
            String link = CryptoHelper.decrypt(originalPathObj.getVideoPath(), "YOUR_VIDEO_DECRYPT_KEY");
            object.setOriginalPath(link);
            // Marks the Video's original path as already decrypted, so later steps know the path
            // is plain text.
            object.setDecryptVideoPath5dMax(true);
        }
        object.setListResolution(listResolution);
        return object;
    }

    /**
     * Builds a new Video from a Movie. It copies display fields, counters, category text, the info
     * map and the group id, then resolves playback links. Paths are decrypted here only when the
     * account reports decryption as enabled.
     */
    public static Video movie2Video(Movie object) {
        Video movie = new Video();
        movie.setId(String.valueOf(object.getId()));
        // Fixed 16:9 ratio, since 16 / 9 = 1.7777…, applied to every movie regardless of its
        // source.
        movie.setAspectRatio(1.7777777777777777);
        movie.setTitle(object.getName());
        movie.setLink(object.getLinkWap());
        movie.setChapter(object.getChapter());
        movie.setTotalView(object.getIsView());
        movie.setTotalLike(object.getTotalLike());
        movie.setImagePath(object.getImagePath());
        movie.setPosterPath(object.getPosterPath());
        movie.setTotalShare(object.getTotalShare());
        movie.setDescription(object.getDescription());
        movie.setTotalComment(object.getTotalComment());
        movie.setCategoryText(object.getCategoryText());
        movie.setLike(object.isLike());
        movie.setShare(object.isShare());
        movie.setMovie(true);
        movie.setImdb(object.getImdb());
        movie.setInfo(object.getVideoInfo());
        // Publish time is derived from createdAt by TimeHelper, so the format of created_at
        // decides the result.
        movie.setPublishTime(TimeHelper.getTimeMillis(object.getCreatedAt()));
        // The FilmGroup carries only the group id. Other group details are not filled here.
        FilmGroup filmGroup = new FilmGroup();
        filmGroup.setGroupId(object.getIdGroup());
        movie.setFilmGroup(filmGroup);

        // video paths are encrypted when this is enabled
        boolean isSecurityVideo = ApplicationController.getInstance().getAccountBusiness().isDecryptEnabled();
        // Stays empty when there is no original path, so the Video always gets a non-null ad URL.
        String urlAdsense = "";
        ArrayList<Resolution> listResolution = new ArrayList<>();
        if (ListUtils.isNotEmpty(object.getOriginalPath())) {
            OriginalPath originalPathObj = object.getOriginalPath().get(0);
            List<ListResolution> listResolutionObj = originalPathObj.getListResolution();
            for (ListResolution item : listResolutionObj) {
                Resolution resolution = new Resolution();
                resolution.setKey(item.getKey());
                resolution.setTitle(item.getTitle());
                String path = item.getVideoPath();
                // Each resolution path is decrypted only with the flag on. Otherwise the raw
                // string from JSON is used as is.
                if (isSecurityVideo) {
                    String link = CryptoHelper.decrypt(path, "YOUR_VIDEO_DECRYPT_KEY");
                    resolution.setVideoPath(link);
                } else {
                    resolution.setVideoPath(item.getVideoPath());
                }
                listResolution.add(resolution);
            }
            // Same auto-first rule as copyLinkFromMovie. Here the auto entry's path is decrypted
            // only when the flag is on.
            if (ListUtils.isNotEmpty(listResolution)) {
                Resources res = ApplicationController.getInstance().getResources();
                String originPath = originalPathObj.getVideoPath();
                if (isSecurityVideo) {
                    originPath = CryptoHelper.decrypt(originalPathObj.getVideoPath(), "YOUR_VIDEO_DECRYPT_KEY");
                }
                listResolution.add(0, new Resolution(res.getString(R.string.auto_speed_video), res.getString(R.string.auto_speed_video), originPath));
            }
            urlAdsense = originalPathObj.getUrlAdsense();
            // The main path is decrypted only when the flag is on and this Movie is not already
            // marked decrypted. In the other branch the path is copied unchanged and the Video's
            // decrypt flag keeps its default.
            if (isSecurityVideo && !object.isDecryptVideoPath5dMax()) {
                String link = CryptoHelper.decrypt(originalPathObj.getVideoPath(), "YOUR_VIDEO_DECRYPT_KEY");
                movie.setOriginalPath(link);
                movie.setDecryptVideoPath5dMax(true);
            } else {
                movie.setOriginalPath(originalPathObj.getVideoPath());
            }
            // The path id, ad list and subtitle URL come from the same first original-path entry.
            movie.setOriginalPathId(originalPathObj.getId());
            movie.setListAds(originalPathObj.getListAds());
            movie.setSubTitleUrl(originalPathObj.getSubTitleUrl());
        }
        movie.setListResolution(listResolution);
        movie.setUrlAds(urlAdsense);
        movie.setCountry(object.getCountry());
        // timeWatched defaults to the empty string, so the Video never receives null from here
        // unless a setter put it there.
        movie.setTimeWatched(object.getTimeWatched());
        // The flag is only ever raised, never cleared, so a false here leaves the new Video's own
        // default in place.
        if (object.isConvertFromMovieWatched()) {
            movie.setConvertFromMovieWatched(true);
        }
        return movie;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the raw parsed duration. Null, blank or non-numeric text such as "1h30" gives 0
     * instead of throwing.
     */
    public int getDurationInt() {
        int time = 0;
        try {
            time = Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        }
        return time;
    }

    /**
     * Integer division truncates, so "125" gives 2 and "59" gives 0. Parse failures return 0.
     */
    public int getDurationMinutes() {
        int time = 0;
        try {
            time = Integer.parseInt(duration);
            time = time / 60; // phut
        } catch (Exception e) {
            return 0;
        }
        return time;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getSdPrice() {
        return sdPrice;
    }

    public void setSdPrice(String sdPrice) {
        this.sdPrice = sdPrice;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getHdPrice() {
        return hdPrice;
    }

    public void setHdPrice(String hdPrice) {
        this.hdPrice = hdPrice;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLinkWap() {
        return linkWap;
    }

    public void setLinkWap(String linkWap) {
        this.linkWap = linkWap;
    }

    /**
     * Never returns null. It tries posterPath, then bannerPath, and returns "" when both are
     * empty.
     */
    public String getPosterPath() {
        if (!TextUtils.isEmpty(posterPath)) return posterPath;
        else if (!TextUtils.isEmpty(bannerPath)) return bannerPath;
        return "";
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getTotalUnlike() {
        return totalUnlike;
    }

    public void setTotalUnlike(int totalUnlike) {
        this.totalUnlike = totalUnlike;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public String getTrailerImage() {
        return trailerImage;
    }

    public void setTrailerImage(String trailerImage) {
        this.trailerImage = trailerImage;
    }

    public List<Director> getDirector() {
        return director;
    }

    public void setDirector(List<Director> director) {
        this.director = director;
    }

    public String getIntroPath() {
        return introPath;
    }

    public void setIntroPath(String introPath) {
        this.introPath = introPath;
    }

    public String getDrmContentId() {
        return drmContentId;
    }

    public void setDrmContentId(String drmContentId) {
        this.drmContentId = drmContentId;
    }

    public String getTypeFilm() {
        return typeFilm;
    }

    public void setTypeFilm(String typeFilm) {
        this.typeFilm = typeFilm;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }

    public String getHdPriceFreeData() {
        return hdPriceFreeData;
    }

    public void setHdPriceFreeData(String hdPriceFreeData) {
        this.hdPriceFreeData = hdPriceFreeData;
    }

    public String getSdPriceFreeData() {
        return sdPriceFreeData;
    }

    public void setSdPriceFreeData(String sdPriceFreeData) {
        this.sdPriceFreeData = sdPriceFreeData;
    }

    public String getIsFreeData() {
        return isFreeData;
    }

    public void setIsFreeData(String isFreeData) {
        this.isFreeData = isFreeData;
    }

    public String getIsGroupFreeData() {
        return isGroupFreeData;
    }

    public void setIsGroupFreeData(String isGroupFreeData) {
        this.isGroupFreeData = isGroupFreeData;
    }

    public String getIsFreeContent() {
        return isFreeContent;
    }

    public void setIsFreeContent(String isFreeContent) {
        this.isFreeContent = isFreeContent;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(String idGroup) {
        this.idGroup = idGroup;
    }

    public String getFilmPrize() {
        return filmPrize;
    }

    public String getImdb() {
        return imdb;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public String getLabelTxt() {
        return labelTxt;
    }

    public void setLabelTxt(String labelTxt) {
        this.labelTxt = labelTxt;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getIsFilmGroups() {
        return isFilmGroups;
    }

    public void setIsFilmGroups(int isFilmGroups) {
        this.isFilmGroups = isFilmGroups;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }


    public List<OriginalPath> getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(List<OriginalPath> originalPath) {
        this.originalPath = originalPath;
    }


    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Actor> getActor() {
        return actor;
    }

    public void setActor(List<Actor> actor) {
        this.actor = actor;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public boolean isDecryptVideoPath5dMax() {
        return decryptVideoPath5dMax;
    }

    public void setDecryptVideoPath5dMax(boolean decryptVideoPath5dMax) {
        this.decryptVideoPath5dMax = decryptVideoPath5dMax;
    }

    public String getTimeWatched() {
        return timeWatched;
    }

    public void setTimeWatched(String timeWatched) {
        this.timeWatched = timeWatched;
    }

    /**
     * True when idGroup parses to a value above 0 or isFilmGroups is 1. For example, idGroup "12"
     * gives true. idGroup null with isFilmGroups 0 gives false, and the stack trace from the
     * failed parse is also printed.
     */
    public boolean isSerial() {
        return getMovieGroupIdInt() > 0 || isFilmGroups == 1;
    }

    /**
     * Null or empty yields "". Otherwise the value is returned trimmed, while the stored field
     * stays untrimmed.
     */
    public String getSearchInfo() {
        if (TextUtils.isEmpty(searchInfo)) return "";
        return searchInfo.trim();
    }

    public void setSearchInfo(String s) {
        searchInfo = s;
    }

    /**
     * A parse failure, including a null idGroup, is printed and turned into 0. A negative id
     * parses as-is, and isSerial then treats it as not positive.
     */
    public int getMovieGroupIdInt() {
        try {
            return Integer.parseInt(idGroup);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Defaults to false. movie2Video reads it to avoid decrypting a path that is already plain
     * text.
     */
    private boolean decryptVideoPath5dMax = false;

    /**
     * Joins the category names with ", ", skipping null categories and empty names. For example,
     * [Action, null, "", Drama] gives "Action, Drama", and a null or empty list gives "". The
     * separator is added only once the builder already holds text, so the result never starts with
     * a comma.
     */
    public String getCategoryText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i) != null) {
                    String categoryName = categories.get(i).getCategoryname();
                    if (!TextUtils.isEmpty(categoryName)) {
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(categoryName);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds the key/value detail map passed to Video.setInfo. Actors are joined into one
     * comma-separated string. The keys actor, year, country, publisher and description are always
     * put, and their values may be null. The keys director and category appear only when the first
     * list entry is non-null, and only that first entry is used.
     */
    public Map<String, String> getVideoInfo() {
        StringBuilder actor = new StringBuilder();
        if (ListUtils.isNotEmpty(getActor())) {
            for (int i = 0; i < getActor().size(); i++) {
                Actor object = getActor().get(i);
                if (object != null) {
                    // TextUtils.isEmpty works on the builder directly, so the first actor gets no
                    // leading separator. Null actors are skipped, so [A, null, B] gives "A, B".
                    if (TextUtils.isEmpty(actor)) {
                        actor.append(object.getName());
                    } else {
                        actor.append(", ").append(object.getName());
                    }
                }
            }
        }
        Map<String, String> info = new HashMap<>();
        info.put("actor", actor.toString());
        info.put("year", getYear());
        info.put("country", getCountry());
        info.put("publisher", getPublisher());
        info.put("description", getDescription());
        if (ListUtils.isNotEmpty(getDirector()) && getDirector().get(0) != null) {
            info.put("director", getDirector().get(0).getName());
        }
        if (ListUtils.isNotEmpty(getCategories()) && getCategories().get(0) != null) {
            info.put("category", getCategories().get(0).getCategoryname());
        }
        return info;
    }

    /**
     * Exact string match, so "1" counts as narrative while "true", " 1" or null do not.
     */
    public boolean isNarrativeFilm() {
        return "1".equals(isNarrative);
    }

    public boolean isSubtitleFilm() {
        return false;
    }

    /**
     * Compares only id, through ListUtils.isEqual. The getClass check means an instance of a
     * subclass never equals a plain Movie.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Movie movie = (Movie) o;
        return ListUtils.isEqual(id, movie.id);
    }

    /**
     * Hash taken from id alone, with 0 for a null id, so equal Movies share a hash when isEqual
     * matches String equality.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Returns the plain int stored by setType. Callers compare it against Type.VALUE, since no
     * enum is kept here.
     */
    public int getType() {
        return typeMovie;
    }

    public void setType(int typeMovie) {
        this.typeMovie = typeMovie;
    }

    private int typeMovie;

    public String getSubtitle() {
        return isSubtitle;
    }

    public void setSubtitle(String isSubtitle) {
        this.isSubtitle = isSubtitle;
    }

    public String getNarrative() {
        return isNarrative;
    }

    public void setNarrative(String isNarrative) {
        this.isNarrative = isNarrative;
    }

    /**
     * Initialised to the empty string rather than null. movie2Video passes it straight to the
     * Video.
     */
    private String timeWatched = "";
    private boolean isConvertFromMovieWatched = false;  // phim dang xem -> video

    public boolean isConvertFromMovieWatched() {
        return isConvertFromMovieWatched;
    }

    public void setConvertFromMovieWatched(boolean convertFromMovieWatched) {
        isConvertFromMovieWatched = convertFromMovieWatched;
    }
}
