package com.jalrolix.mocha.business;

import app.callback2.ChatAvatarListener;
import app.callback2.ChatCallback;

import android.content.res.Resources;
import app.chat.thread.MessageStatusFragment;
import app.chat.thread.ThreadDetailFragment2;
import app.chat.thread.ThreadSettingFragment;
import app.choosenumber.ChooseNumberFragment2;
import app.choosenumber.GroupsFragment;
import app.message.MessageImageDb;
import app.message.VoiceStickerMessage;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.QuickReplyActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class ThreadBusiness {

    private boolean loaded;
    private int unreadMessageCount;
    private List<ChatThread> threadList;
    private Object threads;
    private ArrayList<ChatThread> backgroundForThreads;
    private ChatActivity threadCallback;
    private ThreadDetailFragment2 listener;
    private boolean darkMode;
    private ArrayList groupThreads;
    private int unreadCount;
    private ArrayList totalUnreadMessages;
    private String chatHandler;

    public void init() {

    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAllThreads(String value) {

    }

    public void sendUnsentMessages() {

    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public List<ChatThread> getThreadList() {
        return threadList;
    }

    public ChatThread findExistingSoloThread(String value) {
        return null;
    }

    public void updateThread(ChatThread value) {

    }

    public String createSoloThread(String value) {
        return null;
    }

    public String createOtherAppStrangerThread(String arg0, StrangerMusicInfo arg1, boolean arg2) {
        return null;
    }

    public String createStrangerThread(String arg0, StrangerMusicInfo arg1, boolean arg2) {
        return null;
    }

    public ChatThread findExistingOrCreateNewThread(String value) {
        return null;
    }

    public String getCallCodec(String value) {
        return null;
    }

    public String createCallMessage(ChatThread arg0, String arg1, String arg2, String arg3, MessageDirection arg4, int arg5, int arg6, long arg7, int arg8, int arg9, boolean arg10) {
        return null;
    }

    public void insertNewMessageToMemory(ChatMessage arg0, ChatThread arg1) {

    }

    public void saveThreadAsync(ChatThread value) {

    }

    public void deleteMessage(ChatMessage value) {

    }

    public void notifyThreadChanged(int value) {

    }

    public ChatThread getThreadById(int value) {
        return null;
    }

    public void uploadMedia(ChatMessage arg0, String arg1) {

    }

    public void sendXmppMessage(ChatMessage arg0, ChatThread arg1) {

    }

    public String createThread(String arg0, String arg1, ArrayList<String> arg2, int arg3, boolean arg4) {
        return null;
    }

    public void addNumbersToBroadcast(ArrayList<String> arg0, ChatThread arg1) {

    }

    public void addObserver(ChatAvatarListener value) {

    }

    public LoginResponse2 inviteMembers(ArrayList arg0, ChatThread arg1) {
        return null;
    }

    public String createGroup(String arg0, ArrayList<String> arg1) {
        return null;
    }

    public void removeMessageListener(ChatAvatarListener value) {

    }

    public ChatThread findOrCreateThread(String value) {
        return null;
    }

    public void sendForwardingMessage(ChooseContactActivity arg0, ChatThread arg1, ChatMessage arg2, String arg3) {

    }

    public void sendNewMessage(ChooseContactActivity arg0, ChatThread arg1, ChatMessage arg2, String arg3) {

    }

    public String getThreadName(ChatThread value) {
        return null;
    }

    public ThreadMessage createThread(String value) {
        return null;
    }

    public ChatThread getThreadByNumber(String value) {
        return null;
    }

    public Object getThreads() {
        return threads;
    }

    public String getNameFromMembers(String value) {
        return null;
    }

    public String findOrCreateThread(String arg0, String arg1, String arg2, String arg3, boolean arg4) {
        return null;
    }

    public void processExpiredMessage(ChatMessage value) {

    }

    public void refreshThreadAfterExpire(int value) {

    }

    public void refreshThreadCountdown(int value) {

    }

    public void saveMessage(ChatMessage value) {

    }

    public ChatThread getOrCreateRoomThread(String arg0, String arg1, String arg2, int arg3, int arg4) {
        return null;
    }

    public void setRoomBackground(ChatThread arg0, String arg1) {

    }

    public void updateRoomFollowState(String arg0, boolean arg1) {

    }

    public void notifyPollUpdated(int value) {

    }

    public ChatThread getThreadById2(int value) {
        return null;
    }

    public String getThreadAvatar(String value) {
        return null;
    }

    public void updateUnreadMessageAsync(ChatThread arg0, int arg1) {

    }

    public void setBackgroundForThreads(ArrayList<ChatThread> value) {
        this.backgroundForThreads = value;
    }

    public void setThreadCallback(ChatActivity value) {
        this.threadCallback = value;
    }

    public void clearDataListener() {

    }

    public void updateAllFieldsOfMessage(ChatMessage value) {

    }

    public String getDisplayName(String value) {
        return null;
    }

    public void saveThread(ChatThread value) {

    }

    public int getContactType(Contact arg0, ContactModel arg1) {
        return 0;
    }

    public void sendReaction(ChatActivity arg0, ChatMessage arg1, ReactionType arg2, ChatThread arg3) {

    }

    public boolean canWatchVideo(ChatMessage value) {
        return false;
    }

    public void updateThreadMessage(ChatThread value) {

    }

    public boolean isNewContactThread(ChatThread value) {
        return false;
    }

    public String renameGroup(String arg0, ChatThread arg1) {
        return null;
    }

    public void refreshThread(ChatThread value) {

    }

    public void sendE2eEnableMessage(int arg0, ChatThread arg1) {

    }

    public void removeBroadcastMembers(ArrayList arg0, ChatThread arg1) {

    }

    public void clearGroupMembers(ChatThread value) {

    }

    public void notifyMediaDetailUpdated(ChatThread value) {

    }

    public void requestRenameThread(ChatThread arg0, String arg1) {

    }

    public void setAdmin(String arg0, ChatThread arg1, boolean arg2) {

    }

    public String kickMember(String arg0, ChatThread arg1) {
        return null;
    }

    public void removeThread(ChatThread value) {

    }

    public void setGroupPrivate(ChatThread arg0, boolean arg1) {

    }

    public void deleteThread(ChatThread value) {

    }

    public void setListener(ThreadDetailFragment2 value) {
        this.listener = value;
    }

    public void removeEmptyMessages(ChatThread value) {

    }

    public void removeListener(ChatCallback value) {

    }

    public void addListener(ChatCallback value) {

    }

    public String leaveThread(ChatThread value) {
        return null;
    }

    public void deleteThreads(ArrayList<ChatThread> value) {

    }

    public void updateMessageStatus(int value) {

    }

    public String pinThreads(ArrayList arg0, boolean arg1) {
        return null;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public void removeChatCallback(TabMobileFragment value) {

    }

    public void addChatCallback(TabMobileFragment value) {

    }

    public String getOfficialSenderName(String arg0, String arg1, String arg2) {
        return null;
    }

    public String getFriendName(String value) {
        return null;
    }

    public ArrayList getMediaMessages(String arg0, boolean arg1) {
        return null;
    }

    public String getMessagesByThreadId(String arg0, boolean arg1) {
        return null;
    }

    public void deleteMessage(ChatThread arg0, ChatMessage arg1) {

    }

    public String getMessageById(int arg0, ChatThread arg1) {
        return null;
    }

    public ArrayList getRelatedUsers(ChatMessage value) {
        return null;
    }

    public CopyOnWriteArrayList<ChatMessage> getMessagesInRange(int arg0, int arg1, int arg2) {
        return null;
    }

    public void saveMessage(ChatMessage arg0, ChatThread arg1) {

    }

    public boolean showThread(ChatThread value) {
        return false;
    }

    public String getMessagePreview(ChatMessage arg0, Resources arg1, ApplicationController arg2) {
        return null;
    }

    public String translateMessage(ChatMessage arg0, String arg1, int arg2) {
        return null;
    }

    public String reportMessage(ChatMessage arg0, ChatThread arg1) {
        return null;
    }

    public CopyOnWriteArrayList getThreads(int arg0, String arg1) {
        return null;
    }

    public void refreshThreads() {

    }

    public void refreshAllThreads() {

    }

    public ChatThread getOrCreateOfficialThread(String arg0, String arg1, String arg2, int arg3) {
        return null;
    }

    public ArrayList<ChatThread> filterGroupThreads(boolean value) {
        return null;
    }

    public ArrayList getGroupThreads() {
        return groupThreads;
    }

    public void insertNewThread(ChatThread value) {

    }

    public void addThreadToList(ChatThread value) {

    }

    public ChatThread getThreadForContact(String value) {
        return null;
    }

    public void sendMessage(ChatMessage arg0, ChatThread arg1) {

    }

    public void addMessage(ChatThread arg0, ChatMessage arg1) {

    }

    public String dispatchMessage(ChatMessage arg0, ChatThread arg1) {
        return null;
    }

    public void markCountDownExpired(ChatMessage value) {

    }

    public boolean isStatusVisible(ChatMessage value) {
        return false;
    }

    public String checkMessageWhenLoadFromDB(ChatMessage value) {
        return null;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ArrayList getTotalUnreadMessages() {
        return totalUnreadMessages;
    }

    public ChatThread createOfficialThread() {
        return null;
    }

    public String createDeepLinkMessage(int arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) {
        return null;
    }

    public void sendMessageSimple(ApplicationController arg0, ChatThread arg1, ChatMessage arg2, int arg3) {

    }

    public ChatThread findThreadById(int value) {
        return null;
    }

    public String getMessageContent(ChatMessage arg0, Resources arg1, ApplicationController arg2) {
        return null;
    }

    public ChatThread findThreadByNumber(String value) {
        return null;
    }

    public ChatThread findThreadByThreadId(int value) {
        return null;
    }

    public void updateMessageState(ChatMessage value) {

    }

    public void updateMessage(ChatMessage value) {

    }

    public void notifyMessageChanged(ChatMessage value) {

    }

    public String getSenderDisplayName(String arg0, String arg1, String arg2) {
        return null;
    }

    public String getNameFromNumber(String arg0, String arg1, String arg2) {
        return null;
    }

    public void sendMessage(ChatThread arg0, int arg1, ChatMessage arg2) {

    }

    public void updateMessageMedia(ChatMessage arg0, ChatThread arg1) {

    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    public void updateUnreadAndSendSeen(ChatThread arg0, CopyOnWriteArrayList arg1) {

    }

    public void updateThreadMessage(ChatThread arg0, ChatMessage arg1) {

    }

    public CopyOnWriteArrayList<ChatMessage> getThreadMessageList(int value) {
        return null;
    }

    public ArrayList getThreadMessages(int value) {
        return null;
    }

    public String postMessage(ChatMessage arg0, ChatThread arg1) {
        return null;
    }

    public void updateThread(ChatThread arg0, CopyOnWriteArrayList arg1) {

    }

    public ChatThread createThread(String arg0, String arg1, String arg2, int arg3) {
        return null;
    }

    public void insertMessage(ChatThread arg0, ChatMessage arg1) {

    }

    public String getChatHandler() {
        return chatHandler;
    }

    public MessageImageDb getCachedFile(String value) {
        return null;
    }

    public ThreadMessage findRoomThread(String value) {
        return null;
    }

    public String createOfficialThread(String arg0, String arg1, String arg2, int arg3) {
        return null;
    }

    public ArrayList getReactorNumbers(String arg0, int arg1, int arg2) {
        return null;
    }

    public String getSenderName(String value) {
        return null;
    }

    public String getContactName(String value) {
        return null;
    }

    public String findOrCreateThread(String arg0, String arg1, String arg2, int arg3) {
        return null;
    }

    public String formatPhoneNumber(String value) {
        return null;
    }

}

