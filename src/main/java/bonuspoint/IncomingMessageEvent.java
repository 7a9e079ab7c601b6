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
    /** What the message carries (text, image, file, voicemail, voiceSticker, delivered, seen, edit, restore...). */
    private String subType;
    private String packetId;
    /** The sender's number; for a group message, the member who wrote it. */
    private String sender;
    private String receiver;
    /** The group's id, for a group message. */
    private String groupId;
    private String groupName;
    private final java.util.ArrayList<String> members = new java.util.ArrayList<>();
    private String body;
    private String fileName;
    private long fileSize;
    private int duration;
    private String link;
    private String fileId;
    private String stickerCollection;
    private int stickerId;
    private String ratio;
    /** The payment's request id of a lucky-money message (what its receiver opens). */
    private String requestId;
    /** The longitude of a shared location (its latitude is the body). */
    private String longitude;
    /** The address of a shared location. */
    private String address;
    /** The quoted message of a reply (ReplyMessage's JSON). */
    private String reply;
    /** The packet ids a receipt, edit or recall is about. */
    private String target;
    private long time;

    public ChatType getChatType() {
        return chatType;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public java.util.ArrayList<String> getMembers() {
        return members;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getStickerCollection() {
        return stickerCollection;
    }

    public void setStickerCollection(String stickerCollection) {
        this.stickerCollection = stickerCollection;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
