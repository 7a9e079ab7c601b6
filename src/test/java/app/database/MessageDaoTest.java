/*
 * Stores four messages across two threads (three in one batch, one on its own) and reads them back
 * by thread, by packet id and by text search. The last-message read checks that sender, receiver,
 * direction and the reactions list all survive a round trip. Deleting one thread's messages must
 * leave the other thread untouched.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import enums.MessageEnums.MessageDirection;
import enums.MessageEnums.MessageType;

// The chat's message table (MOCHA.db) as the conversation screens store and read it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDaoTest {

    /**
     * Every message built here shares the same sender, receiver, direction and reactions [3, 7],
     * so only thread, packet id, content and type differ between them. The id passed to the
     * constructor is 0.
     */
    private static ChatMessage message(int threadId, String packetId, String content, MessageType type) {
        ChatMessage message = new ChatMessage(0, type);
        message.setThreadId(threadId);
        message.setPacketId(packetId);
        message.setContent(content);
        message.setSender("255700000001");
        message.setReceiver("255700000002");
        message.setDirection(MessageDirection.received);
        message.setReactions(new java.util.ArrayList<>(Arrays.asList(3, 7)));
        return message;
    }

    @Test
    public void storedMessagesAreReadBackPerThread() {
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        MessageDao dao = MessageDao.getInstance(new ApplicationController());

        dao.insertMessages(Arrays.asList(
                message(7, "p-1", "hello there", MessageType.text),
                message(7, "p-2", "photo", MessageType.image),
                message(8, "p-3", "hello elsewhere", MessageType.text)));
        // Added after the batch. It is expected to count as thread 7's last message.
        dao.insertMessage(message(7, "p-4", "hello again", MessageType.text));

        ChatMessage last = dao.getLastMessageOfThread(7);
        assertEquals("p-4", last.getPacketId());
        assertEquals("hello again", last.getContent());
        assertEquals("255700000001", last.getSender());
        assertEquals("255700000002", last.getReceiver());
        assertEquals(MessageDirection.received, last.getDirection());
        // The reactions come back as an equal list, with both values kept in their order.
        assertEquals(Arrays.asList(3, 7), last.getReactions());
        assertEquals("photo", dao.getMessageByPacketId("p-2").getContent());

        // Search looks at text messages of the one thread only, newest first.
        List<ChatMessage> found = dao.searchMessagesInThread(7, "hello");
        // "hello" also occurs in p-3, but that message is in thread 8. p-2 does not contain it.
        // That leaves p-1 and p-4.
        assertEquals(2, found.size());
        assertEquals("p-4", found.get(0).getPacketId());
        assertEquals("p-1", found.get(1).getPacketId());

        dao.deleteMessagesOfThread(7);
        // A thread with no messages left gives null rather than throwing.
        assertNull(dao.getLastMessageOfThread(7));
        assertEquals("p-3", dao.getLastMessageOfThread(8).getPacketId());
    }
}
