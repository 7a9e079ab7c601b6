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
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** The phone's permissions that the sign-in asks for, as a user who allowed them. */
    static void grantPermissions() {
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_NUMBERS);
    }

    /** The code that the stand-in sent to the number. */
    static String otp(String localNumber) {
        return Backend.server().store().list("chat", "otps").asList().stream()
                .filter(o -> o.getAsJsonObject().get("key").getAsString().equals(localNumber))
                .map(o -> o.getAsJsonObject().get("code").getAsString()).findFirst().orElse(null);
    }

    /** Another phone: a user of users.json signed in to the stand-in's chat port with plain Smack. */
    static final class Phone implements AutoCloseable {
        final XMPPTCPConnection connection;
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        Phone(String msisdn) throws Exception {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain("reeng")
                    .setHostAddress(InetAddress.getLoopbackAddress())
                    .setPort(Backend.server().chatPort())
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            connection.addAsyncStanzaListener(s -> received.add((Message) s),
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
        Message next(String subType) throws InterruptedException {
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
