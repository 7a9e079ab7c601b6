package com.jalrolix.mocha.restful;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A music search response: the results grouped by type in "grouped". */
public class ResfulSearchQueryObj implements Serializable {
    @SerializedName("grouped")
    private Grouped grouped;

    public Grouped getGrouped() {
        return grouped;
    }
}
