/*
 * Serializable holder for one tab's title, position, subtab and payload, with createdTime stamped
 * at construction. Java serialization succeeds only if data, subtab and the contents of items are
 * themselves serializable.
 */
package tabmovie;

import com.jalrolix.mocha.model.tabMovie.SubtabInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TabData implements Serializable {
    private Object data;
    private ArrayList items;
    private int position;
    private String title;
    private SubtabInfo subtab;
    private long createdTime;

    public TabData(){
        createdTime = System.currentTimeMillis();
    }

    /**
     * Creates the list on first access and keeps it, so this never returns null and callers can
     * add to the returned list directly.
     */
    public ArrayList getItems() {
        if(items == null) items = new ArrayList();
        return items;
    }

    public Object getData() {
        return data;
    }

    public SubtabInfo getSubtab() {
        return subtab;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSubtab(SubtabInfo subtab) {
        this.subtab = subtab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
