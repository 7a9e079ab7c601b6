/*
 * Tracks outgoing chat messages and seen packets until they are confirmed, resending them from a
 * repeating Timer. Entries enter waitingConfirmMap, keyed by packet id, through addToRetryQueue
 * and leave through removeWaitingMessage. The timer is started by queued chat messages or by a
 * reconnect, and it is cancelled when a removal empties the map. Each run sorts the waiting
 * entries: messages older than ten minutes are deleted and reported as send errors, younger ones
 * are resent over XMPP, and seen packets are sent again. getInstance creates a single instance,
 * which registers itself as an XMPP connection listener.
 */
package com.jalrolix.mocha.business;

import response.PresenceManager;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import app.notification.NotificationHelper;
import app.callback2.ChatMediaListener;
import app.message.MessageImageDb;
import bonuspoint.ErrorResponse;
import xmpp.SeenPacket;
import enums.MessageEnums;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MessageRetryManager implements ChatMediaListener {
    private static final String TAG = "c0";
    private ThreadBusiness database;
    private ApplicationController applicationController;
    private PresenceManager xmppManager;
    private Timer retryTimer;
    private NotificationHelper threadManager;
    /**
     * Non-null exactly while a repeating task is scheduled; startRetryTimer and cancelTimerIfEmpty
     * check it to tell whether a timer is running.
     */
    private RetryTimerTask retryTask;
    /**
     * These three working lists are cleared and refilled by each timer run and handed to the
     * helper methods.
     */
    private CopyOnWriteArrayList messagesToRetry;
    private CopyOnWriteArrayList expiredMessages;
    private CopyOnWriteArrayList pendingPackets;
    /**
     * Maps a packet id to a ChatMessage or a seen packet that is still awaiting confirmation.
     */
    private ConcurrentHashMap waitingConfirmMap;
    /**
     * onXMPPConnected sets it and every timer run clears it at the end, so the run right after a
     * reconnect skips the 2-second minimum age.
     */
    private boolean retryOnConnect = false;
    private MessageEnums.MessageType lastMessageType;
    private static MessageRetryManager instance;

    private MessageRetryManager(ApplicationController app, PresenceManager xmppMgr) {
        this.waitingConfirmMap = new ConcurrentHashMap();

        this.applicationController = app;
        this.xmppManager = xmppMgr;
        PresenceManager.addListener(this);
        this.expiredMessages = new CopyOnWriteArrayList();
        this.messagesToRetry = new CopyOnWriteArrayList();
        this.pendingPackets = new CopyOnWriteArrayList();
        this.threadManager = NotificationHelper.getInstance(this.applicationController);
    }

    @Override
    public void onXMPPConnected() {
        if (this.waitingConfirmMap.isEmpty()) {
            AppLogger.logVerbose(TAG, "onXMPPConnected don't need to retry send message");
        } else {
            AppLogger.logVerbose(TAG, "onXMPPConnected retry send message");
            // retry every waiting message now, without the minimum age check
            this.retryOnConnect = true;
            // The pass runs on the timer's thread, so it never overlaps a scheduled run that uses
            // the same lists. Without a timer, one is started with an immediate first run.
            synchronized (this) {
                if (this.retryTask == null) {
                    startRetryTimer(0);
                } else {
                    this.retryTimer.schedule(new RetryTimerTask(), 0L);
                }
            }
        }

    }

    @Override
    public void onXMPPReady() {
    }

    @Override
    public void onXMPPDisconnected() {
    }

    /**
     * Resent messages stay in the waiting map until removeWaitingMessage is called with their id
     * or they expire, so they can be sent again on later runs.
     */
    private void retryMessages(CopyOnWriteArrayList messages) {
        // Fetched on every pass; if it is null the pass ends and every entry keeps waiting.
        database = this.applicationController.getMessageBusiness();
        if (database == null) {
            return;
        }
        ChatMessage message;
        ChatThread thread;
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            message = (ChatMessage) iterator.next();
            thread = database.getThreadById(message.getThreadId());
            // A message whose thread is gone is dropped from the waiting map, which cancels the
            // timer if it was the last entry.
            if (thread == null) {
                AppLogger.logDebug(TAG, "thread of message not found --> not retry --> remove");
                removeWaitingMessage(message.getPacketId());
            } else {
                AppLogger.logVerbose(TAG, "resend message  " + message);
                if (message.getMessageType() == MessageEnums.MessageType.image) {
                    AppLogger.logVerbose(TAG, "retry message image");
                    // An image retry reuses the cached upload record: its ratio, and the desc,
                    // thumb and link values from its JSON response, are copied onto the message
                    // before a direct XMPP send.
                    MessageImageDb msgImage = database.getCachedFile(message.getFileId());
                    if (msgImage != null) {
                        AppLogger.logVerbose(TAG, "msgImage: " + msgImage.toString());
                        message.setRatio(msgImage.getRatio());
                        try {
                            JSONObject jo = new JSONObject(msgImage.getDataResponse());
                            String description = jo.optString("desc", null);
                            String thumbnail = jo.optString("thumb", null);
                            String url = jo.optString("link", null);
                            message.setThumb(thumbnail);
                            message.setDescription(description);
                            message.setLink(url);
                            database.sendXmppMessage(message, thread);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Without a cached upload record, the message goes through the general
                        // send path instead of a direct XMPP send.
                        applicationController.getMochaBusiness().sendMessage(message);
                    }
                } else {
                    AppLogger.logVerbose(TAG, "retry message text");
                    database.sendXmppMessage(message, thread);
                }
            }
        }
    }

    private void removeAndMarkError(CopyOnWriteArrayList messageList) {
        AppLogger.logDebug(TAG, "removeListMessageAndMarkError " + messageList.size() + " messages");
        this.database = this.applicationController.getMessageBusiness();
        if (this.database == null) return;
        Iterator iterator = messageList.iterator();

        ChatMessage last;
        while (iterator.hasNext()) {
            last = (ChatMessage) iterator.next();
            // Removing the last entry cancels the timer. Calling Timer.cancel from inside a
            // running task still lets that run finish.
            removeWaitingMessage(last.getPacketId());
            last.setStatus(2);
            database.deleteMessage(last);
            database.notifyThreadChanged(last.getThreadId());
        }

        // one entry per thread, so each thread is notified once
        HashMap threadMessages = new HashMap();
        iterator = messageList.iterator();
        while (iterator.hasNext()) {
            last = (ChatMessage) iterator.next();
            // Later messages of the same thread overwrite earlier ones, since only the thread id
            // is used after this point.
            threadMessages.put(last.getThreadId(), last);
        }

        iterator = threadMessages.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            last = (ChatMessage) entry.getValue();
            // Example: five expired messages in two threads give five deletes but only two error
            // notifications.
            ChatThread thread = this.database.getThreadById2(last.getThreadId());
            if (thread != null) {
                threadManager.notifySendMessagesError(applicationController, thread);
            }
        }
    }

    private void resendSeenPackets(CopyOnWriteArrayList messages) {
        AppLogger.logVerbose(TAG, "resendListSeenMessage");
        this.database = this.applicationController.getMessageBusiness();
        if (this.database == null) {
            return;
        }
        // The connection is checked here as well, so a call made while disconnected sends nothing.
        if (!xmppManager.isConnected()) {
            return;
        }
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            ErrorResponse obj = (ErrorResponse) iterator.next();

            try {
                // A failed send is logged and the loop moves on to the next packet; the packet
                // stays in the map.
                xmppManager.sendPacket(obj);
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
            }
        }
    }

    public void addToSendingSeenMap(ErrorResponse packet) {
        AppLogger.logVerbose(TAG, "addToSendingSeenMap " + packet.toXML());
        // A packet with an id already in the map replaces the earlier entry. Seen packets do not
        // start the timer, so they are resent only by runs that chat messages or a reconnect
        // started.
        this.waitingConfirmMap.put(packet.getPacketId(), packet);
    }

    public void addToRetryQueue(Object object) {
        // Any other object type is ignored.
        if (object instanceof ChatMessage) {
            addWaitingMessage((ChatMessage) object);
        } else if (object instanceof SeenPacket) {
            addToSendingSeenMap((ErrorResponse) object);
        }
    }

    public Object removeWaitingMessage(String packetId) {
        if (this.waitingConfirmMap != null && this.waitingConfirmMap.size() > 0) {
            // Removal uses the value just read, so an entry replaced between the get and the
            // remove stays in the map. The value read is returned either way, and it is null for
            // an unknown id.
            Object object = waitingConfirmMap.get(packetId);
            boolean removed = this.waitingConfirmMap.remove(packetId, object);
            if (removed) {
                AppLogger.logDebug(TAG,
                        "removed " + removed + " - " + packetId + "size = " + waitingConfirmMap.size() + object);
            }
            cancelTimerIfEmpty();
            return object;
        }
        return null;
    }

    private void addWaitingMessage(ChatMessage message) {
        lastMessageType = message.getMessageType();
        // Notification, file, voicemail, music-share and video-share messages are never tracked,
        // so this class neither retries nor expires them.
        if (lastMessageType != MessageEnums.MessageType.notification
                && lastMessageType != MessageEnums.MessageType.file
                && lastMessageType != MessageEnums.MessageType.voicemail
                && lastMessageType != MessageEnums.MessageType.inviteShareMusic
                && lastMessageType != MessageEnums.MessageType.actionShareMusic
                && lastMessageType != MessageEnums.MessageType.shareVideo) {
            waitingConfirmMap.put(message.getPacketId(), message);
            AppLogger.logDebug(TAG, "add mMessageWaitingConfirmMap: " + message.getPacketId());
            // The first run comes 60 seconds after the first queued message. While a timer is
            // already running, the call does nothing.
            startRetryTimer(60000);
        }
    }

    /**
     * Does nothing while a scheduled task already exists.
     */
    public synchronized void startRetryTimer(int delay) {
        if (retryTask == null) {
            AppLogger.logDebug(TAG, "start Timer & RetryTimerTask");
            retryTask = new RetryTimerTask();
            retryTimer = new Timer();
            // Example: with a delay of 60000, runs happen at 60 s, 90 s and 120 s after the call,
            // then every 30 s until cancelled.
            retryTimer.scheduleAtFixedRate(retryTask, delay, 30000L);
        }
    }

    private synchronized void cancelTimerIfEmpty() {
        // A fresh Timer is built on the next start, because a cancelled Timer cannot schedule
        // again.
        if (waitingConfirmMap.isEmpty()) {
            AppLogger.logDebug(TAG, "destroy Timer & RetryTimerTask");
            if (retryTask != null) {
                retryTask.cancel();
                retryTask = null;
            }
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }

        }
    }

    public static synchronized MessageRetryManager getInstance(ApplicationController applicationController, PresenceManager xmppManager) {
        // Once the instance exists, the arguments of later calls are ignored.
        if (MessageRetryManager.instance == null) {
            MessageRetryManager.instance = new MessageRetryManager(applicationController, xmppManager);
        }
        return MessageRetryManager.instance;
    }

    static String getTag() {
        return TAG;
    }

    private class RetryTimerTask extends TimerTask {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            AppLogger.logVerbose(MessageRetryManager.getTag(), "RetryTimerTask running");
            expiredMessages.clear();
            messagesToRetry.clear();
            pendingPackets.clear();
            if (!waitingConfirmMap.isEmpty()) {
                AppLogger.logVerbose(MessageRetryManager.getTag(),
                        "mMessageWaitingConfirmMap not null size: " + waitingConfirmMap.size());
                Iterator iterator = waitingConfirmMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object object = entry.getValue();
                    if (object instanceof ChatMessage) {
                        ChatMessage message = (ChatMessage) object;
                        // Age is measured from the message's created time, not from when it was
                        // queued.
                        long passedTime = currentTime - message.getCreatedTime();
                        AppLogger.logVerbose(MessageRetryManager.getTag(), "passedTime " + passedTime);
                        // older than 10 minutes: give up and mark as error
                        if (passedTime > 600000L) {
                            expiredMessages.add(message);
                        } else {
                            AppLogger.logVerbose(MessageRetryManager.getTag(),
                                    "isNotCheckMin " + retryOnConnect);
                            if (retryOnConnect) {
                                messagesToRetry.add(message);
                            } else {
                                // Example: a message 1500 ms old is skipped on this run and
                                // retried 30 s later, while one 5000 ms old is resent now.
                                if (passedTime >= 2000L) {
                                    messagesToRetry.add(message);
                                }
                            }
                        }
                    } else if (object instanceof SeenPacket) {
                        SeenPacket packet = (SeenPacket) object;
                        pendingPackets.add(packet);
                    }
                }

                if (!expiredMessages.isEmpty()) {
                    removeAndMarkError(expiredMessages);
                }

                if (!messagesToRetry.isEmpty()) {
                    // While disconnected nothing is sent, and the entries wait for the next run or
                    // a reconnect.
                    if (xmppManager.isConnected()) {
                        retryMessages(messagesToRetry);
                    } else {
                        AppLogger.logVerbose(MessageRetryManager.getTag(),
                                "have " + messagesToRetry.size() + " messages to retry but not connect to server");
                    }
                }

                if (!pendingPackets.isEmpty()) {
                    if (xmppManager.isConnected()) {
                        resendSeenPackets(pendingPackets);
                    } else {
                        AppLogger.logVerbose(MessageRetryManager.getTag(),
                                "have " + pendingPackets.size() + " packet to retry but not connect to server");
                    }
                }

            }
            // Cleared even when the map was empty, so the age check applies again from the next
            // run on.
            retryOnConnect = false;
        }
    }

}
