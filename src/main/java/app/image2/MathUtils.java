package app.image2;

/** Math helpers. */
public abstract class MathUtils {

    /** Linearly interpolate between a and b by t in [0,1]. */
    public static float lerp(float a, float b, float t) {
        // t outside [0,1] is not clamped, so the result extrapolates beyond a and b.
        return a * (1 - t) + b * t;
    }
}
