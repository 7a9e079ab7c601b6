package listeners;

/**
 * Told when a message is replied to. The chat thread screen implements it.
 */
public interface MessageReplyListener {
}
