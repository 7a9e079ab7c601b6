/*
 * Lists FeedItem objects in a RecyclerView and picks a layout and holder from each item's getType.
 * Types 1 to 4 each get their own holder, and any other value falls back to a CommentHolder. The
 * Video given at construction goes to SayHiViewHolder and ChannelFollowHolder. The
 * ChatEventCallback goes only to CommentHolder instances. Binding hands the item and its position
 * to holders that are FeedItemHolder instances.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import app.callback2.ChatEventCallback;
import app.model2.FeedItem;
import app.onmedia.holder.ChannelFollowHolder;
import app.onmedia.holder.CommentHolder;
import app.onmedia.holder.FeedItemHolder;
import app.onmedia.holder.FriendSuggestHolder;
import app.onmedia.holder.LikeShareHolder;
import app.onmedia.holder.SayHiViewHolder;
import app.tag.TagListener;

public class VideoFeedAdapter extends RecyclerView.Adapter {

    private BaseSlidingFragmentActivity activity;
    private LayoutInflater inflater;
    private ArrayList items;
    private TagListener listener;
    private TagMocha.OnClickTag onClickTag;
    /**
     * Shared by every SayHiViewHolder and ChannelFollowHolder this adapter creates.
     */
    private Video video;
    private ChatEventCallback callback;

    public VideoFeedAdapter(BaseSlidingFragmentActivity activity, ArrayList items, Video video, TagListener listener, TagMocha.OnClickTag onClickTag) {
        this.activity = activity;
        this.items = items;
        this.video = video;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.onClickTag = onClickTag;

    }

    /**
     * CommentHolder receives the callback when it is created, so set it before rows are built;
     * holders made earlier keep the older value, which is null if it was never set.
     */
    public void setCallback(ChatEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (items == null || items.isEmpty()) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a FeedItem, or the cast throws ClassCastException.
        Object item = items.get(position);
        FeedItem feedItem = (FeedItem) item;
        return feedItem.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not FeedItemHolder instances are left unbound.
        if (holder instanceof FeedItemHolder) {
            ((FeedItemHolder) holder).bind(items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: getType 3 inflates holder_ls_like_video into a LikeShareHolder, while 0 or 7
        // reach default and become a CommentHolder with the tag click handler and the callback.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.holder_ls_say_hi, parent, false);
                return new SayHiViewHolder(view, activity, video, listener);
            }
            case 2: {
                View view = inflater.inflate(R.layout.holder_ls_friend_watch, parent, false);
                return new FriendSuggestHolder(view, activity, listener);
            }
            case 3: {
                View view = inflater.inflate(R.layout.holder_ls_like_video, parent, false);
                return new LikeShareHolder(view, activity, listener);
            }
            case 4: {
                View view = inflater.inflate(R.layout.holder_ls_follow_channel, parent, false);
                return new ChannelFollowHolder(view, activity, video, listener);
            }
            default: {
                View view = inflater.inflate(R.layout.holder_ls_msg, parent, false);
                return new CommentHolder(view, activity, listener, onClickTag, callback);
            }
        }

    }
}
