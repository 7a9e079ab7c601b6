package com.jalrolix.mocha.model.tab_video;

import java.io.Serializable;

/** A video category (a tab of the video home): its id, name, image and content type ("film"...). */
public class Category implements Serializable {
    private String id;
    private String name;
    private String contentType;
    private String urlImage;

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
