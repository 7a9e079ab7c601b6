/*
 * Process-wide singleton that hands out one shared, lazily created list. getInstance uses
 * double-checked locking on a volatile field, so racing threads still build only one holder.
 * getItems creates the list on its first call and returns that same object afterwards, and refresh
 * empties it in place. getService always returns null.
 */
package app.store;

import java.util.ArrayList;
import java.util.List;

import app.comment.MusicPlayer.PlaybackListener;

public class SharedListHolder {

    private static volatile SharedListHolder instance;
    private List list;

    public static SharedListHolder getInstance() {
        if (instance == null) {
            synchronized (SharedListHolder.class) {
                if (instance == null) {
                    instance = new SharedListHolder();
                }
            }
        }
        return instance;
    }


    public synchronized List getItems() {
        if(list==null){
            list = new ArrayList<>();
        }
        return list;
    }

    public PlaybackListener getService() { return null; }

    /**
     * Empties the shared list, so the screen that fills it next starts from nothing.
     */
    public void refresh() {
        // Before the first getItems call there is no list yet, so this does nothing.
        if (list != null) {
            list.clear();
        }
    }
}
