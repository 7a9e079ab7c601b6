package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import java.util.Arrays;
import java.util.List;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import app.contacts.HomeTabManager;
import stubserver.Store;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.LockAppActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.fragment.setting.MainSettingFragment;
import com.jalrolix.mocha.helper.workmanager.SettingNotiWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings are saved and read back (notifications muted for a while, WorkManager to turn
 * them on again); the app lock asks for its PIN and refuses a wrong one;
 * a thread is hidden behind a new PIN, found again by that PIN in the search and, past the PIN,
 * unhidden from the chat's settings and listed again at home; the tab setup changes the home tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void privacySettingIsSavedAndTheAppLockAsksForItsPin() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.notification)).getHeight() > 0);

        // notifications off for 15 minutes: kept, and WorkManager holds the work turning them on again
        settings.findViewById(R.id.setting_notification).performClick();
        idle(1);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.allow_preview_message)).getHeight() > 0);
        settings.findViewById(R.id.setting_on_off_notify).performClick();
        idle(1);
        ListView times = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        times.performItemClick(times.getChildAt(0), 0, times.getItemIdAtPosition(0));
        idle(1);
        assertTrue(new NotificationSettings(settings).getNotiRemainingTime() > 0);
        assertEquals(1, WorkManager.getInstance(settings).getWorkInfosByTag(SettingNotiWork.TAG).get().size());
        // the screen's back button leads back to the settings list
        AppSteps.tap(settings, R.id.ab_back_btn);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainSettingFragment);

        // images and sounds: each switch's row says what it does (the notification sound silent: no ringtones here)
        NotificationSettings.getInstance(settings).setNotificationSound(null);
        settings.findViewById(R.id.setting_image_and_sound).performClick();
        idle(1);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.setting_image_hd)).getHeight() > 0);
        AppSteps.tap(settings, R.id.ab_back_btn);

        settings.findViewById(R.id.setting_private).performClick();
        idle(1);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.show_birthday)).getHeight() > 0);

        // showing the birthday to others: the choice is kept by the stand-in
        settings.findViewById(R.id.setting_show_birthday).performClick();
        JsonObject profile = Backend.server().store().file("profile");
        waitForOrFail(() -> profile.getAsJsonObject("settings").has("+255712000001"), profile::toString);
        assertTrue(profile.getAsJsonObject("settings").getAsJsonObject("+255712000001").has("permission"));
        // the app's next start makes its account anew from the account table: the switch is still on
        idle(1);
        java.lang.reflect.Field accounts = ApplicationController.class.getDeclaredField("accountBusiness");
        accounts.setAccessible(true);
        accounts.set(ApplicationController.getInstance(), null);
        java.lang.reflect.Method start = ApplicationController.class.getDeclaredMethod("createBusinessObjects");
        start.setAccessible(true);
        start.invoke(ApplicationController.getInstance());
        AppSteps.tap(settings, R.id.ab_back_btn);
        settings.findViewById(R.id.setting_private).performClick();
        idle(1);
        assertTrue(((com.jalrolix.mocha.v5.widget.SwitchButton) settings.findViewById(R.id.setting_show_birthday_toggle)).isChecked());

        // the app lock: a new PIN, typed twice
        settings.findViewById(R.id.setting_lock_app).performClick();
        LockAppActivity lock = (LockAppActivity) follow(settings);
        assertTrue(AppSteps.byText(lock, lock.getString(R.string.lock_app_setting_change_time)).getHeight() > 0);
        lock.findViewById(R.id.app_lock_setting_enable_layout).performClick();
        type(lock, "1357");
        type(lock, "1357");
        assertTrue(ApplicationController.getInstance().getCacheBusiness().isEnabled());

        // opened again, it asks for the PIN first: a wrong one is refused, the right one lets in
        lock.finish();
        settings.findViewById(R.id.setting_lock_app).performClick();
        LockAppActivity again = (LockAppActivity) follow(settings);
        assertEquals(View.VISIBLE, again.findViewById(R.id.app_lock_code_layout).getVisibility());
        // the settings' switches are not offered before the PIN
        assertFalse(again.findViewById(R.id.app_lock_setting_enable_toggle).isShown());
        TextView label = again.findViewById(R.id.app_lock_label);
        assertEquals(again.getString(R.string.lock_app_label), label.getText().toString());
        assertTrue(label.getHeight() > 0);
        type(again, "2468");
        assertTrue(AppSteps.texts(ShadowToast.getLatestToast().getView()).contains(again.getString(R.string.lock_app_wrong_code)));
        assertEquals(again.getString(R.string.lock_app_label), label.getText().toString());
        type(again, "1357");
        // past the PIN: the screen no longer asks for the current code
        assertFalse(again.getString(R.string.lock_app_label).contentEquals(
                label.getText()));
        assertFalse(again.isFinishing());
    }

    /** The birthday switch's save fails after the screen was turned: the failure shows (the closed screen's text crashed the app). */
    @Test
    public void aBirthdaySaveFailingAfterTheScreenTurnedShowsTheFailure() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        settings.findViewById(R.id.setting_private).performClick();
        idle(1);
        // the account is gone at the server, so the save fails; the phone is turned before the answer
        JsonArray users = Backend.server().store().list("users", "users");
        users.remove(Store.find(users, "msisdn", "+255712000001"));
        settings.findViewById(R.id.setting_show_birthday).performClick();
        settings.recreate();
        String failed = settings.getString(R.string.e490_illegal_state_exception);
        waitForOrFail(() -> failed.equals(ShadowToast.getTextOfLatestToast()), ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void theBlockListShowsEachNumberWithItsUnblockControl() throws Exception {
        AppSteps.signIn(AppSteps.BARAKA);
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        settings.findViewById(R.id.setting_private).performClick();
        idle(1);
        settings.findViewById(R.id.setting_block_list).performClick();
        // the number the stand-in keeps blocked for him, with its Unblock control (an empty View took the row)
        waitForOrFail(() -> AppSteps.byText(settings, settings.getString(R.string.unblock)) != null, () -> AppSteps.texts(settings));
        assertTrue(settings.findViewById(R.id.tvName).getWidth() > 0);
    }

    @Test
    public void theTabSetupChangesTheHomeTabs() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.customize_news)).getHeight() > 0);
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.setting_language)).getHeight() > 0);
        settings.findViewById(R.id.setting_tab).performClick();
        SettingActivity setup = (SettingActivity) follow(settings);
        String news = setup.getString(R.string.tab_news);
        String music = setup.getString(R.string.tab_music_valtelix);
        HomeTabManager tabs = HomeTabManager.getInstance(ApplicationController.getInstance());
        assertTrue(active(tabs).contains(HomeTabManager.TabType.tab_news));
        assertFalse(active(tabs).contains(HomeTabManager.TabType.tab_music));

        // with three tabs on (and My Halotel's), another is refused
        assertEquals(4, tabs.getActiveItems().size());
        toggle(setup, music);
        assertTrue(AppSteps.texts(dialog(setup)).contains(setup.getString(R.string.max_config_tab_title)));
        dialogFragment(setup.getSupportFragmentManager()).dismiss();
        idle(1);

        // news and movies off, music on; leaving asks to save, and saving starts the home screen again
        toggle(setup, news);
        toggle(setup, setup.getString(R.string.tab_movie));
        toggle(setup, music);
        setup.onBackPressed();
        idle(1);
        AppSteps.tapText(dialog(setup), setup.getString(R.string.save));
        HomeActivity again = (HomeActivity) follow(setup);
        assertTrue(active(tabs).contains(HomeTabManager.TabType.tab_music));
        assertFalse(active(tabs).contains(HomeTabManager.TabType.tab_news));
        assertFalse(active(tabs).contains(HomeTabManager.TabType.tab_movie));
        // the choice was kept on the device and sent to the stand-in
        tabs.loadTabs();
        assertTrue(active(tabs).contains(HomeTabManager.TabType.tab_music));
        JsonArray kept = Backend.server().store().list("home", "tabSettings");
        waitForOrFail(() -> Store.find(kept, "msisdn", "+255712000001") != null, kept::toString);
        JsonArray sent = Store.find(kept, "msisdn", "+255712000001").getAsJsonArray("tabs");
        assertTrue(sent.toString(), sent.contains(new com.google.gson.JsonPrimitive("music")));
        assertFalse(sent.toString(), sent.contains(new com.google.gson.JsonPrimitive("news")));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aThreadHiddenBehindANewPinLeavesTheListItsPinFindsItAndItsSettingsUnhideIt() throws Exception {
        AppSteps.signIn("+255712000001");
        ThreadBusiness messages = ApplicationController.getInstance().getMessageBusiness();
        ChatThread thread = messages.findExistingOrCreateNewThread("+255712000002");
        messages.insertMessage(thread, messages.createMessage("Habari Baraka", "+255712000001", "+255712000002",
                thread, 1, System.currentTimeMillis()));
        HomeActivity home = startToHome();
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        AppSteps.tapText(home.findViewById(R.id.home_fragment_bottom_navigation_bar), home.getString(R.string.tab_mobile));
        RecyclerView list = home.findViewById(R.id.message_list_recycleview);

        // a long press selects the conversation (the actions show only then); hiding it asks for a new PIN, typed twice
        assertFalse(home.findViewById(R.id.message_list_footer_hide_thread).isShown());
        threadRow(list, "+255712000002").performLongClick();
        assertTrue(home.findViewById(R.id.message_list_footer_hide_thread).isShown());
        // each action of the selection bar carries its word beside its placeholder picture
        List<String> actions = AppSteps.texts(home.findViewById(R.id.message_footer_action_layout));
        assertTrue(actions.toString(), actions.containsAll(Arrays.asList("Delete", "Mark as read", "Hide")));
        home.findViewById(R.id.message_list_footer_hide_thread).performClick();
        idle(1);
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.set_pin));
        Activity pin = follow(home);
        type(pin, "2580");
        type(pin, "2580");
        assertTrue(pin.isFinishing());
        waitForOrFail(() -> threadRow(list, "+255712000002") == null);
        assertEquals(1, messages.findExistingSoloThread("+255712000002").getFailedCount());

        // the PIN typed into the search finds the hidden conversation; opening it asks the PIN again
        home.findViewById(R.id.iv_search).performClick();
        Activity search = follow(home);
        AppSteps.leave(home);
        ((EditText) search.findViewById(R.id.edit_search)).setText("2580");
        String chatTab = search.getString(R.string.search_tab_chat_result, "1");
        waitForOrFail(() -> AppSteps.texts(search).contains(chatTab), () -> AppSteps.texts(search));
        AppSteps.tapText(search.findViewById(R.id.tab_layout), chatTab);
        AppSteps.tapText(shownPage(search.findViewById(R.id.view_pager)), "+255712000002");
        Activity chat = follow(search);
        assertTrue(chat instanceof ChatActivity);
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = AppSteps.startedForResult(chat, SettingActivity.class);
        Activity askPin = AppSteps.open(ask.intent);
        type(askPin, "2580");
        assertTrue(askPin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(askPin).getResultCode());

        // past the PIN, the chat's settings (the drawer pulled in from the right) offer to unhide it
        shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(askPin).getResultIntent());
        // the thread shows and its list smooth-scrolls to the newest message; under Robolectric's
        // paused clock that scroll asks for frame after frame without end, so the chat's tasks run
        // a while and the scroll is then stopped as a touch would
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (int task = 0; task < 300 && !main.isIdle(); task++) {
            main.runOneTask();
        }
        ((android.widget.ListView) chat.findViewById(R.id.person_chat_detail_content)).smoothScrollBy(0, 0);
        idle(1);
        DrawerLayout drawer = (DrawerLayout) AppSteps.find(chat.getWindow().getDecorView(), v -> v instanceof DrawerLayout);
        drawer.openDrawer(GravityCompat.END);
        for (int frame = 0; frame < 20; frame++) {
            drawer.computeScroll(); // the drawer slides in as frames are drawn
            idle(1);
        }
        TextView hideRow = chat.findViewById(R.id.tvHiddenThread);
        assertEquals(chat.getString(R.string.unhide_thread), hideRow.getText().toString());
        chat.findViewById(R.id.rlHiddenThread).performClick();
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.ok));
        assertEquals(0, messages.findExistingSoloThread("+255712000002").getFailedCount());
        assertEquals(chat.getString(R.string.hide_thread_chat), hideRow.getText().toString());

        // back from the chat and the search, the Mobile tab's list shows the conversation again
        chat.finish();
        search.finish();
        AppSteps.comeBack(home);
        waitForOrFail(() -> threadRow(list, "+255712000002") != null);
    }

    /** The conversation row holding this text, scrolling down the list to each row, or null. */
    private static View threadRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && AppSteps.texts(row.itemView).contains(text)) {
                return row.itemView;
            }
        }
        return null;
    }

    private static java.util.List<HomeTabManager.TabType> active(HomeTabManager tabs) {
        java.util.List<HomeTabManager.TabType> types = new java.util.ArrayList<>();
        for (ConfigTabHomeItem item : tabs.getActiveItems()) {
            types.add(item.getHomeTab());
        }
        return types;
    }

    /** Taps the on/off switch of the tab row showing this name. */
    private static void toggle(Activity setup, String tab) {
        View row = AppSteps.byText(setup.findViewById(R.id.recyclerViewConfig), tab);
        ((View) row.getParent()).findViewById(R.id.ivToggleTab).performClick();
        idle(1);
    }

    /** The dialog shown over the screen (the last dialog fragment, the screen's or a page's). */
    private static View dialog(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.DialogFragment shown = dialogFragment(activity.getSupportFragmentManager());
        assertTrue("no dialog is shown", shown != null);
        return shown.getDialog().getWindow().getDecorView();
    }

    private static androidx.fragment.app.DialogFragment dialogFragment(androidx.fragment.app.FragmentManager fragments) {
        androidx.fragment.app.DialogFragment shown = null;
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                shown = (androidx.fragment.app.DialogFragment) f;
            } else if (f.isAdded()) {
                androidx.fragment.app.DialogFragment inner = dialogFragment(f.getChildFragmentManager());
                shown = inner != null ? inner : shown;
            }
        }
        return shown;
    }

    /** The page a view pager shows. */
    private static View shownPage(androidx.viewpager.widget.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(Activity lock, String pin) {
        ((EditText) lock.findViewById(R.id.viewPIN)).setText(pin);
        idle(1);
    }
}
