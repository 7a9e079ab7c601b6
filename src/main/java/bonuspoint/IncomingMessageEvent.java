package bonuspoint;

/**
 * A chat message received from the messaging server, as the chat code dispatches it: to a
 * one-to-one chat, a group, an official account or a room, by its chat type. The nested enums
 * name the kinds that the message protocol carries (conversation, link preview / reply subtype,
 * media file kind, call subtype); each constant is written as the protocol spells it.
 */
public class IncomingMessageEvent {

    public enum ChatType {
        chat, groupchat, offical, roomchat
    }

    public enum ConversationType {
        chat, groupchat, offical, roomchat
    }

    public enum LinkPreviewType {
        text, image, leave, groupAvatar, music_invite, call_in, call_out;

        /** The type that the protocol names {@code value}; null for none or an unknown one. */
        public static LinkPreviewType fromValue(String value) {
            if (value == null) return null;
            for (LinkPreviewType type : values()) {
                if (type.name().equals(value)) return type;
            }
            return null;
        }
    }

    public enum MediaTypeKind {
        image, voicemail, sharevideov2
    }

    public enum SubType {
        call_rtc_2
    }

    private ChatType chatType;
    private boolean incoming;

    public ChatType getChatType() {
        return chatType;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
