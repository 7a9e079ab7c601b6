package listeners;

/**
 * Told when the chat footer changes height. The chat thread screen implements it.
 */
public interface ChangeHeightFooterListener {
}
