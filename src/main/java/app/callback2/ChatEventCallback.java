package app.callback2;

/**
 * A tap event inside a chat row (an emoticon or a double-tapped text span), with its label and
 * the row's position. Both callbacks are optional; a double tap is reported as a chat event by
 * default.
 */
public interface ChatEventCallback {
    default void onChatEvent(String type, int id) {
    }

    default void onDoubleTap(String label, int position) {
        onChatEvent(label, position);
    }
}
