package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A guest book sticker collection (lst_sticker of BOOK_GET_STICKERS): its icon's path and its
 * stickers' picture paths.
 */
public class SerializableEntity implements Serializable {
    private String icon;
    private ArrayList<String> stickers;

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getStickers() {
        return stickers;
    }
}
