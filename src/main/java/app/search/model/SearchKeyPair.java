/*
 * Serializable holder that pairs a previous search key with the key that replaces it, through
 * plain accessors.
 */
package app.search.model;

import java.io.Serializable;

public class SearchKeyPair implements Serializable {
    private String oldKey;
    private String newKey;

    public String getNewKey() {
        return newKey;
    }

    public String getOldKey() {
        return oldKey;
    }

    public void setNewKey(String newKey) {
        this.newKey = newKey;
    }

    public void setOldKey(String oldKey) {
        this.oldKey = oldKey;
    }
}
