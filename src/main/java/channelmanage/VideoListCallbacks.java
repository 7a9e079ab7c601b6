/*
 * Pages through the channels the user follows and toggles following one of them. loadData resets
 * the offset and asks for the first page, and loadMore asks from the current offset. Each reply
 * goes to a PageCallback that clears the kept list for a first page, appends the Channel items,
 * moves the offset on and sets hasMore. followChannel changes the channel in place and shows the
 * kept list again, and every showChannels call passes that one list.
 */
package channelmanage;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiCallback;
import com.jalrolix.mocha.model.tab_video.Channel;

import java.util.ArrayList;

import app.inject2.AbstractVideoPresenter;
import managechannel.ChannelListCallback;

/**
 * Presenter of the channel management screen: pages the channels the user follows (the video
 * API's getChannelUserfollow, 20 at a time) and follows or unfollows one of them.
 */
public class VideoListCallbacks extends AbstractVideoPresenter implements ChannelManagementPresenter {

    private static final int LIMIT = 20;

    private final ArrayList<Channel> channels = new ArrayList<>();
    /**
     * The number of items received so far over all pages. loadData sets it back to 0, and each
     * request sends it as the place to start.
     */
    private int offset = 0;
    private boolean hasMore = false;

    public VideoListCallbacks(ChannelListCallback view, ApplicationController appController) {
        super(view, appController);
    }

    @Override
    public void loadData() {
        offset = 0;
        videoApi.requestFollowedChannels(offset, new PageCallback(true));
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void loadMore() {
        videoApi.requestFollowedChannels(offset, new PageCallback(false));
    }

    /** Toggles following the channel, on the server and in the shown list. */
    @Override
    public void followChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        boolean follow = !channel.isFollow();
        channel.setFollow(follow);
        // The count moves with the new flag but never goes below 0. For example, unfollowing a
        // channel that shows 0 followers leaves it at 0, and following it from 5 gives 6.
        channel.setNumFollow(Math.max(0, channel.getNumFollow() + (follow ? 1 : -1)));
        repository.followChannel(channel.getId(), follow);
        listenerManager.updateChannel(channel);
        if (view != null) ((ChannelListCallback) view).showChannels(channels, hasMore);
    }

    @Override
    public void openChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        videoUtils.openChannelDetail(activity, channel);
    }

    private class PageCallback implements ApiCallback, videolist.VideoListCallbacks.ListCallback {
        private final boolean firstPage;

        PageCallback(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        public void onVideosLoaded(String lastId, ArrayList items) {
            if (firstPage) channels.clear();
            // A null page counts as empty: nothing is added, the offset stays where it was, and
            // hasMore becomes false.
            int count = items == null ? 0 : items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i) instanceof Channel) channels.add((Channel) items.get(i));
            }
            // The offset grows by everything the server returned, including items that were
            // skipped because they are not a Channel. The next request therefore starts after all
            // of them.
            offset += count;
            // With LIMIT 20, a page of 20 items sets hasMore true. A page of 13 sets it false, so
            // no further page is expected.
            hasMore = count >= LIMIT;
            if (view != null) ((ChannelListCallback) view).showChannels(channels, hasMore);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String error) {
            // A failed page shows the list gathered so far and stops paging.
            hasMore = false;
            if (view != null) ((ChannelListCallback) view).showChannels(channels, false);
        }
    }
}
