/*
 * Builds a message in the given thread that is already marked as sent, with status 1, size 1,
 * content type 7, send direction and the current time. No message type or chat mode is set here.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class PlainMessage extends ChatMessage {
    public PlainMessage(ChatThread chatThread, String from, String msgId) {
        super();
        setPacketId(from);
        setSender(msgId);
        setThreadId(chatThread.getThreadId());
        setStatus(1);

        setSent(true);
        setContentType(7);
        setDirection(MessageEnums.MessageDirection.send);
        setSize(1);
        setTime(new Date().getTime());
    }
}
