package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

/**
 * Outgoing text message; it uses content type 6, unlike the media messages, which use 7.
 */
public class TextMessage extends ChatMessage {
    public TextMessage(ChatThread thread, String packetId, String sender, String text) {
        super(thread.getThreadType(), MessageEnums.MessageType.text);

        setPacketId(packetId);
        setSender(sender);
        setThreadId(thread.getThreadId());
        setContent(text);
        setStatus(1);
        setContentType(6);
        setMessageType(MessageEnums.MessageType.text);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
    }
}
