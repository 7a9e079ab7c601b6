/*
 * Exposes public static forwarders to the numeric conversion helpers that this class inherits from
 * FloatingViewController. Each forwarder returns the helper's result unchanged.
 */
package math;

/**
 * Declared abstract so it cannot be instantiated; every member here is static.
 */
public abstract class DimenUtils extends FloatingViewController {
    public static int forwardIntToInt(int i) {
        return FloatingViewController.intToInt(i);
    }

    public static int forwardLongToInt(long j) {
        return FloatingViewController.longToInt(j);
    }

    public static int forwardDoubleToInt(double d) {
        return FloatingViewController.doubleToInt(d);
    }

    public static long forwardFloatToLong(float f) {
        return FloatingViewController.floatToLong(f);
    }

    public static long forwardDoubleToLong(double d) {
        return FloatingViewController.doubleToLong(d);
    }

    public static int forwardFloatToInt(float f) {
        return FloatingViewController.floatToInt(f);
    }
}
