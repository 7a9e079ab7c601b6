package com.jalrolix.mocha.database.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to block (status 1) or unblock (status 0) a phone number. toString() gives the JSON
 * object the block list API takes.
 */
public class BlockRequest {
    private final String number;
    private final int blockStatus;

    public BlockRequest(String number, int blockStatus) {
        this.number = number;
        this.blockStatus = blockStatus;
    }

    public String getNumber() {
        return number;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("msisdn", number);
            object.put("status", blockStatus);
        } catch (JSONException e) {
            return "{}";
        }
        return object.toString();
    }
}
