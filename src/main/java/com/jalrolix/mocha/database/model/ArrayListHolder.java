/*
 * Wraps one raw ArrayList in a Serializable object; the getter hands back the very list the setter
 * stored.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.ArrayList;

public  class ArrayListHolder implements Serializable {
    private ArrayList items;

    public  ArrayList getItems() {
        return items;
    }

    public void setItems( ArrayList items) {
        this.items = items;
    }
}
