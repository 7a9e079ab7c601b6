package bonuspoint;

import org.jivesoftware.smack.util.StringUtils;

/**
 * The XMPP ping (XEP-0199): an IQ whose only child is an empty ping element. The push services
 * send it to learn whether the chat connection is still alive.
 */
public class PingPacket extends IqPacket {

    public PingPacket(IqResultType type) {
        setType(type);
    }

    @Override
    public String getChildElementXML() {
        return "<ping xmlns=\"urn:xmpp:ping\"/>";
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<iq");
        if (getPacketId() != null) builder.append(" id=\"").append(getPacketId()).append("\"");
        if (getTo() != null) builder.append(" to=\"").append(StringUtils.escapeForXml(getTo())).append("\"");
        if (getFrom() != null) builder.append(" from=\"").append(StringUtils.escapeForXml(getFrom())).append("\"");
        if (getType() != null) builder.append(" type=\"").append(getType()).append("\"");
        builder.append(">").append(getChildElementXML()).append("</iq>");
        return builder.toString();
    }
}
