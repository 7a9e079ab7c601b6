/*
 * Checks that values written through separate create instances are read back by one built with the
 * constructor, so all of them share the same storage.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the manifest's application class is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void putsAreReadBackByAnotherInstance() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.create(context).putString("msisdn", "255700000001");
        AppPreferences.create(context).putLong("last_sync", 42L);

        AppPreferences again = new AppPreferences(context);
        // The defaults null and 0 would come back if the writes had not been stored.
        assertEquals("255700000001", again.getString("msisdn", null));
        assertEquals(42L, again.getLong("last_sync", 0L));
    }
}
