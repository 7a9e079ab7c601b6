package app.callback2;

import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedAction;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedContent;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.RestAllNotifyModel;

import java.util.ArrayList;

/**
 * Feed change notifications, with nested one-method listeners for each kind of REST response.
 */
public interface ConnectionFeedListener {

    interface FeedsListener {
        void onFeedsLoaded(RestAllFeedsModel response);
    }

    interface FeedContentListener {
        void onFeedContentLoaded(RestAllFeedContent response);
    }

    interface LikeShareListener {
        void onLikeShareLoaded(RestAllFeedAction response);
    }

    interface CommentListListener {
        /**
         * Comments and replies arrive in separate lists together with the parent action. The last
         * argument is the server's current time.
         */
        void onCommentsLoaded(ArrayList data, ArrayList replies, FeedAction model, long serverTime);
        void onCommentsFailed(int type, String message);
    }

    interface NotifyListener {
        void onNotifyLoaded(RestAllNotifyModel response);
    }

    default void onFeedRemoved(FeedModelOnMedia feed) {
    }

    default void onFeedUpdated(FeedModelOnMedia feed) {
    }

    default void onFeedDetail(FeedModelOnMedia feed) {
    }

    default void onFeedCreated(FeedModelOnMedia feed) {
    }

    default void onFeedError(String error) {
    }

    default void onFeedReposted(FeedModelOnMedia feed) {
    }

    default void onFeedSaved(FeedModelOnMedia feed) {
    }



    /**
     * Paged loading: cursor marks where the next page starts, and errors carry a type code.
     */
    interface FeedLoadListener {
        default void onFeedItemsLoaded(ArrayList items, String cursor) {
        }
        default void onError(int type, String message) {
        }

        /** The whole answer of a feed request (its code, posts and server time). */
        default void onFeedLoaded(RestAllFeedsModel feeds) {
        }
    }

    /** The suggested friends block of the feed, with its title. */
    interface SuggestFriendListener {
        void onResponse(ArrayList list, String title);

        void onError(int code, String des);
    }

    // Where a feed row's content opens; the host screen of a feed list does the navigation. The
    // second names of a destination lead to its first.

    /** A link feed: opens the link in the in-app browser. */
    default void navigateToWebView(FeedModelOnMedia feed) {
    }

    default void openLink(FeedModelOnMedia feed) {
        navigateToWebView(feed);
    }

    default void navigateToVideoView(FeedModelOnMedia feed) {
    }

    default void openMediaActivity(FeedModelOnMedia feed) {
        navigateToVideoView(feed);
    }

    default void navigateToMovieView(FeedModelOnMedia feed) {
    }

    default void navigateToPlayStream(FeedModelOnMedia feed) {
    }

    /** The feed's comments. */
    default void navigateToComment(FeedModelOnMedia feed) {
    }

    default void openComment(FeedModelOnMedia feed) {
        navigateToComment(feed);
    }

    /** The users who liked or shared the feed with this row id. */
    default void navigateToListShare(String rowId) {
    }

    default void openListShare(String rowId) {
        navigateToListShare(rowId);
    }

    /** A chat with the given number. */
    default void openChatByNumber(String number) {
    }

    default void onClickLink(FeedModelOnMedia feed) { }

    default void onClickLike(FeedModelOnMedia feed) { }

    default void onClickComment(FeedModelOnMedia feed) { }

    default void onClickShare(FeedModelOnMedia feed) { }

    default void onClickUser(FeedModelOnMedia feed) { }

    default void onClickHashtag(String url) { }

    default void onClickImage(FeedModelOnMedia feed) { }
}
