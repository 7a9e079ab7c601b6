/*
 * Holds one poll as plain mutable state: its id, title, question, options, the voter's choice and
 * selections, vote total, status, visibility, pin state and times. Each setter stores the
 * reference it is given, so lists passed in stay shared with the caller. Only addItem and addItems
 * do more than replace a field, and they recreate the list when setItems has left it null.
 * Serializing a Poll also serializes every PollItem in items, so each element must itself be
 * serializable.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Poll holder: items keep insertion order and selectedItems holds strings, not indexes into items.
 */
public class Poll implements Serializable {
    private int totalVotes;

    private String pollId;
    private String title;
    /**
     * Starts as an empty list; after setItems(null), getItems returns null until addItem or
     * addItems creates a new one.
     */
    private ArrayList<PollItem> items = new ArrayList<>();
    private int choice;
    /**
     * Starts empty, but setSelectedItems may make it null, which toString then skips.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    private int status;
    private String question;
    private int visibility;
    private long createdTime;
    private long closeTime;
    private int pinStatus;

    /**
     * Recreates the list if setItems left it null; a null argument throws.
     */
    public void addItems(ArrayList<PollItem> listItem) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(listItem);
    }

    /**
     * A null pollItem is stored as is; toString would then throw NullPointerException when it
     * reaches that element.
     */
    public void addItem(PollItem pollItem) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(pollItem);
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public int getChoice() {
        return choice;
    }

    public int getVisibility() {
        return visibility;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getQuestion() {
        return question;
    }
    public String getCreator() { return question; }

    public int getStatus() {
        return status;
    }

    public long getCloseTime() {
        return closeTime;
    }

    /**
     * Returns the live list, so a caller that changes it changes the poll.
     */
    public ArrayList<PollItem> getItems() {
        return items;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public int getPinStatus() {
        return pinStatus;
    }

    public String getPollId() {
        return pollId;
    }

    public String getTitle() {
        return title;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setPinStatus(int pinStatus) {
        this.pinStatus = pinStatus;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setItems(ArrayList<PollItem> items) {
        this.items = items;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes id, title, choice and pin status, then one item entry per element, each ending in a
     * newline; question, status, votes and times are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Poll Object");
        sb.append(",pollId: ").append(pollId);
        sb.append(",title: ").append(title);
        sb.append(",choice: ").append(choice);
        sb.append(",pinstatus: ").append(pinStatus);

        if (items != null) {
            for (PollItem pollItem : items) {
                sb.append(",item: ").append(pollItem.toString()).append("\n");
            }
        }
        if (selectedItems != null) {
            // Appends the array reference, not the selected values.
            sb.append(",listSelected: ").append(selectedItems.toArray());
        }
        return sb.toString();
    }
}
