/*
 * Mixes three kinds of row in one list, chosen by each item's class. getItemViewType maps a String
 * to the divider, a PageData to a page tile and anything else to a book tile. onCreateViewHolder
 * builds the matching holder. Page and book tiles inflate the same background layout but use
 * different holder classes. Every holder is bound the same way: item first, then the listener,
 * then the click listeners.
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

import app.guestbook2.BackgroundHolder;
import app.guestbook2.GuestBookDividerHolder;
import app.guestbook2.PageBackgroundHolder;
import app.model.PageData;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The guest book grid: the user's books (ThreadContent, the blank one being the "add" tile), a
 * divider title (String) and the pages other people assigned to the user (PageData).
 */
public class GuestBookAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private static final int TYPE_BOOK = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_PAGE = 2;

    private final Context context;
    private ArrayList items;
    private ItemEventListener listener;

    public GuestBookAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // String and PageData are tested first, so every other class, and a null item, ends up as
        // TYPE_BOOK.
        Object item = items.get(position);
        if (item instanceof String) return TYPE_DIVIDER;
        if (item instanceof PageData) return TYPE_PAGE;
        return TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_DIVIDER) {
            View view = inflater.inflate(R.layout.holder_guest_book_divider, parent, false);
            return new GuestBookDividerHolder(view, context);
        }
        // Shared by page and book tiles; only the holder class differs.
        View view = inflater.inflate(R.layout.holder_guest_book_background, parent, false);
        if (viewType == TYPE_PAGE) {
            return new PageBackgroundHolder(view, context);
        }
        return new BackgroundHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        // Binding runs before the listener is set, and the click listeners get the same position
        // and item.
        holder.bind(item);
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so getItemViewType and binding run only for positions
        // below this count.
        return items == null ? 0 : items.size();
    }
}
