package app.home.model;

import java.io.Serializable;

/**
 * Base of the news/tiin category models: a category id and name, plus whether the user has chosen
 * the category (the settings list toggles it). Subclasses inherit Serializable and add their own
 * fields.
 */
public abstract class SerializableBase implements Serializable {

    /** Shown as the category title; the settings adapter reads it directly. */
    public String categoryName;
    protected int id;
    protected boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The category name, never null. */
    public String getTitle() {
        return categoryName == null ? "" : categoryName;
    }

    public void setTitle(String title) {
        this.categoryName = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
