/*
 * Serializable result of one search, holding the result list, the key searched, the previous key
 * and the search time. oldKeySearch and timeSearch have only setters here and are read back only
 * by toString.
 */
package app.search.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Day la object duoc tra ve sau khi thuc hien tim kiem
 */
public class SearchResult implements Serializable {
    private ArrayList results;
    private String keySearch;
    private String oldKeySearch;
    private long timeSearch;

    public String getKeySearch() {
        return keySearch;
    }

    public ArrayList getResults() {
        return results;
    }

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    public void setOldKeySearch(String oldKeySearch) {
        this.oldKeySearch = oldKeySearch;
    }

    public void setResults(ArrayList results) {
        this.results = results;
    }

    public void setTimeSearch(long timeSearch) {
        this.timeSearch = timeSearch;
    }

    @Override
    public String toString() {
        // The label in this text is not the class name, so log searches must look for
        // ResultSearchContact.
        return "ResultSearchContact{" +
                "result=" + results +
                ", keySearch='" + keySearch + '\'' +
                ", oldKeySearch='" + oldKeySearch + '\'' +
                ", timeSearch=" + timeSearch +
                '}';
    }
}
