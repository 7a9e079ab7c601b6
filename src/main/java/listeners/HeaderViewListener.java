package listeners;

/**
 * Told of actions on the chat header. The chat thread screen implements it.
 */
public interface HeaderViewListener {
}
