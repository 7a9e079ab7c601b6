package app.audio;

/**
 * The vibration pattern of an incoming call: off and on times in milliseconds, repeated.
 */
public final class VibratePattern {

    private static final long[] PATTERN = {0, 1000, 1000};

    private VibratePattern() {
    }

    public static long[] get() {
        return PATTERN.clone();
    }
}
