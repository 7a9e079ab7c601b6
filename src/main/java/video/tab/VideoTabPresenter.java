/*
 * Loads a paged list of videos and a list of followed channels for a video tab and passes them to
 * a VideoListView. Paging uses a cursor from the server plus an offset that grows by 20 for each
 * non-empty page; refresh resets both, so the next success replaces the list instead of appending
 * to it. Each request kind has one callback instance, which updates the presenter's lists and
 * paging flags before calling the view. performAction copies like, share, comment and watch-later
 * changes onto the cached video with the same id and redraws the list.
 */
package video.tab;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiCallback;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

import app.database.ChannelDatabase;
import app.inject2.AbstractVideoPresenter;

public class VideoTabPresenter extends AbstractVideoPresenter implements TabVideoView {

    /**
     * Holds the cursor from the last successful video page, which is sent with the next request;
     * refresh resets it to empty.
     */
    private String cursor = "";
    /**
     * Zero makes the next successful video response clear the list before adding the new results.
     */
    private int offset = 0;
    private boolean hasMore = false;
    /**
     * Set when a video load fails and cleared when one succeeds; onRefresh reads it to decide
     * whether to retry.
     */
    private boolean hasError = false;
    /**
     * There is one callback instance per request kind, so every response, whichever call started
     * it, updates the same presenter fields.
     */
    private final VideoListCallback videoCallback = new VideoListCallback();
    private final ChannelListCallback channelCallback = new ChannelListCallback();
    private ArrayList videos = new ArrayList<>();
    private ArrayList channels = new ArrayList<>();

    public VideoTabPresenter(VideoListView view, ApplicationController appController) {
        super(view, appController);
    }

    @Override
    public void onChannelFollow(Channel channel) {
        super.onChannelFollow(channel);
    }

    @Override
    public void openChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        videoUtils.openChannelDetail(activity, channel);
    }

    @Override
    public void loadChannels() {
        videoApi.requestFollowedChannels(0, channelCallback);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Retries only when the network is up, no videos are cached and the last video load
        // failed, so a refresh does not repeat a load that already produced data.
        if (NetworkHelper.isConnected(appController) && ListUtils.isEmpty(videos) && hasError) {
            loadVideos();
        }
    }

    @Override
    public void retryLoadVideos() {
        loadVideos();
    }

    @Override
    public void showVideoDetail(BaseSlidingFragmentActivity activity, Video video) {
        ((VideoListView) view).updateVideo(video);
    }

    @Override
    public void openVideo(BaseSlidingFragmentActivity activity, Video video) {
        videoUtils.openVideo(activity, video);
    }

    @Override
    public void refresh() {
        // Resetting offset to 0 is what makes VideoListCallback.onSuccess clear the old list; that
        // check runs when the response arrives, not when the request is sent.
        cursor = "";
        offset = 0;
        this.loadVideos();
    }

    @Override
    public void shareVideo(BaseSlidingFragmentActivity activity, Video video) {
        videoUtils.shareVideo(activity, video);
    }

    @Override
    public void loadVideos() {
        videoApi.requestVideoListByType(cursor, offset, videoCallback);
    }

    @Override
    public void followChannel(BaseSlidingFragmentActivity activity, Video video) {
        videoUtils.followChannel(activity, video);
    }

    @Override
    public void toggleWatchLater(BaseSlidingFragmentActivity activity, Video video) {
        // Sends the watch-later change, then notifies listeners with the same video object.
        videoApi.watchLater(video);
        listenerManager.updateVideo(video);
    }

    /**
     * Merges an action on video v into the cached copy with the same id; for example, a LIKE
     * copies the like flag and the total like count. It then redraws the whole list, and nothing
     * is redrawn when the cache is empty. v.getId() must be non-null, because equals is called on
     * it.
     */
    @Override
    protected void performAction(Video v, VideoAction action) {
        super.performAction(v, action);
        if (ListUtils.isNotEmpty(videos)) {
            for (Video m : (ArrayList<Video>) videos) {
                if (v.getId().equals(m.getId())) {
                    switch (action) {
                        case LIKE:
                            m.setLike(v.isLike());
                            m.setTotalLike(v.getTotalLike());
                            break;
                        case SHARE:
                            m.setShare(v.isShare());
                            m.setTotalShare(v.getTotalShare());
                            break;
                        case COMMENT:
                            m.setTotalComment(v.getTotalComment());
                            break;
                        case WATCH_LATER:
                            m.setWatchLater(v.isWatchLater());
                            break;
                        default:
                            break;
                    }
                }
            }
            if (this.view != null) {
                ((VideoListView) view).showVideos(videos, hasMore);
            }
        }
    }

    public class VideoListCallback implements ApiCallback {

        /**
         * Example: after refresh, offset is 0, so the list is cleared; a page of 20 items then
         * sets offset to 20 and hasMore to true. A later null or empty page leaves offset at 20
         * and sets hasMore to false. Offset grows by 20 for any non-empty page, whatever the
         * page's real size.
         */
        public void onSuccess(String cursor, ArrayList result) {
            hasError = false;
            hasMore = false;
            VideoTabPresenter.this.cursor = cursor;
            if (videos == null) {
                videos = new ArrayList<>();
            }
            if (offset == 0) {
                videos.clear();
            }
            if (result != null && !result.isEmpty()) {
                hasMore = true;
                offset = offset + 20;
                videos.addAll(result);
            }
            if (view != null) {
                ((VideoListView) view).showVideos(videos, hasMore);
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                ((VideoListView) view).onVideosLoadComplete();
            }
        }

        @Override
        public void onError(String s) {
            // The error view appears only when no videos are cached, so a failed later page keeps
            // showing what is already loaded.
            hasError = true;
            if (ListUtils.isEmpty(videos) && view != null) {
                ((VideoListView) view).onLoadVideosError();
            }
        }
    }

    public class ChannelListCallback implements ApiCallback {

        /**
         * Replaces the channel list on each success instead of appending to it.
         */
        public void onSuccess(ArrayList arrChannels) {
            if (channels == null) {
                channels = new ArrayList<>();
            } else {
                channels.clear();
            }
            if (ListUtils.isNotEmpty(arrChannels)) {
                for (Channel channel : (ArrayList<Channel>) arrChannels) {
                    // Marks a channel as having new videos when its last publish time is later
                    // than the time ChannelDatabase stores for its id.
                    long newTime = ChannelDatabase.getInstance().getTimeNew(channel.getId());
                    boolean isHaveNewVideo = channel.getLastPublishVideo() > newTime;
                    channel.setHaveNewVideo(isHaveNewVideo);
                }
                channels.addAll(arrChannels);
            }
            if (view != null) {
                ((VideoListView) view).showChannels(channels);
            }
            // onChannelsLoaded is called only when the list ended up empty, after showChannels has
            // already received that empty list.
            if (ListUtils.isEmpty(channels) && view != null) {
                ((VideoListView) view).onChannelsLoaded();
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                ((VideoListView) view).onChannelsLoadComplete();
            }
        }

        /**
         * Errors are ignored here, so the previous channel list stays as it is.
         */
        @Override
        public void onError(String s) {

        }
    }
}
