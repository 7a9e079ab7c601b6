package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.NEEMA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import selfcare.SelfCareApi;
import stubserver.Store;

/** The Self-care tab shows the account, and a bundle is registered from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfCareTabTest {

    private static JsonObject account(String msisdn) {
        return Store.find(Backend.server().store().list("selfcare", "accounts"), "msisdn", msisdn);
    }

    private static boolean registered(String msisdn, String code) {
        return Store.filter(Backend.server().store().list("selfcare", "registered"), "msisdn", msisdn)
                .toString().contains("\"" + code + "\"");
    }

    /** Balance shown on the tab; Bundles; register Daily 1GB: the balance and the services change. */
    @Test
    public void registersABundleFromTheSelfCareTab() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.tap(home, R.id.icShowBalance);
        assertTrue(AppSteps.texts(home).containsAll(java.util.Arrays.asList("Amina Juma", "12,500", "1,024 MB", "Points")));
        // the header's avatar opens the profile, its arrow the account (onClick handles them, nothing gave them it)
        AppSteps.tap(home, R.id.avatar);
        assertEquals("com.jalrolix.mocha.activity.ProfileActivity", AppSteps.nextStarted(home).getComponent().getClassName());
        AppSteps.tap(home, R.id.icRight);
        assertEquals(2, AppSteps.nextStarted(home).getIntExtra("TYPE", 0));

        AppSteps.tapText(home, "Bundles");
        Activity bundles = AppSteps.follow(home);
        assertTrue(AppSteps.texts(bundles).containsAll(java.util.Arrays.asList("Internet bundles", "Daily 1GB", "Register")));
        // the bundle's name has room in its row (the row's register button took its width)
        assertTrue(AppSteps.byText(bundles, "Daily 1GB").getWidth() > 0);
        AppSteps.tap(bundles, R.id.btn_buy_v2);
        AppSteps.tap(bundles, R.id.tv_yes);

        assertEquals(11500, account(AMINA).get("mainAcc").getAsInt());
        assertTrue(registered(AMINA, "D1GB"));
        assertEquals(View.VISIBLE, AppSteps.view(bundles, R.id.btn_registed).getVisibility());
        assertTrue(AppSteps.texts(bundles).contains("Registered"));
        // the support button's sheet shows its call button, which dials support (the chat button, a plain view, took the sheet's height)
        AppSteps.tap(AppSteps.find(bundles.getWindow().getDecorView(), com.google.android.material.floatingactionbutton.FloatingActionButton.class));
        View call = AppSteps.view(bundles, R.id.btnCall);
        assertTrue(call.getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(call);
        assertEquals(android.content.Intent.ACTION_DIAL, AppSteps.nextStarted(bundles).getAction());
    }

    /** The balance's first answer is an error (the account not found): a later tap loads it (the taps were ignored). */
    @Test
    public void aBalanceTapAfterAnErrorLoadsTheBalance() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        JsonArray accounts = Backend.server().store().list("selfcare", "accounts");
        JsonObject amina = account(AMINA);
        accounts.remove(amina);
        try {
            AppSteps.tap(home, R.id.icShowBalance);
        } finally {
            accounts.add(amina);
        }
        assertFalse(AppSteps.texts(home).contains("12,500"));
        AppSteps.tap(home, R.id.icShowBalance);
        assertTrue(AppSteps.texts(home).toString(), AppSteps.waitFor(() -> AppSteps.texts(home).contains("12,500")));
    }

    /** The account page is shown again after its screen is recreated (a rotation), not a blank screen. */
    @Test
    public void theAccountPageStaysAfterARotation() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/charginghistory");
        ActivityController<TabSelfCareActivity> screen = Robolectric.buildActivity(TabSelfCareActivity.class, AppSteps.nextStarted(home)).setup();
        assertTrue(AppSteps.waitForText(screen.get(), "12500 TZS"));
        screen.recreate();
        assertTrue(AppSteps.texts(screen.get()).toString(), AppSteps.waitForText(screen.get(), "12500 TZS"));
        screen.pause().stop().destroy();
    }

    /** The bundles screen turned while it asks to confirm a bundle: the screen stays, and the bundle is registered from it. */
    @Test
    public void aBundleIsRegisteredAfterTheScreenTurnedWhileAskingToConfirm() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/packages?index=0");
        android.content.Intent start = AppSteps.nextStarted(home);
        ActivityController<? extends Activity> bundles = Robolectric.buildActivity(
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup();
        AppSteps.waitForText(bundles.get(), "Daily 1GB");
        AppSteps.tap(bundles.get(), R.id.btn_buy_v2);
        assertTrue(AppSteps.view(bundles.get(), R.id.tv_yes).isShown());

        bundles.recreate();
        assertTrue(AppSteps.texts(bundles.get()).toString(), AppSteps.waitForText(bundles.get(), "Daily 1GB"));
        AppSteps.tap(bundles.get(), R.id.btn_buy_v2);
        AppSteps.tap(bundles.get(), R.id.tv_yes);
        assertTrue(registered(AMINA, "D1GB"));
        bundles.pause().stop().destroy();
    }

    /** A bundle dearer than the balance is refused: nothing is taken, the bundle stays open. */
    @Test
    public void refusesABundleOverTheBalance() throws Exception {
        Activity home = AppSteps.signedInHome(NEEMA);
        AppSteps.link(home, "halotel://selfcare/packages?index=0");
        Activity bundles = AppSteps.follow(home);
        AppSteps.tap(bundles, R.id.btn_buy_v2);
        AppSteps.tap(bundles, R.id.tv_yes);

        assertEquals(500, account(NEEMA).get("mainAcc").getAsInt());
        assertFalse(registered(NEEMA, "D1GB"));
        assertEquals(View.VISIBLE, AppSteps.view(bundles, R.id.btn_buy_v2).getVisibility());
    }

    /** My account (the More menu's page, in the module screen as type 25) shows the account on the screen. */
    @Test
    public void myAccountShowsTheAccount() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        android.content.Intent module = new android.content.Intent(home, com.jalrolix.mocha.module.ModuleActivity.class);
        module.putExtra("TYPE", 25);
        Activity account = AppSteps.open(module);
        assertTrue(AppSteps.waitForText(account, "+255712000001"));
        // the account's row is on the screen (an empty header took the page, and the sign-in prompt's blank button showed)
        assertTrue(AppSteps.byText(account, "+255712000001").getGlobalVisibleRect(new android.graphics.Rect()));
        // her package's name, data left and expiry (the package block was left blank)
        assertTrue(AppSteps.texts(account).containsAll(java.util.Arrays.asList("Daily 1GB", "1024 MB", "Expires 31/12/2026")));
        // her data bundle (the stand-in had no checkKTTK nor getDataByType): the data-plus section offers more data, no "no data bundle" line
        assertTrue(AppSteps.waitForText(account, account.getString(R.string.buy_more_data)));
        assertFalse(AppSteps.texts(account).contains(account.getString(R.string.msg_not_registered_any_data_package)));
        // its Top up entry opens top-up (the entries were blank views, the first taking the page)
        AppSteps.tapText(account, account.getString(R.string.top_up));
        assertEquals(com.jalrolix.mocha.module.melrotor.activity.TopUpActivity.class, AppSteps.follow(account).getClass());
    }

    /** The account page, the services list and the usage history's periods, from their Self-care links. */
    @Test
    public void showsTheAccountTheServicesAndTheHistoryPeriods() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/charginghistory");
        Activity account = AppSteps.follow(home);
        AppSteps.waitForText(account, "12500 TZS");
        // a balance's value reads under its name (they ran into one line)
        assertTrue(AppSteps.byText(account, "12500 TZS").getTop() > AppSteps.byText(account, "MAIN_ACC").getTop());

        Thread.sleep(1100); // a second apart, as a user taps (links opened faster are ignored)
        AppSteps.link(home, "halotel://selfcare/vas");
        Activity vas = AppSteps.follow(home);
        AppSteps.waitForText(vas, "Talk 60");
        // a service's name has room in its row
        assertTrue(AppSteps.byText(vas, "Talk 60").getWidth() > 0);

        // the usage history's period is picked by its word; a range of dates opens the date fields
        Thread.sleep(1100);
        AppSteps.link(home, "halotel://selfcare/chargehistory");
        Activity history = AppSteps.follow(home);
        assertTrue(AppSteps.texts(history).contains(history.getString(R.string.today)));
        AppSteps.tapText(history, history.getString(R.string.sc_select_date_hint));
        assertTrue(AppSteps.view(history, R.id.edtFrom).isEnabled());
        // searching with SMS chosen charts her SMS (the stand-in read the app's post types, 0 call, 1 SMS, 2 data, one off)
        AppSteps.tap(history, R.id.tv_search);
        AppSteps.tap(history, R.id.rb_sms);
        AppSteps.tap(history, R.id.tv_ok);
        assertTrue(AppSteps.texts(history).toString(), AppSteps.waitForText(history, String.format(history.getString(R.string.tv_usage_sms), 20)));
    }

    /** Back from a service's page before its register answer comes: the services list shows it registered (the late answer crashed the app). */
    @Test
    public void backBeforeTheRegisterAnswerShowsTheServiceRegistered() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.link(home, "halotel://selfcare/vas");
        Activity vas = AppSteps.follow(home);
        AppSteps.tapText(vas, "Talk 60");
        AppSteps.waitForOrFail(() -> vas.getString(R.string.register).contentEquals(((TextView) AppSteps.view(vas, R.id.btnSubmit)).getText()));
        AppSteps.tap(vas, R.id.btnSubmit);
        // yes, and back at once, before the stand-in's answer is handled
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        vas.onBackPressed();
        AppSteps.idle(3);

        assertTrue(registered(AMINA, "V60"));
        AppSteps.waitForOrFail(() -> vas.getString(R.string.cancel).contentEquals(((TextView) rowOf(AppSteps.byText(vas, "Talk 60")).findViewById(R.id.btnBuy)).getText()),
                () -> AppSteps.texts(vas));
    }

    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** A service the number already has is not registered (nor paid) a second time. */
    @Test
    public void refusesASecondRegistration() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AbsResultData[] answer = new AbsResultData[1];
        new SelfCareApi(home).registerAirTime("S100", result -> answer[0] = result, error -> { });
        AppSteps.waitFor(() -> answer[0] != null);

        assertEquals("1", answer[0].getErrorCode());
        assertEquals(12500, account(AMINA).get("mainAcc").getAsInt());
        assertEquals(1, Store.filter(Backend.server().store().list("selfcare", "registered"), "code", "S100").size());
    }
}
