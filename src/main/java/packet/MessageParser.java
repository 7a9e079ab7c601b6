package packet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import bonuspoint.IncomingMessageEvent;

/**
 * Reads one message stanza of the chat protocol. The parser stands on the message's start tag;
 * when parseMessage returns it stands on that element's end tag, so an element nested in the
 * message is not read as a message of its own.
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
        int depth = parser.getDepth();
        int event = parser.getEventType();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)
                && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        return message;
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
