package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

/**
 * Sticker id is stored as a string media id; duration goes into variant, not duration.
 */
public class VoiceStickerMessage extends ChatMessage {
    public VoiceStickerMessage(ChatThread thread, String sender, String receiver, int stickerId, int duration) {
        super(thread.getThreadType(), MessageEnums.MessageType.voiceSticker);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "voice_sticker"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setMediaId(String.valueOf(stickerId));
        setVariant(duration);
        setStatus(1);
        setContentType(6);
        setMessageType(MessageEnums.MessageType.voiceSticker);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setRead(false);
    }
}
