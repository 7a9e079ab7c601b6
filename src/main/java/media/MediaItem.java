package media;

/**
 * The item a short-drama player control plays: film and episode (video) ids, title, description,
 * poster and stream URL. Built by MovieDetailModel.convert2MediaItem and handed to TikTokView.
 */
public class MediaItem {
    private long filmId;
    private long videoId;
    private String name;
    private String desc;
    private String image;
    private String url;

    public long getFilmId() {
        return filmId;
    }

    public void setFilmId(long filmId) {
        this.filmId = filmId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
