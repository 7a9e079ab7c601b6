/*
 * Three constructors for an outgoing file message in a thread, differing in where the packet id
 * and the size come from. The first takes a given packet id and reads the size from the file path.
 * The second generates a packet id and takes the size as a number, with no file path. The third
 * also generates the id, and adds a name, a mime type, a duration and a content type chosen by the
 * caller. Only the first two store the url as the description. All three set send direction,
 * status 1 and the current time.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.FileUtils2;

import java.util.Date;

import enums.MessageEnums;

public class FileMessage extends ChatMessage {
    /**
     * Sets no receiver, unlike the other two constructors.
     */
    public FileMessage(ChatThread thread, String packetId, String sender, String filePath, String url, String token) {
        super(thread.getThreadType(), MessageEnums.MessageType.file);

        setPacketId(packetId);
        setSender(sender);
        setThreadId(thread.getThreadId());
        setMediaId(token);
        setFilePath(filePath);
        setSize(FileUtils2.getFileSize(filePath));
        setContentType(7);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        setMessageType(MessageEnums.MessageType.file);
        setDescription(url);
    }

    public FileMessage(ChatThread thread, String sender, String receiver, long size, String url, String token) {
        super(thread.getThreadType(), MessageEnums.MessageType.file);

        setPacketId(app.core.PacketIdGenerator.getInstance().generatePacketId("chat", "file"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setMediaId(token);
        // The cast keeps only the low 32 bits, so a size of 3,000,000,000 is stored as
        // -1,294,967,296.
        setSize((int) size);
        setContentType(7);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        setMessageType(MessageEnums.MessageType.file);
        setDescription(url);
    }

    /**
     * A file picked in the chat, from sender to receiver: its path, kind of content, name,
     * duration (for audio and video) and mime type.
     */
    public FileMessage(ChatThread thread, String sender, String receiver, String filePath, int contentType,
                       String fileName, int duration, String mimeType, String token) {
        super(thread.getThreadType(), MessageEnums.MessageType.file);

        setPacketId(app.core.PacketIdGenerator.getInstance().generatePacketId("chat", "file"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setMediaId(token);
        setFilePath(filePath);
        setFileName(fileName);
        setFileType(mimeType);
        setDuration(duration);
        setSize(FileUtils2.getFileSize(filePath));
        // The other two constructors fix the content type at 7; this one stores the caller's
        // value.
        setContentType(contentType);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        setMessageType(MessageEnums.MessageType.file);
    }
}
