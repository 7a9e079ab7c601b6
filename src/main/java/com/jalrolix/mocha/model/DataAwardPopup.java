/*
 * Holds a popup's title and text; the no-argument constructor leaves both null.
 */
package com.jalrolix.mocha.model;

public class DataAwardPopup {
    public String title;
    public String content;

    public DataAwardPopup() {
    }

    public DataAwardPopup(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
