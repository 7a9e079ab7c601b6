/*
 * Keeps an in-memory copy of sticker collections, sticker items and recently used stickers, backed
 * by StickerDatabase, and reconciles it with the server's sticker list and with info.json files on
 * storage. init must run before loadAll, and loadAll must run before most other methods, because
 * they read stickerDao, collections, stickerItems and itemsByCollection without null checks.
 * loadAll fills the collections, then the items, then the recents, and then rebuilds the derived
 * visible and sticky lists and the new-collection ids. fetchAllStickers sends a GET request whose
 * response goes through parseCollectionResponse into mergeCollections, applyStoreInfo and
 * rebuildCollectionLists, and then posts CollectionsLoadedEvent. Downloads of the default
 * collection report back through the three DownloadCallback methods, which retry failed downloads.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerCollectionResponse;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StoreInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import app.database.StickerDatabase;
import download.StickerDownloadTask;
import app.download3.ImageDownloadTask;
import notification.DraftParser;
import app.backend.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DownloadCallback for its own StickerDownloadTask runs, so the download state and
 * retry count live in this object.
 */
public class StickerManager implements StickerDownloadTask.DownloadCallback {

    private static final String TAG = "k0";
    private ApplicationController app;
    /**
     * Server ids of collections marked by addPending; takePendingState replaces the set with an
     * empty one and reports whether it held anything.
     */
    private HashSet<Integer> pendingIds = new HashSet<>();
    private StickerDatabase stickerDao;
    /**
     * Set from a collection with isDefault != 0 by rebuildCollectionLists, mergeCollections or
     * updateCollections; if several qualify, the last one seen wins.
     */
    private StickerCollection defaultCollection;
    /**
     * Counts failed default downloads across the manager's lifetime; onDownloadFinished stops
     * retrying once it reaches 3.
     */
    private int retryCount = 0;
    private List<StickerItem2> stickerItems;
    private boolean downloadingDefault;
    private List<StickerCollection> collections;
    /**
     * Time of the last sticker-list fetch, read from preferences in init (-1 when never stored)
     * and passed to TimeHelper.isCacheValid.
     */
    private long lastListTimestamp;
    private ArrayList<StickerItem2> recentStickers = new ArrayList<>();
    /**
     * Groups stickerItems by collection server id; rebuildItemMap replaces the whole map, so a
     * list obtained earlier is not the one in the current map.
     */
    private HashMap<Integer, ArrayList<StickerItem2>> itemsByCollection;
    private SharedPreferences prefs;
    /**
     * Server ids of collections the store flags as new, mirrored in the
     * "new_stickers_from_server_v2" preference as a JSON array.
     */
    private List<Integer> newCollectionIds;
    /**
     * Non-default collections that may be shown, in order of orderComparator; stickyCollections is
     * a subset of it.
     */
    private List<StickerCollection> visibleCollections;
    private List<StickerCollection> stickyCollections;

    public StickerManager(ApplicationController app) {
        this.app = app;
        // All preference reads and writes in this class use this private preferences file.
        prefs = app.getSharedPreferences("com.jalrolix.reeng.app",
                Context.MODE_PRIVATE);
    }

    /**
     * Must run before loadAll, because every database call goes through stickerDao.
     */
    public void init() {
        stickerDao = StickerDatabase.getInstance(app);
        lastListTimestamp = prefs.getLong("TIMESTAMP_GET_LIST_STICKER", -1);
    }

    /**
     * Builds the map in one pass, keeping each item in its input order; for example, items of
     * collections 5, 5 and 7 give {5: [first, second], 7: [third]}.
     */
    private void rebuildItemMap(List<StickerItem2> items) {
        HashMap<Integer, ArrayList<StickerItem2>> map = new HashMap<>();
        for (StickerItem2 item : items) {
            int colId = item.getCollectionId();
            ArrayList<StickerItem2> list = map.containsKey(colId)
                    ? map.get(colId)
                    : new ArrayList<>();
            list.add(item);
            // The put is what stores a newly created list; for a list that already exists, it
            // rewrites the same entry.
            map.put(colId, list);
        }
        itemsByCollection = map;
    }

    /**
     * Splits collections into the default collection and the visible and sticky lists; a
     * collection in state -2, in state -1 but not downloaded, or in any state other than 0 or -1
     * goes into neither list.
     */
    private void rebuildCollectionLists() {
        List<StickerCollection> visible = new ArrayList<>();
        List<StickerCollection> sticky  = new ArrayList<>();

        for (StickerCollection col : collections) {
            if (col.isDefault() == 0) {
                // state -2: removed, -1: hidden (shown only once downloaded), 0: visible
                if (col.getCollectionState() != -2) {
                    if (col.getCollectionState() == 0
                            || (col.getCollectionState() == -1 && col.isDownloaded())) {
                        visible.add(col);

                        // A visible collection counts as sticky when it is flagged sticky (1) or
                        // already downloaded.
                        if (col.isSticky() == 1 || col.isDownloaded()) sticky.add(col);
                    }
                }
            } else {
                defaultCollection = col;
            }
        }
        // Sticky collections are ordered by last sticky time, while visible collections follow the
        // order field, so the two lists can differ in order.
        Collections.sort(sticky, SortComparators.lastStickyComparator());
        Collections.sort(visible, SortComparators.orderComparator());
        visibleCollections = visible;
        stickyCollections  = sticky;
    }

    /**
     * Reads every stored recent sticker, deletes the ones from excluded collections, and keeps up
     * to 20 of the rest sorted by timeComparator.
     */
    private void loadRecentStickers() {
        ArrayList<StickerItem2> dummies = new ArrayList<>();
        ArrayList<StickerItem2> loaded = fetchAllRecentStickers();

        List<StickerItem2> toDelete = new ArrayList<>();
        List<StickerItem2> toUse    = new ArrayList<>();

        // collections -1, 47 and 73 are never kept among the recent stickers
        for (StickerItem2 item : loaded) {
            if (item.getCollectionId() != -1 && item.getCollectionId() != 47 && item.getCollectionId() != 73) {
                toUse.add(item);
            } else {
                toDelete.add(item);
            }
        }

        // The excluded rows are removed from the database as well, so they never load again.
        if (!toDelete.isEmpty()) stickerDao.deleteRecents(toDelete);

        if (toUse.isEmpty()) {
            recentStickers = dummies;
        } else {
            recentStickers = new ArrayList<>();
            Collections.sort(toUse, SortComparators.timeComparator());

            // For example, with 25 usable rows, the first 20 after sorting are kept in memory and
            // the other 5 remain in the database.
            if (toUse.size() >= 20) {
                recentStickers.addAll(toUse.subList(0, 20));
            } else {
                int remaining = 20 - toUse.size();
                dummies.removeAll(toUse);
                if (!dummies.isEmpty()) {
                    if (dummies.size() > remaining) {
                        recentStickers.addAll(dummies.subList(0, remaining));
                    } else {
                        recentStickers.addAll(dummies);
                    }
                }
                // The real recent stickers are inserted at the front, ahead of any filler entries
                // added just above.
                recentStickers.addAll(0, toUse);
            }
        }
    }

    /**
     * A returned id of -1 is treated as a failed insert and is not stored on the item.
     */
    private void saveRecentItem(StickerItem2 recent) {
        long id = stickerDao.insertRecent(recent);
        if (id != -1) recent.setLocalId(id);
    }

    /**
     * Maps a server id to the database id of the loaded collection, or -1 when no loaded
     * collection has that server id.
     */
    private long findLocalId(int serverId) {
        for (StickerCollection col : collections) {
            if (col.getServerId() == serverId) return col.getLocalId();
        }
        return -1L;
    }

    /**
     * Writes the item to the database, appends it to the in-memory list, and regroups all items so
     * that itemsByCollection includes it.
     */
    public void addStickerItem(StickerItem2 item) {
        stickerDao.insertSticker(item);
        stickerItems.add(item);
        rebuildItemMap(stickerItems);
    }

    /**
     * A collection whose server id is already known is updated under its existing local id; an
     * unknown one is inserted.
     */
    public void addOrUpdateCollection(StickerCollection col) {
        long localId = findLocalId(col.getServerId());
        if (localId != -1) {
            col.setLocalId(localId);
            updateCollection(col);
        } else {
            if (!col.isDownloaded()) {
                // Storing a new, undownloaded collection as hidden (-1) keeps it out of
                // visibleCollections until it is downloaded.
                col.setCollectionState(-1);
            }
            saveCollection(col);
        }
    }

    /**
     * Returns false for the same collections (-1, 47, 73) that loadRecentStickers drops; otherwise
     * it records the use and returns true.
     */
    public boolean useSticker(int stickerId, int collectionId) {
        if (collectionId == -1 || collectionId == 73 || collectionId == 47) return false;

        StickerItem2 ref = new StickerItem2();
        ref.setCollectionId(collectionId);
        ref.setStickerId(stickerId);

        // A match is decided by StickerItem2.equals against a probe that carries only the
        // collection id and sticker id.
        StickerItem2 existing = findRecentItem(ref);
        // An existing entry gets a new use time; it is inserted if it has no database id yet, and
        // updated otherwise.
        if (existing != null) {
            existing.setLastUsedTime(TimeHelper.now());
            if (existing.getLocalId() == -1) {
                saveRecentItem(existing);
            } else {
                stickerDao.updateRecent(existing);
            }
        } else {
            ref.setLastUsedTime(TimeHelper.now());
            saveRecentItem(ref);
            // With 20 entries already present, the last element of the list as last sorted by
            // timeComparator is removed from the database and from memory, so the list stays at
            // 20.
            if (recentStickers.size() >= 20) {
                StickerItem2 last = recentStickers.get(recentStickers.size() - 1);
                stickerDao.deleteRecent(last);
                recentStickers.remove(last);
            }
            recentStickers.add(ref);
        }
        // The list is re-sorted after every change, so the next eviction again takes the last
        // element in timeComparator order.
        Collections.sort(recentStickers, SortComparators.timeComparator());
        return true;
    }

    /**
     * After the insert, the collections are reloaded from the database, so the in-memory list
     * carries the id the database assigned.
     */
    public void saveCollection(StickerCollection col) {
        stickerDao.insertCollection(col);
        reloadCollections(col);
    }

    /**
     * Order matters: loadItems checks the loaded collections for downloaded ones that have no
     * items, and rebuildCollectionLists needs collections to be set.
     */
    public void loadAll() {
        collections = stickerDao.getAllCollections();
        loadItems();
        loadRecentStickers();
        rebuildCollectionLists();
        loadNewIdsFromPrefs();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * source is the local list and target the server list; a holds the local collections the
     * server no longer lists, b holds the server collections not known locally, and c holds the
     * server entries minus a, as judged by StickerCollection.equals.
     */
    public void mergeCollections(List<StickerCollection> source, List<StickerCollection> target) {
        if (source != null && !source.isEmpty()) {
            if (target != null && !target.isEmpty()) {
                AbstractCollection<StickerCollection> a = new HashSet<>(source);
                a.removeAll(new HashSet<>(target));

                HashSet<StickerCollection> b = new HashSet<>(target);
                b.removeAll(new HashSet<>(source));

                HashSet<StickerCollection> c = new HashSet<>(target);
                c.removeAll(a);

                // updateCollections skips entries of c whose server id has no local match.
                if (!c.isEmpty()) updateCollections(c);
                if (!b.isEmpty()) {
                    List<StickerCollection> newItems = new ArrayList<>(b);
                    for (StickerCollection col : newItems) {
                        if (col.isSticky() == 1 && !col.isDownloaded()) {
                            col.setLastSticky(TimeHelper.now());
                        }
                        col.setIsNew(true);
                        // Storing the server timestamp plus one, for example 101 for 100, means
                        // updateCollections only sees an item update once the server reports a
                        // timestamp above 101.
                        col.setLastLocalUpdate(col.getLastServerUpdate() + 1);
                        // The info timestamp is also stored one higher, so an unchanged server
                        // value is not counted as a change by isCollectionChanged.
                        col.setLastInfoUpdate(col.getLastInfoUpdate() + 1);
                    }
                    collections.addAll(newItems);
                    stickerDao.insertCollections(newItems);
                }
            } else {
                // When the server sends no collections, every local collection is hidden (-1);
                // downloaded ones still appear in visibleCollections.
                for (StickerCollection col : source) col.setCollectionState(-1);
                stickerDao.updateCollections(source);
            }
        } else if (target != null && !target.isEmpty()) {
            // With no local collections, the server list becomes the in-memory list as it stands,
            // and a default collection starts downloading before the list is stored.
            collections = target;
            for (StickerCollection col : target) {
                if (col.isSticky() == 1 && !col.isDownloaded()) {
                    col.setLastSticky(TimeHelper.now());
                }
                col.setIsNew(true);
                col.setLastLocalUpdate(col.getLastServerUpdate() + 1);
                col.setLastInfoUpdate(col.getLastInfoUpdate() + 1);
                if (col.isDefault() == 1) {
                    defaultCollection = col;
                    downloadDefaultCollection();
                }
            }
            stickerDao.insertCollections(target);
        }
    }

    /**
     * Returns null for an empty string and for an empty JSON array; malformed JSON throws a
     * JSONException to the caller.
     */
    public ArrayList<StickerItem2> parseStickerItems(String encId) throws JSONException {
        if (TextUtils.isEmpty(encId)) return null;

        JSONArray arr = new JSONArray(encId);
        ArrayList<StickerItem2> list = new ArrayList<>();
        if (arr.length() > 0) {
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject obj = arr.getJSONObject(i);
                StickerItem2 item = new StickerItem2();
                item.loadFromJson(obj);
                list.add(item);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Copies the file paths from pool entries with the same sticker id and marks the item
     * downloaded; a null or empty pool marks it not downloaded, and a non-empty pool with no match
     * leaves the item's flags as they were.
     */
    private StickerItem2 mergeItemPaths( StickerItem2 item, ArrayList<StickerItem2> pool) {
        if (pool != null && !pool.isEmpty()) {
            for (StickerItem2 p : pool) {
                // Only the sticker id is compared, and if several pool entries match, the last
                // one's paths win.
                if (p.getStickerId() == item.getStickerId()) {
                    item.setDownloaded(true);
                    item.setFileCached(true);
                    item.setImagePath(p.getImagePath());
                    item.setAudioPath(p.getAudioPath());
                }
            }
        } else {
            item.setDownloaded(false);
            item.setFileCached(false);
        }
        return item;
    }

    public void removePending(int serverId) {
        if (pendingIds != null && !pendingIds.isEmpty()) pendingIds.remove(serverId);
    }

    /**
     * Returns without doing anything when there is no network; otherwise the task runs on the
     * shared thread pool and calls back into this manager.
     */
    public void downloadDefaultCollection() {
        if (!NetworkHelper.isNetworkAvailable(app)) return;
        new StickerDownloadTask(app, defaultCollection, false, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes the collection, then replaces the collections list with a fresh read from the
     * database and rebuilds the visible and sticky lists.
     */
    public void updateCollection(StickerCollection col) {
        stickerDao.updateCollection(col);
        collections = stickerDao.getAllCollections();
        rebuildCollectionLists();
    }

    public void reloadCollections(StickerCollection col) {
        collections = stickerDao.getAllCollections();
        rebuildCollectionLists();
    }

    /**
     * Updates the database only; stickerItems and itemsByCollection are left as they are.
     */
    public void updateStickerItem(StickerItem2 item) {
        stickerDao.updateSticker(item);
    }

    /** The sticker collection with the server id {@code collectionId}, or null. */
    public StickerCollection getStickerCollection(int collectionId) {
        return findCollectionByServerId(collectionId);
    }

    /**
     * Linear search of the loaded list that skips null entries; the int server id is widened to
     * long for the comparison.
     */
    public StickerCollection findCollectionByServerId(long serverId) {
        List<StickerCollection> list = collections;
        if (list != null && !list.isEmpty()) {
            for (StickerCollection col : list) {
                if (col != null && col.getServerId() == serverId) return col;
            }
        }
        return null;
    }

    public StickerCollection getCollectionByServerId(long serverId) {
        List<StickerCollection> list = collections;
        if (list != null && !list.isEmpty()) {
            for (StickerCollection col : list) {
                if (col != null && col.getServerId() == serverId) return col;
            }
        }
        return null;
    }

    public void addPending(int serverId) {
        if (pendingIds == null) pendingIds = new HashSet<>();
        pendingIds.add(serverId);
    }

    /**
     * Applies server data to the loaded collections that share a server id; server entries with no
     * local match are ignored.
     */
    private void updateCollections(HashSet<StickerCollection> updates) {
        HashMap<Integer, StickerCollection> localMap = new HashMap<>();
        for (StickerCollection c : collections) {
            // If two local collections share a server id, the later one in the list is the one
            // updated.
            localMap.put(c.getServerId(), c);
        }

        List<StickerCollection> toUpdate = new ArrayList<>();
        for (StickerCollection update : updates) {
            StickerCollection existing = localMap.get(update.getServerId());
            if (existing == null) continue;

            boolean dirty = false;
            boolean needsItemUpdate = false;

            if (isCollectionChanged(existing, update)) {
                // copyCollectionFields stores the server's lastServerUpdate plus one; the step
                // below can then overwrite it. For example, server 150 is first stored as 151, and
                // if the local update time is below 150 it is set back to 150.
                copyCollectionFields(existing, update);
                dirty = true;
            }

            // An item update is needed when the local update time is below the server's; for
            // example, local 101 against server 100 needs none, while against server 150 it does.
            if (existing.getLastLocalUpdate() < update.getLastServerUpdate()) {
                Logger.logVerbose(TAG, "need to update item of collection " + existing.getServerId());
                existing.setLastServerUpdate(update.getLastServerUpdate());
                needsItemUpdate = true;
            }

            // The default collection is downloaded again when it is not yet downloaded or when its
            // items changed, and its local time is set to the server's plus one so the same server
            // value does not trigger another download.
            if (existing.isDefault() == 1) {
                defaultCollection = existing;
                if (existing.isDownloaded()) {
                    if (needsItemUpdate) {
                        defaultCollection.setLastLocalUpdate(update.getLastServerUpdate() + 1);
                        downloadDefaultCollection();
                    }
                } else {
                    defaultCollection.setLastLocalUpdate(update.getLastServerUpdate() + 1);
                    downloadDefaultCollection();
                }
            }

            // Collections are saved when their fields changed, or when a non-default collection
            // needs an item update; a default collection with only an item update is not added
            // here.
            if (dirty) {
                toUpdate.add(existing);
            } else if (needsItemUpdate && existing.isDefault() != 1) {
                toUpdate.add(existing);
            }
        }

        if (!toUpdate.isEmpty()) {
            // All changes are written in a single batch call.
            stickerDao.updateCollections(toUpdate);
        }
    }

    /**
     * Copies the server-provided fields onto the local collection; the state, downloaded flag and
     * local update time are not touched.
     */
    private void copyCollectionFields(StickerCollection target, StickerCollection src) {
        // lastSticky is stamped only when a collection that is not downloaded turns sticky.
        if (target.isSticky() == 0 && src.isSticky() == 1 && !target.isDownloaded()) {
            target.setLastSticky(TimeHelper.now());
        }
        target.setIsSticky(src.isSticky());
        target.setIsDefault(src.isDefault());
        target.setLastInfoUpdate(src.getLastInfoUpdate() + 1);
        target.setLastServerUpdate(src.getLastServerUpdate() + 1);
        target.setCollectionName(src.getCollectionName());
        target.setCollectionPreviewPath(src.getCollectionPreviewPath());
        target.setCollectionIconPath(src.getCollectionIconPath());
        target.setNumberSticker(src.getNumberSticker());
        target.setOrder(src.getOrder());
    }

    /**
     * Argument a is the local collection and b the server one; because local timestamps are stored
     * one above the server's, a stored 51 against a server 50 gives 51 < 50, which is false and so
     * is not a change.
     */
    private boolean isCollectionChanged(StickerCollection a, StickerCollection b) {
        if (a.getLastServerUpdate() < b.getLastServerUpdate()) return true;
        if (a.getLastInfoUpdate() < b.getLastInfoUpdate()) return true;
        if (a.isSticky() != b.isSticky()) return true;
        if (a.isDefault() != b.isDefault()) return true;
        if (a.getNumberSticker() != b.getNumberSticker()) return true;
        // Text fields are compared only when the server sends a non-null value.
        if (b.getCollectionName() != null
                && !b.getCollectionName().equals(a.getCollectionName())) return true;
        if (b.getCollectionPreviewPath() != null
                && !b.getCollectionPreviewPath().equals(a.getCollectionPreviewPath())) return true;
        if (b.getCollectionIconPath() != null
                && !b.getCollectionIconPath().equals(a.getCollectionIconPath())) return true;
        return a.getOrder() != b.getOrder();
    }

    private ArrayList<StickerItem2> fetchAllRecentStickers() {
        return stickerDao.getAllRecentStickers();
    }

    /**
     * Returns the first recent sticker equal to the probe, or null when there are no recents.
     */
    private StickerItem2 findRecentItem(StickerItem2 item) {
        if (recentStickers != null && !recentStickers.isEmpty()) {
            for (StickerItem2 r : recentStickers) {
                if (r.equals(item)) return r;
            }
        }
        return null;
    }

    /**
     * Creates one item per sticker for each collection, with ids 1 to getNumberSticker(), and
     * marks each as downloaded; for example, collection 12 with 3 stickers gives ids 1, 2 and 3,
     * and the paths for id 2 are baseDir/.Sticker/12/2.png and 2.mp3.
     */
    private void createStickerItems(List<StickerCollection> cols) {
        List<StickerItem2> toSave = new ArrayList<>();
        for (StickerCollection col : cols) {
            // A sticker count of zero or less creates no items for that collection.
            for (int i = 1; i <= col.getNumberSticker(); i++) {
                StickerItem2 item = new StickerItem2();
                item.setStickerId(i);
                item.setCollectionId(col.getServerId());
                StringBuilder sb = new StringBuilder();
                sb.append(AppConstants.StoragePaths.baseDir)
                        .append("/.Sticker/")
                        .append(col.getServerId())
                        .append("/");
                String prefix = sb.toString();
                item.setImagePath(prefix + i + ".png");
                item.setAudioPath(prefix + i + ".mp3");
                item.setDownloaded(true);
                item.setFileCached(true);
                toSave.add(item);
            }
        }
        // The database, the item list and the grouped map are updated together, and only when
        // something was created.
        if (!toSave.isEmpty()) {
            stickerDao.insertStickers(toSave);
            stickerItems.addAll(toSave);
            rebuildItemMap(stickerItems);
        }
    }

    /**
     * The Integer is unboxed, so ids are compared by value; newCollectionIds must already be
     * loaded.
     */
    private boolean containsNewId(int id) {
        for (Integer n : newCollectionIds) {
            if (n == id) return true;
        }
        return false;
    }

    /**
     * A missing preference gives "[]" and so an empty list; if parsing throws, the error is logged
     * and the previous list is kept, because the field is assigned only after parsing succeeds.
     */
    private void loadNewIdsFromPrefs() {
        String jsonString = prefs.getString(
                "new_stickers_from_server_v2",
                "[]");
        try {
            JSONArray json = new JSONArray(jsonString);
            int length = json.length();
            newCollectionIds = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // optInt returns 0 for an entry that is not a number.
                newCollectionIds.add(json.optInt(i));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * The list and the stored preference are replaced on every call; a missing storeInfo or an
     * empty newCollections array stores "[]".
     */
    private void saveNewIds(JSONObject root) {
        JSONObject storeInfo = root.optJSONObject("storeInfo");
        JSONArray arr = storeInfo == null ? null : storeInfo.optJSONArray("newCollections");
        newCollectionIds = new ArrayList<>();
        if (arr == null || arr.length() == 0) {
            prefs.edit().putString(
                    "new_stickers_from_server_v2",
                    "[]").apply();
        } else {
            prefs.edit().putString(
                    "new_stickers_from_server_v2",
                    arr.toString()).apply();
            for (int i = 0, len = arr.length(); i < len; i++) newCollectionIds.add(arr.optInt(i));
        }
    }

    /**
     * Parses the server reply with Gson and returns without changes unless the reply parses and
     * its code is 200; a JsonSyntaxException reaches the caller.
     */
    private void parseCollectionResponse(String json) {
        Gson gson = new Gson();
        StickerCollectionResponse resp = gson.fromJson(json, StickerCollectionResponse.class);
        if (resp == null || 200 != resp.getCode()) return;

        // Merge runs first so that applyStoreInfo sees any newly added collections, and the lists
        // are rebuilt before subscribers are notified.
        mergeCollections(collections, resp.getStickerCollection());
        applyStoreInfo(resp.getStoreInfo());
        rebuildCollectionLists();
        org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionsLoadedEvent());

        try {
            JSONObject root = new JSONObject(json);
            // The new ids are read from the raw JSON again with org.json, after the event has been
            // posted.
            saveNewIds(root);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * A collection listed as removed becomes -2, one listed as hidden becomes -1, and every other
     * collection becomes 0; removed wins when a server id is in both lists.
     */
    private void applyStoreInfo(StoreInfo storeInfo) {
        if (storeInfo == null) return;
        List<StickerCollection> cols = this.collections;
        if (cols == null || cols.isEmpty()) return;

        List<Integer> hidden = storeInfo.getHiddenCollections();
        List<Integer> removed = storeInfo.getRemovedCollections();

        List<StickerCollection> changed = new ArrayList<>();
        for (StickerCollection col : cols) {
            if (col == null) continue;
            if (removed != null && removed.contains(col.getServerId())) {
                if (col.getCollectionState() != -2) {
                    col.setCollectionState(-2);
                    changed.add(col);
                }
            } else if (hidden != null && hidden.contains(col.getServerId())) {
                if (col.getCollectionState() != -1) {
                    col.setCollectionState(-1);
                    changed.add(col);
                }
            } else {
                if (col.getCollectionState() != 0) {
                    col.setCollectionState(0);
                    changed.add(col);
                }
            }
        }
        // Only collections whose state actually changed are written.
        stickerDao.updateCollections(changed);
    }

    /**
     * Brings the stored items of one collection in line with the list read from its info.json; a
     * negative id or an empty source changes nothing.
     */
    private void reconcileItems(final int collectionId, ArrayList<StickerItem2> source) {
        if (collectionId < 0 || source == null || source.isEmpty()) return;

        ArrayList<StickerItem2> localList = itemsByCollection.get(collectionId);
        if (localList != null && !localList.isEmpty()) {
            // The sets compare items with StickerItem2's equals and hashCode: missing holds local
            // items absent from the source, and added holds source items absent locally.
            HashSet<StickerItem2> localSet = new HashSet<>(localList);
            HashSet<StickerItem2> sourceSet = new HashSet<>(source);

            HashSet<StickerItem2> missing = new HashSet<>(localList);
            missing.removeAll(sourceSet);

            HashSet<StickerItem2> added = new HashSet<>(source);
            added.removeAll(localSet);

            if (!missing.isEmpty()) {
                List<StickerItem2> toRemove = new ArrayList<>(missing);
                stickerItems.removeAll(toRemove);
                stickerDao.deleteStickers(toRemove);
            }

            localList = itemsByCollection.get(collectionId);
            if (localList != null && !localList.isEmpty()) {
                ArrayList<StickerItem2> updated = new ArrayList<>();
                for (StickerItem2 item : localList) {
                    // Items that are already downloaded and cached are left alone; the others take
                    // paths from the source entry with the same sticker id.
                    if (item.isDownloaded() && item.isFileCached()) continue;
                    updated.add(mergeItemPaths(item, source));
                }
                if (!updated.isEmpty()) {
                    stickerDao.updateStickers(updated);
                }
            }

            if (!added.isEmpty()) {
                List<StickerItem2> toInsert = new ArrayList<>(added);
                stickerDao.insertStickers(toInsert);
                stickerItems.addAll(toInsert);
            }

            // The map is rebuilt once, after all removals and insertions.
            rebuildItemMap(stickerItems);
        } else {
            // With no local items for the collection, the whole source list is inserted.
            stickerDao.insertStickers(source);
            stickerItems.addAll(source);
            rebuildItemMap(stickerItems);
        }
    }

    /**
     * Returns a collection to the not-downloaded state; the pending mark held by the main business
     * is cleared only for collections that are neither sticky nor default.
     */
    public void resetCollection(StickerCollection col) {
        if (col.isSticky() != 1 && col.isDefault() != 1) {
            app.getMainBusiness().removePending(col.getServerId());
        }
        col.setDownloaded(false);
        col.setLastSticky(0);
        col.setIsNew(true);
        // Persists the change and reloads all collections, which also rebuilds the visible and
        // sticky lists.
        updateCollection(col);
    }

    /**
     * Built from visibleCollections, so it excludes removed collections and requires
     * rebuildCollectionLists to have run first.
     */
    public List<StickerCollection> getDownloadedCollections() {
        List<StickerCollection> out = new ArrayList<>();
        for (StickerCollection col : visibleCollections) {
            if (col.isDownloaded()) out.add(col);
        }
        return out;
    }

    /**
     * Includes visible collections that are not downloaded, and downloaded ones flagged by
     * isUpdateCollection.
     */
    public List<StickerCollection> getDisplayCollections() {
        List<StickerCollection> out = new ArrayList<>();
        for (StickerCollection col : visibleCollections) {
            if (!col.isDownloaded() || col.isUpdateCollection()) out.add(col);
        }
        return out;
    }

    public List<StickerCollection> getStickyCollections() {
        // Returns the live list, which each rebuild replaces with a new list.
        return stickyCollections;
    }

    public StickerCollection getDefaultCollection() {
        return defaultCollection;
    }

    /**
     * Acts only on messages with status 5 or 2; the status is set to 6 before the image download
     * task starts.
     */
    public void retryDownload(ChatMessage message) {
        if (message.getStatus() == 5
                || message.getStatus() == 2) {
            message.setStatus(6);
            new ImageDownloadTask(app, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the path from the base directory, "/.Gif/", and the short file name taken from the
     * URL.
     */
    public String getGifPath(String url, String path) {
        String name = FileUtils2.getShortFileName(url);
        return AppConstants.StoragePaths.baseDir + "/.Gif/" + name;
    }

    public ArrayList<StickerItem2> getRecentStickers() {
        // Returns the live list, so callers see the changes made by useSticker.
        return recentStickers;
    }

    /**
     * Each failure increments retryCount and retries while it stays below 3, giving two retries
     * after the first failure; a success does not reset the count.
     */
    @Override
    public void onDownloadFinished(Boolean result, StickerCollection col) {
        downloadingDefault = false;
        if (!result) {
            if (++retryCount < 3) downloadDefaultCollection();
        }
    }

    @Override
    public void onDownloadProgress(int value) {
        Logger.logVerbose(TAG, "download default sticker onProgressUpdate");
    }

    @Override
    public void onDownloadStart(StickerCollection col) {
        Logger.logVerbose(TAG, "download default sticker onPreExecute");
        downloadingDefault = true;
    }

    /**
     * Loads every sticker item and regroups it; the map starts empty, so lookups work even when no
     * items exist.
     */
    public void loadItems() {
        stickerItems = stickerDao.getAllStickers();
        itemsByCollection = new HashMap<>();
        if (stickerItems != null && !stickerItems.isEmpty()) {
            rebuildItemMap(stickerItems);
        }

        List<StickerCollection> cols = this.collections;
        if (cols != null && !cols.isEmpty()) {
            List<StickerCollection> toCreate = new ArrayList<>();
            for (StickerCollection col : cols) {
                // A downloaded collection with no stored items gets items generated from its
                // sticker count.
                if (col.isDownloaded() && !itemsByCollection.containsKey(col.getServerId())) {
                    toCreate.add(col);
                }
            }
            if (!toCreate.isEmpty()) createStickerItems(toCreate);
        }
    }

    /**
     * Returns 3 and clears the pending set when it held any id, and -1 otherwise.
     */
    public int takePendingState() {
        if (pendingIds != null && !pendingIds.isEmpty()) {
            pendingIds = new HashSet<>();
            return 3;
        }
        return -1;
    }

    /**
     * Id -1 returns a new list of recent stickers from DraftParser; any other id returns the
     * collection's own list from the map, sorted in place, so a caller that changes it also
     * changes the map.
     */
    public ArrayList<StickerItem2> getStickersForCollection(int collectionId) {
        if (itemsByCollection == null) {
            // Rebuilding here requires stickerItems to be loaded already.
            rebuildItemMap(stickerItems);
        }
        ArrayList<StickerItem2> items;
        if (collectionId == -1) {
            items = new ArrayList<>(
                    Arrays.asList(DraftParser.getRecentStickers())
            );
        } else {
            items = itemsByCollection.get(collectionId);
            if (items != null && !items.isEmpty()) {
                Collections.sort(items, SortComparators.indexComparator());
            } else {
                // An unknown collection gets a new empty list, so callers never receive null.
                items = new ArrayList<>();
            }
        }
        return items;
    }

    /**
     * A forced call stores a flag in preferences, and later non-forced calls are treated as forced
     * while that flag stays set.
     */
    public void fetchAllStickers(boolean force) {
        if (force) prefs.edit().putBoolean("PREF_FORCE_GET_STICKER_NOT_DONE", true).apply();
        else if (prefs.getBoolean("PREF_FORCE_GET_STICKER_NOT_DONE", false)) {
            force = true;
        }
        // The request is sent only when the cached list has expired or the call is forced, and
        // only when the user is logged in and the network is available.
        if (!TimeHelper.isCacheValid(lastListTimestamp) || force) {
            AccountBusiness acc = app.getAccountBusiness();
            if (acc.isLoggedIn() && NetworkHelper.isNetworkAvailable(app)) {
                UserInfo2 ui = acc.getUserInfo();
                String msisdn = SecurityUtils.encodeValue(ui.getPhoneNumber());
                long ts = TimeHelper.now();
                // The token is generated from the phone number, the user key and the same
                // timestamp that goes into the URL.
                String tok = SecurityUtils.encodeValue(
                        SecurityUtils.generateToken(app, ui.getPhoneNumber(), ui.getUserKey(), ts));
                String baseUrl = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.GET_ALL_STICKER);
                // The base URL is filled in order with the encoded phone number, the timestamp,
                // the encoded token and the session id.
                String url = String.format(baseUrl, msisdn, String.valueOf(ts), tok, ui.getSessionId());
                Logger.logDebug(TAG, "url: " + baseUrl);
                StringRequest req = new StringRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String resp) {
                                try {
                                    Logger.logDebug(TAG, "onResponse: " + resp);
                                    parseCollectionResponse(resp);
                                } catch (JsonSyntaxException e) {
                                    Logger.logErrorWithThrowable(TAG, "JsonSyntaxException", e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError err) {
                                Logger.logErrorWithThrowable(TAG, "Error:", err);
                            }
                        }
                );
                // The request is queued under TAG, the same tag used for this class's log lines.
                RequestManager.getInstance(app).addToRequestQueue(req, TAG, false);
            }
        }
    }

    /**
     * Reads baseDir/.Sticker/<collectionId>/info.json and returns silently when the file does not
     * exist.
     */
    public void loadStickerInfoFile(int collectionId) {
        FileInputStream inputStream = null;
        try {
            String dirPath = AppConstants.StoragePaths.baseDir
                    + "/.Sticker/" + collectionId + "/";
            File infoFile = new File(dirPath, "info.json");
            if (!infoFile.exists()) return;
            String fileContent = null;
            try {
                inputStream = new FileInputStream(infoFile);
                FileChannel fc = inputStream.getChannel();
                // The whole file is memory-mapped read-only and decoded with the platform's
                // default charset.
                MappedByteBuffer bb =
                        fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                CharBuffer str = Charset.defaultCharset().decode(bb);
                fileContent = str.toString();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            } finally {
                if (inputStream != null) inputStream.close();
            }
            Logger.logDebug(TAG, "get file content: " + fileContent);
            // If reading failed, fileContent is still null, so building the JSONObject throws and
            // the outer catch logs the error.
            JSONObject root = new JSONObject(fileContent);
            if (root.has("stickerCollection")) {
                JSONArray coll = root.getJSONArray("stickerCollection");
                if (coll != null && coll.length() > 0) {
                    // Only the first element of stickerCollection is used.
                    JSONObject data = coll.getJSONObject(0);
                    StickerCollection col = new StickerCollection();
                    col.setDataFromJsonObject(data);

                    ArrayList<StickerItem2> newItems = new ArrayList<>();
                    JSONArray stickers = data.getJSONArray("stickers");
                    if (stickers != null && stickers.length() > 0) {
                        for (int i = 0, size = stickers.length(); i < size; i++) {
                            JSONObject obj = stickers.getJSONObject(i);
                            StickerItem2 item = new StickerItem2();
                            // Each sticker is built with this collection id and directory and is
                            // marked downloaded and cached, because its files sit next to
                            // info.json.
                            item.loadStickerFromJson(obj, collectionId, dirPath);
                            item.setDownloaded(true);
                            item.setFileCached(true);
                            newItems.add(item);
                        }
                    }
                    reconcileItems(collectionId, newItems);
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Returns the first item of the collection with the given sticker id, or null;
     * itemsByCollection must already be built.
     */
    public StickerItem2 findStickerItem(int collectionId, int stickerId) {
        List<StickerItem2> list = itemsByCollection.get(collectionId);
        if (list != null && !list.isEmpty()) {
            for (StickerItem2 item : itemsByCollection.get(collectionId)) {
                if (item.getStickerId() == stickerId) return item;
            }
        }
        return null;
    }

    /**
     * Reloads the ids from preferences, then removes the ids of loaded collections whose isNew is
     * false; the returned list is the field itself.
     */
    public ArrayList<Integer> getNewCollectionIds() {
        loadNewIdsFromPrefs();
        ArrayList<Integer> result = (ArrayList<Integer>) newCollectionIds;
        for (StickerCollection col : collections) {
            if (containsNewId(col.getServerId()) && !col.isNew()) {
                int idx = result.indexOf(col.getServerId());
                // Removes by index, so only the first occurrence of the id goes; for example,
                // stored [4, 7] with collection 7 no longer new gives [4].
                result.remove(idx);
            }
        }
        return result;
    }

    public StickerItem2 getStickerItem(int collectionId, int stickerId) {
        return findStickerItem(collectionId, stickerId);
    }

    /**
     * A sticker that a message names and this device lacks: its collection is marked pending and
     * the sticker list is fetched again once the cached one has expired.
     */
    public void requestStickerItem(StickerItem2 item) {
        // A null item is ignored.
        if (item == null) return;
        // Pending entries use the collection id that the sticker item carries.
        addPending(item.getCollectionId());
        fetchAllStickers(false);
    }

    /** The store's collections came from the server (fetchAllStickers); the store screen shows them. */
    public static class CollectionsLoadedEvent {
    }
}
