/*
 * Serializable record of a single message row with id, sender, time, status, packet, thread and
 * reaction fields. Identity for equals and hashCode is the pair of sender and status only; id,
 * time and the other fields are ignored, so two rows from the same sender with the same status
 * compare equal.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class StrangerMessage implements Serializable {
    /**
     * Prefix for the toString output.
     */
    private static final String label = "f";
    private long id;
    private long messageId;
    private String sender;
    private long time;
    private int status;
    private String packetId;
    private int threadId;
    private int reaction;

    public long getId() {
        return id;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getReaction() {
        return reaction;
    }

    public String getSender() {
        return sender;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (StrangerMessage.class != obj.getClass()) {
            return false;
        }
        // A null sender on either side makes the result false, so an instance with no sender is
        // not even equal to itself.
        StrangerMessage contact = (StrangerMessage) obj;        String numberTemp = contact.getSender();
        return contact.getStatus() == status && numberTemp != null &&
                sender != null && numberTemp.equals(sender);
    }

    public int getStatus() {
        return status;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getTime() {
        return time;
    }


    /**
     * Starts from 31 * 1 plus the sender's hash and then adds status unscaled; for a null sender
     * and status 2 the result is 31 + 0 + 2 = 33.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((sender == null) ? 0 : sender.hashCode());
        result = result + status;
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * One field per line, each ending in a newline.
     */
    @Override
    public String toString() {
        String msg = label + " id: " + id + "\n" +
                " message_id: " + messageId + "\n" +
                " sender: " + sender + "\n" +
                " time: " + time + "\n" +
                " status: " + status + "\n" +
                " packetId: " + packetId + "\n" +
                " threadId: " + threadId + "\n" +
                " reaction: " + reaction + "\n";
        return msg;
    }
}
