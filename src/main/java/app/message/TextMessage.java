/*
 * Builds an outgoing text message with a generated chat/text packet id and the text as its
 * content. The content type is 6 here, as in UmoneyTransferMessage, while most other message types
 * in this package use 7.
 */
package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class TextMessage extends ChatMessage {
    public TextMessage(ChatThread thread, String sender, String receiver, String text) {
        super(thread.getThreadType(), MessageEnums.MessageType.text);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "text"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setContent(text);
        setStatus(1);
        setContentType(6);
        setMessageType(MessageEnums.MessageType.text);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
    }
}
