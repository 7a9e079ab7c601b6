/*
 * Plain data holder for one media item: a title, a description, video and image URLs, a creation
 * time kept as text, a link and a view count. Fields are set all at once by the full constructor
 * or left at their defaults by the empty one. Only the view count can be changed afterwards,
 * through its setter.
 */
package com.jalrolix.mocha.database.model.onmedia;

public class SieuHaiModel {
    private long id;
    private String title;
    private String description;
    private String videoUrl;
    private String imageUrl;
    private String timeCreate;
    private String link;
    /**
     * A value of -1 means the count was never set. The empty constructor keeps it, while the full
     * constructor always overwrites it with the given value.
     */
    private long countView = -1;

    public SieuHaiModel() {
    }

    public long getCountView() {
        return countView;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCountView(long countView) {
        this.countView = countView;
    }

    /**
     * countView is left out of this text, so two items that differ only in views print the same.
     */
    @Override
    public String toString() {
        return "SieuHaiModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", timeCreate='" + timeCreate + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    public SieuHaiModel(long id, String title, String description, String videoUrl, String imageUrl, String timeCreate, String link, long countView) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.timeCreate = timeCreate;
        this.link = link;
        this.countView = countView;
    }
}
