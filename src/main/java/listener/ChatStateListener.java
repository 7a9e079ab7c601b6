package listener;

/**
 * Told of chat state changes. The chat thread screen implements it.
 */
public interface ChatStateListener {
}
