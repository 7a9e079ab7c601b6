/*
 * Fills a RecyclerView with one VoteHolder per item, inflated from holder_guest_book_vote. Two
 * listeners play different roles. The vote listener is fixed at construction and handed to every
 * holder when it is created. The item event listener can be replaced later and is only applied
 * when a row is bound. Neither setItems nor setItemEventListener notifies the RecyclerView.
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

import app.guestbook2.VoteHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The guest book pages up for a vote, each with its author, vote count and vote button.
 */
public class VoteListAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private final Context context;
    private ArrayList items;
    /**
     * Final, so every VoteHolder this adapter creates shares the same vote listener.
     */
    private final VoteHolder.VoteListener voteListener;
    private ItemEventListener listener;

    public VoteListAdapter(Context context, ArrayList items, VoteHolder.VoteListener voteListener) {
        this.context = context;
        this.items = items;
        this.voteListener = voteListener;
    }

    /**
     * Replaces the list without a notify call; rows already bound keep their old data.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_guest_book_vote, parent, false);
        return new VoteHolder(view, context, voteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item);
        // Rows bound after a setItemEventListener call pick up the new listener; older rows keep
        // the one they had.
        holder.setListener(listener);
        holder.bindClickListeners(position, item);
    }

    @Override
    public int getItemCount() {
        // A null list, whether passed in the constructor or through setItems, gives zero rows.
        return items == null ? 0 : items.size();
    }
}
