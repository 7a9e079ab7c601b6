/*
 * Serializable name and value pair with a count, all fixed by the constructor; only the note can
 * change later.
 */
package model2;

import java.io.Serializable;

public class Item implements Serializable {

    private String name;
    private String value;
    /**
     * Not set by the constructor, so getNote returns null until setNote runs.
     */
    private String note;
    private int count;
    public Item(String name, String value,int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }
    public String getValue() {
        return value;
    }
    public void setNote(String note) {
        this.note = note;
    }
}
