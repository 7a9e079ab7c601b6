/*
 * Collects JSON samples for one media type between a start and end time and packs them into one
 * Gson object.
 */
package com.milatro;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StatsRecord {
    private String startTime;
    private String endTime;
    private String mediaType;
    private JsonArray values = new JsonArray();

    public void addAllValues(JsonArray partialValues) {
        this.values.addAll(partialValues);
    }

    public void addValue(JsonElement value) {
        this.values.add(value);
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Returns the live array, so changes by the caller show up in this record.
     */
    public JsonArray getValues() {
        return this.values;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public JsonObject toJsonObject() {
        JsonObject object = new JsonObject();

        try {
            object.addProperty("startTime", this.startTime);
            object.addProperty("endTime", this.endTime);
            // The samples go out as one string of JSON text, not as a nested array; null times or
            // media type become JSON null.
            object.addProperty("values", this.values.toString());
            object.addProperty("mediaType", this.mediaType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
