/*
 * Keeps a persisted list of up to 20 seen item ids for each cache key and uses it to move
 * already-seen items out of a feed page. The constructor loads the list from AppPreferences,
 * addSeenId updates and saves it, and filterSeenItems reads it to reorder a feed in place.
 */
package com.jalrolix.mocha.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.model.Filterable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeViewModel {
    private List seenIds;
    private String cacheKey;
    private AppPreferences preferences;
    private String logPrefix;
    private Gson gson;

    public HomeViewModel(String cacheKey) {
        preferences = AppPreferences.getInstance();
        this.cacheKey = cacheKey;
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // This may be null when nothing is stored under the key; both methods below allow for
        // that.
        seenIds = (List) (preferences.getObject(cacheKey, type));
        gson = new Gson();
        if ("cache_ids_video_seen".equals(cacheKey)) {
            logPrefix = "video cache: ";
        } else if ("cache_ids_tiin_seen".equals(cacheKey)) {
            logPrefix = "tiin cache: ";
        } else {
            logPrefix = "net_news cache: ";
        }
    }

    public void addSeenId(String id) {
        if (seenIds == null) {
            seenIds = new ArrayList();
        }
        // A repeat id is moved to the end as the newest. A new id first evicts the oldest, at
        // index 0, once 20 are held, so the list never exceeds 20.
        if (seenIds.contains(id)) {
            seenIds.remove(id);
        } else {
            if (seenIds.size() >= 20) {
                seenIds.remove(0);
            }
        }
        seenIds.add(id);
        preferences.putObject(cacheKey, seenIds);
    }

    public ArrayList<Filterable> filterSeenItems(ArrayList<Filterable> feeds) {
        if (seenIds != null && feeds != null && !feeds.isEmpty() && feeds.size() > 5) {
            // get list item news or tiin has seen.
            ArrayList<Filterable> filterItems = new ArrayList<>();
            // Walking backwards keeps the lower indices valid while items are removed, so
            // filterItems ends up in reverse feed order.
            for (int i = feeds.size() - 1; i >= 0; i--) {
                if (seenIds.contains(feeds.get(i).getIdFilter())) {
                    filterItems.add(feeds.remove(i));
                }
            }
            if (feeds.size() < 5) {
                // refill the page with the most recently removed seen items
                int index = filterItems.size() - 1;
                // The feed had more than 5 items, so the remaining and removed items together
                // cover 5 and index stays in range. For example, A..G with B..E seen leaves A,F,G,
                // and then B and C are appended.
                while (feeds.size() != 5) {
                    feeds.add(filterItems.get(index));
                    index--;
                }
            }
        }
        return feeds;
    }
}
