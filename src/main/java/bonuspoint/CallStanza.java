/*
 * Holds the fields shared by call stanzas as plain getter and setter pairs with no checks.
 * Subclasses add their own state and serialization: ContactModel.toXmlString reads from and
 * callSession directly through the protected fields. No constructor sets anything, so every String
 * starts null and both times start at 0 until a parser or builder fills them.
 */
package bonuspoint;

/**
 * What every call stanza from the chat server carries, call-in (CallModel) or call-out
 * (ContactModel): packet, parties, session, times and ICE servers.
 */
public abstract class CallStanza {

    /**
     * Protected so subclasses read these without getters. In ContactModel.toXmlString a null from
     * drops the from attribute, while a null callSession is written as session="".
     */
    protected String packetId;
    protected String from;
    protected String sender;
    protected String caller;
    protected String callee;
    protected String callSession;
    protected String action;
    /**
     * These are primitive longs, so an unset time reads as 0 rather than null.
     */
    protected long timeSend;
    protected long timeReceive;
    protected String strangerId;
    protected String strangerName;
    /**
     * This is a raw ArrayList, so its element type is not checked at compile time. getIceServers
     * returns this same list, so a caller's changes to it change the stanza.
     */
    protected java.util.ArrayList iceServers;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getCallSession() {
        return callSession;
    }

    public void setCallSession(String callSession) {
        this.callSession = callSession;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public long getTimeReceive() {
        return timeReceive;
    }

    public void setTimeReceive(long timeReceive) {
        this.timeReceive = timeReceive;
    }

    public String getStrangerId() {
        return strangerId;
    }

    public void setStrangerId(String strangerId) {
        this.strangerId = strangerId;
    }

    public String getStrangerName() {
        return strangerName;
    }

    public void setStrangerName(String strangerName) {
        this.strangerName = strangerName;
    }

    public java.util.ArrayList getIceServers() {
        return iceServers;
    }

    public void setIceServers(java.util.ArrayList iceServers) {
        this.iceServers = iceServers;
    }
}
