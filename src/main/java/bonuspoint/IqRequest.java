package bonuspoint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain IQ request: one query element in the given namespace whose children are the added
 * parameters, in the order they were added.
 */
public class IqRequest extends IqPacket {
    private final String namespace;
    private final Map<String, String> params = new LinkedHashMap<>();

    public IqRequest(String namespace) {
        this.namespace = namespace;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /** A parameter's value (of a reply, its child's value of that name); null when absent. */
    public String getParam(String name) {
        return params.get(name);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append('<').append(param.getKey()).append('>')
                    .append(escape(param.getValue()))
                    .append("</").append(param.getKey()).append('>');
        }
        builder.append("</query>");
        return builder.toString();
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<iq");
        if (getPacketId() != null) builder.append(" id=\"").append(escape(getPacketId())).append('"');
        if (getTo() != null) builder.append(" to=\"").append(escape(getTo())).append('"');
        if (getFrom() != null) builder.append(" from=\"").append(escape(getFrom())).append('"');
        if (getType() != null) builder.append(" type=\"").append(getType()).append('"');
        builder.append('>').append(getChildElementXML()).append("</iq>");
        return builder.toString();
    }

    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
