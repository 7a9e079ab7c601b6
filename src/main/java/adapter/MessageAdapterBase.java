package adapter;

/**
 * Listener role of the chat message list adapters.
 */
public class MessageAdapterBase {

    /** Told of changes of the message list. */
    public interface Listener {
    }
}
