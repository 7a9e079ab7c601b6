/*
 * Two constructors for a shared-video message. The first takes a ready packet id and stores the
 * token as the media id, the url as the remote id and the thumbnail path as extra, with send
 * direction and no receiver. The second generates a chat/video packet id, takes the receiver and
 * the direction from the caller, and stores a ratio and the thumbnail url as extra, setting no
 * media id or size.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class ShareVideoMessage extends ChatMessage {
    public ShareVideoMessage(ChatThread thread, String packetId, String sender, String filePath, int duration
            , String token, int minuteSize, String filePathThumb, String url) {
        super(thread.getThreadType(), MessageEnums.MessageType.shareVideo);

        setPacketId(packetId);
        setSender(sender);
        setThreadId(thread.getThreadId());
        setFilePath(filePath);
        setDuration(duration);
        setMediaId(token);
        // The size field receives minuteSize as given; no conversion happens here.
        setSize(minuteSize);
        setStatus(1);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.shareVideo);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setRemoteId(url);
        setExtra(filePathThumb);
    }

    /**
     * A video forwarded from another message: it keeps that message's file, duration, name,
     * direction, ratio and thumbnail, and gets a new packet id for this thread.
     */
    public ShareVideoMessage(ChatThread thread, String sender, String receiver, String filePath, int duration,
                             String fileName, MessageEnums.MessageDirection direction, String ratio,
                             String thumbnailUrl) {
        super(thread.getThreadType(), MessageEnums.MessageType.shareVideo);

        setPacketId(app.core.PacketIdGenerator.getInstance().generatePacketId("chat", "video"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setFilePath(filePath);
        setDuration(duration);
        setFileName(fileName);
        setDirection(direction);
        setRatio(ratio);
        setExtra(thumbnailUrl);
        setStatus(1);
        setContentType(7);
        setMessageType(MessageEnums.MessageType.shareVideo);
        setTime(new Date().getTime());
    }
}
