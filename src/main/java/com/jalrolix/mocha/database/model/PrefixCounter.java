/*
 * Mutable holder pairing a prefix string, which starts as "#", with an int count that starts at
 * zero.
 */
package com.jalrolix.mocha.database.model;

public class PrefixCounter {
    private String prefix = "#";
    private int count = 0;

    public String getPrefix() {
        return prefix;
    }

    public int getCount() {
        return count;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
