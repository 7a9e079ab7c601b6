package app.message;

import app.core.PacketIdGenerator;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

/**
 * Collection id is stored as a string media id; the sticker item id goes into variant.
 */
public class VoiceStickerMessage extends ChatMessage {
    public VoiceStickerMessage(ChatThread thread, String sender, String receiver, int collectionId, int stickerId) {
        super(thread.getThreadType(), MessageEnums.MessageType.voiceSticker);

        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "voice_sticker"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setMediaId(String.valueOf(collectionId));
        setVariant(stickerId);
        setStatus(1);
        setContentType(6);
        setMessageType(MessageEnums.MessageType.voiceSticker);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setRead(false);
    }

    /**
     * The senders (ThreadDetailFragment, QuickReplyActivity) pass the sticker's collection id as
     * the first id, so it is the one kept in the media id.
     */
    public String getCollectionId() {
        return getMediaId();
    }

    /** The sticker item id, passed second by the senders and kept in variant. */
    public long getStickerId() {
        return getVariant();
    }
}
