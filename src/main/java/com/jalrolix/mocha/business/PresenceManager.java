/*
 * Keeps presence subscriptions for threads of type 0 in a most-recent-first list capped at ten,
 * tracks a single active room subscription in currentUser, and switches a feeds flag on the
 * connection. One-minute countdown timers later stop feeds or drop the room subscription. A
 * partial wake lock is taken when a timer starts and released only once all three timer fields are
 * null. The constructor registers this object with response.PresenceManager, and onNoOp2 clears
 * both the list and currentUser without sending any unsubscribe.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import app.backend.OfficialRoomManager;
import app.callback2.ChatMediaListener;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.Logger;

import java.util.HashSet;
import java.util.LinkedList;


public class PresenceManager implements ChatMediaListener {
    private final String TAG = PresenceManager.class.getSimpleName();
    private static PresenceManager instance;
    private response.PresenceManager xmppManager;
    private ApplicationController app;

    /**
     * Most recently subscribed jid first; processSubscribe evicts and unsubscribes the last entry
     * once the list reaches ten.
     */
    private LinkedList<String> subscribeList;
    private HashSet<Integer> jids;
    private boolean connected = false;
    private boolean feedsActive = false;
    private boolean subscribeFlag = false;
    /**
     * Set when the connection timer starts and cleared by cancelConnectionTimer; together with a
     * non-null timer it keeps startConnectionTimer from starting a second one.
     */
    private boolean timerRunning = false;
    private CountDownTimer roomTimer;
    private CountDownTimer pendingTimer;
    private CountDownTimer connectionTimer;
    /**
     * Group id of the room whose subscription is active, or null when there is none.
     */
    private String currentUser;

    /**
     * A partial wake lock keeps the CPU running so the countdown timers can fire while the screen
     * is off.
     */
    private PowerManager.WakeLock wakeLock ;

    private void acquireWakeLock() {
        // The isHeld check keeps at most one acquire outstanding, so a single release frees the
        // lock.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The lock stays held while any timer field is set, so cancelling one timer while another
        // is pending keeps it.
        if (wakeLock != null && wakeLock.isHeld() && roomTimer==null&&pendingTimer==null&&connectionTimer==null) {
            wakeLock.release();
        }
    }

    public PresenceManager(ApplicationController applicationController) {
        app = applicationController;
        xmppManager = app.getXmppConnection();
        subscribeList = new LinkedList<>();
        jids=new HashSet<>();
        response.PresenceManager.register(this);
        // The wake lock is created here but only acquired when a timer starts.
        wakeLock = ((PowerManager)app.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "Countdown");

    }

    /** Registers a screen for the connection's presence events (kept by the connection manager). */
    public static void addListener(Object listener) {
        response.PresenceManager.addListener(listener);
    }

    public static void removeListener(Object listener) {
        response.PresenceManager.removeListener(listener);
    }

    public static synchronized PresenceManager getInstance(ApplicationController application) {
        if (instance == null) {
            instance = new PresenceManager(application);
        }
        return instance;
    }

    /**
     * Needs a non-empty jid and an authenticated connection; the jid is pushed to the front
     * without removing an earlier copy or applying the ten-entry cap.
     */
    public void forceSubscribe(String jid) {
        Logger.logVerbose(TAG, "forceSub:" + jid);
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        if (!xmppManager.isAuthenticated()) {
            return;
        }
        xmppManager.subscribe(jid, true);
        subscribeList.addFirst(jid);
    }

    @Override
    public void onNoOp2() {
        // Only local state is cleared; no unsubscribe is sent for the listed jids or the current
        // room.
        clearSubscribeList();
        clearCurrentUser();
    }

    @Override
    public void onDeleteThread() {

    }

    public void clearSubscribeList() {
        // Recreates the list if it is null, so later pushes can rely on it.
        if (subscribeList != null) {
            subscribeList.clear();
        } else {
            subscribeList = new LinkedList<>();
        }
    }

    public void clearCurrentUser() {
        currentUser = null;
    }


    /**
     * True for a known contact whose boolean flag check passes and whose fake last-seen is -1, or
     * for a non-contact group whose expire time is -1; -1 is the value resetSubscribeState writes.
     */
    private boolean shouldResubscribe(String jid) {
        ContactBusiness contactBusiness = app.getContactBusiness();
        Contact contact = contactBusiness.getContactByNumber(jid);
        if (contact != null) {
            return contact.isMocha()
                    && contact.getFakeLastSeen() == -1L;
        } else {
            ContactModel nonContact = contactBusiness.getNonContact(jid);
            if (nonContact != null) {
                return nonContact.isGroup()
                        && nonContact.getExpireTime() == -1L;
            }
        }
        return false;
    }

    /**
     * Writes -1 to the contact's fake last-seen, or else to the non-contact's expire time; unknown
     * jids are left alone.
     */
    private void resetSubscribeState(String jid) {
        ContactBusiness contactBusiness = app.getContactBusiness();
        Contact contact = contactBusiness.getContactByNumber(jid);
        if (contact != null) {
            contact.setFakeLastSeen(-1L);
        } else {
            ContactModel nonContact = contactBusiness.getNonContact(jid);
            if (nonContact != null) {
                nonContact.setExpireTime(-1L);
            }
        }
    }

    public void pushToSubscribeList(ChatThread thread) {
        Logger.logDebug(TAG, "begin pushToSubscribeList");
        if (thread == null)
            return;
        // Threads of other types and null threads are ignored.
        if (thread.getThreadType() == 0) {
            processSubscribe(thread);
        }
    }

    private void processSubscribe(ChatThread thread) {
        app.logNotificationError("processSubscribeSoloThread: " + thread.getDisplayName());

        // The display name is used as the jid.
        String jid = thread.getDisplayName();
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        if (!xmppManager.isAuthenticated()) {
            app.logNotificationError("!mXmppManager.isAuthenticated()");
            return;
        }
        // An existing jid is resubscribed only if shouldResubscribe allows it, then moved to the
        // front: [A,B,C] pushing C gives [C,A,B]. remove drops only the first occurrence;
        // removeFirst avoids the search when the jid is already at the front.
        if (subscribeList.contains(jid)) {
            if (shouldResubscribe(jid)) {
                Logger.logDebug(TAG, "checkAndReSubscribe");
                xmppManager.subscribe(jid, true);
            }
            //check vi tri
            if (!subscribeList.getFirst().equals(jid)) {
                Logger.logDebug(TAG, "remove list sub");
                subscribeList.remove(jid);
            } else {
                subscribeList.removeFirst();
            }

        } else {
            // With ten entries [A..J], pushing K resets and unsubscribes J, then resets and
            // subscribes K, giving [K,A..I].
            if (subscribeList.size() >= 10) {
                String last = subscribeList.getLast();
                resetSubscribeState(last);
                subscribeList.pollLast();
                xmppManager.subscribe(last, false);
            }
            Logger.logDebug(TAG, "send presence subcribe");
            resetSubscribeState(jid);
            xmppManager.subscribe(jid, true);
        }
        subscribeList.addFirst(jid);
        Logger.logDebug(TAG, "pushToSubscribeList: " + subscribeList);
    }

    public void updateSubscription(String number, boolean isSubscribe) {
        // Skipped without notice when the connection manager is null or the network is down.
        if (xmppManager != null && NetworkHelper.isNetworkAvailable(app)) {
            xmppManager.setSubscription(number, isSubscribe);
        }
    }

    public boolean isCurrentUser(String number) {
        return currentUser != null && currentUser.equals(number);
    }

    public boolean isFeedsActive() {
        return feedsActive;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onConnecting() {

    }

    public void enableFeeds() {
        // Cancels a pending connection timer first, so its scheduled stopFeeds cannot switch the
        // feeds off after this call.
        cancelConnectionTimer();
        if (isFeedsActive()) {
            return;
        }
        // The flag becomes true only if the request is actually sent, so a call made offline can
        // be retried later.
        if (xmppManager != null && NetworkHelper.isNetworkAvailable(app)) {
            feedsActive = true;
            xmppManager.setFeeds(feedsActive);
        }
    }

    public void stopFeeds() {
        // The flag always ends false, but a request is sent only when feeds were active and the
        // network is available.
        if (!isFeedsActive()) {
            feedsActive = false;
            return;
        }
        if (xmppManager != null && NetworkHelper.isNetworkAvailable(app)) {
            feedsActive = false;
            xmppManager.setFeeds(feedsActive);
        } else {
            feedsActive = false;
        }
    }

    public void onChatMessage(ChatThread thread, OfficialAccount channel, ItemListManager.ThreadLoadListener listener) {
        // Named groups switch the room subscription; otherwise a non-null channel is followed
        // through OfficialRoomManager, and with neither nothing happens.
        if (thread.isNamedGroup()) {
            switchCurrentUser(thread);
        } else if (channel != null) {
            OfficialRoomManager manager = OfficialRoomManager.getInstance(app);
            manager.followRoomChat(thread.getGroupId(), channel.getName(), channel.getAvatarUrl(), channel.getFollowStateCapped(), listener);
        }
    }

    public void clearSubscription(String groupId) {
        if (groupId != null) {
            // The unsubscribe uses the arguments -1, false, -1, the same ones used elsewhere in
            // this class.
            if (xmppManager != null && xmppManager.isAuthenticated()) {
                xmppManager.updateRoomSubscription(groupId, -1, false, -1);
            }
            // currentUser is cleared only when it is this group.
            if (groupId.equals(currentUser)) {
                currentUser = null;
            }
        }
    }

    public void startConnectionTimer() {
        // A timer already running makes this a no-op, so repeated calls do not push the deadline
        // back.
        if (connectionTimer != null && timerRunning) {
            return;
        }
        acquireWakeLock();
        // With the interval equal to the 60 s duration, onFinish runs after one minute and onTick
        // is not relied on.
        connectionTimer = new CountDownTimer(60000L, 60000L) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Logger.logDebug(TAG, "countDownUnSubConnectionFeeds finish: ");
                stopFeeds();
                // Nulls the timer field and resets timerRunning, which lets releaseWakeLock free
                // the lock if no other timer is set.
                cancelConnectionTimer();
            }

        };
        timerRunning = true;
        connectionTimer.start();
    }

    /**
     * Only thread type 3 starts the timer. A previous roomTimer is cancelled before being
     * replaced, so it does not fire its own onFinish.
     */
    public void startRoomTimer(ChatThread thread) {
        if (thread != null && thread.getThreadType() == 3) {
            if (roomTimer != null) {
                roomTimer.cancel();
            }
            acquireWakeLock();
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // onFinish drops the current room subscription; the wake lock stays held until
            // cancelRoomTimer nulls this field.
            roomTimer = new CountDownTimer(60000L, 60000L) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Unsubscribe room chat
                    Logger.logDebug(TAG, "countDownUnSubRoom finish: ");
                    clearRoomSubscription();
                    cancelRoomTimer();
                }

            }.start();
        }
    }

    public void switchCurrentUser(ChatThread thread) {
        // Cancels a pending room timer first so that it cannot unsubscribe the room being switched
        // to.
        cancelRoomTimer();
        if (currentUser != null) {
            // Same group: it returns with the existing subscription kept, but the room timer is
            // already cancelled.
            if (currentUser.equals(thread.getGroupId())) {
                return;
            }
            //unsub cu
            if (xmppManager != null && xmppManager.isAuthenticated()) {
                xmppManager.updateRoomSubscription(currentUser, -1, false, -1);
            }
            currentUser = null;
        }
        OfficialAccount item = app.getGroupBusiness().getItem(thread.getGroupId());
        //sub moi
        if (xmppManager != null && xmppManager.isAuthenticated()) {
            if (item != null) {
                xmppManager.updateRoomSubscription(thread.getGroupId(), item.getFollowStateCapped(),
                        true, thread.getThreadId());
            }
            currentUser = thread.getGroupId();
        }
        if (item != null) {
            // tang follow state qua neu unknow
            if (item.getFollowState() == 0) {
                item.setFollowState(1);
                app.getGroupBusiness().saveItem(item);

            }
        }

    }

    public void clearRoomSubscription() {
        // Does nothing when no room is active; otherwise it unsubscribes when authenticated and
        // always clears currentUser.
        if (currentUser != null) {
            if (xmppManager != null && xmppManager.isAuthenticated()) {
                xmppManager.updateRoomSubscription(currentUser, -1, false, -1);
            }
            currentUser = null;
        }
    }

    public void cancelConnectionTimer() {
        if (connectionTimer != null) {
            connectionTimer.cancel();
            connectionTimer = null;
        }
        // timerRunning is reset even when no timer existed.
        timerRunning = false;
        releaseWakeLock();
    }

    public void cancelRoomTimer() {
        // Cancelling before nulling stops a pending onFinish; releaseWakeLock then frees the lock
        // only if the other timers are also null.
        if (roomTimer != null) {
            roomTimer.cancel();
            roomTimer = null;
        }
        releaseWakeLock();
    }
}
