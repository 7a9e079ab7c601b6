package channelmanage;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * Loads the channels of the management screen (first page, refresh, next page) and acts on a
 * channel: follow or unfollow it, or open it.
 */
public interface ChannelManagementPresenter {
    void loadData();

    void refreshData();

    void loadMore();

    void followChannel(BaseSlidingFragmentActivity activity, Channel channel);

    void openChannel(BaseSlidingFragmentActivity activity, Channel channel);
}
