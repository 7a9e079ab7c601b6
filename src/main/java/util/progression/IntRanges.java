/*
 * Holds a shared default RandomSource and delegates range membership tests to the RangeChecker
 * singleton.
 */
package util.progression;

import platform.DefaultRandomSource;
import ranges.RangeChecker;

public abstract class IntRanges {
    public static final RandomSource defaultRandom = new DefaultRandomSource();

    public static final boolean inRange(int start, int range, int value) {
        return RangeChecker.INSTANCE.contains(start, range, value);
    }
}
