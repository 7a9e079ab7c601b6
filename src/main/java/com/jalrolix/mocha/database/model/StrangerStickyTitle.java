/*
 * Holds a sticky title read from a JSON object: image title, image URL, type, confirm text and
 * action.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StrangerStickyTitle implements Serializable {
    /**
     * Empty string until fromJson sees imageTitle; the other fields start null or 0.
     */
    private String imageTitle = "";
    private String imageUrl;
    private int type;
    private String confirm;
    private String action;

    /**
     * Only keys present in the object overwrite fields, so missing keys keep earlier values; a
     * value that cannot be read as the expected type throws JSONException.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("imageTitle")) {
            imageTitle = jsonObject.getString("imageTitle");
        }
        if (jsonObject.has("imageUrl")) {
            imageUrl = jsonObject.getString("imageUrl");
        }
        if (jsonObject.has("type")) {
            type = jsonObject.getInt("type");
        }
        if (jsonObject.has("confirm")) {
            confirm = jsonObject.getString("confirm");
        }
        if (jsonObject.has("action")) {
            action = jsonObject.getString("action");
        }

    }

    @Override
    public String toString() {
        String msg = "StrangerStickytitle: " + imageTitle + " imageUrl: " + imageUrl + " type: " + type + " confirm: " + confirm + " action: " + action;
        return msg;
    }
}
