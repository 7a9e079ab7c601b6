/*
 * Tests the U-point screen and point transfers against the stub server's "loyalty" store. The
 * first test opens the screen from the home menu, then simulates a scan by starting UpointActivity
 * directly with both users' items. The transfer then runs in order: fill the giving page, tap its
 * send button, confirm, read the one-time code the stub stored, enter it, and check both balances
 * in the store. The second test repeats this flow with an amount above the balance, which never
 * reaches the confirm step, and then with a wrong code.
 */
package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.BARAKA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.u_point.UpointActivity;
import com.jalrolix.mocha.module.u_point.child.ChildUpointFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import model.item.GuidelineItem;
import stubserver.Store;

/** The user's U-points, and giving some to another user (behind a one-time code). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpointTest {

    /**
     * Returns the stored points as a string, so callers compare against strings such as "300"
     * rather than numbers.
     */
    private static String upoint(String msisdn) {
        return Store.find(Backend.server().store().list("loyalty", "upoints"), "msisdn", msisdn).get("upoint").getAsString();
    }

    /**
     * Builds the item UpointActivity reads from its "my_upoint" and "user_upoint" extras: the
     * phone number goes in code, the display name in label, and the point count, as text, in
     * count.
     */
    private static GuidelineItem item(String number, String name, String count) {
        GuidelineItem item = new GuidelineItem();
        item.setCode(number);
        item.setLabel(name);
        item.setCount(count);
        return item;
    }

    /** The giving page (the second page of the transfer screen) of the U-point screen. */
    private static View givingPage(Activity upoint) {
        // Walks every top-level fragment and collects the ChildUpointFragment children of each.
        for (Fragment transfer : ((FragmentActivity) upoint).getSupportFragmentManager().getFragments()) {
            java.util.List<Fragment> pages = new java.util.ArrayList<>();
            for (Fragment page : transfer.getChildFragmentManager().getFragments()) {
                if (page instanceof ChildUpointFragment) {
                    pages.add(page);
                }
            }
            // A fragment holding exactly two such pages is taken as the transfer screen, and index
            // 1 is its giving page; any other count is skipped.
            if (pages.size() == 2) {
                return pages.get(1).getView();
            }
        }
        throw new AssertionError("no giving page");
    }

    /** The U-point menu entry shows the user's points; giving 20 to Baraka moves them after the code. */
    @Test
    public void showsThePointsAndGivesSome() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppNavigator.openUpoint((BaseSlidingFragmentActivity) home);
        Activity own = AppSteps.follow(home);
        // The balance loads asynchronously, so this waits until 320 appears before checking the
        // expiry line.
        AppSteps.waitFor(() -> AppSteps.texts(own).contains("320"));
        assertTrue(AppSteps.texts(own).contains("Points expire on 12/31/2026"));
        // giving starts from the scanner: this phone has no camera, and the app says so
        AppSteps.tapText(own, own.getString(R.string.scan_qr));
        // The phone has no camera, so tapping scan only produces this toast.
        AppSteps.waitForOrFail(() -> own.getString(R.string.qr_err_camera_not_found).equals(ShadowToast.getTextOfLatestToast()));

        // With no camera, the scan result is supplied directly: Amina's 320 points and Baraka's
        // 45.
        Intent scanned = new Intent(home, UpointActivity.class);
        scanned.putExtra("my_upoint", item(AMINA, "Amina Juma", "320"));
        scanned.putExtra("user_upoint", item(BARAKA, "Baraka Mushi", "45"));
        Activity upoint = AppSteps.open(scanned);
        View giving = givingPage(upoint);
        ((android.widget.TextView) giving.findViewById(R.id.edt_amount)).setText("20");
        ((android.widget.TextView) giving.findViewById(R.id.edt_note)).setText("for lunch");
        giving.findViewById(R.id.btn_type_upoint).performClick();
        // Gives the send action time to raise the confirm dialog before it is tapped.
        AppSteps.idle(2);
        AppSteps.tap(upoint, R.id.btn_confirm);
        AppSteps.waitFor(() -> Backend.server().store().list("loyalty", "upointTransfers").size() == 1);
        // Reading index 0 is sound because the wait above ensured exactly one stored transfer.
        String code = Backend.server().store().list("loyalty", "upointTransfers").get(0).getAsJsonObject().get("otp").getAsString();
        AppSteps.waitFor(() -> upoint.findViewById(R.id.edt_otp) != null);
        AppSteps.type(upoint, R.id.edt_otp, code);
        AppSteps.tap(upoint, R.id.btn_ok);
        // 320 minus 20 leaves 300 for Amina; Baraka's 45 plus 20 gives the 65 checked below.
        AppSteps.waitFor(() -> "300".equals(upoint(AMINA)));

        assertEquals("65", upoint(BARAKA));
        AppSteps.waitFor(() -> AppSteps.texts(upoint).contains("- 20 Points"));
        assertTrue(AppSteps.texts(upoint).toString(), AppSteps.texts(upoint).contains("- 20 Points"));
    }

    /** A wrong one-time code moves nothing, and more points than one has are not sent at all. */
    @Test
    public void refusesAWrongCodeAndMoreThanTheBalance() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        Intent scanned = new Intent(home, UpointActivity.class);
        scanned.putExtra("my_upoint", item(AMINA, "Amina Juma", "320"));
        scanned.putExtra("user_upoint", item(BARAKA, "Baraka Mushi", "45"));
        Activity upoint = AppSteps.open(scanned);
        View giving = givingPage(upoint);
        ((android.widget.TextView) giving.findViewById(R.id.edt_note)).setText("too much");
        ((android.widget.TextView) giving.findViewById(R.id.edt_amount)).setText("500");
        giving.findViewById(R.id.btn_type_upoint).performClick();
        AppSteps.idle(2);
        // 500 exceeds the 320 balance, so no confirm dialog opens and its button cannot be found.
        assertEquals(null, upoint.findViewById(R.id.btn_confirm));

        ((android.widget.TextView) giving.findViewById(R.id.edt_amount)).setText("20");
        giving.findViewById(R.id.btn_type_upoint).performClick();
        AppSteps.idle(2);
        AppSteps.tap(upoint, R.id.btn_confirm);
        AppSteps.waitFor(() -> upoint.findViewById(R.id.edt_otp) != null);
        // "0000" is not the stored code, so the transfer must leave both balances unchanged.
        AppSteps.type(upoint, R.id.edt_otp, "0000");
        AppSteps.tap(upoint, R.id.btn_ok);
        AppSteps.idle(3);

        assertEquals("320", upoint(AMINA));
        assertEquals("45", upoint(BARAKA));
    }
}
