package app.search.model;

import java.io.Serializable;

/**
 * A "nothing found" row of the search suggestions: the section title, the message naming the
 * keyword, and the type of the section it stands for (2 videos, 4 movies, ...), which its tap
 * opens.
 */
public class HeaderItem implements Serializable {
    private final String title;
    private final String name;
    private final int type;

    public HeaderItem(String title, String name, int type) {
        this.title = title;
        this.name = name;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
