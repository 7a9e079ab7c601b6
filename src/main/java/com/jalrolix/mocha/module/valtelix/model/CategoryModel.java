package com.jalrolix.mocha.module.valtelix.model;

import java.io.Serializable;

/**
 * One option of a media bottom-sheet menu (share, info, report, cancel...): its action id, title
 * and icon, and the song / video or playlist it acts on.
 */
public class CategoryModel implements Serializable {
    private final int type;
    private final int resTitle;
    private final int resIcon;
    private String title;
    private AllModel media;
    private PlayListModel playlist;

    public CategoryModel(int type, int resTitle, int resIcon) {
        this.type = type;
        this.resTitle = resTitle;
        this.resIcon = resIcon;
    }

    public int getType() {
        return type;
    }

    public int getResTitle() {
        return resTitle;
    }

    /**
     * The title as text, for an option without a title resource.
     */
    public String getTitle() {
        return title;
    }

    public CategoryModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getResIcon() {
        return resIcon;
    }

    public AllModel getMedia() {
        return media;
    }

    public CategoryModel setMedia(AllModel media) {
        this.media = media;
        return this;
    }

    public PlayListModel getPlaylist() {
        return playlist;
    }

    public CategoryModel setPlaylist(PlayListModel playlist) {
        this.playlist = playlist;
        return this;
    }
}
