package com.halotel.superapp.chat;

import static org.junit.Assert.assertNotNull;

import android.Manifest;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** What only the chat tests need beside com.halotel.superapp.AppSteps: their permissions, the code sent, and a second phone. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** The phone's permissions that the sign-in asks for, as a user who allowed them. */
    public static void grantPermissions() {
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_NUMBERS);
    }

    /**
     * Signed in and at home on the Mobile tab, a message from the other phone opens its chat from
     * the conversation list; the chat screen, showing the message.
     */
    static android.app.Activity chatFrom(Phone other, String text) throws Exception {
        grantPermissions();
        android.app.Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.tab(home, 2);
        other.send("+255712000001", "b-1", text, "text");
        androidx.recyclerview.widget.RecyclerView threads = home.findViewById(com.halotel.superapp.R.id.message_list_recycleview);
        AppSteps.waitFor(() -> AppSteps.row(threads, other.number) != null);
        AppSteps.row(threads, other.number).performClick();
        android.app.Activity chat = AppSteps.follow(home);
        android.widget.ListView messages = chat.findViewById(com.halotel.superapp.R.id.person_chat_detail_content);
        AppSteps.waitFor(() -> AppSteps.listShows(messages, text));
        return chat;
    }

    /** The code that the stand-in sent to the number. */
    static String otp(String localNumber) {
        return Backend.server().store().list("chat", "otps").asList().stream()
                .filter(o -> o.getAsJsonObject().get("key").getAsString().equals(localNumber))
                .map(o -> o.getAsJsonObject().get("code").getAsString()).findFirst().orElse(null);
    }

    /** Another phone: a user of users.json signed in to the stand-in's chat port with plain Smack. */
    public static final class Phone implements AutoCloseable {
        public final XMPPTCPConnection connection;
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        final String number;

        public Phone(String msisdn) throws Exception {
            number = msisdn;
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain("reeng")
                    .setHostAddress(InetAddress.getLoopbackAddress())
                    .setPort(Backend.server().chatPort())
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            connection.addSyncStanzaListener(s -> received.add((Message) s),
                    org.jivesoftware.smack.filter.StanzaTypeFilter.MESSAGE);
            connection.connect();
            connection.login(msisdn, Backend.server().store().user(msisdn).get("token").getAsString());
        }

        /** Sends a message of the app's protocol to the number: the data element carries its kind and fields. */
        String send(String toNumber, String id, String body, String subType, String... attributes) throws Exception {
            StandardExtensionElement.Builder data = StandardExtensionElement.builder("data", "reeng:message")
                    .addAttribute("subtype", subType);
            for (int i = 0; i + 1 < attributes.length; i += 2) {
                data.addAttribute(attributes[i], attributes[i + 1]);
            }
            MessageBuilder message = MessageBuilder.buildMessage(id).to(JidCreate.from(toNumber + "@reeng"))
                    .ofType(Message.Type.chat).addExtension(data.build());
            if (body != null) {
                message.setBody(body);
            }
            connection.sendStanza(message.build());
            return id;
        }

        /** The next message this phone got whose data element has the kind; fails after a while. */
        public Message next(String subType) throws InterruptedException {
            for (int i = 0; i < 150; i++) {
                Message message = received.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (message != null && subType.equals(subType(message))) {
                    return message;
                }
                AppSteps.idle(1);
            }
            assertNotNull("no " + subType + " message reached the second phone", null);
            return null;
        }

        static String subType(Message message) {
            StandardExtensionElement data = (StandardExtensionElement) message.getExtensionElement("data", "reeng:message");
            return data == null ? null : data.getAttributeValue("subtype");
        }

        static String attribute(Message message, String name) {
            StandardExtensionElement data = (StandardExtensionElement) message.getExtensionElement("data", "reeng:message");
            return data == null ? null : data.getAttributeValue(name);
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }
}
