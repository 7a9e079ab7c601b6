package response;

import android.content.Context;

import org.jivesoftware.smack.XMPPException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import bonuspoint.IqPacket;

/**
 * STAND-IN for the app's connection to its messaging (XMPP) server, which is not part of this
 * build: no server address is configured and no transport is linked, so the connection stays
 * closed. It keeps what the code asks of it (the listeners, the presence subscriptions and feed
 * flag, the last activity time) and answers truthfully that it is neither connected nor signed
 * in; packets are not sent (send methods return null), and registering an account fails as
 * when the server cannot be reached. Code that checks isConnected() queues its messages for later, as it would
 * offline.
 */
public class PresenceManager {

    /** What the "token" property tells the server about the client. */
    public enum ContentMode {
        NORMAL(0), AFTER_UPDATE(1);

        public final int VALUE;

        ContentMode(int value) {
            VALUE = value;
        }
    }

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private static final Set<Object> listeners = new CopyOnWriteArraySet<>();
    private static volatile int state = STATE_DISCONNECTED;
    private static volatile long lastActivityTime = System.currentTimeMillis();

    private final Context context;
    private final Set<String> subscriptions = new CopyOnWriteArraySet<>();
    private boolean feedsActive;
    private boolean sendingEnabled = true;

    public PresenceManager(Context context) {
        this.context = context;
    }

    // ---- shared state

    public static void addListener(Object listener) {
        if (listener != null) listeners.add(listener);
    }

    public static void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public static void register(Object listener) {
        addListener(listener);
    }

    /** 1 when connected, 0 otherwise. */
    public static int getState() {
        return state;
    }

    /** When the connection was last used or tried. */
    public static long getLastActivityTime() {
        return lastActivityTime;
    }

    /** Forgets the connection, e.g. after the phone number changed. */
    public static void reset() {
        state = STATE_DISCONNECTED;
        lastActivityTime = System.currentTimeMillis();
    }

    public static void prepareConnection() {
        lastActivityTime = System.currentTimeMillis();
    }

    // ---- connection

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public boolean isAuthenticated() {
        return isConnected();
    }

    /** Signs in with the account's token; without a server the connection stays closed. */
    public void connectWithToken(Context context, String msisdn, String token, String secret, String deviceId) {
        prepareConnection();
    }

    public void startAuthentication(boolean isAfterUpdate) {
        prepareConnection();
    }

    public void registerAccount(Context context, String msisdn, String password, String regionCode,
                                String key, String value, String param) throws XMPPException {
        prepareConnection();
        throw new IllegalStateException("No messaging server in this build");
    }

    public void reconnect() {
        prepareConnection();
    }

    public void refresh() {
        prepareConnection();
    }

    public void checkConnection() {
        prepareConnection();
    }

    public void resetConnection() {
        reset();
    }

    public void disconnect() {
        state = STATE_DISCONNECTED;
    }

    public void manualDisconnect() {
        disconnect();
    }

    public void closeConnection() {
        disconnect();
    }

    public void sendLogout() {
        disconnect();
    }

    public void sendAvailableAfterPingSuccess() {
        prepareConnection();
    }

    public void setSendingEnabled(boolean sendingEnabled) {
        this.sendingEnabled = sendingEnabled;
    }

    public void updateProperty(String name, boolean isAfterUpdate, int contentMode) {
        prepareConnection();
    }

    // ---- presence

    public void subscribe(String jid, boolean subscribe) {
        setSubscription(jid, subscribe);
    }

    public void setSubscription(String number, boolean subscribe) {
        if (number == null) return;
        if (subscribe) subscriptions.add(number);
        else subscriptions.remove(number);
    }

    public void updateRoomSubscription(String roomId, int followState, boolean subscribe, int role) {
        setSubscription(roomId, subscribe);
    }

    public void setFeeds(boolean feedsActive) {
        this.feedsActive = feedsActive;
    }

    // ---- packets (not sent without a connection)

    public Object sendPacket(Object packet) {
        return sendPacket(packet, false);
    }

    /** The packet once sent; null when it could not be. */
    public Object sendPacket(Object packet, boolean waitForAck) {
        lastActivityTime = System.currentTimeMillis();
        return null;
    }

    /** The server's answer; null when there is none. */
    public IqPacket sendPacketAndWait(Object packet, boolean retry) {
        sendPacket(packet, true);
        return null;
    }

    public IqPacket sendPacketAndWaitResult(Object packet, boolean retry) {
        return sendPacketAndWait(packet, retry);
    }

    public IqPacket sendIqPacket(Object packet, boolean retry) {
        return sendPacketAndWait(packet, retry);
    }

    public void sendCallMessage(Object message, Object thread, boolean fromNotification, boolean isVideo, boolean fromPush) {
        sendPacket(message, true);
    }

    public void sendCallAcceptMessage(Object message, Object thread, boolean fromNotification, boolean isVideo,
                                      boolean fromPush) {
        sendPacket(message, true);
    }

    public void sendCallOutMessage(Object message, Object thread) {
        sendPacket(message, true);
    }

    public void sendDeliverReceipt(Object packet, int threadType, boolean isGroup, boolean isRoom) {
        sendPacket(packet, false);
    }
}
