package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.halotel.superapp.Backend;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.SettingActivity;

import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** halotel:// and mcinsider:// links reach the home screen's filters and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void appLinksOpenTheirScreens() throws Exception {
        Backend.signIn("+255712000001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("halotel://setting"));
        // the link goes to the screen whose filter takes it
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, link).setup();
        idle(2);
        Intent opened = nextStarted(home.get());
        assertNotNull(opened);
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        // a second link while the home screen is up
        Thread.sleep(1100);
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mcinsider://invite")));
        idle(2);
        opened = nextStarted(home.get());
        assertNotNull(opened);
        assertEquals(ContactListActivity.class.getName(), opened.getComponent().getClassName());
        // without the contacts permission, the list asks for it with a button to tap
        android.app.Activity contacts = com.halotel.superapp.AppSteps.open(opened);
        org.junit.Assert.assertTrue(com.halotel.superapp.AppSteps.byText(contacts, contacts.getString(com.halotel.superapp.R.string.ok)).getHeight() > 0);
    }
}
