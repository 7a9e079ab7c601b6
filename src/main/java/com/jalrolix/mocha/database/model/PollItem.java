/*
 * Models one poll option: its id, title, vote count, voter names and whether it is selected.
 * parseFromJson fills an item from a JSON object and toJson writes it back, with voters encoded by
 * Gson as a JSON string; parseVoters accepts both that string form and a real array. updateVote
 * changes the selection, the voter list and the count together, while addVoter, removeVoter and
 * the setters each change one thing alone.
 */
package com.jalrolix.mocha.database.model;

import com.google.gson.Gson;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality uses the title alone, so two items with different ids but the same title compare equal;
 * hashCode is derived from the title to match.
 */
public class PollItem implements Serializable {

    private String itemId;
    private String title;
    private int totalVoted = 0;
    private ArrayList<String> voters = new ArrayList<>();
    private boolean selected = false;

    /**
     * Reads "voters" as an array if possible, else parses its text, defaulting to "[]" when the
     * key is missing. Unparseable text yields an empty list rather than an error. Each element is
     * turned into text, so a voter list of [5, "b"] becomes ["5", "b"].
     */
    private ArrayList<String> parseVoters(JSONObject menuObject) throws JSONException {
        JSONArray array = menuObject.optJSONArray("voters");
        if (array == null) {
            // Voters may also arrive as serialized text, as written by toJson.
            try {
                array = new JSONArray(menuObject.optString("voters", "[]"));
            } catch (JSONException e) {
                array = null;
            }
        }
        ArrayList<String> result = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                String voter = array.get(i).toString();
                result.add(voter);
            }
        }
        return result;
    }

    public void addVoter(String voter) {
        // Recreates the list when setVoters stored null; totalVoted is not changed, unlike
        // updateVote.
        if (voters == null) voters = new ArrayList<>();

        this.voters.add(voter);
    }

    public String getItemId() {
        return itemId;
    }

    public ArrayList<String> getVoters() {
        return voters;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PollItem pollItem = (PollItem) obj;
        return ActivityUtils2.isEqual(title, pollItem.title);
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }

    public int getTotalVoted() {
        return totalVoted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void removeVoter(String voter) {
        if (ListUtils.isNotEmpty(voters)) {
            this.voters.remove(voter);
        }
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void parseFromJson(JSONObject jsonObject) throws JSONException {
        // Missing keys fall back to empty text for id and title and 0 for the count read from
        // "result"; the voter list is replaced wholesale, not merged.
        this.itemId = jsonObject.optString("id");
        this.title = jsonObject.optString("title", "");
        this.totalVoted = jsonObject.optInt("result", 0);
        ArrayList<String> items = parseVoters(jsonObject);
        setVoters(items);
    }

    public void setVoters(ArrayList<String> voters) {
        this.voters = voters;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True adds the voter and increments the count; false removes
     * the voter and decrements, even when the voter was absent, so the count can fall below the
     * list size or zero.
     */
    public void updateVote(boolean add, String memberName) {
        this.selected = add;

        if (add) {
            this.voters.add(memberName);
            totalVoted++;
        } else {
            this.voters.remove(memberName);
            totalVoted--;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalVoted(int totalVoted) {
        this.totalVoted = totalVoted;
    }

    /**
     * Voters go out as a string, for example "[\"a\",\"b\"]", which parseVoters reads back; any
     * exception prints its trace and returns null.
     */
    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("id", itemId);
            result.put("title", title);
            result.put("result", totalVoted);

            Gson gson = new Gson();
            result.put("voters", gson.toJson(voters));

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Poll item");
        sb.append(",itemId: ").append(itemId);
        sb.append(",title: ").append(title);
        sb.append(",totalVoted: ").append(totalVoted);

        if (voters != null) {
            // Prints the voter names.
            sb.append(",memberVoted: ").append(voters.toString());
        }
        return sb.toString();
    }
}
