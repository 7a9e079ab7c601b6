package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;

/**
 * A gift category of the loyalty ("Kore Kliyan") gift list: its id, name and picture, and whether
 * it is the category the list shows now.
 */
public class CategoryGift implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
