package bonuspoint;

/**
 * A call-out stanza from the chat server (calls to numbers outside the app): its status and source.
 * The fields are filled by whoever parses or builds the stanza.
 */
public class ContactModel extends CallStanza {

    /** Status of a call-out session. */
    public enum ContactType {
        session_ok, session_fail, ringing, ringing_183, connecting, connected, timeConnect, timeOut,
        busyCall, endCall, endCall_700, failed, disconnect, close, restartICE, restartSuccess;

        public String getValue() {
            return name();
        }

        /** True for a status after which the session is over. */
        public static boolean isEndStatus(ContactType type) {
            return type == busyCall || type == endCall || type == endCall_700 || type == timeOut
                    || type == failed || type == close || type == session_fail;
        }
    }

    /** What a call-out stanza carries. */
    public enum ContactSource {
        invite, data_sdp, data_canditate, receive_status, stop_call
    }

    private ContactType status;
    private ContactSource source;
    private String data;

    public ContactType getStatus() {
        return status;
    }

    public void setStatus(ContactType status) {
        this.status = status;
    }

    public ContactSource getSource() {
        return source;
    }

    public void setSource(ContactSource source) {
        this.source = source;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The stanza as the chat server reads it. */
    public String toXmlString() {
        StringBuilder xml = new StringBuilder("<message");
        if (from != null) xml.append(" from=\"").append(escape(from)).append('"');
        xml.append("><callout session=\"").append(callSession == null ? "" : escape(callSession))
                .append("\" status=\"").append(status == null ? "" : status.getValue())
                .append("\" source=\"").append(source == null ? "" : source.name()).append("\">");
        if (data != null) xml.append("<data>").append(escape(data)).append("</data>");
        return xml.append("</callout></message>").toString();
    }

    private static String escape(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
