package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a video tab's list: its type picks the holder (a section of channels or videos, a
 * box, a banner, a single item), name is the category id, link the heading shown, data the single
 * object of a one-item row and items the objects of a section.
 */
public class ItemData implements Serializable {
    private int type;
    private String name;
    private String link;
    private Object data;
    private boolean highlighted;
    private final ArrayList<Object> items = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public ArrayList<Object> getItems() {
        return items;
    }
}
