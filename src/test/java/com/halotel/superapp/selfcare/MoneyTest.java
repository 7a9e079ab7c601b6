package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.BARAKA;
import static com.halotel.superapp.AppSteps.NEEMA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AgencyTransferMoneyActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.saving.activity.SavingActivity;
import com.jalrolix.mocha.module.saving.fragment.SavingStatisticsFragment;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The mobile money account: its balance, or the way to register without one; savings; an
 * agency's transfer of call-out money to another number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyTest {

    /** The money screen, as self-care's money entry opens it (type 28). */
    private static Activity money(String msisdn) throws Exception {
        Activity home = AppSteps.signedInHome(msisdn);
        Intent intent = new Intent(home, TabSelfCareActivity.class);
        intent.putExtra("TYPE", 28);
        Activity forwarding = AppSteps.open(intent);
        return AppSteps.follow(forwarding);
    }

    @Test
    public void showsTheAccountAndItsBalance() throws Exception {
        Activity money = money(AMINA);
        AppSteps.waitFor(() -> AppSteps.texts(money).contains("+255712000001 - 50000 Kip"));

        assertTrue(AppSteps.texts(money).toString(), AppSteps.texts(money).containsAll(
                java.util.Arrays.asList("Amina Juma", "+255712000001 - 50000 Kip")));
        // the account's Mobile entry opens the page for paying to a mobile number
        AppSteps.tapText(money, "Mobile");
        AppSteps.view(money, R.id.edt_sdt);
    }

    /** Cutting a grouped amount back to "1,2" leaves it in the field (it crashed the app). */
    @Test
    public void anAmountCutBackStaysInTheField() throws Exception {
        Activity money = money(AMINA);
        AppSteps.tapText(money, "Mobile");
        TextView amount = (TextView) AppSteps.view(money, R.id.edt_amount);
        AppSteps.type(money, R.id.edt_amount, "1234");
        assertEquals("1,234", amount.getText().toString());

        AppSteps.type(money, R.id.edt_amount, "1,2");
        assertEquals("1,2", amount.getText().toString());
    }

    /** A top-up of 5000 (shown as 5,000) to a Unitel number goes on to its confirmation. */
    @Test
    public void aTopUpOfATypedAmountGoesOnToItsConfirmation() throws Exception {
        Activity money = money(AMINA);
        AppSteps.tapText(money, "Mobile");
        AppSteps.type(money, R.id.edt_sdt, "2095551234");
        AppSteps.type(money, R.id.edt_amount, "5000");
        assertEquals("5,000", ((TextView) AppSteps.view(money, R.id.edt_amount)).getText().toString());

        AppSteps.tap(money, R.id.tv_top_up);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), confirm != null && confirm.isShowing());
        assertEquals(": 5,000 LAK", ((TextView) confirm.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** The savings link of the Self-care tab shows what the number saved, summed by the stand-in. */
    @Test
    public void showsTheSavings() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://saving");
        Activity saving = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(saving).contains("2,000 TZS"));

        assertTrue(AppSteps.texts(saving).toString(), AppSteps.texts(saving).containsAll(
                java.util.Arrays.asList("2,000 TZS", "1,200 TZS", "300 TZS", "500 TZS")));

        // the history of 10 to 30 November: the stand-in's savings of those days, by day
        AppSteps.tapText(saving, saving.getString(R.string.saving_history));
        Activity search = AppSteps.follow(saving);
        AppSteps.type(search, R.id.edit_start_date, "10/11/2026");
        AppSteps.type(search, R.id.edit_end_date, "30/11/2026");
        AppSteps.tapText(search, search.getString(R.string.search));
        Activity history = AppSteps.follow(search);
        assertTrue(AppSteps.waitFor(() -> AppSteps.allTexts(history).contains("2026-11-28")));
        assertTrue(AppSteps.allTexts(history).toString(), AppSteps.allTexts(history).containsAll(
                java.util.Arrays.asList("800 TZS", "300 TZS", "2026-11-28", "2026-11-15")));
        assertTrue(AppSteps.allTexts(history).stream().noneMatch(t -> t.contains("2026-11-02") || t.equals("1,200 TZS")));
        // a day's row is as tall as its lines, its price and time each a line (each row took the
        // screen under an empty chart, its lines run together)
        RecyclerView days = history.findViewById(R.id.recycler);
        View day = AppSteps.row(days, "2026-11-15");
        assertTrue(day.getHeight() + " of " + days.getHeight(), day.getHeight() < days.getHeight() / 2);
        assertTrue(AppSteps.byText(day, "17:40").getTop() > AppSteps.byText(day, "300 TZS").getTop());
    }

    /** The savings screen turned sideways holds its statistics once (a second copy was added over the restored one). */
    @Test
    public void theTurnedSavingsScreenShowsItsStatisticsOnce() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://saving");
        ActivityController<SavingActivity> saving = Robolectric.buildActivity(SavingActivity.class, AppSteps.nextStarted(home)).setup();
        AppSteps.waitFor(() -> AppSteps.texts(saving.get()).contains("2,000 TZS"));
        Configuration turned = new Configuration(saving.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        saving.configurationChange(turned);
        AppSteps.idle(3);

        assertEquals(1, saving.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SavingStatisticsFragment).count());
        saving.pause().stop().destroy();
    }

    /** A number whose account has no saving service is told so, and no savings screen opens. */
    @Test
    public void refusesSavingsWithoutTheService() throws Exception {
        Activity home = AppSteps.signedInHome(NEEMA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://saving");

        assertNull(AppSteps.nextStarted(home));
        assertEquals(home.getString(com.halotel.superapp.R.string.e666_not_support_function), ShadowToast.getTextOfLatestToast());
    }

    /** A number with no account is told why and offered registration, not a balance. */
    @Test
    public void offersRegistrationWithoutAnAccount() throws Exception {
        Activity money = money(NEEMA);
        AppSteps.waitFor(() -> AppSteps.texts(money).contains("You have no U-Money account yet"));

        assertTrue(AppSteps.texts(money).toString(), AppSteps.texts(money).contains("You have no U-Money account yet"));
        assertTrue(AppSteps.texts(money).stream().noneMatch(t -> t.contains("Kip")));
    }

    private static EditText field(Activity activity, int id) {
        return ((TextInputLayout) AppSteps.view(activity, id)).getEditText();
    }

    private static String calloutBalance(String msisdn) {
        JsonArray accounts = Backend.server().store().list("extras", "calloutAccounts");
        return Store.find(accounts, "msisdn", msisdn).get("balance").getAsString();
    }

    /**
     * An agency account sends money from the call-out screen: more than its balance is refused
     * with the stand-in's reason; an amount within it, confirmed with the code sent to the phone,
     * leaves the sender's balance and reaches the receiver's.
     */
    @Test
    public void agencyTransfersCallOutMoneyToAnotherNumber() throws Exception {
        HomeActivity home = AppSteps.signedInHome(BARAKA);
        AppNavigator.openAvnoWithType(home, 0);
        Activity callout = AppSteps.follow(home);
        View transfer = callout.findViewById(R.id.tvTransferMoney);
        assertTrue(AppSteps.waitFor(() -> transfer.getVisibility() == View.VISIBLE));
        AppSteps.tap(transfer);
        Activity agency = AppSteps.follow(callout);
        assertEquals(AgencyTransferMoneyActivity.class, agency.getClass());
        assertTrue(AppSteps.waitForText(agency, "Neema Said"));
        // each field says what it takes (they were blank)
        assertEquals(agency.getString(R.string.agency_empty_pass), ((TextInputLayout) AppSteps.view(agency, R.id.tilPass)).getHint().toString());

        field(agency, R.id.tilNumb).setText(AMINA);
        field(agency, R.id.tilAmount).setText("25000");
        field(agency, R.id.tilPass).setText("8080");
        AppSteps.tap(agency, R.id.btnTransfer);
        assertTrue(AppSteps.waitFor(() -> "Your balance of 20,000 TZS is not enough to send 25,000 TZS"
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("20,000 TZS", calloutBalance(BARAKA));

        field(agency, R.id.tilAmount).setText("1500");
        AppSteps.tap(agency, R.id.btnTransfer);
        assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditTextDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        String code = Backend.server().store().list("extras", "agencySessions").get(0).getAsJsonObject().get("otp").getAsString();
        ((TextView) confirm.findViewById(R.id.dialog_input)).setText(code);
        AppSteps.tap(confirm.findViewById(R.id.dialog_button_positive));

        assertTrue(AppSteps.waitFor(() -> "You sent 1,500 TZS to Amina Juma".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("18,500 TZS", calloutBalance(BARAKA));
        assertEquals("6,000 TZS", calloutBalance(AMINA));

        // the agency password is changed with the code sent to the phone
        AppSteps.tap(agency, R.id.tvChangePass);
        field(agency, R.id.tilNewPass).setText("9191");
        field(agency, R.id.tilRePass).setText("9191");
        AppSteps.tapText(agency, agency.getString(R.string.confirm));
        assertTrue(AppSteps.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof EditTextDialog));
        Dialog reset = ShadowDialog.getLatestDialog();
        String resetCode = Backend.server().store().list("extras", "agencySessions").get(0).getAsJsonObject().get("otp").getAsString();
        ((TextView) reset.findViewById(R.id.dialog_input)).setText(resetCode);
        AppSteps.tap(reset.findViewById(R.id.dialog_button_positive));
        assertTrue(AppSteps.waitFor(() -> "Your agency password is changed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("9191", Store.find(Backend.server().store().list("extras", "calloutAccounts"), "msisdn", BARAKA).get("password").getAsString());
    }
}
