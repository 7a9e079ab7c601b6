/*
 * Event that carries a search key, an int source, and the time the key was last set.
 */
package app.event2;

public class KeySearchChangeEvent {
    private String keySearch;
    private int source;
    private long currentTime;

    public long getTime() {
        return currentTime;
    }

    public String getKeySearch() {
        return keySearch;
    }

    /**
     * The timestamp is taken here, so getTime reports when the key was set. setSource leaves it
     * unchanged, and it stays 0 until the first key is set.
     */
    public void setKeySearch(String keySearch) {
        currentTime = System.currentTimeMillis();
        this.keySearch = keySearch;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "KeySearchChangeEvent{" +
                "keySearch='" + keySearch + '\'' +
                ", source=" + source +
                ", currentTime=" + currentTime +
                '}';
    }
}
