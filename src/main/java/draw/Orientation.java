package draw;

/** Direction the page indicator's dots are laid out in. */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
