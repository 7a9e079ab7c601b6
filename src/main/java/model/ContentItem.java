package model;

import java.io.Serializable;

/**
 * One news event: its id (the key its news are asked by), name and cover image.
 */
public class ContentItem implements Serializable {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
