package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.MessageDao;

/** Job 6: a chat with the second phone, opened from the conversation list of the Mobile tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void textGoesOutAndFollowsTheReceipts() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.signedInHome("+255712000001");
        ApplicationController app = ApplicationController.getInstance();
        AppSteps.tab(home, 2);

        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            baraka.send("+255712000001", "b-1", "Habari Amina", "text");
            RecyclerView threads = home.findViewById(R.id.message_list_recycleview);
            AppSteps.waitFor(() -> AppSteps.row(threads, "+255712000002") != null);
            AppSteps.row(threads, "+255712000002").performClick();
            Activity chat = AppSteps.follow(home);
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Habari Amina"));
            assertTrue(AppSteps.listShows(messages, "Habari Amina"));
            // opening the thread told Baraka his message was seen
            assertEquals("b-1", ChatTestSupport.Phone.attribute(baraka.next("seen"), "target"));

            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Niko njiani");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            Message text = baraka.next("text");
            assertEquals("Niko njiani", text.getBody());
            String id = text.getStanzaId();
            MessageDao stored = MessageDao.getInstance(app);
            assertEquals(1, stored.getMessageByPacketId(id).getStatus());
            baraka.send("+255712000001", "r-1", null, "delivered", "target", id);
            AppSteps.waitFor(() -> stored.getMessageByPacketId(id).getStatus() == 3);
            assertEquals(3, stored.getMessageByPacketId(id).getStatus());
            baraka.send("+255712000001", "r-2", null, "seen", "target", id);
            AppSteps.waitFor(() -> stored.getMessageByPacketId(id).getStatus() == 8);
            assertEquals(8, stored.getMessageByPacketId(id).getStatus());

            // Baraka's answer shows in the open chat, below the sent text
            baraka.send("+255712000001", "b-2", "Sawa, nakusubiri", "text");
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Sawa, nakusubiri"));
            assertTrue(AppSteps.listShows(messages, "Niko njiani"));
            assertTrue(AppSteps.listShows(messages, "Sawa, nakusubiri"));
        }
    }
}
