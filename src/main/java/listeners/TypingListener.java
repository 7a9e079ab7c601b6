package listeners;

/**
 * Told when the other side starts or stops typing. The chat thread screen implements it.
 */
public interface TypingListener {
}
