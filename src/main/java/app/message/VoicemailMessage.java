/*
 * Builds an outgoing voicemail message with a generated chat/voicemail packet id, the given file
 * path and duration, and the token as the media id. It also sets status 1, content type 7, send
 * direction and the current time.
 */
package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class VoicemailMessage extends ChatMessage {
    public VoicemailMessage(ChatThread thread, String sender, String receiver, String filePath, int duration, String token) {
        super(thread.getThreadType(), MessageEnums.MessageType.voicemail);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "voicemail"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setFilePath(filePath);
        setDuration(duration);
        setMediaId(token);
        setStatus(1);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.voicemail);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
    }
}
