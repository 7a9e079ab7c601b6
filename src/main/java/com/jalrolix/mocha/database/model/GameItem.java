package com.jalrolix.mocha.database.model;

import java.io.Serializable;

/**
 * One game of the game list: its id, name, description, the link that opens it and its icon.
 */
public class GameItem implements Serializable {
    private final int id;
    private final String name;
    private final String description;
    private final String link;
    private final String iconUrl;

    public GameItem(int id, String name, String description, String link, String iconUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.link = link;
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
