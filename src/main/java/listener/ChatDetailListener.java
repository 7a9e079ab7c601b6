package listener;

/**
 * Menu actions of the chat detail screen.
 */
public interface ChatDetailListener {
    void onMenuAction(int actionId);
}
