package app.callback2;

/**
 * Told of reactions in the chat. The chat thread screen implements it.
 */
public interface ChatReactionListener {
}
