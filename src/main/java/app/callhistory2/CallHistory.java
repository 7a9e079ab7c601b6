/*
 * Keeps one summarized call-history entry built from CallHistoryDetail records. The constructor
 * copies a first detail and takes a starting count. Each later detail passed to applyDetail
 * replaces the call fields and adds one to count. The entry therefore holds the attributes of the
 * last detail applied, plus a tally of how many details went into it.
 */
package app.callhistory2;

public class CallHistory {

    private String owner;
    private String friend;
    private long id;
    private int callDirection;
    private long callTime;
    private int callState;
    private int callOut;
    private int duration;
    /**
     * Number of details folded into this entry; it starts from the constructor argument and grows
     * by one per applyDetail call.
     */
    private int count;

    public CallHistory() {
    }

    /**
     * Copies every call field from the detail except id, which stays 0 until setId is called. For
     * example, new CallHistory(detail, 1) gives an entry that counts one call.
     */
    public CallHistory(CallHistoryDetail detail, int count) {
        this.owner = detail.getOwner();
        this.friend = detail.getFriend();
        this.callState = detail.getCallState();
        this.callOut = detail.getCallOut();
        this.callDirection = detail.getCallDirection();
        this.callTime = detail.getCallTime();
        this.duration = detail.getDuration();
        this.count = count;
    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getCallOut() {
        return callOut;
    }

    public void setCallOut(int callOut) {
        this.callOut = callOut;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(int callDirection) {
        this.callDirection = callDirection;
    }

    /**
     * Leaves owner, friend and id unchanged and overwrites the rest with the detail's values, so
     * calling it with a detail for a different pair would mix data. For example, an entry with
     * count 2 ends with count 3, and callTime becomes the detail's callTime.
     */
    public void applyDetail(CallHistoryDetail detail) {
        this.callState = detail.getCallState();
        this.callOut = detail.getCallOut();
        this.callDirection = detail.getCallDirection();
        this.callTime = detail.getCallTime();
        this.duration = detail.getDuration();
        this.count = this.count + 1;
    }

    /**
     * Single-line debug text listing every field, including count.
     */
    @Override
    public String toString() {
        return "CallHistory" +
                " id: " + id +
                " friend: " + friend +
                " owner: " + owner +
                " callOut: " + callOut +
                " callState: " + callState +
                " callDirection: " + callDirection +
                " callTime: " + callTime +
                " count: " + count +
                " duration: " + duration;
    }
}
