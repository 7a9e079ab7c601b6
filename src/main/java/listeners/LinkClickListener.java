package listeners;

/**
 * Told when a link in a message is tapped. The chat thread screen implements it.
 */
public interface LinkClickListener {
}
