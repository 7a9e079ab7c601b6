package listener;

/**
 * A client listener that AppEventDispatcher keeps (addClientListener / removeClientListener).
 */
public interface ClientListener {
    /** A plain link tapped in a client's text. */
    default void onStringAction(String link) {
    }

    /** A tag tapped in a client's text: its position, name and link type. */
    default void onTagAction(String position, String name, int typeLink) {
    }
}
