package listener;

/**
 * A client listener that AppEventDispatcher keeps (addClientListener / removeClientListener).
 */
public interface ClientListener {
}
