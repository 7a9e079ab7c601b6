package app.callback2;

import android.view.View;

import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * User actions on a feed item in a list. Most pass the FeedModelOnMedia that was acted on.
 */
public interface FeedActionListener {
    default void onFeedReport(FeedModelOnMedia feed) {
    }

    /**
     * The view is passed so the opened media can be matched to it.
     */
    default void onFeedMediaClick(View view, FeedModelOnMedia feed) {
    }

    default void onFeedMore(FeedModelOnMedia feed) {
    }

    default void onFeedHide(FeedModelOnMedia feed) {
    }

    default void onFeedOpen(FeedModelOnMedia feed) {
    }

    default void onFeedPin(FeedModelOnMedia feed) {
    }

    default void onFeedUserClick(UserInfo user) {
    }

    default void onFeedTextChanged(FeedModelOnMedia feed, String text) {
    }

    /**
     * Reports the feed's new position in the list.
     */
    default void onFeedPositionChanged(FeedModelOnMedia feed, int position) {
    }

    default void onFeedUserFollow(UserInfo user) {
    }

    default void onFeedSave(FeedModelOnMedia feed) {
    }

    default void onFeedChannelClick(FeedModelOnMedia feed, Channel channel) {
    }

    /**
     * The channel is given as a string here, unlike onFeedChannelClick.
     */
    default void onFeedShareTo(FeedModelOnMedia feed, String channel) {
    }

    default void onFeedRemove(FeedModelOnMedia feed) {
    }

    // The feed rows' events, as the feed holders and adapters send them. Each is optional; the
    // second names of an event lead to its first.

    /** The acting user or the owner of a feed was tapped. */
    default void onClickUser(UserInfo user) {
    }

    default void onAvatarClick(UserInfo user) {
        onClickUser(user);
    }

    /** The add-friend button of a suggested user. */
    default void onAddFriendClick(UserInfo user) {
    }

    /** The feed's media (video, link, content block) was tapped. */
    default void onClickMediaItem(FeedModelOnMedia feed) {
        onFeedMediaClick(null, feed);
    }

    /** The singer cover of a feed was tapped: it opens like the feed's media. */
    default void setActivityForResult(FeedModelOnMedia feed) {
        onClickMediaItem(feed);
    }

    /** Image {@code index} of a feed's image grid was tapped. */
    default void onItemClicked(FeedModelOnMedia feed, int index) {
    }

    default void onDeepLinkClick(FeedModelOnMedia feed, String link) {
    }

    default void onDeeplinkClick(FeedModelOnMedia feed, String link) {
        onDeepLinkClick(feed, link);
    }

    default void openDeeplink(FeedModelOnMedia feed, String link) {
        onDeepLinkClick(feed, link);
    }

    /** The install button of an app feed, with the app's package name. */
    default void onInstallAppClick(FeedModelOnMedia feed, String packageName) {
    }

    default void onClickLikeFeed(FeedModelOnMedia feed) {
    }

    default void onClickLike(FeedModelOnMedia feed) {
        onClickLikeFeed(feed);
    }

    default void onClickShareFeed(FeedModelOnMedia feed) {
    }

    default void onClickShare(FeedModelOnMedia feed) {
        onClickShareFeed(feed);
    }

    default void onClickCommentFeed(FeedModelOnMedia feed) {
    }

    default void onClickComment(FeedModelOnMedia feed) {
        onClickCommentFeed(feed);
    }

    /** A long press on the feed's status text. */
    default void onLongClickStatus(FeedModelOnMedia feed) {
    }

    /** The feed's more-options button. */
    default void onClickMoreOption(FeedModelOnMedia feed) {
    }

    /** The like area (counts) of a feed; the view is the feed's row. */
    default void onClickFeedButton(View view, FeedModelOnMedia feed) {
    }

    default void onClickChannel(FeedModelOnMedia feed) {
    }

    default void onChannelClicked(FeedModelOnMedia feed) {
        onClickChannel(feed);
    }

    /** The follow state of the feed's channel was changed from the row. */
    default void onChannelFollowed(FeedModelOnMedia feed, Channel channel) {
    }

    /** A link in the feed's text. */
    default void onClickTextLink(FeedModelOnMedia feed, String text) {
    }

    /** The status line of a feed (with its status code). */
    default void onClickFeedStatus(FeedModelOnMedia feed, int statusCode) {
    }
}
