package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.DramaArea;

/** Coins, VIP and the wallet: packages, a purchase through the payment gateway, balance and history. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @Test
    public void aPurchaseAddsCoinsOnlyOnceThePaymentIsReceived() throws Exception {
        Backend.signIn("+255712000002");
        App.signInDrama("+255712000002");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        AppSteps.row(AppSteps.list(relax, "HomeAdapter2", 0), "Harbour Lights");
        AppSteps.tapText(relax, "Harbour Lights");
        AppCompatActivity player = (AppCompatActivity) AppSteps.open(AppSteps.nextStarted(relax));
        ((ViewPager2) player.findViewById(R.id.view_pager_player)).setCurrentItem(2);
        AppSteps.idle(3);
        DialogFragment offer = (DialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag(player.getClass().getCanonicalName());
        offer.getDialog().findViewById(R.id.btn_store).performClick();
        Activity store = AppSteps.open(AppSteps.nextStarted(player));
        AppSteps.waitForText(store, "TZS1,000");
        assertTrue(AppSteps.texts(store).contains("TZS1,000"));
        // the store's title stands above its list, each balance under its name
        assertEquals("Store", AppSteps.texts(store).get(0));
        assertEquals("Coins", ((TextView) store.findViewById(R.id.label_coin)).getText().toString());
        assertEquals(store.findViewById(R.id.label_coin).getBottom(), store.findViewById(R.id.tv_coin).getTop());

        AppSteps.tapText(store, "TZS1,000");
        JsonObject purchase = account("712000002").getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals("coin_100", purchase.get("product_id").getAsString());
        AppSteps.idle(31);   // the store asks the gateway 30 s after the purchase starts: not paid yet
        assertEquals(0, account("712000002").get("coin_main").getAsLong());

        DramaArea.markPaid(Backend.server().store(), purchase.get("transaction_id").getAsString());
        relax.findViewById(R.id.ivSetting).performClick();
        Activity profile = AppSteps.open(AppSteps.nextStarted(relax));
        assertTrue(profile.findViewById(R.id.layoutWallet).getHeight() > 0);
        // the signed-in user's name and id
        assertTrue(AppSteps.texts(profile).toString(), AppSteps.texts(profile).containsAll(List.of("Baraka Mushi", "User ID: 712000002")));
        // the coin count shows under its name
        assertEquals("Coins", ((TextView) profile.findViewById(R.id.label_coin)).getText().toString());
        assertEquals(profile.findViewById(R.id.label_coin).getBottom(), profile.findViewById(R.id.tv_coin).getTop());
        // Bonus stands beside Coins, the copy icon beside the user id
        int[] coin = new int[2], bonus = new int[2], id = new int[2], copy = new int[2];
        profile.findViewById(R.id.label_coin).getLocationInWindow(coin);
        profile.findViewById(R.id.label_bonus).getLocationInWindow(bonus);
        profile.findViewById(R.id.tv_user_id).getLocationInWindow(id);
        profile.findViewById(R.id.ic_copy).getLocationInWindow(copy);
        assertTrue(coin[1] == bonus[1] && bonus[0] > coin[0] && copy[1] == id[1]);
        profile.findViewById(R.id.layoutWallet).performClick();
        Activity wallet = AppSteps.open(AppSteps.nextStarted(profile));
        AppSteps.waitForText(wallet, "100");
        assertTrue(AppSteps.texts(wallet).contains("Transaction history"));
        assertEquals("100", ((TextView) wallet.findViewById(R.id.txtCoins)).getText().toString());
        assertEquals("10", ((TextView) wallet.findViewById(R.id.txtRewardCoins)).getText().toString());
        // each balance shows under its name
        assertEquals(List.of("Coins", "100"), AppSteps.texts(wallet.findViewById(R.id.viewCoins)));
        assertEquals(List.of("Bonus", "10"), AppSteps.texts(wallet.findViewById(R.id.viewRewardCoins)));
        // the wallet's auto-play switch keeps the user's choice: the wallet opened again shows it
        android.widget.CompoundButton autoPlay = wallet.findViewById(R.id.switchAutoPlay);
        boolean chosen = !autoPlay.isChecked();
        autoPlay.performClick();
        profile.findViewById(R.id.layoutWallet).performClick();
        assertEquals(chosen, ((android.widget.CompoundButton) AppSteps.open(AppSteps.nextStarted(profile)).findViewById(R.id.switchAutoPlay)).isChecked());

        wallet.findViewById(R.id.btnTransaction).performClick();
        Activity history = AppSteps.open(AppSteps.nextStarted(wallet));
        AppSteps.waitForText(history, "100 coins +10");
        assertTrue(AppSteps.texts(history).toString(), AppSteps.texts(history).contains("100 coins +10"));
        // its title stands above the list
        assertEquals("Transaction history", AppSteps.texts(history).get(0));
        assertTrue(history.findViewById(R.id.viewHeader).getBottom() <= history.findViewById(R.id.swipe_refresh).getTop());
        // an empty history says so: Baraka spent no coins yet
        wallet.findViewById(R.id.btnConsumption).performClick();
        Activity consumption = AppSteps.open(AppSteps.nextStarted(wallet));
        assertTrue(AppSteps.waitForText(consumption, "No data"));
    }

    @Test
    public void premiumListsTheVipPackagesAndItsPurchaseStaysUnpaid() throws Exception {
        Backend.signIn("+255712000002");
        App.signInDrama("+255712000002");
        Activity relax = AppSteps.tab(AppSteps.startToHome(), 3);
        relax.findViewById(R.id.ivSetting).performClick();
        Activity profile = AppSteps.open(AppSteps.nextStarted(relax));
        profile.findViewById(R.id.layout_upgrade_membership).performClick();
        Activity premium = AppSteps.open(AppSteps.nextStarted(profile));
        AppSteps.waitForText(premium, "TZS9,000");
        // the screen hears the load's end (its navigator): only the VIP tab's list stands
        assertEquals(android.view.View.GONE, premium.findViewById(R.id.recycler_sub_coin).getVisibility());
        assertTrue(AppSteps.texts(premium).toString(), AppSteps.texts(premium).containsAll(List.of("VIP week", "TZS3,000", "VIP month", "TZS9,000")));
        // the benefits' icons (above the rules, at the list's end) are icons, not a screen each
        RecyclerView plans = premium.findViewById(R.id.recycler_sub);
        plans.scrollToPosition(plans.getAdapter().getItemCount() - 1);
        AppSteps.idle(1);
        assertTrue(AppSteps.view(premium, R.id.iv_no_ads).getHeight() < plans.getHeight() / 4);
        plans.scrollToPosition(0);
        AppSteps.idle(1);

        AppSteps.tapText(premium, "TZS3,000");
        JsonObject purchase = account("712000002").getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals("vip_week", purchase.get("product_id").getAsString());
        AppSteps.idle(31);   // the screen asks the gateway 30 s after the purchase starts: not paid, no VIP
        assertEquals("PENDING", purchase.get("state").getAsString());
        assertFalse(account("712000002").has("vip_expired"));
    }

    private static JsonObject account(String number) {
        return Backend.server().store().file("drama").getAsJsonObject("accounts").getAsJsonObject(number);
    }
}
