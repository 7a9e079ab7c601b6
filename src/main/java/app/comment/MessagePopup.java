package app.comment;

/**
 * Listener role of the message action popup.
 */
public class MessagePopup {

    /** Told when an action of the popup is chosen. */
    public interface OnActionListener {
    }
}
