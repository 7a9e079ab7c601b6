package animation;

/**
 * Page indicator animations, in the order of the indicator's integer attribute (0 to 9).
 */
public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}
