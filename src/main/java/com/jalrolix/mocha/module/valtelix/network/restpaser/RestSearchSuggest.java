/*
 * Gson mirror of a grouped suggestion answer, walked as grouped, then type, then its groups. Each
 * group has a groupValue and a doclist of SearchModel hits with their numFound. Any level is null
 * when its key is missing from the answer.
 */
package com.jalrolix.mocha.module.valtelix.network.restpaser;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The music search server's grouped suggestion answer: the documents grouped by their "type"
 * field, one group per value ("song", "video").
 */
public class RestSearchSuggest implements Serializable {
    @SerializedName("grouped")
    public Grouped grouped;

    public static class Grouped implements Serializable {
        @SerializedName("type")
        public Type type;
    }

    public static class Type implements Serializable {
        @SerializedName("matches")
        public int matches;
        @SerializedName("groups")
        public ArrayList<Group> groups;
    }

    public static class Group implements Serializable {
        @SerializedName("groupValue")
        public String groupValue;
        @SerializedName("doclist")
        public DocList doclist;
    }

    public static class DocList implements Serializable {
        @SerializedName("numFound")
        public int numFound;
        /**
         * The hits of one group, e.g. all songs when groupValue is "song".
         */
        @SerializedName("docs")
        public ArrayList<SearchModel> docs;
    }
}
