package app.callback2;

import android.view.View;

import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * User actions on a feed item in a list. Most pass the FeedModelOnMedia that was acted on.
 */
public interface FeedActionListener {
    void onFeedReport(FeedModelOnMedia feed);

    /**
     * The view is passed so the opened media can be matched to it.
     */
    void onFeedMediaClick(View view, FeedModelOnMedia feed);

    void onFeedMore(FeedModelOnMedia feed);

    void onFeedHide(FeedModelOnMedia feed);

    void onFeedOpen(FeedModelOnMedia feed);

    void onFeedPin(FeedModelOnMedia feed);

    void onFeedUserClick(UserInfo user);

    void onFeedTextChanged(FeedModelOnMedia feed, String text);

    /**
     * Reports the feed's new position in the list.
     */
    void onFeedPositionChanged(FeedModelOnMedia feed, int position);

    void onFeedUserFollow(UserInfo user);

    void onFeedSave(FeedModelOnMedia feed);

    void onFeedChannelClick(FeedModelOnMedia feed, Channel channel);

    /**
     * The channel is given as a string here, unlike onFeedChannelClick.
     */
    void onFeedShareTo(FeedModelOnMedia feed, String channel);

    void onFeedRemove(FeedModelOnMedia feed);
}
