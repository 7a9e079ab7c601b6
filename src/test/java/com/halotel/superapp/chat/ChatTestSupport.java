package com.halotel.superapp.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.halotel.superapp.Backend;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** What the chat tests share: the app started from its launcher, waiting, and a second phone. */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** The phone's permissions that the sign-in asks for, as a user who allowed them. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_NUMBERS);
    }

    /** From the launcher to the home screen. */
    static Activity home() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (int step = 0; step < 10 && !activity.getClass().getSimpleName().equals("HomeActivity"); step++) {
            Intent next = nextStarted(activity);
            if (next == null) {
                idle();
                continue;
            }
            activity = start(next);
        }
        idle();
        return activity;
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The activity that the app started last (from this activity or the application), or null. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Follows the activity the app started. */
    static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(from)) != null);
        return start(next[0]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (the network and the chat run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
    }

    /**
     * Signed in and at home on the Mobile tab, a message from the other phone opens its chat from
     * the conversation list; the chat screen, showing the message.
     */
    static Activity chatFrom(Phone other, String text) throws Exception {
        grantPermissions();
        Backend.signIn("+255712000001");
        Activity home = home();
        waitFor(() -> com.jalrolix.mocha.app.ApplicationController.getInstance().getXmppConnection().isConnected());
        mobileTab(home);
        other.send("+255712000001", "b-1", text, "text");
        androidx.recyclerview.widget.RecyclerView threads = home.findViewById(com.halotel.superapp.R.id.message_list_recycleview);
        waitFor(() -> row(threads, other.number) != null);
        row(threads, other.number).performClick();
        Activity chat = follow(home);
        android.widget.ListView messages = chat.findViewById(com.halotel.superapp.R.id.person_chat_detail_content);
        waitFor(() -> listShows(messages, text));
        return chat;
    }

    /** The first shown view under the root that the test accepts, or null. */
    static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> match) {
        if (root.getVisibility() != android.view.View.VISIBLE) return null;
        if (match.test(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the Mobile tab of the home screen's bottom bar. */
    static void mobileTab(Activity home) {
        String name = home.getString(com.halotel.superapp.R.string.tab_mobile);
        android.view.View view = find(home.findViewById(com.halotel.superapp.R.id.home_fragment_bottom_navigation_bar), name);
        while (!view.hasOnClickListeners()) view = (android.view.View) view.getParent();
        view.performClick();
        idle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text, scrolling down to it as a user does; null when none does. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) continue;
            java.util.List<String> texts = new java.util.ArrayList<>();
            collect(row.itemView, texts);
            if (texts.stream().anyMatch(t -> t.contains(text))) return row.itemView;
        }
        return null;
    }

    /** Whether a row of the list shows the text, scrolling through the list as a user does. */
    static boolean listShows(android.widget.ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            idle();
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), texts);
            if (texts.contains(text)) return true;
        }
        return false;
    }

    /** The texts the screen shows, top to bottom. */
    static java.util.List<String> texts(Activity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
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
        final String number;

        Phone(String msisdn) throws Exception {
            number = msisdn;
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
                idle();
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
