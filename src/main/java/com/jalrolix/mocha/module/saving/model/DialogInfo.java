/*
 * Gson-mapped text for an information dialog, with a label, a body and a title. Each field starts
 * as an empty string, so a key absent from the JSON leaves "" rather than null.
 */
package com.jalrolix.mocha.module.saving.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogInfo implements Serializable {
    @SerializedName("label")
    private String label = "";
    @SerializedName("body")
    private String body = "";
    @SerializedName("title")
    private String title = "";

    public String getBody() {
        return body;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints all three fields, for logging.
     */
    @Override
    public String toString() {
        return "{" +
                "label='" + label + '\'' +
                ", body='" + body + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
