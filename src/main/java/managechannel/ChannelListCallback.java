package managechannel;

import java.util.ArrayList;

import app.inject2.BaseListView;

/**
 * The channel management screen as its presenter drives it.
 */
public interface ChannelListCallback extends BaseListView {

    /** channels is the full list so far; hasMore tells whether another page can be loaded. */
    void showChannels(ArrayList channels, boolean hasMore);
}
