package android.support.v4.media;

/**
 * The project's own cast-check helper (short name as its 20 callers write it): callers hand it a
 * value whose model type this build does not hold and go on without it ("always returns -1",
 * "always returns null"). It takes the value and does nothing with it.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
