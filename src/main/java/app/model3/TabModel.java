package app.model3;

import java.io.Serializable;

/**
 * A video category tab: its title, its type (1 and 3: related videos of two kinds, 2: a channel's
 * followed videos) and the id the category requests use. A tab opened on its own screen is the
 * selected one.
 */
public class TabModel implements Serializable {
    private final String title;
    private final int type;
    private final String id;
    private boolean selected = true;

    public TabModel(String title, int type, String id) {
        this.title = title;
        this.type = type;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
}
