/*
 * Stores a one-to-one thread and a group thread, changes the group's unread count and draft
 * through an update, and checks that listing returns both threads with the group's fields intact.
 * The listed group is matched on the thread id read from the object that was inserted. Deleting
 * the single thread, passed inside a list, must leave only the group.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The chat list's threads (thread table of MOCHA.db): stored, listed, changed and removed.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadCacheTest {

    /**
     * Type 0 marks the one-to-one thread and 1 the group here. Members are copied into a
     * modifiable ArrayList.
     */
    private static ChatThread thread(String name, int type, String... members) {
        ChatThread thread = new ChatThread();
        thread.setName(name);
        thread.setThreadType(type);
        thread.setMemberNumbers(new ArrayList<>(Arrays.asList(members)));
        return thread;
    }

    @Test
    public void threadsAreListedChangedAndRemoved() {
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ThreadCache cache = ThreadCache.getInstance(new ApplicationController());

        ChatThread single = thread("Asha", 0, "255700000002");
        ChatThread group = thread("Family", 1, "255700000002", "255700000003");
        group.setGroupId("room-1");
        cache.insertThread(single);
        cache.insertThread(group);

        // Changed on the same object after insert. updateThread must rewrite the existing row
        // rather than add one, so the list still holds two threads.
        group.setUnreadCount(4);
        group.setDraftMessage("see you");
        cache.updateThread(group);

        List<ChatThread> threads = cache.getAllThreads();
        assertEquals(2, threads.size());
        // The group, inserted second, is expected at index 1.
        ChatThread listed = threads.get(1);
        assertEquals(group.getThreadId(), listed.getThreadId());
        assertEquals("Family", listed.getName());
        assertEquals(1, listed.getThreadType());
        assertEquals("room-1", listed.getGroupId());
        assertEquals(Arrays.asList("255700000002", "255700000003"), listed.getMemberNumbers());
        assertEquals(4, listed.getUnreadCount());
        assertEquals("see you", listed.getDraftMessage());

        // The thread to delete is passed as the object held by the test, inside a modifiable list.
        cache.deleteThreads(new ArrayList<>(Collections.singletonList(single)));
        threads = cache.getAllThreads();
        assertEquals(1, threads.size());
        assertEquals("Family", threads.get(0).getName());
    }
}
