package app.callback2;

import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;

/**
 * Feed interactions. Comment and share carry a position, and comment also carries a focus flag.
 */
public interface OnFeedActionListener {
    default void onFeedLike(FeedAction action) {
    }
    default void onFeedComment(FeedAction action, int pos, boolean focus) {
    }
    default void onFeedShare(FeedAction action, int pos) {
    }
    default void onUserClick(UserInfo user) {
    }
    default void onFeedDelete(FeedAction action) {
    }

    // The comment rows' events, as the comment holders send them.

    /** Reply to a comment at a position; the keyboard opens when asked. */
    default void onClickReply(FeedAction action, int position, boolean showKeyboard) {
    }

    /** The options (copy, delete, report) of a comment. */
    default void showCommentOptions(FeedAction action) {
    }

    default void onClickUser(UserInfo user) {
    }

    default void onClickLikeComment(FeedAction action, int position) {
    }

    /** The like count of a comment: the users who liked it. */
    default void onClickNumberLike(FeedAction action) {
    }
}
