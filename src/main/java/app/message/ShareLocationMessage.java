/*
 * Builds an outgoing shared-location message with a generated chat/location packet id, the given
 * content and file path, and the current time. The given message id is kept as the remote id, not
 * the media id as ShareContactMessage does.
 */
package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class ShareLocationMessage extends ChatMessage {
    public ShareLocationMessage(ChatThread thread, String sender, String receiver, String content, String filePath, String msgId) {
        super(thread.getThreadType(), MessageEnums.MessageType.shareLocation);
        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "location"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setFilePath(filePath);
        setRemoteId(msgId);
        setContent(content);
        setStatus(1);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.shareLocation);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
    }
}
