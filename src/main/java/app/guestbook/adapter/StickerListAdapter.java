/*
 * Shows a list as rows inflated from the song holder layout, each one a SongHolder. The holder
 * does all the work for a row: filling the views, taking the listener and setting up the click
 * handlers for its position and item.
 */
package app.guestbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import java.util.ArrayList;

import app.guestbook2.SongHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The songs a guest book page can play, one row each (title, singer, thumbnail).
 */
public class StickerListAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private final Context context;
    /**
     * The caller's list is kept as is, not copied, so changes the caller makes to it show when
     * rows are next bound.
     */
    private final ArrayList items;
    private ItemEventListener listener;

    public StickerListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_guest_book_song, parent, false);
        // Every view type gets the same layout and a SongHolder.
        return new SongHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item);
        // The current listener goes to the holder on each bind, so a listener set after rows exist
        // reaches them once they are rebound.
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return items == null ? 0 : items.size();
    }
}
