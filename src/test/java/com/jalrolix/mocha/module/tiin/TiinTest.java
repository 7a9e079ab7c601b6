package com.jalrolix.mocha.module.tiin;

import static com.halotel.superapp.feed.AppStart.byText;
import static com.halotel.superapp.feed.AppStart.click;
import static com.halotel.superapp.feed.AppStart.follow;
import static com.halotel.superapp.feed.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.feed.AppStart;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

// Tiin from the home screen's link: its home list by category, and an article opened from it
// with its body and the related articles of its category.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TiinTest {

    @After
    public void closeScreens() {
        AppStart.closeAll();
    }

    @Test
    public void theHomeListsArticlesAndOneOpensWithItsBodyAndRelatedOnes() throws Exception {
        Activity home = AppStart.homeAs("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/tiin");
        Activity tiin = follow(home);
        AppStart.idle(3);
        List<String> shown = texts(tiin);
        assertTrue(shown.toString(), shown.containsAll(List.of("Stars", "Fashion", "Singer opens new studio in Arusha")));

        click(byText(tiin.getWindow().getDecorView(), "Singer opens new studio in Arusha"));
        Activity article = follow(tiin);
        assertEquals(TiinDetailActivity.class, article.getClass());
        AppStart.idle(3);
        List<String> detail = texts(article);
        assertTrue(detail.toString(), detail.contains("The singer opened a recording studio in Arusha on Saturday."));
        assertTrue(detail.toString(), detail.contains("Film festival lineup announced"));
    }
}
