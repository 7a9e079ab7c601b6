package com.jalrolix.mocha.fragment.musickeeng;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.dialog.DialogPostConfide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

// Strangers from the home screen's link: the rooms strangers opened to listen together (a song)
// and to talk together, and a confide the user posts, which opens a room of the user's own;
// the people nearby, nearest first; joining a stranger's song room; a song found by searching the
// songs to listen together to, sent to a stranger from the stranger's profile.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StrangersTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void theTabsListStrangersRoomsAndAPostedConfideOpensOne() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        // the call-now link opens the call tab at an inner page: a sticky TabEvent, which the
        // strangers screen takes on opening and removes
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://callnow");
        Thread.sleep(1100); // a second apart, as a user taps (links opened faster are ignored)
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppSteps.idle(4);
        assertNull(EventBus.getDefault().getStickyEvent(HomeActivity.TabEvent.class));
        List<String> listening = texts(strangers);
        assertTrue(listening.toString(), listening.contains("Baraka Mushi"));
        assertTrue(listening.toString(), listening.stream().anyMatch(text -> text.startsWith("Nakupenda")));
        // the row's song title has room to show (it had none beside the avatars)
        assertTrue(AppSteps.find(strangers.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Nakupenda")).getWidth() > 0);
        // the pinned filter bar waits for the list's own filter header to scroll away (both showed)
        assertFalse(strangers.findViewById(R.id.stranger_music_sticky_tab).isShown());

        // the filter's location list (the account's country's places) and a place chosen in it shows in the filter
        AppSteps.tap(strangers, R.id.ivFilter);
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        tap(filter.findViewById(R.id.viewAddress));
        android.app.Dialog places = ShadowDialog.getLatestDialog();
        assertTrue(texts(places.getWindow().getDecorView()).toString(), texts(places.getWindow().getDecorView()).containsAll(List.of("Tanzania", "Việt Nam")));
        AppSteps.tapText(places.getWindow().getDecorView(), "Việt Nam");
        assertFalse(places.isShowing());
        assertEquals("Việt Nam", ((TextView) filter.findViewById(R.id.tvAddressInfor)).getText().toString());
        // the filter's choices below its button show (the button took the dialog's height), and are kept
        assertTrue(filter.findViewById(R.id.radioAgeOver60).getHeight() > 0);
        tap(filter.findViewById(R.id.radioFeMale));
        tap(filter.findViewById(R.id.radioAge30_45));
        // applied, the place is kept: the filter opened again reads it back from the preferences
        tap(filter.findViewById(R.id.btnFilter));
        AppSteps.tap(strangers, R.id.ivFilter);
        com.jalrolix.mocha.helper.StrangerFilter kept = com.jalrolix.mocha.helper.StrangerFilter.getInstance(ApplicationController.getInstance());
        assertEquals("VN 0 30-45", kept.getLocation() + " " + kept.getSex() + " " + kept.getAgeMin() + "-" + kept.getAgeMax());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));

        tap(byText(strangers.getWindow().getDecorView(), "Talk together"));
        AppSteps.idle(3);
        List<String> talking = texts(strangers);
        assertTrue(talking.toString(), talking.contains("Long day at work, anyone up for a chat?"));

        tap(strangers.findViewById(R.id.ivPhoneStranger));
        DialogFragment confide = (DialogFragment) ((FragmentActivity) strangers).getSupportFragmentManager()
                .findFragmentByTag(DialogPostConfide.class.getName());
        assertNotNull(confide);
        tap(confide.requireView().findViewById(R.id.btnDone));

        JsonObject mine = null;
        for (JsonElement e : Backend.server().store().list("rooms", "strangerRooms")) {
            JsonObject room = e.getAsJsonObject();
            if ("+255712000001".equals(room.getAsJsonObject("posterInfo").get("msisdn").getAsString())) mine = room;
        }
        assertNotNull(mine);
        assertEquals("confide", mine.get("type").getAsString());
        assertTrue(texts(strangers).toString(), texts(strangers).contains("Amina Juma"));
    }

    /** The strangers screen closed lets go of the app's network listeners (they kept its pages after it was closed). */
    @Test
    public void theStrangersScreenClosedLeavesTheNetworkListeners() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        follow(home);
        AppSteps.idle(4);
        java.lang.reflect.Field field = network.NetworkStateNotifier.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(com.telsalor.apptool.BaseAdsApp.requireInstance().getAdManager());
        assertTrue(listeners.stream().anyMatch(l -> l instanceof StrangerMusicFragment));
        AppSteps.closeAll();
        assertFalse(listeners.stream().anyMatch(l -> l instanceof StrangerMusicFragment));
    }

    @Test
    @Config(shadows = StrangersTest.PlayServices.class)
    public void theNearbyListShowsTheOtherUsersNearestFirst() throws Exception {
        // the phone: location allowed, GPS off, the place of the app's last fix kept
        Application phone = RuntimeEnvironment.getApplication();
        AppSteps.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        phone.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE).edit()
                .putString("PREF_AROUND_LOCATION", "-6.7924;39.2083").commit();
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppSteps.idle(4);

        tap(strangers.findViewById(R.id.iv_more));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Nearby friends"));
        Activity nearby = follow(strangers);
        AppSteps.idle(4);
        List<String> shown = AppSteps.allTexts(nearby);
        assertTrue(shown.toString(), shown.contains("Baraka Mushi") && shown.contains("Neema Said"));
        assertTrue(shown.toString(), shown.indexOf("Baraka Mushi") < shown.indexOf("Neema Said"));
        // a row shows its name and its message button's word (an empty View took the row's width)
        View baraka = byText(nearby.getWindow().getDecorView(), "Baraka Mushi");
        assertTrue(baraka.getWidth() > 0);
        while (!(baraka.getParent() instanceof RecyclerView)) baraka = (View) baraka.getParent();
        assertTrue(((TextView) baraka.findViewById(R.id.btnMessage)).length() > 0);
    }

    @Test
    public void aSearchAnsweredAfterLeavingFindFriendsShowsNoError() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppSteps.idle(4);
        tap(strangers.findViewById(R.id.iv_more));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Find friends by name"));
        Activity find = follow(strangers);
        AppSteps.type(find, R.id.etSearch, "Baraka");
        // the stand-in holds its answer until the user has closed the screens
        synchronized (Backend.server().store()) {
            find.findViewById(R.id.btnSearch).performClick();
            AppSteps.closeAll();
        }
        AppSteps.idle(3);
        assertFalse(ShadowToast.showedToast(find.getString(R.string.e601_error_but_undefined)));
    }

    /** Play services present on the phone. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void joiningAStrangersSongRoomOpensTheChatToListenTogether() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppSteps.idle(4);
        // the chat connection signs in as the app starts
        for (int i = 0; i < 60 && !ApplicationController.getInstance().getXmppConnection().isConnected(); i++) {
            AppSteps.idle(1);
        }
        View baraka = byText(strangers.getWindow().getDecorView(), "Baraka Mushi");
        while (!(baraka.getParent() instanceof RecyclerView)) baraka = (View) baraka.getParent();
        tap(baraka.findViewById(R.id.ivAvatarTwo));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppSteps.idle(3);

        JsonObject room = Store.find(Backend.server().store().list("rooms", "strangerRooms"), "sessionId", "room-501");
        assertEquals("+255712000001", room.getAsJsonObject("acceptorInfo").get("msisdn").getAsString());
        Activity chat = follow(strangers);
        assertTrue(chat instanceof ChatActivity);
        // the chat's header opens the stranger's page, which stays, with his name and number
        AppSteps.tap(chat, R.id.ab_profile_chat_layout);
        Activity page = follow(chat);
        assertEquals("Baraka Mushi", page.getIntent().getStringExtra("name"));
        assertEquals("+255712000002", page.getIntent().getStringExtra("STRANGER_PHONE_NUMBER"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSongPickedForAStrangerIsSentToListenTogether() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppSteps.idle(4);
        for (int i = 0; i < 60 && !ApplicationController.getInstance().getXmppConnection().isConnected(); i++) {
            AppSteps.idle(1);
        }
        View baraka = byText(strangers.getWindow().getDecorView(), "Baraka Mushi");
        while (!(baraka.getParent() instanceof RecyclerView)) baraka = (View) baraka.getParent();
        tap(baraka.findViewById(R.id.ivAvatarOne));
        Activity profile = follow(strangers);
        // Baraka is Amina's friend at the stand-in: his profile's follow button says so
        TextView friend = profile.findViewById(R.id.btnFriend);
        AppSteps.waitForOrFail(() -> profile.getString(R.string.contact_follow_friend).equals(friend.getText().toString()));
        // he has no pictures: the page shows no album tiles (three empty tiles stood outside the strip the page hides)
        assertFalse(profile.findViewById(R.id.rlPic1).isShown());
        // his match-day post's button (Play) hands its link to the share sheet, as on the other walls (it did nothing)
        RecyclerView wall = AppSteps.list(profile, "HeaderFooterAdapter", 0);
        AppSteps.waitForOrFail(() -> wall.getAdapter().getItemCount() > 2);
        TextView play = AppSteps.row(wall, "Match day tomorrow").findViewById(R.id.tvw_deeplink_onmedia);
        assertEquals("Play", play.getText().toString());
        tap(play);
        assertEquals("ShareBottomDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        ShadowDialog.getLatestDialog().dismiss();
        tap(profile.findViewById(R.id.rlListen));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // the songs to listen together to, most listened first
        Activity songs = follow(profile);
        AppSteps.idle(3);
        RecyclerView list = songs.findViewById(R.id.search_song_listview);
        List<String> shown = AppSteps.allTexts(list);
        assertTrue(shown.toString(), shown.contains("Mvua ya Masika"));
        // searched by the singer's name: only that singer's song is listed
        AppSteps.type(songs, R.id.edtSearch, "juma");
        AppSteps.idle(3);
        shown = AppSteps.allTexts(list);
        assertTrue(shown.toString(), shown.contains("Pwani Yetu") && !shown.contains("Mvua ya Masika"));
        View song = byText(list, "Pwani Yetu");
        while (song.getParent() != list) song = (View) song.getParent();
        assertTrue(((TextView) song.findViewById(R.id.btn)).length() > 0); // the row's button says what it does
        tap(song.findViewById(R.id.btn));
        AppSteps.idle(3);
        assertEquals(ChatActivity.class.getName(), AppSteps.nextStarted(songs).getComponent().getClassName());
        String forBaraka = "";
        for (JsonElement e : Backend.server().store().list("chat", "offline")) {
            if (e.getAsJsonObject().get("to").getAsString().endsWith("712000002")) forBaraka += e.getAsJsonObject().get("xml").getAsString();
        }
        assertTrue(forBaraka, forBaraka.contains("Pwani Yetu"));
    }
}
