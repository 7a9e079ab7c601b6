/*
 * Holds what Gson reads for playing one video: its path, a subtitle URL, the available resolutions
 * and ad data. Both list getters create and keep an empty list when the JSON has none, and
 * getUrlAdsense turns a missing value into an empty string, so callers need no null checks for
 * these three.
 */
package com.jalrolix.mocha.model.tabMovie;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.model.tab_video.AdSense;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginalPath implements Serializable {

    @SerializedName("video_path")
    private String videoPath;

    /**
     * Package-private, unlike the other fields, but Gson maps it through the same key rule.
     */
    @SerializedName("subtitles_url")
    String subTitleUrl;

    @SerializedName("list_resolution")
    private List<ListResolution> listResolution = null;
    @SerializedName("url_adsense")
    private String urlAdsense;
    @SerializedName("id")
    private int id;
    @SerializedName("adsense")
    private ArrayList<AdSense> listAds = null;

    public String getUrlAdsense() {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "".
        if (TextUtils.isEmpty(urlAdsense)) return "";
        return urlAdsense;
    }

    public void setUrlAdsense(String urlAdsense) {
        this.urlAdsense = urlAdsense;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<AdSense> getListAds() {
        if (listAds == null)
            listAds = new ArrayList<>();
        return listAds;
    }

    public void setListAds(ArrayList<AdSense> listAds) {
        this.listAds = listAds;
    }

    /**
     * The created list is stored in the field, so anything added through the returned reference
     * stays with this object.
     */
    public List<ListResolution> getListResolution() {
        if (listResolution == null)
            listResolution = new ArrayList<>();
        return listResolution;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSubTitleUrl(String subTitleUrl) {
        this.subTitleUrl = subTitleUrl;
    }
}
