/*
 * Holds a string key and value pair with a timestamp. It is either built empty and filled by
 * setters, or built in one step by the two-argument constructor, which leaves timestamp at 0.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private String key;
    private String value;
    private long timestamp;

    public KeyValue() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public KeyValue(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }
}
