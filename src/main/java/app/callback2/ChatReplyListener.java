package app.callback2;

/**
 * Told of replies in the chat. The chat thread screen implements it.
 */
public interface ChatReplyListener {
}
