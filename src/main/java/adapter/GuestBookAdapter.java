/*
 * Builds every row as a GuestBookPageHolder, which gets the context and the page edit listener.
 * Each bind hands the holder its item, then the item listener, then the position and item for its
 * click listeners. The items and the item listener can be replaced after construction. setItems
 * does not notify the list, so the caller must ask for the redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import java.util.ArrayList;

import app.guestbook2.GuestBookPageHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The pages of one guest book (PageData), each with its edit, share, delete and assign actions.
 */
public class GuestBookAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private final Context context;
    private ArrayList items;
    private final GuestBookPageHolder.PageEditListener pageListener;
    /**
     * Stays null until setItemListener is called, and is passed to each holder as it is.
     */
    private ItemEventListener listener;

    public GuestBookAdapter(Context context, ArrayList items, GuestBookPageHolder.PageEditListener pageListener) {
        this.context = context;
        this.items = items;
        this.pageListener = pageListener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setItemListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_guest_book_page, parent, false);
        return new GuestBookPageHolder(view, context, pageListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        // The item is bound before the listeners are set, and the click listeners get the same
        // position and item.
        holder.bind(item);
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so no row is built.
        return items == null ? 0 : items.size();
    }
}
