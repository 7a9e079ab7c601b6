package app.callback2;

/**
 * Told of chat view changes. The chat thread screen implements it.
 */
public interface ChatViewListener {
}
