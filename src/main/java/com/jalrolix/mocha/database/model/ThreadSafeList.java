/*
 * Serializable wrapper that stores the CopyOnWriteArrayList given to its constructor and returns
 * that same list from getList.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Safe list
 */
public class ThreadSafeList implements Serializable {
    private CopyOnWriteArrayList list;

    public ThreadSafeList(CopyOnWriteArrayList list) {
        this.list = list;
    }

    public CopyOnWriteArrayList getList() {
        return list;
    }

}
