/*
 * Gson model holding the search entries found under a JSON docs array.
 */
package com.jalrolix.mocha.restful;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.database.model.SearchQuery;

import java.io.Serializable;
import java.util.ArrayList;

public class DocList implements Serializable {

    /**
     * Gson leaves this null when the response has no docs field, so getResSearchQuerys can return
     * null.
     */
    @SerializedName("docs")
    @Expose
    private ArrayList<SearchQuery> resSearchQuerys;

    public DocList() {
    }

    /**
     * @return The resSearchQuerys
     */
    public ArrayList<SearchQuery> getResSearchQuerys() {
        return resSearchQuerys;
    }

    /**
     * @param resSearchQuerys The resSearchQuerys
     */
    public void setResSearchQuerys(ArrayList<SearchQuery> resSearchQuerys) {
        this.resSearchQuerys = resSearchQuerys;
    }
}
