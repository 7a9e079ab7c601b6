package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * The chat (XMPP) port of the stand-in, on plain JDK sockets, sharing the {@link Store} with the
 * HTTP front. It serves what the app's connection (response.PresenceManager, over Smack) uses:
 * <ul>
 * <li>client streams without TLS; SASL PLAIN with the user's number and token (users.json);</li>
 * <li>resource binding; XMPP ping;</li>
 * <li>account registration before sign-in ({@code jabber:iq:register}: username = number,
 * password = the code that GEN_OTP_INTERNATIONAL made for that number; key "changenumber" moves
 * the account of the old number and token given as value/param to the new number); a wrong code
 * is answered not-authorized; the answer carries the account's token;</li>
 * <li>routing of messages (chat: to the user's sessions, kept in data "chat" offline until the
 * user comes online; groupchat: to the members of the group of data "chat" groups, or to a
 * room's address: to the others present in the room), and of
 * receipts, which travel as messages;</li>
 * <li>presence: an available or unavailable presence goes to every other connected user, and a
 * new session is told who is online; directed presence is routed; a presence to an official
 * account's room (roomId@room.reeng) joins its chat, or leaves it when unavailable (data "rooms"
 * present);</li>
 * <li>the app's own IQs: {@code reeng:iq:group} (create, rename, invite, kick, leave, admin, member of a group,
 * each member told with a groupchat notification), {@code reeng:iq:gcm} (push token kept on the
 * user); IQs to another user's address are routed; others get service-unavailable.</li>
 * <li>a group's polls (made and voted on through ExtrasArea) told to the other members as groupchat
 * messages (subtype poll_create / poll_action, target the poll's id).</li>
 * </ul>
 */
public final class ChatServer {

    /** The chat domain: user addresses are number@reeng, groups id@muc.reeng. */
    static final String DOMAIN = "reeng";
    static final String GROUP_DOMAIN = "muc." + DOMAIN;
    static final String ROOM_DOMAIN = "room." + DOMAIN;

    private final Store store;
    private final ServerSocket socket;
    private final Map<String, List<Session>> online = new ConcurrentHashMap<>();
    private final Random random = new Random();

    ChatServer(Store store) throws IOException {
        this.store = store;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stub-chat");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    /** Closes every session (as when the server restarts): their clients see the connection drop. */
    public void dropAll() {
        for (List<Session> list : online.values()) {
            for (Session session : list) {
                session.close();
            }
        }
        online.clear();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(new Session(client)::run, "stub-chat-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String key(String number) {
        return Store.localNumber(number);
    }

    private static String bare(String jid) {
        if (jid == null) return "";
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static String local(String jid) {
        String bare = bare(jid);
        int at = bare.indexOf('@');
        return at < 0 ? "" : bare.substring(0, at);
    }

    private static String domainOf(String jid) {
        String bare = bare(jid);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(at + 1);
    }

    static String esc(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private void log(String line) {
        if (Boolean.getBoolean("stubserver.log")) {
            System.out.println("stand-in chat: " + line);
        }
    }

    // ---- the store's chat data

    private JsonArray groups() {
        return store.list("chat", "groups");
    }

    /** The group with this id, or null. */
    JsonObject group(String id) {
        return Store.find(groups(), "id", id);
    }

    private static List<String> members(JsonObject group) {
        List<String> out = new ArrayList<>();
        for (JsonElement member : group.getAsJsonArray("members")) {
            out.add(member.getAsString());
        }
        return out;
    }

    private static boolean isIn(JsonArray numbers, String number) {
        for (JsonElement item : numbers) {
            if (key(item.getAsString()).equals(key(number))) return true;
        }
        return false;
    }

    private static boolean isMember(JsonObject group, String number) {
        for (String member : members(group)) {
            if (key(member).equals(key(number))) return true;
        }
        return false;
    }

    /**
     * Hands the stanza to every session of the number, or keeps it until the number comes online;
     * while stanzas kept for the number wait, it waits behind them, so they arrive in order.
     */
    private void deliver(String number, String xml) {
        synchronized (store) {
            List<Session> sessions = online.get(key(number));
            boolean waiting = false;
            for (JsonElement item : store.list("chat", "offline")) {
                waiting |= key(item.getAsJsonObject().get("to").getAsString()).equals(key(number));
            }
            if (sessions == null || sessions.isEmpty() || waiting) {
                JsonObject item = new JsonObject();
                item.addProperty("to", number);
                item.addProperty("xml", xml);
                store.list("chat", "offline").add(item);
                return;
            }
            for (Session session : sessions) {
                session.send(xml);
            }
        }
    }

    private void deliverOffline(Session session) {
        List<String> waiting = new ArrayList<>();
        synchronized (store) {
            JsonArray offline = store.list("chat", "offline");
            for (int i = offline.size() - 1; i >= 0; i--) {
                JsonObject item = offline.get(i).getAsJsonObject();
                if (key(item.get("to").getAsString()).equals(key(session.number))) {
                    waiting.add(0, item.get("xml").getAsString());
                    offline.remove(i);
                }
            }
            for (String xml : waiting) {
                session.send(xml);
            }
        }
    }

    private void broadcastPresence(Session from, String xml) {
        for (Map.Entry<String, List<Session>> entry : online.entrySet()) {
            if (entry.getKey().equals(key(from.number))) continue;
            for (Session session : entry.getValue()) {
                session.send(xml);
            }
        }
    }

    /** The number joins (or leaves) the chat of the official account's room. */
    private void room(String roomId, String number, boolean join) {
        synchronized (store) {
            if (Store.find(store.list("rooms", "officials"), "serviceId", roomId) == null) return;
            JsonObject file = store.file("rooms");
            if (!file.has("present")) file.add("present", new JsonObject());
            JsonObject present = file.getAsJsonObject("present");
            if (!present.has(roomId)) present.add(roomId, new JsonArray());
            JsonArray numbers = present.getAsJsonArray(roomId);
            numbers.remove(new com.google.gson.JsonPrimitive(number));
            if (join) numbers.add(number);
        }
    }

    /** A copy of the numbers present in the room's chat, or null when nobody joined it. */
    private JsonArray roomPresent(String roomId) {
        synchronized (store) {
            JsonObject present = store.file("rooms").getAsJsonObject("present");
            return present == null || !present.has(roomId) ? null : present.getAsJsonArray(roomId).deepCopy();
        }
    }

    // ---- registration and groups

    /** The user's token after a registration with the right code; null for a wrong code. */
    private JsonObject register(String number, String code, String region, String key, String oldNumber, String oldToken) {
        synchronized (store) {
            JsonObject otp = Store.find(store.list("chat", "otps"), "key", key(number));
            if (otp == null || code == null || !code.trim().equals(otp.get("code").getAsString())) {
                return null;
            }
            store.list("chat", "otps").remove(otp);
            JsonObject user = store.user(number);
            if ("changenumber".equals(key)) {
                JsonObject old = store.user(oldNumber);
                if (old == null || user != null || !Store.text(old.get("token")).equals(oldToken)) {
                    return null;
                }
                old.addProperty("msisdn", number);
                return old;
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("msisdn", number);
                user.addProperty("name", "");
                user.addProperty("token", "tok-" + Long.toHexString(store.nextId()) + Integer.toHexString(random.nextInt(0xfffff)));
                user.addProperty("gender", 0);
                user.addProperty("birthday", "");
                user.addProperty("status", "");
                user.addProperty("avatar", "");
                user.addProperty("region", region == null ? "" : region);
                store.list("users", "users").add(user);
            }
            return user;
        }
    }

    private String notification(JsonObject group, String by, String action, String text) {
        return "<message type=\"groupchat\" from=\"" + esc(group.get("id").getAsString() + "@" + GROUP_DOMAIN + "/" + by)
                + "\" id=\"n" + store.nextId() + "\"><body>" + esc(text) + "</body><data xmlns=\"reeng:message\""
                + " subtype=\"notification\" action=\"" + esc(action) + "\" name=\"" + esc(Store.text(group.get("name"))) + "\">"
                + memberXml(group) + "</data></message>";
    }

    /**
     * A message of the app's protocol from a member to the group's other members: a poll of the
     * group (subtype poll_create / poll_action, target the poll's id, read as ChatMessage.pollId).
     */
    void toGroup(String groupId, String by, String subType, String target, String body) {
        JsonObject group = group(groupId);
        if (group == null) return;
        String xml = "<message type=\"groupchat\" from=\"" + esc(groupId + "@" + GROUP_DOMAIN + "/" + by) + "\" id=\"p"
                + store.nextId() + "\"><body>" + esc(body) + "</body><data xmlns=\"reeng:message\" subtype=\""
                + esc(subType) + "\" target=\"" + esc(target) + "\"/></message>";
        for (String member : members(group)) {
            if (!key(member).equals(key(by))) deliver(member, xml);
        }
    }

    private static String memberXml(JsonObject group) {
        StringBuilder xml = new StringBuilder();
        for (String member : members(group)) {
            xml.append("<member>").append(esc(member)).append("</member>");
        }
        return xml.toString();
    }

    /** A reeng:iq:group request; the answer's inner XML, or null when refused. */
    private String groupRequest(Session session, Element query) {
        String action = query.getAttribute("action");
        String me = session.number;
        List<String> named = new ArrayList<>();
        NodeList list = query.getElementsByTagName("member");
        for (int i = 0; i < list.getLength(); i++) {
            named.add(list.item(i).getTextContent().trim());
        }
        String name = text(query, "name");
        JsonObject group;
        String notice;
        // the members before and after the change are told (a removed member learns of it)
        java.util.Set<String> told = new java.util.LinkedHashSet<>();
        synchronized (store) {
            if ("create".equals(action)) {
                group = new JsonObject();
                group.addProperty("id", "g" + store.nextId());
                group.addProperty("name", name == null ? "" : name);
                JsonArray members = new JsonArray();
                members.add(me);
                for (String member : named) {
                    if (!key(member).equals(key(me))) members.add(member);
                }
                group.add("members", members);
                JsonArray admins = new JsonArray();
                admins.add(me);
                group.add("admins", admins);
                group.addProperty("created", System.currentTimeMillis());
                groups().add(group);
                notice = me + " created the group";
            } else {
                group = group(query.getAttribute("id"));
                if (group == null || !isMember(group, me)) {
                    return null;
                }
                told.addAll(members(group));
                JsonArray members = group.getAsJsonArray("members");
                switch (action) {
                    case "rename":
                        group.addProperty("name", name == null ? "" : name);
                        notice = me + " renamed the group to " + name;
                        break;
                    case "invite":
                        for (String member : named) {
                            if (!isMember(group, member)) members.add(member);
                        }
                        notice = me + " added " + String.join(", ", named);
                        break;
                    case "kick":
                    case "leave":
                        List<String> gone = "leave".equals(action) ? List.of(me) : named;
                        for (int i = members.size() - 1; i >= 0; i--) {
                            for (String member : gone) {
                                if (key(members.get(i).getAsString()).equals(key(member))) members.remove(i);
                            }
                        }
                        notice = "leave".equals(action) ? me + " left the group" : me + " removed " + String.join(", ", named);
                        break;
                    case "admin":
                    case "member":
                        JsonArray admins = group.getAsJsonArray("admins");
                        if (!isIn(admins, me)) {
                            return null;
                        }
                        for (String member : named) {
                            for (int i = admins.size() - 1; i >= 0; i--) {
                                if (key(admins.get(i).getAsString()).equals(key(member))) admins.remove(i);
                            }
                            if ("admin".equals(action) && isMember(group, member)) admins.add(member);
                        }
                        notice = me + ("admin".equals(action) ? " made admin " : " made member ") + String.join(", ", named);
                        break;
                    default:
                        return null;
                }
            }
        }
        String message = notification(group, me, action, notice);
        told.addAll(members(group));
        for (String member : told) {
            if (!key(member).equals(key(me))) deliver(member, message);
        }
        return "<query xmlns=\"reeng:iq:group\" action=\"" + esc(action) + "\" id=\"" + esc(group.get("id").getAsString())
                + "\"><id>" + esc(group.get("id").getAsString()) + "</id><name>" + esc(Store.text(group.get("name"))) + "</name>"
                + memberXml(group) + "</query>";
    }

    /**
     * A call's set-up (CallBusiness.sendInitCallIq): the two parties as the server knows them,
     * 404 for a callee that is no user, and the ICE servers of the call (the stand-in's own, the
     * media stand-in opens no connection).
     */
    private String initCall(String me, Element query) {
        String callee = text(query, "callee");
        JsonObject user = store.user(callee);
        JsonObject caller = store.user(me);
        StringBuilder xml = new StringBuilder("<query xmlns=\"" + esc(query.getAttribute("xmlns")) + "\">");
        String session = text(query, "callSession");
        xml.append("<callSession>").append(esc(session == null ? "" : session)).append("</callSession>");
        xml.append("<statusCode>").append(user == null ? "404" : "200").append("</statusCode>");
        if (user != null) {
            xml.append("<caller>").append(esc(me)).append("</caller>");
            xml.append("<callee>").append(esc(Store.text(user.get("msisdn")))).append("</callee>");
            xml.append("<callerName>").append(esc(caller == null ? "" : Store.text(caller.get("name")))).append("</callerName>");
            xml.append("<calleeName>").append(esc(Store.text(user.get("name")))).append("</calleeName>");
            xml.append("<iceServer uri=\"turn:127.0.0.1:3478\" username=\"").append(esc(me))
                    .append("\" password=\"").append(esc(Long.toHexString(store.nextId()))).append("\"/>");
        }
        return xml.append("</query>").toString();
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    private static Element child(Element parent, String tag) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (tag == null || tag.equals(((Element) node).getTagName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String serialize(Element element) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        return document.getDocumentElement();
    }

    /** One client connection: its stream, its signed-in user and bound address. */
    private final class Session {
        private final Socket client;
        private OutputStream out;
        private String number;
        private String jid;
        private boolean available;

        Session(Socket client) {
            this.client = client;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        void run() {
            try {
                out = client.getOutputStream();
                StanzaReader reader = new StanzaReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String stanza;
                while ((stanza = reader.next()) != null) {
                    if (stanza.equals(StanzaReader.OPEN)) {
                        openStream();
                    } else if (stanza.equals(StanzaReader.CLOSE)) {
                        send("</stream:stream>");
                        break;
                    } else {
                        log((number == null ? "?" : number) + " -> " + stanza);
                        handle(parse(stanza));
                    }
                }
            } catch (Exception e) {
                log("session ended: " + e);
            } finally {
                leave();
                close();
            }
        }

        private void leave() {
            if (jid == null) return;
            List<Session> sessions = online.get(key(number));
            if (sessions != null) {
                sessions.remove(this);
            }
            if (available) {
                broadcastPresence(this, "<presence type=\"unavailable\" from=\"" + esc(jid) + "\"/>");
            }
        }

        private void openStream() {
            send("<?xml version='1.0'?><stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\""
                    + " from=\"" + DOMAIN + "\" id=\"s" + store.nextId() + "\" version=\"1.0\" xml:lang=\"en\">");
            if (number == null) {
                send("<stream:features><mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><mechanism>PLAIN</mechanism></mechanisms>"
                        + "<register xmlns=\"http://jabber.org/features/iq-register\"/></stream:features>");
            } else {
                send("<stream:features><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/></stream:features>");
            }
        }

        private void handle(Element stanza) throws Exception {
            switch (stanza.getTagName()) {
                case "auth":
                    auth(stanza);
                    break;
                case "iq":
                    iq(stanza);
                    break;
                case "message":
                    if (jid != null) message(stanza);
                    break;
                case "presence":
                    if (jid != null) presence(stanza);
                    break;
                default:
                    break;
            }
        }

        private void auth(Element auth) {
            String[] parts = new String(Base64.getDecoder().decode(auth.getTextContent().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
            JsonObject user = parts.length == 3 ? store.user(parts[1]) : null;
            if (user != null && !parts[2].isEmpty() && parts[2].equals(Store.text(user.get("token")))) {
                number = Store.text(user.get("msisdn"));
                send("<success xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>");
            } else {
                send("<failure xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><not-authorized/></failure>");
            }
        }

        private void result(Element iq, String inner) {
            send("<iq type=\"result\" id=\"" + esc(iq.getAttribute("id")) + "\""
                    + (jid == null ? "" : " to=\"" + esc(jid) + "\"")
                    + (inner == null ? "/>" : ">" + inner + "</iq>"));
        }

        private void error(Element iq, String type, String condition) {
            Element query = child(iq, null);
            send("<iq type=\"error\" id=\"" + esc(iq.getAttribute("id")) + "\"" + (jid == null ? "" : " to=\"" + esc(jid) + "\"") + ">"
                    + (query == null ? "" : serialize(query))
                    + "<error type=\"" + type + "\"><" + condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
        }

        private void iq(Element iq) {
            String type = iq.getAttribute("type");
            if ("result".equals(type) || "error".equals(type)) {
                if (jid != null && iq.hasAttribute("to") && domainOf(iq.getAttribute("to")).equals(DOMAIN)
                        && !local(iq.getAttribute("to")).isEmpty()) {
                    route(iq, local(iq.getAttribute("to")));
                }
                return;
            }
            Element query = child(iq, null);
            String ns = query == null ? "" : query.getAttribute("xmlns");
            String to = iq.getAttribute("to");
            if (jid != null && !local(to).isEmpty() && domainOf(to).equals(DOMAIN)) {
                route(iq, local(to));
                return;
            }
            switch (ns) {
                case "jabber:iq:register":
                    registerIq(iq, query);
                    return;
                case "urn:ietf:params:xml:ns:xmpp-bind":
                    bind(iq, query);
                    return;
                case "urn:xmpp:ping":
                    result(iq, null);
                    return;
                default:
                    break;
            }
            if (jid == null) {
                error(iq, "auth", "not-authorized");
            } else if ("reeng:iq:group".equals(ns)) {
                String answer = groupRequest(this, query);
                if (answer == null) {
                    error(iq, "cancel", "not-allowed");
                } else {
                    result(iq, answer);
                }
            } else if (ns.startsWith("mocha:iq:initcall")) {
                result(iq, initCall(number, query));
            } else if ("reeng:iq:gcm".equals(ns)) {
                synchronized (store) {
                    JsonObject user = store.user(number);
                    if (user != null) user.addProperty("push_token", text(query, "regId"));
                }
                result(iq, null);
            } else {
                error(iq, "cancel", "service-unavailable");
            }
        }

        private void registerIq(Element iq, Element query) {
            if (!"set".equals(iq.getAttribute("type"))) {
                result(iq, "<query xmlns=\"jabber:iq:register\"><username/><password/><region/><key/><value/><param/></query>");
                return;
            }
            String username = text(query, "username");
            JsonObject user = register(username, text(query, "password"), text(query, "region"), text(query, "key"),
                    text(query, "value"), text(query, "param"));
            if (user == null) {
                error(iq, "auth", "not-authorized");
                return;
            }
            result(iq, "<query xmlns=\"jabber:iq:register\"><username>" + esc(Store.text(user.get("msisdn")))
                    + "</username><token>" + esc(Store.text(user.get("token"))) + "</token><name>"
                    + esc(Store.text(user.get("name"))) + "</name></query>");
        }

        private void bind(Element iq, Element query) {
            if (number == null) {
                error(iq, "auth", "not-authorized");
                return;
            }
            String resource = text(query, "resource");
            jid = number + "@" + DOMAIN + "/" + (resource == null || resource.isEmpty() ? "r" + store.nextId() : resource.trim());
            online.computeIfAbsent(key(number), k -> new CopyOnWriteArrayList<>()).add(this);
            result(iq, "<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>" + esc(jid) + "</jid></bind>");
        }

        /** Hands a stanza on to the sessions of a user, stamped with this session's address. */
        private void route(Element stanza, String toNumber) {
            stanza.setAttribute("from", jid);
            deliver(toNumber, serialize(stanza));
        }

        private void message(Element message) {
            String to = message.getAttribute("to");
            if (!message.hasAttribute("id")) message.setAttribute("id", "m" + store.nextId());
            if (GROUP_DOMAIN.equals(domainOf(to))) {
                JsonObject group = group(local(to));
                if (group == null || !isMember(group, number)) {
                    send("<message type=\"error\" from=\"" + esc(to) + "\" id=\"" + esc(message.getAttribute("id"))
                            + "\"><error type=\"cancel\"><not-acceptable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></message>");
                    return;
                }
                message.setAttribute("from", bare(to) + "/" + number);
                String xml = serialize(message);
                for (String member : members(group)) {
                    if (!key(member).equals(key(number))) deliver(member, xml);
                }
            } else if (ROOM_DOMAIN.equals(domainOf(to))) {
                JsonArray present = roomPresent(local(to));
                if (present == null || !isIn(present, number)) {
                    send("<message type=\"error\" from=\"" + esc(to) + "\" id=\"" + esc(message.getAttribute("id"))
                            + "\"><error type=\"cancel\"><not-acceptable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></message>");
                    return;
                }
                message.setAttribute("from", bare(to) + "/" + number);
                String xml = serialize(message);
                for (JsonElement member : present) {
                    if (!key(member.getAsString()).equals(key(number))) deliver(member.getAsString(), xml);
                }
            } else if (!local(to).isEmpty()) {
                route(message, local(to));
            }
        }

        private void presence(Element presence) {
            String to = presence.getAttribute("to");
            if (!to.isEmpty()) {
                if (!local(to).isEmpty() && DOMAIN.equals(domainOf(to))) route(presence, local(to));
                if (ROOM_DOMAIN.equals(domainOf(to))) room(local(to), number, !"unavailable".equals(presence.getAttribute("type")));
                return;
            }
            presence.setAttribute("from", jid);
            boolean first = !available;
            available = !"unavailable".equals(presence.getAttribute("type"));
            broadcastPresence(this, serialize(presence));
            if (first && available) {
                for (List<Session> sessions : online.values()) {
                    for (Session other : sessions) {
                        if (other != this && other.available && !key(other.number).equals(key(number))) {
                            send("<presence from=\"" + esc(other.jid) + "\"/>");
                        }
                    }
                }
                deliverOffline(this);
            }
        }
    }

    /**
     * Cuts the client's stream into its top-level elements: the stream's opening tag (OPEN), each
     * stanza as its own XML text, and the stream's end (CLOSE).
     */
    static final class StanzaReader {
        static final String OPEN = "<stream>";
        static final String CLOSE = "</stream>";
        private final Reader in;

        StanzaReader(Reader in) {
            this.in = in;
        }

        /** The next part of the stream; null at its end. */
        String next() throws IOException {
            StringBuilder stanza = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) stanza.append((char) c);
                    continue;
                }
                String tag = readTag();
                if (tag == null) return null;
                if (tag.startsWith("<?") || tag.startsWith("<!--")) continue;
                if (tag.startsWith("<stream:stream")) return OPEN;
                if (tag.startsWith("</stream:stream")) return CLOSE;
                stanza.append(tag);
                if (tag.startsWith("</")) {
                    depth--;
                } else if (!tag.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) return stanza.toString();
            }
            return null;
        }

        /** The rest of a tag whose '<' was read, quotes respected. */
        private String readTag() throws IOException {
            StringBuilder tag = new StringBuilder("<");
            char quote = 0;
            int c;
            while ((c = in.read()) != -1) {
                tag.append((char) c);
                if (quote != 0) {
                    if (c == quote) quote = 0;
                } else if (c == '"' || c == '\'') {
                    quote = (char) c;
                } else if (c == '>') {
                    if (tag.indexOf("<!--") == 0 && !tag.toString().endsWith("-->")) continue;
                    return tag.toString();
                }
            }
            return null;
        }
    }
}
