package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.BARAKA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneContacts;
import com.jalrolix.mocha.module.melrotor.activity.TopUpActivity;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import selfcare.events.QrCodeEvent;
import stubserver.Store;

/** Airtime top-up with a card code, for one's own number and for another. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopUpTest {

    private static double balance(String msisdn) {
        return Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", msisdn).get("mainAcc").getAsDouble();
    }

    private static JsonObject card(String code) {
        return Store.find(Backend.server().store().list("selfcare", "cards"), "code", code);
    }

    /** The captcha the stand-in drew for the number, once the screen shows it (read as the user reads the image). */
    private static String captcha(Activity topUp, String msisdn) {
        AppSteps.waitFor(() -> topUp.findViewById(R.id.loading_captcha).getVisibility() != android.view.View.VISIBLE
                && Store.find(Backend.server().store().list("selfcare", "captchas"), "msisdn", msisdn) != null);
        return Store.find(Backend.server().store().list("selfcare", "captchas"), "msisdn", msisdn).get("code").getAsString();
    }

    private static void submit(Activity topUp, String cardCode, String captcha) {
        ((TextInputLayout) AppSteps.view(topUp, R.id.text_input_card_code)).getEditText().setText(cardCode);
        ((TextInputLayout) AppSteps.view(topUp, R.id.text_input_captcha)).getEditText().setText(captcha);
        AppSteps.tap(topUp, R.id.button_submit);
        AppSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The top-up link (for a number the Self-care tab found may top up) credits the card to one's own number. */
    @Test
    public void topsUpOwnNumberWithACardCode() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://naptien");
        Activity topUp = AppSteps.follow(home);
        assertTrue(AppSteps.texts(topUp).toString().contains("+255712000001"));
        assertTrue(topUp.findViewById(R.id.tv_receiver_number).getHeight() > 0);
        assertTrue(AppSteps.texts(topUp).contains(topUp.getString(R.string.top_up)));
        // each field says what it takes
        assertEquals(topUp.getString(R.string.msg_enter_pincode), ((TextInputLayout) AppSteps.view(topUp, R.id.text_input_card_code)).getHint().toString());
        assertEquals(topUp.getString(R.string.msg_enter_captcha), ((TextInputLayout) AppSteps.view(topUp, R.id.text_input_captcha)).getHint().toString());

        String captcha = captcha(topUp, AMINA);
        // the captcha's picture shows (the loader sized it to its empty, one-pixel-high view)
        assertTrue(((android.widget.ImageView) topUp.findViewById(R.id.iv_captcha)).getDrawable().getIntrinsicHeight() > 1);
        submit(topUp, "123456789012", captcha);

        assertEquals(14500, balance(AMINA), 0.001);
        assertTrue(card("123456789012").get("used").getAsBoolean());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2000"));
    }

    /** A used code, an unknown code and a wrong captcha are refused, and no balance changes. */
    @Test
    public void refusesUsedOrUnknownCodesAndAWrongCaptcha() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        Activity topUp = AppSteps.open(new Intent(home, TopUpActivity.class));

        submit(topUp, "999900001111", captcha(topUp, AMINA));
        assertEquals("The card has already been used", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit(topUp, "000000000000", captcha(topUp, AMINA));
        assertEquals("The card code is not valid", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        captcha(topUp, AMINA);
        submit(topUp, "555566667777", "000000");
        assertEquals("The captcha code is not correct", ShadowToast.getTextOfLatestToast());

        assertEquals(12500, balance(AMINA), 0.001);
        assertEquals(false, card("555566667777").get("used").getAsBoolean());
    }

    /** A card scanned for the recharge screen tops up the number typed there, another one. */
    @Test
    public void topsUpAnotherNumber() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        Intent scanned = new Intent(home, TabSelfCareActivity.class);
        scanned.putExtra("TYPE", 4);
        scanned.putExtra("DATA", new QrCodeEvent("555566667777"));
        Activity recharge = AppSteps.open(scanned);
        // the submit says what it does and the card field what it takes (both were blank)
        assertTrue(AppSteps.texts(recharge).contains(recharge.getString(R.string.top_up)));
        assertEquals(recharge.getString(R.string.sc_valid_recharge_card_input), ((android.widget.EditText) AppSteps.view(recharge, R.id.edt_series)).getHint().toString());
        AppSteps.type(recharge, R.id.edt_phone, "+255712000002");
        AppSteps.tap(recharge, R.id.btnSubmit);
        AppSteps.waitFor(() -> card("555566667777").get("used").getAsBoolean());
        // the result dialog's quit button is on the screen (its close, a bare view, took the dialog)
        AppSteps.idle(1);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).getGlobalVisibleRect(new android.graphics.Rect()));

        assertEquals(8000, balance(BARAKA), 0.001);
        assertEquals(12500, balance(AMINA), 0.001);
    }

    /** A number typed in its local form (leading 0) is topped up like the full one. */
    @Test
    public void topsUpAnotherNumberTypedLocally() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        Intent scanned = new Intent(home, TabSelfCareActivity.class);
        scanned.putExtra("TYPE", 4);
        scanned.putExtra("DATA", new QrCodeEvent("555566667777"));
        Activity recharge = AppSteps.open(scanned);
        AppSteps.type(recharge, R.id.edt_phone, "0712000002");
        AppSteps.tap(recharge, R.id.btnSubmit);
        AppSteps.waitFor(() -> card("555566667777").get("used").getAsBoolean());

        assertEquals(8000, balance(BARAKA), 0.001);
    }

    /** A contact picked from the phone book, one with no picture as most are, fills in the number. */
    @Test
    public void takesTheNumberOfAContactPickedFromThePhoneBook() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity home = AppSteps.signedInHome(AMINA);
        Intent scanned = new Intent(home, TabSelfCareActivity.class);
        scanned.putExtra("TYPE", 4);
        scanned.putExtra("DATA", new QrCodeEvent("555566667777"));
        Activity recharge = AppSteps.open(scanned);
        AppSteps.tap(recharge, R.id.btn_contact);
        Activity chooser = AppSteps.follow(recharge);
        AppSteps.idle(2);
        AppSteps.row(chooser.findViewById(R.id.fragment_choose_number_listview), "Baraka Mushi").performClick();
        assertTrue(chooser.isFinishing());
        AppSteps.idle(1);
        assertTrue(((android.widget.EditText) AppSteps.view(recharge, R.id.edt_phone)).getText().toString().endsWith("712000002"));
    }
}
