/*
 * Contract for a presenter that fills a channel form and saves the channel.
 */
package app.channel;

import com.jalrolix.mocha.model.tab_video.Channel;

public interface ChannelEditPresenter {
    void setChannel(Channel channel);

    void saveChannel(String name, String desc, String uri, boolean imageChanged);
}
