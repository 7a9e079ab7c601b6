package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.BARAKA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import accumulate.AccumulateHolder;
import app.accumulate.AccumulatePointItem;
import stubserver.Store;

/** Loyalty points on the Self-care tab, redeemed for a telecom gift, seen in the history; lucky codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoyaltyTest {

    private static JsonObject member(String msisdn) {
        return Store.find(Backend.server().store().list("loyalty", "members"), "msisdn", msisdn);
    }

    /** Taps a view of the exchange page of the given type (1 airtime, 2 data, 3 voice/SMS). */
    private static View page(Activity exchange, int type) {
        for (Fragment page : ((FragmentActivity) exchange).getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("TYPE") == type) {
                return page.getView();
            }
        }
        throw new AssertionError("no exchange page of type " + type);
    }

    private static void tapOnPage(Activity exchange, int type, int id) {
        page(exchange, type).findViewById(id).performClick();
        AppSteps.idle(2);
    }

    @Test
    public void redeemsPointsForDataAndTheHistoryShowsIt() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.tap(home, R.id.tab2);
        AppSteps.waitFor(() -> AppSteps.texts(home).contains("Redeem points"));
        assertTrue(AppSteps.texts(home).containsAll(Arrays.asList("Silver", "1,250")));
        // the member's page: the ranks, each a tab, the first one's benefits
        AppSteps.tap(home, R.id.viewPager);
        Activity profile = AppSteps.follow(home);
        AppSteps.waitForOrFail(() -> AppSteps.texts(profile).contains("Diamond"), () -> AppSteps.texts(profile));
        assertTrue(AppSteps.texts(profile).toString(), AppSteps.texts(profile).containsAll(Arrays.asList("Member", "Silver", "Gold",
                "Earn 1 point for every 100 TSH you spend on bundles and airtime.")));

        AppSteps.tapText(home, "Redeem points");
        Activity exchange = AppSteps.follow(home);
        tapOnPage(exchange, 2, R.id.viewExchange2);
        // the data page shows its four choices, not the voice page's two (they showed empty)
        assertEquals(View.GONE, page(exchange, 2).findViewById(R.id.viewExchange5).getVisibility());
        // the page's confirm says what it does (it was an empty button)
        assertTrue(AppSteps.texts(exchange).contains(exchange.getString(R.string.redeem)));
        tapOnPage(exchange, 2, R.id.btnConfirm);
        assertTrue(AppSteps.texts(exchange).contains("100 MB"));
        // the confirm dialog shows what it asks and its button (a bare back arrow took the dialog's height)
        assertTrue(AppSteps.byText(exchange, "100 MB").getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(AppSteps.view(exchange, R.id.btn_confirm_redeem).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(exchange, R.id.btn_confirm_redeem);
        AppSteps.waitFor(() -> "250".equals(member(AMINA).get("totalUsePoint").getAsString()));

        assertEquals(1124, Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", AMINA)
                .get("dataVolume").getAsInt());
        AppSteps.link(home, "halotel://selfcare/historyredeem");
        Activity history = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(history).contains("1,000 points"));
        assertEquals(2, AppSteps.texts(history).stream().filter("Data"::equals).count());
        // a row's points are a line of their own (the row's texts ran into one line)
        assertTrue(AppSteps.byText(history, "1,000 points").getTop() > AppSteps.byText(history, "Data").getTop());
    }

    /** The loyalty link opens the loyalty home with the member's rank and points. */
    @Test
    public void opensTheLoyaltyHomeFromItsLink() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/loyalty");
        Activity loyalty = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(loyalty).contains("Silver"));

        assertTrue(AppSteps.texts(loyalty).toString(), AppSteps.texts(loyalty).containsAll(Arrays.asList("Silver", "1,250")));
        // the card's Membership opens the member's page, the member's name on the screen
        AppSteps.tapText(loyalty, loyalty.getString(R.string.membership));
        Activity profile = AppSteps.follow(loyalty);
        AppSteps.waitForOrFail(() -> AppSteps.byText(profile, "Diamond") != null, () -> AppSteps.texts(profile));
        assertTrue(AppSteps.byText(profile, "Amina Juma").getGlobalVisibleRect(new android.graphics.Rect()));
        // left before its ranks come (the stand-in slow to answer), the page's late answer is let
        // be (it was put into the closed page, and the app crashed)
        synchronized (Backend.server().store()) {
            AppSteps.tapText(loyalty, loyalty.getString(R.string.membership));
            AppSteps.follow(loyalty);
            AppSteps.closeAll();
        }
        AppSteps.idle(3);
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
        Activity home = AppSteps.signedInHome(AMINA);
        Intent module = new Intent(home, ModuleActivity.class);
        module.putExtra("TYPE", 31);
        Activity loyalty = AppSteps.open(module);
        AppSteps.tapText(loyalty, "Lucky code");
        AppSteps.waitFor(() -> AppSteps.texts(loyalty).toString().contains("LC4711"));

        assertTrue(AppSteps.texts(loyalty).toString(), AppSteps.texts(loyalty).toString().contains("LC4711"));
    }

    /** The lucky-code link opens the page that redeems points for lucky codes, its back arrow a control of its own. */
    @Test
    public void opensTheLuckyCodePageFromItsLink() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/luckycode");
        Activity page = AppSteps.follow(home);
        AppSteps.waitForOrFail(() -> AppSteps.texts(page).contains("Redeem lucky codes"), () -> AppSteps.texts(page));
        // the arrow was stretched across the top of the page
        assertTrue(AppSteps.view(page, R.id.imgBack).getWidth() < page.getWindow().getDecorView().getWidth() / 2);
    }

    /** More points than the member has are refused: the failure shows and nothing is taken. */
    @Test
    public void refusesMorePointsThanTheMemberHas() throws Exception {
        Activity home = AppSteps.signedInHome(BARAKA);
        AppSteps.link(home, "halotel://selfcare/redeempoints?ref=1");
        Activity exchange = AppSteps.follow(home);
        tapOnPage(exchange, 2, R.id.viewExchange1);
        tapOnPage(exchange, 2, R.id.btnConfirm);
        AppSteps.tap(exchange, R.id.btn_confirm_redeem);
        AppSteps.idle(3);

        assertEquals("80", member(BARAKA).get("totalUsePoint").getAsString());
        assertEquals(0, Store.filter(Backend.server().store().list("loyalty", "history"), "msisdn", BARAKA).size());
        assertTrue(AppSteps.texts(exchange).toString(), AppSteps.texts(exchange).stream().noneMatch(t -> t.contains("You redeemed")));
    }

    /**
     * The loyalty module's member page shows the member's latest points history rows, and leads to
     * the points history (the member's redeemed points) and to the points that expire, with their
     * date.
     */
    @Test
    public void theMemberPageLeadsToHistoryAndExpiringPoints() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        Intent module = new Intent(home, ModuleActivity.class);
        module.putExtra("TYPE", 31);
        Activity loyalty = AppSteps.open(module);
        AppSteps.tapText(loyalty, "Membership");
        Activity member = AppSteps.follow(loyalty);
        AppSteps.waitFor(() -> AppSteps.texts(member).contains("1000 points"));
        assertTrue(AppSteps.texts(member).toString(), AppSteps.texts(member).containsAll(Arrays.asList("Data", "1000 points")));
        AppSteps.tapText(member, member.getString(R.string.transaction_history));
        Activity history = AppSteps.follow(member);
        AppSteps.waitFor(() -> AppSteps.texts(history).contains("Data"));
        assertTrue(AppSteps.texts(history).toString(), AppSteps.texts(history).containsAll(Arrays.asList("Data", "1000 points")));

        AppSteps.tapText(member, member.getString(R.string.points));
        Activity points = AppSteps.follow(member);
        AppSteps.waitFor(() -> AppSteps.texts(points).toString().contains("200 points expire on "));
        assertTrue(AppSteps.texts(points).toString(), AppSteps.texts(points).toString().contains("200 points expire on 31-12-2026"));

        // the member page's about button: the program's pages, a tab each, from the stand-in
        AppSteps.tap(member, R.id.img_information_mem);
        Activity about = AppSteps.follow(member);
        AppSteps.waitForOrFail(() -> AppSteps.texts(about).containsAll(Arrays.asList("How it works", "Ranks and rewards")),
                () -> AppSteps.texts(about).toString());
    }

    /** The home's Points (halotel://accumulate): the member's points, the gifts they buy, the member's point history. */
    @Test
    public void thePointsScreenShowsTheMembersPoints() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://accumulate");
        Activity points = AppSteps.follow(home);
        AppSteps.waitForOrFail(() -> AppSteps.texts(points).contains("1.250 points"), () -> AppSteps.texts(points));
        assertTrue(AppSteps.listTexts(points, "AccumulateAdapter").toString(),
                AppSteps.listTexts(points, "AccumulateAdapter").containsAll(Arrays.asList("Top up airtime", "Data 50 MB", "Data 100 MB")));
        // a way to earn has its button beside its words (the words took the row's width)
        assertTrue(AppSteps.byText(points, "Top up").getGlobalVisibleRect(new android.graphics.Rect()));
        // a gift card exchanged: its points taken, the gift in the account and the history
        View card = AppSteps.row(AppSteps.list(points, "AccumulateAdapter", 1), "Data 50 MB");
        AppSteps.tap(card.findViewById(R.id.holder_accumulate_button));
        AppSteps.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button_positive));
        AppSteps.waitForOrFail(() -> AppSteps.texts(points).contains("750 points"), () -> AppSteps.texts(points));
        assertEquals("750", member(AMINA).get("totalUsePoint").getAsString());
        assertEquals(1074, Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", AMINA).get("dataVolume").getAsInt());
        AppSteps.waitForOrFail(() -> AppSteps.listTexts(points, "AccumulateAdapter").contains("50 MB"), () -> AppSteps.listTexts(points, "AccumulateAdapter"));
    }

    /** A points row with no icon shows the default icon, also when its row showed another's icon before. */
    @Test
    public void aPointsRowWithNoIconShowsTheDefaultIcon() {
        Context app = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(app).inflate(R.layout.holder_accumulate_item, null);
        AccumulateHolder holder = new AccumulateHolder(row, app, null);
        holder.bind(new Gson().fromJson("{\"order\":0,\"icon\":\"http://api.service.example/icon.png\"}", AccumulatePointItem.class));
        holder.bind(new Gson().fromJson("{\"order\":0,\"icon\":\"\"}", AccumulatePointItem.class));
        Drawable icon = ((ImageView) row.findViewById(R.id.img_icon_accumulate)).getDrawable();
        assertEquals(R.drawable.ic_accumulate_default, icon == null ? 0 : Shadows.shadowOf(icon).getCreatedFromResId());
    }
}
