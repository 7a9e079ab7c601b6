/*
 * Each test resolves the app's service for the Firebase MESSAGING_EVENT action, builds it with
 * Robolectric and feeds it a RECEIVE intent whose extras look like a delivered data message. The
 * first sends a JSON deeplink body: a notice activity starts at once, the notifications list shows
 * it, and tapping its row opens settings. The second sends plain text in body and JSON in content,
 * and waits for a posted notification carrying the content's text.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.NotificationActivity;
import com.jalrolix.mocha.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push reaches the messaging service as Firebase hands it, is shown, listed, and opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Follows a deeplink push from arrival, through the notifications list, to the screen its URL
     * names.
     */
    @Test
    public void aPushIsShownListedAndOpensItsScreen() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();

        // Firebase hands a data message to the app's service for MESSAGING_EVENT
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        // Builds whichever class the package manager resolved; asSubclass throws if it is not a
        // FirebaseMessagingService.
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(target.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        // A message id and sender are set alongside the body, the extras a delivered data message
        // carries.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("google.message_id", "0:1765700000000");
        push.putExtra("from", "/topics/Mocha_Viettel");
        push.putExtra("body", "{\"id\":\"n-71\",\"type\":\"deeplink\",\"title\":\"Your weekly bonus is ready\","
                + "\"desc\":\"Open settings to see it\",\"url\":\"halotel://setting\"}");
        // handleIntent is the service's entry for incoming intents; idle(1) lets any posted work
        // run.
        service.handleIntent(push);
        AppSteps.idle(1);

        // the notice shows at once
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compared by name string, since that class is not imported here.
        assertEquals("com.sollano.shortbinge.ui.notice.NoticeActivity", notice.getComponent().getClassName());

        // and lands in the notifications list
        home.findViewById(R.id.iv_notify).performClick();
        // follow picks up the activity the bell icon started.
        Activity list = follow(home);
        assertTrue(list instanceof NotificationActivity);
        // The list fills from stored notifications, so its text is waited for.
        waitForOrFail(() -> texts(list).contains("Open settings to see it"), () -> texts(list));
        // the list's title stands above it
        assertTrue(AppSteps.byText(list, list.getString(R.string.notification)).getY() < list.findViewById(R.id.rv).getY());

        RecyclerView rows = list.findViewById(R.id.rv);
        // The first row is taken as this push.
        rows.getChildAt(0).performClick();
        Activity opened = follow(list);
        assertTrue(opened instanceof SettingActivity);
    }

    /**
     * A body that is not JSON; the notification text must come from the content extra.
     */
    @Test
    public void aPushWithAPlainTextBodyStillShowsItsContent() throws Exception {
        Backend.signIn("+255712000001");
        startToHome();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(target.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        // a push whose body is a plain sentence, with the news for the Hot tab in its content
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A different message id from the first test's push.
        push.putExtra("google.message_id", "0:1765700000002");
        push.putExtra("from", "/topics/Mocha_Viettel");
        push.putExtra("body", "New videos are waiting for you");
        // JSON whose content field is the text expected in the shown notification.
        push.putExtra("content", "{\"code\":\"206\",\"receiver\":\"+255712000001\",\"content\":\"New videos on the Hot tab\"}");
        service.handleIntent(push);

        // the content's notification is shown
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes once any posted notification's EXTRA_TEXT equals the content; otherwise the
        // second lambda lists all texts.
        waitForOrFail(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> "New videos on the Hot tab".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))),
                () -> shadowOf(notifications).getAllNotifications().stream().map(
                        n -> n.extras.getCharSequence(Notification.EXTRA_TEXT)).collect(java.util.stream.Collectors.toList()));
    }
}
