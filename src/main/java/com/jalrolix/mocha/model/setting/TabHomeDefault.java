package com.jalrolix.mocha.model.setting;

import java.io.Serializable;

/**
 * A home tab that the server turns on by default: the tab's index in HomeTabManager's default
 * order, and for a web tab (index 8) the id of that web tab. ChatListener.getTabHomeDefaults reads
 * the saved list.
 */
public class TabHomeDefault implements Serializable {
    private int tabIndex;
    private String idTabWap;

    public int getTabIndex() {
        return tabIndex;
    }

    public String getIdTabWap() {
        return idTabWap;
    }
}
