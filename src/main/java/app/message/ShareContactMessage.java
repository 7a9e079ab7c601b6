/*
 * Builds an outgoing shared-contact message with a generated chat/contact packet id. The contact
 * text becomes the content, the given message id is kept as the media id, and the message gets
 * status 1 and the current time.
 */
package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class ShareContactMessage extends ChatMessage {
    public ShareContactMessage(ChatThread thread, String sender, String receiver, String contactContent, String msgId) {
        super(thread.getThreadType(), MessageEnums.MessageType.shareContact);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "contact"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setContent(contactContent);
        setStatus(1);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.shareContact);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setMediaId(msgId);
    }
}
