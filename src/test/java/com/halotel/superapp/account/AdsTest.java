package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.startToHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.fragment.setting.PrivateSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen with an ad slot asks for its ad, the ad service fills none, the screen works on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theSettingsScreenShowsWithoutAnAd() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        idle(3);
        // the slot was set up for the settings ad; no ad (headline, text) came into it
        ViewGroup slot = settings.findViewById(R.id.ads);
        assertEquals(1, slot.getChildCount());
        assertTrue(AppSteps.texts(slot).isEmpty());
        // and the slot shows nothing (an empty ad box with a close icon took the top of the screen)
        assertEquals(0, slot.getHeight());
        // the screen itself works
        settings.findViewById(R.id.setting_private).performClick();
        idle(1);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PrivateSettingFragment);
    }
}
