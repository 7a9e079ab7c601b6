/*
 * Holds two tests on the call history store. One lists, updates and deletes rows with their single
 * calls; the other reads the latest row. Each test sets up the database helper before it fetches
 * the store.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalrolix.mocha.app.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.callhistory2.CallHistory;
import app.callhistory2.CallHistoryDetail;

// The call log: one entry per contact with its single calls (call_history tables of MOCHA.db).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallHistoryDatabaseTest {

    /**
     * Builds an unsaved row for one friend, with a fixed owner, direction and duration.
     */
    private static CallHistory history(String friend, long time, int count) {
        CallHistory history = new CallHistory();
        history.setFriend(friend);
        history.setOwner("255700000001");
        history.setCallDirection(1);
        history.setCallTime(time);
        history.setDuration(30);
        history.setCount(count);
        return history;
    }

    /**
     * A single call tied to a history row by that row's id; the friend is fixed.
     */
    private static CallHistoryDetail detail(long historyId, long time, int duration) {
        CallHistoryDetail detail = new CallHistoryDetail();
        detail.setCallId(historyId);
        detail.setFriend("255700000002");
        detail.setCallTime(time);
        detail.setDuration(duration);
        return detail;
    }

    @Test
    public void callsAreListedNewestFirstAndDeletedWithTheirDetails() {
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        CallHistoryDatabase calls = CallHistoryDatabase.getInstance(new ApplicationController());

        CallHistory first = history("255700000002", 1000L, 1);
        CallHistory second = history("255700000003", 2000L, 1);
        // first.getId() is used right after this, so insertHistory has to set the new row id on
        // the object.
        calls.insertHistory(first);
        calls.insertHistory(second);
        calls.insertDetail(detail(first.getId(), 1000L, 30));
        calls.insertDetail(detail(first.getId(), 1500L, 45));
        first.setCount(2);
        // Raises the count of the stored row to match its two single calls.
        calls.updateHistory(first);

        List<CallHistory> all = calls.getAllHistory();
        assertEquals(2, all.size());
        // Rows come newest first: time 2000 before time 1000.
        assertEquals("255700000003", all.get(0).getFriend());
        assertEquals("255700000002", all.get(1).getFriend());
        assertEquals(2, all.get(1).getCount());
        // The update leaves the row's time at 1000, although a later call at 1500 was added.
        assertEquals(1000L, all.get(1).getCallTime());

        List<CallHistoryDetail> details = calls.getDetails(first.getId());
        assertEquals(2, details.size());
        // Single calls also come newest first: the call at 1500 lasting 45 s comes before the one
        // at 1000.
        assertEquals(45, details.get(0).getDuration());

        calls.deleteHistory(first);
        assertEquals(1, calls.getAllHistory().size());
        // Deleting the row takes its single calls with it.
        assertEquals(0, calls.getDetails(first.getId()).size());
    }

    @Test
    public void latestHistoryIsTheLastCallLogged() {
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        CallHistoryDatabase calls = CallHistoryDatabase.getInstance(new ApplicationController());

        calls.insertHistory(history("255700000004", 1000L, 1));
        calls.insertHistory(history("255700000005", 2000L, 1));

        // The last row inserted also has the latest time, 2000, so ordering by either one gives
        // this friend.
        assertEquals("255700000005", calls.getLatestHistory().getFriend());
    }
}
