package app.callback2;

import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;

/**
 * Feed interactions. Comment and share carry a position, and comment also carries a focus flag.
 */
public interface OnFeedActionListener {
    void onFeedLike(FeedAction action);
    void onFeedComment(FeedAction action, int pos, boolean focus);
    void onFeedShare(FeedAction action, int pos);
    void onUserClick(UserInfo user);
    void onFeedDelete(FeedAction action);
}
