package listeners;

/**
 * Told when an emoticon is tapped. The chat thread screen implements it.
 */
public interface EmoticonClickListener {
}
