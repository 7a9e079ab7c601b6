/*
 * Checks that SearchQueryUtils.convertQuery turns punctuation into single spaces, trims the ends
 * and maps null to an empty string.
 */
package com.jalrolix.mocha.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The search boxes' query clean-up: symbols become single spaces.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchQueryUtilsTest {

    @Test
    public void symbolsAreReplacedAndSpacesCollapsed() {
        // A run of symbols such as -- becomes one space, not two.
        assertEquals("a b c", SearchQueryUtils.convertQuery("a.b--c"));
        assertEquals("hello world", SearchQueryUtils.convertQuery("  (hello),   world! "));
        assertEquals("", SearchQueryUtils.convertQuery(null));
    }
}
