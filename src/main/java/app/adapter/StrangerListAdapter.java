/*
 * Fills a RecyclerView with one BackgroundTitleHolder per item, each inflated from
 * holder_guest_book_background. The list and the event listener arrive after construction through
 * their setters, and neither setter notifies the RecyclerView. Each bind hands the holder the item
 * first, then the current listener, then click handlers tied to that position and item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import java.util.ArrayList;

import app.guestbook2.BackgroundTitleHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The guest book templates a new book can start from, in a grid of image cells with their names.
 */
public class StrangerListAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private final Context context;
    private ArrayList items;
    private ItemEventListener listener;

    public StrangerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; no notify call is made here, so rows already shown stay as they
     * were.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Applied to rows as they are next bound, not to rows already on screen.
     */
    public void setOnItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_guest_book_background, parent, false);
        return new BackgroundTitleHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        // Order per row: data first, then listener, then click handlers with this position.
        holder.bind(item);
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        // Before setItems is called the list is null, so the grid has zero rows.
        return items == null ? 0 : items.size();
    }
}
