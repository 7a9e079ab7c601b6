/*
 * Drives one push notice through the app: a message whose data holds a JSON body is handed
 * straight to the messaging service, the activity it starts must in turn start the page activity,
 * and the notice list opened afterwards must show the notice's title.
 */
package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.activity.NotificationActivity;
import com.sollano.shortbinge.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices: a pushed notice opens over the app, routes to its page and stays in the notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void aPushedNoticeOpensItsPageAndIsListed() throws Exception {
        Activity home = AppSteps.startToHome();
        // The notice travels as a JSON string under the data key "body"; its url is the film page
        // the movie tests load.
        String body = "{\"id\":\"77\",\"type\":\"1\",\"title\":\"New episodes of Harbour Lights\","
                + "\"desc\":\"Episode 3 is out\",\"url\":\"http://shortdrama.service.example/halo/film/201\"}";
        RemoteMessage push = new RemoteMessage.Builder("app@push").addData("body", body).build();
        // setupService creates the service, and calling onMessageReceived directly skips
        // Firebase's own delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push);
        AppSteps.idle(2);

        Intent notice = AppSteps.nextStarted(home);
        assertEquals("com.sollano.shortbinge.ui.notice.NoticeActivity", notice.getComponent().getClassName());
        Activity routed = AppSteps.open(notice);
        Intent page = AppSteps.nextStarted(routed);
        // The intent's URI is the failure message, so a wrong target shows its whole intent.
        assertTrue(page.toUri(0), page.getComponent().getClassName().endsWith("AloneFragmentActivity"));

        // Opened by a fresh intent rather than from the notice, so the title appears only if
        // handling the push kept the notice.
        Activity list = AppSteps.open(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        AppSteps.idle(2);
        // each notice shows as "<app name> <title>"
        assertTrue(AppSteps.texts(list).toString(), AppSteps.texts(list).stream().anyMatch(t -> t.endsWith(" New episodes of Harbour Lights")));
    }
}
