/*
 * Drives the ringback-gift flow under Robolectric. A gift message is inserted straight into the
 * local thread store, and the user accepts it from the chat screen. The test then checks the
 * message's stored status and the tone the stub server recorded for the account. A refused song is
 * tried by calling CrbtService.acceptCrbt directly, and a second test overlaps two accepts to
 * check that each answer and status stays with its own message. Both tests share the song and
 * callback helpers, which turn the service's asynchronous answer into a string held in an
 * AtomicReference.
 */
package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.chat.ChatTestSupport;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.backend.CrbtService;
import enums.MessageEnums;

/**
 * Ringback tones: a friend's gifted tone, accepted from the gift's row in the chat, becomes the
 * user's tone at the stand-in and the gift message shows accepted; a song with no tone is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RingbackTest {

    @Test
    @Config(qualifiers = "h1200dp") // the gift's row and the list's end on one screen, as the chat scrolls to its end
    public void anAcceptedToneIsSetAndATonelessSongIsRefused() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.signedInHome(AppSteps.AMINA);
        // Baraka's gift of a tone, as the chat holds it: a ringback-gift message of his thread
        ThreadBusiness messages = ApplicationController.getInstance().getMessageBusiness();
        // The gift is inserted into the same thread the Mobile tab's conversation list later
        // shows, so the row the test clicks is the one holding this message.
        ChatThread chat = messages.findExistingOrCreateNewThread(AppSteps.BARAKA);
        ChatMessage gift = messages.createMessage("", AppSteps.BARAKA, AppSteps.AMINA, chat, 0, System.currentTimeMillis());
        gift.setMessageType(MessageEnums.MessageType.crbt_gift);
        // The tone code set here is the one later read back from the server's ringback record for
        // the account.
        gift.setMediaModel(song("4001", "8841001"));
        messages.insertMessage(chat, gift);
        // the chat opened from the Mobile tab's conversation list: the gift's row offers Accept
        AppSteps.tab(home, 2);
        RecyclerView threads = home.findViewById(R.id.message_list_recycleview);
        AppSteps.waitForOrFail(() -> AppSteps.row(threads, AppSteps.BARAKA) != null);
        AppSteps.row(threads, AppSteps.BARAKA).performClick();
        // follow turns the activity started by the row click into the running chat screen, whose
        // list holds the gift row.
        Activity screen = AppSteps.follow(home);
        ListView list = screen.findViewById(R.id.person_chat_detail_content);
        AppSteps.waitForOrFail(() -> AppSteps.byText(list, "Accept") != null, () -> AppSteps.texts(list));
        AppSteps.tap(AppSteps.byText(list, "Accept"));
        // The plain wait is followed by an explicit assertion, so a timeout still fails the test
        // with the status value shown.
        AppSteps.waitFor(() -> gift.getStatus() == 1);
        assertEquals(1, gift.getStatus());
        // A range from 0 to Integer.MAX_VALUE reads every stored message of the thread. Exactly
        // one message with status 1 means accepting updated the gift in place and added no new
        // message.
        List<ChatMessage> stored = messages.getMessagesInRange(chat.getThreadId(), 0, Integer.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getStatus());
        // The ringback record is keyed by the receiver's number without its "+255" prefix, and
        // "from" holds the friend's number in the same form.
        JsonObject set = Backend.server().store().file("music").getAsJsonObject("ringback").getAsJsonObject("712000001");
        assertEquals("8841001", set.get("code").getAsString());
        assertEquals("712000002", set.get("from").getAsString());
        // once accepted, the row offers it no more
        AppSteps.idle(1);
        assertNull(AppSteps.byText(list, "Accept"));

        AtomicReference<String> result = new AtomicReference<>();
        CrbtService crbt = CrbtService.getInstance(ApplicationController.getInstance());
        // A fresh message that is never inserted; its status shows only whether a refused accept
        // would have marked it.
        ChatMessage other = new ChatMessage();
        // Song 4003 is answered with the error text asserted below. The callback stores that text
        // in result, and the two idle steps give the answer time to arrive.
        crbt.acceptCrbt(chat, other, "+255712000002", "+255712000001", song("4003", "0000000"), callback(result));
        AppSteps.idle(2);
        assertEquals("This song has no ringback tone", result.get());
        assertFalse(other.getStatus() == 1);
    }

    @Test
    public void eachAcceptMarksItsOwnGift() throws Exception {
        AppSteps.signedInHome(AppSteps.AMINA);
        ThreadBusiness messages = ApplicationController.getInstance().getMessageBusiness();
        ChatThread chat = messages.findExistingOrCreateNewThread(AppSteps.BARAKA);
        ChatMessage gift = messages.createMessage("", AppSteps.BARAKA, AppSteps.AMINA, chat, 0, System.currentTimeMillis());
        gift.setMessageType(MessageEnums.MessageType.crbt_gift);
        messages.insertMessage(chat, gift);
        ChatMessage other = new ChatMessage();
        AtomicReference<String> first = new AtomicReference<>();
        AtomicReference<String> second = new AtomicReference<>();
        CrbtService crbt = CrbtService.getInstance(ApplicationController.getInstance());
        // a second accept starts before the first one's answer arrives
        crbt.acceptCrbt(chat, gift, "+255712000002", "+255712000001", song("4001", "8841001"), callback(first));
        crbt.acceptCrbt(chat, other, "+255712000002", "+255712000001", song("4003", "0000000"), callback(second));
        AppSteps.waitFor(() -> first.get() != null && second.get() != null);
        assertEquals("ok", first.get());
        assertEquals(1, gift.getStatus());
        assertFalse(other.getStatus() == 1);
    }

    /**
     * Builds the media model the accept calls need: id, a display name derived from it (for
     * example "song 4001"), and the tone code.
     */
    private static MediaModel song(String id, String tone) {
        MediaModel song = new MediaModel();
        song.setId(id);
        song.setName("song " + id);
        song.setCrbtCode(tone);
        return song;
    }

    /**
     * Success stores "ok" and an error stores the server's message, so one reference holds either
     * outcome. It stays null until an answer arrives, which the waits above rely on.
     */
    private static CrbtService.AcceptCallback callback(AtomicReference<String> result) {
        return new CrbtService.AcceptCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String message) {
                result.set(message);
            }
        };
    }
}
