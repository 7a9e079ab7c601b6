package app.room;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.chat.ChatTestSupport;
import com.halotel.superapp.R;
import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

// Official accounts: their list from the home screen's link (an account's chat opens from it),
// following a room of the rooms' list (its chat opens and joins the room, and lines travel between
// it and another user in the room), and the user's status edited from the profile.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OfficialAccountsTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void theListOfAccountsFollowingARoomAndEditingTheStatus() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://official");
        Activity officials = follow(home);
        AppSteps.idle(3);
        List<String> shown = texts(officials);
        assertTrue(shown.toString(), shown.containsAll(List.of("Halotel Care", "Bongo Flava Room", "Daily News Desk")));

        // an account's chat opens from the list
        tap(byText(officials.getWindow().getDecorView(), "Halotel Care"));
        Intent chat = AppSteps.nextStarted(officials);
        assertNotNull(chat);

        // following a room of the rooms' list (the settings' room screen, as openSetting builds it)
        Intent roomsIntent = new Intent(home, SettingActivity.class).putExtra("fragment", 9);
        Activity rooms = AppSteps.open(roomsIntent);
        AppSteps.idle(3);
        assertTrue(texts(rooms).toString(), texts(rooms).contains("Bongo Flava Room"));
        assertEquals(0, rooms.findViewById(R.id.ads).getHeight()); // no ad came: the slot shows nothing
        tap(byText(rooms.getWindow().getDecorView(), "Bongo Flava Room"));
        JsonObject followers = Backend.server().store().file("rooms").getAsJsonObject("followers");
        assertTrue(followers.getAsJsonArray("oa_music").toString().contains("+255712000001"));

        // its room's chat opens and joins the room on the chat connection
        Activity room = follow(rooms);
        AppSteps.idle(3);
        assertEquals(ChatActivity.class, room.getClass());
        assertEquals("Bongo Flava Room", ((android.widget.TextView) room.findViewById(R.id.ab_title)).getText().toString());
        // the header's back control has room to be tapped (it was an empty box of no size)
        assertTrue(room.findViewById(R.id.ab_back_layout).getWidth() > 0);
        // a room's chat has no stranger block bar
        android.view.ViewGroup chatScreen = (android.view.ViewGroup) room.findViewById(R.id.chat_detail_typing_manager).getParent();
        assertEquals(android.view.View.GONE, chatScreen.getChildAt(chatScreen.indexOfChild(room.findViewById(R.id.chat_detail_typing_manager)) + 1).getVisibility());
        // nor the stranger accept button under its messages
        assertFalse(room.findViewById(R.id.btn_footer_accept_stranger).isShown());
        JsonObject present = Backend.server().store().file("rooms").getAsJsonObject("present");
        assertNotNull(present);
        assertTrue(present.toString(), present.getAsJsonArray("oa_music").toString().contains("+255712000001"));

        // a line sent in the room reaches another user present in it, and that user's line shows in the room's chat
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            baraka.connection.sendStanza(PacketParserUtils.parseStanza("<presence xmlns=\"jabber:client\" to=\"oa_music@room.reeng\"/>"));
            assertTrue(AppSteps.waitFor(() -> present.getAsJsonArray("oa_music").toString().contains("+255712000002")));
            ((EditText) room.findViewById(R.id.person_chat_detail_input_text)).setText("Bongo Flava ni yetu");
            room.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            Message line = baraka.next("text");
            assertEquals("Bongo Flava ni yetu", line.getBody());
            assertEquals("oa_music@room.reeng/+255712000001", line.getFrom().toString());

            baraka.connection.sendStanza(PacketParserUtils.parseStanza("<message xmlns=\"jabber:client\" type=\"groupchat\" to=\"oa_music@room.reeng\" id=\"b-1\">"
                    + "<body>Karibu chumbani</body><data xmlns=\"reeng:message\" subtype=\"text\"/></message>"));
            ListView messages = room.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Karibu chumbani"));
            assertTrue(AppSteps.listShows(messages, "Bongo Flava ni yetu"));
            assertTrue(AppSteps.listShows(messages, "Karibu chumbani"));

            // Baraka's line reported from its row's report button, for spam: the room's server keeps the report
            android.view.View row = null;
            for (int i = 0; i < messages.getChildCount() && row == null; i++) {
                if (texts(messages.getChildAt(i)).contains("Karibu chumbani")) row = messages.getChildAt(i);
            }
            tap(row.findViewById(R.id.message_report));
            ListView reasons = AppSteps.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            int spam = java.util.stream.IntStream.range(0, reasons.getCount())
                    .filter(i -> room.getString(R.string.report_spam).equals(String.valueOf(reasons.getItemAtPosition(i)))).findFirst().getAsInt();
            reasons.performItemClick(reasons.getChildAt(spam), spam, spam);
            AppSteps.idle(3);
            JsonObject report = Backend.server().store().list("rooms", "reports").get(0).getAsJsonObject();
            assertEquals("1", report.get("reportType").getAsString());
            assertTrue(report.toString(), report.get("content").getAsString().endsWith("|Karibu chumbani"));
        }

        // the accounts' list again, after the rooms' list (it showed the rooms' tab names as accounts and threw)
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://official");
        Activity officialsAgain = follow(home);
        assertTrue(texts(officialsAgain).toString(), texts(officialsAgain).contains("Halotel Care"));

        // the status, from the profile's edit-status action
        Activity profile = AppSteps.open(new Intent(home, ProfileActivity.class));
        ((ProfileActivity) profile).onEditStatusRequested();
        Activity edit = follow(profile);
        assertEquals(SettingActivity.class, edit.getClass());
        assertEquals("Cancel", ((android.widget.TextView) edit.findViewById(R.id.tvBack)).getText().toString()); // it had no word
        // the editor shows the status (none yet) and, opened again after the save, the saved one (it showed the number)
        assertEquals("", ((EditText) edit.findViewById(R.id.edit_status_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_status_content)).setText("Listening to Bongo Flava");
        tap(edit.findViewById(R.id.tvPost));
        assertEquals("Listening to Bongo Flava",
                Backend.server().store().file("rooms").getAsJsonObject("statuses").get("+255712000001").getAsString());
        ((ProfileActivity) profile).onEditStatusRequested();
        Activity editAgain = follow(profile);
        assertEquals("Listening to Bongo Flava", ((EditText) editAgain.findViewById(R.id.edit_status_content)).getText().toString());
        ((EditText) editAgain.findViewById(R.id.edit_status_content)).setText("Listening to Bongo Flava"); // the same status: nothing to post
        assertFalse(editAgain.findViewById(R.id.tvPost).isEnabled());
    }

    @Test
    public void aStatusWithAQuoteBeforeAClosingBracketIsShownAsWritten() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        Activity profile = AppSteps.open(new Intent(home, ProfileActivity.class));
        ((ProfileActivity) profile).onEditStatusRequested();
        Activity edit = follow(profile);
        ((EditText) edit.findViewById(R.id.edit_status_content)).setText("Nasikiliza (wimbo \"Malaika\")");
        tap(edit.findViewById(R.id.tvPost));
        // opened again, the editor shows the status as written (the quote's ";)" became a wink)
        ((ProfileActivity) profile).onEditStatusRequested();
        Activity editAgain = follow(profile);
        assertEquals("Nasikiliza (wimbo \"Malaika\")", ((EditText) editAgain.findViewById(R.id.edit_status_content)).getText().toString());
    }
}
