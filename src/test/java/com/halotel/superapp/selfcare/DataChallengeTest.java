package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The data challenge: joining it, the total commission, this month's commission and history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1200dp")
public class DataChallengeTest {

    /**
     * Joining from the data challenge link (for a subscriber of the operator, as the Self-care tab
     * learnt) opens the challenge: the total of all commissions, on the commission page this month's
     * successful invitations only, one row each, and on the history page this month's invitations of
     * every state, each with its state.
     */
    @Test
    public void showsTheCommissionOfTheInvitations() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002");
        AppSteps.grant(Manifest.permission.READ_CONTACTS);
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://thuthachdata");
        AppSteps.tap(home, R.id.dialog_confirm_button_positive);
        AppSteps.waitFor(() -> Backend.server().store().list("selfcare", "challengers").size() == 1);
        Activity challenge = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains("Total commission: 1600"));
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).contains("Total commission: 1600"));
        // the invite page's field says what it takes
        assertEquals(challenge.getString(R.string.find_friend_to_invite), ((android.widget.EditText) AppSteps.view(challenge, R.id.edit_search)).getHint().toString());
        // a contact the page suggests is invited: the page turns to sending him the invitation
        AppSteps.waitFor(() -> AppSteps.listTexts(challenge, "SuggestUserAdapter").contains("Baraka Mushi"));
        AppSteps.tap(AppSteps.row(AppSteps.list(challenge, "SuggestUserAdapter", 0), "Baraka Mushi").findViewById(R.id.button_submit));
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains(challenge.getString(R.string.send_invite_to_friend)));
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).containsAll(Arrays.asList(
                challenge.getString(R.string.send_invite_to_friend), "+255712000002(Baraka Mushi)")));

        AppSteps.tapText(challenge, "Commission");
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains("255712000003"));
        // the month chosen shows (the closed choice was blank)
        java.time.LocalDate now = java.time.LocalDate.now();
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).contains("Month " + now.getMonthValue() + "/" + now.getYear()));
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).containsAll(Arrays.asList("2", "600 đ",
                "255712000002", "Weekly 5GB", "500 đ", "255712000003", "Daily 1GB", "100 đ")));

        AppSteps.tapText(challenge, "History");
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains("255712000009"));
        List<String> texts = AppSteps.texts(challenge);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("255712000002", "255712000003", "255712000009",
                "Pending", "Successful")));
        assertFalse(texts.toString(), texts.contains("Monthly 20GB"));
    }

    /**
     * A number typed that is not a subscriber cannot be invited; the numbers typed next are looked
     * up again (the field stopped searching after the refusal).
     */
    @Test
    public void afterANumberThatCannotBeInvitedTheFieldSearchesAgain() throws Exception {
        PhoneContacts.install("Baraka Mushi", "+255712000002");
        AppSteps.grant(Manifest.permission.READ_CONTACTS);
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://thuthachdata");
        AppSteps.tap(home, R.id.dialog_confirm_button_positive);
        Activity challenge = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.listTexts(challenge, "SuggestUserAdapter").contains("Baraka Mushi"));
        AppSteps.type(challenge, R.id.edit_search, "0754000001");
        AppSteps.waitForOrFail(() -> AppSteps.listTexts(challenge, "ContactSuggestAdapter").toString().contains("754000001"));
        AppSteps.tap(AppSteps.row(AppSteps.list(challenge, "ContactSuggestAdapter", 0), "754000001").findViewById(R.id.button_submit));
        assertFalse(AppSteps.texts(challenge).contains(challenge.getString(R.string.send_invite_to_friend)));
        AppSteps.type(challenge, R.id.edit_search, "0713999999");
        AppSteps.waitForOrFail(() -> AppSteps.listTexts(challenge, "ContactSuggestAdapter").toString().contains("713999999"),
                () -> AppSteps.listTexts(challenge, "ContactSuggestAdapter"));
    }

    /** A subscriber of another network (as the Self-care tab learnt) is told on the challenge's page to use a network SIM. */
    @Test
    public void anotherNetworksSubscriberIsToldToSwitch() throws Exception {
        Activity home = AppSteps.signedInHome(AppSteps.NEEMA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://thuthachdata");
        AppSteps.tap(home, R.id.dialog_confirm_button_positive);
        Activity page = AppSteps.follow(home);
        // what it says is on the screen (its back button, a bare view, took the page)
        assertTrue(AppSteps.byText(page, page.getString(R.string.msg_switch_to_viettel_network)).getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
