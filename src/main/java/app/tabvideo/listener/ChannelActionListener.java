/*
 * Callbacks for a channel picker: cancelling, choosing a Channel, and changes to the keyword.
 */
package app.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Channel;

public interface ChannelActionListener {

    void onCancel();

    void onChannelSelected(Channel channel);

    void onKeywordChanged(String key);
}
