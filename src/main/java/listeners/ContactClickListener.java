package listeners;

/**
 * Told when a contact shown in the chat is tapped. The chat thread screen implements it.
 */
public interface ContactClickListener {
}
