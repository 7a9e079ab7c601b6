package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.backend.CrbtService;
import enums.MessageEnums;

/**
 * Ringback tones: a friend's gifted tone, accepted from the chat (the way the chat row's accept
 * button calls CrbtService), becomes the user's tone at the stand-in and the gift message shows
 * accepted; a song with no tone is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RingbackTest {

    @Test
    public void anAcceptedToneIsSetAndATonelessSongIsRefused() throws Exception {
        Backend.signIn("+255712000001");
        AppSteps.startToHome();
        // the friend's gift as the chat holds it: a stored ringback-gift message of the thread
        ThreadBusiness messages = ApplicationController.getInstance().getMessageBusiness();
        ChatThread chat = messages.findExistingOrCreateNewThread("+255712000002");
        ChatMessage gift = messages.createMessage("", "+255712000002", "+255712000001", chat, 0, System.currentTimeMillis());
        gift.setMessageType(MessageEnums.MessageType.crbt_gift);
        messages.insertMessage(chat, gift);
        AtomicReference<String> result = new AtomicReference<>();
        CrbtService crbt = CrbtService.getInstance(ApplicationController.getInstance());

        crbt.acceptCrbt(chat, gift, "+255712000002", "+255712000001", song("4001", "8841001"), callback(result));
        AppSteps.idle(2);
        assertEquals("ok", result.get());
        assertEquals(1, gift.getStatus());
        List<ChatMessage> stored = messages.getMessagesInRange(chat.getThreadId(), 0, Integer.MAX_VALUE);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getStatus());
        JsonObject set = Backend.server().store().file("music").getAsJsonObject("ringback").getAsJsonObject("712000001");
        assertEquals("8841001", set.get("code").getAsString());
        assertEquals("712000002", set.get("from").getAsString());

        ChatMessage other = new ChatMessage();
        crbt.acceptCrbt(chat, other, "+255712000002", "+255712000001", song("4003", "0000000"), callback(result));
        AppSteps.idle(2);
        assertEquals("This song has no ringback tone", result.get());
        assertFalse(other.getStatus() == 1);
    }

    private static MediaModel song(String id, String tone) {
        MediaModel song = new MediaModel();
        song.setId(id);
        song.setName("song " + id);
        song.setCrbtCode(tone);
        return song;
    }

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
