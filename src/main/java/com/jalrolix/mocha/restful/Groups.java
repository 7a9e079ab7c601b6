/*
 * Gson model whose doclist field holds the DocList of matching documents; it stays null when the
 * JSON has no doclist.
 */
package com.jalrolix.mocha.restful;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Groups implements Serializable {

    @SerializedName("doclist")
    @Expose
    private DocList doclists;

    public Groups() {
    }

    /**
     * @return The doclists
     */
    public DocList getDoclists() {
        return doclists;
    }

    /**
     * @param doclists The doclists
     */
    public void setDoclists(DocList doclists) {
        this.doclists = doclists;
    }
}
