package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneContacts;
import com.jalrolix.mocha.activity.ContactDetailActivity;

import com.milatro.VideoViewTextureView;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A voice call from the call history's dialpad to another user rings, is answered,
 * connects, is held while the other side reconnects and ends over the chat connection, and then
 * shows in the call history with its details.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void callFromTheDialpadRingsConnectsEndsAndIsListed() throws Exception {
        Activity history = dialpadWith("0712000002");

        try (OtherPhone baraka = new OtherPhone("+255712000002")) {
            AppSteps.tap(history, R.id.dialog_keyboard_number_call);
            Activity call = AppSteps.follow(history);
            // the offer reaches the other phone, which rings and then answers with its own description
            StandardExtensionElement offer = baraka.next("call");
            String session = offer.getAttributeValue("session");
            assertTrue(offer.getAttributeValue("data_type").endsWith("sdp"));
            baraka.send(callXml(session, "ringing", null));
            assertTrue(AppSteps.waitFor(() -> AppSteps.texts(call).contains("Ringing")));
            baraka.send(callXml(session, "connected", null));
            baraka.send(callXml(session, null, "{\"type\":2,\"sdp\":\"v=0\\r\\ns=-\\r\\nt=0 0\\r\\n\"}"));
            assertTrue(AppSteps.texts(call).toString(), AppSteps.waitFor(() -> AppSteps.texts(call).contains("0:00")
                    || AppSteps.texts(call).contains("0:01")));

            AppSteps.tapDescribed(call, call.getString(R.string.call_mute));
            assertTrue(AppSteps.texts(call).contains(call.getString(R.string.call_muted)));
            String speaker = call.getString(R.string.call_speaker);
            AppSteps.tapDescribed(call, speaker);
            assertTrue(AppSteps.find(call.getWindow().getDecorView(), v -> speaker.contentEquals(String.valueOf(v.getContentDescription()))).isSelected());
            assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
            // the other side's connection drops: the call is held until it is back
            baraka.send(callXml(session, "reconnect", null));
            String held = call.getString(R.string.call_muted) + " · " + call.getString(R.string.call_state_on_hold);
            assertTrue(AppSteps.texts(call).toString(), AppSteps.waitFor(() -> AppSteps.texts(call).contains(held)));
            baraka.send(callXml(session, "restartSuccess", null));
            assertTrue(AppSteps.waitFor(() -> AppSteps.texts(call).contains(call.getString(R.string.call_muted))));

            // ended on this side: the other phone is told, the screen closes
            AppSteps.tapDescribed(call, call.getString(R.string.decline));
            assertEquals(session, baraka.nextState("endCall").getAttributeValue("session"));
            assertTrue(AppSteps.waitFor(call::isFinishing));
        }
        // the call history lists the call with the other user
        View list = history.findViewById(R.id.call_history_recycler);
        assertTrue(AppSteps.texts(list).toString(), AppSteps.waitFor(() -> AppSteps.texts(list).contains("0712000002")));
        assertTrue("an in-app call, not a call out", AppSteps.texts(list).contains(history.getString(R.string.call_option_free)));
        // a tap on the row opens the call's details
        AppSteps.find(list, v -> v.getParent() == list && AppSteps.texts(v).contains("0712000002")).performClick();
        Activity detail = AppSteps.follow(history);
        assertTrue(AppSteps.texts(detail).toString(), AppSteps.texts(detail).contains(history.getString(R.string.call_option_free)));
        assertTrue(AppSteps.texts(detail).contains("0712000002"));
        // a tap on the caller's name opens the number's page (not in the contacts), which stays
        AppSteps.tap(detail, R.id.rlProfile);
        Activity page = AppSteps.follow(detail);
        assertTrue(page instanceof ContactDetailActivity);
        assertFalse(page.isFinishing());
        assertTrue(AppSteps.texts(page).toString(), AppSteps.texts(page).contains(page.getString(R.string.message)));
    }

    @Test
    public void videoCallFromTheDialpadShowsBothVideos() throws Exception {
        Activity history = dialpadWith("0712000002");
        try (OtherPhone baraka = new OtherPhone("+255712000002")) {
            AppSteps.tap(history, R.id.dialog_keyboard_number_video);
            Activity call = AppSteps.follow(history);
            StandardExtensionElement offer = baraka.next("call");
            assertEquals("a video call", "1", offer.getAttributeValue("video"));
            String session = offer.getAttributeValue("session");
            baraka.send(callXml(session, "connected", null));
            baraka.send(callXml(session, null, "{\"type\":2,\"sdp\":\"v=0\\r\\ns=-\\r\\nt=0 0\\r\\n\"}"));
            // the own camera and the other side's video are shown in their views
            assertTrue(AppSteps.waitFor(() -> videoViews(call) == 2));
            // hung up on the other side: the call screen closes
            baraka.send(callXml(session, "endCall", null));
            assertTrue(AppSteps.waitFor(call::isFinishing));
        }
    }

    @Test
    public void incomingCallRingsAndIsAnswered() throws Exception {
        Activity history = dialpadWith("0712000002");
        try (OtherPhone baraka = new OtherPhone("+255712000002")) {
            String call = "<message type='chat' to='+255712000001@reeng' id='b-%s'><data xmlns='reeng:message' subtype='call' session='in-1'"
                    + " caller='+255712000002' callee='+255712000001' video='0' data_type='%s'><call_data>%s</call_data></data></message>";
            baraka.send(String.format(call, "o", "sdp", "{&quot;type&quot;:0,&quot;sdp&quot;:&quot;v=0\\r\\ns=-\\r\\nt=0 0\\r\\n&quot;}"));
            baraka.send(String.format(call, "c", "candidate", "{&quot;sdpMid&quot;:&quot;audio&quot;,&quot;sdpMLineIndex&quot;:0,&quot;sdp&quot;:&quot;candidate:1 1 udp 1 127.0.0.1 9 typ host&quot;}"));
            Activity screen = AppSteps.follow(history);
            baraka.nextState("ringing");
            // while it rings the callee sees Answer and Decline
            String answer = screen.getString(R.string.answer);
            View answerButton = AppSteps.find(screen.getWindow().getDecorView(), v -> answer.contentEquals(String.valueOf(v.getContentDescription())));
            assertTrue(AppSteps.texts(screen).toString(), answerButton != null && answerButton.isShown() && answerButton.getWidth() > 0);
            assertTrue(AppSteps.find(screen.getWindow().getDecorView(), v -> screen.getString(R.string.decline).contentEquals(String.valueOf(v.getContentDescription()))).getWidth() > 0);
            assertTrue(!AppSteps.texts(screen).contains("0:00"));
            AppSteps.tapDescribed(screen, answer);
            assertTrue(AppSteps.texts(screen).toString(), AppSteps.waitFor(() -> AppSteps.texts(screen).contains("0:00") || AppSteps.texts(screen).contains("0:01")));
            assertTrue(!answerButton.isShown());
        }
    }

    @Test
    public void callToANumberWithoutAccountTellsTheUserAndCloses() throws Exception {
        Activity history = dialpadWith("0712000099");
        AppSteps.tap(history, R.id.dialog_keyboard_number_call);
        Activity call = AppSteps.follow(history);
        // the server knows no such user (404): the call screen says so and closes
        assertTrue(AppSteps.waitFor(call::isFinishing));
        assertEquals(call.getString(R.string.e_call_404), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactsCallIsListedByNameAndCalledAgainFromTheHistory() throws Exception {
        PhoneContacts.install("Dada Neema", "+255712000003");
        Activity history = dialpadWith("0712000003");
        try (OtherPhone neema = new OtherPhone("+255712000003")) {
            AppSteps.tap(history, R.id.dialog_keyboard_number_call);
            hangUpWhenItRings(AppSteps.follow(history), neema);
            // the row of the call names the contact; its call icon rings her again
            View list = history.findViewById(R.id.call_history_recycler);
            assertTrue(AppSteps.texts(list).toString(), AppSteps.waitFor(() -> AppSteps.texts(list).contains("Dada Neema")));
            View row = AppSteps.find(list, v -> v.getParent() == list && AppSteps.texts(v).contains("Dada Neema"));
            row.findViewById(R.id.holder_call_history_action_call).performClick();
            hangUpWhenItRings(AppSteps.follow(history), neema);
            // and so does the call button of the call's detail
            row.performClick();
            Activity detail = AppSteps.follow(history);
            AppSteps.tap(detail, R.id.rlCallAction);
            hangUpWhenItRings(AppSteps.follow(detail), neema);
        }
    }

    @Test
    public void twoCallsMadeBeforeTheHistoryIsOpenedShareOneRow() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002");
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity home = AppSteps.signedInHome("+255712000001");
        try (OtherPhone baraka = new OtherPhone("+255712000002")) {
            // twice from his page, before the call history was ever opened
            for (int call = 0; call < 2; call++) {
                AppSteps.link(home, "halotel://profile?ref=%2B255712000002");
                Activity page = AppSteps.follow(home);
                AppSteps.tap(page, R.id.rlCall);
                hangUpWhenItRings(AppSteps.follow(page), baraka);
            }
        }
        AppSteps.tab(home, 2);
        AppSteps.tap(home, R.id.ivMore);
        AppSteps.tapText(home, home.getString(R.string.menu_call_history));
        Activity history = AppSteps.follow(home);
        // one row for both calls, counted
        View list = history.findViewById(R.id.call_history_recycler);
        assertTrue(AppSteps.texts(list).toString(), AppSteps.waitFor(() -> AppSteps.texts(list).contains("Baraka Mushi")));
        assertEquals(AppSteps.texts(list).toString(), 1, java.util.Collections.frequency(AppSteps.texts(list), "Baraka Mushi"));
        assertTrue(AppSteps.texts(list).toString(), AppSteps.texts(list).contains("(2)"));
    }

    /** The call reaches the other phone, which rings; hung up here, the screen closes. */
    private static void hangUpWhenItRings(Activity call, OtherPhone other) throws Exception {
        String session = other.next("call").getAttributeValue("session");
        other.send(callXml(session, "ringing", null));
        assertTrue(AppSteps.waitFor(() -> AppSteps.texts(call).contains("Ringing")));
        AppSteps.tapDescribed(call, call.getString(R.string.decline));
        assertEquals(session, other.nextState("endCall").getAttributeValue("session"));
        assertTrue(AppSteps.waitFor(call::isFinishing));
    }

    /** Mobile tab -> menu -> call history -> dial pad, with the number typed in. */
    private static Activity dialpadWith(String typed) throws Exception {
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.tab(home, 2);
        AppSteps.tap(home, R.id.ivMore);
        AppSteps.tapText(home, home.getString(R.string.menu_call_history));
        Activity history = AppSteps.follow(home);
        // the title is in the tool bar; the layout's spare header row (an empty title, a search icon) stays hidden
        assertTrue(!history.findViewById(R.id.ab_search_btn).isShown());
        // no call yet: the page offers a call, and no sign-in prompt (the user is signed in)
        assertTrue(AppSteps.texts(history).toString(), AppSteps.waitForText(history, history.getString(R.string.call_now)));
        assertTrue(!history.findViewById(R.id.llViewLogin).isShown());
        AppSteps.tap(history, R.id.call_history_open_keyboard);
        for (char digit : typed.toCharArray()) {
            press(history, String.valueOf(digit));
        }
        EditText number = (EditText) AppSteps.view(history, R.id.dialog_keyboard_input_number);
        assertEquals(typed, number.getText().toString());
        assertTrue(number.getHeight() > 0);
        return history;
    }

    /** A finger on the dialpad where a key reads the digit. */
    private static void press(Activity history, String digit) {
        View label = AppSteps.find(AppSteps.view(history, R.id.dialog_keyboard_number_1).getRootView(),
                v -> v instanceof TextView && !(v instanceof EditText) && digit.contentEquals(((TextView) v).getText()));
        int[] at = new int[2];
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppSteps.idle(1);
    }

    private static int videoViews(Activity call) {
        int[] shown = new int[1];
        AppSteps.find(call.getWindow().getDecorView(), v -> {
            if (v instanceof VideoViewTextureView) shown[0]++;
            return false;
        });
        return shown[0];
    }

    private static String callXml(String session, String state, String sdp) {
        return "<message type='chat' to='+255712000001@reeng' id='b-" + System.nanoTime() + "'>"
                + "<data xmlns='reeng:message' subtype='call' session='" + session + "' caller='+255712000001'"
                + " callee='+255712000002' video='0'" + (state == null ? "" : " state='" + state + "'")
                + (sdp == null ? "" : " data_type='sdp'") + ">"
                + (sdp == null ? "" : "<call_data>" + sdp.replace("\"", "&quot;") + "</call_data>")
                + "</data></message>";
    }
}
