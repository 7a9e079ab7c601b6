package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contacts.HomeTabManager;

/** The security center shows the user's stopped messages and block list from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void theUsersStoppedMessagesAndBlockListShow() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        // the home's "more" security entry opens the security tab as a module
        DeepLinkRouter.getInstance().openModuleTab(home, HomeTabManager.TabType.tab_security, null);
        Activity module = follow(home);
        waitForOrFail(() -> texts(module).contains(module.getString(R.string.btn_security_scan_again)), () -> texts(module));

        assertTrue(AppSteps.byText(module, module.getString(R.string.btn_security_scan_again)).getHeight() > 0);
        assertTrue(module.findViewById(R.id.tab_spam).getHeight() > 0);
        module.findViewById(R.id.tab_spam).performClick();
        Activity spam = follow(module);
        assertTrue(spam instanceof SecurityActivity);
        waitForOrFail(() -> texts(spam).contains("You have won 5,000,000 TSh! Send your PIN to claim"), () -> texts(spam));
        // nothing drives the list's loading view: it stays hidden, not over the list
        assertTrue(spam.findViewById(R.id.loading_view).getVisibility() == android.view.View.GONE);
        // the selection's actions show only once a message is selected
        assertFalse(spam.findViewById(R.id.layout_action_footer).isShown());
        // a tap on a stopped message opens its sender's messages, selecting nothing
        AppSteps.tapText(spam, "You have won 5,000,000 TSh! Send your PIN to claim");
        assertEquals(233, AppSteps.nextStarted(spam).getIntExtra("TYPE", 0));
        assertFalse(spam.findViewById(R.id.layout_action_footer).isShown());

        // the block list page: the numbers the stand-in keeps for the user
        AppSteps.tapText(spam.getWindow().getDecorView(), spam.getString(R.string.security_spam_block_title));
        waitForOrFail(() -> texts(spam).contains("0688000111"), () -> texts(spam));
        // the blocked number's row (its delete control has a word) is no longer as tall as its list; the spam list offers to delete all
        android.view.View blocked = AppSteps.find(spam.getWindow().getDecorView(), v -> v.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && texts(v).equals(java.util.List.of(spam.getString(R.string.delete), "0688000111")));
        assertTrue(blocked.getHeight() < ((android.view.View) blocked.getParent()).getHeight());
        assertTrue(AppSteps.byText(spam, spam.getString(R.string.delete_all_msg)).getHeight() > 0);

        // the security center lists the news the stand-in keeps, below its threats' row
        module.findViewById(R.id.tab_firewall).performClick();
        Activity center = follow(module);
        waitForOrFail(() -> AppSteps.byText(center, "Never share your M-Pesa PIN") != null, () -> texts(center));
        assertTrue(AppSteps.byText(center, "Never share your M-Pesa PIN").getHeight() > 0);
        // a tap on the news opens it
        AppSteps.tapText(center, "Never share your M-Pesa PIN");
        assertEquals(232, AppSteps.nextStarted(center).getIntExtra("TYPE", 0));
    }
}
