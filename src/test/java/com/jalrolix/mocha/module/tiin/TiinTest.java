package com.jalrolix.mocha.module.tiin;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.newdetails.SlideImage.SlideImageActivity;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinDetailActivity;
import com.jalrolix.mocha.module.tiin.maintiin.fragment.TabTiinFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

// Tiin from the home screen's link: its home list by category, and an article opened from it
// with its body and the related articles of its category; the tab setup choosing Tiin's tabs.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TiinTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void theHomeListsArticlesAndOneOpensWithItsBodyAndRelatedOnes() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/tiin");
        Activity tiin = follow(home);
        AppSteps.idle(3);
        List<String> shown = texts(tiin);
        assertTrue(shown.toString(), shown.containsAll(List.of("Stars", "Fashion", "Singer opens new studio in Arusha")));
        // search shows its icon; the home page's load-failure block shows only on a failure (its empty pieces sat over the list)
        assertNotNull(((ImageView) tiin.findViewById(R.id.iv_search)).getDrawable());
        assertFalse(tiin.findViewById(R.id.imvRefresh).isShown());

        tap(byText(tiin.getWindow().getDecorView(), "Singer opens new studio in Arusha"));
        Activity article = follow(tiin);
        assertEquals(TiinDetailActivity.class, article.getClass());
        AppSteps.idle(3);
        List<String> detail = texts(article);
        assertTrue(detail.toString(), detail.contains("The singer opened a recording studio in Arusha on Saturday."));
        assertTrue(detail.toString(), detail.contains("Film festival lineup announced"));
        // the article's picture opens in the slideshow (it did nothing)
        tap(AppSteps.view(article, R.id.imvImage));
        assertEquals(SlideImageActivity.class.getName(), AppSteps.nextStarted(article).getComponent().getClassName());
        // a related article's more button offers Share, which opens the share sheet (it did nothing)
        tap(AppSteps.find(article.getWindow().getDecorView(), v -> v.getId() == R.id.button_option && v.hasOnClickListeners()
                && byText((View) v.getParent(), "Film festival lineup announced") != null));
        AppSteps.tapText(article, article.getString(R.string.share));
        assertTrue(AppSteps.view(article, R.id.button_copy_link).isShown());
        tap(article.findViewById(R.id.btnBack)); // the article's back button leaves it (it did nothing)
        assertTrue(article.isFinishing());

        // the New tab's rows carry each article's date (DatePub, in seconds)
        AppSteps.tapText(tiin, "Latest");
        AppSteps.waitForOrFail(() -> texts(tiin).contains("11/12/2025"), () -> texts(tiin));
        View page = byText(tiin.getWindow().getDecorView(), "11/12/2025");
        while (page.findViewById(R.id.loadingFail) == null) page = (View) page.getParent();
        assertFalse(page.findViewById(R.id.loadingFail).isShown()); // nothing failed (two empty boxes stood over the list)

        // the tab setup: Fashion chosen and moved by its handle, saved on leaving; Tiin's tabs are then Home, Latest, Fashion
        TabLayout tabs = tiin.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        tap(tiin.findViewById(R.id.btnConfig));
        Activity setup = follow(tiin);
        AppSteps.leave(tiin);
        View fashion = byText(setup.getWindow().getDecorView(), "Fashion");
        tap(((View) fashion.getParent()).findViewById(R.id.btnFollow));
        ((View) fashion.getParent()).findViewById(R.id.btnMoveList).performLongClick();
        setup.findViewById(R.id.recycler_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppSteps.idle(1);
        tap(setup.findViewById(R.id.btnBack));
        AppSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save");
        assertTrue(setup.isFinishing());
        AppSteps.comeBack(tiin);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Fashion", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void theTabsAndListComeBackWhenTheTiinViewIsMadeAgain() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/tiin");
        Activity tiin = follow(home);
        AppSteps.idle(3);
        FragmentManager fragments = ((FragmentActivity) tiin).getSupportFragmentManager();
        Fragment tab = null;
        for (Fragment f : fragments.getFragments()) if (f instanceof TabTiinFragment) tab = f;
        // its view goes and is made again, as a pager does with a page it swaps out and back in
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        AppSteps.idle(3);
        TabLayout tabs = tiin.findViewById(R.id.tab_layout);
        assertNotNull(tabs); // the new view had no tabs and no pager (its pages found no place)
        assertEquals(4, tabs.getTabCount());
        assertTrue(texts(tiin).toString(), texts(tiin).contains("Singer opens new studio in Arusha"));
    }
}
