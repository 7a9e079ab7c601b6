/*
 * Caches official accounts read through OfficialAccountDao, with the full items list and itemMap
 * indexing the same objects by service id. initStorage must run before loadItems, createItem and
 * saveItem. loadItems must run before an account can be created, because it creates the items
 * list. Every lookup by id goes through getItem. updateOrCreateItem either stores a new account or
 * writes a changed name or description back through saveItem. The main, extra and cached lists are
 * held for callers, which fill the main and extra lists through setters.
 */
package com.jalrolix.mocha.business;

import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.OfficialAccount;
import app.database.OfficialAccountDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ItemListManager {
    private ApplicationController applicationController;
    private ArrayList items;
    /**
     * Accounts whose state is 2; only loadItems fills it.
     */
    private ArrayList pinnedItems;
    private OfficialAccountDao itemStorage;
    private ArrayList cachedItems;
    private ArrayList mainItems;
    private ArrayList extraItems;
    private HashMap itemMap;

    public ItemListManager(ApplicationController application) {
        this.applicationController = application;
    }

    private OfficialAccount createItem(String itemId, String title, String description, int itemType, int status, int category) {
        OfficialAccount item = itemStorage.createOfficialAccount(itemId, title, description, itemType, status, category);
        // A negative local id is taken as a failed insert, so the account is not cached and null
        // is returned.
        if(item.getLocalId() >= 0) {
            this.items.add(item);
            if (this.itemMap == null) {
                this.itemMap = new HashMap();
            }

            // A later account with the same service id replaces the earlier one in the map, while
            // items keeps both.
            this.itemMap.put(item.getServiceId(), item);
            return item;
        }
        return null;
    }

    public OfficialAccount getItem(String id) {
        // Returns null for a null id, or before any account is cached, without consulting storage.
        return this.itemMap != null && !this.itemMap.isEmpty() && id != null ? (OfficialAccount) this.itemMap.get(id) : null;
    }

    /**
     * The avatar URL of the official account {@code serviceId} (for its thread's avatar and
     * notifications), or null when the account is unknown or has none.
     */
    public String getOfficialAvatarUrl(String serviceId) {
        OfficialAccount oa = getItem(serviceId);
        return oa == null || android.text.TextUtils.isEmpty(oa.getAvatarUrl()) ? null : oa.getAvatarUrl();
    }

    /** As getOfficialAvatarUrl: an official-account thread's group id is the account's service id. */
    public String getAvatarUrl(String serviceId) {
        return getOfficialAvatarUrl(serviceId);
    }

    /** As getOfficialAvatarUrl, for notifications of official-account threads. */
    public String getGroupAvatarUrl(String serviceId) {
        return getOfficialAvatarUrl(serviceId);
    }

    public ArrayList getMainItems() {
        return this.mainItems;
    }

    public String getItemName(String serviceId) {
        OfficialAccount oa = getItem(serviceId);
        if (oa != null) {
            // Returns the account's avatar URL field, which is the same field that
            // updateOrCreateItem fills from description.
            return oa.getAvatarUrl();
        }
        return null;
    }

    public ArrayList getCachedItems() {
        // Created on first use and then kept, so every call returns the same list.
        if (this.cachedItems == null) {
            this.cachedItems = new ArrayList();
        }
        return this.cachedItems;
    }

    public ArrayList getExtraItems() {
        if (this.extraItems == null) {
            this.extraItems = new ArrayList();
        }

        return this.extraItems;
    }

    public void initStorage() {
        this.itemStorage = OfficialAccountDao.getInstance(this.applicationController);
    }

    public void loadItems() {
        // Each load resets mainItems and pinnedItems to empty lists and rebuilds itemMap from
        // storage, which drops cached entries that storage no longer holds.
        this.mainItems = new ArrayList();
        this.pinnedItems = new ArrayList();
        this.items = this.itemStorage.getAllOfficialAccounts();
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.itemMap = new HashMap();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            OfficialAccount oa = (OfficialAccount) iterator.next();
            this.itemMap.put(oa.getServiceId(), oa);
            int status = oa.getState();
            if (status == 2) {
                this.pinnedItems.add(oa);
            }
        }

    }

    public void updateOrCreateItem(String itemId, String title, String description, int itemType, int category) {
        OfficialAccount item = getItem(itemId);
        if(item == null) {
            // createItem hands its fourth and fifth arguments to the DAO as state and type: the
            // state is 1 and itemType is the type.
            createItem(itemId, title, description, 1, itemType, category);
        } else {
            // Example: with a stored name of "A", title "A" and description "" return without
            // saving. Title "B" with description "" sets the name to "B", keeps the avatar URL and
            // saves.
            String fakeName = item.getName();
            String fakeDesc = item.getAvatarUrl();
            // only save when a non-empty value differs from the stored one
            if ((TextUtils.isEmpty(title) || title.equals(fakeName)) && (TextUtils.isEmpty(description) || description.equals(fakeDesc))) {
                return;
            }

            // Only non-empty values are written, so an empty title or description keeps the
            // stored value.
            if (!TextUtils.isEmpty(title)) {
                item.setName(title);
            }
            if (!TextUtils.isEmpty(description)) {
                item.setAvatarUrl(description);
            }
            // The cached object is changed in place before the save, so getItem already returns
            // the new values.
            saveItem(item);
        }
    }

    public void setMainItems(ArrayList mainItems) {
        this.mainItems = mainItems;
    }

    public void setExtraItems(ArrayList extraItems) {
        this.extraItems = extraItems;
    }

    public void saveItem(OfficialAccount item) {
        // Writes through the DAO only and leaves the cached lists and map untouched.
        itemStorage.updateOfficialAccount(item);
    }

    public interface ProgressListener {
        void onComplete();

        void onProgress(int progress);
    }

    public interface PagedListCallback {
        void onItemsLoaded(ArrayList items);

        void onError(int code, String message);
    }

    public interface ListCallback {
        void onListLoaded(ArrayList items);

        void onError(int code, String message);
    }

    public interface ThreadActionListener {
        void onSuccess3();

        void onFailed(int code, String message);
    }

    public interface ThreadLoadListener {
        void onThreadLoaded(ChatThread thread);

        void onError3(int code, String message);
    }

    /** Told when the synchronised item lists change. */
    public interface ItemSyncListener {
    }

    /** Told when the message synchronisation changes state. */
    public interface MessageSyncListener {
        void onStateChanged2(int state);
    }

    /** Result of reporting a room. */
    public interface ReportRoomListener {
        void onSuccess();

        void onFail(int errorCode);
    }

    public OfficialAccount findOfficialAccount(String id) {
        return getItem(id);
    }

    public ArrayList getCachedList() {
        return getCachedItems();
    }
}
