/*
 * Models one feed entry as Gson maps it from JSON: type and subtype strings, text and URLs,
 * counters, attached images, a poster, a channel and user data. The type and subtype pair decides
 * how an entry is read back out. getMediaMode turns song, social-audio and album entries into a
 * MediaModel, and convert2Movie turns film and social-film entries into a Movie. The static
 * convert methods go the other way, building an entry from a Movie, Video, MediaModel, AllModel,
 * NewsItem2 or Article so those objects can be handled as feed items. ImageContent holds one
 * attached image and resolves relative image paths against the domain WebHelper supplies.
 */
package com.jalrolix.mocha.database.model.onmedia;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import app.home.model.Article;

import newsmodel.NewsItem2;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

/**
 * Cloneable through a shallow Object.clone, so a copy shares its lists, UserInfo, channel and id
 * array with the source. Serializable requires the nested ImageContent, TagMocha, UserInfo and
 * ChannelOnMedia objects to be serializable as well.
 */
public class FeedContent implements Serializable, Cloneable {
    public static final String CONTENT_ACTION = "COMMENT";
    /**
     * Values compared with itemType; getMediaMode and convert2Movie choose their result by
     * matching these strings exactly, so a server value in different case matches nothing.
     */
    public static final String ITEM_TYPE_TOTAL = "total";
    public static final String ITEM_TYPE_AUDIO = "audio";
    public static final String ITEM_TYPE_BANNER = "banner";
    public static final String ITEM_TYPE_VIDEO = "video";
    public static final String ITEM_TYPE_FILM = "film";
    public static final String ITEM_TYPE_NEWS = "news";
    public static final String ITEM_TYPE_SONG = "song";
    public static final String ITEM_TYPE_ALBUM = "album";
    public static final String ITEM_TYPE_IMAGE = "image";
    public static final String ITEM_TYPE_SOCIAL = "social";
    public static final String ITEM_TYPE_PROFILE_STATUS = "profile_status";
    public static final String ITEM_TYPE_PROFILE_AVATAR = "profile_avatar";
    public static final String ITEM_TYPE_PROFILE_COVER = "profile_cover";
    public static final String ITEM_TYPE_PROFILE_ALBUM = "profile_album";
    public static final String ITEM_TYPE_SUGGEST_FRIEND = "make_friend";
    /**
     * Values compared with itemSubType, which only refines an entry whose itemType is "social" in
     * getMediaMode and convert2Movie.
     */
    public static final String ITEM_SUB_TYPE_DEEPLINK = "deeplink";
    public static final String ITEM_SUB_TYPE_SOCIAL_STATUS = "social_status";
    public static final String ITEM_SUB_TYPE_SOCIAL_VIDEO = "social_video";
    public static final String ITEM_SUB_TYPE_SOCIAL_AUDIO = "social_audio";
    public static final String ITEM_SUB_TYPE_SOCIAL_IMAGE = "social_image";
    public static final String ITEM_SUB_TYPE_SOCIAL_MOVIE = "social_film";
    public static final String ITEM_SUB_TYPE_SOCIAL_PUBLISH_VIDEO = "social_publish_video";
    public static final String ITEM_SUB_TYPE_SOCIAL_LINK = "social_link";
    public static final String ITEM_SUB_TYPE_SOCIAL_CHANNEL = "social_channel";
    public static final String ITEM_SUB_TYPE_LUCKY_WHEEL = "luckywheel";
    public static final String ITEM_SUB_TYPE_HOROSCOPE = "horoscope";
    /**
     * Gson uses the no-argument constructor, so fields initialised to "" keep that value when the
     * JSON omits their key, and their getters return "" rather than null in that case.
     */
    @SerializedName("item_type")
    private String itemType = "";
    @SerializedName("item_sub_type")
    private String itemSubType = "";
    @SerializedName("item_id")
    private String itemId = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("SourceName")
    private String sourceName = "";
    @SerializedName("category")
    private String category = "";
    @SerializedName("singer")
    private String singer = "";
    @SerializedName("img_url")
    private String imageUrl = "";
    @SerializedName("img_url_poster")
    private String posterUrl = "";
    @SerializedName("media_url")
    private String mediaUrl = "";
    @SerializedName("album_url")
    private String albumUrl = "";
    @SerializedName("create_at")
    private String createAt = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("site")
    private String site = "";
    @SerializedName("item_name")
    private String itemName = "";
    /**
     * Counters start at 0 and are overwritten only by JSON or the setters; the convert methods
     * copy them from the source object or set them to 0.
     */
    @SerializedName("like")
    private long countLike = 0;
    @SerializedName("share")
    private long countShare = 0;
    @SerializedName("comment")
    private long countComment = 0;
    @SerializedName("download")
    private long countDownload = 0;
    @SerializedName("open_link")
    private String openLink = "";
    /**
     * Can become null if the JSON carries an explicit null; getListImage replaces a null list
     * before returning it.
     */
    @SerializedName("list_img_id")
    private ArrayList<ImageContent> listImage = new ArrayList<>();
    @SerializedName("stamp")
    private long stamp;
    @SerializedName("content_status")
    private String contentStatus;
    @SerializedName("content_tags")
    private ArrayList<TagMocha> contentListTag = new ArrayList<>();
    @SerializedName("content_action")
    private String contentAction;
    @SerializedName("content_url")
    private String contentUrl;
    /**
     * No initialiser, so getListUserAction returns null when the JSON has no lst_user_action key.
     */
    @SerializedName("lst_user_action")
    private ArrayList<UserInfo> listUserAction;
    @SerializedName("is_fast_news")
    private int isFastNews;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("isPrivate")
    private int isPrivate;
    @SerializedName("channel")
    private ChannelOnMedia channel;
    /**
     * Starts at -1 rather than 0, so -1 remains after parsing when total_view was absent and
     * setCountView was never called, unless the JSON itself sends -1.
     */
    @SerializedName("total_view")
    private long countView = -1;
    @SerializedName("total_action")
    private int totalAction;
    @SerializedName("left_label")
    private String leftLabel;
    @SerializedName("right_label")
    private String rightLabel;
    @SerializedName("left_deeplink")
    private String leftDeeplink;
    @SerializedName("right_deeplink")
    private String rightDeeplink;
    /**
     * Keyed "id" in JSON, separate from itemId ("item_id"); every method here that needs an
     * identifier uses itemId.
     */
    @SerializedName("id")
    private String[] id;
    @SerializedName("id_cmt_local")
    private String idCmtLocal;

    @SerializedName("desc_deeplink")
    private String descDeeplink;
    @SerializedName("sub_desc_deeplink")
    private String subDescDeeplink;
    @SerializedName("package_android")
    private String packageAndroid;
    /**
     * Defaults to "" like the other plain text fields, unlike the deeplink and label fields above,
     * which stay null when absent.
     */
    @SerializedName("background_url")
    private String backgroundUrl = "";

    /**
     * Kept so Gson and the convert methods start from the field defaults above.
     */
    public FeedContent() {

    }

    public String getIdCmtLocal() {
        return idCmtLocal;
    }

    public void setIdCmtLocal(String idCmtLocal) {
        this.idCmtLocal = idCmtLocal;
    }

    public int getTotalAction() {
        return totalAction;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public String getLeftDeeplink() {
        return leftDeeplink;
    }

    public void setLeftDeeplink(String leftDeeplink) {
        this.leftDeeplink = leftDeeplink;
    }

    public String getRightDeeplink() {
        return rightDeeplink;
    }

    public String getDescDeeplink() {
        return descDeeplink;
    }

    public String getSubDescDeeplink() {
        return subDescDeeplink;
    }

    public String getPackageAndroid() {
        return packageAndroid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<UserInfo> getListUserAction() {
        return listUserAction;
    }

    public void setContentAction(String contentAction) {
        this.contentAction = contentAction;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getSite() {
        return site;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public ChannelOnMedia getChannel() {
        return channel;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setChannel(ChannelOnMedia channel) {
        this.channel = channel;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getCountView() {
        return countView;
    }

    public void setCountView(long countView) {
        this.countView = countView;
    }

    /**
     * Parses itemId as a signed long and returns 0 on any parse failure, which covers null, "",
     * non-digits and values beyond the long range. For example "1024" gives 1024, "abc" gives 0,
     * and "99999999999999999999" gives 0. convert2Movie treats anything not above 0 as no valid
     * id.
     */
    public long getItemIdInt() {
        try {
            return Long.parseLong(itemId);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getCountDownload() {
        return countDownload;
    }

    public void setCountDownload(long countDownload) {
        this.countDownload = countDownload;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        if (URLUtil.isNetworkUrl(contentUrl))
            return contentUrl;
        else if (URLUtil.isNetworkUrl(url))
            return url;
        return "";
    }

    /**
     * Returns the live list, not a copy, so callers that add to or clear it change this entry and
     * any shallow clone that shares the list.
     */
    public ArrayList<ImageContent> getListImage() {
        if (listImage == null) listImage = new ArrayList<>();
        return listImage;
    }

    /**
     * Builds a fresh MediaModel on each call from the name, media, image and url fields. The url
     * comes from getUrl, the plain url field, not from getLink.
     */
    public MediaModel getMediaMode() {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setMedia_url(mediaUrl);
        mediaModel.setSinger(singer);
        mediaModel.setUrl(getUrl());
        mediaModel.setName(itemName);
        mediaModel.setId(itemId);
        mediaModel.setImage(imageUrl);
        // 1 = song, 2 = album
        if (ITEM_TYPE_SONG.equals(itemType)
                || (ITEM_TYPE_SOCIAL.equals(itemType) && ITEM_SUB_TYPE_SOCIAL_AUDIO.equals(itemSubType))) {
            mediaModel.setType(1);
        } else if (ITEM_TYPE_ALBUM.equals(itemType)) {
            mediaModel.setType(2);
        }
        return mediaModel;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public long getStamp() {
        return stamp;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getOpenLink() {
        return openLink;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * Goes through getListImage, so the image is added even when Gson left listImage null.
     */
    public void addImageContent(String idImage, String imgUrl, String thumbUrl, float ratioImage) {
        getListImage().add(new ImageContent(idImage, imgUrl, thumbUrl, ratioImage));
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getCountLike() {
        return countLike;
    }

    public void setCountLike(long countLike) {
        this.countLike = countLike;
    }

    public long getCountShare() {
        return countShare;
    }

    public void setCountShare(long countShare) {
        this.countShare = countShare;
    }

    public long getCountComment() {
        return countComment;
    }

    public void setCountComment(long countComment) {
        this.countComment = countComment;
    }

    public ArrayList<TagMocha> getContentListTag() {
        return contentListTag;
    }

    public void setContentListTag(ArrayList<TagMocha> contentListTag) {
        this.contentListTag = contentListTag;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getIsFastNews() {
        return isFastNews;
    }

    /**
     * Returns null when feed is null, when it is neither a film nor a social entry with subtype
     * social_film, or when itemId does not parse to a positive long. For example, a "film" entry
     * with itemId "0" or "x" gives null. Otherwise it returns a new Movie whose wap link comes
     * from getLink, so contentUrl is preferred over url.
     */
    public static Movie convert2Movie(FeedContent feed) {
        if (feed != null) {
            if ((FeedContent.ITEM_TYPE_SOCIAL.equals(feed.getItemType())
                    && FeedContent.ITEM_SUB_TYPE_SOCIAL_MOVIE.equals(feed.getItemSubType()))
                    || FeedContent.ITEM_TYPE_FILM.equals(feed.getItemType())) {
                if (feed.getItemIdInt() > 0) {
                    Movie mMovie = new Movie();
                    mMovie.setId(feed.getItemId());
                    mMovie.setName(feed.getItemName());
                    mMovie.setDescription(feed.getDescription());
                    mMovie.setLinkWap(feed.getLink());
                    mMovie.setImagePath(feed.getImageUrl());
                    mMovie.setPosterPath(feed.getPosterUrl());
                    return mMovie;
                }
            }
        }
        return null;
    }

    /**
     * Uses the Movie's wap link for url, contentUrl and site, so getLink returns it whenever it is
     * an http or https address. A null movie throws NullPointerException on the first getter.
     */
    public static FeedContent convertMovieToFeedContent(Movie movie) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(movie.getLinkWap());
        tempFeed.setItemType(FeedContent.ITEM_TYPE_FILM);
        tempFeed.setItemName(movie.getName());
        tempFeed.setImageUrl(movie.getImagePath());
        tempFeed.setPosterUrl(movie.getPosterPath());
        tempFeed.setCategory(movie.getCategoryText());
        tempFeed.setItemId(movie.getId());
        tempFeed.setCountLike(movie.getTotalLike());
        tempFeed.setCountComment(movie.getTotalComment());
        tempFeed.setCountShare(movie.getTotalShare());
        tempFeed.setContentUrl(movie.getLinkWap());
        tempFeed.setChannel(null);
        tempFeed.setIsPrivate(0);
        // new URL rejects a null, relative or malformed link by throwing. The catch swallows that,
        // leaving site at its "" default, so conversion never fails over the host.
        try {
            URL url = new URL(movie.getLinkWap());
            tempFeed.setSite(url.getHost());
        } catch (Exception e) {
        }
        return tempFeed;
    }

    /**
     * Marks the entry "film" when video.isMovie() is true and "video" otherwise, so convert2Movie
     * later accepts only the first kind. The channel is rebuilt through getChannelOnMedia and
     * isPrivate is copied.
     */
    public static FeedContent convertVideoToFeedContent(Video video) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(video.getLink());
        if (video.isMovie()) {
            tempFeed.setItemType(FeedContent.ITEM_TYPE_FILM);
        } else {
            tempFeed.setItemType(FeedContent.ITEM_TYPE_VIDEO);
        }
        tempFeed.setItemName(video.getTitle());
        tempFeed.setImageUrl(video.getImagePath());
        tempFeed.setPosterUrl(video.getPosterPath());
        tempFeed.setMediaUrl(video.getOriginalPath());
        tempFeed.setCategory(video.getCategoryName());
        tempFeed.setItemId(video.getId());
        tempFeed.setCountLike(video.getTotalLike());
        tempFeed.setCountComment(video.getTotalComment());
        tempFeed.setCountShare(video.getTotalShare());
        tempFeed.setChannel(getChannelOnMedia(video.getChannel()));
        tempFeed.setIsPrivate(video.getIsPrivate());
        tempFeed.setContentUrl(video.getLink());
        // The host is parsed only for a non-empty link. A null or "" link leaves site as "", and a
        // malformed one is caught below with the same result.
        if (!TextUtils.isEmpty(video.getLink())) {
            try {
                URL url = new URL(video.getLink());
                tempFeed.setSite(url.getHost());
            } catch (Exception e) {
            }
        }

        return tempFeed;
    }

    /**
     * Always produces a social entry with subtype social_audio, which getMediaMode maps back to
     * type 1. A MediaModel that started as an album therefore returns as type 1, not 2.
     */
    public static FeedContent convertMediaToFeedContent(MediaModel media) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(media.getUrl());
        tempFeed.setItemType(FeedContent.ITEM_TYPE_SOCIAL);
        tempFeed.setItemSubType(FeedContent.ITEM_SUB_TYPE_SOCIAL_AUDIO);
        tempFeed.setItemName(media.getName());
        tempFeed.setImageUrl(media.getImage());
        tempFeed.setMediaUrl(media.getMedia_url());
        tempFeed.setSinger(media.getSinger());
        tempFeed.setItemId(media.getId());
        tempFeed.setCountLike(media.getTotalLike());
        tempFeed.setCountComment(media.getTotalComment());
        tempFeed.setCountShare(media.getTotalShare());
        tempFeed.setContentUrl(media.getUrl());
        tempFeed.setChannel(null);
        tempFeed.setIsPrivate(0);
        try {
            URL url = new URL(media.getUrl());
            tempFeed.setSite(url.getHost());
        } catch (Exception e) {
        }
        return tempFeed;
    }

    /**
     * Same shape as the MediaModel overload, but AllModel counters are not read: like, comment and
     * share are set to 0, and the id is turned into text with String.valueOf.
     */
    public static FeedContent convertMediaToFeedContent(AllModel media) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(media.getUrl());
        tempFeed.setItemType(FeedContent.ITEM_TYPE_SOCIAL);
        tempFeed.setItemSubType(FeedContent.ITEM_SUB_TYPE_SOCIAL_AUDIO);
        tempFeed.setItemName(media.getName());
        tempFeed.setImageUrl(media.getImage());
        tempFeed.setMediaUrl(media.getMediaUrl());
        tempFeed.setSinger(media.getSinger());
        tempFeed.setItemId(String.valueOf(media.getId()));
        tempFeed.setCountLike(0);
        tempFeed.setCountComment(0);
        tempFeed.setCountShare(0);
        tempFeed.setContentUrl(media.getUrl());
        tempFeed.setChannel(null);
        tempFeed.setIsPrivate(0);
        try {
            URL url = new URL(media.getUrl());
            tempFeed.setSite(url.getHost());
        } catch (Exception e) {
        }

        return tempFeed;
    }

    /**
     * Makes a social entry with subtype social_link. url and contentUrl come from
     * ShareUtils.getNewsItemUrl, which is called twice, but site is taken from the host of
     * news.getUrl(), so site may name a different host than url. The news category is stored in
     * the singer field.
     */
    public static FeedContent convertNewsToFeedContent(NewsItem2 news) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(ShareUtils.getNewsItemUrl(news));
        tempFeed.setItemType(FeedContent.ITEM_TYPE_SOCIAL);
        tempFeed.setItemSubType(FeedContent.ITEM_SUB_TYPE_SOCIAL_LINK);
        tempFeed.setItemName(news.getTitle());
        tempFeed.setImageUrl(news.getImage());
        tempFeed.setMediaUrl(news.getMediaUrl());
        tempFeed.setSinger(news.getCategory());
        tempFeed.setItemId(String.valueOf(news.getId()));
        tempFeed.setCountLike(0);
        tempFeed.setCountComment(0);
        tempFeed.setCountShare(0);
        tempFeed.setContentUrl(ShareUtils.getNewsItemUrl(news));
        tempFeed.setChannel(null);
        tempFeed.setIsPrivate(0);
        // A null or malformed news URL is caught and leaves site as "", while url and contentUrl
        // keep the ShareUtils values.
        try {
            URL url = new URL(news.getUrl());
            tempFeed.setSite(url.getHost());
        } catch (Exception e) {
        }
        return tempFeed;
    }

    /**
     * Mirrors the news conversion for an Article. The share address from ShareUtils.getArticleUrl
     * fills url and contentUrl, site is taken from the article's own URL, and the category goes
     * into singer.
     */
    public static FeedContent convertTiinToFeedContent(Article article) {
        FeedContent tempFeed = new FeedContent();
        tempFeed.setUrl(ShareUtils.getArticleUrl(article));
        tempFeed.setItemType(FeedContent.ITEM_TYPE_SOCIAL);
        tempFeed.setItemSubType(FeedContent.ITEM_SUB_TYPE_SOCIAL_LINK);
        tempFeed.setItemName(article.getTitle());
        tempFeed.setImageUrl(article.getImage());
        tempFeed.setMediaUrl(article.getMediaUrl());
        tempFeed.setSinger(article.getCategory());
        tempFeed.setItemId(String.valueOf(article.getId()));
        tempFeed.setCountLike(0);
        tempFeed.setCountComment(0);
        tempFeed.setCountShare(0);
        tempFeed.setContentUrl(ShareUtils.getArticleUrl(article));
        tempFeed.setChannel(null);
        tempFeed.setIsPrivate(0);
        try {
            URL url = new URL(article.getUrl());
            tempFeed.setSite(url.getHost());
        } catch (Exception e) {
        }
        return tempFeed;
    }


    /**
     * Returns null for a null channel, so videos without one produce an entry whose getChannel is
     * null. Only the id, the name and the image URL (stored as the avatar) are copied.
     */
    private static ChannelOnMedia getChannelOnMedia(Channel channel) {
        if (channel == null) return null;
        ChannelOnMedia channelOnMedia = new ChannelOnMedia();
        channelOnMedia.setId(channel.getId());
        channelOnMedia.setAvatarUrl(channel.getUrlImage());
        channelOnMedia.setName(channel.getName());
        return channelOnMedia;
    }

    /**
     * Prints only identity, URL, category and counter fields. Download and view counts, images,
     * tags, user data and the label and deeplink fields are left out of log output.
     */
    @Override
    public String toString() {
        return "FeedContent{" +
                "itemType='" + itemType + '\'' +
                ", itemSubType='" + itemSubType + '\'' +
                ", itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", url='" + url + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", site='" + site + '\'' +
                ", openLink='" + openLink + '\'' +
                ", category='" + category + '\'' +
                ", singer='" + singer + '\'' +
                ", countLike=" + countLike +
                ", countShare=" + countShare +
                ", countComment=" + countComment +
                '}';
    }

    /**
     * The cast cannot fail because Object.clone returns an instance of the runtime class. Mutable
     * members stay shared, so edits to getListImage or getContentListTag on the copy also show on
     * the original.
     */
    @Override
    public FeedContent clone() throws CloneNotSupportedException {
        return (FeedContent) super.clone();
    }

    /**
     * One image attached to a feed entry. imgUrl and thumbUrl may be absolute http or https
     * addresses or paths relative to the WebHelper image domain, and each getter below decides
     * differently whether to add that domain.
     */
    public static class ImageContent implements Serializable {
        public static final float MAX_RATIO_IMAGE = 2f;
        public static final float MIN_RATIO_IMAGE = 0.5f;
        @SerializedName("id")
        private String idImage;
        @SerializedName("image_url")
        private String imgUrl;
        @SerializedName("thumb_url")
        private String thumbUrl;
        /**
         * Defaults to 1.0 when the JSON has no ratio. The four-argument constructor overwrites it
         * with whatever value is passed, without checking it.
         */
        @SerializedName("ratio")
        private float ratioImage = 1.0f;
        /**
         * These three have no SerializedName, so Gson reads and writes them under their Java field
         * names. They start at 0, 0 and "" until a setter changes them.
         */
        private int widthTarget = 0;
        private int heightTarget = 0;
        private String filePath = "";

        public ImageContent() {

        }

        public ImageContent(String idImage, String imgUrl, String thumbUrl, float ratioImage) {
            this.idImage = idImage;
            this.imgUrl = imgUrl;
            this.thumbUrl = thumbUrl;
            this.ratioImage = ratioImage;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getHeightTarget() {
            return heightTarget;
        }

        public void setHeightTarget(int heightTarget) {
            this.heightTarget = heightTarget;
        }

        public String getIdImage() {
            return idImage;
        }

        public void setIdImage(String idImage) {
            this.idImage = idImage;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImageUrl(Context context) {
            if (imgUrl != null && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")))
                return imgUrl;
            else
                return WebHelper.getInstance(context).getDomainImageV1() + "/" + imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Unlike getImageUrl, this always adds the image domain, so an imgUrl that is already
         * absolute ends up with the domain in front of its scheme.
         */
        public String getImgUrl(Context context) {
            return WebHelper.getInstance(context).getDomainImageV1() + "/" + imgUrl;
        }

        public float getRatioImage() {
            return ratioImage;
        }

        public void setRatioImage(float ratioImage) {
            this.ratioImage = ratioImage;
        }

        public String getThumbUrl() {
            // The no-argument form falls back to the raw imgUrl when thumbUrl is null or empty,
            // and adds no domain to either value.
            return TextUtils.isEmpty(thumbUrl) ? imgUrl : thumbUrl;
        }

        /**
         * Always adds the image domain, to thumbUrl when it is non-empty and to imgUrl otherwise.
         * It does not check for absolute addresses, which getThumbImage does.
         */
        public String getThumbUrl(Context context) {

            return TextUtils.isEmpty(thumbUrl) ? WebHelper.getInstance(context).getDomainImageV1() + "/" + imgUrl :
                    WebHelper.getInstance(context).getDomainImageV1() + "/" + thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        /**
         * If thumbUrl is empty, falls back to the full image url.
         */
        public String getThumbImage(Context context) {
            if (TextUtils.isEmpty(thumbUrl)) return getImageUrl(context);
            // Same absolute-or-relative rule as getImageUrl, applied to thumbUrl. A relative thumb
            // such as "t/1.jpg" becomes the domain plus "/t/1.jpg", and an empty thumb takes the
            // image's resolved URL from the line above.
            if (thumbUrl.startsWith("http://") ||
                    thumbUrl.startsWith("https://"))
                return thumbUrl;
            else
                return WebHelper.getInstance(context).getDomainImageV1() + "/" + thumbUrl;

        }

        public int getWidthTarget() {
            return widthTarget;
        }

        public void setWidthTarget(int widthTarget) {
            this.widthTarget = widthTarget;
        }
    }

}
