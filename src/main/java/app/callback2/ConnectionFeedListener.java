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
         * argument is a long, despite its name.
         */
        void onCommentsLoaded(ArrayList data, ArrayList replies, FeedAction model, long jid);
        void onCommentsFailed(int type, String message);
    }

    interface NotifyListener {
        void onNotifyLoaded(RestAllNotifyModel response);
    }

    void onFeedRemoved(FeedModelOnMedia feed);

    void onFeedUpdated(FeedModelOnMedia feed);

    void onFeedDetail(FeedModelOnMedia feed);

    void onFeedCreated(FeedModelOnMedia feed);

    void onFeedError(String error);

    void onFeedReposted(FeedModelOnMedia feed);

    void onFeedSaved(FeedModelOnMedia feed);



    /**
     * Paged loading: cursor marks where the next page starts, and errors carry a type code.
     */
    interface FeedLoadListener {
        void onFeedItemsLoaded(ArrayList items, String cursor);
        void onError(int type, String message);
    }

    /** The suggested friends block of the feed, with its title. */
    interface SuggestFriendListener {
        void onResponse(ArrayList list, String title);

        void onError(int code, String des);
    }
}
