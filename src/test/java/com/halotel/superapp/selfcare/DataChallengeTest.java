package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Job 34: the data challenge: joining it, the total commission, this month's commission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataChallengeTest {

    /**
     * Joining from the data challenge link (for a subscriber of the operator, as the Self-care tab
     * learnt) opens the challenge: the total of all commissions, and on the commission page this month's successful invitations only.
     */
    @Test
    public void showsTheCommissionOfTheInvitations() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.link(home, "halotel://thuthachdata");
        AppSteps.tap(home, R.id.dialog_confirm_button_positive);
        AppSteps.waitFor(() -> Backend.server().store().list("selfcare", "challengers").size() == 1);
        Activity challenge = AppSteps.follow(home);
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains("Total commission money: 1600"));
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).contains("Total commission money: 1600"));

        AppSteps.tapText(challenge, "Tab commission data challenge");
        AppSteps.waitFor(() -> AppSteps.texts(challenge).contains("600 đ"));
        assertTrue(AppSteps.texts(challenge).toString(), AppSteps.texts(challenge).containsAll(Arrays.asList("2", "600 đ")));
    }
}
