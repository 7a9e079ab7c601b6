/*
 * Carries integer limit and balance values and serializes itself as an iq stanza. toXML builds the
 * stanza directly and does not call getChildElementXML. It writes optional id, to, from and type
 * attributes and an empty query element in a fixed namespace. The limit and balance values are
 * never written into that XML.
 */
package bonuspoint;

import org.jivesoftware.smack.util.StringUtils;

public class BonusPointIq extends IqPacket {
    /**
     * Both fields stay 0 until their setters are called.
     */
    private int limit;
    private int balance;

    public BonusPointIq() {

    }

    public int getLimit() {

        return limit;
    }

    public int getBalance() {
        return balance;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    @Override
    public String toXML() {

        StringBuilder builder = new StringBuilder();

        builder.append("<iq");

        // Each attribute appears only when its value is non-null. to and from are XML-escaped,
        // while id and type are appended as returned.
        if (this.getPacketId() != null) {
            builder.append(" id=\"").append(getPacketId()).append("\"");
        }

        if (this.getTo() != null) {
            builder.append(" to=\"").append(StringUtils.escapeForXml(getTo())).append("\"");
        }

        if (getFrom() != null) {
            builder.append(" from=\"").append(StringUtils.escapeForXml(getFrom())).append("\"");
        }

        if (getType() != null) {
            builder.append(" type=\"").append(getType()).append("\"");
        }

        builder.append(">");
        // The query element always has no children.
        builder.append("<query xmlns=\"").append("mocha:iq:bonusspoint").append("\">");
        builder.append("</query>");

        builder.append("</iq>");

        return builder.toString();
    }


    @Override
    public String getChildElementXML() {

        return null;
    }
}
