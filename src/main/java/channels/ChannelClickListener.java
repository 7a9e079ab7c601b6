package channels;

import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * Told that a channel item of a channel list was tapped.
 */
public interface ChannelClickListener {
    void onChannelClicked(Channel channel);
}
