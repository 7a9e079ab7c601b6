/*
 * Exercises the invite screens opened with AppNavigator.openInvite(home, 25) in five tests. They
 * cover inviting a picked contact, picking one who already uses the app, numbers refused before
 * any request, the sent-invites history, and that history's next page. Results are read either
 * from the server's "contacts"/"invites" list, matched by the sender's msisdn, or from the latest
 * toast. The h1200dp qualifier gives the screen a height of 1200dp, so more rows are laid out
 * without scrolling.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.signIn;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.helper.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Friends picked from the contacts are invited through the stand-in's invite call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InviteTest {

    @Test
    public void pickedContactsAreInvited() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Juma Fundi", "0713999999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("+255712000001");
        HomeActivity home = startToHome();
        // the home's "more" invite entry, then the contacts to invite
        AppNavigator.openInvite(home, 25);
        Activity choose = follow(home);
        assertTrue(choose instanceof ChooseContactActivity);
        idle(2);
        assertTrue(AppSteps.byText(choose, choose.getString(R.string.find_friend_to_invite)).getHeight() > 0);
        // This switches the choose screen from its start view to the contacts list that the next
        // steps tap in.
        choose.findViewById(R.id.tvContact).performClick();
        idle(2);
        RecyclerView list = choose.findViewById(R.id.fragment_choose_number_listview);
        // Scrolling to the last row makes sure the row listed after Baraka is bound before it is
        // tapped by its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(1);
        AppSteps.tapText(choose.getWindow().getDecorView(), "Juma Fundi");
        AppSteps.tapText(choose.getWindow().getDecorView(), choose.getString(R.string.choose_number_done));
        JsonArray invites = Backend.server().store().list("contacts", "invites");
        waitForOrFail(() -> Store.find(invites, "msisdn", "+255712000001") != null, invites::toString);
        // The contact was stored as 0713999999 but the invite carries +255713999999: the leading 0
        // gives way to 255 and a plus before the number is sent.
        assertEquals("+255713999999", Store.find(invites, "msisdn", "+255712000001").get("receiver").getAsString());
    }

    /** A picked friend who already uses the app is named in the answer, not reported as invited. */
    @Test
    public void aFriendAlreadyUsingTheAppIsNamed() throws Exception {
        // These are the same contacts as in the first test, but Baraka is picked instead of Juma.
        PhoneContacts.install("Baraka Mushi", "+255712000002", "Juma Fundi", "0713999999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("+255712000001");
        HomeActivity home = startToHome();
        AppNavigator.openInvite(home, 25);
        Activity choose = follow(home);
        idle(2);
        choose.findViewById(R.id.tvContact).performClick();
        idle(2);
        AppSteps.tapText(choose.getWindow().getDecorView(), "Baraka Mushi");
        AppSteps.tapText(choose.getWindow().getDecorView(), choose.getString(R.string.choose_number_done));
        // String.valueOf turns a missing toast text into "null" rather than letting contains
        // throw, so the wait keeps polling until a toast arrives.
        waitForOrFail(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already use the app"),
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTooShortOrOwnNumberIsNotInvited() throws Exception {
        // No contacts are installed; the numbers in this test are typed into the field instead.
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        AppNavigator.openInvite(home, 25);
        Activity invite = follow(home);
        idle(2);
        // the bar's title shows (the bar's row stood below the bar's height)
        assertTrue(AppSteps.byText(invite, invite.getString(R.string.title_invite_friend)).getHeight() > 0);
        EditText number = invite.findViewById(R.id.etNumber);
        assertTrue(AppSteps.byText(invite, invite.getString(R.string.invite)).getHeight() > 0);
        // A five-digit number is too short, and the error view must turn visible after the invite
        // button is tapped.
        number.setText("07123");
        invite.findViewById(R.id.llBtnInvite).performClick();
        idle(1);
        assertEquals(android.view.View.VISIBLE, invite.findViewById(R.id.tvError).getVisibility());
        // This is the signed-in number in its local form, so the invite would go to the user
        // themself.
        number.setText("0712000001");
        invite.findViewById(R.id.llBtnInvite).performClick();
        idle(2);
        // Nothing may be stored under the user's msisdn after either attempt, including the idle
        // time given to a request.
        assertEquals(null, Store.find(Backend.server().store().list("contacts", "invites"), "msisdn", "+255712000001"));
    }

    /** The invite screen's history button lists the invites the user has sent, from the stand-in. */
    @Test
    public void theHistoryListsTheInvitesSent() throws Exception {
        // This test adds no invites, so the two receivers expected below must already be in the
        // server's store for this account.
        Backend.signIn(AppSteps.BARAKA);
        HomeActivity home = startToHome();
        AppNavigator.openInvite(home, 25);
        Activity invite = follow(home);
        idle(2);
        invite.findViewById(R.id.ab_agree_text).performClick();
        // both invites' rows are on the screen (a row was as tall as the list)
        waitForOrFail(() -> AppSteps.texts(invite).containsAll(java.util.List.of("0713555002", "0713555003")), () -> AppSteps.texts(invite).toString());
        // the state filter says which states it shows, as the time filter does (it was empty)
        assertEquals(invite.getString(R.string.sex_all), ((android.widget.TextView) invite.findViewById(R.id.tv_type)).getText().toString());
    }

    /** Scrolling to the end of a long history adds the next page's invites once each. */
    @Test
    public void theHistoryNextPageRepeatsNoInvite() throws Exception {
        // The store's lock is held while all 23 invites are added, so anything else locking the
        // same store sees them all or none.
        synchronized (Backend.server().store()) {
            // The %02d format pads i to two digits, so i=5 gives 0713600005 and i=22 gives
            // 0713600022, the receiver asserted at the end; the ids run from 100 to 122.
            for (int i = 0; i < 23; i++) {
                com.google.gson.JsonObject sent = new com.google.gson.JsonObject();
                sent.addProperty("id", 100 + i);
                sent.addProperty("msisdn", AppSteps.BARAKA);
                sent.addProperty("receiver", String.format("07136000%02d", i));
                sent.addProperty("referalCode", "");
                Backend.server().store().list("contacts", "invites").add(sent);
            }
        }
        Backend.signIn(AppSteps.BARAKA);
        HomeActivity home = startToHome();
        AppNavigator.openInvite(home, 25);
        Activity invite = follow(home);
        idle(2);
        invite.findViewById(R.id.ab_agree_text).performClick();
        // The wait is for an invite that was already in the store, which shows the first page has
        // arrived before the walk starts.
        waitForOrFail(() -> AppSteps.texts(invite).contains("0713555002"), () -> AppSteps.texts(invite).toString());
        RecyclerView list = AppSteps.list(invite, "InviteHistoryAdapter", 0);
        int rows = 0;
        // getItemCount is read again on every pass, so rows that a next page adds during scrolling
        // are walked too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
            // A position whose row is not laid out yields null and is skipped rather than counted.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Counting the rows that show 0713600015 detects a next page that repeats invites the
            // list already held.
            if (row != null && AppSteps.texts(row.itemView).contains("0713600015")) {
                rows++;
            }
        }
        // The last added receiver being listed shows the next page was loaded, and a count of one
        // shows 0713600015 was not added twice.
        assertTrue(AppSteps.texts(list).toString(), AppSteps.texts(list).contains("0713600022"));
        assertEquals(1, rows);
    }
}
