/*
 * Holds four strings, key, name, data and type, of which only data can change after construction,
 * and joins them with "|" in toString.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class DelimitedRecord implements Serializable {
    private String key;
    private String name;
    private String data;
    private String type;

    public DelimitedRecord(String key, String name, String data, String type) {
        this.key = key;
        this.name = name;
        this.data = data;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output order is key, name, type, data, not the constructor's order of key, name,
        // data, type; a null field appears as the text null.
        sb.append(key);
        sb.append("|");
        sb.append(name);
        sb.append("|");
        sb.append(type);
        sb.append("|");
        sb.append(data);
        return sb.toString();
    }
}
