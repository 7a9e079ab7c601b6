/*
 * Wraps a CopyOnWriteArrayList, given at construction and not replaced afterwards, in a
 * Serializable object; callers get that same list back.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentListHolder implements Serializable {
    private CopyOnWriteArrayList items;

    public ConcurrentListHolder(CopyOnWriteArrayList items) {
        this.items = items;
    }

    public CopyOnWriteArrayList getItems() {
        return items;
    }
}
