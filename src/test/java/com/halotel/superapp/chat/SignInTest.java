/*
 * Robolectric tests of the sign-in screen, each starting from the login activity that openLogin
 * opens. The main test enters a local number, sees a wrong code refused, and then delivers the
 * right code through an SMS Retriever broadcast. It walks the name and gender steps to the home
 * screen and checks the account against the backend store. Other tests cover the camera permission
 * and avatar tap on the name step, guest sign-in, and the country picker. Backend store data is
 * changed before the steps that read it.
 */
package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.jalrolix.mocha.broadcast.MySMSBroadcastReceiver;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.v5.login.SelectCountryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in with the phone number and the code the stand-in sent, and the guest session. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set in openLogin before every test, and the screen each test drives.
     */
    private Activity login;

    @Before
    public void openLogin() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.startToHome();
        ((BaseSlidingFragmentActivity) home).openLogin("login_start");
        // follow gives the activity that home started, here the login screen.
        login = AppSteps.follow(home);
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneSignsIn() throws Exception {
        // auto SMS out, switched off in an earlier session, is kept by the stand-in
        JsonObject switches = new JsonObject();
        switches.addProperty("autoConvertSms", "0");
        // The settings are keyed by the full international number; "0" here is later checked as
        // isAutoSmsOut being false.
        Backend.server().store().file("profile").getAsJsonObject("settings").add("+255712000001", switches);
        // the number has no name yet, as a new user's: after the code the app asks for the name and birthday
        Backend.server().store().user("+255712000001").addProperty("name", "");
        assertTrue("the number field has room on the screen", login.findViewById(R.id.etNumber).getHeight() > 0);
        ((EditText) login.findViewById(R.id.etNumber)).setText("0712000001");
        ((CompoundButton) login.findViewById(R.id.cbTerm)).setChecked(true);
        login.findViewById(R.id.btnContinue).performClick();
        AppSteps.waitFor(() -> login.findViewById(R.id.etOtp) != null);
        // The code is looked up by the national number without its leading 0, matching how
        // 0712000001 is sent with the +255 prefix shown below.
        String code = ChatTestSupport.otp("712000001");
        assertNotNull("the stand-in made no code for the number", code);
        assertEquals("(+255) 712000001", ((TextView) login.findViewById(R.id.tvPhoneNumber)).getText().toString());

        EditText otp = login.findViewById(R.id.etOtp);
        // This picks a six-digit code that is sure to differ from the real one: 111111 if the real
        // code is 000000, otherwise 000000.
        otp.setText(code.equals("000000") ? "111111" : "000000");
        TextView error = login.findViewById(R.id.tv_error);
        AppSteps.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.login_wrong_code), error.getText().toString());
        AccountBusiness account = ApplicationController.getInstance().getAccountBusiness();
        // A refused code must leave the account not valid.
        assertFalse(account.isValidAccount());

        // the code comes in by SMS: the app's SMS retriever receiver fills it and signs in
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The message starts with "<#> " and ends with the code, so the receiver can read the code
        // from the end of the text.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code);
        // the sign-in screens and apps of earlier tests in this JVM were never paused: they leave
        // this app's receiver and this screen alone to take the SMS
        List<BroadcastReceiver> receivers = shadowOf(login.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver).filter(r -> r instanceof MySMSBroadcastReceiver).collect(Collectors.toList());
        // All but the last registered MySMSBroadcastReceiver are unregistered. This needs at least
        // one registered receiver, since subList(0, -1) throws.
        receivers.subList(0, receivers.size() - 1).forEach(login.getApplication()::unregisterReceiver);
        // listeners is a static field, read with get(null); each entry is a Fragment, and entries
        // whose activity is not this login screen are dropped.
        Field listeners = MySMSBroadcastReceiver.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).removeIf(l -> ((Fragment) l).getActivity() != login);
        login.sendBroadcast(sms);
        // the name field, then the gender choices, are on the screen (plain Views above them took it)
        AppSteps.waitFor(() -> login.findViewById(R.id.tilUserName) != null);
        // getGlobalVisibleRect returns true only when some part of the view is on the screen.
        assertTrue(AppSteps.view(login, R.id.tilUserName).getGlobalVisibleRect(new android.graphics.Rect()));
        ((com.google.android.material.textfield.TextInputLayout) login.findViewById(R.id.tilUserName)).getEditText().setText("Amina Juma");
        ((View) login.findViewById(R.id.tilUserName).getParent()).findViewById(R.id.btnContinue).performClick();
        AppSteps.waitFor(() -> login.findViewById(R.id.llGenderFemale) != null);
        assertTrue(AppSteps.view(login, R.id.llGenderFemale).getGlobalVisibleRect(new android.graphics.Rect()));
        ((View) login.findViewById(R.id.llGenderFemale).getParent()).findViewById(R.id.btnContinue).performClick();
        // After the gender step, follow returns the activity that the login screen started.
        Activity next = AppSteps.follow(login);
        // The receiver filled the OTP field with the code from the SMS text.
        assertEquals(code, otp.getText().toString());
        assertEquals("HomeActivity", next.getClass().getSimpleName());
        assertEquals("+255712000001", account.getJidNumber());
        // The app's token must equal the one the backend store issued for this number.
        assertEquals(Backend.server().store().user("+255712000001").get("token").getAsString(), account.getToken());
        assertTrue(account.isValidAccount());
        assertTrue("the chat connection is not signed in", ApplicationController.getInstance().getXmppConnection().isConnected());
        assertFalse(NotificationSettings.getInstance(ApplicationController.getInstance()).isAutoSmsOut());
    }

    @Test
    public void aCameraAllowedOnTheNameStepKeepsTheNameStep() throws Exception {
        // An empty name makes the app ask for the name after the code.
        Backend.server().store().user("+255712000001").addProperty("name", "");
        ((EditText) login.findViewById(R.id.etNumber)).setText("0712000001");
        ((CompoundButton) login.findViewById(R.id.cbTerm)).setChecked(true);
        login.findViewById(R.id.btnContinue).performClick();
        AppSteps.waitFor(() -> login.findViewById(R.id.etOtp) != null);
        ((EditText) login.findViewById(R.id.etOtp)).setText(ChatTestSupport.otp("712000001"));
        AppSteps.waitFor(() -> login.findViewById(R.id.tilUserName) != null);
        ((TextInputLayout) login.findViewById(R.id.tilUserName)).getEditText().setText("Amina Juma");

        // the avatar from the camera: the app asks for the camera and the user allows it
        AppSteps.tap(login, R.id.llChangeAvatar);
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.camera));
        AppSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_request_permission));
        // The last permission request is captured so its request code and permissions can be
        // answered by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // Granting first makes later permission checks see the camera as allowed, matching the
        // result given below.
        AppSteps.grant(Manifest.permission.CAMERA);
        // Robolectric does not answer permission dialogs, so the result is delivered to the
        // activity directly.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AppSteps.idle(3);

        // the name step stays, with the name typed
        assertEquals("Amina Juma", ((TextInputLayout) login.findViewById(R.id.tilUserName)).getEditText().getText().toString());
    }

    @Test
    public void tappingTheAvatarOnTheNameStepOffersTheCamera() throws Exception {
        Backend.server().store().user("+255712000001").addProperty("name", "");
        ((EditText) login.findViewById(R.id.etNumber)).setText("0712000001");
        ((CompoundButton) login.findViewById(R.id.cbTerm)).setChecked(true);
        login.findViewById(R.id.btnContinue).performClick();
        AppSteps.waitFor(() -> login.findViewById(R.id.etOtp) != null);
        ((EditText) login.findViewById(R.id.etOtp)).setText(ChatTestSupport.otp("712000001"));
        AppSteps.waitFor(() -> login.findViewById(R.id.tilUserName) != null);

        // the avatar picture itself, not only the change row below it, opens the avatar choices
        AppSteps.tap(login, R.id.ivAvatar);
        // The avatar dialog must offer the camera option.
        assertTrue(AppSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.camera)));
    }

    @Test
    public void guestLoginGetsAGuestSession() throws Exception {
        login.findViewById(R.id.btnGuest).performClick();
        Activity next = AppSteps.follow(login);
        assertEquals("HomeActivity", next.getClass().getSimpleName());
        assertTrue(ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin());
        // Exactly one guest record must exist in the backend store after the guest sign-in.
        assertEquals(1, Backend.server().store().list("chat", "guests").size());
    }

    @Test
    public void theCountryRowPicksACountryFromTheSearch() {
        // Before any pick, the country row shows Tanzania's +255.
        assertEquals("+255", ((TextView) login.findViewById(R.id.tvCountry)).getText().toString());
        AppSteps.tap(login, R.id.llCountryCode);
        ShadowActivity.IntentForResult pick = AppSteps.startedForResult(login, SelectCountryActivity.class);
        Activity picker = AppSteps.open(pick.intent);
        AppSteps.type(picker, R.id.edit_search, "ken");
        // The row is found by its text "Kenya" after the "ken" search filtered the list, and a
        // long click picks it.
        AppSteps.row(picker.findViewById(R.id.rvCountry), "Kenya").performLongClick();
        shadowOf(login).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+254", ((TextView) login.findViewById(R.id.tvCountry)).getText().toString());
        ImageView flag = login.findViewById(R.id.ivFlCountry); // Kenya's flag, not the grey of a missing one
        // waitForOrFail takes the drawable supplier, so a failure shows the drawable the flag
        // actually had.
        AppSteps.waitForOrFail(() -> flag.getDrawable() instanceof BitmapDrawable, flag::getDrawable);
    }
}
