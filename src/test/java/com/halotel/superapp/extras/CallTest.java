package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 11 and 12: a voice call from the call history's dialpad to another user rings, is answered,
 * connects and ends over the chat connection, and then shows in the call history.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void callFromTheDialpadRingsConnectsEndsAndIsListed() throws Exception {
        Activity home = Phone.signedInHome("+255712000001");
        Phone.tab(home, 2);
        Phone.tap(home, R.id.ivMore);
        Phone.tapText(home, home.getString(R.string.menu_call_history));
        Activity history = Phone.follow(home);
        Phone.tap(history, R.id.call_history_open_keyboard);
        ((EditText) Phone.view(history, R.id.dialog_keyboard_input_number)).setText("0712000002");
        Phone.idle(1);

        try (OtherPhone baraka = new OtherPhone("+255712000002")) {
            Phone.tap(history, R.id.dialog_keyboard_number_call);
            Activity call = Phone.follow(history);
            // the offer reaches the other phone, which rings and then answers with its own description
            StandardExtensionElement offer = baraka.next("call");
            String session = offer.getAttributeValue("session");
            assertTrue(offer.getAttributeValue("data_type").endsWith("sdp"));
            baraka.send(callXml(session, "ringing", null));
            assertTrue(Phone.waitFor(() -> Phone.texts(call).contains("Ringing")));
            baraka.send(callXml(session, "connected", null));
            baraka.send(callXml(session, null, "{\"type\":2,\"sdp\":\"v=0\\r\\ns=-\\r\\nt=0 0\\r\\n\"}"));
            assertTrue(Phone.texts(call).toString(), Phone.waitFor(() -> Phone.texts(call).contains("0:00")
                    || Phone.texts(call).contains("0:01")));

            Phone.tapDescribed(call, call.getString(R.string.call_mute));
            assertTrue(Phone.texts(call).contains(call.getString(R.string.call_muted)));

            // ended on this side: the other phone is told, the screen closes
            Phone.tapDescribed(call, call.getString(R.string.decline));
            assertEquals(session, baraka.nextState("endCall").getAttributeValue("session"));
            assertTrue(Phone.waitFor(call::isFinishing));
        }
        // the call history lists the call with the other user
        View list = history.findViewById(R.id.call_history_recycler);
        assertTrue(Phone.texts(list).toString(), Phone.waitFor(() -> Phone.texts(list).contains("0712000002")));
        assertTrue("an in-app call, not a call out", Phone.texts(list).contains(history.getString(R.string.call_option_free)));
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
