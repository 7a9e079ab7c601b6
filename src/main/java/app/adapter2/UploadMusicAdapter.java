/*
 * Shows songs in a RecyclerView using SongHolder rows built from item_upload_music_v5, each given
 * the ClickItemListener passed to the constructor. onBindViewHolder binds the song and then the
 * holder's click listeners for that position and item. The row's btn view reports its clicks
 * through the separately set ItemEventListener.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import app.callback2.ClickItemListener;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;
import holder.SongHolder;

import java.util.ArrayList;

public class UploadMusicAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    private ItemEventListener listener;
    private ClickItemListener callback;

    public UploadMusicAdapter(Context context, ArrayList items, ClickItemListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can be created before
        // any items arrive.
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setItems(ArrayList items) {
        // Only swaps the reference; the caller must notify the adapter for the list to redraw.
        this.items = items;
    }

    public void setListener(ItemEventListener l) {
        // The button handler reads this field on each click, so a listener set after rows exist
        // still takes effect for them.
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SongHolder)holder).bind(items.get(position));
        ((RecyclerHolder)holder).bindClickListeners(position, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_music_v5, parent, false);
        SongHolder holder = new SongHolder(convertView, context, callback);
        // The button click goes through onItemLongClick of listener with the holder's current
        // adapter position, so it stays right after rows move; a holder not yet attached reports
        // -1 and the click is ignored.
        convertView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(convertView, pos, items.get(pos));
                }
            }
        });
        return holder;
    }
}
