package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.FileUtils2;

import java.util.Date;

import enums.MessageEnums;

public class FileMessage extends ChatMessage {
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

    public FileMessage(ChatThread thread, String packetId, String sender, long size, String url, String token) {
        super(thread.getThreadType(), MessageEnums.MessageType.file);

        setPacketId(packetId);
        setSender(sender);
        setThreadId(thread.getThreadId());
        setMediaId(token);
        setSize((int) size);
        setContentType(7);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        setMessageType(MessageEnums.MessageType.file);
        setDescription(url);
    }
}
