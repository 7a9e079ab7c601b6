package app.callback4;

import java.util.ArrayList;

/**
 * Delivers results for a keyword, or notice that the search was cleared.
 */
public interface SearchResultListener {
    void onSearchResults(String keySearch, ArrayList data);

    void onSearchCleared();

    /** A search is about to run. */
    default void onSearchStarted() {
    }
}
