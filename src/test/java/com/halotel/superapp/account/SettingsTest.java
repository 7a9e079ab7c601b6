package com.halotel.superapp.account;

import static com.halotel.superapp.account.AccountApp.follow;
import static com.halotel.superapp.account.AccountApp.home;
import static com.halotel.superapp.account.AccountApp.idle;
import static com.halotel.superapp.account.AccountApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.LockAppActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 43: settings are saved and read back; the app lock asks for its PIN and refuses a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void privacySettingIsSavedAndTheAppLockAsksForItsPin() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = home();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        settings.findViewById(R.id.setting_private).performClick();
        idle(1);

        // showing the birthday to others: the choice is kept by the stand-in
        settings.findViewById(R.id.setting_show_birthday).performClick();
        JsonObject profile = Backend.server().store().file("profile");
        waitFor(() -> profile.getAsJsonObject("settings").has("+255712000001"), profile::toString);
        assertTrue(profile.getAsJsonObject("settings").getAsJsonObject("+255712000001").has("permission"));

        // the app lock: a new PIN, typed twice
        settings.findViewById(R.id.setting_lock_app).performClick();
        LockAppActivity lock = (LockAppActivity) follow(settings);
        lock.findViewById(R.id.app_lock_setting_enable_layout).performClick();
        type(lock, "1357");
        type(lock, "1357");
        assertTrue(ApplicationController.getInstance().getCacheBusiness().isEnabled());

        // opened again, it asks for the PIN first: a wrong one is refused, the right one lets in
        lock.finish();
        settings.findViewById(R.id.setting_lock_app).performClick();
        LockAppActivity again = (LockAppActivity) follow(settings);
        assertEquals(View.VISIBLE, again.findViewById(R.id.app_lock_code_layout).getVisibility());
        TextView label = again.findViewById(R.id.app_lock_label);
        assertEquals(again.getString(R.string.lock_app_label), label.getText().toString());
        type(again, "2468");
        assertTrue(AccountApp.texts(ShadowToast.getLatestToast().getView()).contains(again.getString(R.string.lock_app_wrong_code)));
        assertEquals(again.getString(R.string.lock_app_label), label.getText().toString());
        type(again, "1357");
        // past the PIN: the screen no longer asks for the current code
        assertFalse(again.getString(R.string.lock_app_label).contentEquals(
                label.getText()));
        assertFalse(again.isFinishing());
    }

    private static void type(Activity lock, String pin) {
        ((EditText) lock.findViewById(R.id.viewPIN)).setText(pin);
        idle(1);
    }
}
