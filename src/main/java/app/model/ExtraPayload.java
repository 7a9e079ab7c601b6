package app.model;

import java.io.Serializable;

/**
 * A song a guest book can play (lst_song of BOOK_GET_MUSIC): its name, singer and picture path.
 */
public class ExtraPayload implements Serializable {
    private String name;
    private String singer;
    private String image;

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getImage() {
        return image;
    }
}
