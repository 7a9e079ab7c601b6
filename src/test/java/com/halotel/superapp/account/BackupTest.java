/*
 * Seeds three messages into one thread for the signed-in number, backs them up from the settings
 * account page, then deletes the thread and restores the messages from the restore screen that the
 * sign-in flow opens. The backup must have reached the server's "chat"/"backups" list, matched by
 * msisdn, before the thread is deleted. Otherwise the restore would have nothing to bring back.
 * The test ends only once the message count is three again and the restore status text reads the
 * restored-successfully string.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.chat.ChatTestSupport;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.BackupActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.RestoreActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The messages are backed up to the stand-in and restored into an emptied database. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void messagesAreBackedUpAndRestored() throws Exception {
        Backend.signIn("+255712000001");
        ThreadBusiness messages = ApplicationController.getInstance().getMessageBusiness();
        // The thread is keyed by the local form of the other number, while the sender passed to
        // createMessage is in +255 form.
        ChatThread thread = messages.findExistingOrCreateNewThread("0712000002");
        String[] said = {"Habari Baraka", "Tutaonana kesho saa tatu", "Lete ramani ya shamba"};
        for (String text : said) {
            // Each text is created and inserted on its own, so the count below is one per entry in
            // said.
            messages.insertMessage(thread, messages.createMessage(text, "+255712000001", "0712000002", thread, 1,
                    System.currentTimeMillis()));
        }
        // Three holds only if the account had no messages before this test inserted its own.
        assertEquals(3, messages.countAllMessages());

        // settings -> account -> backup -> back up now
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        Activity settings = follow(home);
        settings.findViewById(R.id.rl_setting_account).performClick();
        idle(1);
        // Both entries must have a nonzero height, meaning the account page was laid out before
        // the backup entry is tapped.
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.bk_backup)).getHeight() > 0);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.lock_app_title)).getHeight() > 0);
        settings.findViewById(R.id.setting_backup).performClick();
        Activity backup = follow(settings);
        assertTrue(backup instanceof BackupActivity);
        backup.findViewById(R.id.btn_backup_now).performClick();
        // Success is judged by what reached the server's store, not by the backup screen's text.
        waitForOrFail(() -> Store.find(Backend.server().store().list("chat", "backups"), "msisdn", "+255712000001") != null);

        // an empty database; the sign-in screen (here for the signed-in account: straight to the
        // backup check, as after a code) offers that backup
        messages.deleteThread(thread);
        // Deleting the thread takes its messages with it, so the restore below must bring back all
        // three.
        assertEquals(0, messages.countAllMessages());
        ChatTestSupport.grantPermissions();
        ((BaseSlidingFragmentActivity) home).openLogin("login_start");
        Activity login = follow(home);
        // Two steps are followed here: first the login screen, then the screen the login screen
        // starts.
        Activity restoring = follow(login);
        assertTrue(restoring instanceof RestoreActivity);
        assertTrue(AppSteps.byText(restoring, restoring.getString(R.string.bk_restore_message)).getHeight() > 0);
        // Before restore is tapped, the continue button must still be hidden.
        assertFalse(restoring.findViewById(R.id.btn_restore_continue).isShown());
        restoring.findViewById(R.id.btn_restore).performClick();
        waitForOrFail(() -> messages.countAllMessages() == 3, messages::countAllMessages);
        // contentEquals compares the string with whatever CharSequence the TextView holds, even a
        // styled one, where equals would fail on a non-String.
        waitForOrFail(() -> restoring.getString(R.string.bk_restored_successfully).contentEquals(
                ((android.widget.TextView) restoring.findViewById(R.id.tv_restore_backup)).getText()));
    }
}
