/*
 * Builds an outgoing image message with a generated chat/image packet id, the given file path,
 * status 1 and the current time.
 */
package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.MessageHelper;

import java.util.Date;

import enums.MessageEnums;

public class ImageMessage extends ChatMessage {
    public ImageMessage(ChatThread thread, String sender, String receiver, String filePath) {
        super(thread.getThreadType(), MessageEnums.MessageType.image);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "image"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setFilePath(filePath);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.image);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        // The media id is whatever getFileName returns at this point, passed through
        // MessageHelper.withJpgExtension. This constructor calls no setFileName before it.
        setMediaId(MessageHelper.withJpgExtension(getFileName()));
    }
}
