package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.NEEMA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 37: the mobile money account: its balance, or the way to register without one; savings. */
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
}
