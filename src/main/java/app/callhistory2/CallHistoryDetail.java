/*
 * Plain record of a single call between an owner and a friend: direction, time, state, an out flag
 * and duration, plus its own id and a callId. CallHistory reads these getters both when it is
 * created and in applyDetail, so each detail either starts a summary entry or updates an existing
 * one.
 */
package app.callhistory2;

public class CallHistoryDetail {

    /**
     * Has a setter but no getter, so outside code can only see it through toString.
     */
    private long id;
    /**
     * Set only through setCallId; both constructors leave it at 0.
     */
    private long callId;
    private String owner;
    private String friend;
    private int callDirection;

    private long callTime;
    private int callState;
    private int callOut;
    private int duration;

    public CallHistoryDetail() {
    }

    /**
     * Takes friend before owner, unlike the field order; swapping the two string arguments would
     * compile silently. Both id and callId stay 0.
     */
    public CallHistoryDetail(String friend, String owner, int callState, int callOut, int callDirection, long callTime, int duration) {
        this.friend = friend;
        this.owner = owner;
        this.callState = callState;
        this.callOut = callOut;
        this.callDirection = callDirection;
        this.callTime = callTime;
        this.duration = duration;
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

    public void setId(long id) {
        this.id = id;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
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
     * Single-line debug text that includes id and callId, which CallHistory does not copy.
     */
    @Override
    public String toString() {
        return "CallHistoryDetail" +
                " id: " + id +
                " callId: " + callId +
                " friend: " + friend +
                " owner: " + owner +
                " callOut: " + callOut +
                " callState: " + callState +
                " callDirection: " + callDirection +
                " callTime: " + callTime +
                " duration: " + duration;
    }
}
