package listeners;

/**
 * Told when music from a message starts playing. The chat thread screen implements it.
 */
public interface OnPlayMusicListener {
}
