/*
 * A call-type chat message that carries the state of one voice or video call (keys, tokens,
 * timings, members, direction and signalling data) and renders itself as a message stanza. The
 * fields are plain state that callers store through the setters; the class keeps no rule between
 * them, so the timings are whatever the caller set. toXml combines the call state and call data
 * held here with the session, caller, callee, restart reason, setting XML and ICE servers
 * inherited from ChatMessage. Every attribute and text value goes through esc. The three-argument
 * constructor sets the receiver and packet id that toXml puts in the message header.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.model.CallData;

import app.core.PacketIdGenerator;
import enums.MessageEnums;
import ice.IceServerData;
import bonuspoint.CallModel;

public class CallMessage extends ChatMessage {
    private String peerName;
    //call state
    private CallModel.CallState callState;
    /**
     * Starts false and changes only through setMissed.
     */
    private boolean missed = false;
    private String callKey;
    private String callToken;
    private String sipUrl;
    private long callTime;
    private long ringTime;
    private long startTime;
    private long endTime;
    private String endReason;
    private int errorCode;
    private long answerTime;
    private long hangupTime;
    /**
     * Untyped list stored and returned as given through setCallMembers and getCallMembers.
     */
    private ArrayList members;
    /**
     * Reached through getCallDuration and setCallDuration.
     */
    private long duration;
    private int rating;
    private int retryCount;

    private String callRoom;
    private boolean connected;
    private CallModel.CallDirection callDirection;
    /**
     * toXml takes the data_type attribute from d() and the call_data element from c().
     */
    private CallData callData;
    private String audioId;

    /**
     * Sets nothing beyond the field defaults; callers fill in the message fields themselves.
     */
    public CallMessage() {
    }

    public long getCallDuration() {
        return duration;
    }

    public long getHangupTime() {
        return hangupTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getRating() {
        return rating;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setSipUrl(String sipUrl) {
        this.sipUrl = sipUrl;
    }

    public void setCallData(CallData callData) {
        this.callData = callData;
    }

    public void setCallState(CallModel.CallState callState) {
        this.callState = callState;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public void setCallKey(String callKey) {
        this.callKey = callKey;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setMissed(boolean missed) {
        this.missed = missed;
    }

    public void setCallMembers(ArrayList members) {
        this.members = members;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCallRoom(String callRoom) {
        this.callRoom = callRoom;
    }

    public void setRingTime(long ringTime) {
        this.ringTime = ringTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setCallDirection(CallModel.CallDirection callDirection) {
        this.callDirection = callDirection;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    public void setCallDuration(long duration) {
        this.duration = duration;
    }

    public void setHangupTime(long hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getSipUrl() {
        return sipUrl;
    }

    public CallData getCallData() {
        return callData;
    }

    public CallModel.CallState getCallStatus() {
        return callState;
    }

    public String getCallToken() {
        return callToken;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getCallKey() {
        return callKey;
    }

    public long getCallTime() {
        return callTime;
    }

    public ArrayList getCallMembers() {
        return members;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getCallRoom() {
        return callRoom;
    }

    public long getRingTime() {
        return ringTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public CallModel.CallDirection getCallDirection() {
        return callDirection;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getEndReason() {
        return endReason;
    }

    /**
     * A call message from one number to the other in the given thread (CallBusiness's form): a
     * new packet id, stamped with the current time.
     */
    public CallMessage(String fromId, String toId, ChatThread chatThread) {
        // The packet id is generated with "call" for both arguments, unlike the "chat" first
        // argument the other message types in this package pass.
        super(chatThread.getThreadType(), MessageEnums.MessageType.call);
        setThreadId(chatThread.getThreadId());
        setPacketId(PacketIdGenerator.getInstance().generatePacketId("call", "call"));
        setSender(fromId);
        setReceiver(toId);
        setTime(new Date().getTime());
        setMessageType(MessageEnums.MessageType.call);
    }

    /**
     * The message stanza of this call message to its receiver, as bonuspoint.CallModel reads it:
     * {@code <data xmlns="reeng:message" subtype="call" state session caller callee video
     * notification time data_type>} with the signalling data, the setting and the ICE servers
     * inside.
     */
    public String toXml(boolean videoCall, boolean fromNotification) {
        // The receiver gets "@reeng" appended to form the to address, and the packet id becomes
        // the stanza id. For example, receiver 123 gives to="123@reeng". A null receiver or id
        // becomes an empty string through esc instead of throwing.
        StringBuilder xml = new StringBuilder("<message type=\"chat\" to=\"").append(esc(getReceiver()))
                .append("@reeng\" id=\"").append(esc(getPacketId())).append("\"><data xmlns=\"reeng:message\" subtype=\"call\"");
        // Attributes whose value is null are left out entirely, so a message with no call state,
        // call data or restart reason still yields well-formed XML, only with fewer attributes.
        attribute(xml, "state", callState == null ? null : callState.name());
        attribute(xml, "session", getCallSession());
        attribute(xml, "caller", getCaller());
        attribute(xml, "callee", getCallee());
        // Both flags are written as "1" or "0", never true or false.
        attribute(xml, "video", videoCall ? "1" : "0");
        attribute(xml, "notification", fromNotification ? "1" : "0");
        // The constructor above sets the time from Date.getTime, so here it is written in
        // milliseconds.
        attribute(xml, "time", String.valueOf(getTime()));
        attribute(xml, "data_type", callData == null ? null : callData.d());
        attribute(xml, "restart_reason", getRestartReason() == null ? null : getRestartReason().name());
        xml.append(">");
        // call_data is written only when both callData and its c() value are non-null, and its
        // text is escaped.
        if (callData != null && callData.c() != null) {
            xml.append("<call_data>").append(esc(callData.c())).append("</call_data>");
        }
        // The setting XML is appended as is, without escaping, so it must already be well-formed
        // XML.
        if (getSettingXml() != null) {
            xml.append(getSettingXml());
        }
        // Each entry is cast to IceServerData, so a list holding any other type throws
        // ClassCastException here. A null uri, username or password becomes an empty attribute
        // value.
        if (getIceServers() != null) {
            for (Object server : getIceServers()) {
                IceServerData ice = (IceServerData) server;
                xml.append("<ice_server uri=\"").append(esc(ice.getUri())).append("\" username=\"")
                        .append(esc(ice.getUsername())).append("\" password=\"").append(esc(ice.getPassword())).append("\"/>");
            }
        }
        return xml.append("</data></message>").toString();
    }

    /**
     * Appends a space, then name="value". For example, a value of a"b gives name="a&quot;b", and a
     * null value appends nothing.
     */
    private static void attribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("=\"").append(esc(value)).append('"');
        }
    }

    /**
     * Replaces & first so that the entities added by the later replacements are not escaped again.
     * For example, a<b&c becomes a&lt;b&amp;c. Single quotes pass through unchanged; toXml writes
     * only double-quoted attributes. Null becomes the empty string.
     */
    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
