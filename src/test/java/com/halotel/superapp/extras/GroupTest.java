package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneContacts;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Poll;

import app.backend.PollManager;
import app.choosenumber.GroupsFragment;
import org.jivesoftware.smack.packet.IQ;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * A group made from the Mobile tab's menu with two contacts is kept by the chat server, its
 * members are told and a message sent in it reaches them; renaming it, making a member admin,
 * removing her, adding her back (the settings' member picker) and leaving go through the server from
 * the group's settings ("Delete all messages" empties the chat, which stays open and draws the leave).
 * A sent message's "Message info" lists the members' receipts (delivered, seen),
 * and a member's group message gets the app's own delivery receipt through the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** Draws the screen for a while, so the drawer's slide (run from its drawing) ends. */
    private static void frames(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the chat's settings drawer and gives its list. */
    private static RecyclerView openSettings(Activity chat) {
        AppSteps.tap(chat, R.id.ab_profile_chat_layout);
        frames(chat);
        return chat.findViewById(R.id.activity_slide_menu_right_frame).findViewById(R.id.recycler_view);
    }

    /** Scrolls the settings to their top (the group's rows) or their end (the members). */
    private static void scroll(RecyclerView settings, boolean top) {
        settings.scrollToPosition(top ? 0 : settings.getAdapter().getItemCount() - 1);
        AppSteps.idle(1);
    }

    /** A long press on the list's row that shows the text (the member menu opens on it). */
    private static void holdRow(RecyclerView list, String text) {
        AppSteps.find(list, v -> v.getParent() == list && AppSteps.texts(v).contains(text)).performLongClick();
        AppSteps.idle(1);
    }

    /** Picks the entry with the text in the menu dialog on top. */
    private static void menu(Activity activity, String text) {
        ListView items = AppSteps.find(AppSteps.screen(activity), ListView.class);
        View item = AppSteps.find(items, v -> v.getParent() == items && AppSteps.texts(v).contains(text));
        items.performItemClick(item, items.getPositionForView(item), 0);
        AppSteps.idle(1);
    }

    /** The view of the Mobile tab's Groups page. */
    private static View groupsPage(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            View page = f instanceof GroupsFragment ? f.getView() : groupsPage(f.getChildFragmentManager());
            if (page != null) return page;
        }
        return null;
    }

    /** Each phone was told of the group's change. */
    private static void told(String action, OtherPhone... phones) throws InterruptedException {
        for (OtherPhone phone : phones) {
            assertEquals(action, phone.next("notification").getAttributeValue("action"));
        }
    }

    @Test
    public void groupIsMadeMessagedAndChangedThroughTheServer() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Neema Said", "+255712000003");
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppSteps.signedInHome("+255712000001");
        try (OtherPhone baraka = new OtherPhone("+255712000002"); OtherPhone neema = new OtherPhone("+255712000003")) {
            AppSteps.tab(home, 2);
            AppSteps.tap(home, R.id.ivMore);
            AppSteps.tapText(home, home.getString(R.string.create_new_group));
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            Activity choose = AppSteps.open(started.intent);
            assertTrue(AppSteps.texts(choose).toString(), AppSteps.waitFor(() -> AppSteps.texts(choose).contains("Baraka Mushi")));
            AppSteps.tapText(choose, "Baraka Mushi");
            RecyclerView list = choose.findViewById(R.id.fragment_choose_number_listview);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppSteps.idle(1);
            AppSteps.tapText(choose, "Neema Said");
            AppSteps.tap(choose, R.id.ab_agree_text);
            assertTrue(AppSteps.waitFor(choose::isFinishing));

            JsonArray groups = Backend.server().store().list("chat", "groups");
            assertEquals(1, groups.size());
            JsonObject group = groups.get(0).getAsJsonObject();
            assertEquals("New group", group.get("name").getAsString());
            assertEquals(3, group.getAsJsonArray("members").size());
            told("create", baraka, neema);

            // the new group's chat opens on the home screen, and a text sent there reaches both members
            shadowOf(home).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            Activity chat = AppSteps.follow(home);
            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Karibuni wote");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            baraka.next("text");
            neema.next("text");
            // Baraka's phone says the text was delivered and Neema's that she saw it, as the
            // app's receipts go to a group; the sent message's "Message info" lists both
            String to = group.get("id").getAsString() + "@muc.reeng";
            baraka.send("<message type='groupchat' to='" + to + "' id='r1'><data xmlns='reeng:message' subtype='delivered' target='"
                    + baraka.lastId + "'/></message>");
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            assertTrue(AppSteps.waitFor(() -> AppSteps.listShows(messages, chat.getString(R.string.status_delivery))));
            neema.send("<message type='groupchat' to='" + to + "' id='r2'><data xmlns='reeng:message' subtype='seen' target='"
                    + neema.lastId + "'/></message>");
            assertTrue(AppSteps.waitFor(() -> AppSteps.listShows(messages, chat.getString(R.string.status_seen))));
            View bubble = AppSteps.find(messages, v -> v instanceof TextView && "Karibuni wote".contentEquals(((TextView) v).getText()));
            while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
            bubble.performLongClick();
            AppSteps.idle(1);
            menu(chat, chat.getString(R.string.view_detail_deliver));
            Activity detail = AppSteps.follow(chat);
            List<String> states = AppSteps.texts(detail);
            assertEquals(states.toString(), chat.getString(R.string.seen), states.get(states.indexOf("Neema Said") + 1).split(" ")[0]);
            assertEquals(states.toString(), chat.getString(R.string.delivered), states.get(states.indexOf("Baraka Mushi") + 1).split(" ")[0]);
            detail.finish();
            // and the app's own receipt for Baraka's group message goes to the group, so it fills his detail too
            baraka.send("<message xmlns='jabber:client' type='groupchat' to='" + to + "' id='t1'><body>Asante</body><data xmlns='reeng:message' subtype='text'/></message>");
            assertEquals("t1", baraka.next("delivered").getAttributeValue("target"));

            // the group's intro rows can be tapped; the settings drawer covers the chat
            assertTrue(chat.findViewById(R.id.layout_first_intro).getHeight() > 0);
            // the group's settings: rename, make Neema admin, then remove her, each through the server
            RecyclerView settings = openSettings(chat);
            assertTrue(chat.findViewById(R.id.activity_slide_menu_right_frame).getBackground() != null);
            // the group's rows stand above its members, titled with their count (Baraka and Neema)
            List<String> rows = AppSteps.allTexts(settings);
            String members = chat.getString(R.string.friend_list) + " (2)";
            assertTrue(rows.toString(), rows.contains(members) && rows.indexOf("New group") < rows.indexOf(members));
            scroll(settings, true);
            AppSteps.tap(chat, R.id.message_setting_group_name);
            AppSteps.find(AppSteps.screen(chat), EditText.class).setText("Safari");
            AppSteps.tapText(chat, chat.getString(R.string.save));
            told("rename", baraka, neema);
            assertTrue(AppSteps.waitFor(() -> "Safari".equals(group.get("name").getAsString())));
            View page = groupsPage(((FragmentActivity) home).getSupportFragmentManager());
            assertTrue(AppSteps.texts(page).toString(), AppSteps.waitFor(() -> AppSteps.texts(page).contains("Safari")));
            // a tap on the group's row in the Groups page opens its chat
            while (AppSteps.nextStarted(home) != null) { }
            AppSteps.row(AppSteps.find(page, RecyclerView.class), "Safari").performClick();
            Intent opened = AppSteps.nextStarted(home);
            assertTrue(opened != null && opened.getComponent().getClassName().endsWith(".ChatActivity"));
            scroll(settings, false);
            holdRow(settings, "Neema Said");
            menu(chat, chat.getString(R.string.make_admin));
            told("admin", baraka, neema);
            assertEquals(2, group.getAsJsonArray("admins").size());
            holdRow(settings, "Neema Said");
            menu(chat, chat.getString(R.string.kick_member));
            told("kick", baraka, neema);
            assertEquals(2, group.getAsJsonArray("members").size());
            // adding her back from the settings' second picker (action 22)
            scroll(settings, true);
            AppSteps.tap(chat, R.id.message_setting_add_friend_btn);
            ShadowActivity.IntentForResult add = AppSteps.startedForResult(chat, ChooseContactActivity.class);
            Activity picker = AppSteps.open(add.intent);
            RecyclerView contacts = picker.findViewById(R.id.fragment_choose_number_listview);
            assertTrue(AppSteps.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() > 1));
            contacts.scrollToPosition(contacts.getAdapter().getItemCount() - 1);
            AppSteps.idle(1);
            AppSteps.tapText(picker, "Neema Said");
            AppSteps.tap(picker, R.id.ab_agree_text);
            told("invite", baraka, neema);
            assertEquals(3, group.getAsJsonArray("members").size());
            assertTrue(AppSteps.waitFor(picker::isFinishing));
            shadowOf(chat).receiveResult(add.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            AppSteps.idle(1);
            // deleting all messages empties the chat, which stays open on the group
            scroll(settings, true);
            ListView emptied = chat.findViewById(R.id.person_chat_detail_content);
            assertTrue(AppSteps.listShows(emptied, "Karibuni wote"));
            AppSteps.tap(chat, R.id.message_setting_delete_all_msg);
            AppSteps.tapText(chat, chat.getString(R.string.ok));
            assertTrue(AppSteps.waitFor(() -> !AppSteps.listShows(emptied, "Karibuni wote")));
            assertFalse(chat.isFinishing());
            // leaving: the group goes on with Baraka and Neema, and the chat draws the leave notice
            AppSteps.tap(chat, R.id.message_setting_group_leave_layout);
            AppSteps.tapText(chat, chat.getString(R.string.ok));
            told("leave", baraka, neema);
            assertEquals("[\"+255712000002\",\"+255712000003\"]", group.getAsJsonArray("members").toString());
            assertTrue(AppSteps.waitFor(() -> AppSteps.listShows(emptied, chat.getString(R.string.msg_noti_leave))));
        }
    }

    /**
     * Polls: in a group that Baraka made with Amina and Neema, Amina makes a poll from the
     * group's settings; the stand-in keeps it and tells the members, the chat shows the poll's row,
     * and Amina's vote from the poll's detail is kept and read back, and Baraka's vote reaches the
     * poll Amina's phone keeps; from the detail she adds an
     * option, pins the poll and closes it, each kept, told to the members and shown in the chat.
     */
    @Test
    public void pollIsMadeInAGroupAndVotedOn() throws Exception {
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity home = AppSteps.signedInHome(AppSteps.AMINA);
        try (OtherPhone baraka = new OtherPhone(AppSteps.BARAKA); OtherPhone neema = new OtherPhone(AppSteps.NEEMA)) {
            IQ create = new IQ("query", "reeng:iq:group") {
                @Override
                protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                    xml.attribute("action", "create").rightAngleBracket();
                    xml.append("<name>Safari</name><member>" + AppSteps.AMINA + "</member><member>" + AppSteps.NEEMA + "</member>");
                    return xml;
                }
            };
            create.setType(IQ.Type.set);
            baraka.connection.sendIqRequestAndWaitForResponse(create);
            AppSteps.tab(home, 2);
            RecyclerView threads = home.findViewById(R.id.message_list_recycleview);
            AppSteps.waitForOrFail(() -> AppSteps.row(threads, "Safari") != null);
            AppSteps.row(threads, "Safari").performClick();
            Activity chat = AppSteps.follow(home);

            RecyclerView settings = openSettings(chat);
            // the group's admin is not known to this phone, so the settings offer to make Amina admin, in words
            assertEquals(chat.getString(R.string.make_admin), ((TextView) AppSteps.view(chat, R.id.message_setting_title_make_admin)).getText().toString());
            AppSteps.tap(chat, R.id.message_setting_create_poll);
            Activity poll = AppSteps.follow(chat);
            AppSteps.type(poll, R.id.edt_poll_question, "Tuende wapi?");
            RecyclerView options = poll.findViewById(R.id.rv_poll_options);
            ((EditText) options.getChildAt(0).findViewById(R.id.edt_option)).setText("Arusha");
            ((EditText) options.getChildAt(1).findViewById(R.id.edt_option)).setText("Zanzibar");
            AppSteps.tap(poll, R.id.btn_poll_next);
            // the settings' switches stand on their rows, and the create button shows a word
            assertEquals(poll.findViewById(R.id.ll_allows_multiple_options), poll.findViewById(R.id.tb_allows_multiple_options).getParent());
            assertTrue(((TextView) AppSteps.view(poll, R.id.ab_agree_text)).length() > 0);
            // a tap on the multiple-options switch turns it off: the poll takes one choice
            AppSteps.tap(poll, R.id.tb_allows_multiple_options);
            AppSteps.tap(poll, R.id.ab_agree_text);
            AppSteps.waitForOrFail(poll::isFinishing);

            // the stand-in keeps the poll and tells the other members; the chat shows the poll's row
            JsonObject kept = Backend.server().store().list("extras", "polls").get(0).getAsJsonObject();
            assertEquals("Tuende wapi?", kept.get("title").getAsString());
            assertEquals(1, kept.get("choice").getAsInt());
            assertEquals(kept.get("id").getAsString(), baraka.next("poll_create").getAttributeValue("target"));
            assertEquals(kept.get("id").getAsString(), neema.next("poll_create").getAttributeValue("target"));
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitForOrFail(() -> AppSteps.listShows(messages, "Tuende wapi?"), () -> AppSteps.texts(messages));
            // the poll's row shows no retry, reply or report buttons (its holder never shows them)
            assertFalse(AppSteps.find(messages, v -> v.getParent() == messages && v.findViewById(R.id.tvPollDetail) != null)
                    .findViewById(R.id.message_retry).isShown());

            // Amina votes from the poll's detail: the stand-in keeps the vote and tells the members
            AppSteps.tap(AppSteps.find(messages, v -> v.getId() == R.id.tvPollDetail));
            Activity detail = AppSteps.follow(chat);
            AppSteps.tapText(detail, "Zanzibar");
            AppSteps.tap(detail, R.id.ab_agree_text);
            AppSteps.waitForOrFail(detail::isFinishing);
            assertEquals("[\"" + AppSteps.AMINA + "\"]", kept.getAsJsonArray("options").get(1).getAsJsonObject().get("voters").toString());
            assertEquals(kept.get("id").getAsString(), baraka.next("poll_action").getAttributeValue("target"));
            // a later read: the poll's detail, read again from the stand-in, counts the vote
            AppSteps.tap(AppSteps.find(messages, v -> v.getId() == R.id.tvPollDetail));
            Activity again = AppSteps.follow(chat);
            AppSteps.waitForOrFail(() -> AppSteps.texts(again).contains("Zanzibar"), () -> AppSteps.texts(again));
            List<String> shown = AppSteps.texts(again);
            assertEquals(shown.toString(), "1", shown.get(shown.indexOf("Zanzibar") + 1));
            // Baraka's phone votes Zanzibar too: Amina's phone is told and reads the poll again,
            // so the poll it keeps for the chat's poll card counts both votes
            String vote = "msisdn=" + URLEncoder.encode(AppSteps.BARAKA, "UTF-8") + "&pollId=" + kept.get("id").getAsString()
                    + "&optionNewIds=" + URLEncoder.encode("[" + kept.getAsJsonArray("options").get(1).getAsJsonObject().get("id") + "]", "UTF-8");
            new URL("http://api.service.example/ReengBackendBiz/poll/vote/v2?" + vote).openStream().close();
            PollManager polls = PollManager.getInstance((ApplicationController) chat.getApplication());
            Supplier<List<String>> zanzibar = () -> polls.loadPoll(kept.get("id").getAsString(), -1).getItems().stream()
                    .filter(item -> "Zanzibar".equals(item.getTitle())).findFirst().get().getVoters();
            AppSteps.waitForOrFail(() -> zanzibar.get().size() == 2, zanzibar::get);

            // from the detail's add row Amina adds an option: kept, told, and shown in the poll's row
            RecyclerView rows = again.findViewById(R.id.rec_poll);
            AppSteps.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.root_item_poll_detail));
            AppSteps.type(again, R.id.et_add, "Mbeya");
            AppSteps.tap(again, R.id.tv_add);
            AppSteps.tap(again, R.id.ab_agree_text);
            AppSteps.waitForOrFail(again::isFinishing);
            assertEquals("Mbeya", kept.getAsJsonArray("options").get(2).getAsJsonObject().get("title").getAsString());
            assertEquals(kept.get("id").getAsString(), baraka.next("poll_action").getAttributeValue("target"));
            AppSteps.waitForOrFail(() -> AppSteps.listShows(messages, "Mbeya"), () -> AppSteps.texts(messages));
            // from the detail's menu she pins the poll, then closes it: each is kept and told, and
            // the chat shows both and the poll's row offers its result
            AppSteps.tap(AppSteps.find(messages, v -> v.getId() == R.id.tvPollDetail));
            Activity menus = AppSteps.follow(chat);
            AppSteps.waitForOrFail(() -> AppSteps.texts(menus).contains("Mbeya"), () -> AppSteps.texts(menus));
            AppSteps.tap(menus, R.id.iv_more);
            AppSteps.tapText(menus, chat.getString(R.string.poll_setting_pin_survey));
            assertEquals(kept.get("id").getAsString(), baraka.next("poll_action").getAttributeValue("target"));
            assertEquals(1, kept.get("pin").getAsInt());
            // the chat, come back to, shows the pinned bar
            AppSteps.leave(chat);
            AppSteps.comeBack(chat);
            AppSteps.waitForOrFail(() -> AppSteps.view(chat, R.id.view_pin_message).getGlobalVisibleRect(new android.graphics.Rect()));
            // a tap on the bar opens the poll's sheet, whose rows show the options
            AppSteps.tap(AppSteps.view(chat, R.id.view_pin_message));
            AppSteps.waitForOrFail(() -> AppSteps.screen(chat) != chat.getWindow().getDecorView());
            View sheet = AppSteps.screen(chat);
            AppSteps.waitForOrFail(() -> AppSteps.byText(sheet, "Zanzibar") != null
                    && AppSteps.byText(sheet, "Zanzibar").getGlobalVisibleRect(new android.graphics.Rect()), () -> AppSteps.texts(sheet));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            AppSteps.tap(menus, R.id.iv_more);
            AppSteps.tapText(menus, chat.getString(R.string.poll_close));
            AppSteps.tapText(menus, chat.getString(R.string.poll_close));
            assertEquals(kept.get("id").getAsString(), baraka.next("poll_action").getAttributeValue("target"));
            assertEquals(1, kept.get("close").getAsInt());
            menus.finish();

            // a poll that Baraka's phone makes reaches Amina's chat over the chat server as a poll row
            String query = "msisdn=" + URLEncoder.encode(AppSteps.BARAKA, "UTF-8") + "&groupId=" + kept.get("groupId").getAsString()
                    + "&title=Lini&options=" + URLEncoder.encode("[\"Jumamosi\",\"Jumapili\"]", "UTF-8");
            new URL("http://api.service.example/ReengBackendBiz/poll/create/v2?" + query).openStream().close();
            AppSteps.waitForOrFail(() -> AppSteps.listShows(messages, "Lini"), () -> AppSteps.texts(messages));
            assertTrue(AppSteps.listShows(messages, "Jumapili"));
            // the chat, opened again from the list, shows the pin and the closed poll
            chat.finish();
            AppSteps.row(threads, "Safari").performClick();
            Activity last = AppSteps.follow(home);
            ListView reopened = last.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitForOrFail(() -> AppSteps.listShows(reopened, chat.getString(R.string.poll_closed_view_result)), () -> AppSteps.texts(reopened));
            String pinned = chat.getString(R.string.poll_pinned_survey, chat.getString(R.string.you)) + chat.getString(R.string.title_vote);
            assertTrue(AppSteps.texts(reopened).toString(), AppSteps.listShows(reopened, pinned));
            // and its pinned bar, on this open and the next
            AppSteps.waitForOrFail(() -> AppSteps.view(last, R.id.view_pin_message).getGlobalVisibleRect(new android.graphics.Rect()));
            last.finish();
            AppSteps.row(threads, "Safari").performClick();
            Activity next = AppSteps.follow(home);
            AppSteps.waitForOrFail(() -> AppSteps.view(next, R.id.view_pin_message).getGlobalVisibleRect(new android.graphics.Rect()));
            // a tap on an option in the bar's sheet lists the option's voters
            AppSteps.tap(AppSteps.view(next, R.id.view_pin_message));
            AppSteps.waitForOrFail(() -> AppSteps.byText(AppSteps.screen(next), "Zanzibar") != null);
            AppSteps.tapText(AppSteps.screen(next), "Zanzibar");
            AppSteps.waitForOrFail(() -> AppSteps.find(AppSteps.screen(next), v -> v.getId() == R.id.tv_name
                    && v.getGlobalVisibleRect(new android.graphics.Rect())) != null, () -> AppSteps.texts(AppSteps.screen(next)));
        }
    }

    /** A poll kept on the phone with the user's choice is read back with that choice and its state. */
    @Test
    public void aKeptPollIsReadBackWithTheUsersChoice() throws Exception {
        PollManager polls = PollManager.getInstance((ApplicationController) RuntimeEnvironment.getApplication());
        Poll poll = new Poll();
        poll.setSelectedItems(new ArrayList<>(Arrays.asList("2")));
        poll.setVisibility(1);
        Poll kept = polls.parsePollJson(polls.pollToJson(poll));
        assertEquals(Arrays.asList("2"), kept.getSelectedItems());
        // and a closed poll stays closed
        assertEquals(1, kept.getVisibility());
    }
}
