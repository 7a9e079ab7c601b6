package bonuspoint;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An IQ (request/response) stanza of the messaging protocol: its id, addresses and type; each
 * kind of request writes its own XML.
 */
public abstract class IqPacket {

    /** The IQ type, written in lower case in the stanza. */
    public enum IqResultType {
        GET, SET, RESULT, ERROR;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private String packetId = "iq-" + NEXT_ID.incrementAndGet();
    private String to;
    private String from;
    private IqResultType type = IqResultType.GET;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public IqResultType getType() {
        return type;
    }

    public void setType(IqResultType type) {
        this.type = type;
    }

    /** The element inside the stanza. */
    public abstract String getChildElementXML();

    /** The whole stanza. */
    public abstract String toXML();
}
