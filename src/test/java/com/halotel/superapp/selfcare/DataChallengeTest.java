package com.halotel.superapp.selfcare;

import static com.halotel.superapp.selfcare.UserSteps.AMINA;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        Activity home = UserSteps.home(AMINA);
        UserSteps.tab(home, 1);
        UserSteps.link(home, "halotel://thuthachdata");
        UserSteps.tap(home, R.id.dialog_confirm_button_positive);
        UserSteps.await(() -> Backend.server().store().list("selfcare", "challengers").size() == 1);
        Activity challenge = UserSteps.follow(home);
        UserSteps.await(() -> UserSteps.texts(challenge).contains("Total commission money: 1600"));
        assertTrue(UserSteps.texts(challenge).toString(), UserSteps.texts(challenge).contains("Total commission money: 1600"));

        UserSteps.tapText(challenge, "Tab commission data challenge");
        UserSteps.await(() -> UserSteps.texts(challenge).contains("600 đ"));
        assertTrue(UserSteps.texts(challenge).toString(), UserSteps.texts(challenge).containsAll(Arrays.asList("2", "600 đ")));
    }
}
