/*
 * Drives the change-number screen from a signed-in home to check that the account moves to a new
 * number. The test taps Continue, types the new number, confirms the dialog and waits for the code
 * field. It first enters a wrong code, then the code the backend issued. Afterwards it checks the
 * new number, the kept token, the backend records and the chat connection.
 */
package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account moves to a new number once that number's code is checked. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberTest {

    @Test
    public void theNewNumbersCodeIsCheckedAndTheAccountMovesToIt() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.signedInHome("+255712000001");
        ApplicationController app = ApplicationController.getInstance();
        AccountBusiness account = app.getAccountBusiness();
        // The token is saved first so the test can later prove the number change kept it, both
        // locally and on the server.
        String token = account.getToken();

        // as the app's link to the screen opens it
        Activity screen = AppSteps.open(new Intent(home, ChangeNumberActivity.class));
        assertEquals(screen.getString(R.string.bp_continue), ((TextView) screen.findViewById(R.id.btnContinue)).getText().toString());
        screen.findViewById(R.id.btnContinue).performClick();
        AppSteps.idle(1);
        ((EditText) screen.findViewById(R.id.edit_phone_number)).setText("0712000009");
        screen.findViewById(R.id.btnContinue).performClick();
        AppSteps.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button_positive).performClick();
        AppSteps.waitFor(() -> screen.findViewById(R.id.txt_pin_entry) != null);
        // The number has neither the typed leading 0 nor the +255 prefix, so that is the form the
        // code is read back under.
        String code = ChatTestSupport.otp("712000009");

        EditText pin = screen.findViewById(R.id.txt_pin_entry);
        // This picks a code that can't be the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        pin.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btnContinue).performClick();
        // The check is asynchronous, so the assertions wait for the account to finish processing.
        AppSteps.waitFor(() -> !account.isProcessingChangeNumber());
        assertEquals(screen.getString(R.string.e601_error_but_undefined), ShadowToast.getTextOfLatestToast());
        assertEquals("+255712000001", account.getJidNumber());

        // six digits: the code screen verifies them as they are typed
        pin.setText(code);
        // Setting the full code alone triggers verification, and follow returns the screen that
        // opens next.
        Activity next = AppSteps.follow(screen);
        assertEquals("HomeActivity", next.getClass().getSimpleName());
        assertEquals("+255712000009", account.getJidNumber());
        assertEquals(token, account.getToken());
        assertEquals(token, Backend.server().store().user("+255712000009").get("token").getAsString());
        // The old number's user record must be gone from the backend store, not just renamed.
        assertNull(Backend.server().store().user("+255712000001"));
        assertTrue(app.getXmppConnection().isConnected());
    }
}
