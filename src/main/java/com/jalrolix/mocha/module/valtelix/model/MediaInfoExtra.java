package com.jalrolix.mocha.module.valtelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra media details from the server ("info_extra"): the images a playlist or album cover can
 * be drawn from.
 */
public class MediaInfoExtra implements Serializable {
    @SerializedName("list_image")
    private List<String> listImages;

    public List<String> getListImages() {
        if (listImages == null) listImages = new ArrayList<>();
        return listImages;
    }
}
