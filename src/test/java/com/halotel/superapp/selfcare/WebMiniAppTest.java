package com.halotel.superapp.selfcare;

import static com.halotel.superapp.selfcare.UserSteps.AMINA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.halotel.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 46: a mini-app of the Self-care tab opens in the web screen at its URL; its bar closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMiniAppTest {

    @Test
    public void opensTheMiniAppAtItsUrlAndCloses() throws Exception {
        Activity home = UserSteps.home(AMINA);
        UserSteps.tab(home, 1);
        UserSteps.tapText(home, "Weather");
        Activity web = UserSteps.follow(home);

        assertTrue(UserSteps.texts(web).contains("Weather"));
        WebView page = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://miniapp.service.example/weather"));
        UserSteps.tap(web, R.id.button_forward);
        assertEquals(false, web.isFinishing());
        UserSteps.tap(web, R.id.button_close);
        assertTrue(web.isFinishing());
    }
}
