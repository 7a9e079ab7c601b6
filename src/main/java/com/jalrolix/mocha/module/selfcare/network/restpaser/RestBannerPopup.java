/*
 * Wraps a reply whose data key holds a JSON array of banner popups, decoded by Gson into banner,
 * which stays null when the key is missing.
 */
package com.jalrolix.mocha.module.selfcare.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.selfcare.model.SCBannerPopup;

import java.util.ArrayList;

public class RestBannerPopup extends AbsResultData {
    @SerializedName("data")
    ArrayList<SCBannerPopup> banner;

    public ArrayList<SCBannerPopup> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<SCBannerPopup> banner) {
        this.banner = banner;
    }
}
