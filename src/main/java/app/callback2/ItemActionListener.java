package app.callback2;

/**
 * Edit, delete and share on an item at a given position.
 */
public interface ItemActionListener {
    default void onItemEdit(Object data, int position) {
    }

    default void onItemDelete(Object data, int position) {
    }

    default void onItemShare(Object data, int position) {
    }

    // The taps of the video rows that take this listener.

    /** A tap on a row's header (a box or list title). */
    default void onItemAction(Object data, int position) {
    }

    default void onItemClick(Object data, int position) {
    }

    /** The row's options button. */
    default void onOptionClick(Object data, int position) {
    }

    /** The channel shown on the row. */
    default void onChannelClick(Object data, int position) {
    }
}
