/*
 * Lists FeedItem objects in a RecyclerView and builds every row from the holder_ls_msg layout as
 * an OnMediaCommentHolder, whatever the view type. The view type still comes from each item's
 * getType. Binding passes the item and its position, and only to holders that are FeedItemHolder
 * instances.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;

import java.util.ArrayList;

import app.model2.FeedItem;
import app.onmedia.holder.FeedItemHolder;
import app.onmedia.holder.OnMediaCommentHolder;
import app.tag.TagListener;

public class TagListAdapter extends RecyclerView.Adapter {

    private BaseSlidingFragmentActivity activity;
    private LayoutInflater inflater;
    private ArrayList items;
    private TagListener listener;
    private TagMocha.OnClickTag onClickTag;

    public TagListAdapter(BaseSlidingFragmentActivity activity, ArrayList items, TagListener listener,TagMocha.OnClickTag onClickTag) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.onClickTag = onClickTag;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of throwing.
        if (items == null || items.isEmpty()) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a FeedItem; anything else throws ClassCastException here.
        Object item = items.get(position);
        FeedItem feedItem = (FeedItem) item;
        return feedItem.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a FeedItemHolder is left unbound.
        if (holder instanceof FeedItemHolder) {
            ((FeedItemHolder) holder).bind(items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: every type gets the same layout and holder, which receives the
        // activity, the tag listener and the tag click handler.
        View view = inflater.inflate(R.layout.holder_ls_msg, parent, false);
        return new OnMediaCommentHolder(view, activity, listener, onClickTag);
    }
}
