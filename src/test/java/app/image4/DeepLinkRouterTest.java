/*
 * Each test builds a live activity under Robolectric and hands the router a link. It then reads
 * the intent the application's shadow recorded, checking its target screen and the extras parsed
 * from the query.
 */
package app.image4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sollano.shortbinge.ui.category.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppKeys;

// The short-drama app's halotel:// links (banners, notifications) opening their screens.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkRouterTest {

    @Test
    public void categoryLinkOpensTheCategoryWithItsQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DeepLinkRouter().open(activity, "halotel://cate?id=12&title=Drama&type=2");

        // The started intent is read from the application's shadow, where Robolectric records it
        // here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        // The query's id=12 arrives as a long extra and type=2 as an int; the defaults of 0 would
        // reveal a missing or mistyped extra.
        assertEquals(12L, started.getLongExtra(AppKeys.idKey, 0));
        assertEquals(2, started.getIntExtra(AppKeys.typeKey, 0));
        assertEquals("Drama", started.getStringExtra(AppKeys.titleKey));
    }

    @Test
    public void linksOfAnotherSchemeOrWithoutAnIdOpenNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DeepLinkRouter().open(activity, "https://cate?id=12");
        // An id of 0 counts as no id.
        new DeepLinkRouter().open(activity, "halotel://cate?id=0");

        // A null here means neither link started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
