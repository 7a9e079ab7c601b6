/*
 * Shows background items as grid cells inflated from the background holder layout, each one a
 * BackgroundImageHolder. The adapter starts with no list; setItems supplies it later. Each bind
 * hands the item, the listener and the position to the holder, which fills the cell and wires its
 * clicks.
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

import app.guestbook2.BackgroundImageHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The page backgrounds (BoundsRect) the guest book editor offers, in a grid of image cells.
 */
public class StrangerListAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private final Context context;
    /**
     * Null until setItems is called; in the meantime getItemCount reports zero, so no cell is
     * bound.
     */
    private ArrayList items;
    private ItemEventListener listener;

    public StrangerListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList items) {
        // Only the reference is kept; this method does not redraw the cells.
        this.items = items;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_guest_book_background, parent, false);
        return new BackgroundImageHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item);
        // The listener is passed again on each bind, so a listener set after cells exist reaches
        // them once they are rebound.
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
