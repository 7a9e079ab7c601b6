package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A mini-app of the Self-care tab opens in the web screen at its URL; its bar closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMiniAppTest {

    @Test
    public void opensTheMiniAppAtItsUrlAndCloses() throws Exception {
        Activity home = AppSteps.signedInHome(AMINA);
        AppSteps.tab(home, 1);
        AppSteps.tapText(home, "Weather");
        Activity web = AppSteps.follow(home);

        assertTrue(AppSteps.texts(web).contains("Weather"));
        WebView page = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://miniapp.service.example/weather"));
        // the page has room on the screen (the payment close control took it; the web view's
        // stand-in here is measured but keeps no laid-out size)
        assertTrue(page.getMeasuredHeight() > 0);
        // no sponsored page: its reward button is not offered
        assertFalse(web.findViewById(R.id.button_sponsor).isShown());
        // nor the payment page's close
        assertFalse(web.findViewById(R.id.button_close_payment).isShown());
        AppSteps.tap(web, R.id.button_forward);
        assertEquals(false, web.isFinishing());
        AppSteps.tap(web, R.id.button_close);
        assertTrue(web.isFinishing());
    }

    /** A payment page, opened as the call-out screen's top-up opens it: the page has the screen, its close asks first. */
    @Test
    public void opensAPaymentPageWithItsClose() throws Exception {
        HomeActivity home = AppSteps.signedInHome(AMINA);
        WebHelper.openFullscreenWebView(ApplicationController.getInstance(), home, "http://miniapp.service.example/weather?search=x");
        Activity web = AppSteps.follow(home);

        assertTrue(web.<WebView>findViewById(R.id.web_view).getMeasuredHeight() > 0);
        AppSteps.tap(web, R.id.button_close_payment);
        assertTrue(AppSteps.texts(web).toString(), AppSteps.texts(web).contains(web.getString(R.string.msg_exit_survey)));
    }
}
