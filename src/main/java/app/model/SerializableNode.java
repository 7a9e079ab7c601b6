package app.model;

import java.io.Serializable;

/**
 * A guest book template (lst_template of BOOK_GET_TEMPLATES): its picture's path.
 */
public class SerializableNode implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
