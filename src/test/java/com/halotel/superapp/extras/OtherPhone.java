package com.halotel.superapp.extras;

import static org.junit.Assert.assertNotNull;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user's phone: a user of users.json signed in to the stand-in's chat port with plain Smack. */
final class OtherPhone implements AutoCloseable {
    final XMPPTCPConnection connection;
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    /** The id of the message that next gave last (what a receipt names as its target). */
    String lastId;

    OtherPhone(String msisdn) throws Exception {
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("reeng")
                .setHostAddress(InetAddress.getLoopbackAddress())
                .setPort(Backend.server().chatPort())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        connection.addSyncStanzaListener(s -> received.add((Message) s), StanzaTypeFilter.MESSAGE);
        connection.connect();
        connection.login(msisdn, Backend.server().store().user(msisdn).get("token").getAsString());
    }

    /** Sends a stanza written as XML. */
    void send(String xml) throws Exception {
        connection.sendStanza(PacketParserUtils.parseStanza(xml));
    }

    /** The next message of the app's protocol of this kind that reached the phone; fails after a while. */
    StandardExtensionElement next(String subType) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Message message = received.poll(100, TimeUnit.MILLISECONDS);
            StandardExtensionElement data = message == null ? null
                    : (StandardExtensionElement) message.getExtensionElement("data", "reeng:message");
            if (data != null && subType.equals(data.getAttributeValue("subtype"))) {
                lastId = message.getStanzaId();
                return data;
            }
            AppSteps.idle(1);
        }
        assertNotNull("no " + subType + " message reached the other phone", null);
        return null;
    }

    /** The next call message in the state (a call's signalling, subtype "call"); fails after a while. */
    StandardExtensionElement nextState(String state) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            StandardExtensionElement data = next("call");
            if (state.equals(data.getAttributeValue("state"))) {
                return data;
            }
        }
        assertNotNull("no call message " + state + " reached the other phone", null);
        return null;
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
