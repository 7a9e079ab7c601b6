/*
 * Drives the virtual number screens in Robolectric against the local backend. Each test signs in
 * through Backend and then edits the backend's stored JSON in place to shape what the screens
 * load. The first test stores an app-lock passcode before the home screen starts. It then checks
 * that the top-up dialog refuses a wrong code and that the right code closes it and brings the new
 * balance. It ends by tapping an offered number to reach the code dialog. The second test adds
 * twenty offered numbers, cuts connectivity during a scroll to the list's end, and checks that
 * paging resumes once the network returns.
 */
package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.ui.dialog.OtpAvnoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** The call-out / virtual number screen and its top-up behind the app lock's passcode. */
@RunWith(RobolectricTestRunner.class)
public class VirtualNumberTest {

    @Test
    public void topUpAsksForTheAppLockPasscodeAndRefusesAWrongOne() throws Exception {
        Backend.signIn("+255712000001");
        // The passcode is set before the home screen starts; the dialog below refuses 1357 and
        // accepts this value.
        ApplicationController.getInstance().getCacheBusiness().setPassCode("2468");
        Activity home = AppSteps.startToHome();
        AppNavigator.openAvnoWithType((com.jalrolix.mocha.activity.BaseSlidingFragmentActivity) home, 0);
        Activity avno = AppSteps.follow(home);
        TextView number = avno.findViewById(R.id.tvNumberAVNO);
        TextView balance = avno.findViewById(R.id.tvAccountBalance);
        // Polled, because the number fills in only after the screen's load; the balance is read
        // once the number shows.
        assertTrue(AppSteps.waitFor(() -> "+255687000101".contentEquals(number.getText())));
        assertEquals("4,500 TZS", balance.getText().toString());
        View packages = avno.findViewById(R.id.rvInfoPackage); // the account's call-out packages
        assertTrue(AppSteps.texts(packages).toString(), AppSteps.waitFor(() -> AppSteps.texts(packages).contains("Callout 30")));

        // the account is topped up on the operator's side; the screen shows it once reloaded
        JsonObject account = Store.find(Backend.server().store().list("extras", "calloutAccounts"), "msisdn", "+255712000001");
        // The stored account object is changed in place, so later requests get 9,500 while the
        // screen keeps showing 4,500 until it reloads.
        account.addProperty("balance", "9,500 TZS");

        avno.findViewById(R.id.tvTopUp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is whichever one Robolectric recorded last, so the tap on top-up must have
        // opened it; the field is the EditText found in its window.
        EditText passcode = AppSteps.find(dialog.getWindow().getDecorView(), EditText.class);
        passcode.setText("1357");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSteps.idle(2);
        // After idle(2), the open dialog, the field's error and the unchanged 4,500 together show
        // that the wrong code neither closed the dialog nor reloaded the balance.
        assertTrue("a wrong passcode is refused", dialog.isShowing());
        assertNotNull(passcode.getError());
        assertEquals("4,500 TZS", balance.getText().toString());

        passcode.setText("2468");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes within the click, but the new balance arrives later, which is why only
        // the balance is waited for.
        assertFalse(dialog.isShowing());
        assertTrue(AppSteps.waitFor(() -> "9,500 TZS".contentEquals(balance.getText())));

        // a number of the offer (the screen the registerpn link opens): tapped, its code is sent and the dialog counts
        // down; a number needs the account's ID details, which nothing in the app fills yet, so they are set here
        ReflectionHelpers.setField(ApplicationController.getInstance().getAccountBusiness().getUserInfo(), "identityCard", "19900101-12345-00001-11");
        ReflectionHelpers.setField(ApplicationController.getInstance().getAccountBusiness().getUserInfo(), "identityName", "Amina Juma");
        // The ID fields are set just above, before this opens the offer list, so that a tapped
        // number can go on to the code dialog.
        Activity offer = AppSteps.open(new Intent(avno, AVNOActivity.class).putExtra("data", 2));
        RecyclerView numbers = AppSteps.find(AppSteps.screen(offer), RecyclerView.class);
        assertTrue(AppSteps.waitFor(() -> AppSteps.row(numbers, "+255687000201") != null));
        AppSteps.row(numbers, "+255687000201").performClick();
        assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OtpAvnoDialog));
        TextView countdown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_result);
        // Matched by pattern because the seconds left depend on how long the steps took.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("Resend the code in \\d+s"));
    }

    @Test
    public void theNumbersOnOfferPageOnAfterAPageFailedWhileOffline() throws Exception {
        Backend.signIn("+255712000001");
        // more numbers on offer than one page (ten) holds
        JsonArray offered = Backend.server().store().list("extras", "avnoNumbers");
        // Adds twenty numbers, 301 through 320, on top of the ones the store already offers.
        for (int i = 301; i <= 320; i++) {
            JsonObject number = new JsonObject();
            number.addProperty("virtualNumber", "+255687000" + i);
            number.addProperty("price", "5,000 TZS");
            number.addProperty("alert", "");
            offered.add(number);
        }
        Activity home = AppSteps.startToHome();
        Activity offer = AppSteps.open(new Intent(home, AVNOActivity.class).putExtra("data", 2));
        RecyclerView numbers = AppSteps.find(AppSteps.screen(offer), RecyclerView.class);
        assertTrue(AppSteps.waitFor(() -> numbers.getAdapter().getItemCount() > 10));
        // Records whatever count the first load gave, so the later checks compare against it
        // rather than a fixed ten.
        int firstPage = numbers.getAdapter().getItemCount();

        // the phone is offline when the user scrolls to the end: the next page fails
        ConnectivityManager network = (ConnectivityManager) offer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so that the same object can be restored; null makes the
        // phone look offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        numbers.scrollBy(0, 10000);
        AppSteps.idle(1);
        // The count staying at firstPage shows that the failed page added nothing.
        assertEquals(firstPage, numbers.getAdapter().getItemCount());

        // back online, scrolling to the end again brings the next page
        shadowOf(network).setActiveNetworkInfo(online);
        // Moving up first and then down again reaches the end afresh, so the list asks for the
        // page once more.
        numbers.scrollBy(0, -200);
        numbers.scrollBy(0, 10000);
        assertTrue(AppSteps.waitFor(() -> numbers.getAdapter().getItemCount() > firstPage));
        // A number from late in the added run shows that rows from the new page reached the
        // adapter.
        assertTrue(AppSteps.row(numbers, "+255687000316") != null);
    }
}
