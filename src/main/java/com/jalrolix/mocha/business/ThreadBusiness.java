package com.jalrolix.mocha.business;

import app.message.ActionCard;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callback2.AdvertiseData;
import app.callback2.ChatAvatarListener;
import app.core.PacketIdGenerator;
import app.message.ActionCard;
import app.callback2.ChatCallback;
import app.chat.thread.ThreadDetailFragment2;
import app.backend.PollManager;
import app.database.EventMessageDao;
import app.database.MessageDao;
import app.database.MessageImageDao;
import app.database.ThreadCache;
import app.message.CallMessage;
import app.message.MessageImageDb;
import app.notification.NotificationHelper;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMessage;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.jalrolix.mocha.module.backup_restore.BackupMessage;

import bonuspoint.IncomingMessageEvent;
import enums.MessageEnums;
import response.LoginResponse2;

/**
 * The chat threads and their messages: loaded from the thread and message tables, kept in memory,
 * created, updated and deleted here, with the screens that follow them told of each change.
 * Thread types: 0 one-to-one, 1 group, 2 official account, 3 room, 4 broadcast. Messages travel
 * over the chat connection (response.PresenceManager) as message stanzas whose
 * {@code <data xmlns="reeng:message">} element carries the kind and media fields (see
 * packet.MessageParser); group changes are requests to the chat server (reeng:iq:group).
 * Sending states (as the message views show them): 7 sending, 6 uploading, 1 sent, 2 failed,
 * 3 delivered, 8 seen.
 */
public class ThreadBusiness {

    private static final String TAG = "ThreadBusiness";
    public static final int TYPE_SOLO = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_OFFICIAL = 2;
    public static final int TYPE_ROOM = 3;
    public static final int TYPE_BROADCAST = 4;
    private static final int STATUS_SENT = 1;
    private static final int STATUS_FAILED = 2;
    private static final int STATUS_DELIVERED = 3;
    private static final int STATUS_SENDING = 7;
    private static final int STATUS_SEEN = 8;
    private static final int STATUS_RECEIVED = 5;
    /** The namespace of the message stanzas' data element. */
    public static final String MESSAGE_NS = "reeng:message";

    /** The audio and video codecs to offer a peer in calls. */
    public static class CallCodec {
        private final String audioCodec;
        private final int videoCodec;

        CallCodec(String audioCodec, int videoCodec) {
            this.audioCodec = audioCodec;
            this.videoCodec = videoCodec;
        }

        public String getAudioCodec() {
            return audioCodec;
        }

        /** 0 is VP8, 1 is H264. */
        public int getVideoCodec() {
            return videoCodec;
        }
    }

    /**
     * Receives the chat, group and room messages parsed from the chat connection: receipts move
     * the state of the messages they name, edits and recalls change them, anything else becomes a
     * message of its thread (made when new), counted unread and answered with a delivery receipt.
     */
    public static class ChatHandler {
        public void handleChat(ApplicationController app, Object incomingMessage) {
            IncomingMessageEvent event = (IncomingMessageEvent) incomingMessage;
            ThreadBusiness business = app.getMessageBusiness();
            if (business.applyChange(event) || TextUtils.isEmpty(event.getSender())) {
                return;
            }
            ChatThread thread = business.findExistingOrCreateNewThread(event.getSender());
            business.receive(event, thread);
        }

        public void handleGroupChat(ApplicationController app, Object incomingMessage) {
            IncomingMessageEvent event = (IncomingMessageEvent) incomingMessage;
            ThreadBusiness business = app.getMessageBusiness();
            if (business.applyChange(event) || TextUtils.isEmpty(event.getGroupId())) {
                return;
            }
            ChatThread thread = business.findGroupThread(event.getGroupId());
            // the packet names every member; the thread keeps the others (the user is not listed)
            ArrayList<String> members = new ArrayList<>(event.getMembers());
            members.remove(app.getAccountBusiness().getJidNumber());
            if (thread == null) {
                thread = business.createThread(event.getGroupId(), event.getGroupName(), members, TYPE_GROUP, true);
            } else if ("notification".equals(event.getSubType())) {
                if (!TextUtils.isEmpty(event.getGroupName())) {
                    thread.setName(event.getGroupName());
                    thread.setSubject(event.getGroupName());
                }
                thread.setMemberNumbers(members);
                business.threadDb().updateThread(thread);
            }
            business.receive(event, thread);
        }

        public void handleRoomChat(ApplicationController app, Object incomingMessage) {
            IncomingMessageEvent event = (IncomingMessageEvent) incomingMessage;
            ThreadBusiness business = app.getMessageBusiness();
            ChatThread thread = business.findRoomThread(event.getGroupId());
            // only the rooms the user follows have a thread
            if (thread != null && !business.applyChange(event)) {
                business.receive(event, thread);
            }
        }
    }

    /** An official account's message parsed from the chat connection, into the account's thread. */
    public void handleIncomingMessage(ApplicationController app, Object incomingMessage) {
        IncomingMessageEvent event = (IncomingMessageEvent) incomingMessage;
        if (applyChange(event) || TextUtils.isEmpty(event.getSender())) {
            return;
        }
        ChatThread thread = getOrCreateOfficialThread(event.getSender(), event.getSender(), null, TYPE_OFFICIAL);
        receive(event, thread);
    }

    private final ApplicationController app;
    private final CopyOnWriteArrayList<ChatThread> threads = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ChatCallback> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ChatAvatarListener> observers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<TabMobileFragment> chatCallbacks = new CopyOnWriteArrayList<>();
    private final ChatHandler chatHandler = new ChatHandler();
    private final HashMap<String, Boolean> followedRooms = new HashMap<>();
    private volatile boolean loaded;
    private ChatActivity threadCallback;
    private ThreadDetailFragment2 detailListener;

    public ThreadBusiness(ApplicationController app) {
        this.app = app;
    }

    private ThreadCache threadDb() {
        return ThreadCache.getInstance(app);
    }

    private MessageDao messageDb() {
        return MessageDao.getInstance(app);
    }

    // ---- loading ----

    public void init() {
        loadAllThreads(null);
    }

    /** Loads every thread (no name filter). */
    public void loadAllThreads() {
        loadAllThreads(null);
    }

    /** Loads every thread with its last message; a keyword keeps only threads whose name has it. */
    public synchronized void loadAllThreads(String keyword) {
        threads.clear();
        for (ChatThread thread : threadDb().getAllThreads()) {
            if (!TextUtils.isEmpty(keyword) && (thread.getName() == null
                    || !thread.getName().toLowerCase().contains(keyword.toLowerCase()))) {
                continue;
            }
            ChatMessage last = messageDb().getLastMessageOfThread(thread.getThreadId());
            if (last != null && thread.getMessageList() == null) {
                CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<>();
                list.add(last);
                thread.setMessageList(list);
            }
            threads.add(thread);
        }
        loaded = true;
    }

    /**
     * Reloads every thread from storage on a background thread, telling the callback when it
     * starts and, on the main thread, when it is done.
     */
    public void loadFromXml(final AdvertiseData.LoadCallback callback) {
        if (callback != null) callback.onStartLoadData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAllThreads(null);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadAllDone();
                        }
                    });
                }
            }
        }, "load-threads").start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void refreshThreads() {
        loadAllThreads(null);
        notifyRefresh();
    }

    public void refreshAllThreads() {
        refreshThreads();
    }

    public void refreshThread(ChatThread thread) {
        notifyThreadUpdated(thread);
    }

    public void refreshThread(int threadId) {
        notifyThreadChanged(threadId);
    }

    public void refreshThreadAfterExpire(int threadId) {
        notifyThreadChanged(threadId);
    }

    public void refreshThreadCountdown(int threadId) {
        notifyThreadChanged(threadId);
    }

    // ---- listeners ----

    public void addListener(ChatCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatCallback listener) {
        listeners.remove(listener);
    }

    public void addObserver(ChatAvatarListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeMessageListener(ChatAvatarListener observer) {
        observers.remove(observer);
    }

    public void addChatCallback(TabMobileFragment callback) {
        if (callback != null && !chatCallbacks.contains(callback)) {
            chatCallbacks.add(callback);
        }
    }

    public void removeChatCallback(TabMobileFragment callback) {
        chatCallbacks.remove(callback);
    }

    public void setThreadCallback(ChatActivity activity) {
        this.threadCallback = activity;
    }

    public void setListener(ThreadDetailFragment2 listener) {
        this.detailListener = listener;
    }

    public void clearDataListener() {
        threadCallback = null;
        detailListener = null;
    }

    private void notifyRefresh() {
        for (ChatCallback l : listeners) {
            l.onRefresh();
        }
    }

    private void notifyThreadUpdated(ChatThread thread) {
        if (thread == null) {
            return;
        }
        for (ChatCallback l : listeners) {
            l.onThreadUpdated(String.valueOf(thread.getThreadId()), thread);
        }
    }

    public void notifyThreadChanged(int threadId) {
        notifyThreadUpdated(findThreadById(threadId));
    }

    public void notifyMessageChanged(ChatMessage message) {
        for (ChatCallback l : listeners) {
            l.onMessageUpdated(-1, message, false, "");
        }
    }

    public void notifyPollUpdated(int status) {
        notifyRefresh();
    }

    public void notifyMediaDetailUpdated(ChatThread thread) {
        notifyThreadUpdated(thread);
    }

    private void notifyThreadState(ChatThread thread, int action) {
        for (ChatAvatarListener o : observers) {
            o.onThreadAction(thread, action);
        }
    }

    // ---- finding threads ----

    public CopyOnWriteArrayList<ChatThread> getThreadList() {
        return threads;
    }

    public CopyOnWriteArrayList<ChatThread> getThreads() {
        return threads;
    }

    public ChatThread findThreadById(int threadId) {
        for (ChatThread t : threads) {
            if (t.getThreadId() == threadId) {
                return t;
            }
        }
        return null;
    }

    public ChatThread getThreadById(int threadId) {
        return findThreadById(threadId);
    }

    public ChatThread getThreadById2(int threadId) {
        return findThreadById(threadId);
    }

    public ChatThread findThreadByThreadId(int threadId) {
        return findThreadById(threadId);
    }

    private static String soloNumber(ChatThread thread) {
        ArrayList numbers = thread.getMemberNumbers();
        return numbers == null || numbers.isEmpty() ? null : String.valueOf(numbers.get(0));
    }

    /** The one-to-one thread with the number, if there is one. */
    public ChatThread findExistingSoloThread(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        for (ChatThread t : threads) {
            if (t.getThreadType() == TYPE_SOLO && number.equals(soloNumber(t))) {
                return t;
            }
        }
        return null;
    }

    public ChatThread findSoloThread(String number) {
        return findExistingSoloThread(number);
    }

    public ChatThread findThreadByNumber(String number) {
        return findExistingSoloThread(number);
    }

    public ChatThread getThreadByNumber(String number) {
        return findExistingSoloThread(number);
    }

    public ChatThread getThreadForContact(String number) {
        return findExistingSoloThread(number);
    }

    private ChatThread findByGroupId(String groupId, int type) {
        if (groupId == null) {
            return null;
        }
        for (ChatThread t : threads) {
            if (t.getThreadType() == type && groupId.equals(t.getGroupId())) {
                return t;
            }
        }
        return null;
    }

    public ChatThread findRoomThread(String roomId) {
        return findByGroupId(roomId, TYPE_ROOM);
    }

    public ChatThread findGroupThread(String groupId) {
        return findByGroupId(groupId, TYPE_GROUP);
    }

    /** A thread that is neither one-to-one nor a group (room, official, broadcast) with this id. */
    public ChatThread findOtherThread(String groupId) {
        if (groupId == null) {
            return null;
        }
        for (ChatThread t : threads) {
            if (t.getThreadType() != TYPE_SOLO && t.getThreadType() != TYPE_GROUP && groupId.equals(t.getGroupId())) {
                return t;
            }
        }
        return null;
    }

    public ArrayList<ChatThread> filterGroupThreads(boolean includeBroadcast) {
        ArrayList<ChatThread> list = new ArrayList<>();
        for (ChatThread t : threads) {
            if (t.getThreadType() == TYPE_GROUP || (includeBroadcast && t.getThreadType() == TYPE_BROADCAST)) {
                list.add(t);
            }
        }
        return list;
    }

    public ArrayList<ChatThread> getGroupThreads() {
        return filterGroupThreads(false);
    }

    /** Messages of the thread that hold the keyword. */
    public CopyOnWriteArrayList<ChatMessage> getThreads(int threadId, String keyword) {
        return messageDb().searchMessagesInThread(threadId, keyword);
    }

    // ---- creating threads ----

    private ChatThread newThread(int type, String name) {
        ChatThread thread = new ChatThread();
        thread.setThreadType(type);
        thread.setName(name);
        thread.setMessageList(new CopyOnWriteArrayList<ChatMessage>());
        thread.setLastActivityTime(System.currentTimeMillis());
        return thread;
    }

    /** Stores the new thread and puts it first in the list. */
    public void insertNewThread(ChatThread thread) {
        threadDb().insertThread(thread);
        addThreadToList(thread);
    }

    public void addThreadToList(ChatThread thread) {
        if (thread != null && !threads.contains(thread)) {
            threads.add(0, thread);
            notifyThreadUpdated(thread);
        }
    }

    public ChatThread createSoloThread(String number) {
        ChatThread thread = newThread(TYPE_SOLO, getDisplayName(number));
        thread.addMemberNumber(number);
        insertNewThread(thread);
        return thread;
    }

    public ChatThread findExistingOrCreateNewThread(String number) {
        ChatThread thread = findExistingSoloThread(number);
        return thread != null ? thread : createSoloThread(number);
    }

    public ChatThread findOrCreateThread(String number) {
        return findExistingOrCreateNewThread(number);
    }

    /** A one-to-one thread with someone who is not a contact. */
    public ChatThread findOrCreateThread(String number, String name, String avatar, String source, boolean stranger) {
        ChatThread thread = findExistingSoloThread(number);
        if (thread == null) {
            thread = newThread(TYPE_SOLO, TextUtils.isEmpty(name) ? number : name);
            thread.addMemberNumber(number);
            thread.setStranger(stranger);
            insertNewThread(thread);
        }
        return thread;
    }

    public ChatThread findOrCreateThread(String number, String name, String avatar, int type) {
        ChatThread thread = findExistingSoloThread(number);
        if (thread == null) {
            thread = newThread(type, TextUtils.isEmpty(name) ? number : name);
            thread.addMemberNumber(number);
            insertNewThread(thread);
        }
        return thread;
    }

    public ChatThread createStrangerThread(String number, StrangerMusicInfo stranger, boolean save) {
        ChatThread thread = findExistingSoloThread(number);
        if (thread == null) {
            thread = newThread(TYPE_SOLO, number);
            thread.addMemberNumber(number);
            thread.setStranger(true);
            thread.setTheme(stranger);
            if (save) {
                insertNewThread(thread);
            } else {
                addThreadToList(thread);
            }
        }
        return thread;
    }

    public ChatThread createOtherAppStrangerThread(String number, StrangerMusicInfo stranger, boolean save) {
        return createStrangerThread(number, stranger, save);
    }

    /** A group or broadcast thread with the given members. */
    public ChatThread createThread(String groupId, String name, ArrayList<String> members, int type, boolean save) {
        ChatThread thread = newThread(type, name);
        thread.setGroupId(groupId);
        if (members != null) {
            for (String number : members) {
                thread.addMemberNumber(number);
            }
        }
        if (save) {
            insertNewThread(thread);
        } else {
            addThreadToList(thread);
        }
        return thread;
    }

    public ChatThread createThread(String number) {
        return findExistingOrCreateNewThread(number);
    }

    public ChatThread createThread(String key, String name, String avatar, int type) {
        ChatThread thread = findByGroupId(key, type);
        if (thread == null) {
            thread = newThread(type, TextUtils.isEmpty(name) ? key : name);
            thread.setGroupId(key);
            insertNewThread(thread);
        }
        return thread;
    }

    /** A group made by the chat server with the user and the members; the response's data is its thread. */
    public LoginResponse2 createGroup(String name, ArrayList<String> members) {
        LoginResponse2 response = groupRequest(null, "create", name, members);
        if (response.getCode() == 200) {
            ChatThread thread = createThread(response.getMessage(), name, members, TYPE_GROUP, true);
            // the server keeps the creator as the group's admin
            ArrayList<String> admins = new ArrayList<>();
            admins.add(app.getAccountBusiness().getJidNumber());
            thread.setPendingMembers(admins);
            thread.setAdmin(true);
            updateThread(thread);
            response.setData(thread);
        }
        return response;
    }

    public ChatThread getOrCreateRoomThread(String roomId, String roomJid, String roomName, int state, int type) {
        ChatThread thread = findRoomThread(roomId);
        if (thread == null) {
            thread = newThread(TYPE_ROOM, roomName);
            thread.setGroupId(roomId);
            insertNewThread(thread);
        }
        return thread;
    }

    public ChatThread getOrCreateOfficialThread(String officialId, String name, String avatar, int type) {
        ChatThread thread = findByGroupId(officialId, TYPE_OFFICIAL);
        if (thread == null) {
            thread = newThread(TYPE_OFFICIAL, name);
            thread.setGroupId(officialId);
            insertNewThread(thread);
        }
        return thread;
    }

    public ChatThread createOfficialThread(String officialId, String name, String avatar, int type) {
        return getOrCreateOfficialThread(officialId, name, avatar, type);
    }

    /** The app's own official account thread. */
    public ChatThread createOfficialThread() {
        return getOrCreateOfficialThread("official", app.getString(R.string.app_name), null, TYPE_OFFICIAL);
    }

    // ---- saving and removing threads ----

    /** The hide PIN was reset: the threads it hid are shown again. */
    public void resetHideThreadPin(android.app.Activity activity) {
        for (ChatThread t : threads) {
            if (t.getHiddenThread() == 1) {
                t.setFailedCount(0);
                updateThread(t);
            }
        }
    }

    public void updateThread(ChatThread thread) {
        if (thread != null) {
            threadDb().updateThread(thread);
            notifyThreadUpdated(thread);
        }
    }

    public void updateThread(ChatThread thread, CopyOnWriteArrayList messages) {
        if (thread != null && messages != null) {
            thread.setMessageList(messages);
        }
        updateThread(thread);
    }

    public void saveThread(ChatThread thread) {
        updateThread(thread);
    }

    public void updateThreadMessage(ChatThread thread) {
        updateThread(thread);
    }

    public void updateThreadMessage(ChatThread thread, ChatMessage message) {
        if (thread != null && message != null) {
            thread.replaceMessage(message);
        }
        updateThread(thread);
    }

    public void saveThreadAsync(final ChatThread thread) {
        app.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                updateThread(thread);
            }
        });
    }

    public boolean showThread(ChatThread thread) {
        if (thread == null) {
            return false;
        }
        thread.setVisible(true);
        thread.setHidden(false);
        updateThread(thread);
        return true;
    }

    public void removeThread(ChatThread thread) {
        if (thread != null) {
            threads.remove(thread);
            notifyThreadState(thread, 0);
        }
    }

    /** Deletes the thread's messages ("Delete all msg"); the thread stays, its chat is drawn again empty. */
    public void deleteThread(ChatThread thread) {
        if (thread == null) {
            return;
        }
        messageDb().deleteMessagesOfThread(thread.getThreadId());
        thread.getMessageList().clear();
        notifyRefresh();
    }

    public void deleteThreads(ArrayList<ChatThread> list) {
        if (list == null) {
            return;
        }
        messageDb().deleteMessagesOfThreads(list);
        threadDb().deleteThreads(list);
        threads.removeAll(list);
        notifyRefresh();
    }

    public void setBackgroundForThreads(ArrayList<ChatThread> list) {
        threadDb().updateBackgrounds(list);
    }

    public void setRoomBackground(ChatThread thread, String background) {
        if (thread != null) {
            thread.setBackground(background);
            updateThread(thread);
        }
    }

    public void updateRoomFollowState(String roomId, boolean follow) {
        followedRooms.put(roomId, follow);
    }

    /** Pins or unpins the threads: the pin time (the thread's start time, column last_time_pin), 0 when unpinned. */
    public String pinThreads(ArrayList list, boolean pin) {
        if (list != null) {
            for (Object o : list) {
                ChatThread thread = (ChatThread) o;
                thread.setStartTime(pin ? System.currentTimeMillis() : 0);
                threadDb().updateThread(thread);
                for (ChatAvatarListener ob : observers) {
                    ob.onThreadStateChanged(String.valueOf(thread.getThreadId()), pin);
                }
            }
        }
        return pin ? "pinned" : "unpinned";
    }

    public boolean isNewContactThread(ChatThread thread) {
        return thread != null && thread.getThreadType() == TYPE_SOLO && thread.isStranger();
    }

    /** Drops messages that have neither text nor a file. */
    public void removeEmptyMessages(ChatThread thread) {
        CopyOnWriteArrayList list = thread == null ? null : thread.getMessageList();
        if (list == null) {
            return;
        }
        for (Object o : list) {
            ChatMessage m = (ChatMessage) o;
            if (TextUtils.isEmpty(m.getContent()) && TextUtils.isEmpty(m.getFilePath())) {
                list.remove(m);
            }
        }
    }

    /** Moves the threads of numbers whose prefix changed to the new numbers. */
    public void updateOldPrefixNumbers(ChatThread thread, HashMap oldToNew, RulesDialogFactory.ThreadIdCallback callback) {
        if (thread != null && oldToNew != null && thread.getMemberNumbers() != null) {
            ArrayList numbers = thread.getMemberNumbers();
            ArrayList<String> updated = new ArrayList<>();
            for (Object n : numbers) {
                Object newNumber = oldToNew.get(n);
                updated.add(String.valueOf(newNumber != null ? newNumber : n));
            }
            thread.setMemberNumbers(updated);
            updateThread(thread);
        }
        if (callback != null && thread != null) {
            callback.onThreadIdReady(thread.getThreadId());
        }
    }

    // ---- groups: requests to the chat server ----

    private static LoginResponse2 response(int code) {
        LoginResponse2 response = new LoginResponse2();
        response.setCode(code);
        response.setMessage("");
        return response;
    }

    /**
     * Asks the chat server for a change of a group (create, rename, invite, kick, leave, admin, member): 200 with
     * the group as the server answers it, else the failure's code (-1 without an answer).
     */
    private LoginResponse2 groupRequest(ChatThread thread, String action, String name, List<?> members) {
        bonuspoint.IqRequest request = new bonuspoint.IqRequest("reeng:iq:group") {
            @Override
            public String getChildElementXML() {
                StringBuilder xml = new StringBuilder("<query xmlns=\"reeng:iq:group\" action=\"").append(action).append('"');
                if (thread != null && thread.getGroupId() != null) {
                    xml.append(" id=\"").append(org.jivesoftware.smack.util.StringUtils.escapeForXmlAttribute(thread.getGroupId())).append('"');
                }
                xml.append('>');
                if (name != null) {
                    xml.append("<name>").append(org.jivesoftware.smack.util.StringUtils.escapeForXmlText(name)).append("</name>");
                }
                if (members != null) {
                    for (Object member : members) {
                        xml.append("<member>").append(org.jivesoftware.smack.util.StringUtils.escapeForXmlText(String.valueOf(member))).append("</member>");
                    }
                }
                return xml.append("</query>").toString();
            }
        };
        request.setType(bonuspoint.IqPacket.IqResultType.SET);
        bonuspoint.IqPacket reply = app.getXmppConnection().sendPacketAndWait(request, false);
        if (reply == null) {
            return response(-1);
        }
        if (reply.getType() != bonuspoint.IqPacket.IqResultType.RESULT) {
            return response(403);
        }
        LoginResponse2 ok = response(200);
        ok.setMessage(((bonuspoint.IqRequest) reply).getParam("id"));
        return ok;
    }

    public LoginResponse2 renameGroup(String name, ChatThread thread) {
        LoginResponse2 response = groupRequest(thread, "rename", name, null);
        if (response.getCode() == 200) {
            thread.setName(name);
            thread.setSubject(name);
            updateThread(thread);
        }
        return response;
    }

    public LoginResponse2 requestRenameThread(ChatThread thread, String name) {
        return renameGroup(name, thread);
    }

    /** Makes a member an admin of the group, or an admin a plain member again (the thread's admins are its pending members). */
    public LoginResponse2 setAdmin(String userId, ChatThread thread, boolean admin) {
        ArrayList<String> members = new ArrayList<>();
        members.add(userId);
        LoginResponse2 response = groupRequest(thread, admin ? "admin" : "member", null, members);
        if (response.getCode() == 200) {
            ArrayList<String> admins = thread.getPendingMembers() == null ? new ArrayList<>() : thread.getPendingMembers();
            admins.remove(userId);
            if (admin) admins.add(userId);
            thread.setPendingMembers(admins);
            updateThread(thread);
        }
        return response;
    }

    public LoginResponse2 kickMember(String userId, ChatThread thread) {
        ArrayList<String> members = new ArrayList<>();
        members.add(userId);
        LoginResponse2 response = groupRequest(thread, "kick", null, members);
        if (response.getCode() == 200) {
            thread.removeMember(userId);
            updateThread(thread);
        }
        return response;
    }

    public LoginResponse2 leaveThread(ChatThread thread) {
        LoginResponse2 response = groupRequest(thread, "leave", null, null);
        if (response.getCode() == 200) {
            thread.removeMember(app.getAccountBusiness().getJidNumber());
            deleteThread(thread);
        }
        return response;
    }

    public LoginResponse2 setGroupPrivate(ChatThread thread, boolean isPrivate) {
        return response(403);
    }

    /** Leaving a group from its settings or the thread list: the thread stays, without members. */
    public LoginResponse2 clearGroupMembers(ChatThread thread) {
        LoginResponse2 response = groupRequest(thread, "leave", null, null);
        if (response.getCode() == 200) {
            thread.setMemberNumbers(new ArrayList<String>());
            updateThread(thread);
        }
        return response;
    }

    public LoginResponse2 inviteMembers(ArrayList members, ChatThread thread) {
        LoginResponse2 response = groupRequest(thread, "invite", null, members);
        if (response.getCode() == 200 && members != null) {
            for (Object m : members) {
                thread.addMemberNumber(String.valueOf(m));
            }
            updateThread(thread);
        }
        return response;
    }

    /** A broadcast list is the user's own: its members change here only. */
    public void addNumbersToBroadcast(ArrayList<String> numbers, ChatThread thread) {
        if (numbers != null) {
            for (String number : numbers) {
                thread.addMemberNumber(number);
            }
        }
        updateThread(thread);
    }

    public void removeBroadcastMembers(ArrayList numbers, ChatThread thread) {
        if (numbers != null) {
            for (Object n : numbers) {
                thread.removeMember(String.valueOf(n));
            }
        }
        updateThread(thread);
    }

    // ---- messages ----

    public void insertNewMessageToMemory(ChatMessage message, ChatThread thread) {
        // (a message that insertMessage already added is not shown twice)
        if (thread != null && message != null && (thread.getMessageList() == null || !thread.getMessageList().contains(message))) {
            thread.addMessage(message);
            thread.setLastActivityTime(System.currentTimeMillis());
        }
    }

    /** Stores the message and adds it to its thread. */
    public void insertMessage(ChatThread thread, ChatMessage message) {
        if (message == null) {
            return;
        }
        if (thread != null) {
            message.setThreadId(thread.getThreadId());
        }
        message.setId((int) messageDb().insertMessage(message));
        insertNewMessageToMemory(message, thread);
    }

    public void addMessage(ChatThread thread, ChatMessage message) {
        insertMessage(thread, message);
    }

    public void saveMessage(ChatMessage message, ChatThread thread) {
        insertMessage(thread, message);
    }

    public void saveMessage(ChatMessage message) {
        updateMessage(message);
    }

    public void updateMessage(ChatMessage message) {
        messageDb().updateMessage(message);
        notifyMessageChanged(message);
    }

    public void updateAllFieldsOfMessage(ChatMessage message) {
        updateMessage(message);
    }

    public void updateMessageState(ChatMessage message) {
        updateMessage(message);
    }

    public void updateMessageMedia(ChatMessage message, ChatThread thread) {
        updateMessage(message);
    }

    public void uploadMedia(ChatMessage message, String oldPath) {
        updateMessage(message);
    }

    /** Stores the message's new state (its upload, download or send result). */
    public void deleteMessage(ChatMessage message) {
        updateMessage(message);
    }

    public void deleteMessage(ChatThread thread, ChatMessage message) {
        messageDb().deleteMessage(message.getId());
        if (thread != null && thread.getMessageList() != null) {
            thread.getMessageList().remove(message);
        }
        for (ChatCallback l : listeners) {
            l.onMessageUpdated(-1, message, true, "");
        }
    }

    public ChatMessage getMessageById(int messageId, ChatThread thread) {
        CopyOnWriteArrayList list = thread == null ? null : thread.getMessageList();
        if (list != null) {
            for (Object o : list) {
                if (((ChatMessage) o).getId() == messageId) {
                    return (ChatMessage) o;
                }
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<ChatMessage> getThreadMessageList(int threadId) {
        ChatThread thread = findThreadById(threadId);
        if (thread != null && thread.getMessageList() != null && !thread.getMessageList().isEmpty()) {
            return thread.getMessageList();
        }
        return messageDb().getMessagesOfThread(threadId, 50, this, -1);
    }

    public ArrayList<ChatMessage> getThreadMessages(int threadId) {
        return new ArrayList<>(getThreadMessageList(threadId));
    }

    public CopyOnWriteArrayList<ChatMessage> getMessagesInRange(int threadId, int firstId, int lastId) {
        return messageDb().getMessagesInIdRange(threadId, firstId, lastId);
    }

    public ArrayList<ChatMessage> getMediaMessages(String threadId, boolean desc) {
        return messageDb().getImageMessages(threadId, desc);
    }

    public ArrayList<ChatMessage> getMessagesByThreadId(String threadId, boolean desc) {
        return messageDb().getImageMessages(threadId, desc);
    }

    /** Called for each message read from the database: an expired countdown is marked expired. */
    public void checkMessageWhenLoadFromDB(ChatMessage message) {
        if (message.getExpireTime() > 0 && message.getExpireTime() < System.currentTimeMillis()) {
            message.setExpired(message.getExpireTime());
        }
    }

    public void markCountDownExpired(ChatMessage message) {
        message.setCountingDown(false);
        message.setExpired(System.currentTimeMillis());
        updateMessage(message);
    }

    public void processExpiredMessage(ChatMessage message) {
        markCountDownExpired(message);
    }

    /** The delivery status shows on the user's own messages. */
    public boolean isStatusVisible(ChatMessage message) {
        return message.getDirection() == MessageEnums.MessageDirection.send;
    }

    public boolean canWatchVideo(ChatMessage message) {
        return message.getMessageType() == MessageEnums.MessageType.watch_video
                || message.getMessageType() == MessageEnums.MessageType.shareVideo;
    }

    // ---- sending over the chat connection ----

    /**
     * Stores the user's message in its thread and sends it: a media message whose file is not
     * uploaded yet goes to the uploader first (which sends it again once it has its link); the
     * stanza then goes out and the message is sent (1), or waits as sending (7) until the
     * connection is back.
     */
    public void sendMessage(ChatMessage message, ChatThread thread) {
        message.setDirection(MessageEnums.MessageDirection.send);
        message.setSender(app.getAccountBusiness().getJidNumber());
        if (message.getTime() <= 0) {
            message.setTime(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(message.getPacketId())) {
            message.setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", message.getMessageType().name()));
        }
        if (TextUtils.isEmpty(message.getReceiver()) && thread != null) {
            message.setReceiver(getThreadKey(thread, null));
        }
        boolean upload = MessageEnums.MessageType.isSendableMedia(message.getMessageType())
                && TextUtils.isEmpty(message.getMediaLink()) && !TextUtils.isEmpty(message.getFilePath());
        if (!upload) {
            message.setStatus(transmit(message, thread) ? STATUS_SENT : STATUS_SENDING);
        }
        if (message.getId() <= 0) {
            insertMessage(thread, message);
        } else {
            updateMessage(message);
        }
        if (thread != null) {
            thread.setLastActivityTime(System.currentTimeMillis());
            updateThread(thread);
        }
        if (upload) {
            app.getMochaBusiness().uploadMessage(message);
            return;
        }
        for (ChatCallback l : listeners) {
            l.onMessageSent(message, thread);
        }
    }

    /** The stanza of a message of the thread: to the number, or to the group (the room for a room thread). */
    private org.jivesoftware.smack.packet.Message stanza(ChatThread thread, String packetId, String body,
                                                         String subType, String... attributes) throws Exception {
        boolean group = thread != null && (thread.getThreadType() == TYPE_GROUP || thread.getThreadType() == TYPE_ROOM);
        String to = group ? thread.getGroupId() + "@" + (thread.getThreadType() == TYPE_ROOM
                ? response.PresenceManager.ROOM_DOMAIN : response.PresenceManager.GROUP_DOMAIN)
                : response.PresenceManager.jidOf(thread == null ? null
                : thread.getThreadType() == TYPE_OFFICIAL ? thread.getGroupId() : thread.getSoloNumber());
        org.jivesoftware.smack.packet.StandardExtensionElement.Builder data =
                org.jivesoftware.smack.packet.StandardExtensionElement.builder("data", MESSAGE_NS)
                        .addAttribute("subtype", subType);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (!TextUtils.isEmpty(attributes[i + 1])) {
                data.addAttribute(attributes[i], attributes[i + 1]);
            }
        }
        org.jivesoftware.smack.packet.MessageBuilder builder = org.jivesoftware.smack.packet.MessageBuilder
                .buildMessage(packetId)
                .to(org.jxmpp.jid.impl.JidCreate.from(to))
                .ofType(group ? org.jivesoftware.smack.packet.Message.Type.groupchat
                        : org.jivesoftware.smack.packet.Message.Type.chat)
                .addExtension(data.build());
        if (!TextUtils.isEmpty(body)) {
            builder.setBody(body);
        }
        return builder.build();
    }

    /** Sends the message's stanza; false when it could not go out now. */
    private boolean transmit(ChatMessage message, ChatThread thread) {
        if (thread != null && thread.getThreadType() == TYPE_BROADCAST && thread.getMemberNumbers() != null) {
            boolean all = true;
            for (Object member : thread.getMemberNumbers()) {
                ChatThread solo = newThread(TYPE_SOLO, null);
                solo.addMemberNumber(String.valueOf(member));
                all &= transmit(message, solo);
            }
            return all;
        }
        try {
            MessageEnums.MessageType type = message.getMessageType();
            String link = !TextUtils.isEmpty(message.getMediaLink()) ? message.getMediaLink() : message.getDirectLinkMedia();
            boolean sticker = type == MessageEnums.MessageType.voiceSticker;
            return app.getXmppConnection().sendPacket(stanza(thread, message.getPacketId(), message.getContent(), type.name(),
                    "file_name", message.getFileName(),
                    "file_size", message.getFileSize() > 0 ? String.valueOf(message.getFileSize()) : null,
                    "duration", message.getDuration() > 0 ? String.valueOf(message.getDuration()) : null,
                    "link", link,
                    "file_id", message.getFileId(),
                    "sticker_collection", sticker ? message.getMediaId() : null,
                    "sticker_id", sticker ? String.valueOf(message.getVariant()) : null,
                    "ratio", message.getRatio(),
                    "requestid", type == MessageEnums.MessageType.lixi ? message.getFilePath() : null,
                    "longitude", type == MessageEnums.MessageType.shareLocation ? message.getFilePath() : null,
                    "address", type == MessageEnums.MessageType.shareLocation ? message.getLocationAddress() : null,
                    "reply", message.getReplyMessage() == null ? null : message.getReplyMessage().toJson(),
                    "time", String.valueOf(message.getTime()))) != null;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "transmit", e);
            return false;
        }
    }

    /** Sends a change (receipt, edit, recall, reaction, typing) about packets of the thread; false when it could not go out. */
    public boolean sendChange(ChatThread thread, String subType, String target, String body) {
        try {
            return app.getXmppConnection().sendPacket(stanza(thread,
                    PacketIdGenerator.getInstance().generatePacketId("chat", subType), body, subType,
                    "target", target)) != null;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "sendChange", e);
            return false;
        }
    }

    /** The stored message with the packet id: the loaded copy when its thread holds it. */
    private ChatMessage findByPacketId(String packetId) {
        for (ChatThread thread : threads) {
            CopyOnWriteArrayList list = thread.getMessageList();
            if (list == null) continue;
            for (Object o : list) {
                if (packetId.equals(((ChatMessage) o).getPacketId())) return (ChatMessage) o;
            }
        }
        return messageDb().getMessageByPacketId(packetId);
    }

    /**
     * Applies a receipt (delivered, seen), an edit, a recall, a reaction or a music request's state to the
     * messages it names; true when the event was such a change (or a typing notice), false for a
     * message of its own.
     */
    boolean applyChange(IncomingMessageEvent event) {
        String subType = event.getSubType();
        if ("typing".equals(subType)) {
            return true;
        }
        boolean receipt = "delivered".equals(subType) || "seen".equals(subType);
        if (!receipt && !"edit".equals(subType) && !"restore".equals(subType) && !"music_state".equals(subType)
                && !"reaction".equals(subType)) {
            return false;
        }
        if (TextUtils.isEmpty(event.getTarget())) {
            return true;
        }
        for (String packetId : event.getTarget().split(",")) {
            ChatMessage message = findByPacketId(packetId.trim());
            if (message == null) continue;
            if (("edit".equals(subType) || "restore".equals(subType))
                    && !TextUtils.equals(message.getSender(), event.getSender())) continue;
            if (receipt) {
                int status = "seen".equals(subType) ? STATUS_SEEN : STATUS_DELIVERED;
                if (message.getDirection() != MessageEnums.MessageDirection.send) continue;
                if (event.getChatType() == IncomingMessageEvent.ChatType.groupchat && !TextUtils.isEmpty(event.getSender())) {
                    // each member's receipt is kept for the message's detail (MessageStatusFragment)
                    StrangerMessage state = new StrangerMessage();
                    state.setMessageId(message.getId());
                    state.setPacketId(message.getPacketId());
                    state.setThreadId(message.getThreadId());
                    state.setSender(event.getSender());
                    state.setStatus(status);
                    state.setTime(event.getTime());
                    EventMessageDao.getInstance(app).insertEventMessage(state);
                }
                if (message.getStatus() == STATUS_SEEN) continue;
                message.setStatus(status);
            } else if ("edit".equals(subType)) {
                message.setContent(event.getBody());
            } else if ("music_state".equals(subType)) {
                message.setMusicState((int) Math.max(0, Long.parseLong(event.getBody() == null ? "0" : event.getBody())));
            } else if ("reaction".equals(subType)) {
                int kind;
                try {
                    kind = MessageEnums.ReactionType.valueOf(event.getBody()).ordinal();
                } catch (IllegalArgumentException | NullPointerException e) {
                    continue;
                }
                // a member's reaction (one each, kept as an event_message row of state -1) moves the message's counts
                EventMessageDao events = EventMessageDao.getInstance(app);
                StrangerMessage reaction = events.getEventMessageByPacketAndSender(message.getId(), message.getPacketId(), event.getSender());
                if (reaction != null) {
                    events.deleteEventMessage(reaction);
                } else {
                    reaction = new StrangerMessage();
                    reaction.setReaction(-1);
                }
                int old = reaction.getReaction();
                reaction.setMessageId(message.getId());
                reaction.setPacketId(message.getPacketId());
                reaction.setThreadId(message.getThreadId());
                reaction.setSender(event.getSender());
                reaction.setStatus(-1);
                reaction.setTime(event.getTime());
                reaction.setReaction(kind);
                events.insertEventMessage(reaction);
                countReaction(message, old, reaction.getReaction());
            } else {
                message.setMessageType(MessageEnums.MessageType.restore);
            }
            updateMessage(message);
            notifyThreadChanged(message.getThreadId());
        }
        return true;
    }

    /** Moves one of the message's reaction counts (indexed by reaction id) from one reaction to another; -1 is none. */
    private static void countReaction(ChatMessage message, int from, int to) {
        ArrayList<Integer> counts = message.getReactions() == null ? new ArrayList<>() : message.getReactions();
        while (counts.size() < MessageEnums.ReactionType.values().length) counts.add(0);
        if (from >= 0) counts.set(from, Math.max(0, counts.get(from) - 1));
        if (to >= 0) counts.set(to, counts.get(to) + 1);
        message.setReactions(counts);
    }

    /**
     * A message that arrived for the thread: stored (once per packet id), counted unread, the
     * screens told, and a delivery receipt sent back.
     */
    void receive(IncomingMessageEvent event, ChatThread thread) {
        if (event.getPacketId() != null && messageDb().getMessageByPacketId(event.getPacketId()) != null) {
            return;
        }
        MessageEnums.MessageType type = "notification".equals(event.getSubType())
                ? MessageEnums.MessageType.notification : MessageEnums.MessageType.fromString(event.getSubType());
        ChatMessage message = newMessage(type, event.getBody(), event.getSender(),
                app.getAccountBusiness().getJidNumber(), thread, STATUS_RECEIVED, event.getTime());
        message.setDirection(MessageEnums.MessageDirection.received);
        message.setPacketId(event.getPacketId());
        message.setFileName(event.getFileName());
        message.setFileSize((int) event.getFileSize());
        message.setDuration(event.getDuration());
        message.setFileId(event.getFileId());
        message.setRatio(event.getRatio());
        if (MessageEnums.MessageType.isSendableMedia(type)) {
            // the media kind MediaUploader.buildDownloadPath files the download under
            message.setFileType(type == MessageEnums.MessageType.shareVideo
                    ? IncomingMessageEvent.MediaTypeKind.sharevideov2.name() : type.name());
        }
        message.setReadState(0);
        if (!TextUtils.isEmpty(event.getLink())) {
            message.setMediaLink(event.getLink());
            message.setDirectLinkMedia(event.getLink());
            if (type == MessageEnums.MessageType.image) {
                message.setImageUrl(event.getLink());
            }
        }
        if (type == MessageEnums.MessageType.voiceSticker) {
            message.setMediaId(event.getStickerCollection());
            message.setVariant(event.getStickerId());
        }
        if (type == MessageEnums.MessageType.lixi) {
            message.setFilePath(event.getRequestId());
        }
        if (type == MessageEnums.MessageType.shareLocation) {
            message.setFilePath(event.getLongitude());
            message.setRemoteId(event.getAddress());
        }
        if (!TextUtils.isEmpty(event.getReply())) {
            message.setReplyMessage(new app.message.ReplyMessage());
            message.getReplyMessage().parseJson(event.getReply());
        }
        if (type == MessageEnums.MessageType.poll_create || type == MessageEnums.MessageType.poll_action) {
            message.setPollId(event.getTarget());
        }
        if (type == MessageEnums.MessageType.poll_action) {
            // another member's vote, option, pin or close: the poll is read again silently and cached
            PollManager.getInstance(app).fetchPoll(event.getTarget(), null, thread.getId());
        }
        insertMessage(thread, message);
        thread.setUnreadCount(Math.max(0, thread.getUnreadCount()) + 1);
        thread.setLastActivityTime(System.currentTimeMillis());
        threads.remove(thread);
        threads.add(0, thread);
        updateThread(thread);
        for (ChatCallback l : listeners) {
            l.onMessageReceived(message, thread);
        }
        for (TabMobileFragment callback : chatCallbacks) {
            callback.onMessageReceived(message, thread);
        }
        if (type != MessageEnums.MessageType.notification && (event.getChatType() == IncomingMessageEvent.ChatType.chat
                || event.getChatType() == IncomingMessageEvent.ChatType.groupchat)) {
            sendChange(thread, "delivered", event.getPacketId(), null);
        }
        if (type != MessageEnums.MessageType.notification) {
            NotificationHelper.getInstance(app).updateMessageNotification(app, thread, 0, message);
        }
    }

    public boolean sendMessage(ChatThread thread, int type, ChatMessage message) {
        sendMessage(message, thread);
        return true;
    }

    /**
     * Sends the stored message's stanza if it has not gone out yet (a media message once its
     * file is uploaded); true when it is out.
     */
    public boolean sendXmppMessage(ChatMessage message, ChatThread thread) {
        int status = message.getStatus();
        if (status == STATUS_SENT || status == STATUS_DELIVERED || status == STATUS_SEEN) {
            return true;
        }
        if (message.getId() <= 0) {
            sendMessage(message, thread);
            return message.getStatus() == STATUS_SENT;
        }
        if (MessageEnums.MessageType.isSendableMedia(message.getMessageType()) && TextUtils.isEmpty(message.getMediaLink())
                && !TextUtils.isEmpty(message.getFilePath())) {
            return false;
        }
        boolean sent = transmit(message, thread);
        message.setStatus(sent ? STATUS_SENT : STATUS_SENDING);
        updateMessage(message);
        return sent;
    }

    public String postMessage(ChatMessage message, ChatThread thread) {
        sendXmppMessage(message, thread);
        return message.getPacketId();
    }

    public String dispatchMessage(ChatMessage message, ChatThread thread) {
        return postMessage(message, thread);
    }

    public void sendMessageSimple(ApplicationController application, ChatThread thread, ChatMessage message, int type) {
        sendMessage(message, thread);
    }

    /** Sends a message picked for a new recipient; true once it is stored and sent. */
    public boolean sendNewMessage(ChooseContactActivity activity, ChatThread thread, ChatMessage message, String text) {
        if (thread == null || message == null) {
            return false;
        }
        sendMessage(message, thread);
        return true;
    }

    /** Forwards a message to the thread; true once it is stored and sent. */
    public boolean sendForwardingMessage(ChooseContactActivity activity, ChatThread thread, ChatMessage message, String text) {
        if (thread == null || message == null) {
            return false;
        }
        message.setForwardingMessage(true);
        sendMessage(message, thread);
        return true;
    }

    // The screens' forms of sending: each stores the message as sent and reports true.
    public boolean sendMessage(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                               ChatMessage message, Object extra) {
        sendMessage(message, thread);
        return true;
    }

    public boolean forwardMessage(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                                  ChatMessage message, Object extra) {
        message.setForwardingMessage(true);
        sendMessage(message, thread);
        return true;
    }

    /** A text message to the thread; the reply and tag arguments may be null. */
    public boolean sendTextMessage(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                                   String text, Object replyMessage, Object tags, boolean silent) {
        if (thread == null || TextUtils.isEmpty(text)) {
            return false;
        }
        ChatMessage message = createMessage(text, app.getAccountBusiness().getJidNumber(), soloNumber(thread),
                thread, STATUS_SENT, System.currentTimeMillis());
        sendMessage(message, thread);
        return true;
    }

    /** A file message to the thread, pointing at the local file. */
    public void sendFileMessage(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                                String path, String fileType, String fileName) {
        if (thread == null || TextUtils.isEmpty(path)) {
            return;
        }
        ChatMessage message = newMessage(MessageEnums.MessageType.file, fileName, app.getAccountBusiness().getJidNumber(),
                soloNumber(thread), thread, STATUS_SENT, System.currentTimeMillis());
        message.setFilePath(path);
        message.setFileName(fileName);
        message.setFileType(fileType);
        sendMessage(message, thread);
    }

    /** Sends again the user's messages that were not sent. */
    public void sendUnsentMessages() {
        for (ChatThread thread : threads) {
            CopyOnWriteArrayList list = thread.getMessageList();
            if (list == null) {
                continue;
            }
            for (Object o : list) {
                ChatMessage m = (ChatMessage) o;
                if (m.getDirection() == MessageEnums.MessageDirection.send && m.getStatus() == STATUS_SENDING) {
                    sendXmppMessage(m, thread);
                }
            }
        }
    }

    public void sendReaction(ChatActivity activity, ChatMessage message, MessageEnums.ReactionType reaction, ChatThread thread) {
        countReaction(message, message.getMyReaction(), reaction.ordinal());
        message.setMyReaction(reaction.ordinal());
        updateMessage(message);
        sendChange(thread, "reaction", message.getPacketId(), reaction.name());
    }

    /**
     * Pins {@code message} to the top of the thread for every member, or removes the pin when
     * {@code unpin}. The pin travels as a pin_message whose content is the pinned card's JSON
     * (an empty content removes the pin); the thread's own card is updated to match.
     */
    public void sendPinMessage(ChatThread thread, ChatMessage message,
                               com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, boolean unpin) {
        if (thread == null) {
            return;
        }
        String card = "";
        if (!unpin && message != null) {
            try {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("type", ActionCard.ActionType.TYPE_MESSAGE.VALUE);
                json.put("title", message.getContent() == null ? "" : message.getContent());
                json.put("content", message.getContent() == null ? "" : message.getContent());
                json.put("img", message.getImageUrl() == null ? "" : message.getImageUrl());
                json.put("target", message.getPacketId() == null ? "" : message.getPacketId());
                card = json.toString();
            } catch (org.json.JSONException e) {
                return;
            }
        }
        ChatMessage pin = newMessage(MessageEnums.MessageType.pin_message, card,
                app.getAccountBusiness().getJidNumber(), soloNumber(thread), thread, STATUS_SENT,
                System.currentTimeMillis());
        thread.createImageProfile(card);
        sendMessage(pin, thread);
        saveThreadAsync(thread);
    }

    // ---- shared music: "listen together" messages ----

    /**
     * A music message of {@code type} about {@code song} in the thread, sent at once: the song's
     * id, name, singer, link and image travel with the message.
     */
    private ChatMessage sendMusicMessage(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                         MessageEnums.MessageType type) {
        if (thread == null || song == null) {
            return null;
        }
        ChatMessage message = newMessage(type, song.getSongAndSinger(), app.getAccountBusiness().getJidNumber(),
                soloNumber(thread), thread, STATUS_SENT, System.currentTimeMillis());
        message.setMusicId(song.getId());
        message.setMediaId(song.getId());
        message.setMediaLink(song.getUrl());
        message.setDirectLinkMedia(song.getMedia_url());
        message.setImageUrl(song.getImage());
        sendMessage(message, thread);
        return message;
    }

    /** Invites the thread to listen to {@code song} together. */
    public void sendMusicInvite(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        sendMusicMessage(thread, song, MessageEnums.MessageType.inviteShareMusic);
    }

    /** As sendMusicInvite; {@code reinvite} marks a new invitation after a refused one. */
    public void sendMusicInvite(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, boolean reinvite) {
        sendMusicMessage(thread, song, MessageEnums.MessageType.inviteShareMusic);
    }

    /** Changes the song being listened to together. */
    public void sendMusicChange(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        sendMusicMessage(thread, song, MessageEnums.MessageType.actionShareMusic);
    }

    /** Changes the song; an invitation (isInvite) is sent as one instead of a change. */
    public void sendMusicChange(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, boolean isInvite) {
        sendMusicMessage(thread, song, isInvite ? MessageEnums.MessageType.inviteShareMusic
                : MessageEnums.MessageType.actionShareMusic);
    }

    /** Suggests {@code song} to the thread (picked from the song search). */
    public void sendShareMusicMessage(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                      com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        sendMusicMessage(thread, song, MessageEnums.MessageType.suggestShareMusic);
    }

    /** Plays {@code song} for the thread: a change of song, or an invitation when {@code invite}. */
    public void sendPlayMusicMessage(ChatThread thread, com.jalrolix.mocha.database.model.MediaModel song,
                                     com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, boolean invite) {
        sendMusicChange(thread, song, activity, invite);
    }

    /** Pins {@code message} in the thread, or removes the pin (see sendPinMessage). */
    public void pinMessage(ChatThread thread, ChatMessage message,
                           com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, boolean unpin) {
        sendPinMessage(thread, message, activity, unpin);
    }

    /**
     * {@code number} is not on Mocha: the message (its text) is offered to go out as an SMS
     * invitation (see ContactBusiness.sendSmsInvite).
     */
    public void sendInviteSms(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, String number,
                              ChatMessage message) {
        String content = message == null ? null : message.getContent();
        app.getContactBusiness().sendSmsInvite(number, content);
    }

    /** Stores a thread (restored from a backup) and adds it to the list. */
    public void insertThread(ChatThread thread) {
        insertNewThread(thread);
    }

    /** Opens the one-to-one chat with {@code number}, creating the thread when there is none. */
    public void startChatWithNumber(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, String number) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        ChatThread thread = findExistingOrCreateNewThread(number);
        if (thread != null) {
            com.jalrolix.mocha.helper.AppNavigator.openThread(activity, thread);
        }
    }

    /** Records the end-to-end encryption switch as a notice in the thread. */
    public void sendE2eEnableMessage(int enabled, ChatThread thread) {
        ChatMessage notice = new ChatMessage(thread.getThreadType(), MessageEnums.MessageType.enable_e2e);
        notice.setContent(String.valueOf(enabled));
        sendMessage(notice, thread);
    }

    public ChatMessage createCallMessage(ChatThread thread, String sender, String receiver, String content,
                                         MessageEnums.MessageDirection direction, int callType, int callState,
                                         long time, int duration, int status, boolean videoCall) {
        ChatMessage message = new ChatMessage(thread.getThreadType(), MessageEnums.MessageType.call);
        message.setThreadId(thread.getThreadId());
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setContent(content);
        message.setDirection(direction);
        message.setTime(time);
        message.setDuration(duration);
        message.setStatus(status);
        insertMessage(thread, message);
        return message;
    }

    public ChatMessage createDeepLinkMessage(int threadId, String sender, String content, String leftLabel,
                                             String leftLink, String rightLabel, String rightLink, String image) {
        ChatThread thread = findThreadById(threadId);
        ChatMessage message = new ChatMessage(thread == null ? TYPE_OFFICIAL : thread.getThreadType(),
                MessageEnums.MessageType.deep_link);
        message.setThreadId(threadId);
        message.setSender(sender);
        message.setContent(content);
        message.setImageUrl(image);
        message.setDirection(MessageEnums.MessageDirection.received);
        message.setTime(System.currentTimeMillis());
        message.setStatus(STATUS_RECEIVED);
        return message;
    }

    private ChatMessage newMessage(MessageEnums.MessageType type, String content, String sender, String receiver,
                                   ChatThread thread, int status, long time) {
        ChatMessage message = new ChatMessage(thread == null ? TYPE_SOLO : thread.getThreadType(), type);
        if (thread != null) {
            message.setThreadId(thread.getThreadId());
        }
        message.setContent(content);
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setStatus(status);
        message.setTime(time);
        String me = app.getAccountBusiness().getJidNumber();
        message.setDirection(sender != null && sender.equals(me)
                ? MessageEnums.MessageDirection.send : MessageEnums.MessageDirection.received);
        return message;
    }

    /**
     * A message about a poll of the thread, stored (the poll screens only add it to the thread):
     * the poll's creation when isCreate, else an action on it (a vote or an update).
     */
    public ChatMessage createPollMessage(ChatThread thread, com.jalrolix.mocha.database.model.Poll poll,
                                         boolean isCreate, boolean isUpdate) {
        ChatMessage message = newMessage(isCreate ? MessageEnums.MessageType.poll_create : MessageEnums.MessageType.poll_action,
                poll == null ? "" : poll.getTitle(), app.getAccountBusiness().getJidNumber(),
                thread == null ? null : soloNumber(thread), thread, STATUS_SENT, System.currentTimeMillis());
        if (poll != null) {
            message.setPollId(poll.getPollId());
        }
        message.setId((int) messageDb().insertMessage(message));
        return message;
    }

    /** A text message, not yet stored or sent. */
    public ChatMessage createMessage(String content, String sender, String receiver, ChatThread thread, int status, long time) {
        return newMessage(MessageEnums.MessageType.text, content, sender, receiver, thread, status, time);
    }

    /** A notice shown in the thread, not yet stored. */
    public ChatMessage createNotificationMessage(String content, String sender, String receiver, ChatThread thread,
                                                 int status, long time) {
        return newMessage(MessageEnums.MessageType.notification, content, sender, receiver, thread, status, time);
    }

    public ChatMessage createDeclinedPermissionMessage(String content, String sender, String receiver, ChatThread thread,
                                                       int status, long time) {
        return createNotificationMessage(content, sender, receiver, thread, status, time);
    }

    /** A money transfer message: the amount, its text, the icon and the kind of transfer. */
    public ChatMessage createPaymentMessage(String sender, String receiver, ChatThread thread, String amount,
                                            String amountText, String icon, String subType, long time) {
        ChatMessage message = newMessage(MessageEnums.MessageType.bank_plus, amountText, sender, receiver, thread,
                STATUS_SENT, time);
        message.setExtraContent(amount);
        message.setImageUrl(icon);
        try {
            message.setSubType(Integer.parseInt(subType));
        } catch (NumberFormatException e) {
            message.setSubType(0);
        }
        return message;
    }

    /** Moves the one-to-one threads of the old number to the new one. */
    public void processChangeNumber(String oldNumber, String newNumber, ChangeNumberActivity.OnResultListener listener) {
        boolean changed = false;
        for (ChatThread thread : threads) {
            ArrayList numbers = thread.getMemberNumbers();
            if (numbers != null && numbers.contains(oldNumber)) {
                thread.removeMember(oldNumber);
                thread.addMemberNumber(newNumber);
                threadDb().updateThread(thread);
                changed = true;
            }
        }
        if (changed) {
            notifyRefresh();
        }
        if (listener != null) {
            listener.onResult(changed);
        }
    }

    public String translateMessage(ChatMessage message, String language, int threadType) {
        return message.getContent();
    }

    public String reportMessage(ChatMessage message, ChatThread thread) {
        Logger.logInfo(TAG, "reported message " + message.getPacketId());
        return message.getPacketId();
    }

    // ---- unread ----

    public int getUnreadCount() {
        int count = 0;
        for (ChatThread t : threads) {
            count += Math.max(0, t.getUnreadCount());
        }
        return count;
    }

    public int getUnreadMessageCount() {
        return getUnreadCount();
    }

    public int getTotalUnreadMessages() {
        return getUnreadCount();
    }

    public void updateUnreadMessageAsync(final ChatThread thread, final int count) {
        thread.setUnreadCount(count);
        saveThreadAsync(thread);
    }

    /**
     * The messages are seen: the thread's unread count goes to 0, and the senders of the
     * one-to-one or group messages not seen before get a seen receipt naming them (to the group in a group).
     */
    public void updateUnreadAndSendSeen(ChatThread thread, CopyOnWriteArrayList messages) {
        StringBuilder seen = new StringBuilder();
        if (messages != null) {
            for (Object o : messages) {
                ChatMessage message = (ChatMessage) o;
                if (message.getDirection() == MessageEnums.MessageDirection.received && message.getReadState() == 0
                        && !TextUtils.isEmpty(message.getPacketId())) {
                    message.setReadState(1);
                    seen.append(seen.length() == 0 ? "" : ",").append(message.getPacketId());
                }
            }
        }
        thread.setUnreadCount(0);
        messageDb().markThreadAsRead(thread.getThreadId(), 1);
        updateThread(thread);
        if (seen.length() > 0 && (thread.getThreadType() == TYPE_SOLO || thread.getThreadType() == TYPE_GROUP)) {
            sendChange(thread, "seen", seen.toString(), null);
        }
    }

    /** Every message of the thread is read: its unread count goes to 0. */
    public void markAllMessagesAsRead(ChatThread thread, int threadId) {
        thread.setUnreadCount(0);
        messageDb().markThreadAsRead(threadId, 1);
        updateThread(thread);
    }

    public void updateMessageStatus(int status) {
        notifyRefresh();
    }

    // ---- names ----

    public String getDisplayName(String number) {
        Contact contact = number == null ? null : app.getContactBusiness().getContactByNumber(number);
        return contact != null && !TextUtils.isEmpty(contact.getName()) ? contact.getName() : number;
    }

    public String getFriendName(String number) {
        return getDisplayName(number);
    }

    public String getSenderName(String number) {
        return getDisplayName(number);
    }

    public String getContactName(String number) {
        return getDisplayName(number);
    }

    public String getThreadAvatar(String number) {
        Contact contact = number == null ? null : app.getContactBusiness().getContactByNumber(number);
        return contact == null ? null : contact.getAvatarUrl();
    }

    /** The sender's contact name, else the name sent with the message, else the number. */
    public String getSenderDisplayName(String number, String sentName, String threadName) {
        Contact contact = number == null ? null : app.getContactBusiness().getContactByNumber(number);
        if (contact != null && !TextUtils.isEmpty(contact.getName())) {
            return contact.getName();
        }
        return !TextUtils.isEmpty(sentName) ? sentName : number;
    }

    public String getNameFromNumber(String number, String sentName, String threadName) {
        return getSenderDisplayName(number, sentName, threadName);
    }

    public String getOfficialSenderName(String number, String sentName, String officialName) {
        return !TextUtils.isEmpty(officialName) ? officialName : getSenderDisplayName(number, sentName, null);
    }

    /** Member names joined with ", ". */
    public String getNameFromMembers(String members) {
        if (TextUtils.isEmpty(members)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String number : members.split(",")) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(getDisplayName(number.trim()));
        }
        return sb.toString();
    }

    public String getThreadName(ChatThread thread) {
        if (thread == null) {
            return "";
        }
        if (!TextUtils.isEmpty(thread.getName())) {
            return thread.getName();
        }
        return thread.getThreadType() == TYPE_SOLO ? getDisplayName(soloNumber(thread)) : thread.getDisplayName();
    }

    public String formatPhoneNumber(String number) {
        return number == null ? "" : number.trim();
    }

    /** 0 a saved contact, 1 someone known only as a non-contact, 2 unknown. */
    public int getContactType(Contact contact, ContactModel nonContact) {
        if (contact != null) {
            return 0;
        }
        return nonContact != null ? 1 : 2;
    }

    /** The members' delivery states of a message (delivered 3, seen 8), as their receipts came. */
    public ArrayList<StrangerMessage> getRelatedUsers(ChatMessage message) {
        return EventMessageDao.getInstance(app).getEventMessagesByMessageId(message.getId(), message.getPacketId());
    }

    /** Numbers that reacted to the message with the reaction {@code status}: the user's own and the members' (event_message). */
    public ArrayList<String> getReactorNumbers(String packetId, int threadId, int status) {
        ArrayList<String> numbers = new ArrayList<>();
        ChatMessage message = messageDb().getMessageByPacketId(packetId);
        if (message != null && message.getMyReaction() == status) {
            numbers.add(app.getAccountBusiness().getJidNumber());
        }
        if (message != null) {
            numbers.addAll(EventMessageDao.getInstance(app).getSendersByMessageIdAndReaction(message.getId(), packetId, status));
        }
        return numbers;
    }

    /** A line of text that stands for the message in lists and notifications. */
    public String getMessagePreview(ChatMessage message, Resources res, ApplicationController application) {
        MessageEnums.MessageType type = message.getMessageType();
        if (type == null || type == MessageEnums.MessageType.text || TextUtils.isEmpty(message.getFileName())
                && !MessageEnums.MessageType.isFileType(type)) {
            return message.getContent();
        }
        return res.getString(MessageEnums.MessageType.getNameResource(type));
    }

    public String getMessageContent(ChatMessage message, Resources res, ApplicationController application) {
        return getMessagePreview(message, res, application);
    }

    // ---- other ----

    public boolean isDarkMode() {
        return (app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public CallCodec getCallCodec(String number) {
        return new CallCodec("OPUS", 0);
    }

    public ChatHandler getChatHandler() {
        return chatHandler;
    }

    /** The uploaded image already known for the file id, if any. */
    public MessageImageDb getCachedFile(String fileId) {
        HashMap<String, MessageImageDb> images = MessageImageDao.getInstance(app).getAllImages();
        return images == null || fileId == null ? null : images.get(fileId);
    }

    /** Actions asked for on a message of a thread. */
    public interface ThreadActionListener {
        void onMessageOptions(ChatMessage message);

        void forwardMessage(ChatMessage message);

        void onCallRequest(ChatMessage message);

        void onSendError(com.jalrolix.mocha.database.model.BaseModel3 message);

        void onAdminActionClick();

        void onTagAction(ChatMessage message, boolean flag);
    }

    /** Told when a thread, its contact or its sent messages change. */
    public interface ThreadChangeListener {
        void onThreadChanged(ChatThread thread, int status);

        void onContactChange();

        void onMessageSent(int threadId);
    }

    // ---- checks and helpers of the chat thread screen ----

    private final java.util.Set<Integer> strangerNoticeShown = new java.util.HashSet<>();

    /** The friend's number for a one-to-one thread, the group id for any other thread. */
    public String getThreadKey(ChatThread thread, com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        if (thread == null) {
            return null;
        }
        return thread.getThreadType() == TYPE_SOLO ? thread.getSoloNumber() : thread.getGroupId();
    }

    /**
     * True when nothing may be sent to the thread now: there is no thread, or it is blocked. The
     * user is told why.
     */
    public boolean checkInviteAllowed(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread) {
        if (thread == null) {
            return true;
        }
        if (thread.isBlocked()) {
            if (activity != null) {
                activity.showToast(R.string.msg_block_forward_message);
            }
            return true;
        }
        return false;
    }

    public boolean showBlockedIfNeeded(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread) {
        return checkInviteAllowed(activity, thread);
    }

    /** Whether the message may be sent to the thread. */
    public boolean checkBeforeSend(ChatThread thread, int threadType, ChatMessage message) {
        return thread != null && message != null && !thread.isBlocked();
    }

    public ChatMessage getLastMessage(CopyOnWriteArrayList<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    /** True the first time it is asked for a stranger thread, so the stranger notice shows once. */
    public boolean markThreadNotified(ChatThread thread) {
        return thread != null && thread.isStranger() && strangerNoticeShown.add(thread.getThreadId());
    }

    private ThreadOperation threadOperation;

    /** Edits and recalls of sent messages. */
    public ThreadOperation getCurrentThread() {
        if (threadOperation == null) {
            threadOperation = new ThreadOperation(app);
        }
        return threadOperation;
    }

    /**
     * Looks, off the main thread, for the messages of a thread older than a given message that
     * contain a keyword. The result is a message.SearchResult, or null when nothing was found.
     */
    public static class SearchMessageTask extends android.os.AsyncTask<Void, Void, Object> {
        private final int threadId;
        private final int beforeMessageId;
        private final String keyword;

        public SearchMessageTask(int threadId, int beforeMessageId, String keyword) {
            this.threadId = threadId;
            this.beforeMessageId = beforeMessageId;
            this.keyword = keyword;
        }

        @Override
        protected Object doInBackground(Void... params) {
            CopyOnWriteArrayList<ChatMessage> found = ApplicationController.getInstance()
                    .getMessageBusiness().getThreads(threadId, keyword);
            CopyOnWriteArrayList<ChatMessage> older = new CopyOnWriteArrayList<>();
            if (found != null) {
                for (ChatMessage message : found) {
                    if (message.getId() < beforeMessageId) {
                        older.add(message);
                    }
                }
            }
            return older.isEmpty() ? null : new message.SearchResult(keyword, older);
        }
    }

    /**
     * Up to limit messages of the thread older than beforeMessageId (the newest ones when it is
     * -1), oldest first.
     */
    public CopyOnWriteArrayList<ChatMessage> loadMessageRange(int threadId, int limit, int beforeMessageId) {
        return messageDb().getMessagesOfThread(threadId, limit, this, beforeMessageId);
    }

    /** Stores a new message of the thread; true when it got a row (an id). */
    public boolean insertNewMessage(ChatThread thread, int threadType, ChatMessage message) {
        if (thread == null || message == null) {
            return false;
        }
        insertMessage(thread, message);
        return message.getId() > 0;
    }

    /** The user accepted a chat with a stranger: the thread becomes a normal one and is saved. */
    public void acceptStrangerThread(ChatThread thread) {
        if (thread == null) {
            return;
        }
        thread.setStranger(false);
        saveThread(thread);
        notifyThreadUpdated(thread);
    }

    /**
     * Puts a notice message (someone left, the group avatar changed...) into the thread, from
     * sender to receiver at the given time; extra carries a value such as the new avatar's url.
     */
    public void sendNotification(ApplicationController application, ChatThread thread, String packetId,
                                 String receiver, String sender, String content,
                                 bonuspoint.IncomingMessageEvent.LinkPreviewType type, long time,
                                 String extra, String action) {
        if (thread == null) {
            return;
        }
        ChatMessage message = createNotificationMessage(content, sender, receiver, thread, STATUS_SENT, time);
        message.setPacketId(packetId);
        if (extra != null) {
            message.setExtra(extra);
        }
        insertMessage(thread, message);
    }

    /** Each picked image path goes out as an image message of the thread, stored as sent. */
    public void sendImageMessages(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                                  java.util.ArrayList paths, boolean fromCamera) {
        if (thread == null || paths == null) {
            return;
        }
        String receiver = getThreadKey(thread, activity);
        String sender = app.getAccountBusiness().getJidNumber();
        for (Object path : paths) {
            if (path instanceof String) {
                sendMessage(new app.message.ImageMessage(thread, sender, receiver, (String) path), thread);
            }
        }
    }

    /** A file shared by link: a file message naming the file and its type, with the url as its description. */
    public void sendLinkMessage(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity, ChatThread thread,
                                String title, String fileType, String url) {
        if (thread == null) {
            return;
        }
        app.message.FileMessage message = new app.message.FileMessage(thread, app.getAccountBusiness().getJidNumber(),
                getThreadKey(thread, activity), 0L, url, "");
        message.setFileName(title);
        message.setFileType(fileType);
        message.setContent(title);
        sendMessage(message, thread);
    }

    /**
     * The first video message (watch_video) shown between fromIndex and the last visible index
     * of the loaded list, which the chat screen plays on its own; null when none is.
     */
    public ChatMessage loadMessageAt(CopyOnWriteArrayList<ChatMessage> messages, int fromIndex, int lastIndex) {
        if (messages == null) {
            return null;
        }
        for (int i = Math.max(0, fromIndex); i <= lastIndex && i < messages.size(); i++) {
            if (messages.get(i).getMessageType() == MessageEnums.MessageType.watch_video) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** The chat screen closed: its edit/recall helper is dropped with it. */
    public void clearCurrentThread() {
        threadOperation = null;
    }

    /** The user is typing in the thread with this key (a number, or a group id for type 1): the others are told. */
    public void updateThreadStatus(String threadKey, int threadType) {
        ChatThread thread = threadType == TYPE_SOLO ? findExistingSoloThread(threadKey) : findByGroupId(threadKey, threadType);
        if (thread != null) {
            sendChange(thread, "typing", null, null);
        }
    }

    /**
     * A file message built from a picked file (its path a content URI), called off the main
     * thread: the file is copied into the app's cache, then the message is stored with its thread
     * and sent (uploaded first) on the main thread.
     */
    public void processMessageAsync(ChatMessage message) {
        if (message == null) {
            return;
        }
        ChatThread thread = findThreadById(message.getThreadId());
        if (thread == null) {
            return;
        }
        String path = message.getFilePath();
        if (path != null && path.startsWith("content:")) {
            java.io.File copy = new java.io.File(app.getCacheDir(), System.currentTimeMillis() + "_" + message.getFileName());
            try (java.io.InputStream in = app.getContentResolver().openInputStream(android.net.Uri.parse(path));
                 java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                message.setFilePath(copy.getAbsolutePath());
            } catch (java.io.IOException e) {
                Logger.logErrorWithThrowable(TAG, "picked file", e);
                message.setStatus(STATUS_FAILED);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message.getStatus() == STATUS_FAILED) {
                insertMessage(thread, message);
                notifyMessageChanged(message);
            } else {
                sendMessage(message, thread);
            }
        });
    }

    /**
     * Answers a music request message: its request state (set by the caller) is stored, the
     * thread's screens told, and the other side gets the state for the same request.
     */
    public void sendMusicRequest(ChatMessage request, ChatThread thread) {
        if (request == null || thread == null) {
            return;
        }
        updateMessage(request);
        notifyMessageChanged(request);
        sendChange(thread, "music_state", request.getPacketId(), String.valueOf(request.getMusicState()));
    }

    /**
     * What is known of a one-to-one peer (operator, action type, pending count): the saved
     * contact, or an empty one whose -1 values mean "not known".
     */
    public Contact getContactInfo(String number) {
        Contact contact = number == null ? null : app.getContactBusiness().getContactByNumber(number);
        return contact != null ? contact : new Contact();
    }

    /** Messages still on their way out, which the open thread screen drops once they are stale. */
    private final CopyOnWriteArrayList<ChatMessage> pendingMessages = new CopyOnWriteArrayList<>();

    /**
     * The messages still being sent. Sending completes at once here (a message is stored as sent),
     * so the list only holds what a sender puts in it.
     */
    public CopyOnWriteArrayList<ChatMessage> getCachedThreads() {
        return pendingMessages;
    }

    public void clearPendingMessages() {
        pendingMessages.clear();
    }

    /** The thread that keeps the messages the user saves: the user's own one-to-one thread. */
    public ChatThread getStorageThread() {
        return findOrCreateThread(app.getAccountBusiness().getJidNumber());
    }

    /**
     * Keeps a copy of {@code message} (its type, text and file) in {@code thread}, as the user's
     * own; true once stored. The original message is left as it is.
     */
    public boolean handleMessageByType(com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity,
                                       ChatThread thread, ChatMessage message, Object extra) {
        if (thread == null || message == null) {
            return false;
        }
        String own = app.getAccountBusiness().getJidNumber();
        ChatMessage copy = newMessage(message.getMessageType(), message.getContent(), own, own, thread,
                STATUS_SENT, System.currentTimeMillis());
        copy.setFilePath(message.getFilePath());
        copy.setFileName(message.getFileName());
        copy.setFileId(message.getFileId());
        copy.setImageUrl(message.getImageUrl());
        copy.setDuration(message.getDuration());
        insertMessage(thread, copy);
        return true;
    }

    /**
     * Fills a thread whose details are not loaded yet (send mode -1) from the store: its recent
     * messages, and the default send mode.
     */
    public void loadThreadDetails(ChatThread thread) {
        if (thread == null) {
            return;
        }
        thread.setMessageList(getThreadMessageList(thread.getThreadId()));
        if (thread.getSendMode() == -1) {
            thread.setSendMode(0);
        }
    }

    /**
     * While the server configuration turns the lucky-money banner on ("lixi.banner.enable" is
     * "1"), a one-to-one thread shows one banner row after its messages; the row is shown, not
     * stored.
     */
    public void checkAndInsertLixiBanner(CopyOnWriteArrayList<ChatMessage> messages, ChatThread thread) {
        if (messages == null || thread == null || thread.getThreadType() != TYPE_SOLO
                || !"1".equals(app.getConfigBusiness().getConfig("lixi.banner.enable"))) {
            return;
        }
        for (ChatMessage m : messages) {
            if (m.getMessageType() == MessageEnums.MessageType.message_banner) {
                return;
            }
        }
        messages.add(newMessage(MessageEnums.MessageType.message_banner, "", soloNumber(thread),
                app.getAccountBusiness().getJidNumber(), thread, STATUS_SENT, System.currentTimeMillis()));
    }

    // ---- message backup (BackupExporter) ----

    /** How many messages the database holds, in all threads. */
    public long countAllMessages() {
        return messageDb().getMessageCount();
    }

    /** Every thread in memory. */
    public CopyOnWriteArrayList<ChatThread> getAllThreads() {
        return getThreads();
    }

    /** The ids of the thread's messages, in id order. */
    public ArrayList<Integer> getMessageIds(int threadId) {
        return messageDb().getMessageIdsOfThread(threadId);
    }

    /** The thread's text messages with ids from firstId to lastId, as backup records. */
    public CopyOnWriteArrayList<com.jalrolix.mocha.module.backup_restore.BackupMessage> getMessagesInRange(
            ChatThread thread, int firstId, int lastId) {
        return messageDb().getTextMessagesInIdRange(thread, firstId, lastId);
    }

    /** Restores a batch of backed-up messages into the thread; the id of the last one inserted. */
    public long insertBackupMessages(List<BackupMessage> messages, int threadId) {
        return messageDb().insertBackupMessages(messages, threadId);
    }
}
