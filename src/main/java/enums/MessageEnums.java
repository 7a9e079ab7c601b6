/*
 * Groups message constants: two raw SQL strings over the message table, plus nested enums for
 * direction, contact action, reaction, message type and file type. The fromString methods match
 * the exact, case-sensitive constant name and fall back to a default, where valueOf would throw.
 * The MessageType helpers sort types into groups, and FileType and Formatter map an extension or
 * MIME type to a known file kind or to other.
 */
package enums;

import android.webkit.MimeTypeMap;

import com.halotel.superapp.R;

import java.util.Locale;

/**
 * The kinds, directions and reactions of chat messages, and the message queries that go with them.
 */
public final class MessageEnums {

    /** Every message, oldest first. */
    public static final String ALL_MESSAGE_LIST = "SELECT * FROM message ORDER BY id ASC";

    /** The packet ids of one thread; filled in with the thread id through String.format. */
    public static final String PACKETID_FROM_THREADID_SQL = "SELECT packet_id FROM message WHERE thread_id = %d";

    /**
     * Private, so only the nested types and constants are used.
     */
    private MessageEnums() {
    }

    public enum MessageDirection {
        send, received;

        /** The direction stored under the given name; an unknown or missing name reads as received. */
        public static MessageDirection fromString(String name) {
            // A loop instead of valueOf, so an unknown name returns the default instead of
            // throwing IllegalArgumentException. Matching is case-sensitive, so "Send" reads as
            // received.
            if (name != null) {
                for (MessageDirection direction : values()) {
                    if (direction.name().equals(name)) {
                        return direction;
                    }
                }
            }
            return received;
        }
    }

    public enum ContactAction {
        createChat, saveContact, syncChat
    }

    public enum ReactionType {
        LIKE, LOVE, SMILE, SURPRISE, SAD, HUH
    }

    /**
     * fromString matches these names exactly, so renaming a constant changes which text maps to
     * it.
     */
    public enum MessageType {
        text, image, image_link, file, voicemail, voiceSticker, greeting_voicesticker, suggest_voice_sticker,
        shareContact, shareLocation, shareVideo, watch_video, gift, lixi, transfer_umoney, crbt_gift,
        bank_plus, call, deep_link, advertise, message_banner, notification, notification_fake_mo, fake_mo,
        restore, pin_message, poll_create, poll_action, enable_e2e, event_follow_room, talk_stranger,
        luckywheel_help, update_app, inviteShareMusic, actionShareMusic, suggestShareMusic;

        /** The type stored under the name; text when the name is unknown. */
        public static MessageType fromString(String name) {
            // Same fallback: "IMAGE" does not match image and returns text.
            if (name != null) {
                for (MessageType type : values()) {
                    if (type.name().equals(name)) {
                        return type;
                    }
                }
            }
            return text;
        }

        public static boolean isTextType(MessageType type) {
            return type == text;
        }

        public static boolean isFileType(MessageType type) {
            // voiceSticker counts as sendable media below but not as a file type here; image_link
            // is in neither group.
            return type == file || type == image || type == voicemail || type == shareVideo;
        }

        public static boolean isSendableText(MessageType type) {
            return type == text || type == shareContact || type == shareLocation || type == deep_link;
        }

        public static boolean isSendableMedia(MessageType type) {
            return type == image || type == file || type == voicemail || type == shareVideo
                    || type == voiceSticker;
        }

        /**
         * No system type appears in isSendableText or isSendableMedia.
         */
        public static boolean isSystemType(MessageType type) {
            return type == notification || type == notification_fake_mo || type == fake_mo
                    || type == restore || type == pin_message || type == poll_action
                    || type == enable_e2e || type == event_follow_room;
        }

        /**
         * image_link shares the image label. Every type other than image, image_link and file gets
         * the generic message string.
         */
        public static int getNameResource(MessageType type) {
            if (type == image || type == image_link) {
                return R.string.image_message;
            }
            if (type == file) {
                return R.string.file_message;
            }
            return R.string.message;
        }
    }

    public enum FileType {
        pdf, doc, docx, xls, xlsx, ppt, pptx, txt, csv, rtf, zip, rar, apk, other;

        public static FileType fromExtension(String extension) {
            if (extension == null) {
                return other;
            }
            // Strips one leading dot and lowercases, so ".PDF" and "pdf" both give pdf. A double
            // extension such as "tar.gz" gives other.
            String ext = extension.startsWith(".") ? extension.substring(1) : extension;
            for (FileType type : values()) {
                if (type != other && type.name().equals(ext.toLowerCase(Locale.ROOT))) {
                    return type;
                }
            }
            return other;
        }

        /**
         * True only for the thirteen named kinds, from pdf to apk.
         */
        public static boolean isSupportedFileType(String extension) {
            return fromExtension(extension) != other;
        }
    }

    public static final class Formatter {

        private Formatter() {
        }

        /** The file type of a MIME type, by the extension the platform maps it to. */
        public static FileType format(String mimeType) {
            // getExtensionFromMimeType gives null for a MIME type it doesn't know, which
            // fromExtension maps to other. For example, "application/pdf" gives pdf.
            return FileType.fromExtension(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
        }
    }
}
