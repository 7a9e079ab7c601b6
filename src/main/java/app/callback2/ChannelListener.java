package app.callback2;

/**
 * Click and long click on a channel, with its position in the list.
 */
public interface ChannelListener {
    default void onChannelClick(Object channel, int position) {
    }

    default void onChannelLongClick(Object channel, int position) {
    }

    // The channel rows' taps, as the rows send them.
    default void onClickChannelItem(Object channel, int position) {
        onChannelClick(channel, position);
    }

    /** The channel row's more button. */
    default void onClickMoreChannelItem(Object channel, int position) {
        onChannelLongClick(channel, position);
    }
}
