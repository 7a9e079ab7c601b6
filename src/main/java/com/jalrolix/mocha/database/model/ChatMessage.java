/*
 * A mutable, Serializable holder for one chat message that also carries call-setup settings and
 * per-row screen state, with almost no logic of its own. Many accessors are aliases over one
 * field: packetId backs four id getters, content backs the text getters and getLatitude, filePath
 * backs the image path, the media data and getLongitude, and time backs three time getters.
 * Writing through one name therefore changes what the others read. The only conversions are
 * parseStickerItems, which fills stickerItems from JSON content; setMediaModel and getMediaModel,
 * which round-trip a MediaModel through mediaJson with Gson; setSize, which narrows to int; and
 * setActionType, which turns an int into text.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONArray;

import app.message.ActionCard;
import app.message.ReplyMessage;
import app.session.SessionRequest;
import enums.MessageEnums;
import java.util.ArrayList;
import java.util.List;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;


/**
 * Because the class is Serializable, writing a message with Java serialization needs the run-time
 * object in every non-transient field (pinAction, sendRequest, replyMessage, tags, stickerItems
 * and so on) to be serializable too. Java deserialization restores saved values rather than
 * running the field initializers.
 */
public class ChatMessage implements Serializable {

    /**
     * Message time; getTime, getTimestamp and getCreatedTime all return it, while createdDate is a
     * separate field that only getCreatedDate reads.
     */
    private long time;
    private int status;
    private MessageEnums.MessageDirection direction;
    /**
     * Written by setMessageType, setType and the two-argument constructor; read by both
     * getMessageType and getType.
     */
    private MessageEnums.MessageType messageType;
    private String fileId;
    private int threadId;
    private String fileName;
    private String fileType;
    private boolean uploading;
    /**
     * Shared slot: setFilePath, setImagePath and setMediaData all write it, and getFilePath,
     * getImagePath and getLongitude all read it, so a location's longitude, an image path and a
     * link preview occupy the same place.
     */
    private String filePath;
    /**
     * Written by setThumbUrl and setThumb; read by getThumbnail and getThumbnailUrl.
     */
    private String thumbUrl;
    private boolean previewable;
    private String uploadResponse;
    private String defaultStoragePath;
    private String storagePath;
    private String qualityInfo;
    private int numericFileId;
    private int id;
    private int inviteType;
    private String sender;
    private boolean seen;
    private boolean forwardingMessage;
    private boolean selected;
    /**
     * The message's key, returned by getMessageId, getMessageKey, getPacketId and getKey alike.
     */
    private String packetId;
    private int reactionCount;
    private boolean unread;
    private String extra;
    private long expireTime;
    /**
     * Written by setContent and setBody; read by getContent, getMessage, getText and getLatitude,
     * and parsed by parseStickerItems as a JSON array.
     */
    private String content;
    private boolean countingDown;
    private long createdDate;
    private boolean fromNotification;
    /**
     * Reaction counts; getReactions and getReactionCounts return this same list, and setReactions
     * stores the caller's list without copying it, so later edits on either side show in both.
     */
    private ArrayList<Integer> reactions;
    private int readState;
    private boolean noNotify;
    private int duration;
    private ActionCard.PinAction pinAction;
    private String encryptedData;
    private String senderName;
    private int e2eFlag;
    private String senderAvatar;
    private String directLinkMedia;
    private boolean sharing;
    private int callType;
    private int transferState;
    /**
     * Stored as an int: setSize narrows a long into it and getSize widens it back, so sizes above
     * Integer.MAX_VALUE do not survive.
     */
    private int fileSize;
    private SessionRequest sendRequest;
    private String link;
    private boolean expanded;
    /**
     * Returned by both getTags and getTagList.
     */
    private ArrayList<TagMocha> tags;
    private String forwardContent;
    private boolean forwarding;
    private int userType;
    private int musicState;
    private boolean playing;
    private int progress;
    private int subType;
    /**
     * Independent of countDownTime, which setCountDownTime writes; nothing here keeps the two in
     * step.
     */
    private int countDownMillis;
    private String countDownId;
    private int musicStatus;
    private int chatMode;
    private boolean transparentBubble;
    private ReplyMessage replyMessage;
    private String timeText;
    private boolean timeVisible;
    private int myReaction = -1; // none: the stored MY_REACTION defaults to -1 too
    private boolean reactionVisible;
    private boolean newMessage;
    private String receiver;
    /**
     * Written by both setSend and setSent, read by isSend.
     */
    private boolean send;
    private int serverFileId;
    private String deliveredMembers;
    private String imageUrl;
    private String roomInfo;
    private String fileIdNew;
    private String replyDetail;
    /**
     * isExpired reads it as a flag, where any nonzero value counts, and getExpired returns the raw
     * number.
     */
    private long expired;
    private String tagContent;
    private String targetIdE2E;
    /**
     * Holds a transfer amount, or an opened gift's value through setGiftValue; getAmount returns
     * whichever was written last.
     */
    private String amount;
    private String currency;
    private String note;
    private String gifUrl;
    private String gifPath;
    private int downloadStatus;
    /**
     * Written by setRatio and setImageRatio alike.
     */
    private String ratio;
    private int forwardType;
    /**
     * A raw list with no element type, so callers of getAdvertiseItems must cast each element
     * themselves.
     */
    private ArrayList advertiseItems;
    private String extraValue;
    private int state;
    private long callState;
    private String leftLabel;
    private String rightLabel;
    private boolean showButtons;
    private String leftDeepLink;
    private String rightDeepLink;
    private boolean progressStarted;
    /**
     * Backs getMediaLink, setMediaLink and getMediaUrl.
     */
    private String mediaUrl;
    private int mediaType;
    private int countDownTime;
    private boolean deepLinkShown;
    private String leftDeepLinkLabel;
    private String rightDeepLinkLabel;
    private String extraContent;
    /**
     * Kept as text even though setActionType takes an int.
     */
    private String actionType;
    /**
     * Written by setGiftState and read by getLixiState.
     */
    private int lixiState;
    private boolean read;
    private String extraText;
    private String pollId;
    private int messageOrder;
    private String encryptType;
    private boolean imageContent;
    private boolean showAlternateText;
    private String alternateText;
    private String buttonLabel;
    private String videoUri;
    private ArrayList<StickerItem2> stickerItems;
    private boolean onlyEmoji;
    private String emoText;
    private String displayName;
    private boolean accepted;
    private int transferType;
    private String amountUnit;
    private int transferStatus;
    /**
     * Typed Object so it can hold whatever either setVideoContentUri overload receives; callers
     * must cast what getVideoContentUri returns.
     */
    private Object videoContentUri;
    /**
     * JSON text of a MediaModel; setMediaModel and setMediaJson write it, and getMediaModel parses
     * it.
     */
    private String mediaJson;
    private String info;
    private String title;
    private String friendNumber;
    private int priority;
    private String musicId;
    private long specialId;
    private String formattedBody;
    private int inviteState;
    private String stickerSet;
    private int stickerIndex;
    private int played;
    private int sendState;
    private String description;
    private String subject;
    private int index;
    private int deliveryStatus;
    private String replyPhoneNumber;
    private String mediaContent;
    private String translatedContent;
    private String translatedBy;
    private boolean notTranslatable;
    private String contactNumber;
    private boolean fetchingMetaData;
    private int metaDataId;
    private boolean flag;
    private String listReaction;

    /**
     * Every field keeps its declared default: myReaction and itemId start at -1, and the rest
     * start at zero, false or null.
     */
    public ChatMessage() {
    }

    /**
     * Sets only the chat mode and type; every other field keeps the same defaults as with the
     * empty constructor.
     */
    public ChatMessage(int chatMode, MessageEnums.MessageType messageType) {
        this.chatMode = chatMode;
        this.messageType = messageType;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns packetId, the same value as getMessageKey, getPacketId and getKey.
     */
    public String getMessageId() {
        return packetId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public MessageEnums.MessageDirection getDirection() {
        return direction;
    }

    public MessageEnums.MessageType getMessageType() {
        return messageType;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Reads mediaUrl, the same value getMediaUrl returns.
     */
    public String getMediaLink() {
        return mediaUrl;
    }

    public int getThreadId() {
        return threadId;
    }

    /**
     * Another alias of packetId.
     */
    public String getMessageKey() {
        return packetId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public boolean isUploading() {
        return uploading;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public void setUploading(boolean value) {
        this.uploading = value;
    }

    public void setThumbUrl(String value) {
        this.thumbUrl = value;
    }

    public void setFileId(String value) {
        this.fileId = value;
    }

    public void setMediaLink(String value) {
        this.mediaUrl = value;
    }

    public void setPreviewable(boolean value) {
        this.previewable = value;
    }

    public void setUploadResponse(String value) {
        this.uploadResponse = value;
    }

    public String getDefaultStoragePath() {
        return defaultStoragePath;
    }

    public void setStoragePath(String value) {
        this.storagePath = value;
    }

    public void setQualityInfo(String value) {
        this.qualityInfo = value;
    }

    public int getNumericFileId() {
        return numericFileId;
    }

    public int getId() {
        return id;
    }

    public int getInviteType() {
        return inviteType;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean isForwardingMessage() {
        return forwardingMessage;
    }

    /**
     * Same field as getMessageType.
     */
    public MessageEnums.MessageType getType() {
        return messageType;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    /**
     * Same value as getMessageId.
     */
    public String getPacketId() {
        return packetId;
    }

    public int getReactionCount() {
        return reactionCount;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getExtra() {
        return extra;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getContent() {
        return content;
    }

    public void setCountingDown(boolean value) {
        this.countingDown = value;
    }

    /**
     * Returns content, the same as getContent and getText.
     */
    public String getMessage() {
        return content;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setFromNotification(boolean value) {
        this.fromNotification = value;
    }

    /**
     * Returns remoteId, the value setRemoteId stores; no separate address field exists.
     */
    public String getLocationAddress() {
        return remoteId;
    }

    /**
     * Returns content: a location's latitude is read from the text slot.
     */
    public String getLatitude() {
        return content;
    }

    /**
     * Returns filePath, so calls to setFilePath, setImagePath or setMediaData change what this
     * yields.
     */
    public String getLongitude() {
        return filePath;
    }

    public ArrayList<Integer> getReactions() {
        return reactions;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int value) {
        this.readState = value;
    }

    public boolean isNoNotify() {
        return noNotify;
    }

    public void setNoNotify(boolean value) {
        this.noNotify = value;
    }

    public int getDuration() {
        return duration;
    }

    public ActionCard.PinAction getPinAction() {
        return pinAction;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getE2eFlag() {
        return e2eFlag;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getDirectLinkMedia() {
        return directLinkMedia;
    }

    public void setSharing(boolean value) {
        this.sharing = value;
    }

    public int getCallType() {
        return callType;
    }

    public void setTransferState(int value) {
        this.transferState = value;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setSendRequest(SessionRequest value) {
        this.sendRequest = value;
    }

    public int getTransferState() {
        return transferState;
    }

    public String getLink() {
        return link;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ArrayList<TagMocha> getTags() {
        return tags;
    }

    public void setForwardContent(String value) {
        this.forwardContent = value;
    }

    public void setForwarding(boolean value) {
        this.forwarding = value;
    }

    public void setUserType(int value) {
        this.userType = value;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setPlaying(boolean value) {
        this.playing = value;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public int getSubType() {
        return subType;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public int getCountDownMillis() {
        return countDownMillis;
    }

    public void setCountDownMillis(int value) {
        this.countDownMillis = value;
    }

    public String getCountDownId() {
        return countDownId;
    }

    public int getMusicStatus() {
        return musicStatus;
    }

    public int getChatMode() {
        return chatMode;
    }

    public boolean isTransparentBubble() {
        return transparentBubble;
    }

    public ReplyMessage getReplyMessage() {
        return replyMessage;
    }

    public String getTimeText() {
        return timeText;
    }

    public boolean isTimeVisible() {
        return timeVisible;
    }

    /** The count of each reaction, indexed by its id (MessageEnums.ReactionType's ordinal), as the REACTION column keeps them. */
    public ArrayList<Integer> getReactionCounts() {
        return reactions;
    }

    public int getMyReaction() {
        return myReaction;
    }

    public void setReactionVisible(boolean value) {
        this.reactionVisible = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setNewMessage(boolean value) {
        this.newMessage = value;
    }

    public void setReceiver(String value) {
        this.receiver = value;
    }

    public void setSender(String value) {
        this.sender = value;
    }

    public void setTime(long value) {
        this.time = value;
    }

    public void setThreadId(int value) {
        this.threadId = value;
    }

    public void setSend(boolean value) {
        this.send = value;
    }

    public void setFileType(String value) {
        this.fileType = value;
    }

    public void setPacketId(String value) {
        this.packetId = value;
    }

    public void setServerFileId(int value) {
        this.serverFileId = value;
    }

    public void setChatMode(int value) {
        this.chatMode = value;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public void setFileSize(int value) {
        this.fileSize = value;
    }

    public void setDeliveredMembers(String value) {
        this.deliveredMembers = value;
    }

    public void setMusicState(int value) {
        this.musicState = value;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    public void setDirectLinkMedia(String value) {
        this.directLinkMedia = value;
    }

    public void setRoomInfo(String value) {
        this.roomInfo = value;
    }

    public void setFileIdNew(String value) {
        this.fileIdNew = value;
    }

    public void setReplyDetail(String value) {
        this.replyDetail = value;
    }

    public void setExpired(long value) {
        this.expired = value;
    }

    public void setTagContent(String value) {
        this.tagContent = value;
    }

    public void setReactions(ArrayList<Integer> value) {
        this.reactions = value;
    }

    public void setTargetIdE2E(String value) {
        this.targetIdE2E = value;
    }

    public void setMyReaction(int value) {
        this.myReaction = value;
    }

    public String getReceiver() {
        return receiver;
    }

    public boolean isSend() {
        return send;
    }

    public int getServerFileId() {
        return serverFileId;
    }

    public String getDeliveredMembers() {
        return deliveredMembers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public String getFileIdNew() {
        return fileIdNew;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public long getExpired() {
        return expired;
    }

    public String getTagContent() {
        return tagContent;
    }

    public String getTargetIdE2E() {
        return targetIdE2E;
    }

    /**
     * Returns sender, the same as getSender.
     */
    public String getSenderPhone() {
        return sender;
    }

    /**
     * Returns receiver, the same as getReceiver.
     */
    public String getReceiverPhone() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNote() {
        return note;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    /**
     * Writes filePath, the same slot that setFilePath and setMediaData use.
     */
    public void setImagePath(String value) {
        this.filePath = value;
    }

    public void setGifPath(String value) {
        this.gifPath = value;
    }

    public void setDownloadStatus(int value) {
        this.downloadStatus = value;
    }

    public String getImagePath() {
        return filePath;
    }

    public String getGifPath() {
        return gifPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setMessageType(MessageEnums.MessageType value) {
        this.messageType = value;
    }

    /**
     * Same list as getTags.
     */
    public ArrayList<TagMocha> getTagList() {
        return tags;
    }

    public String getRatio() {
        return ratio;
    }

    public void setForwardingMessage(boolean value) {
        this.forwardingMessage = value;
    }

    public void setRatio(String value) {
        this.ratio = value;
    }

    public void setForwardType(int value) {
        this.forwardType = value;
    }

    /**
     * Raw list; the element type is left to the caller.
     */
    public ArrayList getAdvertiseItems() {
        return advertiseItems;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public int getState() {
        return state;
    }

    /**
     * A long value separate from the int state returned by getState.
     */
    public long getCallState() {
        return callState;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public void setShowButtons(boolean value) {
        this.showButtons = value;
    }

    public String getLeftDeepLink() {
        return leftDeepLink;
    }

    public String getRightDeepLink() {
        return rightDeepLink;
    }

    /**
     * Widens the stored int to a long; a size that setSize narrowed comes back as the wrapped
     * value, which can be negative.
     */
    public long getSize() {
        return fileSize;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isProgressStarted() {
        return progressStarted;
    }

    public void setProgressStarted(boolean value) {
        this.progressStarted = value;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isExpired() {
        // True for any nonzero value, for example 1 or -5; only 0 reads as not expired.
        return expired != 0;
    }

    /**
     * Same time field as getTime and getCreatedTime.
     */
    public long getTimestamp() {
        return time;
    }

    public void setCountDownTime(int value) {
        this.countDownTime = value;
    }

    public boolean isDeepLinkShown() {
        return deepLinkShown;
    }

    public void setDeepLinkShown(boolean value) {
        this.deepLinkShown = value;
    }

    public String getLeftDeepLinkLabel() {
        return leftDeepLinkLabel;
    }

    public String getRightDeepLinkLabel() {
        return rightDeepLinkLabel;
    }

    public void setExtraContent(String value) {
        this.extraContent = value;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public String getActionType() {
        return actionType;
    }

    public int getLixiState() {
        return lixiState;
    }

    /**
     * Reports the countingDown flag that setCountingDown writes; no timer is checked.
     */
    public boolean isCountDownRunning() {
        return countingDown;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean value) {
        this.read = value;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getPollId() {
        return pollId;
    }

    public int getMessageOrder() {
        return messageOrder;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public boolean isImageContent() {
        return imageContent;
    }

    public boolean isShowAlternateText() {
        return showAlternateText;
    }

    public String getAlternateText() {
        return alternateText;
    }

    /**
     * Same content field as getContent and getMessage.
     */
    public String getText() {
        return content;
    }

    /**
     * Returns thumbUrl, whichever of setThumbUrl or setThumb wrote it last.
     */
    public String getThumbnail() {
        return thumbUrl;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public int getProgress() {
        return progress;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public ArrayList<StickerItem2> getStickerItems() {
        return stickerItems;
    }

    public void setStickerItems(ArrayList<StickerItem2> value) {
        this.stickerItems = value;
    }

    /**
     * Returns senderAvatar, the same as getSenderAvatar.
     */
    public String getAvatarUrl() {
        return senderAvatar;
    }

    /** Reads the stickers listed as a JSON array in the content. */
    public void parseStickerItems() {
        // A fresh list on each call, so parsing again replaces earlier stickers rather than adding
        // to them.
        ArrayList<StickerItem2> items = new ArrayList<>();
        try {
            // Each array entry must be a JSON object; the first entry that is not one stops the
            // loop through the catch below.
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                StickerItem2 item = new StickerItem2();
                item.loadFromJson(array.getJSONObject(i));
                items.add(item);
            }
        } catch (JSONException | NullPointerException e) {
            // content that is not a sticker list leaves the list empty
        }
        // Assigned even after a failure, so stickerItems is not null once this call returns; for
        // content [{...}, 7, {...}] the first sticker is read, getJSONObject(1) throws, and the
        // list keeps one item.
        stickerItems = items;
    }

    /**
     * Returns the imageUrl text, the same value as getImageUrl, not a flag.
     */
    public String isImageUrl() {
        return imageUrl;
    }

    public boolean hasOnlyEmoji() {
        return onlyEmoji;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public int getTransferType() {
        return transferType;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public Object getVideoContentUri() {
        return videoContentUri;
    }

    /** The content Uri (as its text) of a downloaded shared video, for playback. */
    public void setVideoContentUri(Object videoContentUri) {
        // Both overloads store into the same Object field; a String argument, including a null
        // literal, binds to the String overload at compile time.
        this.videoContentUri = videoContentUri;
    }

    /** A sticker message keeps its collection id in the media id (VoiceStickerMessage, ThreadBusiness). */
    public String getStickerCollectionId() {
        return mediaId;
    }

    /** Its item id, kept in variant. */
    public int getStickerItemId() {
        return variant;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    /** The song this message carries, kept as its media JSON (read back by getMediaModel). */
    public void setMediaModel(MediaModel mediaModel) {
        // Serializes with a new Gson on each call; a null model clears mediaJson, after which
        // getMediaModel returns null.
        this.mediaJson = mediaModel == null ? null : new com.google.gson.Gson().toJson(mediaModel);
    }

    /** The content URI of the message's local video file, as the uploader resolved it. */
    public void setVideoContentUri(String value) {
        this.videoContentUri = value;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same send field as setSend.
     */
    public void setSent(boolean value) {
        this.send = value;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setSpecialId(long value) {
        this.specialId = value;
    }

    /**
     * Writes content, the same as setContent.
     */
    public void setBody(String value) {
        this.content = value;
    }

    public void setFormattedBody(String value) {
        this.formattedBody = value;
    }

    public int getInviteState() {
        return inviteState;
    }

    public void setInviteState(int value) {
        this.inviteState = value;
    }

    public String getStickerSet() {
        return stickerSet;
    }

    public int getStickerIndex() {
        return stickerIndex;
    }

    public void setPlayed(int value) {
        this.played = value;
    }

    public void setSendState(int value) {
        this.sendState = value;
    }

    public void setThumb(String value) {
        this.thumbUrl = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setLink(String value) {
        this.link = value;
    }

    /**
     * Returns time, not createdDate; getCreatedDate reads the latter.
     */
    public long getCreatedTime() {
        return time;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Yet another alias of packetId.
     */
    public String getKey() {
        return packetId;
    }

    public int getIndex() {
        return index;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * Writes ratio, the same as setRatio.
     */
    public void setImageRatio(String value) {
        this.ratio = value;
    }

    public String getReplyPhoneNumber() {
        return replyPhoneNumber;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }

    public String getTranslatedBy() {
        return translatedBy;
    }

    public boolean isNotTranslatable() {
        return notTranslatable;
    }

    public void setContactNumber(String value) {
        this.contactNumber = value;
    }

    /** A link's preview (JSON) or a shared file's path: kept in the file path, where the rows read it. */
    public void setMediaData(String value) {
        this.filePath = value;
    }

    public void setFetchingMetaData(boolean value) {
        this.fetchingMetaData = value;
    }

    public boolean isFetchingMetaData() {
        return fetchingMetaData;
    }

    public int getMetaDataId() {
        return metaDataId;
    }

    public void setMetaDataId(int value) {
        this.metaDataId = value;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public String getListReaction() {
        return listReaction;
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    public void setDirection(MessageEnums.MessageDirection value) {
        this.direction = value;
    }

    public void setMusicId(String value) {
        this.musicId = value;
    }

    /**
     * Same as setMessageType.
     */
    public void setType(MessageEnums.MessageType value) {
        this.messageType = value;
    }

    private String caller;
    private String callee;
    private String callSession;
    private long timeConnect;
    /**
     * Marked transient: Java serialization skips it, and so does Gson with its default settings,
     * so after such a round trip getIceServers returns null.
     */
    private transient ArrayList iceServers;
    private boolean restartCompleted;
    private String settingXml;
    private int iceTimeout;
    private long restartICEDelay;
    private long restartICEPeriod;
    private int restartICELoop;
    private long zeroBwEndCall;
    private long network2failedTime;
    private long timedis2recon;
    private long timeRestartBw;
    private long delayRestartOnFailed;
    private String bundlePolicy;
    private String rtcpMuxPolicy;
    private String iceTransportsType;
    private boolean enableRestartICE;
    /**
     * A call direction from the bonuspoint package; getRestartReason and setRestartReason pass it
     * through unchanged.
     */
    private bonuspoint.CallModel.CallDirection restartReason;
    private String senderAvatarVersion;
    /**
     * Read by both getMediaId and getStickerCollectionId.
     */
    private String mediaId;
    private int contentType;
    /**
     * Written by setRemoteId and read only through getLocationAddress.
     */
    private String remoteId;
    /**
     * Read by both getVariant and getStickerItemId.
     */
    private int variant;

    public void setCaller(String value) {
        this.caller = value;
    }

    public void setCallee(String value) {
        this.callee = value;
    }

    public void setCallSession(String value) {
        this.callSession = value;
    }

    public void setTimeConnect(long value) {
        this.timeConnect = value;
    }

    public void setIceServers(ArrayList value) {
        // Held only in memory; see the transient field.
        this.iceServers = value;
    }

    public void setRestartCompleted(boolean value) {
        this.restartCompleted = value;
    }

    public void setSettingXml(String value) {
        this.settingXml = value;
    }

    public String getSettingXml() {
        return settingXml;
    }

    public void setSubType(int value) {
        this.subType = value;
    }

    public void setSenderName(String value) {
        this.senderName = value;
    }

    public void setSenderAvatar(String value) {
        this.senderAvatar = value;
    }

    public String getSenderAvatarVersion() {
        return senderAvatarVersion;
    }

    public void setSenderAvatarVersion(String value) {
        this.senderAvatarVersion = value;
    }

    public boolean isEnableRestartICE() {
        return enableRestartICE;
    }

    public void setEnableRestartICE(boolean value) {
        this.enableRestartICE = value;
    }

    public bonuspoint.CallModel.CallDirection getRestartReason() {
        return restartReason;
    }

    public void setRestartReason(bonuspoint.CallModel.CallDirection value) {
        this.restartReason = value;
    }

    public void setIceTimeout(int value) {
        this.iceTimeout = value;
    }

    public void setRestartICEDelay(long value) {
        this.restartICEDelay = value;
    }

    public void setRestartICEPeriod(long value) {
        this.restartICEPeriod = value;
    }

    public void setRestartICELoop(int value) {
        this.restartICELoop = value;
    }

    public void setZeroBwEndCall(long value) {
        this.zeroBwEndCall = value;
    }

    public void setNetwork2failedTime(long value) {
        this.network2failedTime = value;
    }

    public void setTimedis2recon(long value) {
        this.timedis2recon = value;
    }

    public void setTimeRestartBw(long value) {
        this.timeRestartBw = value;
    }

    public void setDelayRestartOnFailed(long value) {
        this.delayRestartOnFailed = value;
    }

    public void setBundlePolicy(String value) {
        this.bundlePolicy = value;
    }

    public void setRtcpMuxPolicy(String value) {
        this.rtcpMuxPolicy = value;
    }

    public void setIceTransportsType(String value) {
        this.iceTransportsType = value;
    }

    public int getIceTimeout() {
        return iceTimeout;
    }

    public long getRestartICEDelay() {
        return restartICEDelay;
    }

    public long getRestartICEPeriod() {
        return restartICEPeriod;
    }

    public int getRestartICELoop() {
        return restartICELoop;
    }

    public long getZeroBwEndCall() {
        return zeroBwEndCall;
    }

    public long getNetwork2failedTime() {
        return network2failedTime;
    }

    public long getTimedis2recon() {
        return timedis2recon;
    }

    public long getTimeRestartBw() {
        return timeRestartBw;
    }

    public long getDelayRestartOnFailed() {
        return delayRestartOnFailed;
    }

    public String getBundlePolicy() {
        return bundlePolicy;
    }

    public String getRtcpMuxPolicy() {
        return rtcpMuxPolicy;
    }

    public String getIceTransportsType() {
        return iceTransportsType;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallee() {
        return callee;
    }

    public String getCallSession() {
        return callSession;
    }

    public ArrayList getIceServers() {
        // Null after a serialization round trip, since the field is transient.
        return iceServers;
    }

    public void setMediaId(String value) {
        this.mediaId = value;
    }

    public void setContentType(int value) {
        this.contentType = value;
    }

    public void setSize(long value) {
        // The narrowing cast keeps the low 32 bits: 3,000,000,000 becomes -1,294,967,296, and
        // getSize then returns that negative number.
        this.fileSize = (int) value;
    }

    public void setRemoteId(String value) {
        this.remoteId = value;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public void setVariant(int value) {
        this.variant = value;
    }

    // Set and read by the chat thread screen and the message holders.
    private int messageMode;
    private String preview;
    private int sendFlags;
    private long orderTime;
    private boolean pending;
    private boolean confirmed;
    private long pinState;
    /**
     * Starts at -1 rather than 0, so getItemId returns -1 until a value is assigned.
     */
    private long itemId = -1L;
    private int voteCount;
    private int activeIndex;
    private String draftText;
    private String mediaPath;
    private int pinType;
    private String targetUrl;
    private String threadKey;
    private long longValue;
    private String ssId;
    private String url;
    private int sendRetry;
    private int retryCount;
    private int durationSec;
    private int offset;
    private String threadMessageId;
    private int replyCount;
    private String extraInfo;
    private boolean editable;
    private int requestState;
    private int requestType;
    private int requestCode;
    private int resultCode;
    private String quoteInfo;
    private int threadType;
    private String callLog;

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setReplyMessage(ReplyMessage value) {
        this.replyMessage = value;
    }

    public void setTags(ArrayList<TagMocha> value) {
        this.tags = value;
    }

    public void setPollId(String value) {
        this.pollId = value;
    }

    public void setMediaType(int value) {
        this.mediaType = value;
    }

    public void setActionType(int value) {
        // Stores the number as text: setActionType(3) makes getActionType return "3".
        this.actionType = String.valueOf(value);
    }

    public void setGiftState(int value) {
        // Writes lixiState, the value getLixiState returns.
        this.lixiState = value;
    }

    /** The song this message carries (its media JSON), or null when it carries none. */
    public MediaModel getMediaModel(com.jalrolix.mocha.business.MusicManager musicManager) {
        // A null or empty mediaJson both mean no song.
        if (mediaJson == null || mediaJson.isEmpty()) {
            return null;
        }
        // The result is built only from mediaJson, and each call builds a new object, so editing
        // the returned model does not change this message. Malformed JSON is not caught here, so
        // Gson's exception reaches the caller.
        return new com.google.gson.Gson().fromJson(mediaJson, MediaModel.class);
    }

    public MediaModel toMediaModel(com.jalrolix.mocha.business.MusicManager musicManager) {
        // Delegates to getMediaModel with the same argument.
        return getMediaModel(musicManager);
    }

    public MediaModel getSongModel(com.jalrolix.mocha.business.MusicManager musicManager) {
        // Delegates to getMediaModel with the same argument.
        return getMediaModel(musicManager);
    }

    public void setMessageMode(int value) {
        this.messageMode = value;
    }

    public void setPreview(String value) {
        this.preview = value;
    }

    public void setSendFlags(int value) {
        this.sendFlags = value;
    }

    public void setOrderTime(long value) {
        this.orderTime = value;
    }

    public void setPending(boolean value) {
        this.pending = value;
    }

    /** A message still waiting to be sent. */
    public boolean hasPendingSend() {
        return pending;
    }

    public void setConfirmed(boolean value) {
        this.confirmed = value;
    }

    public void setPinState(long value) {
        this.pinState = value;
    }

    public long getItemId() {
        return itemId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setActiveIndex(int value) {
        this.activeIndex = value;
    }

    public void setDraftText(String value) {
        this.draftText = value;
    }

    public String getDraftText() {
        return draftText;
    }

    public String getMediaPath() {
        // mediaPath is its own field, separate from the filePath slot that setMediaData writes.
        return mediaPath;
    }

    public void setMediaPath(String value) {
        this.mediaPath = value;
    }

    public int getPinType() {
        return pinType;
    }

    public void setPinType(int value) {
        this.pinType = value;
    }

    public void setPinAction(ActionCard.PinAction value) {
        this.pinAction = value;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThreadKey() {
        return threadKey;
    }

    public long getLongValue() {
        return longValue;
    }

    public String getSsId() {
        return ssId;
    }

    public String getUrl() {
        return url;
    }

    public int getSendRetry() {
        return sendRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public int getOffset() {
        return offset;
    }

    public String getThreadMessageId() {
        return threadMessageId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /** The amount an opened lucky money gave (what its dialog shows). */
    public void setGiftValue(String value) {
        // Writes the same amount field that getAmount returns.
        this.amount = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setRequestState(int value) {
        this.requestState = value;
    }

    public void setRequestType(int value) {
        this.requestType = value;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getQuoteInfo() {
        return quoteInfo;
    }

    public int getThreadType() {
        return threadType;
    }

    public void setCallLog(String value) {
        this.callLog = value;
    }

    public String getMediaId() {
        // Same value as getStickerCollectionId.
        return mediaId;
    }

    public int getVariant() {
        // Same value as getStickerItemId.
        return variant;
    }

    /** The recipients of a group gift (lixi) message. */
    private java.util.ArrayList<String> members;

    public void setMembers(java.util.ArrayList<String> members) {
        // Stores the caller's list without copying it.
        this.members = members;
    }

    public java.util.ArrayList<String> getMembers() {
        return members;
    }

    /** The song or video a music message carries, as the JSON getMediaModel reads. */
    public void setMediaJson(String mediaJson) {
        this.mediaJson = mediaJson;
    }
}
