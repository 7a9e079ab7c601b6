/*
 * Inserts three numbers, deletes one and clears the table, checking the list after the delete and
 * after the clear.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalrolix.mocha.app.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

// The blocked numbers of the chat and call settings (block_number table of MOCHA.db).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockNumberDatabaseTest {

    @Test
    public void blockedNumbersAreKeptUntilUnblocked() {
        // The database helper is created with the test application before the table class is
        // fetched.
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        BlockNumberDatabase blocked = BlockNumberDatabase.getInstance(new ApplicationController());

        blocked.insertNumbers(new ArrayList<>(Arrays.asList("255700000002", "255700000003")));
        blocked.insertNumber("255700000004");
        blocked.deleteNumber("255700000003");
        // The remaining numbers come back in insertion order.
        assertEquals(Arrays.asList("255700000002", "255700000004"), blocked.getAllNumbers());

        blocked.deleteAll();
        // An empty table gives null, not an empty list.
        assertNull(blocked.getAllNumbers());
    }
}
