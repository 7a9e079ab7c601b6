/*
 * Checks that a key/value settings store adds rows, overwrites a row by key and deletes rows, then
 * checks what reading back returns once the store is empty. The database helper is obtained with
 * the test's application before the store is fetched.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.KeyValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

// The user's own settings kept as key/value rows (config_user table of MOCHA.db).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigUserDatabaseTest {

    /**
     * Builds a detached row. The update further down reuses an existing key through a fresh object
     * rather than the stored one.
     */
    private static KeyValue setting(String key, String value) {
        KeyValue setting = new KeyValue();
        setting.setKey(key);
        setting.setValue(value);
        return setting;
    }

    @Test
    public void settingsAreStoredChangedAndRemovedByKey() {
        MochaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ConfigUserDatabase settings = ConfigUserDatabase.getInstance(new ApplicationController());

        settings.insertKeyValue(setting("notify_sound", "on"));
        settings.insertKeyValue(setting("language", "sw"));
        // Same key as the first insert. It must replace "on" with "off" in place, so the count
        // stays at one row.
        settings.updateKeyValue(setting("notify_sound", "off"));
        // Drops the second row, so one row is left for the checks below.
        settings.deleteByKey("language");

        List<KeyValue> all = settings.getAll();
        assertEquals(1, all.size());
        assertEquals("notify_sound", all.get(0).getKey());
        assertEquals("off", all.get(0).getValue());

        settings.deleteAll();
        // An emptied store yields null from getAll, not an empty list.
        assertNull(settings.getAll());
    }
}
