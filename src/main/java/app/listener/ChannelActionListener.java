package app.listener;

import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * What a video screen's presenter does when the user follows, unfollows or picks a channel.
 */
public interface ChannelActionListener {

    void onChannelFollow(Channel channel);

    void onChannelUnfollow(Channel channel);

    void onChannelSelect(Channel channel);
}
