/*
 * Builds the call-opening IQ and reads the server's answer into the same type. On the request
 * side, setters fill the fields and toXML wraps getChildElementXML in an iq element. On the answer
 * side, fromResult makes a new instance and fills it from the direct children of the answer's root
 * element. Only caller, callee and callSession are both written and read. The timing, policy,
 * status and ICE fields come only from the answer, and the codec, network and device fields go
 * only into the request.
 */
package xmpp;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ice.IceServerData;

import bonuspoint.IqPacket;

/**
 * The request that opens a call with the call server, and its answer: the request names the
 * session, both parties and what this side supports; the answer carries the ICE servers and the
 * timing settings for the call.
 */
public class InitCallIq extends IqPacket {
    /**
     * Written as the xmlns of the query element; fromResult uses the namespace it is given rather
     * than reading one from the answer.
     */
    private final String namespace;
    /**
     * Request fields: the strings are written only when non-null, while the int and boolean ones
     * are always written, 0 or false included.
     */
    private String callSession;
    private String caller;
    private String callee;
    private String supportCodec;
    private String languageCode;
    private int userType;
    private boolean videoCall;
    private int networkType;
    private String countryCode;
    private String platform;
    private String revision;
    private int videoCodec;
    private int callConfig;
    private String carrier;
    private String osVersion;
    /**
     * Answer fields, filled by fromResult; a number element that is missing or not a whole number
     * leaves 0.
     */
    private String statusCode;
    private String callerName;
    private String calleeName;
    private boolean restartICE;
    private int iceTimeout;
    private long restartICEDelay;
    private long restartICEPeriod;
    private int restartICELoop;
    private long zeroBwEndCall;
    private long network2failedTime;
    private long timedis2recon;
    private long timeRestartBw;
    private long delayRestartOnFailed;
    private long fsCall;
    private String bundlePolicy;
    private String rtcpMuxPolicy;
    private String iceTransportsType;
    /**
     * Never null: it starts empty and setIceServers replaces null with an empty list, so
     * fromResult can add to it directly.
     */
    private ArrayList iceServers = new ArrayList();

    public InitCallIq(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setPacketID(String packetId) {
        // Forwards to the setPacketId of IqPacket, whose value toXML writes as the id attribute.
        setPacketId(packetId);
    }

    public void setCallSession(String callSession) {
        this.callSession = callSession;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public void setSupportCodec(String supportCodec) {
        this.supportCodec = supportCodec;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVideoCall(boolean videoCall) {
        // Sent as "1" or "0" in the request.
        this.videoCall = videoCall;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setCallConfig(int callConfig) {
        this.callConfig = callConfig;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallee() {
        return callee;
    }

    /**
     * Trimmed text of the statusCode element, or null when the answer has none.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public boolean isRestartICE() {
        return restartICE;
    }

    public void setRestartICE(boolean restartICE) {
        this.restartICE = restartICE;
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

    public long getFsCall() {
        return fsCall;
    }

    public void setFsCall(long fsCall) {
        this.fsCall = fsCall;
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

    /** The ICE servers the answer lists (IceServerData items). */
    public ArrayList getIceServers() {
        // Returns the held list itself, so a caller can change what this packet holds.
        return iceServers;
    }

    public void setIceServers(ArrayList iceServers) {
        // A list set here is kept by reference, so later changes to it show in getIceServers.
        this.iceServers = iceServers == null ? new ArrayList() : iceServers;
    }

    @Override
    public String getChildElementXML() {
        // Elements follow a fixed order. For example, with caller null and userType 0 the query
        // has no caller element but does have <userType>0</userType>.
        StringBuilder xml = new StringBuilder();
        // A null namespace becomes xmlns="" because escape turns null into an empty string.
        xml.append("<query xmlns=\"").append(escape(namespace)).append("\">");
        appendElement(xml, "callSession", callSession);
        appendElement(xml, "caller", caller);
        appendElement(xml, "callee", callee);
        appendElement(xml, "supportCodec", supportCodec);
        appendElement(xml, "languageCode", languageCode);
        appendElement(xml, "userType", String.valueOf(userType));
        appendElement(xml, "videoCall", videoCall ? "1" : "0");
        appendElement(xml, "networkType", String.valueOf(networkType));
        appendElement(xml, "countryCode", countryCode);
        appendElement(xml, "platform", platform);
        appendElement(xml, "revision", revision);
        appendElement(xml, "videoCodec", String.valueOf(videoCodec));
        appendElement(xml, "callConfig", String.valueOf(callConfig));
        appendElement(xml, "carrier", carrier);
        appendElement(xml, "osVersion", osVersion);
        xml.append("</query>");
        return xml.toString();
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<iq");
        // The id attribute is always present, and empty when the packet id is null.
        xml.append(" id=\"").append(escape(getPacketId())).append("\"");
        // to and from are left out when null or empty.
        if (!TextUtils.isEmpty(getTo())) {
            xml.append(" to=\"").append(escape(getTo())).append("\"");
        }
        if (!TextUtils.isEmpty(getFrom())) {
            xml.append(" from=\"").append(escape(getFrom())).append("\"");
        }
        // The type goes in through its string form.
        xml.append(" type=\"").append(getType()).append("\">");
        xml.append(getChildElementXML());
        xml.append("</iq>");
        return xml.toString();
    }

    public String toXmlString() {
        return toXML();
    }

    /**
     * The server's answer to this request, from its query element: the parties,
     * the status code, the names, the timing settings and the ICE servers
     * ({@code <iceServer uri username password/>}).
     */
    public static InitCallIq fromResult(String namespace, IqResultType type, String content) throws Exception {
        // The reply holds only the namespace and type it is given plus what the answer carries;
        // nothing comes from a request object.
        InitCallIq reply = new InitCallIq(namespace);
        reply.setType(type);
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // A null content is read as an empty query, which yields a reply with no parties, codes or
        // ICE servers.
        parser.setInput(new StringReader(content == null ? "<query/>" : content));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Depth 1 is the root element, so depth 2 keeps only its direct children; text, end
            // tags and anything nested deeper are skipped.
            if (parser.getEventType() != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                continue;
            }
            String name = parser.getName();
            if ("iceServer".equals(name)) {
                // Attributes are passed in the order username, password, uri; an absent attribute
                // gives null.
                reply.iceServers.add(new IceServerData(parser.getAttributeValue(null, "username"),
                        parser.getAttributeValue(null, "password"), parser.getAttributeValue(null, "uri")));
                // Skips nextText, so any text inside an iceServer element is never read.
                continue;
            }
            // nextText returns the element's text and leaves the parser on its end tag; names not
            // in the switch are read this way and dropped.
            String value = parser.nextText().trim();
            switch (name) {
                case "callSession": reply.callSession = value; break;
                case "caller": reply.caller = value; break;
                case "callee": reply.callee = value; break;
                case "statusCode": reply.statusCode = value; break;
                case "callerName": reply.callerName = value; break;
                case "calleeName": reply.calleeName = value; break;
                // Only "1" or "true" exactly give true; "TRUE" or "yes" give false.
                case "restartICE": reply.restartICE = "1".equals(value) || "true".equals(value); break;
                // The long result is narrowed to int, keeping its low 32 bits.
                case "iceTimeout": reply.iceTimeout = (int) number(value); break;
                case "restartICEDelay": reply.restartICEDelay = number(value); break;
                case "restartICEPeriod": reply.restartICEPeriod = number(value); break;
                case "restartICELoop": reply.restartICELoop = (int) number(value); break;
                case "zeroBwEndCall": reply.zeroBwEndCall = number(value); break;
                case "network2failedTime": reply.network2failedTime = number(value); break;
                case "timedis2recon": reply.timedis2recon = number(value); break;
                case "timeRestartBw": reply.timeRestartBw = number(value); break;
                case "delayRestartOnFailed": reply.delayRestartOnFailed = number(value); break;
                case "fsCall": reply.fsCall = number(value); break;
                case "bundlePolicy": reply.bundlePolicy = value; break;
                case "rtcpMuxPolicy": reply.rtcpMuxPolicy = value; break;
                case "iceTransportsType": reply.iceTransportsType = value; break;
                default: break;
            }
        }
        return reply;
    }

    /**
     * Parses a whole decimal number, and anything else gives 0, so "1500" is 1500 but "1.5" or
     * "abc" is 0.
     */
    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void appendElement(StringBuilder xml, String name, String value) {
        // A null value leaves the element out entirely.
        if (value != null) {
            xml.append("<").append(name).append(">").append(escape(value)).append("</").append(name).append(">");
        }
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first, so the entities added after it are not escaped again; "a<b&c"
        // becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
