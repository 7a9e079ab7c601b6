/*
 * Gson model for one grouped search result, carrying only the type read from the JSON type field.
 */
package com.jalrolix.mocha.restful;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Grouped implements Serializable {

    @SerializedName("type")
    @Expose
    private ResType type;

    public Grouped() {
    }

    /**
     *
     * @return
     * The type
     */
    public ResType getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(ResType type) {
        this.type = type;
    }

}
