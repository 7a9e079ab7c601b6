package packet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import bonuspoint.IncomingMessageEvent;

/**
 * Reads one message stanza of the chat protocol. The parser stands on the message's start tag;
 * when parseMessage returns it stands on that element's end tag, so an element nested in the
 * message is not read as a message of its own.
 * <p>
 * A message: {@code <message type="chat|groupchat|..." id from to [subtype]><body/>
 * <data xmlns="reeng:message" subtype=".." file_name file_size duration link file_id
 * sticker_collection sticker_id ratio longitude address reply target time name><member/>..</data></message>}. The
 * sender is the number of the from address (number@reeng); for a group message the address is
 * groupId@muc.reeng/number, for a room's message (roomchat) roomId@room.reeng/number.
 */
public final class MessageParser {

    private MessageParser() {
    }

    /**
     * The message whose start tag the parser is on. Its chat type is the "type" attribute (a value
     * the protocol does not name gives none); subType, external and subTypeName are the attributes
     * the caller has already read.
     */
    public static IncomingMessageEvent parseMessage(XmlPullParser parser, IncomingMessageEvent.LinkPreviewType subType,
                                      String external, String subTypeName)
            throws XmlPullParserException, IOException {
        IncomingMessageEvent message = new IncomingMessageEvent();
        message.setChatType(chatTypeOf(parser.getAttributeValue("", "type")));
        message.setPacketId(parser.getAttributeValue("", "id"));
        message.setSubType(subTypeName != null ? subTypeName : subType != null ? subType.name() : null);
        String from = parser.getAttributeValue("", "from");
        String to = parser.getAttributeValue("", "to");
        if (from != null && message.getChatType() == IncomingMessageEvent.ChatType.groupchat
                && from.contains("@" + response.PresenceManager.ROOM_DOMAIN + "/")) {
            message.setChatType(IncomingMessageEvent.ChatType.roomchat);
        }
        if (from != null && (message.getChatType() == IncomingMessageEvent.ChatType.groupchat
                || message.getChatType() == IncomingMessageEvent.ChatType.roomchat)) {
            int slash = from.indexOf('/');
            message.setGroupId(local(from));
            message.setSender(slash < 0 ? null : from.substring(slash + 1));
        } else {
            message.setSender(local(from));
        }
        message.setReceiver(local(to));
        int depth = parser.getDepth();
        int event = parser.getEventType();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)
                && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("body".equals(name) && parser.getDepth() == depth + 1) {
                message.setBody(parser.nextText());
            } else if ("data".equals(name)) {
                readData(parser, message);
            } else if ("member".equals(name)) {
                message.getMembers().add(parser.nextText().trim());
            }
        }
        if (message.getTime() == 0) {
            message.setTime(System.currentTimeMillis());
        }
        return message;
    }

    private static void readData(XmlPullParser parser, IncomingMessageEvent message) {
        String subType = parser.getAttributeValue("", "subtype");
        if (subType != null) message.setSubType(subType);
        message.setFileName(parser.getAttributeValue("", "file_name"));
        message.setFileSize(number(parser.getAttributeValue("", "file_size")));
        message.setDuration((int) number(parser.getAttributeValue("", "duration")));
        message.setLink(parser.getAttributeValue("", "link"));
        message.setFileId(parser.getAttributeValue("", "file_id"));
        message.setStickerCollection(parser.getAttributeValue("", "sticker_collection"));
        message.setStickerId((int) number(parser.getAttributeValue("", "sticker_id")));
        message.setRatio(parser.getAttributeValue("", "ratio"));
        message.setRequestId(parser.getAttributeValue("", "requestid"));
        message.setLongitude(parser.getAttributeValue("", "longitude"));
        message.setAddress(parser.getAttributeValue("", "address"));
        message.setReply(parser.getAttributeValue("", "reply"));
        message.setTarget(parser.getAttributeValue("", "target"));
        message.setTime(number(parser.getAttributeValue("", "time")));
        message.setGroupName(parser.getAttributeValue("", "name"));
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The local part of an address (the number of number@reeng), or null. */
    private static String local(String jid) {
        if (jid == null) return null;
        int at = jid.indexOf('@');
        return at < 0 ? null : jid.substring(0, at);
    }

    private static IncomingMessageEvent.ChatType chatTypeOf(String type) {
        if (type == null) {
            return null;
        }
        for (IncomingMessageEvent.ChatType chatType : IncomingMessageEvent.ChatType.values()) {
            if (chatType.name().equals(type)) {
                return chatType;
            }
        }
        return null;
    }
}
