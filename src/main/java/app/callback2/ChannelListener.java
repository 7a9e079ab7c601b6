package app.callback2;

/**
 * Click and long click on a channel, with its position in the list.
 */
public interface ChannelListener {
    void onChannelClick(Object channel, int position);

    void onChannelLongClick(Object channel, int position);

}
