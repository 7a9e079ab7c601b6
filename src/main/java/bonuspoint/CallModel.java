/*
 * Carries one call-signalling message: an enum state, an optional CallData payload, sender
 * details, and the ICE restart and timing settings the caller sent. isCallStanza makes a quick
 * text check on raw XML, and fromXml walks the XML with a pull parser. fromXml fills these fields
 * plus the inherited packet id, sender, session, parties and ICE server list. Every attribute it
 * reads is optional: missing numbers become 0, missing flags false, and missing strings null.
 */
package bonuspoint;

import org.jivesoftware.smack.model.CallData;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;

import ice.IceServerData;

/**
 * A call stanza from the chat server (call-in signalling): the call state it carries, its session
 * and the SDP/ICE data. The fields are filled by whoever parses or builds the stanza.
 */
public class CallModel extends CallStanza {

    /** State of a call as written in the stanza. */
    public enum CallState {
        /**
         * fromXml matches these names exactly through CallState.valueOf, so the state attribute
         * must spell one of them with the same case. Renaming a constant changes which stanzas
         * parse.
         */
        invite, ringing, connecting, connected, reconnect, timeConnect, timeOut, busyCall, endCall,
        failed, disconnect, close, restartICE, restartSuccess, lastSeen102, notSupport,
        videoEnable, videoDisable
    }

    /** Why a call restarted ICE: it never connected, or it failed within or after its first 5 s. */
    public enum CallDirection {
        NOT_CONNECTED, BEFORE_FAILED_5s, AFTER_FAILED_5s
    }

    /**
     * Null when the data element had no state attribute or an empty one.
     */
    private CallState callState;
    /**
     * Pairs the data element's data_type with the text of call_data. It stays null when the stanza
     * has no call_data element.
     */
    private CallData callData;
    private IncomingMessageEvent.ConversationType type;
    private IncomingMessageEvent.SubType subType;
    private String senderName;
    private String senderAvatar;
    private String senderAvatarVersion;
    private String strangerAvatar;
    private boolean fromNotification;
    private boolean videoCall;
    private boolean onlyVoice;
    /**
     * At most one of callDataPacket, candidate and removeCandidate is true after parsing, because
     * each compares the same data type to different text. The first is true for sdp or set-sdp and
     * is read back through isCallData.
     */
    private boolean callDataPacket;
    private boolean candidate;
    private boolean removeCandidate;
    private boolean enableRestartICE;
    /**
     * iceTimeout and restartICELoop are cast down from the long that number returns, so values
     * beyond the int range wrap to other numbers.
     */
    private int iceTimeout;
    /**
     * The timing settings are stored as sent, with no unit or range applied here; 0 stands for an
     * absent or unparseable attribute.
     */
    private long restartICEDelay;
    private long restartICEPeriod;
    private int restartICELoop;
    private long zeroBwEndCall;
    private long network2failedTime;
    private long timedis2recon;
    private long timeRestartBw;
    private long delayRestartOnFailed;
    /**
     * Policy and transport strings are the raw attribute text, or null when the attribute is
     * absent.
     */
    private String bundlePolicy;
    private String rtcpMuxPolicy;
    private String iceTransportsType;

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public CallData getCallData() {
        return callData;
    }

    public void setCallData(CallData callData) {
        this.callData = callData;
    }

    public IncomingMessageEvent.ConversationType getType() {
        return type;
    }

    public void setType(IncomingMessageEvent.ConversationType type) {
        this.type = type;
    }

    public IncomingMessageEvent.SubType getSubType() {
        return subType;
    }

    public void setSubType(IncomingMessageEvent.SubType subType) {
        this.subType = subType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderAvatarVersion() {
        return senderAvatarVersion;
    }

    public void setSenderAvatarVersion(String senderAvatarVersion) {
        this.senderAvatarVersion = senderAvatarVersion;
    }

    public String getStrangerAvatar() {
        return strangerAvatar;
    }

    public void setStrangerAvatar(String strangerAvatar) {
        this.strangerAvatar = strangerAvatar;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public boolean isOnlyVoice() {
        return onlyVoice;
    }

    public void setOnlyVoice(boolean onlyVoice) {
        this.onlyVoice = onlyVoice;
    }

    public boolean isCallData() {
        return callDataPacket;
    }

    public void setCallDataPacket(boolean callDataPacket) {
        this.callDataPacket = callDataPacket;
    }

    public boolean isCandidate() {
        return candidate;
    }

    public void setCandidate(boolean candidate) {
        this.candidate = candidate;
    }

    public boolean isRemoveCandidate() {
        return removeCandidate;
    }

    public void setRemoveCandidate(boolean removeCandidate) {
        this.removeCandidate = removeCandidate;
    }

    public boolean isEnableRestartICE() {
        return enableRestartICE;
    }

    public void setEnableRestartICE(boolean enableRestartICE) {
        this.enableRestartICE = enableRestartICE;
    }

    public int getIceTimeout() {
        return iceTimeout;
    }

    public void setIceTimeout(int iceTimeout) {
        this.iceTimeout = iceTimeout;
    }

    public long getRestartICEDelay() {
        return restartICEDelay;
    }

    public void setRestartICEDelay(long restartICEDelay) {
        this.restartICEDelay = restartICEDelay;
    }

    public long getRestartICEPeriod() {
        return restartICEPeriod;
    }

    public void setRestartICEPeriod(long restartICEPeriod) {
        this.restartICEPeriod = restartICEPeriod;
    }

    public int getRestartICELoop() {
        return restartICELoop;
    }

    public void setRestartICELoop(int restartICELoop) {
        this.restartICELoop = restartICELoop;
    }

    public long getZeroBwEndCall() {
        return zeroBwEndCall;
    }

    public void setZeroBwEndCall(long zeroBwEndCall) {
        this.zeroBwEndCall = zeroBwEndCall;
    }

    public long getNetwork2failedTime() {
        return network2failedTime;
    }

    public void setNetwork2failedTime(long network2failedTime) {
        this.network2failedTime = network2failedTime;
    }

    public long getTimedis2recon() {
        return timedis2recon;
    }

    public void setTimedis2recon(long timedis2recon) {
        this.timedis2recon = timedis2recon;
    }

    public long getTimeRestartBw() {
        return timeRestartBw;
    }

    public void setTimeRestartBw(long timeRestartBw) {
        this.timeRestartBw = timeRestartBw;
    }

    public long getDelayRestartOnFailed() {
        return delayRestartOnFailed;
    }

    public void setDelayRestartOnFailed(long delayRestartOnFailed) {
        this.delayRestartOnFailed = delayRestartOnFailed;
    }

    public String getBundlePolicy() {
        return bundlePolicy;
    }

    public void setBundlePolicy(String bundlePolicy) {
        this.bundlePolicy = bundlePolicy;
    }

    public String getRtcpMuxPolicy() {
        return rtcpMuxPolicy;
    }

    public void setRtcpMuxPolicy(String rtcpMuxPolicy) {
        this.rtcpMuxPolicy = rtcpMuxPolicy;
    }

    public String getIceTransportsType() {
        return iceTransportsType;
    }

    public void setIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
    }

    /** Whether the message stanza is a call message (its data element's subtype is "call"). */
    public static boolean isCallStanza(String xml) {
        // A plain substring test, not a parse. Both quote styles pass, so text with reeng:message
        // and subtype='call' returns true, and null returns false before any search.
        return xml != null && xml.contains("reeng:message")
                && (xml.contains("subtype=\"call\"") || xml.contains("subtype='call'"));
    }

    /**
     * A call message stanza as app.message.CallMessage writes it: the sender and id of the
     * message, the state, session, parties and flags of its data element, the signalling data
     * (an SDP, a candidate or the candidates removed), the caller's ICE settings and servers.
     * The time received is now.
     */
    public static CallModel fromXml(String xml) throws Exception {
        // Type and subtype are set before parsing, so every parsed stanza reads as a chat
        // call_rtc_2 message whatever its XML contains.
        CallModel call = new CallModel();
        call.setType(IncomingMessageEvent.ConversationType.chat);
        call.setSubType(IncomingMessageEvent.SubType.call_rtc_2);
        // The receive time is stamped when parsing starts and is separate from timeSend, which
        // comes from the stanza's time attribute.
        call.setTimeReceive(System.currentTimeMillis());
        // Collected across all ice_server elements and set once at the end, in document order.
        // With none present, the call gets an empty list rather than null.
        ArrayList iceServers = new ArrayList();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // data_type is read at the data element but used at call_data, so data must come first. If
        // call_data comes first, CallData gets a null type and all three packet flags stay false.
        String dataType = null;
        // next() also yields text and end tags, which are skipped. Start tags with other names
        // fall to default and are ignored.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "message":
                    call.setPacketId(parser.getAttributeValue(null, "id"));
                    call.setFrom(parser.getAttributeValue(null, "from"));
                    break;
                case "data":
                    String state = parser.getAttributeValue(null, "state");
                    // valueOf throws IllegalArgumentException for a name outside CallState, and
                    // that exception ends fromXml. A missing or empty state gives null instead.
                    call.setCallState(state == null || state.isEmpty() ? null : CallState.valueOf(state));
                    call.setCallSession(parser.getAttributeValue(null, "session"));
                    call.setCaller(parser.getAttributeValue(null, "caller"));
                    call.setCallee(parser.getAttributeValue(null, "callee"));
                    call.setVideoCall("1".equals(parser.getAttributeValue(null, "video")));
                    call.setFromNotification("1".equals(parser.getAttributeValue(null, "notification")));
                    // A missing or non-numeric time becomes 0 through number.
                    call.setTimeSend(number(parser.getAttributeValue(null, "time")));
                    dataType = parser.getAttributeValue(null, "data_type");
                    break;
                case "call_data":
                    // nextText returns the element's text and leaves the parser on the call_data
                    // end tag. Under the pull-parser contract, a nested element inside call_data
                    // makes it throw.
                    String data = parser.nextText();
                    call.setCallData(new CallData(dataType, data));
                    // With data_type "candidate", callDataPacket is false, candidate is true and
                    // removeCandidate is false. An unrecognised type still stores CallData but
                    // leaves all three false.
                    call.setCallDataPacket("sdp".equals(dataType) || "set-sdp".equals(dataType));
                    call.setCandidate("candidate".equals(dataType));
                    call.setRemoveCandidate("remove-candidate".equals(dataType));
                    break;
                case "setting":
                    // Only the exact text "1" enables restart. Values such as "true" or "yes"
                    // leave it off.
                    call.setEnableRestartICE("1".equals(parser.getAttributeValue(null, "restartICE")));
                    call.setIceTimeout((int) number(parser.getAttributeValue(null, "iceTimeout")));
                    call.setRestartICEDelay(number(parser.getAttributeValue(null, "restartICEDelay")));
                    call.setRestartICEPeriod(number(parser.getAttributeValue(null, "restartICEPeriod")));
                    call.setRestartICELoop((int) number(parser.getAttributeValue(null, "restartICELoop")));
                    call.setZeroBwEndCall(number(parser.getAttributeValue(null, "zeroBwEndCall")));
                    call.setNetwork2failedTime(number(parser.getAttributeValue(null, "network2failedTime")));
                    call.setTimedis2recon(number(parser.getAttributeValue(null, "timedis2recon")));
                    call.setTimeRestartBw(number(parser.getAttributeValue(null, "timeRestartBw")));
                    call.setDelayRestartOnFailed(number(parser.getAttributeValue(null, "delayRestartOnFailed")));
                    call.setBundlePolicy(parser.getAttributeValue(null, "bundlePolicy"));
                    call.setRtcpMuxPolicy(parser.getAttributeValue(null, "rtcpMuxPolicy"));
                    call.setIceTransportsType(parser.getAttributeValue(null, "iceTransportsType"));
                    break;
                case "ice_server":
                    // Arguments are passed as username, password, uri; a missing attribute passes
                    // null in that position.
                    iceServers.add(new IceServerData(parser.getAttributeValue(null, "username"),
                            parser.getAttributeValue(null, "password"), parser.getAttributeValue(null, "uri")));
                    break;
                default:
                    break;
            }
        }
        // The collected servers replace whatever list the new object started with, once parsing
        // reaches the end of the document.
        call.setIceServers(iceServers);
        return call;
    }

    /**
     * Parses an attribute as a long after trimming spaces. " 3000 " gives 3000, while null, "",
     * "3.5" or a number beyond the long range all give 0, because NumberFormatException is caught.
     */
    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
