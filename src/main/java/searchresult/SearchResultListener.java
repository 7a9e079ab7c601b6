package searchresult;

import app.search.model.ContactProvisional;

import java.util.ArrayList;

/**
 * Hears a contact search: it starts, then delivers the matches for the searched text.
 */
public interface SearchResultListener {
    void onSearchStarted();

    void onSearchResults(String keySearch, ArrayList<ContactProvisional> results);
}
