package listeners;

/**
 * Told of events of the inline video player. The chat thread screen implements it.
 */
public interface VideoPlayerListener {
}
