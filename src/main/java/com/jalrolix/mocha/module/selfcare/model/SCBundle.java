/*
 * Wraps an Object payload with an int type tag, or holds a type with an index and an id. The class
 * is Serializable, but serializing it succeeds only if the stored object is itself serializable or
 * null.
 */
package com.jalrolix.mocha.module.selfcare.model;

import java.io.Serializable;

public class SCBundle implements Serializable {

    private Object object;
    private int type;
    private int index;
    /**
     * index and id are set only by the three-argument constructor and stay 0 otherwise; in that
     * case object stays null.
     */
    private int id;

    public SCBundle(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only object, not type, index or id.
     */
    @Override
    public String toString() {
        return "SCBundle{" +
                "object=" + object +
                '}';
    }


    public SCBundle(int type) {
        this.type = type;
    }

    public SCBundle(int type, int index, int id) {
        this.type = type;
        this.index = index;
        this.id = id;
    }
}
