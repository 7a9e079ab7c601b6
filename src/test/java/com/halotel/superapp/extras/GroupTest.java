package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneContacts;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 8: a group made from the Mobile tab's menu with two contacts is kept by the chat server,
 * its members are told, and a message sent in it reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void groupIsCreatedAndItsMessagesReachTheMembers() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Neema Said", "+255712000003");
        Activity home = Phone.signedInHome("+255712000001");
        try (OtherPhone baraka = new OtherPhone("+255712000002"); OtherPhone neema = new OtherPhone("+255712000003")) {
            Phone.tab(home, 2);
            Phone.tap(home, R.id.ivMore);
            Phone.tapText(home, home.getString(R.string.create_new_group));
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            Activity choose = Phone.open(started.intent);
            assertTrue(Phone.texts(choose).toString(), Phone.waitFor(() -> Phone.texts(choose).contains("Baraka Mushi")));
            Phone.tapText(choose, "Baraka Mushi");
            RecyclerView list = choose.findViewById(R.id.fragment_choose_number_listview);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Phone.idle(1);
            Phone.tapText(choose, "Neema Said");
            Phone.tap(choose, R.id.ab_agree_text);
            assertTrue(Phone.waitFor(choose::isFinishing));

            JsonArray groups = Backend.server().store().list("chat", "groups");
            assertEquals(1, groups.size());
            JsonObject group = groups.get(0).getAsJsonObject();
            assertEquals("Group name default", group.get("name").getAsString());
            assertEquals(3, group.getAsJsonArray("members").size());
            assertEquals("create", baraka.next("notification").getAttributeValue("action"));
            assertEquals("create", neema.next("notification").getAttributeValue("action"));

            // the new group's chat opens on the home screen, and a text sent there reaches Baraka
            shadowOf(home).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            Activity chat = Phone.follow(home);
            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Karibuni wote");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            baraka.next("text");
            neema.next("text");
        }
    }
}
