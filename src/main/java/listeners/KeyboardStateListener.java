package listeners;

/**
 * Told when the soft keyboard opens or closes. The chat thread screen implements it.
 */
public interface KeyboardStateListener {
}
