/*
 * Checks counts below 1000, thousands, millions and a negative value.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The short counts (views, likes, followers) shown under videos and posts.
public class CommonUtilsTest {

    @Test
    public void countsAreShortenedWithAUnit() {
        assertEquals("999", CommonUtils.formatCount(999));
        // Whole values drop the decimal: 1000 gives "1k", not "1.0k".
        assertEquals("1k", CommonUtils.formatCount(1000));
        assertEquals("1.5k", CommonUtils.formatCount(1500));
        // 15300 gives "15k", with no decimal shown.
        assertEquals("15k", CommonUtils.formatCount(15300));
        assertEquals("2.5M", CommonUtils.formatCount(2500000));
        // The minus sign is kept in front.
        assertEquals("-1.5k", CommonUtils.formatCount(-1500));
    }
}
