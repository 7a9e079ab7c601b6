/*
 * Pairs a title with a list of SCPostageDetail rows. It has no Gson annotations and is not
 * Serializable, so it is built in code through its constructors.
 */
package com.jalrolix.mocha.module.selfcare.model;

import java.util.ArrayList;

public class SCPostageDetailInfo {
    private String title;
    private ArrayList<SCPostageDetail> data = new ArrayList<>();

    public SCPostageDetailInfo(String title, ArrayList<SCPostageDetail> data) {
        this.title = title;
        // Stores the given list as is, without a copy, so later changes made by the caller show up
        // here; passing null makes getData return null.
        this.data = data;
    }

    public SCPostageDetailInfo() {
        data = new ArrayList<>();
    }

    public ArrayList<SCPostageDetail> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(ArrayList<SCPostageDetail> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SCPostageDetailInfo{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }
}
