package listener;

import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * Told that a channel (its avatar or name in a video tab row) was tapped.
 */
public interface ChannelClickListener {
    void onChannelClick(Channel channel);
}
