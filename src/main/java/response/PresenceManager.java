/*
 * Owns one Smack XMPPTCPConnection at a time, plus static sign-in state that other code reads
 * through getState and the listeners. open builds a stream to the host and port taken from
 * WebHelper's message domain. connectWithToken and registerAccount then log in on it and pass it
 * to signedIn, which makes it the current connection, marks the state connected and asks
 * ThreadBusiness to send unsent messages. Incoming message stanzas are parsed on Smack's listener
 * thread and posted to the main thread, while presences go straight to ContactBusiness. The nested
 * AppIq turns the app's IQ packets into Smack IQs and turns replies back into IqRequest objects.
 */
package response;

import android.content.Context;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.util.Logger;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import bonuspoint.IncomingMessageEvent;
import app.message.CallMessage;
import bonuspoint.CallModel;
import bonuspoint.IqPacket;
import bonuspoint.IqRequest;
import bonuspoint.Presence;
import packet.MessageParser;

/**
 * The app's connection to its messaging (XMPP) server, over Smack: the server is the host:port of
 * WebHelper's pref_domain_message, the chat domain "reeng" (numbers as number@reeng). It registers
 * an account with the number and the code from the OTP request, signs in with the account's number
 * and token, sends the app's packets (its IQ classes and message stanzas) and hands the server's
 * answers back, and delivers what arrives: messages to ThreadBusiness's handlers by chat type,
 * presence to ContactBusiness, and connection changes to the registered listeners.
 */
public class PresenceManager {

    /** What the "token" property tells the server about the client. */
    public enum ContentMode {
        /**
         * Each mode carries the integer it stands for in VALUE.
         */
        NORMAL(0), AFTER_UPDATE(1);

        public final int VALUE;

        ContentMode(int value) {
            VALUE = value;
        }
    }

    /**
     * The only two values state takes. notifyState uses its own event codes (0 connecting, 1
     * connected, 2 disconnected), which differ from these.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    /** The chat domain of the server's addresses. */
    public static final String DOMAIN = "reeng";
    /** The domain of group addresses (groupId@muc.reeng). */
    public static final String GROUP_DOMAIN = "muc." + DOMAIN;
    /** The domain of official accounts' rooms (roomId@room.reeng). */
    public static final String ROOM_DOMAIN = "room." + DOMAIN;
    private static final String TAG = "PresenceManager";
    /**
     * 15 seconds, used both as the connect timeout (cast to int milliseconds) and as the wait for
     * IQ replies.
     */
    private static final long REPLY_TIMEOUT = 15000;

    /**
     * Static and copy-on-write: every PresenceManager shares the listeners, which can be added or
     * removed while tellListeners iterates on the main thread. A listener added twice is kept
     * once.
     */
    private static final Set<Object> listeners = new CopyOnWriteArraySet<>();
    /**
     * Static and volatile, because the connecting thread and Smack's listener threads write it
     * while any caller may read it.
     */
    private static volatile int state = STATE_DISCONNECTED;
    private static volatile long lastActivityTime = System.currentTimeMillis();

    private final Context context;
    /**
     * Numbers and room ids, added or removed by setSubscription. Subscribing twice keeps a single
     * entry.
     */
    private final Set<String> subscriptions = new CopyOnWriteArraySet<>();
    private boolean feedsActive;
    /**
     * While false, sendPacket returns null without sending anything.
     */
    private volatile boolean sendingEnabled = true;
    /**
     * Set only by signedIn after a successful login and cleared by closeConnection. Methods copy
     * it to a local first, so a close on another thread cannot null it between the check and the
     * use.
     */
    private volatile XMPPTCPConnection connection;

    public PresenceManager(Context context) {
        this.context = context;
    }

    // ---- shared state

    public static void addListener(Object listener) {
        // Null listeners are ignored.
        if (listener != null) listeners.add(listener);
    }

    public static void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public static void register(Object listener) {
        addListener(listener);
    }

    /** 1 when signed in, 0 otherwise. */
    public static int getState() {
        return state;
    }

    /** When the connection was last used or tried. */
    public static long getLastActivityTime() {
        return lastActivityTime;
    }

    /** Forgets the connection state, e.g. after the phone number changed. */
    public static void reset() {
        // Only the static flags change; an open connection is neither closed nor cleared here.
        state = STATE_DISCONNECTED;
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Only stamps the activity time; nothing is opened.
     */
    public static void prepareConnection() {
        lastActivityTime = System.currentTimeMillis();
    }

    private static void notifyState(int event) {
        // Posted to the main looper, so listeners run on the UI thread even when the event starts
        // on a Smack or reconnect thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> tellListeners(event));
    }

    private static void tellListeners(int event) {
        for (Object listener : listeners) {
            if (listener instanceof app.callback2.ChatMediaListener) {
                app.callback2.ChatMediaListener l = (app.callback2.ChatMediaListener) listener;
                // 0 means connecting, 1 connected, and any other value disconnected. A connect
                // calls onXMPPConnected and then onXMPPReady. Listeners that are not
                // ChatMediaListener are skipped.
                if (event == 0) l.onXMPPConnecting();
                else if (event == 1) {
                    l.onXMPPConnected();
                    l.onXMPPReady();
                } else l.onXMPPDisconnected();
            }
        }
    }

    private ApplicationController app() {
        // The application must be an ApplicationController; otherwise this cast throws
        // ClassCastException.
        return (ApplicationController) context.getApplicationContext();
    }

    // ---- connection

    public boolean isConnected() {
        XMPPTCPConnection c = connection;
        // Needs both an open socket and a finished login, which is why isAuthenticated returns the
        // same answer.
        return c != null && c.isConnected() && c.isAuthenticated();
    }

    public boolean isAuthenticated() {
        return isConnected();
    }

    /** A new stream to the server of pref_domain_message, not signed in yet. */
    private XMPPTCPConnection open() throws Exception {
        String domain = WebHelper.getInstance(app()).getDomainMessage();
        // Splits at the last colon: "h:5223" gives host "h" and port 5223, and a value without a
        // colon uses port 5222. A port that is not a number throws NumberFormatException, which
        // both callers catch.
        int colon = domain.lastIndexOf(':');
        String host = colon < 0 ? domain : domain.substring(0, colon);
        int port = colon < 0 ? 5222 : Integer.parseInt(domain.substring(colon + 1).trim());
        // Built again on every call, so a changed message domain takes effect at the next sign-in.
        // Smack sends the initial available presence itself after login.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName(host))
                .setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setConnectTimeout((int) REPLY_TIMEOUT)
                .setSendPresence(true)
                .build();
        XMPPTCPConnection c = new XMPPTCPConnection(config);
        // The default wait for collectors that do not pass their own timeout.
        c.setReplyTimeout(REPLY_TIMEOUT);
        // in the order they arrive
        c.addSyncStanzaListener(this::onMessage, StanzaTypeFilter.MESSAGE);
        // Presence stanzas, like messages, are handled synchronously on Smack's listener thread,
        // one at a time.
        c.addSyncStanzaListener(this::onPresence, StanzaTypeFilter.PRESENCE);
        // A clean close and a close on error both go to onClosed with this stream, which ignores
        // streams that are no longer current.
        c.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                onClosed(c);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Logger.logWarningWithThrowable(TAG, "connection lost", e);
                onClosed(c);
            }
        });
        // Listeners hear "connecting" before the blocking connect. If connect throws,
        // connectWithToken sends the disconnected event afterwards.
        notifyState(0);
        // Blocks until the TCP stream is up or the timeout passes; it does not log in.
        c.connect();
        return c;
    }

    private void onClosed(XMPPConnection c) {
        // Only the current connection counts. closeConnection clears the field before
        // disconnecting, so a deliberate close sends no disconnected event, while a lost stream
        // does.
        if (c == connection) {
            state = STATE_DISCONNECTED;
            notifyState(2);
        }
    }

    private void signedIn(XMPPTCPConnection c) {
        // A stream becomes current only after login succeeds, so isConnected never sees one that
        // is open but not signed in.
        connection = c;
        state = STATE_CONNECTED;
        lastActivityTime = System.currentTimeMillis();
        notifyState(1);
        ThreadBusiness threads = app().getMessageBusiness();
        // Unsent messages go out right after the state turns connected, on the thread that signed
        // in.
        if (threads != null) threads.sendUnsentMessages();
    }

    private static Resourcepart resource(String deviceId) {
        try {
            // The resource is "android", or "android-" plus the device id with every character
            // other than letters, digits, dot, underscore and dash removed: "ab:12 3" becomes
            // "android-ab123". If Smack still rejects it, the empty resource is used.
            return Resourcepart.from(TextUtils.isEmpty(deviceId) ? "android" : "android-" + deviceId.replaceAll("[^A-Za-z0-9._-]", ""));
        } catch (Exception e) {
            return Resourcepart.EMPTY;
        }
    }

    /** Signs in with the account's number and token; on failure the connection stays closed. */
    public synchronized void connectWithToken(Context context, String msisdn, String token, String secret, String deviceId) {
        prepareConnection();
        // Returns when already signed in or when the number or token is missing. The method is
        // synchronized, so two calls to it cannot open two streams at the same time.
        if (isConnected() || TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(token)) {
            return;
        }
        // Any stale stream is closed first, so the new one will be the only current connection.
        closeConnection();
        XMPPTCPConnection c = null;
        try {
            c = open();
            c.login(msisdn, token, resource(deviceId));
            signedIn(c);
        } catch (Exception e) {
            Logger.logWarningWithThrowable(TAG, "connectWithToken", e);
            // A stream that connected but failed to log in was never stored in connection, so
            // onClosed ignores it and the disconnected event is sent here instead.
            if (c != null) c.disconnect();
            state = STATE_DISCONNECTED;
            notifyState(2);
        }
    }

    /** Signs in again with the stored account. */
    public void startAuthentication(boolean isAfterUpdate) {
        // Without a valid stored account, nothing happens.
        AccountBusiness account = app().getAccountBusiness();
        if (account != null && account.isValidAccount()) {
            connectWithToken(context, account.getMsisdn(), account.getToken(), account.getSecret(),
                    account.getDeviceInfo().getDeviceId());
        }
    }

    /**
     * Registers the number with the code that the OTP request sent it (key "code"; key
     * "changenumber" moves the account of value/param, the old number and token, to this number),
     * stores the account the server answers with (number and token) and signs in with it.
     * A code the server refuses throws its XMPPException; a server that cannot be reached throws
     * IllegalStateException.
     */
    public void registerAccount(Context context, String msisdn, String password, String regionCode,
                                String key, String value, String param) throws XMPPException {
        prepareConnection();
        closeConnection();
        XMPPTCPConnection c;
        try {
            c = open();
        } catch (Exception e) {
            throw new IllegalStateException("cannot reach the messaging server", e);
        }
        try {
            // Built as the app's IqRequest and converted by AppIq; optional parameters that are
            // null are left out.
            IqRequest request = new IqRequest("jabber:iq:register");
            request.setType(IqPacket.IqResultType.SET);
            request.addParam("username", msisdn);
            request.addParam("password", password);
            if (regionCode != null) request.addParam("region", regionCode);
            if (key != null) request.addParam("key", key);
            if (value != null) request.addParam("value", value);
            if (param != null) request.addParam("param", param);
            // not signed in yet: the answer is told by its id alone
            AppIq iq = AppIq.of(request);
            // nextResultOrThrow throws an XMPPException for an error reply, which is rethrown as
            // it is. A missing reply throws a SmackException, which the last catch turns into
            // IllegalStateException.
            IQ reply = c.createStanzaCollectorAndSend(new org.jivesoftware.smack.filter.StanzaIdFilter(iq.getStanzaId()), iq)
                    .nextResultOrThrow(REPLY_TIMEOUT);
            // Raw content of a reply Smack has no provider for. Any other reply type gives empty
            // text, so the number and token read from it are null.
            String content = reply instanceof UnparsedIQ ? ((UnparsedIQ) reply).getContent().toString() : "";
            String number = childText(content, "username");
            String token = childText(content, "token");
            AccountBusiness accounts = app().getAccountBusiness();
            // The current account is updated in place when there is one; otherwise a new one is
            // filled.
            UserInfo2 account = accounts.getCurrentAccount() == null ? new UserInfo2() : accounts.getCurrentAccount();
            // The username in the reply wins; an empty one falls back to the number that was sent.
            account.setPhoneNumber(TextUtils.isEmpty(number) ? msisdn : number);
            account.setToken(token);
            if (regionCode != null) account.setRegionCode(regionCode);
            String name = childText(content, "name");
            if (!TextUtils.isEmpty(name)) account.setName(name);
            account.setActive(true);
            accounts.updateAccount(account);
            accounts.setAnonymousLogin(false);
            // Logs in on the same stream that carried the registration, with the number just
            // stored.
            c.login(account.getPhoneNumber(), token, resource(accounts.getDeviceInfo().getDeviceId()));
            signedIn(c);
        } catch (XMPPException e) {
            // The stream was never current, so disconnecting it sends no disconnected event before
            // the rethrow.
            c.disconnect();
            throw e;
        } catch (Exception e) {
            c.disconnect();
            throw new IllegalStateException("registration failed", e);
        }
    }

    /** Signs in again, closing a connection that is open. */
    public void reconnect() {
        prepareConnection();
        // Runs on its own thread because opening and logging in can each block up to the timeout.
        // Each call starts a new thread, and connectWithToken's lock runs their sign-ins one after
        // another.
        new Thread(() -> {
            closeConnection();
            startAuthentication(false);
        }, "xmpp-reconnect").start();
    }

    /** The server's address changed: sign in there. */
    public void refresh() {
        reconnect();
    }

    /** Signs in again when the connection was lost. */
    public void checkConnection() {
        prepareConnection();
        // Only a missing or signed-out connection triggers a reconnect; a live one is kept.
        if (!isConnected()) {
            reconnect();
        }
    }

    public void resetConnection() {
        // Closes the stream, then clears the static state as well.
        closeConnection();
        reset();
    }

    public void disconnect() {
        closeConnection();
    }

    public void manualDisconnect() {
        closeConnection();
    }

    public void closeConnection() {
        // The field is cleared before the disconnect, so onClosed treats this stream as stale.
        // state drops to disconnected even when nothing was open.
        XMPPTCPConnection c = connection;
        connection = null;
        state = STATE_DISCONNECTED;
        if (c != null && c.isConnected()) {
            c.disconnect();
        }
    }

    public void sendLogout() {
        closeConnection();
    }

    public void sendAvailableAfterPingSuccess() {
        prepareConnection();
        // Goes through sendPacket, so it is dropped when not signed in or while sending is paused.
        sendPacket(org.jivesoftware.smack.packet.PresenceBuilder.buildPresence()
                .ofType(org.jivesoftware.smack.packet.Presence.Type.available).build(), false);
    }

    public void setSendingEnabled(boolean sendingEnabled) {
        this.sendingEnabled = sendingEnabled;
    }

    /** Tells the server the client's property (e.g. the token after an update) with the content mode. */
    public void updateProperty(String name, boolean isAfterUpdate, int contentMode) {
        prepareConnection();
        // The name and content mode travel as parameters of one IQ, sent without waiting for an
        // answer.
        IqRequest request = new IqRequest("reeng:iq:property");
        request.setType(IqPacket.IqResultType.SET);
        request.addParam("name", name);
        request.addParam("contentMode", String.valueOf(contentMode));
        sendPacket(request, false);
    }

    // ---- presence

    public void subscribe(String jid, boolean subscribe) {
        setSubscription(jid, subscribe);
    }

    public void setSubscription(String number, boolean subscribe) {
        if (number == null) return;
        // A null number was already rejected, so the set never holds null.
        if (subscribe) subscriptions.add(number);
        else subscriptions.remove(number);
    }

    /** Joins the room's chat (a presence to roomId@room.reeng), or leaves it (unavailable). */
    public void updateRoomSubscription(String roomId, int followState, boolean subscribe, int role) {
        setSubscription(roomId, subscribe);
        try {
            sendPacket(org.jivesoftware.smack.packet.PresenceBuilder.buildPresence()
                    .to(JidCreate.from(roomId + "@" + ROOM_DOMAIN))
                    .ofType(subscribe ? org.jivesoftware.smack.packet.Presence.Type.available
                            : org.jivesoftware.smack.packet.Presence.Type.unavailable).build(), false);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "room presence", e);
        }
    }

    public void setFeeds(boolean feedsActive) {
        this.feedsActive = feedsActive;
    }

    private void onPresence(Stanza stanza) {
        org.jivesoftware.smack.packet.Presence in = (org.jivesoftware.smack.packet.Presence) stanza;
        // Presences whose sender has no local part, such as a bare server domain, are ignored.
        if (in.getFrom() == null || in.getFrom().getLocalpartOrNull() == null) return;
        Presence presence = new Presence();
        presence.setFrom(in.getFrom().toString());
        // Every type other than available, subscription requests included, is reported as
        // unavailable with the background action and the current time as last seen.
        boolean available = in.getType() == org.jivesoftware.smack.packet.Presence.Type.available;
        presence.setType(available ? Presence.Type.available : Presence.Type.unavailable);
        presence.setAction(available ? Presence.Action.available : Presence.Action.background);
        presence.setStatus(in.getStatus());
        if (!available) presence.setLastSeen(System.currentTimeMillis());
        try {
            // A runtime failure in the contact update is logged, so it does not reach Smack's
            // listener thread.
            app().getContactBusiness().updateContactPresence(presence);
        } catch (RuntimeException e) {
            Logger.logWarningWithThrowable(TAG, "presence", e);
        }
    }

    private void onMessage(Stanza stanza) {
        // Any incoming message counts as activity, even one that later fails to parse.
        lastActivityTime = System.currentTimeMillis();
        String xml = stanza.toXML().toString();
        // Call signalling is recognized from the raw XML, before any parsing.
        if (CallModel.isCallStanza(xml)) {
            // a call's signalling goes to the calls, not into the thread
            try {
                app().getFriendBusiness().onCallMessageReceived(CallModel.fromXml(xml), IncomingMessageEvent.ConversationType.chat);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "incoming call message", e);
            }
            return;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // With namespaces off, MessageParser sees xmlns as a plain attribute and names with
            // their prefixes.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(stanza.toXML().toString()));
            // Stops at the first start tag, the message element itself.
            while (parser.next() != XmlPullParser.START_TAG) {
                // to the message element
            }
            IncomingMessageEvent message = MessageParser.parseMessage(parser, null, null, null);
            message.setIncoming(true);
            // handed to the threads on the main thread, in arrival order, as the screens showing
            // their message lists read them there
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                try {
                    ApplicationController app = app();
                    ThreadBusiness threads = app.getMessageBusiness();
                    // Group chats and room chats go to the chat handler's own methods, official
                    // messages to ThreadBusiness directly, and any other non-null type is handled
                    // as a one-to-one chat. A message without a chat type is dropped.
                    if (message.getChatType() == IncomingMessageEvent.ChatType.groupchat) {
                        threads.getChatHandler().handleGroupChat(app, message);
                    } else if (message.getChatType() == IncomingMessageEvent.ChatType.offical) {
                        threads.handleIncomingMessage(app, message);
                    } else if (message.getChatType() == IncomingMessageEvent.ChatType.roomchat) {
                        threads.getChatHandler().handleRoomChat(app, message);
                    } else if (message.getChatType() != null) {
                        threads.getChatHandler().handleChat(app, message);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "incoming message", e);
                }
            });
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "incoming message", e);
        }
    }

    // ---- packets

    public Object sendPacket(Object packet) {
        return sendPacket(packet, false);
    }

    /**
     * Sends one of the app's packets: its IQ classes, a message stanza as XML text, or a Smack
     * stanza. The packet once sent; null when it could not be (no connection, sending paused).
     */
    public Object sendPacket(Object packet, boolean waitForAck) {
        lastActivityTime = System.currentTimeMillis();
        XMPPTCPConnection c = connection;
        // Also returns null for a null packet. The activity time is stamped even when nothing is
        // sent.
        if (c == null || !c.isAuthenticated() || !sendingEnabled || packet == null) {
            return null;
        }
        try {
            if (packet instanceof IqPacket) {
                c.sendStanza(AppIq.of((IqPacket) packet));
            } else if (packet instanceof Stanza) {
                c.sendStanza((Stanza) packet);
            } else {
                // Any other object is taken as stanza XML text and parsed back into a Smack
                // stanza, such as the XML of a call message.
                c.sendStanza(PacketParserUtils.parseStanza(packet.toString()));
            }
            // Returns the packet as it was given, not the Smack stanza that was sent.
            return packet;
        } catch (Exception e) {
            Logger.logWarningWithThrowable(TAG, "sendPacket", e);
            return null;
        }
    }

    /** The server's answer to an IQ of the app; null when there is none in time. */
    public IqPacket sendPacketAndWait(Object packet, boolean retry) {
        lastActivityTime = System.currentTimeMillis();
        XMPPTCPConnection c = connection;
        // Only the app's IQ classes can be waited for. Anything else, or a connection that is not
        // signed in, gives null at once.
        if (!(packet instanceof IqPacket) || c == null || !c.isAuthenticated()) {
            return null;
        }
        try {
            org.jivesoftware.smack.StanzaCollector collector = c.createStanzaCollectorAndSend(AppIq.of((IqPacket) packet));
            IQ reply;
            try {
                // nextResult returns null at the timeout instead of throwing, and the finally
                // block always cancels the collector so it stops gathering stanzas.
                reply = collector.nextResult(REPLY_TIMEOUT);
            } finally {
                collector.cancel();
            }
            // An InitCallIq reply is rebuilt from its raw content and type, not through toApp's
            // flat parameters.
            if (reply != null && packet instanceof xmpp.InitCallIq) {
                // the call's set-up is read back in its own class (CallBusiness.sendInitCallIq)
                return xmpp.InitCallIq.fromResult(((xmpp.InitCallIq) packet).getNamespace(),
                        IqPacket.IqResultType.valueOf(reply.getType().name().toUpperCase(java.util.Locale.US)),
                        reply instanceof UnparsedIQ ? ((UnparsedIQ) reply).getContent().toString() : null);
            }
            // Every other reply is flattened into an IqRequest of simple values.
            return reply == null ? null : AppIq.toApp(reply);
        } catch (Exception e) {
            Logger.logWarningWithThrowable(TAG, "sendPacketAndWait", e);
            return null;
        }
    }

    public IqPacket sendPacketAndWaitResult(Object packet, boolean retry) {
        return sendPacketAndWait(packet, retry);
    }

    public IqPacket sendIqPacket(Object packet, boolean retry) {
        return sendPacketAndWait(packet, retry);
    }

    /** A call's signalling to the other party, as the message stanza of app.message.CallMessage. */
    public void sendCallMessage(Object message, Object thread, boolean fromNotification, boolean isVideo, boolean fromPush) {
        sendPacket(message instanceof CallMessage ? ((CallMessage) message).toXml(isVideo, fromNotification) : message, true);
    }

    public void sendCallAcceptMessage(Object message, Object thread, boolean fromNotification, boolean isVideo,
                                      boolean fromPush) {
        sendCallMessage(message, thread, fromNotification, isVideo, fromPush);
    }

    public void sendCallOutMessage(Object message, Object thread) {
        sendPacket(message, true);
    }

    public void sendDeliverReceipt(Object packet, int threadType, boolean isGroup, boolean isRoom) {
        sendPacket(packet, false);
    }

    /** The text of each element inside an IQ child's content, by element name. */
    private static java.util.Map<String, String> childValues(String content) {
        // Keeps insertion order. A name that appears twice keeps its last text in its first
        // position.
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The wrapper lets several sibling elements parse as one document. Depth 1 is <x>,
            // depth 2 the IQ's child, and depth 3 its elements: "<query><token>t</token></query>"
            // gives token "t". A parse error stops the scan and returns what was read so far.
            parser.setInput(new StringReader("<x>" + content + "</x>"));
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 3) {
                    String name = parser.getName();
                    values.put(name, parser.nextText());
                }
            }
        } catch (Exception e) {
            Logger.logWarningWithThrowable(TAG, "reply content", e);
        }
        return values;
    }

    private static String childText(String content, String name) {
        // Null when no element of that name is present.
        return childValues(content).get(name);
    }

    /** The account's own address, number@reeng. */
    public static String jidOf(String number) {
        // No check on number: a null number gives "null@reeng".
        return number + "@" + DOMAIN;
    }

    /**
     * One of the app's IQs as Smack sends it: the element, namespace and attributes of its child,
     * and the child's content as the app's class writes it.
     */
    static final class AppIq extends IQ {
        /**
         * The child's inner XML, written out as it is; empty means a self-closing child.
         */
        private final String content;
        private final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();

        private AppIq(String element, String namespace, String content) {
            super(element, namespace);
            this.content = content;
        }

        /**
         * Reads the packet's own XML to find its child element (depth 2, directly under the iq
         * element) with its xmlns and other attributes, then cuts the child's inner text out of
         * the same string.
         */
        static AppIq of(IqPacket packet) throws Exception {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(packet.toXML()));
            String element = null;
            String namespace = null;
            java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    element = parser.getName();
                    namespace = parser.getAttributeValue(null, "xmlns");
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if (!"xmlns".equals(parser.getAttributeName(i))) {
                            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    }
                    break;
                }
            }
            String xml = packet.toXML();
            // The inner content runs from just after the child's opening '>' to its last closing
            // tag: "<iq><query xmlns='n'><a>1</a></query></iq>" gives "<a>1</a>".
            int open = xml.indexOf('>', xml.indexOf("<" + element)) + 1;
            int close = xml.lastIndexOf("</" + element);
            // A self-closing child has '/' right before its '>'. Content is also empty when no
            // closing tag follows the opening one.
            boolean empty = xml.charAt(open - 2) == '/';
            // A packet without a child element becomes an empty query with no namespace.
            AppIq iq = new AppIq(element == null ? "query" : element, namespace == null ? "" : namespace,
                    empty || close < open ? "" : xml.substring(open, close));
            iq.attributes.putAll(attributes);
            // A packet without a type is sent as get, and its own packet id is kept so the reply
            // can be matched to it.
            iq.setType(IQ.Type.fromString(packet.getType() == null ? "get" : packet.getType().toString()));
            if (packet.getPacketId() != null) iq.setStanzaId(packet.getPacketId());
            if (packet.getTo() != null) iq.setTo(JidCreate.from(packet.getTo()));
            return iq;
        }

        /** A reply as the app reads it: its type and addresses, and the child's simple values. */
        static IqPacket toApp(IQ reply) {
            String namespace = reply.getChildElementNamespace();
            IqRequest out = new IqRequest(namespace == null ? "" : namespace);
            out.setPacketId(reply.getStanzaId());
            // Smack's lower-case type names, such as result and error, are upper-cased to match
            // the app's enum names.
            out.setType(IqPacket.IqResultType.valueOf(reply.getType().name().toUpperCase(java.util.Locale.US)));
            if (reply.getFrom() != null) out.setFrom(reply.getFrom().toString());
            if (reply.getTo() != null) out.setTo(reply.getTo().toString());
            if (reply instanceof UnparsedIQ) {
                // Only the simple text values of the reply's child become parameters; attributes
                // and deeper nesting are not carried over.
                for (java.util.Map.Entry<String, String> value : childValues(((UnparsedIQ) reply).getContent().toString()).entrySet()) {
                    out.addParam(value.getKey(), value.getValue());
                }
            }
            return out;
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            for (java.util.Map.Entry<String, String> attribute : attributes.entrySet()) {
                xml.attribute(attribute.getKey(), attribute.getValue());
            }
            // With empty content Smack writes a self-closing child; otherwise the content is
            // appended after the opening tag as raw XML.
            if (content.isEmpty()) {
                xml.setEmptyElement();
            } else {
                xml.rightAngleBracket();
                xml.append(content);
            }
            return xml;
        }
    }
}
