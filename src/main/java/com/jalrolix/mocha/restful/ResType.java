package com.jalrolix.mocha.restful;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "type" grouping of a song search response: its groups, each holding a doclist of results.
 * groups is null when the key is missing.
 */
public class ResType implements Serializable {

    @SerializedName("groups")
    @Expose
    private ArrayList<Groups> groups;

    public ArrayList<Groups> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Groups> groups) {
        this.groups = groups;
    }
}
