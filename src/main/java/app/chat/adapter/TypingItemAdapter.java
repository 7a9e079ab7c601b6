/*
 * Shows a mixed list of typing suggestions in a RecyclerView. getItemViewType classifies each
 * element by its class and media type, onCreateViewHolder builds the holder for that type with the
 * shared TypingItemListener, and onBindViewHolder hands the raw element to the holder's bind.
 * Elements of any other class get the default feed holder instead of a typing holder.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.SearchQuery;

import java.util.ArrayList;

import holder.RecyclerHolder;
import onmedia.feed.holder.NoOpFeedHolder;
import typing.TypingItemHolder;
import typing.TypingSongHolder;
import typing.TypingVideoHolder;

public class TypingItemAdapter extends RecyclerView.Adapter {

    private ArrayList items = new ArrayList<>();
    private LayoutInflater inflater;
    private TypingItemListener listener;
    private ApplicationController app;

    public TypingItemAdapter(ApplicationController app, TypingItemListener listener) {
        this.app = app;
        this.inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Replaces the list reference only; the RecyclerView sees the change only through the
     * adapter's notify calls.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // Search queries and media of type 1 both map to 1, the song holder; other media map to 2,
        // the video holder; anything else maps to 4. Example: a MediaModel of type 2 gets a video
        // row.
        if (object instanceof SearchQuery) {
            return 1;
        }
        else if (object instanceof MediaModel) {
            if (((MediaModel) object).getType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        else {
            return 4;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerHolder recyclerHolder = (RecyclerHolder) holder;
        recyclerHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder;
        if (viewType == 1) {
            holder = new TypingSongHolder(app, inflater.inflate(R.layout.holder_typing_song, parent, false), listener);
        }
        else if (viewType == 2) {
            holder = new TypingVideoHolder(app, inflater.inflate(R.layout.holder_typing_video, parent, false), listener);
        }
        else if (viewType == 3) {
            holder = new TypingItemHolder(app, inflater.inflate(R.layout.holder_typing_item, parent, false), listener);
        }
        else {
            // View type 4 and any other unmatched value land here, inflating the default feed
            // layout.
            holder = new NoOpFeedHolder(inflater.inflate(R.layout.holder_feed_default, parent, false), app);
        }
        return holder;
    }

    public interface TypingItemListener {
        void onItemSelected(Object obj);
        void onMediaSelected(MediaModel media);
    }
}
