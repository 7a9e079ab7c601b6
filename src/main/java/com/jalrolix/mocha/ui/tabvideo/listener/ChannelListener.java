package com.jalrolix.mocha.ui.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * A film or video screen's channel actions: the channel's page opened, the channel subscribed to.
 */
public interface ChannelListener {
    void onOpenChannel(Channel channel);

    void onSubscribeChannel(Channel channel);
}
