package com.halotel.superapp.account;

import static com.halotel.superapp.account.AccountApp.follow;
import static com.halotel.superapp.account.AccountApp.home;
import static com.halotel.superapp.account.AccountApp.texts;
import static com.halotel.superapp.account.AccountApp.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contacts.HomeTabManager;

/** Job 42: the security center shows the user's stopped messages and block list from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void theUsersStoppedMessagesAndBlockListShow() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = home();
        // the home's "more" security entry opens the security tab as a module
        DeepLinkRouter.getInstance().openModuleTab(home, HomeTabManager.TabType.tab_security, null);
        Activity module = follow(home);
        waitFor(() -> texts(module).contains(module.getString(R.string.btn_security_scan_again)), () -> texts(module));

        module.findViewById(R.id.tab_spam).performClick();
        Activity spam = follow(module);
        assertTrue(spam instanceof SecurityActivity);
        waitFor(() -> texts(spam).contains("You have won 5,000,000 TSh! Send your PIN to claim"), () -> texts(spam));

        // the block list page: the numbers the stand-in keeps for the user
        AccountApp.tap(spam.getWindow().getDecorView(), spam.getString(R.string.security_spam_block_title));
        waitFor(() -> texts(spam).contains("0688000111"), () -> texts(spam));
    }
}
