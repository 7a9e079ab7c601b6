package com.halotel.superapp.selfcare;

import static com.halotel.superapp.selfcare.UserSteps.AMINA;
import static com.halotel.superapp.selfcare.UserSteps.BARAKA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.Store;

/** Job 35: loyalty points on the Self-care tab, redeemed for a telecom gift, seen in the history; lucky codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoyaltyTest {

    private static JsonObject member(String msisdn) {
        return Store.find(Backend.server().store().list("loyalty", "members"), "msisdn", msisdn);
    }

    /** Taps a view of the exchange page of the given type (1 airtime, 2 data, 3 voice/SMS). */
    private static void tapOnPage(Activity exchange, int type, int id) {
        for (Fragment page : ((FragmentActivity) exchange).getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("TYPE") == type) {
                page.getView().findViewById(id).performClick();
                UserSteps.idle(2);
                return;
            }
        }
        throw new AssertionError("no exchange page of type " + type);
    }

    @Test
    public void redeemsPointsForDataAndTheHistoryShowsIt() throws Exception {
        Activity home = UserSteps.home(AMINA);
        UserSteps.tab(home, 1);
        UserSteps.tap(home, R.id.tab2);
        UserSteps.await(() -> UserSteps.texts(home).contains("Redeem points"));
        assertTrue(UserSteps.texts(home).containsAll(Arrays.asList("Silver", "1,250")));

        UserSteps.tapText(home, "Redeem points");
        Activity exchange = UserSteps.follow(home);
        tapOnPage(exchange, 2, R.id.viewExchange2);
        tapOnPage(exchange, 2, R.id.btnConfirm);
        assertTrue(UserSteps.texts(exchange).contains("100 MB"));
        UserSteps.tap(exchange, R.id.btn_confirm_redeem);
        UserSteps.await(() -> "250".equals(member(AMINA).get("totalUsePoint").getAsString()));

        assertEquals(1124, Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", AMINA)
                .get("dataVolume").getAsInt());
        UserSteps.link(home, "halotel://selfcare/historyredeem");
        Activity history = UserSteps.follow(home);
        UserSteps.await(() -> UserSteps.texts(history).contains("Sc point: 1,000"));
        assertEquals(2, UserSteps.texts(history).stream().filter("Data"::equals).count());
    }

    /** The loyalty link opens the loyalty home with the member's rank and points. */
    @Test
    public void opensTheLoyaltyHomeFromItsLink() throws Exception {
        Activity home = UserSteps.home(AMINA);
        UserSteps.link(home, "halotel://selfcare/loyalty");
        Activity loyalty = UserSteps.follow(home);
        UserSteps.await(() -> UserSteps.texts(loyalty).contains("Silver"));

        assertTrue(UserSteps.texts(loyalty).toString(), UserSteps.texts(loyalty).containsAll(Arrays.asList("Silver", "1,250")));
    }

    /** The loyalty module's lucky code button shows the newest lucky code the member redeemed points for. */
    @Test
    public void showsTheLuckyCodeOfTheMember() throws Exception {
        synchronized (Backend.server().store()) {
            JsonObject code = new JsonObject();
            code.addProperty("msisdn", AMINA);
            code.addProperty("code", "LC4711");
            Backend.server().store().list("loyalty", "luckyCodes").add(code);
        }
        Activity home = UserSteps.home(AMINA);
        Intent module = new Intent(home, ModuleActivity.class);
        module.putExtra("TYPE", 31);
        Activity loyalty = UserSteps.start(module);
        UserSteps.tap(loyalty, R.id.ln_lucky_code);
        UserSteps.await(() -> UserSteps.texts(loyalty).toString().contains("LC4711"));

        assertTrue(UserSteps.texts(loyalty).toString(), UserSteps.texts(loyalty).toString().contains("LC4711"));
    }

    /** More points than the member has are refused: the failure shows and nothing is taken. */
    @Test
    public void refusesMorePointsThanTheMemberHas() throws Exception {
        Activity home = UserSteps.home(BARAKA);
        UserSteps.link(home, "halotel://selfcare/redeempoints?ref=1");
        Activity exchange = UserSteps.follow(home);
        tapOnPage(exchange, 2, R.id.viewExchange1);
        tapOnPage(exchange, 2, R.id.btnConfirm);
        UserSteps.tap(exchange, R.id.btn_confirm_redeem);
        UserSteps.idle(3);

        assertEquals("80", member(BARAKA).get("totalUsePoint").getAsString());
        assertEquals(0, Store.filter(Backend.server().store().list("loyalty", "history"), "msisdn", BARAKA).size());
        assertTrue(UserSteps.texts(exchange).toString(), UserSteps.texts(exchange).stream().noneMatch(t -> t.contains("You redeemed")));
    }

    /** The loyalty module's member page leads to the points history: the member's redeemed points. */
    @Test
    public void theMemberPageLeadsToThePointsHistory() throws Exception {
        Activity home = UserSteps.home(AMINA);
        Intent module = new Intent(home, ModuleActivity.class);
        module.putExtra("TYPE", 31);
        Activity loyalty = UserSteps.start(module);
        UserSteps.tap(loyalty, R.id.rl_member);
        Activity member = UserSteps.follow(loyalty);
        UserSteps.tap(member, R.id.tvHistory);
        Activity history = UserSteps.follow(member);
        UserSteps.await(() -> UserSteps.texts(history).contains("Data"));

        assertTrue(UserSteps.texts(history).toString(), UserSteps.texts(history).containsAll(Arrays.asList("Data", "Kore points: 1000")));
    }
}
