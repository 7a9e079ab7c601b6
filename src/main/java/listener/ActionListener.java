package listener;

/**
 * Receives the button clicks of a dialog. Every callback is optional; the primary button counts
 * as the positive one and the alternative button as the negative one.
 */
public interface ActionListener {

    default void onPrimaryClick() {
        onPositiveClick();
    }

    default void onAltClick() {
        onNegativeClick();
    }

    default void onThirdClick() {
    }

    default void onLinkClick(String url) {
    }

    default void onPositiveClick() {
    }

    default void onNegativeClick() {
    }

    default void onDismiss() {
    }

    default void onTextResult(String text) {
    }

    default void onCloseClick() {
    }
}
