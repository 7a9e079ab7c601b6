package draw;

/** Whether the page indicator runs right to left: always, never, or as the layout direction says. */
public enum RtlMode {
    On,
    Off,
    Auto
}
