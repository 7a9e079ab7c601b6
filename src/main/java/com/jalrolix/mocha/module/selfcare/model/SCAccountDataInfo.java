/*
 * Gson fills a title and a list of SCValue entries from the JSON keys title and values, and each
 * entry carries a title, value and exp string. Because the classes are Serializable, the whole
 * structure can go wherever Java serialization is used.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of a titled list of values. The inner SCValue is a non-static inner class
 * and is also Serializable.
 */
public class SCAccountDataInfo implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stays null when the JSON has no values key; getValues hides this from callers.
     */
    @SerializedName("values")
    @Expose
    private ArrayList<SCValue> values = null;

    public String getTitle() {
        return title;
    }

    /**
     * Returns a new empty list when values is null, so callers can iterate without a null check.
     * Items added to that list are not stored, though; use setValues to attach a list.
     */
    public ArrayList<SCValue> getValues() {
        if (values == null)
            return new ArrayList<>();
        return values;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(ArrayList<SCValue> values) {
        this.values = values;
    }


    /**
     * Each SCValue holds a hidden reference to an enclosing SCAccountDataInfo. Creating one
     * directly therefore needs an outer instance (outer.new SCValue()), and serializing one also
     * writes that outer object.
     */
    public class SCValue implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("exp")
        @Expose
        private String exp;

        public String getExp() {
            return exp;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * exp is printed without quotes, unlike title and value, so a null exp shows as exp=null.
         */
        @Override
        public String toString() {
            return "SCValue{" +
                    "title='" + title + '\'' +
                    ", value='" + value + '\'' +
                    ", exp=" + exp +
                    '}';
        }
    }

}
