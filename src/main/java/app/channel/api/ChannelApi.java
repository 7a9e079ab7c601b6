package app.channel.api;

import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.model.tab_video.Channel;

import app.tabvideo.listener.ChannelActionListener;

/**
 * Requests on video channels: the user's own channel, another channel's info, following, and
 * channel statistics. ChannelApiImpl sends them to the video backend.
 */
public interface ChannelApi {

    void saveChannel(boolean isEditChannel, Channel channel, ChannelActionListener listener);

    void getMyChannel(ChannelActionListener listener);

    void getChannelList(ApiDataCallback callback);

    void followChannel(String idChannel, boolean isFollow);

    void getChannelStats(String idChannel, ApiDataCallback callback);

    void getChannelInfo(String idChannel, ChannelActionListener listener);
}
