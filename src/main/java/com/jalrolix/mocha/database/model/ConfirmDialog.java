package com.jalrolix.mocha.database.model;

import java.io.Serializable;

/**
 * One item of the home "more" menu that the server configures: its title, icon image and the
 * deeplink it opens.
 */
public class ConfirmDialog implements Serializable {
    private String title;
    private String image;
    private String deeplink;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
