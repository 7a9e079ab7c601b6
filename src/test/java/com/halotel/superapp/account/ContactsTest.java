package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.signIn;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.OnMediaViewImageActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.helper.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The phone's contacts are synced with the stand-in and listed with who uses the app. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void phoneContactsAreSyncedListedWithAppUsersFirstAndOpen() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Neema", "0712000003", "Juma Fundi", "0713999999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        signIn("+255712000001");
        HomeActivity home = startToHome();

        // home menu -> settings -> sync contacts: the phone book goes to the stand-in, whose answer the app has taken in
        home.findViewById(R.id.iv_menu).performClick();
        Activity settings = follow(home);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.btnSyncContact).performClick();
        JsonObject books = Backend.server().store().file("contacts").getAsJsonObject("books");
        waitForOrFail(() -> books.has("+255712000001") && books.getAsJsonArray("+255712000001").size() == 3
                && settings.getString(R.string.msg_sync_contact_success).equals(ShadowToast.getTextOfLatestToast()));

        AppNavigator.openContactList(home, -1);
        Activity list = follow(home);
        RecyclerView rows = list.findViewById(R.id.fragment_contact_listview);
        waitForOrFail(() -> texts(list).contains("Available"));
        assertTrue(AppSteps.byText(list, list.getString(R.string.title_contact_list)).getHeight() > 0);
        List<String> shown = texts(rows);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppSteps.idle(1);
        for (String text : texts(rows)) {
            if (!shown.contains(text)) {
                shown.add(text);
            }
        }
        // the two who use the app come first, Baraka with his status; the other number after them
        int baraka = shown.indexOf("Baraka Mushi");
        int neema = shown.indexOf("Neema");
        int juma = shown.indexOf("Juma Fundi");
        assertTrue(shown.toString(), baraka >= 0 && neema > baraka && juma > neema);
        assertEquals("Available", shown.get(baraka + 1));
        assertTrue(shown.contains(list.getString(R.string.row_not_support, 1)));

        rows.scrollToPosition(0);
        AppSteps.idle(1);
        rows.getChildAt(rowOf(rows, "Baraka Mushi")).findViewById(R.id.item_contact_view_avatar_frame).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof ContactDetailActivity);
        assertTrue(texts(detail).contains("Baraka Mushi"));
        assertTrue(AppSteps.byText(detail, detail.getString(R.string.message)).getHeight() > 0);

        // his chat, from Message; in the chat's settings (the drawer at the right) his row opens his page
        AppSteps.tapText(detail, detail.getString(R.string.message));
        Activity chat = follow(detail);
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (int task = 0; task < 300 && !main.isIdle(); task++) {
            main.runOneTask(); // the list's endless smooth scroll under the paused clock, as in SettingsTest
        }
        ((android.widget.ListView) chat.findViewById(R.id.person_chat_detail_content)).smoothScrollBy(0, 0);
        androidx.drawerlayout.widget.DrawerLayout drawer = AppSteps.find(chat.getWindow().getDecorView(),
                androidx.drawerlayout.widget.DrawerLayout.class);
        drawer.openDrawer(androidx.core.view.GravityCompat.END);
        for (int frame = 0; frame < 20; frame++) {
            drawer.computeScroll();
            AppSteps.idle(1);
        }
        chat.findViewById(R.id.layout_info_contact_solo).performClick();
        Activity page = follow(chat);
        assertTrue(page instanceof ContactDetailActivity);
        org.junit.Assert.assertFalse(page.isFinishing());
        assertTrue(texts(page).contains("Baraka Mushi"));
        // the chat's header (his name) opens his page too
        chat.findViewById(R.id.ab_profile_chat_layout).performClick();
        Activity fromHeader = follow(chat);
        assertTrue(fromHeader instanceof ContactDetailActivity);
        org.junit.Assert.assertFalse(fromHeader.isFinishing());
    }

    @Test
    public void aProfileLinkOpensTheContactsPage() throws Exception {
        // Juma has two numbers, so Baraka's phone row is not numbered as his contact (as on a phone)
        PhoneContacts phone = PhoneContacts.install();
        phone.add("Juma Fundi", "0713999999", "0713999998");
        phone.add("Baraka Mushi", "+255712000002");
        phone.add("Neema Said", "+255712000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("+255712000001");
        HomeActivity home = startToHome();
        AppSteps.link(home, "halotel://profile?ref=%2B255712000002");
        Activity detail = follow(home);
        assertTrue(detail instanceof ContactDetailActivity);
        waitForOrFail(() -> texts(detail).contains("Baraka Mushi"), () -> texts(detail));
        org.junit.Assert.assertFalse(detail.isFinishing());
        // a news post's title on his wall opens its article (it went to the share of the post's card)
        RecyclerView wall = detail.findViewById(R.id.recycler_view);
        waitForOrFail(() -> wall.getAdapter().getItemCount() > 4);
        wall.scrollToPosition(wall.getAdapter().getItemCount() - 2);
        AppSteps.idle(1);
        AppSteps.tapText(wall, "Ferry timetable changes");
        android.content.Intent web = AppSteps.nextStarted(detail);
        assertEquals("http://news.service.example/article/7", web == null ? null : web.getStringExtra("data"));
        // a picture on a contact's wall (Neema's sunset) opens in the image viewer (it did nothing)
        AppSteps.link(home, "halotel://profile?ref=%2B255712000003");
        Activity neema = follow(home);
        RecyclerView pictures = neema.findViewById(R.id.recycler_view);
        waitForOrFail(() -> pictures.getAdapter().getItemCount() > 2);
        AppSteps.tap(AppSteps.row(pictures, "Sunset over the bay").findViewById(R.id.img_media_item));
        assertEquals(OnMediaViewImageActivity.class, follow(neema).getClass());

        // Delete (a long press's menu) with no permission to write contacts, then its dialog's OK: the app's settings open
        // under the guide, which lists Contacts above its button
        AppNavigator.openContactList(home, -1);
        Activity list = follow(home);
        RecyclerView rows = list.findViewById(R.id.fragment_contact_listview);
        waitForOrFail(() -> AppSteps.row(rows, "Juma Fundi") != null, () -> texts(list));
        AppSteps.row(rows, "Juma Fundi").performLongClick();
        AppSteps.idle(1);
        android.widget.ListView menu = AppSteps.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        menu.performItemClick(AppSteps.byText(menu, list.getString(R.string.del_contact)), 1, 1); // Edit, Delete
        AppSteps.idle(1);
        waitForOrFail(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_request_permission) != null,
                () -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        AppSteps.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_request_permission));
        android.content.Intent next = AppSteps.nextStarted(list);
        while (next != null && next.getComponent() == null) next = AppSteps.nextStarted(list); // the app's settings page
        Activity guide = AppSteps.open(next);
        assertEquals(com.jalrolix.mocha.activity.PermissionSettingIntroActivity.class, guide.getClass());
        android.view.View intro = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppSteps.byText(intro, guide.getString(R.string.permission_setting_contact)).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tapText(intro, guide.getString(R.string.btn_understood));
        assertTrue(guide.isFinishing());

        // New call (the Mobile tab's call button): the contacts show under the call row without a scroll, under Cancel
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        AppNavigator.openContactList(home, 5);
        Activity calls = follow(home);
        waitForOrFail(() -> texts(calls).contains("Baraka Mushi"), () -> texts(calls));
        assertTrue(texts(calls).contains(calls.getString(R.string.cancel)));
    }

    private static int rowOf(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
