/*
 * Holds one conversation's state in memory: member and pending-member numbers, the message list,
 * the draft, the send mode and many per-thread flags that other screens read. Member changes go
 * through addMemberNumber, removeMember and setMemberNumbers, which keep the cached space-joined
 * membersText, the one-to-one display name and the participants list in step. getParticipants
 * rebuilds the participant list on demand from members, pending members and the account's own
 * number. Messages live in a CopyOnWriteArrayList that the message methods create when it is
 * missing, so appends, prepends and in-place replacement do not meet a null list. sendMode packs
 * two flags, read by usesPrimaryMode and usesSecondaryMode, and these feed canSend, hasContent and
 * the settings default.
 */
package com.jalrolix.mocha.database.model;

import android.text.TextUtils;

import app.message.ActionCard;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import hashing.HashUtil;

/**
 * One chat conversation: its members, messages, draft and per-thread flags. Equality and
 * hashCode go by threadId only.
 */
public class ChatThread implements Serializable {
    /**
     * Tag passed to Logger for the message insert traces below.
     */
    private static final String LOG_TAG = "g0";
    private int threadId;
    private String name;
    private String subject;
    private ArrayList members;
    private ArrayList memberNumbers;
    private ArrayList pendingMembers;
    private ArrayList participants;
    /**
     * Cached space-joined memberNumbers; it stays null until getMembersText or a member change
     * fills it.
     */
    private String membersText;
    private String ownerId;
    private int threadType;
    private boolean visible = true;
    private int unreadCount = 0;
    private long lastActivityTime;
    private String draftMessage = null;
    private String background = null;
    private String wallpaper;
    private long encryptionVersion;
    /**
     * Takes values 0 to 3: 0 and 2 count as primary mode and 2 and 3 as secondary mode, so 2 is
     * both and 1 is neither.
     */
    private int sendMode = 0;
    /**
     * A CopyOnWriteArrayList lets readers iterate a snapshot while messages are added; each write
     * copies the backing array, so single appends cost more as the list grows.
     */
    private CopyOnWriteArrayList messageList = new CopyOnWriteArrayList<>();
    private boolean loaded = false;
    private String encodedKey;
    private boolean selected = false;
    private ArrayList items = new ArrayList();
    private String groupId;
    private long startTime;
    private MediaModel media;
    /**
     * Last result of computeHash, overwritten on each call.
     */
    private String hash = "";
    private String replyPreview = null;
    private boolean blocked = false;
    private boolean archived = false;
    /**
     * JSON object text that setReadTimeSeconds merges its value into; null until first written.
     */
    private String jsonData;
    private int sendState = 0;
    private int typeCount = 0;
    /**
     * -1 means no index has been set yet.
     */
    private int lastSeenIndex = -1;
    private boolean notifications = true;
    private boolean synced = false;
    private boolean isAdmin = false;
    private String displayName = "";
    private long lastReadTime;
    private ActionCard imageProfile;
    private boolean notify = true;
    private StrangerMusicInfo theme;
    private boolean muted = false;
    private boolean stranger = false;
    private int failedCount = 0;
    private int readTimeSeconds = 0;
    /**
     * Replaced with a fresh empty list when history is marked cleared.
     */
    private ArrayList cachedMessages = new ArrayList<>();
    private HashMap reactions = new HashMap();
    private boolean historyCleared;
    private boolean hidden;
    private int newCount;
    private int loadedCount;
    private int status;
    /**
     * Pipe-separated flags read by isSettingEnabled, which stores a default here when the value is
     * empty.
     */
    private String settings;

    /**
     * Clearing swaps in a new empty cache rather than emptying the old list, so anyone still
     * holding the previous list keeps its contents; setting false leaves the cache as it is. While
     * the flag is true, getParticipants rebuilds its list on every call.
     */
    public void setHistoryCleared(boolean historyCleared) {
        this.historyCleared = historyCleared;
        if (historyCleared) {
            this.cachedMessages = new ArrayList<>();
        }
    }

    public String getReplyPreview() {
        return replyPreview;
    }

    /**
     * Appends each value with a trailing space and then drops the last character, so ["a","b"]
     * gives "a b". Null or empty input returns "" before the builder is used, which keeps
     * deleteCharAt from running on an empty builder. Elements are cast to String, so any other
     * element type throws ClassCastException.
     */
    private String joinWithSpaces(ArrayList values) {
        if (values == null || values.size() <= 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String value : (ArrayList<String>) values) {
            result.append(value).append(" ");
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * Built only when the cache is null. Member changes made through this class refresh it, but
     * edits made directly on the list from getMemberNumbers leave it stale until refreshMembers
     * runs.
     */
    public String getMembersText() {
        if (membersText == null) {
            membersText = joinWithSpaces(memberNumbers);
        }
        return membersText;
    }

    /**
     * Only one-to-one threads (type 0) take their display name from the first member number, or ""
     * with no members; other types keep whatever displayName already holds, "" by default.
     */
    private void refreshDisplayName() {
        if (threadType == 0) {
            if (memberNumbers != null && !memberNumbers.isEmpty()) {
                displayName = (String) memberNumbers.get(0);
            } else {
                displayName = "";
            }
        }
    }

    public void setReplyPreview(String replyPreview) {
        this.replyPreview = replyPreview;
    }

    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The value "0" is stored as null, so getWallpaper returns null for it rather than the string.
     */
    public void setWallpaper(String wallpaper) {
        if ("0".equals(wallpaper)) {
            this.wallpaper = null;
        } else {
            this.wallpaper = wallpaper;
        }
    }

    public int getSendState() {
        return sendState;
    }

    public int getTypeCount() {
        return typeCount;
    }

    public void setTypeCount(int typeCount) {
        this.typeCount = typeCount;
    }

    public ArrayList getMemberNumbers() {
        return memberNumbers;
    }

    /**
     * Dropping participants makes getParticipants rebuild from the new list, and refreshMembers
     * recomputes membersText and the display name; the list itself is kept by reference.
     */
    public void setMemberNumbers(ArrayList members) {
        this.memberNumbers = members;
        participants = null;
        refreshMembers();
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * Flag 1 maps to state 2, which isOneToOneSent and canSend test; any other flag maps to 0.
     */
    public void setSendStateFromFlag(int serverFlag) {
        if (serverFlag == 1) {
            this.sendState = 2;
        } else {
            this.sendState = 0;
        }
    }

    public ActionCard getImageProfile() {
        return imageProfile;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public HashMap getReactions() {
        return reactions;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getReadTimeSeconds() {
        return readTimeSeconds;
    }

    public ChatThread() {
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Creates the list on first use and ignores a number that is already present.
     */
    public void addPendingMember(String msisdn) {
        if (pendingMembers == null) pendingMembers = new ArrayList<String>();
        if (!pendingMembers.contains(msisdn)) {
            pendingMembers.add(msisdn);
        }
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * With no list yet it only creates an empty one and returns, leaving participants untouched.
     * Otherwise the number is removed from memberNumbers, refreshing membersText, and from the
     * cached participants in place, without a rebuild. The display name is not recomputed here.
     */
    public void removeMember(String msisdn) {
        if (memberNumbers == null) {
            memberNumbers = new ArrayList<String>();
            return;
        }
        if (memberNumbers.contains(msisdn)) {
            memberNumbers.remove(msisdn);
            membersText = joinWithSpaces(memberNumbers);
        }
        if (participants != null) {
            if (participants.contains(msisdn)) {
                participants.remove(msisdn);
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSendMode() {
        return sendMode;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public StrangerMusicInfo getTheme() {
        return theme;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getThreadType() {
        return threadType;
    }

    public void setPendingMembers(ArrayList pendingMembers) {
        this.pendingMembers = pendingMembers;
    }

    public void setLastReadTime(long lastRealTime) {
        this.lastReadTime = lastRealTime;
    }

    public void setCachedMessages(ArrayList cachedMessages) {
        this.cachedMessages = cachedMessages;
    }

    public ArrayList getCachedMessages() {
        return cachedMessages;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public void setMessageList(CopyOnWriteArrayList messageList) {
        this.messageList = messageList;
    }

    public void setMembers(ArrayList members) {
        this.members = members;
    }

    /** A room's list as set; a group's or broadcast's member numbers otherwise (the chat screen counts and checks these). */
    public ArrayList getMembers() {
        return members != null ? members : memberNumbers;
    }

    /**
     * Appends the whole batch at the end in its given order; a null argument throws in the log
     * call before anything is added.
     */
    public void insertListMessage(List<ChatMessage> messages) {
        Logger.logVerbose(LOG_TAG, "insertListMessage size " + messages.size());
        if (messageList == null) {
            messageList = new CopyOnWriteArrayList();
        }
        messageList.addAll(messages);
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Appends at the end, the position getLatestMessageTime reads as the newest message.
     */
    public void addMessage(ChatMessage message) {
        Logger.logVerbose(LOG_TAG, "insert new message " + message);
        if (messageList == null) {
            messageList = new CopyOnWriteArrayList();
        }
        messageList.add(message);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setMedia(MediaModel media) {
        this.media = media;
    }

    /**
     * True for a type 0 thread whose send state is 2, as set by setSendStateFromFlag(1).
     */
    public boolean isOneToOneSent() {
        return threadType == 0 && sendState == 2;
    }

    /**
     * Null is stored as "", so after this setter runs getName and getThreadName return a string.
     */
    public void setName(String name) {
        if (name != null) {
            this.name = name;
        } else this.name = "";
    }

    /**
     * Requires send mode 0, a non-empty members field and a non-empty subject. It reads the
     * members field directly, so memberNumbers alone never makes it true.
     */
    public boolean isNamedGroup() {
        if (sendMode != 0) return false;
        if (members != null && !members.isEmpty() && !TextUtils.isEmpty(subject)) return true;
        return false;
    }

    /**
     * Negative counts are clamped to 0, so a count of -3 makes hasNewMessage return false.
     */
    public void setUnreadCount(int numOfUnread) {
        this.unreadCount = numOfUnread < 0 ? 0 : numOfUnread;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isHistoryCleared() {
        return historyCleared;
    }

    /**
     * Recomputes the display name and membersText from memberNumbers; call it after changing that
     * list directly.
     */
    public void refreshMembers() {
        refreshDisplayName();
        this.membersText = joinWithSpaces(memberNumbers);
    }

    public void setSubject(String groupName) {
        this.subject = groupName;
    }

    public String getSubject() {
        return subject;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    /**
     * Type 3 needs messages or primary mode (sendMode 0 or 2); types 0 and 2 need messages or a
     * non-empty draft; type 1 is always true. getMessageList creates the list when it is missing,
     * so the null checks always pass and any other type returns true.
     */
    public boolean hasContent() {
        if (threadType == 3) {
            return getMessageList() != null && (!getMessageList().isEmpty() || usesPrimaryMode());
        } else if (threadType == 0) {
            return getMessageList() != null && (!getMessageList().isEmpty() || !TextUtils.isEmpty(getDraftMessage()));
        } else if (threadType == 2) {
            return getMessageList() != null && (!getMessageList().isEmpty() || !TextUtils.isEmpty(getDraftMessage()));
        } else if (threadType == 1) {
            return true;
        }
        return getMessageList() != null;
    }

    /**
     * Threads that are not strangers always pass; a stranger thread passes only once it holds at
     * least one message. && binds tighter than ||, so the test reads !stranger || (list not null
     * and not empty).
     */
    public boolean canDisplayMessages() {
        return !isStranger() || getMessageList() != null && !getMessageList().isEmpty();
    }

    /**
     * Differs from hasContent in two cases: type 5 is treated like type 0, and type 1 also needs
     * messages or a non-empty draft instead of always passing.
     */
    public boolean hasAccessibleContent(ThreadBusiness threadBusiness) {
        if (threadType == 3) {
            return getMessageList() != null && (!getMessageList().isEmpty() || usesPrimaryMode());
        } else if (threadType == 0 || threadType == 5) {
            return getMessageList() != null && (!getMessageList().isEmpty() || !TextUtils.isEmpty(getDraftMessage()));
        } else if (threadType == 2) {
            return getMessageList() != null && (!getMessageList().isEmpty() || !TextUtils.isEmpty(getDraftMessage()));
        } else if (threadType == 1) {
            return getMessageList() != null && (!getMessageList().isEmpty() || !TextUtils.isEmpty(getDraftMessage()));
        } else {
            return getMessageList() != null;
        }
    }

    /**
     * Replaces any existing card with a new ActionCard filled from the given JSON text by
     * parseJson.
     */
    public void createImageProfile(String json) {
        imageProfile = new ActionCard();
        imageProfile.parseJson(json);
    }

    public void setImageProfile(ActionCard imageProfile) {
        this.imageProfile = imageProfile;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * A new number refreshes membersText and drops participants, so the next getParticipants call
     * rebuilds; a duplicate changes neither. The display name is refreshed either way, so a type 0
     * thread shows its first number.
     */
    public void addMemberNumber(String msisdn) {
        if (memberNumbers == null) memberNumbers = new ArrayList<String>();
        if (!memberNumbers.contains(msisdn)) {
            memberNumbers.add(msisdn);
            membersText = joinWithSpaces(memberNumbers);
            participants = null;
        }
        refreshDisplayName();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * True for a one-to-one thread in send state 2, or for a type 1 thread in send mode 2 or 3;
     * every other combination is false.
     */
    public boolean canSend() {
        if (isOneToOneSent()) return true;
        if (threadType == 1 && usesSecondaryMode()) {
            return true;
        }
        return false;
    }

    // flag 0 switches to mode 0 (or 1 from 3), flag 1 switches to mode 2 (or 3 from 1)
    public void toggleSendMode(int threadType) {
        // The parameter shadows the field, so the caller's value picks the branch, and a value
        // other than 0 or 1 leaves sendMode unchanged. For example, flag 0 turns mode 2 into 0,
        // and flag 1 turns mode 3 into 2.
        if (threadType == 0) {
            if (sendMode == 3) sendMode = 1;
            else sendMode = 0;
        } else if (threadType == 1) {
            if (sendMode == 1)
                sendMode = 3;
            else sendMode = 2;
        }
    }

    public boolean usesSecondaryMode() {
        return sendMode == 2 || sendMode == 3;
    }

    public boolean usesPrimaryMode() {
        return sendMode == 0 || sendMode == 2;
    }

    /**
     * Builds the text from the member count plus one for the account itself, a "-", the account
     * number, and then "|" plus number plus key info for each member whose contact has key info.
     * Members [A,B] with only B keyed as k give "3-<own number>|Bk" before hashing. A null member
     * list is first replaced by an empty one, and the result is both stored in hash and returned.
     */
    public String computeHash(ApplicationController app) {
        ContactBusiness contactBusiness = app.getContactBusiness();
        String myMsisdn = app.getAccountBusiness().getAccountNumber();
        StringBuilder sb = new StringBuilder(threadId);
        if (memberNumbers == null) memberNumbers = new ArrayList<String>();
        sb.append(memberNumbers.size() + 1);
        sb.append("-");
        sb.append(myMsisdn);
        for (String memberNumber : (ArrayList<String>) memberNumbers) {
            Contact memberContact = contactBusiness.getContactByNumber(memberNumber);
            if (memberContact != null && memberContact.hasKeyInfo()
                    && memberContact.getKeyInfo() != null) {
                sb.append("|");
                sb.append(memberNumber);
                sb.append(memberContact.getKeyInfo());
            }
        }
        hash = HashUtil.hash(sb.toString());
        return hash;
    }

    /**
     * Computed from localNumber only while encodedKey is empty; later calls return the cached
     * value and ignore their argument.
     */
    public String getEncodedKey(String localNumber) {
        if (TextUtils.isEmpty(encodedKey)) {
            encodedKey = HashUtil.encode(localNumber);
        }

        return encodedKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Requires the exact class, so a subclass instance never equals a ChatThread; only
        // threadId is compared, which matches hashCode.
        if (ChatThread.class != obj.getClass()) {
            return false;
        }

        ChatThread other = (ChatThread) obj;

        return other.getThreadId() == this.threadId;
    }

    @Override
    public int hashCode() {
        return threadId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Also writes the value under "readTimeSeconds" into jsonData and keeps any other keys there.
     * If jsonData is not valid JSON, the JSONException is thrown after the field has already been
     * updated.
     */
    public void setReadTimeSeconds(int readTimeSeconds) throws JSONException {
        this.readTimeSeconds = readTimeSeconds;
        JSONObject json;
        if (this.jsonData == null) {
            json = new JSONObject();
        } else {
            json = new JSONObject(jsonData);
        }
        json.put("readTimeSeconds", readTimeSeconds);
        this.jsonData = json.toString();
    }

    public ArrayList<String> getPendingMembers() {
        return pendingMembers;
    }

    /**
     * Returns the cached list unless it is empty or history is cleared. Otherwise it rebuilds: a
     * copy of memberNumbers, then each absent pending member inserted at index 0, then the
     * account's own number appended if absent. Members [A,B] and pending [P,Q] give [Q,P,A,B,own
     * number]. The cache is returned by reference, and removeMember edits it in place.
     */
    public ArrayList getParticipants(ApplicationController app) {
        if (participants != null && !participants.isEmpty() && !historyCleared)
            return participants;
        if (memberNumbers != null && !memberNumbers.isEmpty())
            participants = new ArrayList<>(memberNumbers);
        else participants = new ArrayList<String>();
        if (pendingMembers != null && !pendingMembers.isEmpty()) {
            for (String number : (ArrayList<String>) pendingMembers) {
                if (!participants.contains(number)) {
                    participants.add(0, number);
                }

            }

        }
        if (!participants.contains(app.getAccountBusiness().getSelfNumber())) {
            participants.add(app.getAccountBusiness().getSelfNumber());
        }
        return participants;
    }

    @Override
    public String toString() {
        return "id: " + threadId + ",name " + name + ",threadType " + threadType + ",numOfUnreadMessage " + unreadCount + ",timeOfLast "
                + lastActivityTime + ",draftMessage " + draftMessage + ",background " + background + ",dhVtt " + encryptionVersion + ",is admin "
                + isAdmin + ",stranger " + stranger;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setStranger(boolean stranger) {
        this.stranger = stranger;
    }

    /**
     * Does not return null: a missing list is created and kept, so every caller shares the stored
     * instance.
     */
    public CopyOnWriteArrayList getMessageList() {
        if (messageList == null) {
            messageList = new CopyOnWriteArrayList();
        }
        return messageList;
    }

    public boolean isStranger() {
        return stranger;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public MediaModel getMedia() {
        return media;
    }

    public void setEncryptionVersion(long encryptionVersion) {
        this.encryptionVersion = encryptionVersion;
    }

    // the fourth flag of the pipe-separated settings decides the result
    public boolean isSettingEnabled() {
        // When the Valtelix feature is disabled this is always true, and settings is not filled in.
        if (!ApplicationController.getInstance().getValtelixBusiness().isEnabled()) return true;
        String[] arraySetting = null;
        // An empty settings value is replaced by a default chosen by secondary mode and stored in
        // the field. Both defaults have "1" in the fourth place, so an empty value yields true.
        if (TextUtils.isEmpty(settings)) {
            if (usesSecondaryMode())
                settings = "1|0|1|1|1|0|0";
            else
                settings = "1|1|1|1|1|1|1";
        }
        arraySetting = settings.split("\\|");
        List<String> settingList = Arrays.asList(arraySetting);
        String temp;
        // Only index 3 is tested. With fewer than four fields the loop ends and the method returns
        // false, and any value other than exactly "1" also gives false.
        for (int i = 0; i < settingList.size(); i++) {
            if (i == 3) {
                temp = settingList.get(3);
                if (temp.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAnnouncementType() {
        return threadType == 5;
    }

    /**
     * Takes the time of the last element in the list; with no messages it falls back to
     * lastActivityTime.
     */
    public long getLatestMessageTime() {
        if (messageList != null && !messageList.isEmpty()) {
            return ((ChatMessage) messageList.get(messageList.size() - 1)).getTime();
        } else {
            return lastActivityTime;
        }
    }


    public int getLastSeenIndex() {
        return lastSeenIndex;
    }

    public void setLastSeenIndex(int lastSeenIndex) {
        this.lastSeenIndex = lastSeenIndex;
    }

    // replaces the message with the same id in place; otherwise inserts it at the front
    public void replaceMessage(ChatMessage genMessage) {
        if (messageList == null) messageList = new CopyOnWriteArrayList();
        // With ids [5,7,9] and an incoming id 7, the old entry leaves index 1 and the new one is
        // added at index 1. Only the first match is replaced, and with no match the insert uses
        // this starting index of 0.
        int index = 0;
        for (int i = 0; i < messageList.size(); i++) {
            if (((ChatMessage) messageList.get(i)).getMessageId()
                    == genMessage.getMessageId()) {
                messageList.remove(i);
                index = i;
                break;
            }
        }

        messageList.add(index, genMessage);

    }

    public long getEncryptionVersion() {
        return encryptionVersion;
    }

    /**
     * When the current list is null or empty, the given list object itself becomes the thread's
     * list, so later adds also show in the caller's list. Otherwise its items are inserted at the
     * front in their own order.
     */
    public void prependMessageList(CopyOnWriteArrayList recentlyList) {
        if (this.messageList == null || this.messageList.isEmpty()) {
            this.messageList = recentlyList;
        } else {
            this.messageList.addAll(0, recentlyList);
        }
    }

    public void setTheme(StrangerMusicInfo theme) {
        this.theme = theme;
    }

    /**
     * With no list yet it creates an empty one instead of removing; otherwise it removes the first
     * equal entry, if there is one.
     */
    public void removePendingMember(String msisdn) {
        if (pendingMembers == null) {
            pendingMembers = new ArrayList<String>();
        } else {
            pendingMembers.remove(msisdn);
        }
    }

    // Names the business classes use for the members above.
    private String groupAvatarKey;

    public int getId() {
        return threadId;
    }

    /** The other party's number in a one-to-one thread. */
    public String getSoloNumber() {
        return memberNumbers == null || memberNumbers.isEmpty() ? null : (String) memberNumbers.get(0);
    }

    public ArrayList getPhoneNumbers() {
        return memberNumbers;
    }

    public StrangerMusicInfo getStrangerPhoneNumber() {
        return theme;
    }

    public void setStrangerPhoneNumber(StrangerMusicInfo stranger) {
        this.theme = stranger;
    }

    public boolean hasNewMessage() {
        return unreadCount > 0;
    }

    public String getGroupAvatarKey() {
        return groupAvatarKey;
    }

    public void setGroupAvatarKey(String groupAvatarKey) {
        this.groupAvatarKey = groupAvatarKey;
    }

    // Read by the chat screens.
    private boolean appUser = true;
    private boolean readOnly;
    private boolean replied;
    private int followerCount;
    private int groupType;
    private boolean memberAllowed = true;
    private boolean restrictedGroup;
    private boolean giftThread;
    /** Votes per poll message packet id. */
    private HashMap<String, Integer> voteMap = new HashMap<>();
    /** Message id of each poll, by poll id. */
    private HashMap<String, Integer> pollMessageIds = new HashMap<>();

    public int getFailedCount() {
        return failedCount;
    }

    /** Whether the other side of a one-to-one thread uses the app. */
    public boolean isAppUser() {
        return appUser;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean hasReplied() {
        return replied;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getGroupType() {
        return groupType;
    }

    /** Whether members who are not admins may act in the group. */
    public boolean isMemberAllowed() {
        return memberAllowed;
    }

    public boolean isRestrictedGroup() {
        return restrictedGroup;
    }

    public boolean isGiftThread() {
        return giftThread;
    }

    public HashMap<String, Integer> getVoteMap() {
        return voteMap;
    }

    public HashMap<String, Integer> getPollMessageIds() {
        return pollMessageIds;
    }

    // ---- the names other screens read the same fields by ----

    public String getThreadName() {
        return name;
    }

    public String getFriendNumber() {
        return getSoloNumber();
    }

    /** The group's id on the server. */
    public String getServerId() {
        return groupId;
    }

    public ArrayList getListMember() {
        return memberNumbers;
    }

    /**
     * Gives the same list as getParticipants, including pending members and the account's own
     * number.
     */
    public ArrayList getMemberList(ApplicationController app) {
        return getParticipants(app);
    }

    public StrangerMusicInfo getStrangerInfo() {
        return theme;
    }

    public StrangerMusicInfo getStrangerMusicInfo() {
        return theme;
    }

    public CopyOnWriteArrayList getAllMessages() {
        return getMessageList();
    }

    public String getGroupAvatar() {
        return groupAvatarKey;
    }

    /** A group whose messages are end-to-end encrypted has an encryption version. */
    public boolean isEncrypted() {
        return encryptionVersion > 0;
    }

    public int getState() {
        return status;
    }

    /** 1 for a thread hidden behind the PIN (kept in failedCount, the thread_hidden column), else 0. */
    public int getHiddenThread() {
        return failedCount;
    }

    /** Set when the thread's wallpaper was just changed, so the open chat draws it again. */
    private boolean backgroundChanged;

    public void setBackgroundPath(String path) {
        setBackground(path);
    }

    public void setBackgroundChanged(boolean changed) {
        backgroundChanged = changed;
    }

    // ---- group avatar, pinning and per-thread options the other screens read ----

    /** The avatar urls the group avatar is composed from, in drawing order. */
    private ArrayList avatarSources = new ArrayList();
    private boolean avatarChanged;
    private boolean allowInvite = true;
    private boolean privateNumber;
    private long pinTime;
    private boolean lastPin;
    private boolean available = true;
    private boolean smsOutDisabled;
    /** The user's own "cloud" thread, where messages are kept rather than sent to someone. */
    private boolean cloudThread;
    private long conversationType;
    private boolean reportEnabled;
    private boolean expireMode;
    private boolean joined;

    /** Identifies the members the group avatar was drawn from; it changes when they change. */
    public String getAvatarHash(ApplicationController app) {
        // Recomputes on every call through computeHash, which also overwrites the stored hash.
        return computeHash(app);
    }

    public ArrayList getAvatarSources() {
        return avatarSources;
    }

    /** The numbers whose avatars make up the group avatar. */
    public ArrayList getAvatarMembers() {
        // With no member list it returns a fresh empty list that is not stored, so adding to that
        // list does not change the thread.
        return memberNumbers == null ? new ArrayList() : memberNumbers;
    }

    public void setAvatarChanged(boolean avatarChanged) {
        this.avatarChanged = avatarChanged;
    }

    public boolean isAllowInvite() {
        return allowInvite;
    }

    /** Whether the other side is a registered app user, as isAppUser(). */
    public boolean isRegistered() {
        return isAppUser();
    }

    public boolean isPrivateNumber() {
        return privateNumber;
    }

    /** When the thread was pinned; 0 when it is not pinned. */
    public long getPinTime() {
        return pinTime;
    }

    /** Marks the last of the pinned threads in a list. */
    public void setLastPin(boolean lastPin) {
        this.lastPin = lastPin;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isSmsOutDisabled() {
        return smsOutDisabled;
    }

    public boolean isCloudThread() {
        return cloudThread;
    }

    public long getConversationType() {
        return conversationType;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isExpireMode() {
        return expireMode;
    }

    public boolean isJoined() {
        return joined;
    }
}
