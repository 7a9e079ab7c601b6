package app.model3;

import java.io.Serializable;

/**
 * A video category tab: the id the category requests use, its type (2 and 3: related videos of two
 * kinds, 1: followed videos) and its title. A tab opened on its own screen is the
 * selected one.
 */
public class TabModel implements Serializable {
    private final String title;
    private final int type;
    private final String id;
    private boolean selected = true;

    public TabModel(String id, int type, String title) {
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
