package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The music search server's answer to a plain search: the matching documents under "response".
 */
public class RestSearchSubmit implements Serializable {
    @SerializedName("response")
    public Response response;

    public static class Response implements Serializable {
        @SerializedName("numFound")
        public int numFound;
        @SerializedName("docs")
        public ArrayList<SearchModel> docs;

        public ArrayList<SearchModel> getDocs() {
            return docs;
        }
    }
}
