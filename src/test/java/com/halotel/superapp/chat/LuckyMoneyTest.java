package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import chat.holder.GiftLixiReceivedHolder;
import stubserver.Store;

/**
 * Lucky money that the other phone sent (its payment kept by the stand-in's
 * gateway) shows in the chat; opening it checks the user's own money account at the gateway and
 * gives the user its share, which the dialog shows and the user's balance holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void luckyMoneyFromTheOtherPhoneOpensWithItsShare() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Heri ya mwaka mpya");
            baraka.send("+255712000001", "b-2", "Zawadi yako", "lixi", "requestid", "LX9001");
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> giftRow(messages) != null);
            giftRow(messages).findViewById(R.id.tvw_open_gift_lixi).performClick();
            AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && AppSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Zawadi yako"));

            Dialog opened = ShadowDialog.getLatestDialog();
            assertTrue(AppSteps.texts(opened.getWindow().getDecorView()).toString(),
                    AppSteps.texts(opened.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("5") && t.endsWith(" TZS")));
            // its message is on the screen (a bare view standing for the card took the dialog's height)
            assertTrue(AppSteps.byText(opened.getWindow().getDecorView(), "Zawadi yako").getGlobalVisibleRect(new android.graphics.Rect()));
            assertEquals(55000, Store.find(Backend.server().store().list("money", "accounts"), "msisdn", "+255712000001")
                    .get("balance").getAsLong());
        }
    }

    @Test
    public void luckyMoneyForAUserWithoutMoneyAccountOffersRegistering() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Heri ya mwaka mpya");
            com.google.gson.JsonArray accounts = Backend.server().store().list("money", "accounts");
            accounts.remove(Store.find(accounts, "msisdn", "+255712000001"));
            baraka.send("+255712000001", "b-3", "Zawadi yako", "lixi", "requestid", "LX9001");
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> giftRow(messages) != null);
            giftRow(messages).findViewById(R.id.tvw_open_gift_lixi).performClick();
            AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppSteps.texts(ShadowDialog
                    .getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.non_register)));
            AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.non_register));
            // the money registration form opens with its Register button on the screen (it cast plain views to its fields)
            assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_register) != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).getGlobalVisibleRect(new android.graphics.Rect())));
            // submitting it opens the PIN pad for the preselected VTT first (its toolbar and keys were plain views)
            Dialog form = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) form.findViewById(R.id.edt_name)).setText("Juma & Sons");
            ((android.widget.EditText) form.findViewById(R.id.edt_id)).setText("190001");
            form.findViewById(R.id.btn_register).performClick();
            AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() != form);
            assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pin_title).getGlobalVisibleRect(new android.graphics.Rect())));
            // the PIN twice on its pad, each key on the screen (only the keys 0 to 4 reached it)
            typeOnPad(ShadowDialog.getLatestDialog(), "135790135790");
            // the code sheet opens (the stand-in knew neither request)
            assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null));
            // the code the SMS brings (the stand-in's store) typed on its keys, then OK
            Dialog otp = ShadowDialog.getLatestDialog();
            typeOnPad(otp, Store.find(Backend.server().store().list("money", "gatewayOtps"), "msisdn", "+255712000001").get("code").getAsString());
            AppSteps.tapText(otp.getWindow().getDecorView(), "OK");
            // registered: the welcome shows; its Close opens the guide, whose online banking shows its steps,
            // its toolbar's icon goes back and then closes it; and the gift opens with its share
            AppSteps.waitFor(() -> AppSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.bp_close)));
            AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.bp_close));
            Dialog guide = ShadowDialog.getLatestDialog();
            View online = AppSteps.byText(guide.getWindow().getDecorView(), chat.getString(R.string.bp_from_internet_banking));
            assertTrue(online != null && online.getGlobalVisibleRect(new android.graphics.Rect()));
            AppSteps.tap(online);
            assertTrue(AppSteps.byText(guide.getWindow().getDecorView(), chat.getString(R.string.bp_internet_banking_step_1)).getGlobalVisibleRect(new android.graphics.Rect()));
            AppSteps.tap(AppSteps.find(guide.findViewById(R.id.toolbar), android.widget.ImageButton.class));
            AppSteps.tap(AppSteps.find(guide.findViewById(R.id.toolbar), android.widget.ImageButton.class));
            assertTrue(!guide.isShowing());
            giftRow(messages).findViewById(R.id.tvw_open_gift_lixi).performClick();
            assertTrue(AppSteps.waitFor(() -> AppSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Zawadi yako")));
            assertEquals(5000, Store.find(accounts, "msisdn", "+255712000001").get("balance").getAsLong());
            // the gateway got the name as typed
            assertEquals("Juma & Sons", Store.find(accounts, "msisdn", "+255712000001").get("name").getAsString());
        }
    }

    /** Taps the pad's keys showing these digits, each on the screen. */
    private static void typeOnPad(Dialog pad, String digits) {
        for (char digit : digits.toCharArray()) {
            View key = AppSteps.find(pad.getWindow().getDecorView(), v -> v.hasOnClickListeners() && v instanceof android.widget.TextView
                    && String.valueOf(digit).contentEquals(((android.widget.TextView) v).getText()));
            assertTrue(digit + " " + AppSteps.texts(pad.getWindow().getDecorView()), key != null && key.getGlobalVisibleRect(new android.graphics.Rect()));
            key.performClick();
        }
        AppSteps.idle(2);
    }

    /**
     * The received lucky-money row of the message list, or null; the user scrolls down to the
     * newest rows first (a text row of the plain layouts is taller than the list).
     */
    private static View giftRow(ListView messages) {
        messages.setSelection(messages.getCount() - 2);
        AppSteps.idle(1);
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (messages.getChildAt(i).getTag() instanceof GiftLixiReceivedHolder) return messages.getChildAt(i);
        }
        return null;
    }
}
